/*
 * Robolectric tests, with native graphics, of the painting screen: the learn-mode lesson, every
 * pen, bucket fill, eraser, stickers, undo and redo, the pan gesture, custom colours and the area
 * index. Drawing runs on a thread of its own, so the helpers send touch events, sleep in real time
 * and drain the main looper; checks then read pixels of the colour and sticker bitmaps. touch,
 * stroke, square and tap take canvas-local coordinates, while fingers takes window coordinates and
 * sends to the decor view so the layout can handle pans.
 */
package com.fennolor.learn_to_draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.fennolor.learn_to_draw.activity.PaintingActivity;
import com.fennolor.learn_to_draw.bean.PosBitmap;
import com.fennolor.learn_to_draw.helper.AreaHelper;
import com.fennolor.learn_to_draw.service.CategoryService;
import com.fennolor.learn_to_draw.service.ColorService;
import com.fennolor.learn_to_draw.service.SvgService;
import com.fennolor.learn_to_draw.view.ColorSelectorView;
import com.fennolor.learn_to_draw.view.PaintingView;
import com.fennolor.learn_to_draw.view.PenView;
import com.fennolor.learn_to_draw.widget.ColorSpectrumView;
import com.fennolor.learn_to_draw.widget.model.Svg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintingTest {
    /**
     * Indices of the pens among the children of pen_linear, in layout order.
     */
    private static final int PENCIL = 0, FLUORESCENCE = 1, MARKER = 2, CRAYON = 3, BUCKET = 4, ERASER = 5, MAGIC = 6;
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<PaintingActivity> controller;
    private PaintingActivity activity;
    private PaintingView canvas;

    @Before
    public void seed() {
        TestApp.firstRun();
        // The colour tip has been seen already.
        app.getSharedPreferences("learn_to_draw", 0).edit().putBoolean("showPickTip", false).commit();
    }

    /**
     * Category 0, index 0 is the lesson drawing and category 2, index 0 the sun, as the tests use
     * them.
     */
    private Svg drawing(int category, int index) {
        return new SvgService().list(new CategoryService().list().get(category).getId()).get(index);
    }

    private void open(Svg svg, boolean colorMode) {
        Intent intent = new Intent(app, PaintingActivity.class).putExtra("sId", svg.getId()).putExtra("colorMode", colorMode);
        controller = Robolectric.buildActivity(PaintingActivity.class, intent);
        activity = controller.setup().visible().get();
        // Taken right after setup, while the loading dialog is still the latest one, then waited
        // on until it closes.
        Dialog loading = ShadowDialog.getLatestDialog();
        TestApp.waitUntil(() -> !loading.isShowing());
        // The default pen rises.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        canvas = activity.findViewById(R.id.painting_view);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event with no meta state in the canvas's own coordinates, followed by a
        // 40 ms real-time pause for the drawing thread.
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        sleep(40);
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupt becomes a test failure instead of a checked exception.
            throw new AssertionError(e);
        }
    }

    /** Lets the drawing thread and the UI thread finish what a gesture started. */
    private static void settle() {
        // Twenty rounds of draining the looper and sleeping 20 ms give about 400 ms of real time
        // to both threads.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
    }

    private void stroke(float x1, float y, float x2) {
        touch(MotionEvent.ACTION_DOWN, x1, y);
        // The drawing thread takes up the stroke.
        sleep(60);
        for (int i = 1; i <= 4; i++) {
            // Four even steps; for example stroke(10, 20, 60) moves through x 22.5, 35, 47.5 and
            // 60 at y 20.
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y);
        }
        touch(MotionEvent.ACTION_UP, x2, y);
        settle();
    }

    /** One stroke around a square, back to where it began. */
    private void square(float left, float top, float size) {
        touch(MotionEvent.ACTION_DOWN, left, top);
        sleep(60);
        // Through the middle of each side too, so a move the drawing thread misses only cuts a
        // corner.
        float[][] halves = {{1, 0}, {2, 0}, {2, 1}, {2, 2}, {1, 2}, {0, 2}, {0, 1}, {0, 0}};
        // Half-side steps: square(130, 10, 60) visits (160,10), (190,10), (190,40), (190,70),
        // (160,70), (130,70), (130,40) and back to (130,10).
        for (float[] half : halves) {
            touch(MotionEvent.ACTION_MOVE, left + half[0] * size / 2, top + half[1] * size / 2);
        }
        // Lifts where the stroke began, closing the outline so the bucket treats the inside as one
        // area.
        touch(MotionEvent.ACTION_UP, left, top);
        settle();
    }

    /** Fingers on the screen at window points x, y, x, y, ... */
    private void fingers(int action, float... xy) {
        // Each pair of values gives one pointer, with ids 0, 1, ... in order; an odd trailing
        // value is ignored.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Sent to the decor view so the whole layout, not just the canvas, sees the gesture;
        // precisions are 1 and every other field is 0.
        activity.getWindow().getDecorView().dispatchTouchEvent(
                MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        sleep(40);
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        settle();
    }

    private void pickPen(int index) {
        // Clicks the pen's view, then gives it a second of looper time to rise.
        TestApp.click(((LinearLayout) activity.findViewById(R.id.pen_linear)).getChildAt(index));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps a palette swatch (0 is the random one) and returns its colour. */
    private int pickColor(int selector, int position) {
        RecyclerView palette = activity.findViewById(selector);
        TestApp.click(palette.findViewHolderForAdapterPosition(position).itemView);
        shadowOf(Looper.getMainLooper()).idle();
        // Swatch n maps to stored colour n - 1 because position 0 is the random swatch; position 4
        // on color_selector returns listColors(0).get(3). Any other selector reads list 1.
        return position == 0 ? 0 : new ColorService().listColors(selector == R.id.color_selector ? 0 : 1).get(position - 1).getColor();
    }

    private static int rgb(int pixel) {
        // Drops the alpha byte so fills can be compared by colour alone.
        return pixel & 0xFFFFFF;
    }

    /** The same colour, give or take the rounding of dithering and anti-aliasing. */
    private static boolean near(int pixel, int color) {
        // Each channel may differ by up to 3; alpha is not compared.
        return Math.abs(Color.red(pixel) - Color.red(color)) <= 3 && Math.abs(Color.green(pixel) - Color.green(color)) <= 3
                && Math.abs(Color.blue(pixel) - Color.blue(color)) <= 3;
    }

    @Test
    public void learnModeShowsEachStepThenGoesColoring() {
        open(drawing(0, 0), false);
        TextView next = activity.findViewById(R.id.nextstep);
        View skip = activity.findViewById(R.id.skip_to_end);
        ViewSwitcher tools = activity.findViewById(R.id.tools);
        // Child 1 of the switcher holds the lesson tools; child 0, seen after the lesson, holds
        // the colour tools.
        assertEquals(1, tools.getDisplayedChild());
        assertEquals(app.getString(R.string.start), next.getText());

        // The cat has three paths, one step each; the tap after the last one ends the lesson.
        int taps = 0;
        while (!next.getText().equals(app.getString(R.string.go_coloring))) {
            TestApp.click(next);
            taps++;
            // On the second tap skip is shown and clicked as well; the loop then goes on as before
            // and ends at four taps.
            if (taps == 2) {
                assertEquals(View.VISIBLE, skip.getVisibility());
                TestApp.click(skip);
            }
            // Three seconds of looper time let the step settle before the text is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            if (next.getText().equals(app.getString(R.string.go_coloring))) {
                break;
            }
            // Next comes back once the step is traced.
            assertEquals(View.INVISIBLE, next.getVisibility());
            if (taps == 1) {
                // The first step is traced with a closed square spanning x 130 to 190 and y 10 to
                // 70.
                square(130, 10, 60);
            } else {
                // Later steps are strokes from x 40 to 160, at y 100 after tap 2 and y 130 after
                // tap 3.
                stroke(40, 40 + taps * 30, 160);
            }
            assertEquals(View.VISIBLE, next.getVisibility());
        }
        assertEquals(4, taps);
        // The line pen traced in its own colour.
        assertTrue(near(canvas.getColorBitmap().getPixel(160, 10), 0xFF424242));
        // (160, 10) above lies on the square's top edge, and (100, 100) on the stroke drawn after
        // tap 2.
        assertTrue(near(canvas.getColorBitmap().getPixel(100, 100), 0xFF424242));

        TestApp.click(next);
        settle();
        assertEquals(0, tools.getDisplayedChild());
        // The colour pen is up, so a tap on it keeps the colour just chosen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Position 4 is stored colour 3 of the first palette.
        int color = pickColor(R.id.color_selector, 4);
        pickPen(PENCIL);
        stroke(20, 190, 80);
        // (50, 190) is the midpoint of the pencil stroke from x 20 to 80.
        assertTrue(near(canvas.getColorBitmap().getPixel(50, 190), color));

        // The traced square bounds the bucket.
        pickPen(BUCKET);
        color = pickColor(R.id.color_selector, 5);
        // (160, 40) is inside the traced square; (60, 40) is outside it and must stay transparent.
        tap(160, 40);
        assertEquals(rgb(color), rgb(canvas.getColorBitmap().getPixel(160, 40)));
        assertEquals(0, Color.alpha(canvas.getColorBitmap().getPixel(60, 40)));

        // The toolbar's home action returns from colouring to the lesson tools.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(1, tools.getDisplayedChild());
    }

    @Test
    public void leavingBeforeStartEndsTheBounceOfStart() {
        open(drawing(0, 0), false);
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Nothing of the closed screen is left to run: the bounce would come again within 2 s.
        Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
        // Passes when nothing is queued or the next task is more than 5 s beyond the current
        // uptime.
        assertTrue(next.isZero() || next.toMillis() > SystemClock.uptimeMillis() + 5000);
    }

    @Test
    public void eachPenStrokesInTheChosenColour() {
        open(drawing(2, 0), true);
        int[] pens = {PENCIL, FLUORESCENCE, MARKER, CRAYON};
        for (int i = 0; i < pens.length; i++) {
            pickPen(pens[i]);
            // Each pen gets its own swatch, positions 2 to 5, and its own row, y 20, 32, 44 and
            // 56; row 32 belongs to the fluorescent pen, checked for translucency after the loop.
            int color = pickColor(R.id.color_selector, i + 2);
            int y = 20 + i * 12;
            stroke(10, y, 60);
            boolean found = false;
            // Searches 3 rows above and below the row at x 35, the stroke's midpoint, for a
            // visible pixel of the colour.
            for (int dy = -3; dy <= 3 && !found; dy++) {
                int pixel = canvas.getColorBitmap().getPixel(35, y + dy);
                found = near(pixel, color) && Color.alpha(pixel) > 0;
            }
            assertTrue("pen " + pens[i], found);
        }
        // The highlighter is see-through.
        assertTrue(Color.alpha(canvas.getColorBitmap().getPixel(35, 32)) < 0xFF);
    }

    @Test
    public void theRaisedPenStaysUpWithItsBodyThroughARelayoutAndTheRandomColour() {
        open(drawing(2, 0), true);
        PenView pen = activity.findViewById(R.id.color_pen_1);
        assertTrue(pen.isUsing());
        // A new layout pass must not drop the raised state.
        pen.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pen.isUsing());

        // The random swatch shows the colourful tip over the pen's body.
        pickColor(R.id.color_selector, 0);
        // Renders the pen as it is shown into an ARGB bitmap of the view's size.
        Bitmap shown = Bitmap.createBitmap(pen.getWidth(), pen.getHeight(), Bitmap.Config.ARGB_8888);
        pen.draw(new Canvas(shown));
        Bitmap body = BitmapFactory.decodeResource(app.getResources(), R.drawable.pencil_bottom);
        int lift = app.getResources().getDimensionPixelSize(R.dimen.dimen_12dp);
        // View pixel (20, 36) must match body row 36 minus lift, so the body is drawn lift pixels
        // below the view's top; with a lift of 24 px that is body row 12.
        assertTrue(near(shown.getPixel(20, 36), body.getPixel(20, 36 - lift)));
    }

    @Test
    public void aStrokeBesideThePannedCanvasStartsUnderTheFinger() {
        open(drawing(2, 0), true);
        pickPen(MARKER);
        pickColor(R.id.color_selector, 2);
        int[] at = new int[2];
        canvas.getLocationInWindow(at);
        // 100 px below the canvas top, in the window coordinates that fingers expects.
        float y = at[1] + 100;
        // Two fingers pan the canvas 150 px to the right.
        fingers(MotionEvent.ACTION_DOWN, at[0] + 100, y);
        // The second pointer, index 1, goes down 40 px to the right of the first.
        fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), at[0] + 100, y, at[0] + 140, y);
        // The canvas lets go, then the layout takes the fingers' start.
        for (int i = 0; i < 2; i++) {
            fingers(MotionEvent.ACTION_MOVE, at[0] + 100, y, at[0] + 140, y);
        }
        // Both fingers move 150 px right, which should pan the canvas by the same amount.
        fingers(MotionEvent.ACTION_MOVE, at[0] + 250, y, at[0] + 290, y);
        fingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), at[0] + 250, y, at[0] + 290, y);
        fingers(MotionEvent.ACTION_UP, at[0] + 250, y);
        settle();
        // Allows 1 px of rounding in the pan.
        assertEquals(150, canvas.getTranslationX(), 1);

        // A stroke left of the canvas stays off it.
        fingers(MotionEvent.ACTION_DOWN, at[0] + 50, y);
        // The stroke runs from window x at[0] + 50 to at[0] + 60, left of the panned canvas whose
        // left edge is now near at[0] + 150.
        sleep(60);
        fingers(MotionEvent.ACTION_MOVE, at[0] + 55, y);
        fingers(MotionEvent.ACTION_MOVE, at[0] + 60, y);
        fingers(MotionEvent.ACTION_UP, at[0] + 60, y);
        settle();
        // Had the pan been ignored, these points would fall on canvas x 50 to 60, next to the
        // checked pixel (40, 100).
        assertEquals(0, Color.alpha(canvas.getColorBitmap().getPixel(40, 100)));
    }

    @Test
    public void theAreaIndexIsMadeAgainForANewSize() {
        // The index is built first for a 4 by 4 bitmap, so the next call must replace it rather
        // than reuse it.
        AreaHelper helper = new AreaHelper().createIndexArrayFast(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // A wider picture, split by a line at x = 4.
        Bitmap wide = Bitmap.createBitmap(10, 6, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 6; y++) {
            wide.setPixel(4, y, Color.BLACK);
        }
        helper = helper.createIndexArrayFast(wide);
        // A red fill of the area right of the line: columns 5 to 9, so x 5, width 5 and the full
        // height of 6.
        PosBitmap right = helper.getAreaFast(7, 3, Color.RED);
        assertEquals(5, right.getX());
        assertEquals(5, right.getBitmap().getWidth());
        assertEquals(6, right.getBitmap().getHeight());

        // A larger mask than the cached index.
        helper.createIndexArrayFast(new boolean[12][8]);
        // With no walls the whole 12-wide mask is one area.
        assertEquals(12, helper.getAreaFast(11, 7, Color.RED).getBitmap().getWidth());
    }

    @Test
    public void bucketFillsOneEnclosedAreaAndTheEraserClears() {
        // The sun: a closed circle in the middle of the canvas.
        open(drawing(2, 0), true);
        // The tap below uses half the width for both x and y.
        int middle = canvas.getWidth() / 2;
        pickPen(BUCKET);
        int color = pickColor(R.id.color_selector, 2);
        tap(middle, middle);
        Bitmap fills = canvas.getColorBitmap();
        assertEquals(rgb(color), rgb(fills.getPixel(middle, middle)));
        assertEquals(rgb(color), rgb(fills.getPixel(middle + 10, middle - 10)));
        // A corner and a point 20 px above the bottom lie outside the circle and stay transparent.
        assertEquals(0, Color.alpha(fills.getPixel(3, 3)));
        assertEquals(0, Color.alpha(fills.getPixel(middle, canvas.getHeight() - 20)));

        pickPen(ERASER);
        stroke(middle - 20, middle, middle + 20);
        // The eraser stroke crosses the tapped point, which must no longer hold the fill colour.
        assertNotEquals(rgb(color), rgb(canvas.getColorBitmap().getPixel(middle, middle)));
    }

    @Test
    public void magicPenPlacesOneStickerPerTap() {
        open(drawing(2, 0), true);
        pickPen(MAGIC);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        RecyclerView pens = popup.getContentView().findViewById(R.id.magic_pen_view);
        // The popup's list is measured 400 wide and at most 100 high and laid out by hand, so its
        // item views exist to click.
        pens.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
        pens.layout(0, 0, 400, pens.getMeasuredHeight());
        // Car, ice cream, star, flower, heart: the star.
        TestApp.click(pens.findViewHolderForAdapterPosition(2).itemView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Choosing a sticker closes the popup.
        assertFalse(popup.isShowing());

        tap(100, 100);
        Bitmap stickers = canvas.getChartletBitmap();
        int covered = 0;
        for (int x = 0; x < stickers.getWidth(); x++) {
            for (int y = 0; y < stickers.getHeight(); y++) {
                // Only fully opaque pixels are checked, which leaves out soft edges; each must be
                // one of the star's two colours.
                if (Color.alpha(stickers.getPixel(x, y)) == 0xFF) {
                    covered++;
                    // One of the two star stickers.
                    int pixel = rgb(stickers.getPixel(x, y));
                    assertTrue(pixel == 0xFDD835 || pixel == 0xFFB300);
                }
            }
        }
        // More than 100 opaque pixels, and the tapped point itself is covered.
        assertTrue(covered > 100);
        assertTrue(Color.alpha(stickers.getPixel(100, 100)) > 0);
    }

    @Test
    public void undoAndRedoRestoreThePixelsAndTheMenu() {
        open(drawing(2, 0), true);
        pickPen(MARKER);
        int color = pickColor(R.id.color_selector, 2);
        stroke(20, 30, 120);
        Menu menu = ((Toolbar) activity.findViewById(R.id.tool_bar)).getMenu();
        // After one stroke undo is available and redo is not.
        assertTrue(menu.findItem(R.id.menu_undo).isEnabled());
        assertFalse(menu.findItem(R.id.menu_redo).isEnabled());

        // The menu item is clicked through its view in the toolbar.
        TestApp.click(activity.findViewById(R.id.menu_undo));
        settle();
        // (70, 30) is the midpoint of the stroke from x 20 to 120.
        assertEquals(0, Color.alpha(canvas.getColorBitmap().getPixel(70, 30)));
        assertFalse(menu.findItem(R.id.menu_undo).isEnabled());
        assertTrue(menu.findItem(R.id.menu_redo).isEnabled());

        TestApp.click(activity.findViewById(R.id.menu_redo));
        settle();
        // Redo brings back the stroke's pixels and enables undo again.
        assertTrue(near(canvas.getColorBitmap().getPixel(70, 30), color));
        assertTrue(menu.findItem(R.id.menu_undo).isEnabled());
    }

    @Test
    public void aCustomColourReplacesTheSwatchAndIsStored() {
        open(drawing(2, 0), true);
        // Position 3 is stored colour 2 of the first palette, the one the picker edits.
        int old = pickColor(R.id.color_selector, 3);
        RecyclerView palette = activity.findViewById(R.id.color_selector);
        // A second tap on the chosen swatch opens the picker; confirming it untouched keeps the colour.
        TestApp.click(palette.findViewHolderForAdapterPosition(3).itemView);
        TestApp.click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        assertEquals(old, new ColorService().listColors(0).get(2).getColor());

        TestApp.click(palette.findViewHolderForAdapterPosition(3).itemView);
        Dialog picker = ShadowDialog.getLatestDialog();
        View window = picker.getWindow().getDecorView();
        // The dialog's decor is measured 320 wide and at most 470 high and laid out, so the
        // spectrum has a size to touch.
        window.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.AT_MOST));
        window.layout(0, 0, 320, window.getMeasuredHeight());
        ColorSpectrumView spectrum = picker.findViewById(R.id.colorSpectrum);
        long now = SystemClock.uptimeMillis();
        // Touches 2 px inside the spectrum's top-right corner.
        spectrum.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, spectrum.getWidth() - 2, 2, 0));
        spectrum.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, spectrum.getWidth() - 2, 2, 0));
        TestApp.click(picker.findViewById(R.id.confirm));
        shadowOf(Looper.getMainLooper()).idle();

        int stored = new ColorService().listColors(0).get(2).getColor();
        assertNotEquals(old, stored);
        // The stored colour must be exactly the one the spectrum reports as picked.
        assertEquals(spectrum.getPickColor(), stored);
    }
}
