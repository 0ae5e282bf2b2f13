/*
 * Runs the photo-frame editor screen. A picked photo is loaded with Glide, scaled, and shown in an
 * image view under a frame overlay. A hidden GL surface view holds the same bitmap and renders
 * filter effects, and each result bitmap is copied back into the image view. Background tasks fill
 * the frame, pattern, font and sticker lists from assets, and the frame, effect-group and
 * single-effect panels replace one another, with the back key stepping out of them. Text and
 * sticker picks become drawables in the sticker view, which also writes the final picture to a
 * file; most toolbar actions first try an interstitial and then continue.
 */
package com.draronor.hd.roseflowerhdphotoframes.vq2.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.d.a.a.c;
import com.d.a.a.d;
import com.d.a.a.g;
import com.d.a.a.h;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.draronor.adsconfig.AdsHelper;
import com.draronor.adsconfig.AnalyticsHelper;
import com.draronor.adsconfig.AppController;
import com.draronor.hd.roseflowerhdphotoframes.vq2.R;
import com.draronor.hd.roseflowerhdphotoframes.vq2.adapters.EffectsAdapter;
import com.draronor.hd.roseflowerhdphotoframes.vq2.adapters.FrameAdapter;
import com.draronor.hd.roseflowerhdphotoframes.vq2.adapters.SubEffectsAdapter;
import com.draronor.hd.roseflowerhdphotoframes.vq2.helpers.ImageFileSaver;
import com.draronor.hd.roseflowerhdphotoframes.vq2.helpers.PermissionHelper;
import com.draronor.hd.roseflowerhdphotoframes.vq2.listeners.ImagePickListener;
import com.draronor.hd.roseflowerhdphotoframes.vq2.listeners.ImageTouchListener;
import com.draronor.hd.roseflowerhdphotoframes.vq2.listeners.ItemClickListener;
import com.draronor.hd.roseflowerhdphotoframes.vq2.sticker.StickerItem;
import com.draronor.hd.roseflowerhdphotoframes.vq2.sticker.StickerLoader;
import com.draronor.hd.roseflowerhdphotoframes.vq2.sticker.StickerView;
import com.draronor.hd.roseflowerhdphotoframes.vq2.textsticker.AppConstants;
import com.draronor.hd.roseflowerhdphotoframes.vq2.textsticker.TextStickerFragment;
import com.draronor.hd.roseflowerhdphotoframes.vq2.utils.FilterUtils;
import com.draronor.hd.roseflowerhdphotoframes.vq2.views.BackAwareEditText;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.wysaid.nativePort.CGENativeLibrary;
import org.wysaid.view.ImageGLSurfaceView;

/**
 * This is the Frames Activity.
 */

