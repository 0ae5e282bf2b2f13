/*
 * Drives the app's screens under Robolectric, which starts no activity by itself: each test reads
 * the intent a screen started from its shadow, builds the next activity from it, and hands results
 * back with receiveResult. Pictures are placed with TestSupport.photo and album(), in the folder
 * from ImageFileSaver.getAlbumDirectory and AppController.appTitle, which the album screen lists.
 * Glide loads pictures off the main thread, so checks on shown images go through
 * TestSupport.waitFor. AppConstants.selectedImageUri and ViewAlbumActivity.albumPaths are static
 * and are read straight after the flows that set them.
 */
package com.draronor.hd.roseflowerhdphotoframes.vq2;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.draronor.adsconfig.AppController;
import com.draronor.hd.roseflowerhdphotoframes.vq2.activity.FramesActivity;
import com.draronor.hd.roseflowerhdphotoframes.vq2.activity.ImageViewActivity;
import com.draronor.hd.roseflowerhdphotoframes.vq2.activity.MainActivity;
import com.draronor.hd.roseflowerhdphotoframes.vq2.activity.ViewAlbumActivity;
import com.draronor.hd.roseflowerhdphotoframes.vq2.helpers.ImageFileSaver;
import com.draronor.hd.roseflowerhdphotoframes.vq2.textsticker.AppConstants;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher, pick-crop-edit, the album and the image view. */
@RunWith(RobolectricTestRunner.class)
public class StartAndAlbumTest {

