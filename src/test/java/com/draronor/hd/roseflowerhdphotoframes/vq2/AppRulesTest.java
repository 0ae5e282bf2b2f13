/*
 * Checks rules that several screens depend on. These are lifecycle and click events reaching the
 * analytics log, the every-third-call ad counter and its offline guard, and request tagging on the
 * Volley queue. They also include the filter group indexes, sticker asset folders, album files,
 * permission requests and pager positions. Some state lives in statics that outlive a single test
 * (the ad counter, FramesActivity.stickerGroups and AppConstants.selectedImageUri), so those tests
 * reset or resync it before asserting. Analytics events are read back from ShadowLog under the
 * FirebaseAnalytics tag.
 */
package com.draronor.hd.roseflowerhdphotoframes.vq2;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.StringRequest;
import com.draronor.adsconfig.AdsHelper;
import com.draronor.adsconfig.AppController;
import com.draronor.hd.roseflowerhdphotoframes.vq2.activity.FramesActivity;
import com.draronor.hd.roseflowerhdphotoframes.vq2.activity.MainActivity;
import com.draronor.hd.roseflowerhdphotoframes.vq2.activity.StickerActivity;
import com.draronor.hd.roseflowerhdphotoframes.vq2.helpers.ImageFileSaver;
import com.draronor.hd.roseflowerhdphotoframes.vq2.helpers.PermissionHelper;
import com.draronor.hd.roseflowerhdphotoframes.vq2.sticker.StickerLoader;
import com.draronor.hd.roseflowerhdphotoframes.vq2.textsticker.AppConstants;
import com.draronor.hd.roseflowerhdphotoframes.vq2.textsticker.StickerFragment;
import com.draronor.hd.roseflowerhdphotoframes.vq2.utils.FilterUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.fragment.FragmentPagerItem;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Analytics, ads and Volley, then the rules the editor rests on. */
@RunWith(RobolectricTestRunner.class)
public class AppRulesTest {

