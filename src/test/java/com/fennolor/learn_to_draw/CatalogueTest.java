/*
 * Robolectric tests of the screen that lists drawings by category: its tabs, title and grid in
 * both learn and colour mode, the dialog that a drawing with a saved work offers, and how a save
 * broadcast refreshes one cell. Each test seeds the catalogue and keeps the first category's
 * drawings; helpers open the screen, reach a page's grid through the pager adapter, and find a
 * cell by adapter position on the first page.
 */
package com.fennolor.learn_to_draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fennolor.learn_to_draw.activity.GroupsActivity;
import com.fennolor.learn_to_draw.activity.PaintingActivity;
import com.fennolor.learn_to_draw.activity.ShareActivity;
import com.fennolor.learn_to_draw.adapter.FragmentAdapter;
import com.fennolor.learn_to_draw.frgment.SvgListFragment;
import com.fennolor.learn_to_draw.service.CategoryService;
import com.fennolor.learn_to_draw.service.ImageService;
import com.fennolor.learn_to_draw.service.SvgService;
import com.fennolor.learn_to_draw.utils.FileUtil;
import com.fennolor.learn_to_draw.widget.model.Image;
import com.fennolor.learn_to_draw.widget.model.Svg;
import com.google.android.material.tabs.TabLayout;
import com.ixtafen.util.PermissionsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CatalogueTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private List<Svg> animals;

    @Before
    public void seed() {
        TestApp.firstRun();
        // Every check on the first tab compares against this list, in the order the service
        // returns it.
        animals = new SvgService().list(new CategoryService().list().get(0).getId());
    }

    private GroupsActivity open(boolean colorMode) {
        Intent intent = new Intent(app, GroupsActivity.class).putExtra("colorMode", colorMode);
        // Made visible and focused so views are attached and laid out and cells can be found by
        // position.
        GroupsActivity groups = Robolectric.buildActivity(GroupsActivity.class, intent).setup().visible().windowFocusChanged(true).get();
        // The drawings slide in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return groups;
    }

    private static RecyclerView grid(GroupsActivity groups, int page) {
        ViewPager pager = groups.findViewById(R.id.pager);
        // Casts the fragment's root view to a RecyclerView, so this throws if that page's layout
        // has another root.
        return (RecyclerView) ((FragmentAdapter) pager.getAdapter()).getItem(page).getView();
    }

    private static View cell(GroupsActivity groups, int position) {
        // Only holders already laid out exist; a position off screen gives null and a
        // NullPointerException here.
        return grid(groups, 0).findViewHolderForAdapterPosition(position).itemView;
    }

    /** A saved work of the first animal, its PNG on disk. */
    private Image saveWork() {
        File png = new File(app.getFilesDir(), "work.png");
        // A blank 20 by 20 bitmap is enough, since the save test only compares byte counts of this
        // file.
        FileUtil.saveBitmapToFile(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888), png.getPath());
        // Tied to the first animal, so it shows in cell 0; the edit check later unboxes
        // image.getId(), which needs the insert to have set it.
        Image image = new Image(null, animals.get(0).getId(), null, null, png.getPath(), null, 5L);
        new ImageService().insert(image);
        return image;
    }

    @Test
    public void eachModeListsTheCategoriesAndOpensADrawing() {
        for (boolean colorMode : new boolean[]{false, true}) {
            GroupsActivity groups = open(colorMode);
            TabLayout tabs = groups.findViewById(R.id.tabs);
            // The seeded data has three categories, first Animals and third Shapes.
            assertEquals(3, tabs.getTabCount());
            assertEquals("Animals", tabs.getTabAt(0).getText());
            assertEquals("Shapes", tabs.getTabAt(2).getText());
            assertEquals(app.getString(colorMode ? R.string.color : R.string.learn), groups.mToolbar.getTitle());
            // The drawings and the footer.
            assertEquals(animals.size() + 1, grid(groups, 0).getAdapter().getItemCount());

            // Taps the mask over the second drawing; the started intent must carry that drawing's
            // id and the current mode.
            TestApp.click(cell(groups, 1).findViewById(R.id.mask));
            Intent painting = shadowOf(groups).getNextStartedActivity();
            assertEquals(PaintingActivity.class.getName(), painting.getComponent().getClassName());
            assertEquals((long) animals.get(1).getId(), painting.getLongExtra("sId", -1));
            // The default is the opposite of the expected value, so a missing extra fails.
            assertEquals(colorMode, painting.getBooleanExtra("colorMode", !colorMode));
        }
    }

    @Test
    public void aDrawingWithAWorkOffersEditNewSaveAndShare() {
        Image image = saveWork();
        GroupsActivity groups = open(false);
        ImageView img = cell(groups, 0).findViewById(R.id.img);
        // Once a work exists, the cell's image tag begins with the work's path rather than the
        // drawing's.
        assertTrue(((String) img.getTag()).startsWith(image.getImgPath()));

        TestApp.click(cell(groups, 0).findViewById(R.id.mask));
        TestApp.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit));
        Intent edit = shadowOf(groups).getNextStartedActivity();
        // Edit passes the work's id as iId and opens in colour mode, although this list was opened
        // in learn mode.
        assertEquals((long) image.getId(), edit.getLongExtra("iId", -1));
        assertTrue(edit.getBooleanExtra("colorMode", false));

        TestApp.click(cell(groups, 0).findViewById(R.id.mask));
        TestApp.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_new));
        Intent fresh = shadowOf(groups).getNextStartedActivity();
        assertEquals((long) animals.get(0).getId(), fresh.getLongExtra("sId", -1));
        // New starts from the drawing's id as sId in learn mode; again the default is the opposite
        // value.
        assertFalse(fresh.getBooleanExtra("colorMode", true));

        // Collects what the save writes to the gallery row, so its size can be compared with the
        // PNG file.
        ByteArrayOutputStream album = new ByteArrayOutputStream();
        // The first row the gallery gets is number 1.
        shadowOf(groups.getContentResolver()).registerOutputStream(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), album);
        // Each action begins with a fresh tap on the mask to open the dialog again.
        TestApp.click(cell(groups, 0).findViewById(R.id.mask));
        TestApp.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_save));
        assertEquals(new File(image.getImgPath()).length(), album.size());
        // The first insert into the resolver describes the gallery entry: a folder under Pictures
        // named after the app, and a name of LearntoDraw_, 14 digits and .png.
        ContentValues saved = shadowOf(groups.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("Pictures/" + app.getString(R.string.app_name), saved.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        assertTrue(saved.getAsString(MediaStore.Images.Media.DISPLAY_NAME).matches("LearntoDraw_\\d{14}\\.png"));
        assertEquals(app.getString(R.string.success_save), ShadowToast.getTextOfLatestToast());

        TestApp.click(cell(groups, 0).findViewById(R.id.mask));
        TestApp.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share));
        Intent share = shadowOf(groups).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(image.getImgPath(), share.getStringExtra("imgPath"));

        // The user refuses the storage permission that an older phone asks for.
        groups.onRequestPermissionsResult(PermissionsUtil.REQUEST_WRITE,
                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        // The denied result on its own must produce the failure toast.
        assertEquals(app.getString(R.string.fail_save), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSaveBroadcastShowsTheNewWorkInItsCell() {
        GroupsActivity groups = open(true);
        ImageView img = cell(groups, 0).findViewById(R.id.img);
        // Before any work exists, the cell shows the drawing's own path.
        assertTrue(((String) img.getTag()).startsWith(animals.get(0).getPath()));

        Image image = saveWork();
        // The broadcast names the drawing by category id and drawing id, both as long extras.
        groups.sendBroadcast(new Intent(SvgListFragment.SAVE_ACTION)
                .putExtra("cId", (long) animals.get(0).getCategoryId()).putExtra("sId", (long) animals.get(0).getId()));
        // Drains the main looper so the receiver runs and the cell is bound again.
        shadowOf(Looper.getMainLooper()).idle();

        // The cell is looked up again instead of reusing the old view, which may have been
        // replaced.
        img = cell(groups, 0).findViewById(R.id.img);
        assertTrue(((String) img.getTag()).startsWith(image.getImgPath()));
    }
}
