/*
 * Shows the images in the app's album folder as a four-column grid. onCreate reads the intent
 * extras, sets up a MoPub interstitial that shows as soon as it loads, adds a StartApp banner and
 * starts LoadAlbumTask. That task lists and sorts the folder off the UI thread, then either
 * installs AlbumAdapter or shows the empty layout. Tapping a cell opens ImageViewActivity for
 * result under request 103. onActivityResult reacts to result codes 103 and 104 whatever the
 * request, and passes chooser and crop results on. A picked image goes through CropImage, and the
 * cropped Uri opens FramesActivity.
 */
package com.draronor.hd.roseflowerhdphotoframes.vq2.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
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
import com.draronor.hd.roseflowerhdphotoframes.vq2.textsticker.AppConstants;
import com.draronor.hd.roseflowerhdphotoframes.vq2.helpers.ImageFileSaver;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The three a methods near the end implement g; the activity passes itself to chooser.a before
 * each use of a chooser.
 */
public class ViewAlbumActivity extends TrackedActivity implements g {

    /**
     * Replaced as a whole by each finished LoadAlbumTask; the adapter reads it at bind time, so
     * the grid shows whichever list was assigned last.
     */
    public static List<String> albumPaths;
    /**
     * Stays null until a load finds at least one file.
     */
    public static AlbumAdapter albumAdapter;
    private MoPubInterstitial interstitial;
    private RecyclerView recyclerView;
    private RelativeLayout noImageLayout;
    /**
     * Built either when the empty layout is tapped or, if still null, by initChooser when a result
     * arrives.
     */
    private h chooser;
    /**
     * Last value read from chooser.d(), kept so initChooser can hand it to a rebuilt chooser.
     */
    private String selectedPath;
    /**
     * Stays 0 until the empty layout is tapped; initChooser uses whatever value it holds.
     */
    private int chooserType;
    private Boolean fromFrames = false;
    /**
     * Set when result 104 arrives, so the reload it triggers does not open ImageViewActivity
     * again.
     */
    private Boolean resultHandled = false;
    private String imagePath = "";

    public void onCreate(Bundle savedBundle) {
        super.onCreate(savedBundle);
        setContentView(R.layout.activity_viewfile);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Albums");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);

        recyclerView = (RecyclerView) findViewById(R.id.list);

        // Without extras getExtras returns null and the exception is caught, leaving fromFrames
        // false and imagePath empty.
        try {
            fromFrames = getIntent().getExtras().getBoolean("fromFrames", false);
            imagePath = getIntent().getExtras().getString("imgfilePath");
        } catch (Exception e) {
            e.printStackTrace();
        }

        interstitial = AdsHelper.getInstance(this).createMoPubInterstitial(this);
        interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                // The ad is shown right after it loads, with no separate trigger.
                if (ViewAlbumActivity.this.interstitial.isReady())
                    ViewAlbumActivity.this.interstitial.show();
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                // After a failure, and also after a dismissal, the old interstitial is destroyed and
                // a fresh one is created. The new one is not given this listener again.
                interstitial.destroy();
                ViewAlbumActivity.this.interstitial = AdsHelper.getInstance(ViewAlbumActivity.this)
                        .createMoPubInterstitial(ViewAlbumActivity.this);
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {

            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {

            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                interstitial.destroy();
                ViewAlbumActivity.this.interstitial = AdsHelper.getInstance(ViewAlbumActivity.this)
                        .createMoPubInterstitial(ViewAlbumActivity.this);
            }
        });

        noImageLayout = (RelativeLayout) findViewById(R.id.rel_noimage);
        noImageLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        RelativeLayout adsLayout = (RelativeLayout) findViewById(R.id.relads);
        AdsHelper.getInstance(this).addStartAppBanner3D(this, adsLayout);