    /**
     * The test application. Package manager, resources and system services all come from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Starts MainActivity with the intent the package manager resolves as the launch intent, as a
     * home-screen start would. setup() runs create, start and resume and makes the activity
     * visible.
     */
    private MainActivity launcher() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** The "select_content" values the analytics stand-in logged, in order. */
    private static List<String> events() {
        // Messages have the form "select_content select_content=<value>", and stripping that
        // prefix leaves just the value, such as "... onStart method Event". A message without the
        // prefix is kept whole, because replaceFirst leaves it unchanged when nothing matches.
        List<String> values = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            values.add(item.msg.replaceFirst("^select_content select_content=", ""));
        }
        return values;
    }

    @Test
    public void lifecycleStepsAndClicksReachAnalytics() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The whole lifecycle runs in one chain, so each callback logs one event in callback
        // order.
        Robolectric.buildActivity(MainActivity.class, intent).setup().pause().stop().destroy();
        String m = MainActivity.class.getName();
        // The whole list is compared, not its tail, so any other event logged under the tag in
        // this test would fail it.
        assertEquals(Arrays.asList(m + " onCreate method Event", m + " onStart method Event",
                m + " onResume method Event", m + " onPause method Event", m + " onStop method Event",
                m + " onDestroy method Event"), events());

        // Editor (as the launcher opens it after the crop): the sticker button, then a sticker tab.
        Uri photo = Uri.fromFile(TestSupport.photo("analytics.jpg", Color.RED, 200, 200));
        // The editor reads the photo from selectedImageUri. stickerGroups is static and is cleared
        // so that the wait below sees this activity's own scan, not a list left over from an
        // earlier test.
        AppConstants.selectedImageUri = photo;
        FramesActivity.stickerGroups = null;
        FramesActivity frames = Robolectric.buildActivity(FramesActivity.class,
                new Intent(app, FramesActivity.class).putExtra("resultURI", photo.toString())).setup().get();
        // The categories load in the background, and all 8 must be present before the sticker
        // button is used.
        TestSupport.waitFor(() -> FramesActivity.stickerGroups != null && FramesActivity.stickerGroups.size() == 8);
        frames.findViewById(R.id.imgSticker).performClick();
        // Only the newest event is checked, because starting the editor also logs lifecycle
        // events.
        assertEquals("FrameActivity onClick imgSticker", events().get(events().size() - 1));
        // Robolectric records the started activity but does not launch it. The picker is built by
        // hand from that recorded intent, so it gets the extras FramesActivity put in.
        StickerActivity stickers = Robolectric.buildActivity(StickerActivity.class,
                shadowOf(frames).getNextStartedActivityForResult().intent).setup().get();
        ((SmartTabLayout) stickers.findViewById(R.id.viewpagertab)).getTabAt(3).performClick();
        // The event for the fourth tab must start with the picker's class name and end with the
        // fourth category title, which ties the logged value to the tab's position.
        String tab = events().get(events().size() - 1);
        assertTrue(tab, tab.startsWith(StickerActivity.class.getName())
                && tab.endsWith(FramesActivity.stickerTitles.get(3)));
    }

    @Test
    public void adsEveryThirdCallAndOnlyOnline() {
        // The instance is needed for the show and banner methods. shouldShowAd is static and moves
        // a counter shared by every caller.
        AdsHelper ads = AdsHelper.getInstance(app);
        // Calls repeatedly until one returns true. That true is the last step of a cycle, so the
        // next call starts a fresh cycle whatever earlier tests left behind.
        while (!AdsHelper.shouldShowAd()) {
            // the counter is static: sync to the start of the cycle
        }
        // From a cycle start the results are false, false, true: one ad every third call.
        assertFalse(AdsHelper.shouldShowAd());
        assertFalse(AdsHelper.shouldShowAd());
        assertTrue(AdsHelper.shouldShowAd());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the device look offline to the helper.
        shadowOf(cm).setActiveNetworkInfo(null);
        StartAppAd startAppAd = new StartAppAd(app);
        // None of the offline calls may move the counter or add a view. The empty layout below
        // confirms that both banner methods added nothing.
        ads.showAdByMode(startAppAd, StartAppAd.AdMode.OFFERWALL);
        ads.showAdByMode(startAppAd, StartAppAd.AdMode.FULLPAGE);
        RelativeLayout layout = new RelativeLayout(app);
        ads.createMoPubBanner(layout);
        ads.addStartAppBanner(app, layout);
        assertEquals(0, layout.getChildCount());

        shadowOf(cm).setActiveNetworkInfo(online);
        // Back online, this call takes one step of the counter without showing anything.
        ads.showAdByMode(startAppAd, StartAppAd.AdMode.FULLPAGE);
        // offline calls left the counter at the cycle start; the online one took its first step
        assertFalse(AdsHelper.shouldShowAd());
        // The online call and the check above are steps one and two, so this third step returns
        // true and leaves the counter at a cycle start.
        assertTrue(AdsHelper.shouldShowAd());

        // the third call loads an ad and shows it once it has arrived, not before
        List<Object> calls = new ArrayList<>();
        // Records what the helper calls instead of contacting the ad network. loadAd stores the
        // mode and then the listener, and showAd stores a marker.
        StartAppAd recording = new StartAppAd(app) {
            @Override
            public void loadAd(AdMode adMode, AdEventListener listener) {
                calls.add(adMode);
                calls.add(listener);
            }

            @Override
            public void showAd() {
                calls.add("shown");
            }
        };
        // Three calls make one full cycle. Only the third loads, so just the mode and listener are
        // recorded and showAd has not run yet.
        for (int i = 0; i < 3; i++) {
            ads.showAdByMode(recording, StartAppAd.AdMode.VIDEO);
        }
        assertEquals(2, calls.size());
        assertEquals(StartAppAd.AdMode.VIDEO, calls.get(0));
        ((AdEventListener) calls.get(1)).onReceiveAd(null);
        // Firing the stored listener's onReceiveAd is what calls showAd, so the marker appears
        // only after the ad has arrived.
        assertEquals("shown", calls.get(2));
    }

    @Test
    public void volleyQueueDeliversTaggedRequests() throws Exception {
        // A local server on a port the system picks (port 0) answers every path with "pong", so
        // the queue is tested without outside network access.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "pong".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        AppController controller = AppController.getInstance();
        try {
            // A one-element array, so the lambdas below can write the answer.
            final String[] answer = new String[1];
            // Success stores the body and failure stores "error …", so the wait ends either way
            // and a failure shows its cause in the assertion.
            StringRequest request = new StringRequest("http://127.0.0.1:" + server.getAddress().getPort() + "/",
                    response -> answer[0] = response, error -> answer[0] = "error " + error);
            controller.addToRequestQueue(request);
            // The queue works on its own threads, so the answer is polled for rather than read
            // straight after adding the request.
            TestSupport.waitFor(() -> answer[0] != null);
            assertEquals("pong", answer[0]);
            // addToRequestQueue tags each request with the fixed string "AppController".
            assertEquals("AppController", request.getTag());
            // Repeated calls return the same queue object, so the queue is built once and reused.
            assertSame(controller.getRequestQueue(), controller.getRequestQueue());
        } finally {
            // Stopping the queue and the server in finally keeps their threads from outliving the
            // test when an assertion fails.
            controller.getRequestQueue().stop();
            server.stop(0);
        }
    }

    /**
     * Only bounds are checked here. FILTER_CONFIGS has 24 entries, so every index from 0 to 23
     * passes, and the largest one used, 23 in group 7, must stay below the length.
     */
    @Test
    public void everyEffectGroupIndexNamesAFilter() {
        assertEquals(8, FilterUtils.EFFECT_NAMES.length);
        for (int[] group : Arrays.asList(FilterUtils.EFFECT_GROUP_0, FilterUtils.EFFECT_GROUP_1,
                FilterUtils.EFFECT_GROUP_2, FilterUtils.EFFECT_GROUP_3, FilterUtils.EFFECT_GROUP_4,
                FilterUtils.EFFECT_GROUP_5, FilterUtils.EFFECT_GROUP_6, FilterUtils.EFFECT_GROUP_7)) {
            for (int index : group) {
                assertTrue(index >= 0 && index < FilterUtils.FILTER_CONFIGS.length);
            }
        }
    }

    @Test
    public void stickerCategoriesAreTheSortedAssetFoldersAndTheirPathsOpen() throws Exception {
        // The expected list is the folder names read from the source asset directory, relative to
        // the working directory. File.list gives no set order, so the names are sorted, which
        // means getCategories must return sorted names.
        List<String> folders = new ArrayList<>(Arrays.asList(new File("src/main/assets/stickers").list()));
        Collections.sort(folders);
        ArrayList<String> categories = StickerLoader.getCategories(app);
        assertEquals(folders, categories);
        for (String category : categories) {
            // Every category must hold at least one sticker, and each path must sit under its own
            // folder. Each path must also open as an asset, so a listed name that is missing from
            // the packaged assets fails here.
            ArrayList<String> paths = StickerLoader.getStickers(category, app);
            assertFalse(paths.isEmpty());
            for (String path : paths) {
                assertTrue(path, path.startsWith("stickers/" + category + "/"));
                app.getAssets().open(path).close();
            }
        }
    }

    @Test
    public void albumFolderIsMadeAndGetsNewJpgsOrNullWhenBlocked() throws Exception {
        // The album folder must exist as a directory once this call returns.
        File dir = ImageFileSaver.getAlbumDirectory(app, AppController.appTitle);
        assertTrue(dir.isDirectory());
        // Two files made back to back must still have different names.
        File first = ImageFileSaver.createImageFile(app, AppController.appTitle);
        File second = ImageFileSaver.createImageFile(app, AppController.appTitle);
        assertNotEquals(first, second);
        for (File file : new File[]{first, second}) {
            assertEquals(dir, file.getParentFile());
            // Each file is created on disk empty, with a .jpg name, directly inside the album.
            assertTrue(file.getName(), file.isFile() && file.length() == 0 && file.getName().endsWith(".jpg"));
        }

        // a plain file where the album folder should be
        assertTrue(new File(dir.getParentFile(), "Blocked").createNewFile());
        // When a plain file sits where the "Blocked" album folder would go, no folder can be made
        // there, and createImageFile returns null instead of a file.
        assertNull(ImageFileSaver.createImageFile(app, "Blocked"));
    }

    @Test
    public void permissionHelperRunsAtOnceWhenHeldElseAsksTheSystem() {
        // A launched MainActivity serves as the activity the permission requests are made from.
        MainActivity activity = launcher();
        ShadowActivity shadow = shadowOf(activity);
        // Counts callback runs, held in an array so that the lambda can change it.
        final int[] granted = new int[1];
        AppConstants.PermissionCallback callback = () -> granted[0]++;

        // With CAMERA already held, the callback runs at once and no system request is made.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PermissionHelper.requestCameraPermission(activity, activity.getWindow().getDecorView(), "camera", callback);
        assertEquals(1, granted[0]);
        assertNull(shadow.getLastRequestedPermission());

        // Storage is not held, so the callback does not run. Both storage permissions are
        // requested together, write before read.
        PermissionHelper.requestStoragePermission(activity, activity.getWindow().getDecorView(), "storage", callback);
        assertEquals(1, granted[0]);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                shadow.getLastRequestedPermission().requestedPermissions);
        // Every listed permission must be held: CAMERA plus the missing write permission gives
        // false, while CAMERA alone gives true.
        assertFalse(PermissionHelper.hasPermissions(app, new String[]{Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}));
        assertTrue(PermissionHelper.hasPermissions(app, new String[]{Manifest.permission.CAMERA}));
    }

    @Test
    public void pagerItemWritesPositionBeforeInstantiate() {
        // instantiate stores position 3 in the new fragment's arguments, where the pager item can
        // read it back.
        Fragment fragment = FragmentPagerItem.of("page", StickerFragment.class).instantiate(app, 3);
        assertTrue(FragmentPagerItem.hasPosition(fragment.getArguments()));
        assertEquals(3, FragmentPagerItem.getPosition(fragment.getArguments()));

        // An empty bundle and a null one both report no position and read as position 0.
        for (Bundle args : new Bundle[]{new Bundle(), null}) {
            assertFalse(FragmentPagerItem.hasPosition(args));
            assertEquals(0, FragmentPagerItem.getPosition(args));
        }
    }
}
