/*
 * Robolectric tests of saving, reopening, sharing and deleting drawn works. Each test runs the
 * splash through TestApp.firstRun, drops home's intent, and takes the first drawing of category 2
 * as sun. paint opens PaintingActivity and waits out its loading dialog. stroke picks a tool and
 * colour by position, sends touch events and reads back one pixel. work writes bitmap files and an
 * ImageService row without the painter. Results are checked through ImageService, the files on
 * disk, the share and broadcast intents, and MyWorkActivity's list.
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
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.fennolor.learn_to_draw.activity.MyWorkActivity;
import com.fennolor.learn_to_draw.activity.PaintingActivity;
import com.fennolor.learn_to_draw.activity.ShareActivity;
import com.fennolor.learn_to_draw.frgment.SvgListFragment;
import com.fennolor.learn_to_draw.service.CategoryService;
import com.fennolor.learn_to_draw.service.ImageService;
import com.fennolor.learn_to_draw.service.SvgService;
import com.fennolor.learn_to_draw.utils.FileUtil;
import com.fennolor.learn_to_draw.view.PaintingView;
import com.fennolor.learn_to_draw.widget.model.Image;
import com.fennolor.learn_to_draw.widget.model.Svg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorksTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The first drawing of category 2 after seeding; every test paints or files its work under its
     * id.
     */
    private Svg sun;

    @Before
    public void seed() {
        TestApp.firstRun();
        // Home was started; what follows starts the rest.
        shadowOf(app).getNextStartedActivity();
        // get(0) needs a seeded category 2 with at least one drawing, which firstRun has just
        // written; without it the call throws.
        sun = new SvgService().list(new CategoryService().list().get(2).getId()).get(0);
    }

    private PaintingActivity paint(Intent intent) {
        // visible() attaches the window so views get sizes, which TestApp.click requires.
        PaintingActivity activity = Robolectric.buildActivity(PaintingActivity.class, intent).setup().visible().get();
        // The latest dialog right after setup is taken as the loading dialog. waitUntil polls
        // until it hides, then two more seconds of looper time let delayed work run.
        Dialog loading = ShadowDialog.getLatestDialog();
        TestApp.waitUntil(() -> !loading.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    /** A marker stroke across the canvas, in the second colour of the palette. */
    private static int stroke(PaintingActivity activity) {
        // The pen and the colour are both picked by position. Reordering pen_linear's children or
        // the palette adapter changes what gets drawn.
        TestApp.click(((LinearLayout) activity.findViewById(R.id.pen_linear)).getChildAt(2));
        RecyclerView palette = activity.findViewById(R.id.color_selector);
        TestApp.click(palette.findViewHolderForAdapterPosition(2).itemView);
        // One second of looper time lets the selection settle before the touches arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View canvas = activity.findViewById(R.id.painting_view);
        // Each row is an action and an x value, and y is fixed at 40. The stroke therefore runs
        // across from x 20 to x 100 and passes through (60, 40), the pixel read at the end.
        int[][] points = {{MotionEvent.ACTION_DOWN, 20}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}};
        for (int[] p : points) {
            long now = SystemClock.uptimeMillis();
            // Down time and event time are both now, and metaState is 0. The 80 ms real sleep lets
            // other threads run between events.
            canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, p[0], p[1], 40, 0));
            sleep(80);
        }
        // Twenty rounds of idle plus a 20 ms sleep drain whatever the touch handling posted back
        // to the main looper.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        // Returns the ARGB value at (60, 40) of the colour layer. Callers check it for non-zero
        // alpha, or compare it for equality after the work is reopened.
        return ((PaintingView) canvas).getColorBitmap().getPixel(60, 40);
    }

    /**
     * An interrupt becomes an assertion failure, so a test never carries on after a cut-short
     * wait.
     */
    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Files a finished work without the painter. time is the file stem, so calls within one test
     * need distinct values: work(1) writes 1.png, 1a, 1b and 1c under images.
     */
    private Image work(long time) {
        File dir = new File(app.getFilesDir(), "images");
        dir.mkdirs();
        String stem = new File(dir, String.valueOf(time)).getPath();
        // All four files are 10 by 10 blank bitmaps; only their existence and size matter to the
        // tests.
        for (String path : new String[]{stem + ".png", stem + "a", stem + "b", stem + "c"}) {
            FileUtil.saveBitmapToFile(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), path);
        }
        Image image = new Image(null, sun.getId(), stem + "b", stem + "a", stem + ".png", stem + "c", time);
        new ImageService().insert(image);
        return image;
    }

    @Test
    public void savingWritesTheWorkAndReopeningShowsItsColours() {
        // sId picks the drawing and colorMode true opens it for colouring. A pixel with non-zero
        // alpha shows that the stroke landed.
        PaintingActivity painting = paint(new Intent(app, PaintingActivity.class).putExtra("sId", sun.getId()).putExtra("colorMode", true));
        int color = stroke(painting);
        assertTrue(Color.alpha(color) > 0);

        TestApp.click(painting.findViewById(R.id.menu_save));
        // Saving ends in finish off the test thread's direct path, so waitUntil polls isFinishing
        // instead of asserting at once.
        TestApp.waitUntil(painting::isFinishing);

        List<Image> works = new ImageService().list();
        assertEquals(1, works.size());
        Image saved = works.get(0);
        assertEquals((long) sun.getId(), saved.getSvgId());
        // Each of the four paths the save stored must name a non-empty file.
        for (String path : new String[]{saved.getImgPath(), saved.getColorPath(), saved.getTrackPath(), saved.getChartletPath()}) {
            assertTrue(path, new File(path).length() > 0);
        }
        // The save starts ShareActivity with imgPath equal to the stored image path and save set
        // to true.
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(saved.getImgPath(), share.getStringExtra("imgPath"));
        assertTrue(share.getBooleanExtra("save", false));
        assertTrue(painting.isFinishing());
        // firstRun zeroed AppConfig.saveCount, so this single save gives a stored count of exactly
        // 1.
        assertEquals(1, app.getSharedPreferences("learn_to_draw", 0).getInt("saveCount", 0));
        // The save broadcast is found by its action among all sent broadcasts, and
        // findFirst().get() throws if there is none. Its extras carry the drawing id and its
        // category id, with -1 as the default when an extra is absent.
        Intent broadcast = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> SvgListFragment.SAVE_ACTION.equals(i.getAction())).findFirst().get();
        assertEquals((long) sun.getId(), broadcast.getLongExtra("sId", -1));
        assertEquals(sun.getCategoryId(), broadcast.getLongExtra("cId", -1));

        // Reopening by iId, the stored image's id, must restore the colour layer. The poll waits
        // until pixel (60, 40) equals the colour that was stroked.
        PaintingActivity reopened = paint(new Intent(app, PaintingActivity.class).putExtra("iId", saved.getId()));
        TestApp.waitUntil(() -> ((PaintingView) reopened.findViewById(R.id.painting_view)).getColorBitmap().getPixel(60, 40) == color);
    }

    @Test
    public void backWithUnsavedStrokesOffersToSave() {
        PaintingActivity painting = paint(new Intent(app, PaintingActivity.class).putExtra("sId", sun.getId()).putExtra("colorMode", true));
        stroke(painting);
        // With unsaved strokes, back shows the custom dialog inside the activity's layout instead
        // of finishing.
        painting.onBackPressed();
        View dialog = painting.findViewById(R.id.custom_ad_dialog_view);
        assertNotNull(dialog);
        assertFalse(painting.isFinishing());
        // The negative button leaves without saving: the activity finishes and no Image row is
        // written.
        TestApp.click(dialog.findViewById(R.id.dialog_negative));
        assertTrue(painting.isFinishing());
        assertTrue(new ImageService().list().isEmpty());
    }

    @Test
    public void backThenSaveSavesAndLeavesWithoutTheShareScreen() {
        PaintingActivity painting = paint(new Intent(app, PaintingActivity.class).putExtra("sId", sun.getId()).putExtra("colorMode", true));
        stroke(painting);
        painting.onBackPressed();
        // The positive button saves from the back dialog. Afterwards there is one row, no dialog
        // still showing and no started activity, so unlike menu_save no share screen follows.
        TestApp.click(painting.findViewById(R.id.custom_ad_dialog_view).findViewById(R.id.dialog_positive));
        TestApp.waitUntil(painting::isFinishing);
        assertEquals(1, new ImageService().list().size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void shareGoesToAnInstalledAppOrSaysItIsMissing() {
        Image image = work(1);
        // A fake resolver entry makes the package manager report a handler for image/png
        // ACTION_SEND in that package, so share_ins finds its target installed.
        ResolveInfo instagram = new ResolveInfo();
        instagram.activityInfo = new ActivityInfo();
        instagram.activityInfo.packageName = "com.instagram.android";
        instagram.activityInfo.name = "com.instagram.share.Handler";
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, instagram);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class,
                new Intent(app, ShareActivity.class).putExtra("imgPath", image.getImgPath())).setup().visible().get();
        // Every share button and save must lie wholly inside the window, not merely exist.
        for (int id : new int[]{R.id.share_ins, R.id.share_fb, R.id.share_twi, R.id.share_google, R.id.share_more, R.id.save}) {
            TestApp.assertOnScreen(share.findViewById(id));
        }

        TestApp.click(share.findViewById(R.id.share_ins));
        // The tap starts a chooser that wraps the real send intent, and that intent is pinned to
        // the installed package.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.instagram.android", sent.getPackage());
        // The image is sent as a content URI under the app's own authorities string, not as a file
        // path.
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(app.getString(R.string.authorities), uri.getAuthority());

        // No resolver is registered for the share_fb target, so the result is a toast with the
        // not-installed message.
        TestApp.click(share.findViewById(R.id.share_fb));
        assertEquals(app.getString(R.string.facebook_not_install), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myWorksListsNewestFirstAndDeletes() {
        Image older = work(1);
        Image newer = work(2);
        // A second of looper time lets the works slide in before the view holders are read.
        MyWorkActivity works = Robolectric.buildActivity(MyWorkActivity.class).setup().visible().windowFocusChanged(true).get();
        // The works slide in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = works.findViewById(R.id.recycle_view);
        assertEquals(2, list.getAdapter().getItemCount());
        ImageView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img);
        // The first item's image tag starts with the newer work's path, so the list puts the
        // larger time first.
        assertTrue(((String) first.getTag()).startsWith(newer.getImgPath()));

        // Each round deletes whatever sits at position 0: newer first, then older once it has
        // moved up. The route is the more popup, its delete item, then the confirm dialog's
        // positive button.
        for (Image image : new Image[]{newer, older}) {
            TestApp.click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.work_more));
            PopupWindow more = shadowOf(app).getLatestPopupWindow();
            TestApp.click(more.getContentView().findViewById(R.id.more_delete));
            TestApp.click(works.findViewById(R.id.custom_ad_dialog_view).findViewById(R.id.dialog_positive));
            // Idling runs anything the confirm posted before the files are checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(new File(image.getImgPath()).exists());
            assertFalse(new File(image.getColorPath()).exists());
        }
        assertTrue(new ImageService().list().isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
        // With no works left, the empty-state view is visible.
        assertEquals(View.VISIBLE, works.findViewById(R.id.no_work_view).getVisibility());
    }
}
