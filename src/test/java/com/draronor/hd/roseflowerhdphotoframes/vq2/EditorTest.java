/*
 * Runs FramesActivity through Robolectric with native graphics on a 360x640 dp screen, and checks
 * each feature by what appears or what is started. Every test begins with start(), which resets
 * Glide, holds back the AsyncTask asset scans until the first layout has run, and waits for the
 * photo and pattern list. Helpers send real touch events, tap list rows at their centres, follow
 * started activities through their recorded intents, and read private fields by reflection. After
 * each action they idle the main looper for 500 ms so that posted work can finish.
 */
package com.draronor.hd.roseflowerhdphotoframes.vq2;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.*;
import android.content.pm.ProviderInfo;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.webkit.MimeTypeMap;
import android.widget.*;

import com.bumptech.glide.Glide;
import com.draronor.adsconfig.AppController;
import com.draronor.hd.roseflowerhdphotoframes.vq2.activity.*;
import com.draronor.hd.roseflowerhdphotoframes.vq2.fragments.FourthTabFragment;
import com.draronor.hd.roseflowerhdphotoframes.vq2.fragments.SecondTabFragment;
import com.draronor.hd.roseflowerhdphotoframes.vq2.helpers.ImageFileSaver;
import com.draronor.hd.roseflowerhdphotoframes.vq2.sticker.StickerView;
import com.draronor.hd.roseflowerhdphotoframes.vq2.textsticker.AppConstants;
import com.draronor.hd.roseflowerhdphotoframes.vq2.textsticker.TextStickerFragment;
import com.draronor.hd.roseflowerhdphotoframes.vq2.utils.FilterUtils;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.*;