        // The list stays empty until the load task hands over the album's paths.
        albumPaths = new ArrayList<>();
        // The layout manager is set before the task runs, so the adapter installed later has a
        // four-column vertical grid to fill.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4, GridLayoutManager.VERTICAL, false));
        new LoadAlbumTask().execute();
    }

    @Override
    protected void onDestroy() {
        // Destroys whichever interstitial the field holds now, which may be a replacement created
        // by the listener.
        interstitial.destroy();
        super.onDestroy();
    }

    /**
     * Only arms the empty layout; nothing happens until it is tapped. Called when a load finds no
     * files and when result 103 comes back.
     */
    private void openChooser() {
        noImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 291: pick-picture request of the chooser
                chooserType = 291;
                chooser = new h(ViewAlbumActivity.this, chooserType, false);
                chooser.a(ViewAlbumActivity.this);
                try {
                    // If d() throws, the exception is logged and selectedPath keeps its previous
                    // value.
                    selectedPath = chooser.d();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Two independent checks: the first acts on resultCode alone, the second on the request code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("PhotoFrameStudio", "Chooser Type: " + chooserType);

        // 103: switch to the empty layout and let a tap start the chooser.
        if (resultCode == 103) {
            noImageLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

            openChooser();
        } else if (resultCode == 104) {
            albumPaths = new ArrayList<>();
            new LoadAlbumTask().execute();
            // No adapter exists yet when the album was empty at its first load.
            if (albumAdapter != null)
                albumAdapter.notifyDataSetChanged();
            recyclerView.invalidate();
            resultHandled = true;
        }

        // 291 and 294 are the chooser's requests
        if (resultCode == RESULT_OK && (requestCode == 291 || requestCode == 294)) {
            // If no chooser exists in this instance, one is rebuilt from chooserType and
            // selectedPath before the result is passed to it.
            if (chooser == null) {
                initChooser();
            }
            chooser.a(requestCode, data);
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.b();
                startActivity(new Intent(this, FramesActivity.class).putExtra("resultURI", resultUri.toString()));
                finish();
            }
        }
    }

    private void initChooser() {
        chooser = new h(this, chooserType, false);
        chooser.a(this);
        chooser.a(selectedPath);
    }

    /**
     * Returns true without adding items, so the bar shows no menu entries.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @SuppressLint("RestrictedApi")
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return true;
    }

    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void a(c image) {
        AppConstants.selectedImageUri = Uri.parse("file://" + image.b());
        CropImage.activity(Uri.parse("file://" + image.a()))
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(ViewAlbumActivity.this);
    }

    @Override
    public void a(String errorMessage) {
        // Shows the given message as a long toast.
        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    public void a(d images) {
    }

    /**
     * Reads the static albumPaths on every bind and count, so it always reflects the list last
     * assigned to that field.
     */
    class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {
        @Override
        public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AlbumViewHolder(LayoutInflater.from(ViewAlbumActivity.this)
                    .inflate(R.layout.fragment_item_album, parent, false));
        }

        @Override
        public void onBindViewHolder(final AlbumViewHolder holder, int position) {
            try {
                // holder.getAdapterPosition() is read here and again inside the click, so the
                // click sends the position the cell holds when it is tapped.
                Glide.with(ViewAlbumActivity.this)
                        .load(albumPaths.get(holder.getAdapterPosition()))
                        .placeholder(R.drawable.apps_logo)
                        .into(holder.picture);

                holder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsHelper.getInstance(getApplicationContext())
                                .logSelectContent("FrameActivity onClick viewAlbum select image");
                        // Sends the index into albumPaths as "position" under request 103.
                        startActivityForResult(new Intent(ViewAlbumActivity.this, ImageViewActivity.class)
                                .putExtra("position", holder.getAdapterPosition()), 103);
                    }
                });
            } catch (OutOfMemoryError | Exception error) {
                // ignored
            }
        }

        @Override
        public int getItemCount() {
            return albumPaths.size();
        }

        class AlbumViewHolder extends RecyclerView.ViewHolder {
            final View root;
            final ImageView picture;

            AlbumViewHolder(View v) {
                super(v);
                this.root = v;
                this.picture = (ImageView) v.findViewById(R.id.picture);
            }

        }
    }

    /**
     * onPreExecute runs on the UI thread: it shows a dialog that cannot be cancelled and resolves
     * albumDir. doInBackground lists and sorts the folder, and onPostExecute publishes the result
     * and dismisses the dialog.
     */
    private class LoadAlbumTask extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;
        File albumDir;
        // Filled off the UI thread, and handed to albumPaths in onPostExecute, so the grid never
        // reads a list that is still growing.
        final List<String> paths = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... params) {
            // listFiles returns null if the directory is missing or unreadable: the album is empty.
            File[] files = albumDir.listFiles();
            if (files == null) {
                return null;
            }
            // File.compareTo orders pathnames as strings, so "img10.jpg" sorts before "img2.jpg".
            Arrays.sort(files, new Comparator<File>() { // Sorting Array
                @Override
                public int compare(File o1, File o2) {
                    return compareFiles(o1, o2);
                }

                public int compareFiles(File file1, File file2) {
                    return file1.compareTo(file2);
                }
            });

            // Adds the absolute paths in sorted order.
            for (final File file : files) { // Collect the sorted file paths
                do {
                    paths.add(file.getAbsolutePath());
                } while (isCancelled());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            albumPaths = paths;
            Log.e("array size = ", "" + albumPaths.size());

            // A non-empty list gets a new adapter; an empty one shows the empty layout and arms
            // the chooser.
            if (albumPaths.size() != 0) {
                noImageLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                albumAdapter = new AlbumAdapter();
                recyclerView.setAdapter(albumAdapter);
            } else {
                noImageLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                openChooser();
            }

            // Opens ImageViewActivity with the frames extras after a load, unless a 104 result
            // already set resultHandled.
            if (fromFrames & !resultHandled) {
                Intent intent = new Intent(ViewAlbumActivity.this, ImageViewActivity.class);
                intent.putExtra("fromFrames", fromFrames);
                intent.putExtra("imgfilePath", imagePath);
                startActivityForResult(intent, 103);
            }

            // Dismissed last, after the grid and any follow-up activity have been set up.
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(ViewAlbumActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading Pl's Wait ...");
            progressDialog.show();

            // The album directory is resolved here, before doInBackground reads it.
            albumDir = ImageFileSaver.getAlbumDirectory(getApplicationContext(), AppController.appTitle);
        }
    }
}