@SuppressWarnings("ALL")
public class FramesActivity extends TrackedActivity implements View.OnClickListener,
        g,  ImagePickListener {
    /**
     * Static, so it outlives this activity instance; onCreate reassigns it, and it is the view
     * that receives text and sticker drawables and that saveImageToFile writes to disk.
     */
    private static StickerView stickerView;
    private static StickerItem stickerItem;
    /**
     * Filled by loadStickers on a background thread; stickerTitles comes straight from
     * StickerLoader, and stickerGroups gets one list per category that loaded.
     */
    public static ArrayList<String> stickerTitles;
    public static ArrayList<ArrayList<String>> stickerGroups;
    private final ArrayList<String> fontPaths = new ArrayList<>();
    private final ArrayList<String> patternPaths = new ArrayList<>();
    private final ArrayList<String> framePaths = new ArrayList<>();
    private final ArrayList<String> effectNames = new ArrayList<>();
    /**
     * Parallel to effectNames: entry i holds the indexes into FilterUtils.FILTER_CONFIGS for
     * effect group i, as built by initEffects.
     */
    private final ArrayList<ArrayList<Integer>> effectIndexes = new ArrayList<>();
    /**
     * Serves images that the native filter library asks for by name, reading them from assets.
     * Returning null tells the library the file could not be opened. The stream is closed after
     * decoding.
     */
    private final CGENativeLibrary.LoadImageCallback loadImageCallback = new CGENativeLibrary.LoadImageCallback() {
        @Override
        public Bitmap loadImage(String name, Object arg) {
            Log.i("libCGE_java", "Loading file: " + name);
            AssetManager am = getAssets();
            InputStream is;
            try {
                is = am.open(name);
            } catch (IOException e) {
                Log.e("libCGE_java", "Can not open file " + name);
                return null;
            }
            // decodeStream returns null for data it cannot decode, so a bad asset reaches the
            // library the same way as a file that failed to open.
            Bitmap bmp = BitmapFactory.decodeStream(is);
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bmp;
        }
        @Override
        public void loadImageOK(Bitmap bmp, Object arg) {
            Log.i("libCGE_java", "Loading bitmap over, you can choose to recycle or cache");
            // Once recycled the bitmap cannot be drawn again, so loadImage decodes a fresh bitmap
            // for every request instead of caching one.
            bmp.recycle();
        }
    };
    private int screenHeight;
    private int screenWidth;
    private RelativeLayout mainLayout;
    private String pickerPath;
    private LinearLayout frameLayout;
    private LinearLayout effectLayout;
    private LinearLayout subEffectLayout;
    private DiscreteSeekBar opacitySeekBar;
    private ProgressBar progressBar;
    private RecyclerView frameRecycler;
    private RecyclerView effectRecycler;
    private RecyclerView subEffectRecycler;
    private View snackbarView;
    /**
     * Static path of the last file written by saveImageToFile; onCreate and setWallpaper reset it
     * to null so a path left over from an earlier save is not mistaken for a new one.
     */
    private static String savedImagePath = null;
    /**
     * Index of the effect group last tapped; showSubEffectList and the sub-effect click handler
     * both read it to pick the list in effectIndexes.
     */
    private static int selectedGroup = 0;
    /**
     * 291 when the gallery was chosen, 294 for the camera; onActivityResult only forwards results
     * carrying one of these codes to imagePicker.
     */
    private int pickerRequestCode;
    private h imagePicker;
    private ImageGLSurfaceView glSurfaceView;
    private ImageView mainImageView;
    private Bitmap scaledBitmap;
    /**
     * Starts as the full-size decode of AppConstants.selectedImageUri and is replaced by the
     * scaled Glide bitmap once a load completes; this is the bitmap handed to the GL view.
     */
    private Bitmap sourceBitmap;
    private TextStickerFragment textFragment;
    private ImageView frameView;
    private StartAppAd startAppAd;
    private MoPubInterstitial interstitial;
    /**
     * Filter config string last applied; the opacity handler reapplies it with a new intensity, so
     * it must be set before the slider is used.
     */
    private String currentFilter = "filter0";

    /**
     * trimming any unwanted space around bitmap
     */
    private static Bitmap trimTransparent(Bitmap bmp) {
        // Scans each of the four edges separately with getPixel, stopping at the first column or
        // row that holds any pixel other than Color.TRANSPARENT (0). Example: a 100x40 cache with
        // text in columns 10..89 and rows 5..34 gives a crop at (10,5) of size 80x30. A pixel with
        // zero alpha but non-zero colour bits counts as content.
        int imgHeight = bmp.getHeight();
        int imgWidth  = bmp.getWidth();

        //TRIM WIDTH - LEFT
        // -1 means "not found yet", so content in column 0 or row 0 is kept.
        int startWidth = -1;
        for(int x = 0; x < imgWidth; x++) {
            if (startWidth == -1) {
                for (int y = 0; y < imgHeight; y++) {
                    if (bmp.getPixel(x, y) != Color.TRANSPARENT) {
                        startWidth = x;
                        break;
                    }
                }
            } else break;
        }

        //TRIM WIDTH - RIGHT
        int endWidth = 0;
        for(int x = imgWidth - 1; x >= 0; x--) {
            if (endWidth == 0) {
                for (int y = 0; y < imgHeight; y++) {
                    if (bmp.getPixel(x, y) != Color.TRANSPARENT) {
                        endWidth = x;
                        break;
                    }
                }
            } else break;
        }

        //TRIM HEIGHT - TOP
        int startHeight = -1;
        for(int y = 0; y < imgHeight; y++) {
            if (startHeight == -1) {
                for (int x = 0; x < imgWidth; x++) {
                    if (bmp.getPixel(x, y) != Color.TRANSPARENT) {
                        startHeight = y;
                        break;
                    }
                }
            } else break;
        }

        //TRIM HEIGHT - BOTTOM
        int endHeight = 0;
        for(int y = imgHeight - 1; y >= 0; y--) {
            if (endHeight == 0) {
                for (int x = 0; x < imgWidth; x++) {
                    if (bmp.getPixel(x, y) != Color.TRANSPARENT) {
                        endHeight = y;
                        break;
                    }
                }
            } else break;
        }

        // If the bitmap is fully transparent, the start bounds stay -1. createBitmap throws on
        // that, and onTextReady catches the exception and falls back to the untrimmed drawing cache.
        return Bitmap.createBitmap(
                bmp,
                startWidth,
                startHeight,
                endWidth - startWidth + 1,
                endHeight - startHeight + 1
        );
    }

    /**
     * Deletes the app's cache directory with everything in it; any exception is swallowed, so a
     * failure part-way leaves the rest of the cache in place.
     */
    private static void clearCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteRecursive(dir);
        } catch (Exception ignored) {
        }
    }

    /**
     * Depth-first delete that stops and returns false at the first child that cannot be removed,
     * leaving later siblings and the parent untouched. A null argument, or a path that is neither
     * file nor directory, returns false. A directory whose listing is null throws here, and
     * clearCache swallows that.
     */
    private static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            for (String child : fileOrDirectory.list()) {
                if (!deleteRecursive(new File(fileOrDirectory, child))) {
                    return false;
                }
            }
            return fileOrDirectory.delete();
        }

        if (fileOrDirectory != null && fileOrDirectory.isFile() && fileOrDirectory.delete()) {
            return true;
        }
        return false;
    }

    /**
     * scale bitmap to given dimension
     */
    private static Bitmap scaleBitmap(Bitmap bm) {
        // Landscape images get width 560 and portrait or square images get height 740, with the
        // other side scaled to keep the aspect ratio and truncated by integer division. Example:
        // 1120x840 becomes 560x420, and 600x800 becomes 555x740.
        int width = bm.getWidth();
        int height = bm.getHeight();

        int newAspectWidth;
        int newAspectHeight;
        if (width > height) {
            newAspectWidth = 560;
            newAspectHeight = (height * newAspectWidth) / width;
        } else {
            newAspectHeight = 740;
            newAspectWidth = (width * newAspectHeight) / height;
        }

        // Passing false skips bilinear filtering when resizing.
        return Bitmap.createScaledBitmap(
                bm,
                newAspectWidth,
                newAspectHeight,
                false
        );

    }

    /**
     * Writes the current composition through saveImage(true), which sets savedImagePath but stays
     * on this screen, then decodes that file as ARGB_8888 for the pre-KitKat wallpaper path.
     */
    private Bitmap loadSavedBitmap() {
        // save image
        saveImage(true);

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

        // load image
        return BitmapFactory.decodeFile(savedImagePath, opts);
    }

    /**
     * Example: an asset folder holding a.ttf and b.ttf yields ["", "fonts/a.ttf", "fonts/b.ttf"].
     * If listing the folder throws, nothing is added, not even the default entry.
     */
    private void collectFontPaths(String subDir) {
        try {
            String files[] = getAssets().list(subDir);
            // do not forget for default font.
            fontPaths.add("");

            if (files.length > 0) {
                for (String file : files)
                    fontPaths.add(subDir + "/" + file);
            }
        } catch (IOException ignored) {
        }
    }

    private void collectAssetUris(String subDir, ArrayList<String> container) {
        try {
            String files[] = getAssets().list(subDir);

            if (files.length > 0) {
                for (String file : files)
                    container.add("file:///android_asset/" + subDir + "/" + file);
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Builds effectIndexes so that its position i matches effectNames position i; for example, the
     * third effect name gets the indexes of EFFECT_GROUP_2. Runs inside
     * FrameLoadTask.doInBackground.
     */
    private void initEffects() {
        effectNames.addAll(Arrays.asList(FilterUtils.EFFECT_NAMES));

        for (int i = 0; i < effectNames.size(); i++) {
            ArrayList<Integer> indexes = new ArrayList<>();

            for (int index : getEffectIndexes(i)) {
                indexes.add(index);
            }

            this.effectIndexes.add(indexes);
        }
    }

    /**
     * Maps a group position to its index array; any position outside 0..7 falls back to
     * EFFECT_GROUP_0, so extra names would show group 0's effects.
     */
    private int[] getEffectIndexes(int i) {
        int[] effectIndexes;

        switch (i) {
            case 0:
                effectIndexes = FilterUtils.EFFECT_GROUP_0;
                break;
            case 1:
                effectIndexes = FilterUtils.EFFECT_GROUP_1;
                break;
            case 2:
                effectIndexes = FilterUtils.EFFECT_GROUP_2;
                break;
            case 3:
                effectIndexes = FilterUtils.EFFECT_GROUP_3;
                break;
            case 4:
                effectIndexes = FilterUtils.EFFECT_GROUP_4;
                break;
            case 5:
                effectIndexes = FilterUtils.EFFECT_GROUP_5;
                break;
            case 6:
                effectIndexes = FilterUtils.EFFECT_GROUP_6;
                break;
            case 7:
                effectIndexes = FilterUtils.EFFECT_GROUP_7;
                break;
            default:
                effectIndexes = FilterUtils.EFFECT_GROUP_0;
                break;
        }
        return effectIndexes;
    }

    /**
     * A category whose stickers fail to load is skipped with no placeholder. After that,
     * stickerGroups no longer lines up index-for-index with stickerTitles. Both fields are
     * static, so each new activity replaces the previous lists.
     */
    private void loadStickers() {
        stickerTitles = StickerLoader.getCategories(this);
        stickerGroups = new ArrayList<>();
        for (int i = 0; i < stickerTitles.size(); i++) {
            try {
                // This runs from StickerLoadTask.doInBackground, so the asset reads happen off the
                // UI thread.
                ArrayList<String> paths = StickerLoader.getStickers(stickerTitles.get(i), this);
                stickerGroups.add(paths);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressWarnings({"TryWithIdenticalCatches", "deprecation", "unchecked"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frames);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Initialization of interstitial Mopub Ads
        interstitial = AdsHelper.getInstance(this).createMoPubInterstitial(FramesActivity.this);
        // This listener only covers the first interstitial. On failure it destroys the instance
        // and stores a new one, and each toolbar click below later installs its own listener on
        // whichever instance is current.
        interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {

            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                // once failed, create a new interstitial instance.
                interstitial.destroy();
                FramesActivity.this.interstitial = AdsHelper.getInstance(FramesActivity.this).createMoPubInterstitial(FramesActivity.this);
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {

            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {

            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {

            }
        });

        // Used in this class only to forward instance-state saving and restoring.
        startAppAd = new StartAppAd(this);

        String resultUri = "";
        try {
            // If the intent has no extras, getExtras() returns null, the exception is caught, and
            // resultUri stays an empty string for both Glide loads below.
            resultUri = getIntent().getExtras().getString("resultURI", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // analytics event
        AnalyticsHelper.getInstance(getApplicationContext()).logSelectContent("FrameActivity onCreate");

        // initialization of screen height and width
        DisplayMetrics displaymetrics = new DisplayMetrics();
        // These pixel sizes are used only by the pre-KitKat branch of setWallpaper, for
        // suggestDesiredDimensions.
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenHeight = displaymetrics.heightPixels;
        screenWidth = displaymetrics.widthPixels;

        // Loads frame URIs and effect groups off the UI thread; its onPostExecute shows the first
        // frame and sizes stickerView to mainLayout.
        new FrameLoadTask().execute();

        // save image path when get another image from gallery or create a new image
        savedImagePath = null;

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        // Returning true consumes every touch that reaches the root layout itself, so it is not
        // passed further up.
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // for snackbar
        snackbarView = findViewById(R.id.relsnackbar);

        // click listener
        findViewById(R.id.image_change).setOnClickListener(this);
        // The icon and label of each toolbar item share one case in onClick; the three panel-close
        // views listed last route to onBackPressed.
        findViewById(R.id.imgFrame).setOnClickListener(this);
        findViewById(R.id.imgEffect).setOnClickListener(this);
        findViewById(R.id.imgText).setOnClickListener(this);
        findViewById(R.id.imgSticker).setOnClickListener(this);
        findViewById(R.id.imgSetwall).setOnClickListener(this);
        findViewById(R.id.imgSave).setOnClickListener(this);
        findViewById(R.id.txt_change).setOnClickListener(this);
        findViewById(R.id.txtFrame).setOnClickListener(this);
        findViewById(R.id.txtEffect).setOnClickListener(this);
        findViewById(R.id.txtText).setOnClickListener(this);
        findViewById(R.id.txtSticker).setOnClickListener(this);
        findViewById(R.id.txtSetwall).setOnClickListener(this);
        findViewById(R.id.txtSave).setOnClickListener(this);
        findViewById(R.id.subeffect_imageView).setOnClickListener(this);
        findViewById(R.id.effect_relView).setOnClickListener(this);
        findViewById(R.id.frame_imageView).setOnClickListener(this);

        stickerView = (StickerView) findViewById(R.id.galleryImageLayout);
        frameView = (ImageView) findViewById(R.id.imageViewFrame);

        mainImageView = (ImageView) findViewById(R.id.imgMain);
        // scaledBitmap has not been assigned yet at this point, because only the Glide callbacks
        // set below assign it, so the listener receives null here.
        mainImageView.setOnTouchListener(new ImageTouchListener(FramesActivity.this, mainImageView, frameView, stickerView, scaledBitmap));

        InputStream imageStream = null;
        try {
            // If the stream cannot be opened, imageStream stays null and decodeStream returns null,
            // so sourceBitmap remains null until a Glide callback sets it.
            imageStream = getContentResolver().openInputStream(AppConstants.selectedImageUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Decoded at full size; whichever Glide callback finishes later replaces sourceBitmap with
        // the scaled copy.
        sourceBitmap = BitmapFactory.decodeStream(imageStream);
        try {
            if (imageStream != null) imageStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // native and opengl use this
        glSurfaceView = (ImageGLSurfaceView) findViewById(R.id.imageglsurfaceview);

        final String uri = resultUri;
        // Once this callback runs, the same resultUri is loaded a second time so the GL view gets
        // its own bitmap. Glide requests must start on the main thread, hence runOnUiThread.
        glSurfaceView.setSurfaceCreatedCallback(new ImageGLSurfaceView.b_2() {
            @Override
            public void a() {
                Log.e("surfaceCreated", "outer");
                FramesActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(getApplicationContext())
                                .load(uri)
                                .asBitmap()
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                                        if (resource != null) {
                                            // scale image
                                            scaledBitmap = scaleBitmap(resource);
                                            mainImageView.setImageBitmap(scaledBitmap);
                                            sourceBitmap = scaledBitmap;

                                            // The GL view holds the image and renders filters but
                                            // is kept at alpha 0; filtered results reach the user
                                            // only after being copied into mainImageView.
                                            glSurfaceView.setImageBitmap(sourceBitmap);
                                            glSurfaceView.setFilterWithConfig(FilterUtils.FILTER_CONFIGS[0]);
                                            glSurfaceView.setAlpha(0.0f);
                                        }
                                    }
                                });
                    }
                });
            }
        });
        glSurfaceView.setDisplayMode(ImageGLSurfaceView.a_2.DISPLAY_ASPECT_FIT);

        // load fonts, patterns and stickers
        new FontLoadTask().execute("fonts");
        new PatternLoadTask().execute("pattern");
        new StickerLoadTask().execute();

        // for imageview
        Glide.with(getApplicationContext())
                .load(resultUri)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {

                        // This load only fills the image view so the photo appears at once; the
                        // surface callback above feeds the GL view separately.
                        if (resource != null) {
                            // scale image
                            scaledBitmap = scaleBitmap(resource);
                            mainImageView.setImageBitmap(scaledBitmap);
                            sourceBitmap = scaledBitmap;
                        }
                    }
                });

        // Opacity seekbar
        opacitySeekBar = (DiscreteSeekBar) findViewById(R.id.seekbarOpacity);
        opacitySeekBar.setBackgroundColor(getResources().getColor(R.color.black_overlay));
        // The slider runs from 0 to 250 and starts at 250; the b handler divides by 100, so the
        // intensity ranges from 0.0 to 2.5. For example, progress 125 gives 1.25.
        opacitySeekBar.setMax(250);
        opacitySeekBar.setMin(0);
        opacitySeekBar.setProgress(opacitySeekBar.getMax());
        opacitySeekBar.setOnProgressChangeListener(new DiscreteSeekBar.c() {
            @Override
            public void a(DiscreteSeekBar seekBar, int value, boolean fromUser) {

            }

            @Override
            public void a(DiscreteSeekBar seekBar) {

            }

            @Override
            public void b(DiscreteSeekBar seekBar) {

                // Only this b override does any work: it reapplies currentFilter at the new
                // intensity on the GL view and copies the rendered bitmap into the image view.
                final float intensity = seekBar.getProgress() / 100.0f;
                glSurfaceView.setAlpha(0.0f);
                glSurfaceView.post(new Runnable() {
                    @Override
                    public void run() {
                        glSurfaceView.setAlpha(0.0f);
                        glSurfaceView.setFilterWithConfig(currentFilter);
                        glSurfaceView.setFilterIntensity(intensity);

                        // The result is rendered from the GL view's own copy of sourceBitmap, not
                        // from what mainImageView shows, so changing intensity or effect never
                        // stacks filters.
                        glSurfaceView.getResultBitmap(new ImageGLSurfaceView.QueryResultBitmapCallback() {
                            @Override
                            public void get(final Bitmap bmp) {
                                glSurfaceView.setAlpha(0.0f);
                                // The result bitmap is handed over through runOnUiThread because
                                // views may only be touched on the UI thread.
                                FramesActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        glSurfaceView.setAlpha(0.0f);
                                        mainImageView.setImageBitmap(bmp);
                                        progressBar.setVisibility(View.GONE);
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });

        frameRecycler = (RecyclerView) findViewById(R.id.recyclerViewPipFrame);
        effectRecycler = (RecyclerView) findViewById(R.id.recyclerViewPipEffect);
        subEffectRecycler = (RecyclerView) findViewById(R.id.recyclerViewPipEffectSub);

        // Kept final so the click listeners below can read each list's visible range.
        final LinearLayoutManager frameManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        final LinearLayoutManager effectManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        final LinearLayoutManager subEffectManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        frameRecycler.setLayoutManager(frameManager);
        effectRecycler.setLayoutManager(effectManager);
        subEffectRecycler.setLayoutManager(subEffectManager);

        frameLayout = (LinearLayout) findViewById(R.id.layout_pip_frame);
        effectLayout = (LinearLayout) findViewById(R.id.layout_pip_effect);
        subEffectLayout = (LinearLayout) findViewById(R.id.layout_pip_effect_sub);

        frameRecycler.addOnItemTouchListener(new ItemClickListener(getApplicationContext(), new ItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                // Tapping an item at or next to either edge scrolls one item further out. Example:
                // with items 2..6 visible, tapping 6 or 5 (both above 6 - 1) scrolls to 7, and
                // tapping 2 (below 2 + 1) scrolls to 1.
                if (position > frameManager.findLastVisibleItemPosition() - 1) {
                    frameRecycler.getLayoutManager().scrollToPosition(frameManager.findLastVisibleItemPosition() + 1);
                } else if (position < frameManager.findFirstVisibleItemPosition() + 1) {
                    frameRecycler.getLayoutManager().scrollToPosition(frameManager.findFirstVisibleItemPosition() - 1);
                }

                // The position indexes framePaths directly, which works because showFrameList
                // builds the frame adapter from that same list.
                Glide.with(getApplicationContext())
                        .load(framePaths.get(position))
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @SuppressWarnings("deprecation")
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                                Drawable drawable = new BitmapDrawable(getResources(), resource);
                                frameView.setBackground(drawable);
                            }
                        });

                // Choosing a frame hides the effect-strength slider, since it applies only to
                // effects.
                opacitySeekBar.setVisibility(View.GONE);
            }
        }));

        effectRecycler.addOnItemTouchListener(new ItemClickListener(getApplicationContext(), new ItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                AdsHelper.getInstance(getApplicationContext()).showStartAppAd(FramesActivity.this);
                if (position > effectManager.findLastVisibleItemPosition() - 1) {
                    effectRecycler.getLayoutManager().scrollToPosition(effectManager.findLastVisibleItemPosition() + 1);
                } else if (position < effectManager.findFirstVisibleItemPosition() + 1) {
                    effectRecycler.getLayoutManager().scrollToPosition(effectManager.findFirstVisibleItemPosition() - 1);
                }
                // Must be stored before showSubEffectList, which builds the adapter from
                // effectIndexes.get(selectedGroup).
                selectedGroup = position;
                showSubEffectList();
            }
        }));

        subEffectRecycler.addOnItemTouchListener(new ItemClickListener(getApplicationContext(), new ItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                AdsHelper.getInstance(getApplicationContext()).showStartAppAd(FramesActivity.this);

                // The progress bar stays visible until the rendered bitmap is posted back and
                // hides it.
                progressBar.setVisibility(View.VISIBLE);
                if (position > subEffectManager.findLastVisibleItemPosition() - 1) {
                    subEffectRecycler.getLayoutManager().scrollToPosition(subEffectManager.findLastVisibleItemPosition() + 1);
                } else if (position < subEffectManager.findFirstVisibleItemPosition() + 1) {
                    subEffectRecycler.getLayoutManager().scrollToPosition(subEffectManager.findFirstVisibleItemPosition() - 1);
                }

                if (opacitySeekBar.getVisibility() != View.VISIBLE)
                    opacitySeekBar.setVisibility(View.VISIBLE);

                // Resets the slider to its maximum for each newly chosen effect.
                opacitySeekBar.setProgress(opacitySeekBar.getMax());
                opacitySeekBar.setMin(0);
                // Two-step lookup: the group's list maps the tapped position to an index into
                // FILTER_CONFIGS. Example: in group 2, position 3 takes the fourth entry of
                // EFFECT_GROUP_2 and uses that number to select the config string.
                currentFilter = FilterUtils.FILTER_CONFIGS[effectIndexes.get(selectedGroup).get(position)];
                glSurfaceView.post(new Runnable() {
                    @Override
                    public void run() {
                        glSurfaceView.setFilterWithConfig(currentFilter);
                        glSurfaceView.getResultBitmap(new ImageGLSurfaceView.QueryResultBitmapCallback() {

                            @Override
                            public void get(final Bitmap bmp) {
                                FramesActivity.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        mainImageView.setImageBitmap(bmp);
                                        progressBar.setVisibility(View.GONE);
                                    }
                                });
                            }
                        });
                    }
                });
            }
        }));

        // for setting callback to load asset image
        CGENativeLibrary.setLoadImageCallback(loadImageCallback, null);
    }

    // When sticker selected from drawable
    private void addDrawableSticker(Drawable drawable) {
        // The new sticker is also kept in the static stickerItem field.
        stickerItem = new StickerItem(drawable);
        stickerView.addSticker(stickerItem);
    }

    /**
     * function to handle all requested activity result
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Drawable newDrawable = null;

        // The results of the gallery (291) and camera (294) requests go to imagePicker; if it is
        // null, initPicker rebuilds it from the stored pickerRequestCode and pickerPath first.
        if (resultCode == Activity.RESULT_OK && (requestCode == 291
                || requestCode == 294)) {
            if (imagePicker == null) {
                initPicker();
            }

            imagePicker.a(requestCode, data);
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);

            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.b();

                Glide.with(getApplicationContext())
                        .load(resultUri)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                                if (resource != null) {
                                    // scale image
                                    scaledBitmap = scaleBitmap(resource);
                                    mainImageView.setImageBitmap(scaledBitmap);
                                    sourceBitmap = scaledBitmap;

                                    glSurfaceView.setImageBitmap(sourceBitmap);
                                    glSurfaceView.setFilterWithConfig(FilterUtils.FILTER_CONFIGS[0]);
                                    glSurfaceView.setAlpha(0.0f);
                                }
                            }
                        });
            }
        }

        // 109 is the request code of the wallpaper crop intent started in setWallpaper; on success
        // it follows the same finish path as a normal save.
        if (requestCode == 109 && resultCode == Activity.RESULT_OK) {
            deleteFolder(new File(Environment.getExternalStorageDirectory() + "/bichooser"));
            Intent intent = new Intent(getApplicationContext(), ViewAlbumActivity.class);
            intent.putExtra("fromFrames", true);
            intent.putExtra("imgfilePath", savedImagePath);
            startActivity(intent);
            finish();
        }
        // This checks the result code, not the request code: StickerActivity is expected to return
        // 101 with an asset path in the "result" extra, which is opened through AssetManager.
        if (resultCode == 101) {
            try {
                newDrawable = Drawable.createFromStream(getAssets().open(data.getStringExtra("result")), null);
            } catch (IOException e) {
                e.printStackTrace();
            }
            addDrawableSticker(newDrawable);
        }
    }


    @SuppressWarnings("deprecation")
    @Override
    public void onBackPressed() {
        // With no panel open, the back key first closes a visible text fragment; otherwise it asks
        // before leaving the editor.
        if (frameLayout.getVisibility() != View.VISIBLE && effectLayout.getVisibility() != View.VISIBLE
                && subEffectLayout.getVisibility() != View.VISIBLE) {
            if ((textFragment != null) && (textFragment.isVisible()))
                getSupportFragmentManager().beginTransaction().remove(textFragment).commit();
            else {
                android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(FramesActivity.this);
                alert.setMessage("Do You Wants to Quite Current Page Editor?");
                alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        System.gc();

                        dialog.dismiss();
                        finish();
                    }
                });
                alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                alert.show();
            }
        } else {
            if (frameLayout.getVisibility() == View.VISIBLE)
                frameLayout.setVisibility(View.GONE);

            // An open sub-effect list steps back to the group list through showEffectList instead
            // of closing, while an open group list just closes.
            if (subEffectLayout.getVisibility() == View.VISIBLE)
                showEffectList();
            else if (effectLayout.getVisibility() == View.VISIBLE)
                effectLayout.setVisibility(View.GONE);

            if (opacitySeekBar.getVisibility() == View.VISIBLE)
                opacitySeekBar.setVisibility(View.GONE);

        }

    }

    @Override
    protected void onDestroy() {
        // Releases whichever interstitial instance the field currently holds.
        interstitial.destroy();
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.image_change:
            case R.id.txt_change:
                AnalyticsHelper.getInstance(getApplicationContext()).logSelectContent("FrameActivity onClick image_change");
                AdsHelper.shouldShowAd();
                hideAllPanels();

                // Item 0 takes the camera path; any other item takes the gallery path.
                CharSequence options[] = new CharSequence[]{"Take Photo", "Choose from Image"};

                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                builder.setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // The camera path needs both camera and storage permission, requested
                            // one after the other, and openCamera runs only after the second is
                            // granted. Below Jelly Bean this branch does nothing.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                // using permission helper
                                View root = findViewById(android.R.id.content);
                                PermissionHelper.requestCameraPermission(FramesActivity.this, root,
                                        getString(R.string.permission_camera_rationale),
                                        new AppConstants.PermissionCallback() {
                                            @Override
                                            public void onPermissionGranted() {
                                                PermissionHelper.requestStoragePermission(FramesActivity.this, getCurrentFocus(),
                                                        getString(R.string.permission_readexternalstorage_rationale),
                                                        new AppConstants.PermissionCallback() {
                                                            @Override
                                                            public void onPermissionGranted() {
                                                                openCamera();
                                                            }
                                                        });
                                            }
                                        });
                            }
                        } else {
                            View root = findViewById(android.R.id.content);
                            PermissionHelper.requestStoragePermission(FramesActivity.this, root,
                                    getString(R.string.permission_readexternalstorage_rationale),
                                    new AppConstants.PermissionCallback() {
                                        @Override
                                        public void onPermissionGranted() {
                                            openGallery();

                                            Log.d("FramesActivity", "onClick: " + PermissionHelper.hasPermissions(FramesActivity.this,
                                                    new String[]{
                                                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                            Manifest.permission.READ_EXTERNAL_STORAGE}));
                                        }
                                    });
                        }
                    }
                });
                builder.show();
                break;

            case R.id.imgFrame:
            case R.id.txtFrame:
                AnalyticsHelper.getInstance(getApplicationContext()).logSelectContent("FrameActivity onClick imgFrame");
                AdsHelper.shouldShowAd();
                // The listener is replaced on every tap so that dismissing the ad continues into
                // showFrameList. When no ad is ready, the panel opens at once; a failed ad only
                // swaps in a new instance.
                interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                    @Override
                    public void onInterstitialLoaded(MoPubInterstitial interstitial) {

                    }

                    @Override
                    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                        // once failed, create a new interstitial instance.
                        interstitial.destroy();
                        FramesActivity.this.interstitial = AdsHelper.getInstance(FramesActivity.this).createMoPubInterstitial(FramesActivity.this);
                    }

                    @Override
                    public void onInterstitialShown(MoPubInterstitial interstitial) {

                    }

                    @Override
                    public void onInterstitialClicked(MoPubInterstitial interstitial) {

                    }

                    @Override
                    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                        // once dismissed, you should initialize another one interstitial instance.
                        interstitial.destroy();
                        FramesActivity.this.interstitial = AdsHelper.getInstance(FramesActivity.this).createMoPubInterstitial(FramesActivity.this);
                        showFrameList();
                    }
                });
                if (interstitial.isReady())
                    interstitial.show();
                else
                    showFrameList();
                break;

            case R.id.imgEffect:
            case R.id.txtEffect:
                AdsHelper.getInstance(getApplicationContext()).showStartAppAd(FramesActivity.this);
                AnalyticsHelper.getInstance(getApplicationContext()).logSelectContent("FrameActivity onClick imgEffect");
                showEffectList();
                break;

            case R.id.subeffect_imageView:
            case R.id.effect_relView:
            case R.id.frame_imageView:
                onBackPressed();
                break;

            case R.id.imgText:
            case R.id.txtText:

                AnalyticsHelper.getInstance(getApplicationContext()).logSelectContent("FrameActivity onClick imgText");
                AdsHelper.shouldShowAd();

                hideAllPanels();
                textFragment = new TextStickerFragment();
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.txt_fragment, textFragment)
                        .commit();
                break;

            case R.id.imgSticker:
            case R.id.txtSticker:
                hideAllPanels();
                AdsHelper.shouldShowAd();
                AnalyticsHelper.getInstance(getApplicationContext()).logSelectContent("FrameActivity onClick imgSticker");
                // Started with request code 101; the picked sticker comes back through the
                // resultCode == 101 branch of onActivityResult.
                final Intent stickerIntent = new Intent(FramesActivity.this, StickerActivity.class);
                interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                    @Override
                    public void onInterstitialLoaded(MoPubInterstitial interstitial) {

                    }

                    @Override
                    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                        // once failed, create a new interstitial instance.
                        interstitial.destroy();
                        FramesActivity.this.interstitial = AdsHelper.getInstance(FramesActivity.this).createMoPubInterstitial(FramesActivity.this);
                    }

                    @Override
                    public void onInterstitialShown(MoPubInterstitial interstitial) {

                    }

                    @Override
                    public void onInterstitialClicked(MoPubInterstitial interstitial) {

                    }

                    @Override
                    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                        // once dismissed, you should initialize another one interstitial instance.
                        interstitial.destroy();
                        FramesActivity.this.interstitial = AdsHelper.getInstance(FramesActivity.this).createMoPubInterstitial(FramesActivity.this);
                        startActivityForResult(stickerIntent, 101);
                    }
                });
                if (interstitial.isReady())
                    interstitial.show();
                else
                    startActivityForResult(stickerIntent, 101);
                break;

            case R.id.imgSave:
            case R.id.txtSave:
                AnalyticsHelper.getInstance(getApplicationContext()).logSelectContent("FrameActivity onClick imgSave");
                AdsHelper.shouldShowAd();
                // Here dismissal goes straight to saveImage(false), which leaves for the album
                // screen, so unlike the frame and sticker cases no new interstitial is created on
                // dismissal.
                interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                    @Override
                    public void onInterstitialLoaded(MoPubInterstitial interstitial) {

                    }

                    @Override
                    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                        // once failed, create a new interstitial instance.
                        interstitial.destroy();
                        FramesActivity.this.interstitial = AdsHelper.getInstance(FramesActivity.this).createMoPubInterstitial(FramesActivity.this);
                    }

                    @Override
                    public void onInterstitialShown(MoPubInterstitial interstitial) {

                    }

                    @Override
                    public void onInterstitialClicked(MoPubInterstitial interstitial) {

                    }

                    @Override
                    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                        saveImage(false);
                    }
                });
                if (interstitial.isReady())
                    interstitial.show();
                else
                    saveImage(false);
                break;

            case R.id.imgSetwall:
            case R.id.txtSetwall:

                // Both wallpaper permissions must be granted. If either is missing, this tap only
                // requests them and does not set the wallpaper.
                if (ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.SET_WALLPAPER)
                        != PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.SET_WALLPAPER_HINTS)
                        != PackageManager.PERMISSION_GRANTED)
                    requestWallpaperPermission();
                else {
                    AdsHelper.getInstance(getApplicationContext()).showStartAppAd(FramesActivity.this);
                    setWallpaper();
                }
                AnalyticsHelper.getInstance(getApplicationContext()).logSelectContent("FrameActivity onClick imgSetwall");
                break;

        }


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwarded so the StartApp ad object can keep its state across recreation.
        startAppAd.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        startAppAd.onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * init picker with defined reqcode and path
     */
    private void initPicker() {
        // Rebuilds the picker with the request code and path stored by openCamera or openGallery,
        // so a result can still be handled when imagePicker is null.
        imagePicker = new h(this, pickerRequestCode, false);
        imagePicker.a(this);
        imagePicker.a(pickerPath);
    }

    /**
     * start camera to take pictures
     */
    private void openCamera() {
        // 294 marks camera results for onActivityResult. The string d() returns is kept in
        // pickerPath for initPicker; if d() throws, the error is logged and pickerPath keeps its
        // old value.
        pickerRequestCode = 294;
        imagePicker = new h(this, pickerRequestCode, false);
        imagePicker.a(this);

        try {
            pickerPath = imagePicker.d();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * start image picker
     */
    private void openGallery() {
        // Same as openCamera but with 291, the code onActivityResult treats as a gallery result.
        pickerRequestCode = 291;
        imagePicker = new h(this, pickerRequestCode, false);
        imagePicker.a(this);

        try {
            pickerPath = imagePicker.d();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * request set wallpaper permission
     */
    private void requestWallpaperPermission() {
        //checking for api 23 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // When neither permission needs a rationale, both are requested at once with request
            // code 3. Otherwise a snackbar that stays until dismissed explains why and requests
            // them when OK is tapped. Below Android M nothing happens.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.SET_WALLPAPER)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.SET_WALLPAPER_HINTS)) {

                //requesting wallpaper permissions
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.SET_WALLPAPER, Manifest.permission.SET_WALLPAPER_HINTS}, 3);
            } else {
                // show snackbar
                Snackbar.make(snackbarView, R.string.permission_setwallpaper_rationale, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // request permission for wallpaper set
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    ActivityCompat.requestPermissions(FramesActivity.this,
                                            new String[]{Manifest.permission.SET_WALLPAPER, Manifest.permission.SET_WALLPAPER_HINTS},
                                            3);
                                }
                            }
                        })
                        .show();
            }
        }
    }

    /**
     * show the list of frames
     */
    private void showFrameList() {

        // Opening the frame panel closes the slider and both effect panels, so only one panel is
        // open at a time.
        if (opacitySeekBar.getVisibility() == View.VISIBLE)
            opacitySeekBar.setVisibility(View.GONE);

        if (subEffectLayout.getVisibility() == View.VISIBLE)
            subEffectLayout.setVisibility(View.GONE);

        if (effectLayout.getVisibility() == View.VISIBLE)
            effectLayout.setVisibility(View.GONE);

        if (frameLayout.getVisibility() != View.VISIBLE) {
            frameLayout.setVisibility(View.VISIBLE);
        }

        // A new adapter over framePaths is set on each call, so the list reflects framePaths as it
        // is now.
        FrameAdapter frameAdapter = new FrameAdapter(getApplicationContext(), framePaths);
        frameRecycler.setAdapter(frameAdapter);
    }

    /**
     * show list of effects
     */
    private void showEffectList() {

        if (opacitySeekBar.getVisibility() == View.VISIBLE)
            opacitySeekBar.setVisibility(View.GONE);

        if (frameLayout.getVisibility() == View.VISIBLE)
            frameLayout.setVisibility(View.GONE);

        if (effectLayout.getVisibility() != View.VISIBLE) {
            effectLayout.setVisibility(View.VISIBLE);
        }

        if (subEffectLayout.getVisibility() == View.VISIBLE) {
            subEffectLayout.setVisibility(View.GONE);
        }

        // The adapter gets glSurfaceView along with the group names.
        EffectsAdapter effectsAdapter = new EffectsAdapter(getApplicationContext(), effectNames, glSurfaceView);
        effectRecycler.setAdapter(effectsAdapter);
    }

    private void showSubEffectList() {

        // The sub-effect panel is the only one that shows the strength slider alongside it.
        if (opacitySeekBar.getVisibility() != View.VISIBLE)
            opacitySeekBar.setVisibility(View.VISIBLE);

        if (frameLayout.getVisibility() == View.VISIBLE)
            frameLayout.setVisibility(View.GONE);

        if (effectLayout.getVisibility() == View.VISIBLE)
            effectLayout.setVisibility(View.GONE);

        if (subEffectLayout.getVisibility() != View.VISIBLE) {
            subEffectLayout.setVisibility(View.VISIBLE);
        }

        // Shows only the effects of the group stored in selectedGroup.
        SubEffectsAdapter effectsAdapter = new SubEffectsAdapter(getApplicationContext(), effectIndexes.get(selectedGroup), glSurfaceView);
        subEffectRecycler.setAdapter(effectsAdapter);
    }

    /**
     * Closes every panel and the slider, plus the sticker view's own seek bar when that exists.
     */
    private void hideAllPanels() {
        if (frameLayout.getVisibility() == View.VISIBLE)
            frameLayout.setVisibility(View.GONE);

        if (effectLayout.getVisibility() == View.VISIBLE)
            effectLayout.setVisibility(View.GONE);

        if (subEffectLayout.getVisibility() == View.VISIBLE)
            subEffectLayout.setVisibility(View.GONE);

        if (opacitySeekBar.getVisibility() == View.VISIBLE)
            opacitySeekBar.setVisibility(View.GONE);

        if (stickerView.getseekbar() != null)
            if (stickerView.getseekbar().getVisibility() == View.VISIBLE)
                stickerView.getseekbar().setVisibility(View.GONE);

    }

    @SuppressWarnings("deprecation")
    @Override
    public void onTextReady(BackAwareEditText text) {

        // The cursor is hidden before the drawing cache is built so it is not drawn into the
        // sticker image, and it is restored afterwards.
        text.setCursorVisible(false);
        text.setDrawingCacheEnabled(true);
        text.buildDrawingCache();

        Bitmap b;
        try {
            // The trimmed copy drops transparent margins; if trimming throws (for example, on a
            // fully transparent cache), an untrimmed ARGB_8888 copy is used instead.
            b = trimTransparent(text.getDrawingCache());
        } catch (Exception e) {
            b = text.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
            e.printStackTrace();
        }
        Drawable newDrawable = new BitmapDrawable(getResources(), b);
        stickerItem = new StickerItem(newDrawable);
        stickerView.addSticker(stickerItem);

        // The cache is freed only after the sticker is built; the sticker keeps its own copy.
        text.destroyDrawingCache();
        text.setDrawingCacheEnabled(false);
        text.setCursorVisible(true);

        // clearing the cache
        clearCache(this);

        // The fragment is removed only if it is still visible.
        if (textFragment.isVisible())
            getSupportFragmentManager()
                    .beginTransaction()
                    .remove(textFragment)
                    .commit();
    }

    /**
     * function for setting wallpaper
     */
    private void setWallpaper() {

        // From KitKat on, the composition is saved to a file and handed to the system crop-and-set
        // intent; earlier versions set the decoded bitmap directly. Any IOException ends in an
        // error toast.
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            WallpaperManager wpm = WallpaperManager.getInstance(getApplicationContext());

            // using in-built crop option for setting wallpaper
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // save image
                savedImagePath = null;
                saveImage(true);
                // No file could be made (no earlier picture stands in): the catch below tells the user.
                if (savedImagePath == null) throw new IOException("No image file");
                File imageFile;
                // The absolute path is parsed as a URI only to get a path back for the File, which
                // getImageUri turns into the URI that the crop intent receives.
                Uri selectedImage = Uri.parse(savedImagePath);
                imageFile = new File(selectedImage.getPath());

                // start new activity
                @SuppressWarnings("ConstantConditions") Uri imageUri = ImageViewActivity.getImageUri(getApplicationContext(), imageFile);
                assert imageUri != null;
                Intent intent = wpm.getCropAndSetWallpaperIntent(imageUri);

                // Request code 109 is handled in onActivityResult, which opens the album screen
                // and finishes this activity on success.
                startActivityForResult(intent, 109);
            } else {
                // below KitKat, set the bitmap directly through the wallpaper manager
                wpm.setBitmap(loadSavedBitmap());
                // Uses the screen size measured in onCreate.
                wpm.suggestDesiredDimensions(screenWidth, screenHeight);

                // show toast
                Toast.makeText(getApplicationContext(), "Wallpaper set successfully", Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            // show toast
            Toast.makeText(getApplicationContext(), "Sorry! An error occurred.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * function for saving image into file
     */
    private void saveImage(final boolean fromWallpaper) {
        // Plain wrapper: every save goes through saveImageToFile with the same flag.
        saveImageToFile(fromWallpaper);
    }

    private void saveImageToFile(final boolean fromWallpaper) {
        // The panels and the sticker seek bar are closed before the sticker view writes itself to
        // the file.
        hideAllPanels();

        // If no file can be created, nothing is written, no toast appears, and savedImagePath
        // keeps its current value.
        File file = ImageFileSaver.createImageFile(this, AppController.appTitle);
        if (file != null) {
            stickerView.saveToFile(file);

            // show toast for success
            Toast.makeText(getApplicationContext(), "Image Saved Successfully", Toast.LENGTH_SHORT).show();

            savedImagePath = file.getAbsolutePath();

            // A wallpaper save stays on this screen so setWallpaper can use savedImagePath; a
            // normal save deletes the bichooser folder, opens the album with the new path, and
            // finishes.
            if (!fromWallpaper) {
                deleteFolder(new File(Environment.getExternalStorageDirectory() + "/bichooser"));

                // redirect to viewAlbum activity
                Intent intent = new Intent(getApplicationContext(), ViewAlbumActivity.class);
                intent.putExtra("fromFrames", true);
                intent.putExtra("imgfilePath", savedImagePath);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Recursive delete that ignores the result of each file delete and returns only whether the
     * folder itself was removed. A folder that does not exist returns false, and one whose listing
     * is null returns true without being deleted.
     */
    public static boolean deleteFolder(File folder) {
        if (folder.exists()) {
            File[] files = folder.listFiles();
            if (files == null) {
                return true;
            }
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteFolder(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }
        return folder.delete();
    }

    @Override
    public void a(c image) {
        // Two strings from the argument are turned into file URIs: b() becomes
        // AppConstants.selectedImageUri, and a() is opened in the cropper, whose result returns
        // through the CROP_IMAGE_ACTIVITY_REQUEST_CODE branch.
        AppConstants.selectedImageUri = Uri.parse("file://" + image.b());

        CropImage.activity(Uri.parse("file://" + image.a()))
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(this);
    }

    @Override
    public void a(final String message) {
        // Posting through runOnUiThread lets this be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(FramesActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Intentionally empty: this screen takes only a single image.
     */
    @Override
    public void a(d images) {

    }

    // Frame load task
    class FrameLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Both steps only fill lists and read assets, so they stay off the UI thread.
            collectAssetUris("frames", framePaths);

            initEffects();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(null);

            // Shows the first frame as the default overlay once the list is ready.
            Glide.with(getApplicationContext())
                    .load(framePaths.get(0))
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @SuppressWarnings("deprecation")
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                            Drawable drawable = new BitmapDrawable(getResources(), resource);
                            // Sizes stickerView to mainLayout's current width and height, measured
                            // by the time this callback runs after the load.
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mainLayout.getWidth(), mainLayout.getHeight());
                            stickerView.setLayoutParams(params);
                            frameView.setBackground(drawable);

                        }
                    });
        }
    }

    // pattern load task
    class PatternLoadTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Both lists are cleared on the UI thread before the background fill, so reused lists
            // start empty.
            patternPaths.clear();
            FilterUtils.getPatternList().clear();
        }

        @Override
        protected String doInBackground(String... params) {
            collectAssetUris(params[0], patternPaths);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(null);

            // The filled list is published to FilterUtils only after the background work finishes.
            FilterUtils.setPatternList(patternPaths);
        }
    }

    // For sticker
    class StickerLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The loaded lists end up in the static stickerTitles and stickerGroups fields;
            // nothing more happens on completion.
            loadStickers();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(null);
        }
    }

    // font load task
    class FontLoadTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Cleared before collectFontPaths adds the empty default entry and the asset paths in
            // the background.
            fontPaths.clear();
            FilterUtils.getFontList().clear();
        }

        @Override
        protected String doInBackground(String... params) {
            collectFontPaths(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(null);

            // Publishes the font list, with the default entry at index 0, to FilterUtils once
            // loading is done.
            FilterUtils.setFontList(fontPaths);
        }
    }

}