import static android.view.MotionEvent.*;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.draronor.hd.roseflowerhdphotoframes.vq2.TestSupport.waitFor;
import static com.draronor.hd.roseflowerhdphotoframes.vq2.utils.FilterUtils.EFFECT_GROUP_1;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The editor as a user runs it (frames, effects, text, stickers, moving, change photo, save,
 * wallpaper, back), then the rules those rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class EditorTest {

    /**
     * The editor under test. start() sets it, and every view helper looks views up in it.
     */
    private FramesActivity a;

    /**
     * Starts the editor as the cropper's result does: the photo in selectedImageUri and "resultURI".
     * As on a device, the first layout pass runs before the asset scans (AsyncTasks) end. Glide's
     * singleton (its caches) outlives a test: dropped, as in a new process.
     */
    private void start() throws Exception {
        // Sets Glide's private static "glide" field to null, so the next load builds a fresh
        // instance with empty caches.
        Field glide = Glide.class.getDeclaredField("glide");
        glide.setAccessible(true);
        glide.set(null, null);
        // Each AsyncTask is queued in scans instead of running, so setup() and the first layout
        // finish before any asset scan starts.
        List<Runnable> scans = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
        Uri photo = Uri.fromFile(TestSupport.photo("photo.jpg", Color.BLUE, 400, 300));
        AppConstants.selectedImageUri = photo;
        a = Robolectric.buildActivity(FramesActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                FramesActivity.class).putExtra("resultURI", photo.toString())).setup().get();
        // Lets the layout and the main-thread tasks posted during setup run first.
        idle();
        // Runs the held scans on the test thread, in the order they were submitted.
        for (Runnable scan : scans) {
            scan.run();
        }
        // Ready once the photo has a drawable and the pattern list holds its 4 entries from
        // assets.
        waitFor(() -> main().getDrawable() != null && FilterUtils.getPatternList().size() == 4);
        idle();
    }

    @Test
    public void frameTapPutsThatFrameOverThePhoto() throws Exception {
        start();
        click(R.id.imgFrame);
        assertEquals(VISIBLE, v(R.id.layout_pip_frame).getVisibility());
        RecyclerView list = v(R.id.recyclerViewPipFrame);
        // One row for each file in assets/frames.
        assertEquals(a.getAssets().list("frames").length, list.getAdapter().getItemCount());
        // Row 2 is expected to show frames/frame_3.png, so the row at position p maps to
        // frame_(p+1).
        tap(list, 2);
        Bitmap frame = BitmapFactory.decodeStream(a.getAssets().open("frames/frame_3.png"));
        View frameView = v(R.id.imageViewFrame);
        // The frame is applied later and as a different Bitmap object, so it is compared with the
        // decoded asset by its pixel at (5, 5).
        waitFor(() -> frameView.getBackground() instanceof BitmapDrawable
                && ((BitmapDrawable) frameView.getBackground()).getBitmap().getPixel(5, 5) == frame.getPixel(5, 5));
    }

    @Test
    public void effectTapAndOpacityStopRenderThroughTheRenderer() throws Exception {
        start();
        click(R.id.imgEffect);
        RecyclerView effects = v(R.id.recyclerViewPipEffect);
        // One row for each effect name, 8 in all.
        assertEquals(FilterUtils.EFFECT_NAMES.length, effects.getAdapter().getItemCount());
        tap(effects, 1);
        assertEquals(VISIBLE, v(R.id.layout_pip_effect_sub).getVisibility());
        RecyclerView subs = v(R.id.recyclerViewPipEffectSub);
        // Group 1 lists EFFECT_GROUP_1.length, or 3, filters.
        assertEquals(EFFECT_GROUP_1.length, subs.getAdapter().getItemCount());
        Bitmap shown = bitmap(main());
        tap(subs, 2);
        // Compares by identity and then keeps the new bitmap in shown. A new Bitmap object means
        // the filter produced a new image.
        assertNotSame(shown, shown = bitmap(main()));
        SeekBar opacity = v(R.id.seekbarOpacity);
        assertEquals(VISIBLE, opacity.getVisibility());
        // x sits 60% along the track between the paddings. For a 200 px track, that is the left
        // padding plus 120.
        float x = opacity.getPaddingLeft() + (opacity.getWidth() - opacity.getPaddingLeft() - opacity.getPaddingRight()) * 0.6f;
        touch(opacity, ACTION_DOWN, x, 10);
        touch(opacity, ACTION_UP, x, 10);
        idle();
        View renderer = v(R.id.imageglsurfaceview);
        // The renderer keeps group 1's third filter, which is index 11 in FILTER_CONFIGS.
        assertEquals(FilterUtils.FILTER_CONFIGS[EFFECT_GROUP_1[2]], get(renderer, "filterConfig"));
        // The tolerance allows for the tap landing between two progress steps.
        assertEquals(1.5f, (Float) get(renderer, "filterIntensity"), 0.011f);
        // The opacity change must also replace the bitmap that is shown.
        assertNotSame(shown, bitmap(main()));
    }

    /** Rows bound, then scrolled away again before their previews render: each row shown gets one. */
    @Test
    public void effectRowsScrolledAwayBeforeTheirPreviewsRender() throws Exception {
        start();
        click(R.id.imgEffect);
        RecyclerView effects = v(R.id.recyclerViewPipEffect);
        // Scrolling 10000 px right and back moves rows off screen before their previews are
        // delivered, and then binds them again.
        effects.scrollBy(10000, 0);
        effects.scrollBy(-10000, 0);
        idle();
        // Child 0 of each row is its preview. Every row now on screen must hold a bitmap as wide
        // as the main photo's bitmap.
        for (int i = 0; i < effects.getChildCount(); i++) {
            ImageView row = (ImageView) ((ViewGroup) effects.getChildAt(i)).getChildAt(0);
            assertEquals(bitmap(main()).getWidth(), bitmap(row).getWidth());
        }
    }

    @Test
    public void textWithFontAndPatternBecomesATrimmedSticker() throws Exception {
        start();
        openText();
        // The text field is reached through the static on TextStickerFragment.
        EditText text = TextStickerFragment.editText;
        text.setText("Rose");
        // Row 1 of the font page is not the default font, so the typeface must change.
        tap(page(SecondTabFragment.class), 1);
        assertNotEquals(Typeface.DEFAULT, text.getTypeface());
        // The pattern button switches to the pattern page, and its first row puts a BitmapShader
        // on the text paint.
        press(R.id.btn_pattern);
        tap(page(FourthTabFragment.class), 0);
        assertTrue(text.getPaint().getShader() instanceof BitmapShader);
        // Done turns the text into a drawable on the sticker layer, cut down to its drawn pixels.
        // It is narrower than the field and no taller.
        press(R.id.btn_done);
        Drawable sticker = (Drawable) get(stickers().get(0), "drawable");
        assertTrue(sticker.getIntrinsicWidth() > 0 && sticker.getIntrinsicWidth() < text.getWidth());
        assertTrue(sticker.getIntrinsicHeight() > 0 && sticker.getIntrinsicHeight() <= text.getHeight());
        // Done also removes the text panel fragment.
        assertNull(textPanel());
    }

    @Test
    public void emptyTextToastsOnDoneAndOnColour() throws Exception {
        start();
        openText();
        // With no text, Done only shows a toast.
        press(R.id.btn_done);
        assertEquals(a.getString(R.string.pl_s_add_text), ShadowToast.getTextOfLatestToast());
        // Clears the toast so the next check cannot pass on the toast from Done.
        ShadowToast.reset();
        press(R.id.btn_color);
        assertEquals(a.getString(R.string.pl_s_add_text), ShadowToast.getTextOfLatestToast());
        // The colour button also only shows a toast: no dialog opens, no sticker is added, and the
        // panel stays open.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(stickers().isEmpty());
        assertNotNull(textPanel());
    }

    @Test
    public void pickedStickerComesBackAsResult101AndIsAdded() throws Exception {
        start();
        // The picker tabs below are expected to list all eight categories, so the test waits for
        // them first.
        waitFor(() -> FramesActivity.stickerGroups != null && FramesActivity.stickerGroups.size() == 8);
        click(R.id.imgSticker);
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // The sticker button starts the picker for a result with request code 101.
        assertEquals(101, started.requestCode);
        // Builds the picker by hand from the recorded intent, so it gets the extras the editor put
        // in.
        StickerActivity picker = Robolectric.buildActivity(StickerActivity.class, started.intent).setup().get();
        idle();
        // The tab strip's first child holds one view per tab, and each title is read from that
        // tab's R.id.textView.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) picker.findViewById(R.id.viewpagertab)).getChildAt(0);
        String titles = "";
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles += ((TextView) tabs.getChildAt(i).findViewById(R.id.textView)).getText() + " ";
        }
        // The titles appear in alphabetical folder order.
        assertEquals("Birthday Flowers Hearts Love Nature Party Smiley Stars ", titles);
        ViewPager pager = picker.findViewById(R.id.viewpager);
        // The grid on page 0 fills asynchronously, so the test waits for a child before tapping
        // it.
        RecyclerView grid = ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(0).getView().findViewById(R.id.recyclerView);
        waitFor(() -> grid.getChildCount() > 0);
        // Tapping the first sticker finishes the picker with result code 101, not RESULT_OK, and
        // puts the asset path in "result".
        grid.getChildAt(0).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(101, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("stickers/Birthday/birthday_1.png", result.getStringExtra("result"));
        // Passing the result back to the editor adds a sticker whose drawable is set.
        shadowOf(a).receiveResult(started.intent, 101, result);
        assertNotNull(get(stickers().get(0), "drawable"));
    }

    @Test
    public void photoDragsAndZoomsStickerDragsAndFades() throws Exception {
        start();
        StickerView layer = v(R.id.galleryImageLayout);
        // With no sticker on the layer, a one-finger drag of (30, 50) moves the photo's
        // translation by exactly that amount.
        touch(layer, ACTION_DOWN, 100, 100);
        float[] before = values(main());
        touch(layer, ACTION_MOVE, 130, 150);
        touch(layer, ACTION_UP, 130, 150);
        float[] moved = values(main());
        assertEquals(before[Matrix.MTRANS_X] + 30, moved[Matrix.MTRANS_X], 0.01f);
        assertEquals(before[Matrix.MTRANS_Y] + 50, moved[Matrix.MTRANS_Y], 0.01f);
        touch(layer, ACTION_DOWN, 100, 100);
        // A second finger goes down. The action packs pointer index 1 into its upper bits, and
        // both pointers are present.
        touch(layer, ACTION_POINTER_DOWN | (1 << ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
        // The fingers go from 100 px apart (100 to 200) to 200 px apart (50 to 250), so the scale
        // must double.
        touch(layer, ACTION_MOVE, 50, 100, 250, 100);
        touch(layer, ACTION_UP, 50, 100);
        assertEquals(moved[Matrix.MSCALE_X] * 2, values(main())[Matrix.MSCALE_X], 0.01f);

        // Sends the sticker result straight back to the editor without building the picker.
        click(R.id.imgSticker);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, 101,
                new Intent().putExtra("result", "stickers/Hearts/hearts_1.png"));
        idle();
        Object sticker = stickers().get(0);
        // Touching at the sticker's own x and y lands on the sticker rather than on the photo.
        float x = (Float) get(sticker, "x");
        float y = (Float) get(sticker, "y");
        float[] photo = values(main());
        touch(layer, ACTION_DOWN, x, y);
        touch(layer, ACTION_MOVE, x + 20, y + 30);
        touch(layer, ACTION_UP, x + 20, y + 30);
        // The sticker moves by (20, 30) while the photo's matrix stays exactly as it was, so
        // touches that hit a sticker do not reach the photo.
        assertEquals(x + 20, (Float) get(sticker, "x"), 0.01f);
        assertEquals(y + 30, (Float) get(sticker, "y"), 0.01f);
        assertArrayEquals(photo, values(main()), 0f);
        // The layer's own seek bar. The touch uses layer coordinates: the middle of the bar's
        // width for x, and the bar's top plus half its height for y.
        SeekBar bar = layer.getseekbar();
        float barY = bar.getTop() + bar.getHeight() / 2f;
        touch(layer, ACTION_DOWN, bar.getWidth() / 2f, barY);
        touch(layer, ACTION_UP, bar.getWidth() / 2f, barY);
        // A middle touch gives a progress strictly between 0 and 255, and the sticker's alpha
        // takes the same value.
        assertTrue(bar.getProgress() > 0 && bar.getProgress() < 255);
        assertEquals(bar.getProgress(), get(sticker, "alpha"));
    }

    @Test
    public void changePhotoAsksForStorageThenOpensTheGallery() throws Exception {
        start();
        // Without storage permission, the choice asks for it with request code 2.
        chooseFromImage();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(2, asked.requestCode);
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.READ_EXTERNAL_STORAGE));
        // The system permission screen is the only activity started, so no gallery opens.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivityForResult().intent.getAction());
        assertNull(shadowOf(a).getNextStartedActivityForResult());

        // Once both storage permissions are granted, the same choice opens ACTION_GET_CONTENT with
        // request code 291.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chooseFromImage();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(291, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
    }

    @Test
    public void saveWritesAJpegInTheAlbumAndOpensIt() throws Exception {
        start();
        // The album listing before and after the click identifies the one file it added.
        File album = ImageFileSaver.getAlbumDirectory(a, AppController.appTitle);
        List<File> before = Arrays.asList(album.listFiles());
        click(R.id.imgSave);
        List<File> added = new ArrayList<>(Arrays.asList(album.listFiles()));
        added.removeAll(before);
        assertEquals(1, added.size());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The JPEG is as wide as the sticker layer. Decoding also fills options.outMimeType.
        assertEquals(v(R.id.galleryImageLayout).getWidth(), BitmapFactory.decodeFile(added.get(0).getPath(), options).getWidth());
        assertEquals("image/jpeg", options.outMimeType);
        // Then the album viewer opens on that file.
        assertOpensAlbumWith(added.get(0));
    }

    /** The host's part first: the FileProvider, the jpg type and the device's wallpaper cropper. */
    @Test
    public void setWallpaperSendsTheSavedPictureToTheSystemCropperThenOpensTheAlbum() throws Exception {
        // Registers the app's FileProvider under its authority, so a saved file can be turned into
        // a content URI.
        ProviderInfo provider = new ProviderInfo();
        provider.authority = "com.draronor.hd.roseflowerhdphotoframes.vq2.fileprovider";
        provider.grantUriPermissions = true;
        Robolectric.buildContentProvider(FileProvider.class).create(provider);
        // Maps jpg to image/jpeg in MimeTypeMap.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        // Registers a cropper activity that accepts ACTION_CROP_AND_SET_WALLPAPER with content
        // data, so the crop intent resolves to an activity.
        ComponentName cropper = new ComponentName("com.android.wallpapercropper", "com.android.wallpapercropper.WallpaperCropActivity");
        IntentFilter filter = new IntentFilter(WallpaperManager.ACTION_CROP_AND_SET_WALLPAPER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("content");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(cropper);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(cropper, filter);
        start();
        // Grants the wallpaper permissions after start, before the first set-wallpaper click.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.SET_WALLPAPER, Manifest.permission.SET_WALLPAPER_HINTS);

        // the user backs out of the cropper; then a plain file stands where the album folder should be:
        // no picture to send, not the last one either, and the user is told
        click(R.id.imgSetwall);
        // The cropper returns RESULT_CANCELED with no data.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // Empties and removes the album folder, then puts a plain file in its place.
        File album = ImageFileSaver.getAlbumDirectory(a, AppController.appTitle);
        for (File file : album.listFiles()) {
            assertTrue(file.delete());
        }
        assertTrue(album.delete() && album.createNewFile());
        click(R.id.imgSetwall);
        // The toast text is matched exactly.
        assertEquals("Sorry! An error occurred.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        // Removes the file so the album folder can be made again.
        assertTrue(album.delete());

        // The third click saves a new picture and starts the cropper with request code 109.
        click(R.id.imgSetwall);
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(109, crop.requestCode);
        assertEquals(WallpaperManager.ACTION_CROP_AND_SET_WALLPAPER, crop.intent.getAction());
        assertEquals(provider.authority, crop.intent.getData().getAuthority());
        // The URI's last segment is the file's name in the album, and that file must hold data.
        File saved = new File(ImageFileSaver.getAlbumDirectory(a, AppController.appTitle), crop.intent.getData().getLastPathSegment());
        assertTrue(saved.length() > 0);
        // The editor stays open while the cropper runs.
        assertFalse(a.isFinishing());
        // Only a RESULT_OK from the cropper opens the album.
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertOpensAlbumWith(saved);
    }

    @Test
    public void backClosesPanelThenTextThenAsksToQuit() throws Exception {
        start();
        // Back first hides an open panel.
        click(R.id.imgFrame);
        a.onBackPressed();
        assertEquals(GONE, v(R.id.layout_pip_frame).getVisibility());
        openText();
        // With the text panel open, back removes it.
        a.onBackPressed();
        idle();
        assertNull(textPanel());
        // With nothing left to close, back asks before quitting. The negative button dismisses the
        // dialog and keeps the editor open.
        a.onBackPressed();
        AlertDialog quit = (AlertDialog) ShadowDialog.getLatestDialog();
        quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(quit.isShowing() || a.isFinishing());
        // The positive button finishes the editor.
        a.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
    }

    /** Whitespace draws nothing: the untrimmed cache. A fill to every edge: the whole field, no row lost. */
    @Test
    public void textStickerIsTrimmedToTheVisibleBounds() throws Exception {
        start();
        // Two passes: a single space on a transparent background, which draws nothing, and an "A"
        // on red, which fills every pixel.
        for (int i = 0; i < 2; i++) {
            openText();
            EditText text = TextStickerFragment.editText;
            text.setText(i == 0 ? " " : "A");
            text.setBackgroundColor(i == 0 ? Color.TRANSPARENT : Color.RED);
            press(R.id.btn_done);
            Drawable sticker = (Drawable) get(stickers().get(i), "drawable");
            // Compared as one "WxH" string, so a mismatch shows both sizes at once.
            assertEquals(text.getWidth() + "x" + text.getHeight(), sticker.getIntrinsicWidth() + "x" + sticker.getIntrinsicHeight());
            // The sticker's bitmap must still be usable after Done.
            assertFalse(((BitmapDrawable) sticker).getBitmap().isRecycled());
        }
    }

    @Test
    public void deleteFolderRemovesNestedFolders() throws Exception {
        // Builds nested folders that contain files.
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bichooser");
        new File(folder, "a/b").mkdirs();
        new File(folder, "a/b/photo.jpg").createNewFile();
        new File(folder, "photo.jpg").createNewFile();
        // deleteFolder must return true and remove the whole tree, which means removing children
        // before their parent folders.
        assertTrue(FramesActivity.deleteFolder(folder));
        assertFalse(folder.exists());
    }

    /**
     * The next started activity must be ViewAlbumActivity, with fromFrames true and imgfilePath
     * set to the saved file's absolute path.
     */
    private void assertOpensAlbumWith(File saved) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ViewAlbumActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("fromFrames", false));
        assertEquals(saved.getAbsolutePath(), next.getStringExtra("imgfilePath"));
    }

    /**
     * Checks both labels before choosing row 1, so a reordered list fails here instead of opening
     * the camera.
     */
    private void chooseFromImage() {
        click(R.id.image_change);
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Take Photo", items.getAdapter().getItem(0));
        assertEquals("Choose from Image", items.getAdapter().getItem(1));
        items.performItemClick(items.getChildAt(1), 1, 1);
        idle();
    }

    /**
     * Clicks the text button and requires the text panel fragment to be showing.
     */
    private void openText() {
        click(R.id.imgText);
        assertTrue(textPanel() instanceof TextStickerFragment);
    }

    /**
     * The fragment in the txt_fragment container, or null when the panel is closed.
     */
    private Fragment textPanel() {
        return a.getSupportFragmentManager().findFragmentById(R.id.txt_fragment);
    }

    /** A click on a control of the text panel. */
    private void press(int id) {
        textPanel().getView().findViewById(id).performClick();
        idle();
    }

    /**
     * Searches the text panel's child fragments for a page of the given type, and fails when that
     * page has not been created.
     */
    private RecyclerView page(Class<? extends Fragment> type) {
        for (Fragment f : textPanel().getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    /**
     * Generic, so the caller's variable type sets the cast.
     */
    private <T extends View> T v(int id) {
        return a.findViewById(id);
    }

    private ImageView main() {
        return v(R.id.imgMain);
    }

    /**
     * The sticker layer's private sticker list, read by reflection.
     */
    private List<?> stickers() throws Exception {
        return (List<?>) get(v(R.id.galleryImageLayout), "stickers");
    }

    private void click(int id) {
        v(id).performClick();
        idle();
    }

    /**
     * Runs main-looper tasks due within the next 500 ms of the fake clock, moving the clock
     * forward, so posted work and short delays finish.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Needs the view's drawable to be a BitmapDrawable and fails with a cast error otherwise.
     */
    private static Bitmap bitmap(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * The nine image matrix values, read with Matrix.MTRANS_X, Matrix.MSCALE_X and the other index
     * constants.
     */
    private static float[] values(ImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values;
    }

    /** A tap on a row: DOWN and UP at its centre, through the list's touch handling. */
    private static void tap(RecyclerView list, int position) throws Exception {
        // Waits until the row is laid out, because lists fill after binding.
        waitFor(() -> list.getLayoutManager().findViewByPosition(position) != null);
        View row = list.getLayoutManager().findViewByPosition(position);
        // The row's left and top are relative to the list, so the centre is in the list's own
        // coordinates.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        touch(list, ACTION_DOWN, x, y);
        touch(list, ACTION_UP, x, y);
        idle();
    }

    /** One touch event; xy holds each finger's x and y. */
    private static void touch(View view, int action, float... xy) {
        // touch(view, ACTION_MOVE, 50, 100, 250, 100) sends two pointers, ids 0 and 1, at (50,
        // 100) and (250, 100).
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        // Down time and event time are both now. Meta and button state are 0, precision is 1 by 1,
        // and device, edge flags, source and flags are 0.
        long now = SystemClock.uptimeMillis();
        // The view's own touch dispatch runs, which passes the event on to its children as it
        // would on a device.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** A field the app keeps to itself (the sticker list, a sticker's place, the renderer's filter). */
    private static Object get(Object owner, String name) throws Exception {
        // getDeclaredField only looks at the runtime class itself, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
