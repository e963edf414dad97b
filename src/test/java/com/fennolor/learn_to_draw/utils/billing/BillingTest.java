/*
 * Robolectric tests of the buy-all path in the catalogue. catalogue seeds data with firstRun, sets
 * up home, and returns a GroupsActivity whose onPurchase the tests call directly. Purchase state
 * lives in statics: IabHelper.sPaid, AppConfig.NoAD and BillingHelper's private sBillingHelper.
 * The after-method clears all three so the next test starts unpaid.
 */
package com.fennolor.learn_to_draw.utils.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fennolor.learn_to_draw.AppConfig;
import com.fennolor.learn_to_draw.R;
import com.fennolor.learn_to_draw.TestApp;
import com.fennolor.learn_to_draw.activity.GroupsActivity;
import com.fennolor.learn_to_draw.activity.MainActivity;
import com.fennolor.learn_to_draw.helper.BillingHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Each test starts a new process, as far as billing is concerned. */
    @After
    public void unpaid() throws Exception {
        // The second test sets sPaid to true so that buying succeeds, so it must be reset here.
        IabHelper.sPaid = false;
        AppConfig.NoAD = false;
        // sBillingHelper is private, so reflection clears it; set(null, null) writes null into the
        // static field. If the field is renamed, getDeclaredField throws NoSuchFieldException.
        Field helper = BillingHelper.class.getDeclaredField("sBillingHelper");
        helper.setAccessible(true);
        helper.set(null, null);
    }

    /** Home sets up billing; the catalogue is where "buy all" is handled. */
    private GroupsActivity catalogue() {
        TestApp.firstRun();
        Robolectric.buildActivity(MainActivity.class).setup();
        return Robolectric.buildActivity(GroupsActivity.class).setup().get();
    }

    private String lastMessage() {
        // Reads the body text of the latest dialog through android.R.id.message, the view
        // AlertDialog uses for its message.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void buyAllWithoutTheStoreSaysSo() {
        GroupsActivity groups = catalogue();
        // Under this setup no store is available, so buying shows an alert with
        // play_store_not_installed and leaves NoAD false.
        groups.onPurchase();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(app.getString(R.string.play_store_not_installed), lastMessage());
        assertFalse(AppConfig.NoAD);
    }

    @Test
    public void aPaidPurchaseTurnsAdsOff() {
        GroupsActivity groups = catalogue();
        IabHelper.sPaid = true;
        // The first try finds billing down and sets it up again; the second buys.
        groups.onPurchase();
        groups.onPurchase();
        // Idling lets the purchase result run on the main looper before NoAD and the stored noAD
        // flag are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppConfig.NoAD);
        assertTrue(app.getSharedPreferences("learn_to_draw", Context.MODE_PRIVATE).getBoolean("noAD", false));
    }
}
