/*
 * Robolectric tests of the launch path and the home screen. firstRun starts the splash from the
 * launcher intent, and the first test checks what the splash seeded into the services and
 * preferences. The next two tests tap home tiles and drawer items through TestApp.click, which
 * fails unless the view is laid out inside its window, and read each started intent back from the
 * application shadow. The last test moves home and the catalogue through their lifecycles so that
 * a flag set in the catalogue shows up as a rate dialog when home resumes.
 */
package com.fennolor.learn_to_draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.fennolor.learn_to_draw.activity.GroupsActivity;
import com.fennolor.learn_to_draw.activity.MainActivity;
import com.fennolor.learn_to_draw.activity.MyWorkActivity;
import com.fennolor.learn_to_draw.service.CategoryService;
import com.fennolor.learn_to_draw.service.ColorService;
import com.fennolor.learn_to_draw.service.SvgService;
import com.fennolor.learn_to_draw.widget.model.Category;
import com.fennolor.learn_to_draw.widget.model.Svg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * NATIVE graphics mode gives real bitmaps and canvases, so the drawer-sized Bitmap in
 * assertClosing and drawing the decor view onto it do real rendering work.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashAndHomeTest {
    /**
     * The shadow of this application records started activities in a queue. Each
     * getNextStartedActivity call removes the oldest one, so the tests read intents in the order
     * they were started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstRunSeedsTheDrawingsAndOpensHome() {
        TestApp.firstRun();

        // firstRun waited only until some activity had been started; this line consumes that
        // intent and checks that it is home.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        List<Category> categories = new CategoryService().list();
        // The seed gives three categories in a fixed order: index 0 is named Animals, index 2
        // carries the getName_HK value checked next, and index 1 holds exactly two drawings.
        assertEquals(3, categories.size());
        assertEquals("Animals", categories.get(0).getName());
        assertEquals("形狀", categories.get(2).getName_HK());
        List<Svg> things = new SvgService().list(categories.get(1).getId());
        assertEquals(2, things.size());
        // List order matters here: the house drawing comes first in category 1, and its number is
        // 10.
        assertEquals("svg/house.svg", things.get(0).getPath());
        assertEquals(10, things.get(0).getNumber());
        // The seed sets getFree to 0 on the second drawing of category 0, so that category must
        // hold at least two drawings.
        assertEquals(0, new SvgService().list(categories.get(0).getId()).get(1).getFree());
        // Each palette's stored colours match its resource array in count: palette 0 against
        // colors1, and palette 1 against colors2.
        assertEquals(app.getResources().obtainTypedArray(R.array.colors1).length(), new ColorService().listColors(0).size());
        assertEquals(app.getResources().obtainTypedArray(R.array.colors2).length(), new ColorService().listColors(1).size());
        // The ad SDK's broadcast let the first install move on, and later launches need not wait.
        assertTrue(app.getSharedPreferences("learn_to_draw", Context.MODE_PRIVATE).getBoolean("isFirstShowCmp", false));
        // The read defaults to true, so false proves the splash stored initDB as false.
        assertFalse(app.getSharedPreferences("learn_to_draw", Context.MODE_PRIVATE).getBoolean("initDB", true));
    }

    @Test
    public void homeEntriesOpenTheirScreensFromTheTappedTile() {
        // setup() takes home straight to resumed. This test reads no seeded data, only the tiles
        // and the intents they start.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        TestApp.click(home.findViewById(R.id.learn));
        Intent learn = shadowOf(app).getNextStartedActivity();
        assertEquals(GroupsActivity.class.getName(), learn.getComponent().getClassName());
        assertFalse(learn.getBooleanExtra("colorMode", true));
        // The intent carries the tapped tile's bounds: left is positive and bottom lies below top.
        // Both hold only for a tile that has been laid out with a size.
        assertTrue(learn.getIntExtra("left", -1) > 0);
        assertTrue(learn.getIntExtra("bottom", -1) > learn.getIntExtra("top", -1));

        TestApp.click(home.findViewById(R.id.color));
        // The colour tile sends colorMode true. Only the extra is checked here, not the component.
        assertTrue(shadowOf(app).getNextStartedActivity().getBooleanExtra("colorMode", false));

        TestApp.click(home.findViewById(R.id.my_work));
        assertEquals(MyWorkActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuItemsDoTheirJobAndCloseTheDrawer() {
        // firstRun seeds palette 0. Its first colour is saved, then overwritten, so the reset item
        // can be seen to restore it.
        TestApp.firstRun();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = home.findViewById(R.id.drawer);
        ColorService colors = new ColorService();
        int first = colors.listColors(0).get(0).getColor();
        // update writes by palette and id. The reset check below means something only if
        // 0xFF123456 differs from first.
        colors.update(0, colors.listColors(0).get(0).getId(), 0xFF123456);

        // Passing false opens the drawer without animation, so the menu items are on screen at
        // once and TestApp.click accepts them.
        drawer.openDrawer(GravityCompat.START, false);
        TestApp.click(home.findViewById(R.id.menu_reset));
        assertEquals(first, colors.listColors(0).get(0).getColor());
        assertClosing(home, drawer);

        drawer.openDrawer(GravityCompat.START, false);
        TestApp.click(home.findViewById(R.id.menu_rate));
        Intent market = shadowOf(app).getNextStartedActivity();
        // Rate starts a market URI built from this package name. The drawer is not checked for
        // closing after it; the next openDrawer call reopens it either way.
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());

        // These four items are checked only for closing the drawer, not for anything they start.
        for (int id : new int[]{R.id.menu_feedback, R.id.menu_terms, R.id.menu_policy, R.id.menu_adcard}) {
            drawer.openDrawer(GravityCompat.START, false);
            TestApp.click(home.findViewById(id));
            assertClosing(home, drawer);
        }
    }

    /** The drawer slides shut as frames are drawn. */
    private static void assertClosing(MainActivity home, DrawerLayout drawer) {
        // Each poll draws the whole decor view into a drawer-sized bitmap while waitUntil moves
        // the looper clock on by 50 ms. This lets the close animation advance until isDrawerOpen
        // turns false or the 300 tries run out.
        Canvas canvas = new Canvas(Bitmap.createBitmap(drawer.getWidth(), drawer.getHeight(), Bitmap.Config.ARGB_8888));
        TestApp.waitUntil(() -> {
            home.getWindow().getDecorView().draw(canvas);
            return !drawer.isDrawerOpen(GravityCompat.START);
        });
    }

    @Test
    public void rateFlagFromTheCatalogueShowsTheRatePrompt() {
        // Home is set up and then stopped, as when the user moves on to the catalogue, which then
        // sets the rate flag.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.pause().stop();
        ActivityController<GroupsActivity> groups = Robolectric.buildActivity(GroupsActivity.class).setup();
        groups.get().addSendFlag(StaticCode.FLAG_SHOW_RATE, true);

        groups.pause();
        // The catalogue pauses before home restarts, the same order a back press gives; the dialog
        // is expected once home has resumed.
        home.restart().start().resume();

        // The latest dialog is cast to the androidx AlertDialog; a dialog of another type would
        // throw ClassCastException here.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        TestApp.click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // Idling runs anything the positive click posted to the main looper before the market
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
    }
}
