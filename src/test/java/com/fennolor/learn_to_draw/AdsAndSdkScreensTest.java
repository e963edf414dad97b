/*
 * Robolectric tests of how screens treat ads and the SDK's own screens: whether an ad call is
 * logged, whether the painting screen carries a MAX banner, and whether the debugger, task list
 * and task browser open. The static AppConfig.NoAD switch and the SdkX.trackedEvents list are
 * shared by all tests, so each test starts with an empty event list and ends with ads switched
 * back on.
 */
package com.fennolor.learn_to_draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ads.service.core.AdsDisplayActivity;
import com.applovin.mediation.ads.MaxAdView;
import com.ew.sdk.task.view.TaskBrowser;
import com.ew.sdk.task.view.WebActivity;
import com.fennolor.learn_to_draw.activity.PaintingActivity;
import com.fennolor.learn_to_draw.activity.ShareActivity;
import com.fennolor.learn_to_draw.service.CategoryService;
import com.fennolor.learn_to_draw.service.SvgService;
import com.ixtafen.ad.base.AdManager;
import com.ixtafen.sdkx_java.SdkX;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsAndSdkScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void noEventsYet() {
        SdkX.trackedEvents.clear();
    }

    @After
    public void adsBack() {
        AppConfig.NoAD = false;
    }

    @Test
    public void theInterstitialGateRecordsThatNoAdWasReady() {
        Intent share = new Intent(app, ShareActivity.class).putExtra("imgPath", app.getFilesDir() + "/w.png").putExtra("save", true);
        Robolectric.buildActivity(ShareActivity.class, share).setup();
        // Building the share screen with save set logs exactly one event, an ad call whose flags
        // say no ad was ready.
        assertEquals(1, SdkX.trackedEvents.size());
        assertTrue(SdkX.trackedEvents.get(0).startsWith("ad_call"));
        assertTrue(SdkX.trackedEvents.get(0).contains("flags=no_ad"));

        AppConfig.NoAD = true;
        // With ads off the same screen logs nothing more, so the count stays at the one event from
        // the first build.
        Robolectric.buildActivity(ShareActivity.class, share).setup();
        assertEquals(1, SdkX.trackedEvents.size());
    }

    /**
     * Looks only at the root's direct children and returns the first MAX banner, or null when
     * there is none.
     */
    private static MaxAdView banner(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof MaxAdView) return (MaxAdView) root.getChildAt(i);
        }
        return null;
    }

    @Test
    public void thePaintingScreenShowsABannerUnlessAdsAreOff() {
        // Seeds the catalogue so the first category has a drawing to open.
        TestApp.firstRun();
        long sid = new SvgService().list(new CategoryService().list().get(0).getId()).get(0).getId();
        Intent intent = new Intent(app, PaintingActivity.class).putExtra("sId", sid).putExtra("colorMode", true);

        PaintingActivity painting = Robolectric.buildActivity(PaintingActivity.class, intent).setup().get();
        MaxAdView banner = banner(painting.findViewById(R.id.root));
        assertNotNull(banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        View place = painting.findViewById(R.id.banner);
        assertEquals(View.VISIBLE, place.getVisibility());
        // The placeholder reserves exactly the height the ad builder gives for a banner on this
        // screen.
        assertEquals(AdManager.builder.getBannerHeight(painting), place.getLayoutParams().height);

        AppConfig.NoAD = true;
        painting = Robolectric.buildActivity(PaintingActivity.class, intent).setup().get();
        // With ads off no banner is added, and a different placeholder, banner1, is hidden
        // instead.
        assertEquals(null, banner(painting.findViewById(R.id.root)));
        assertEquals(View.GONE, painting.findViewById(R.id.banner1).getVisibility());
    }

    @Test
    public void theSdkScreensOpenFromTheirIntents() {
        AdsDisplayActivity debugger = Robolectric.buildActivity(AdsDisplayActivity.class).setup().get();
        RecyclerView list = debugger.findViewById(R.id.recycler_view);
        // The ad SDK's own group is listed.
        assertTrue(list.getAdapter().getItemCount() > 0);

        WebActivity tasks = Robolectric.buildActivity(WebActivity.class,
                new Intent(app, WebActivity.class).putExtra("taskListKey", true)).setup().get();
        // The task list screen must not finish itself when opened with taskListKey set.
        assertFalse(tasks.isFinishing());

        TaskBrowser browser = Robolectric.buildActivity(TaskBrowser.class,
                new Intent(app, TaskBrowser.class).putExtra("webUrlKey", "https://example.org/task")).setup().get();
        // The browser loads exactly the URL passed under webUrlKey.
        assertEquals("https://example.org/task", shadowOf(browser.getWebView()).getLastLoadedUrl());
    }
}
