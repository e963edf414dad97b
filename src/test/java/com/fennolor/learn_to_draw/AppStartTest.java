/*
 * Robolectric tests of app start-up: the preferences read on creation, the launcher activity, the
 * tables the database must hold, and that a schema upgrade keeps saved works.
 */
package com.fennolor.learn_to_draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;



import com.fennolor.learn_to_draw.activity.CartoonStartActivity;
import com.fennolor.learn_to_draw.database.HMROpenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartsSplashOnTheOpenedDatabase() {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the flags are stored before onCreate runs again and
        // reads them.
        context.getSharedPreferences("learn_to_draw", Context.MODE_PRIVATE).edit()
                .putBoolean("noAD", true).putBoolean("family_ctrl", true).commit();
        // The process starts again with these preferences stored.
        ((MyApplication) context).onCreate();

        assertNotNull(MyApplication.getInstances());
        assertTrue(AppConfig.NoAD);
        assertTrue(AppConfig.familyCtrl);

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher intent must resolve to the start screen, which is then run with the main
        // looper drained so its queued start-up work happens.
        assertEquals(CartoonStartActivity.class.getName(), launch.getComponent().getClassName());
        Robolectric.buildActivity(CartoonStartActivity.class, launch).setup();
        shadowOf(Looper.getMainLooper()).idle();

        SQLiteDatabase db = MyApplication.getInstances().getDb();
        // Each table must appear exactly once in sqlite_master; the table name is the assertion
        // message, so a failure names the missing table.
        for (String table : new String[]{"CATEGORY", "SVG", "IMAGE", "COLOR"}) {
            try (Cursor c = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?", new String[]{table})) {
                c.moveToFirst();
                assertEquals(table, 1, c.getInt(0));
            }
        }
        assertTrue(context.getDatabasePath("cross_stitch").exists());
    }

    @Test
    public void upgradeKeepsTheSavedWorks() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = MyApplication.getInstances().getDb();
        // The one row the read-back expects; the count check below needs IMAGE to hold no other
        // rows beforehand.
        db.execSQL("INSERT INTO IMAGE (SVG_ID, IMG_PATH, UPDATE_TIME) VALUES (?, ?, ?)", new Object[]{3, "/w.png", 42});

        HMROpenHelper helper = new HMROpenHelper(context, "cross_stitch", null);
        // Runs the 1-to-2 upgrade on a fresh helper for the same database name, then reads through
        // the handle taken before it.
        helper.onUpgrade(helper.getWritableDb(), 1, 2);

        try (Cursor c = db.rawQuery("SELECT SVG_ID, IMG_PATH, UPDATE_TIME FROM IMAGE", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(3, c.getLong(0));
            assertEquals("/w.png", c.getString(1));
            assertEquals(42, c.getLong(2));
        }
    }
}