    /**
     * JUnit makes a new instance per test method, so this holds the application of the test that
     * is running.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launcherShowsSlidesAndOpensAlbum() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumping to the middle page without scrolling, with ViewPager's default offscreen limit
        // of one, creates pages 0, 1 and 2, hence three children.
        pager.setCurrentItem(1, false);
        assertEquals(3, pager.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertNotNull(((ImageView) pager.getChildAt(i).findViewById(R.id.image)).getDrawable());
        }
        assertEquals("Start", ((Button) main.findViewById(R.id.btn_start)).getText().toString());
        assertEquals("My Album", ((Button) main.findViewById(R.id.btn_album)).getText().toString());

        main.findViewById(R.id.btn_album).performClick();
        // getNextStartedActivity removes the intent it returns, so each started intent is read
        // once.
        assertEquals(ViewAlbumActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startPicksCropsAndOpensEditor() throws Exception {
        // Cleared first so that the check at the end proves this run set it.
        AppConstants.selectedImageUri = null;
        File photo = TestSupport.photo("pick.jpg", Color.RED, 640, 480);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.btn_start).performClick();
        IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(291, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Answers the pick with RESULT_OK and a file URI of the 640x480 photo; the app then starts
        // the cropper.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        IntentForResult cropRequest = shadowOf(main).getNextStartedActivityForResult();
        // 203 is the request code the Android Image Cropper library uses for its crop activity.
        assertEquals(203, cropRequest.requestCode);
        // The crop screen is built from the captured intent, as Robolectric does not start it.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropRequest.intent).setup().get();
        // a drag over 30%-70% of the shown picture's width and 40%-60% of its height chooses that area
        ImageView shown = (ImageView) ((ViewGroup) find(crop.getWindow().getDecorView(), "Crop").getParent()).getChildAt(0);
        // Bitmap points (448,288) and (192,192) are 70%/60% and 30%/40% of 640x480; mapPoints
        // turns them into view coordinates through the shown image's matrix.
        float[] corners = {448, 288, 192, 192};
        shown.getImageMatrix().mapPoints(corners);
        // The drag starts at the area's lower-right corner, moves along x, then ends at the
        // upper-left corner.
        shown.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, corners[0], corners[1], 0));
        shown.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_MOVE, corners[2], corners[1], 0));
        shown.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, corners[2], corners[3], 0));
        find(crop.getWindow().getDecorView(), "Crop").performClick();
        // Drops anything still queued so the intent read below can only come from delivering the
        // crop result.
        shadowOf(main).clearNextStartedActivities();
        shadowOf(main).receiveResult(cropRequest.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(FramesActivity.class.getName(), editor.getComponent().getClassName());
        // The editor gets the cropped file as a URI string in the "resultURI" extra.
        File cropped = new File(Uri.parse(editor.getStringExtra("resultURI")).getPath());
        Bitmap area = BitmapFactory.decodeFile(cropped.getPath());
        // Expected size is 448 - 192 = 256 by 288 - 192 = 96; the delta of 2 allows for rounding
        // when touch points map back to pixels.
        assertEquals(256, area.getWidth(), 2);
        assertEquals(96, area.getHeight(), 2);
        assertTrue(new File(AppConstants.selectedImageUri.getPath()).isFile());
    }

    @Test
    public void albumShowsPicturesInPathOrderAndOpensOne() throws Exception {
        // Written out of order so the check below shows the album sorts by path, not by write
        // order.
        File[] files = album("b.jpg", "c.jpg", "a.jpg");
        ViewAlbumActivity albumScreen = Robolectric.buildActivity(ViewAlbumActivity.class).setup().get();
        final RecyclerView grid = (RecyclerView) albumScreen.findViewById(R.id.list);
        // a loaded cell cross-fades from the placeholder to the picture
        TestSupport.waitFor(() -> grid.getChildCount() == 3 && loaded(grid, 0) && loaded(grid, 1) && loaded(grid, 2));

        // File compares by pathname, so after sorting files holds a.jpg, b.jpg, c.jpg.
        Arrays.sort(files);
        assertEquals(Arrays.asList(files[0].getPath(), files[1].getPath(), files[2].getPath()),
                ViewAlbumActivity.albumPaths);
        assertEquals(View.GONE, albumScreen.findViewById(R.id.rel_noimage).getVisibility());
        // The second cell is b.jpg, so the open intent carries position 1.
        grid.getChildAt(1).performClick();
        IntentForResult open = shadowOf(albumScreen).getNextStartedActivityForResult();
        assertEquals(ImageViewActivity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals(1, open.intent.getIntExtra("position", -1));
        assertEquals(103, open.requestCode);
    }

    @Test
    public void emptyAlbumPlaceholderOpensChooser() throws Exception {
        // No pictures are written first, so the album folder is expected to be empty.
        ViewAlbumActivity albumScreen = Robolectric.buildActivity(ViewAlbumActivity.class).setup().get();
        final View placeholder = albumScreen.findViewById(R.id.rel_noimage);
        TestSupport.waitFor(() -> placeholder.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, albumScreen.findViewById(R.id.list).getVisibility());

        // The placeholder starts the same gallery pick, request code 291, as the Start button
        // does.
        placeholder.performClick();
        IntentForResult pick = shadowOf(albumScreen).getNextStartedActivityForResult();
        assertEquals(291, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        // a plain file where the album folder should be: nothing to list, so the album is empty
        File album = ImageFileSaver.getAlbumDirectory(app, AppController.appTitle);
        // File.delete succeeds on a folder only if it exists and is empty, so both steps must
        // succeed for the file to take the folder's path.
        assertTrue(album.delete() && album.createNewFile());
        ViewAlbumActivity blocked = Robolectric.buildActivity(ViewAlbumActivity.class).setup().get();
        TestSupport.waitFor(() -> blocked.findViewById(R.id.rel_noimage).getVisibility() == View.VISIBLE);
    }

    /** Delete answers 104 while pictures remain (the album reloads), 103 for the last (placeholder). */
    @Test
    public void imageViewShowsAndDeletesBackIntoAlbum() throws Exception {
        File[] files = album("a.jpg", "b.jpg");
        ViewAlbumActivity albumScreen = Robolectric.buildActivity(ViewAlbumActivity.class).setup().get();
        final RecyclerView grid = (RecyclerView) albumScreen.findViewById(R.id.list);
        TestSupport.waitFor(() -> grid.getChildCount() == 2);

        // deleteShown always taps cell 0, which holds a.jpg here; the answer 104 makes the album
        // reload.
        deleteShown(albumScreen, grid, files[0], 104);
        TestSupport.waitFor(() -> grid.getChildCount() == 1);
        // Only b.jpg remains in the static list after the reload.
        assertEquals(Arrays.asList(files[1].getPath()), ViewAlbumActivity.albumPaths);

        deleteShown(albumScreen, grid, files[1], 103);
        // Checked with no waitFor, right after the 103 answer is delivered.
        assertEquals(View.VISIBLE, albumScreen.findViewById(R.id.rel_noimage).getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
    }

    /** After a save the editor opens the album with "fromFrames": the saved picture is shown at once. */
    @Test
    public void albumFromFramesShowsSavedPicture() throws Exception {
        File saved = album("saved.jpg")[0];
        ViewAlbumActivity albumScreen = Robolectric.buildActivity(ViewAlbumActivity.class,
                new Intent(app, ViewAlbumActivity.class).putExtra("fromFrames", true)
                        .putExtra("imgfilePath", saved.getPath())).setup().get();
        // The image view is opened only after the album loads, so this waits for a started intent;
        // peek leaves it queued for the get below.
        TestSupport.waitFor(() -> shadowOf(albumScreen).peekNextStartedActivityForResult() != null);
        IntentForResult open = shadowOf(albumScreen).getNextStartedActivityForResult();
        assertEquals(103, open.requestCode);
        // The full image also arrives through Glide, hence the wait for a drawable.
        final ImageViewActivity view = Robolectric.buildActivity(ImageViewActivity.class, open.intent).setup().get();
        TestSupport.waitFor(() -> ((ImageView) view.findViewById(R.id.img_full)).getDrawable() != null);
    }

    @Test
    public void imageUriIsContentForFileAndNullWhenMissing() throws Exception {
        File file = album("x.jpg")[0];
        Uri uri = ImageViewActivity.getImageUri(app, file);
        assertEquals("content", uri.getScheme());
        assertEquals("com.draronor.hd.roseflowerhdphotoframes.vq2.fileprovider", uri.getAuthority());
        // Opening a stream shows the FileProvider resolves the URI back to the file.
        assertNotNull(app.getContentResolver().openInputStream(uri));
        // A file that does not exist gives null rather than a URI.
        assertNull(ImageViewActivity.getImageUri(app, new File(file.getParent(), "missing.jpg")));
    }

    @Test
    public void appTitleIsAppNameAndPackageSegment() {
        assertEquals(app.getString(R.string.app_name) + " vq2", AppController.appTitle);
    }

    /** Taps the grid cell of the file, shows it, deletes it and feeds the answer back to the album. */
    private static void deleteShown(ViewAlbumActivity albumScreen, RecyclerView grid, File file, int answer)
            throws Exception {
        // Always taps the first cell, so callers pass the file shown there.
        grid.getChildAt(0).performClick();
        IntentForResult open = shadowOf(albumScreen).getNextStartedActivityForResult();
        final ImageViewActivity view = Robolectric.buildActivity(ImageViewActivity.class, open.intent).setup().get();
        TestSupport.waitFor(() -> ((ImageView) view.findViewById(R.id.img_full)).getDrawable() != null);
        view.findViewById(R.id.btn_delete).performClick();
        // Checked at once, so the delete must finish during the click.
        assertFalse(file.exists());
        assertEquals(answer, shadowOf(view).getResultCode());
        assertTrue(view.isFinishing());
        // Passing the same intent lets the shadow match the result to the request code used at
        // launch.
        shadowOf(albumScreen).receiveResult(open.intent, answer, shadowOf(view).getResultIntent());
    }

    /** JPEGs in the album folder, written in the given order. */
    private File[] album(String... names) throws Exception {
        File dir = ImageFileSaver.getAlbumDirectory(app, AppController.appTitle);
        File[] files = new File[names.length];
        for (int i = 0; i < names.length; i++) {
            files[i] = new File(dir, names[i]);
            // Each photo is made in DCIM and moved into the album; i = 1 gives colour rgb(60, 200,
            // 100) and size 40x20.
            assertTrue(TestSupport.photo(names[i], Color.rgb(60 * i, 200, 100), 30 + 10 * i, 20).renameTo(files[i]));
        }
        return files;
    }

    /**
     * True only when the cell's drawable is a TransitionDrawable whose second layer is a
     * GlideBitmapDrawable; a cell past the child count throws, so callers check the count first
     * with &&.
     */
    private static boolean loaded(RecyclerView grid, int cell) {
        Drawable drawable = ((ImageView) grid.getChildAt(cell)).getDrawable();
        return drawable instanceof TransitionDrawable
                && ((TransitionDrawable) drawable).getDrawable(1) instanceof GlideBitmapDrawable;
    }

    /**
     * Depth-first in child order; gives the first view whose text equals the given text exactly,
     * or null if none does.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
