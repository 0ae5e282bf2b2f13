/*
 * Shows a full-screen sticker picker with eight tab pages, each a StickerFragment, under a
 * SmartTabLayout strip whose tabs are built by hand from icons and FramesActivity.stickerTitles.
 * onCreate attaches the ad banner and then calls initTabs before setupViewPager. That order
 * matters because setupViewPager uses the viewPager and viewPagerTab fields that initTabs looks
 * up. Tapping a tab logs an analytics event and asks AdsHelper to show a StartApp ad.
 * returnResult, the StickerResultListener callback, returns a string to the caller under result
 * code 101 and closes the activity.
 */
package com.draronor.hd.roseflowerhdphotoframes.vq2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mopub.mobileads.MoPubView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.draronor.adsconfig.AdsHelper;
import com.draronor.adsconfig.AnalyticsHelper;
import com.draronor.hd.roseflowerhdphotoframes.vq2.R;
import com.draronor.hd.roseflowerhdphotoframes.vq2.listener.StickerResultListener;
import com.draronor.hd.roseflowerhdphotoframes.vq2.textsticker.StickerFragment;
import com.startapp.android.publish.adsCommon.StartAppAd;

public class StickerActivity extends AppCompatActivity implements StickerResultListener {

    /**
     * Banner created in onCreate and destroyed in onDestroy, so onDestroy relies on onCreate
     * having set it.
     */
    private MoPubView mopubView;
    /**
     * A single StartAppAd instance is reused for every tab tap, in either OFFERWALL or FULLPAGE
     * mode.
     */
    private StartAppAd startAppAd;
    private ViewPager viewPager;
    private SmartTabLayout viewPagerTab;
    /**
     * Taken from the tab strip's context and used by the tab provider to inflate every tab view.
     */
    private LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_sticker);

        // Hides the status bar for this window so the picker uses the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        startAppAd = new StartAppAd(this);

        // The ad container starts hidden, before the banner is attached to it by
        // createMoPubBanner.
        RelativeLayout mopubAdsView = (RelativeLayout) findViewById(R.id.relads);
        mopubAdsView.setVisibility(View.GONE);

        mopubView = AdsHelper.getInstance(getApplicationContext()).createMoPubBanner(mopubAdsView);

        // initTabs must run first: setupViewPager dereferences viewPager and viewPagerTab, which
        // would still be null otherwise.
        initTabs();
        setupViewPager();
    }

    @Override
    protected void onDestroy() {
        // Releases the banner before the activity itself is torn down.
        mopubView.destroy();
        super.onDestroy();
    }

    private void initTabs() {
        FrameLayout container = (FrameLayout) findViewById(R.id.tab);
        // Inflated with attachToRoot false, so the container's layout params are applied, and then
        // added by hand; the view lookups below run after it is in the view tree.
        View view = LayoutInflater.from(this).inflate(R.layout.demo_custom_tab_icons, container, false);
        container.addView(view);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertab);
        inflater = LayoutInflater.from(viewPagerTab.getContext());
        // Called once per adapter page; the position picks both the icon and the title, and
        // positions outside 0 to 7 get the bare layout with no icon or text.
        viewPagerTab.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                View tab = inflater.inflate(R.layout.custom_tab_icon, container, false);
                ImageView icon = (ImageView) tab.findViewById(R.id.imageView);
                TextView title = (TextView) tab.findViewById(R.id.textView);

                // Position n gets drawable s_icon_(n+1) and title stickerTitles.get(n); for
                // example position 2 shows s_icon_3 with stickerTitles.get(2), so that list needs
                // an entry for every page shown.
                switch (position) {
                    case 0:
                        icon.setImageDrawable(getResources().getDrawable(R.drawable.s_icon_1));
                        title.setText(FramesActivity.stickerTitles.get(position));
                        break;
                    case 1:
                        icon.setImageDrawable(getResources().getDrawable(R.drawable.s_icon_2));
                        title.setText(FramesActivity.stickerTitles.get(position));
                        break;
                    case 2:
                        icon.setImageDrawable(getResources().getDrawable(R.drawable.s_icon_3));
                        title.setText(FramesActivity.stickerTitles.get(position));
                        break;
                    case 3:
                        icon.setImageDrawable(getResources().getDrawable(R.drawable.s_icon_4));
                        title.setText(FramesActivity.stickerTitles.get(position));
                        break;
                    case 4:
                        icon.setImageDrawable(getResources().getDrawable(R.drawable.s_icon_5));
                        title.setText(FramesActivity.stickerTitles.get(position));
                        break;
                    case 5:
                        icon.setImageDrawable(getResources().getDrawable(R.drawable.s_icon_6));
                        title.setText(FramesActivity.stickerTitles.get(position));
                        break;
                    case 6:
                        icon.setImageDrawable(getResources().getDrawable(R.drawable.s_icon_7));
                        title.setText(FramesActivity.stickerTitles.get(position));
                        break;
                    case 7:
                        icon.setImageDrawable(getResources().getDrawable(R.drawable.s_icon_8));
                        title.setText(FramesActivity.stickerTitles.get(position));
                        break;
                }
                return tab;
            }
        });

        // Even tabs show an OFFERWALL ad and odd tabs a FULLPAGE ad; the logged text is the fully
        // qualified class name with the tab's title appended with no separator, so tab 3 logs the
        // name followed directly by stickerTitles.get(3) and shows FULLPAGE.
        viewPagerTab.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int tab) {
                switch (tab) {
                    case 0:
                        AnalyticsHelper.getInstance(getApplicationContext())
                                .logSelectContent(StickerActivity.this.getClass().getName() + FramesActivity.stickerTitles.get(0));
                        AdsHelper.getInstance(getApplicationContext()).showAdByMode(startAppAd, StartAppAd.AdMode.OFFERWALL);
                        break;
                    case 1:
                        AnalyticsHelper.getInstance(getApplicationContext())
                                .logSelectContent(StickerActivity.this.getClass().getName() + FramesActivity.stickerTitles.get(1));
                        AdsHelper.getInstance(getApplicationContext()).showAdByMode(startAppAd, StartAppAd.AdMode.FULLPAGE);
                        break;
                    case 2:
                        AnalyticsHelper.getInstance(getApplicationContext())
                                .logSelectContent(StickerActivity.this.getClass().getName() + FramesActivity.stickerTitles.get(2));
                        AdsHelper.getInstance(getApplicationContext()).showAdByMode(startAppAd, StartAppAd.AdMode.OFFERWALL);
                        break;
                    case 3:
                        AnalyticsHelper.getInstance(getApplicationContext())
                                .logSelectContent(StickerActivity.this.getClass().getName() + FramesActivity.stickerTitles.get(3));
                        AdsHelper.getInstance(getApplicationContext()).showAdByMode(startAppAd, StartAppAd.AdMode.FULLPAGE);
                        break;
                    case 4:
                        AnalyticsHelper.getInstance(getApplicationContext())
                                .logSelectContent(StickerActivity.this.getClass().getName() + FramesActivity.stickerTitles.get(4));
                        AdsHelper.getInstance(getApplicationContext()).showAdByMode(startAppAd, StartAppAd.AdMode.OFFERWALL);
                        break;
                    case 5:
                        AnalyticsHelper.getInstance(getApplicationContext())
                                .logSelectContent(StickerActivity.this.getClass().getName() + FramesActivity.stickerTitles.get(5));
                        AdsHelper.getInstance(getApplicationContext()).showAdByMode(startAppAd, StartAppAd.AdMode.FULLPAGE);
                        break;
                    case 6:
                        AnalyticsHelper.getInstance(getApplicationContext())
                                .logSelectContent(StickerActivity.this.getClass().getName() + FramesActivity.stickerTitles.get(6));
                        AdsHelper.getInstance(getApplicationContext()).showAdByMode(startAppAd, StartAppAd.AdMode.OFFERWALL);
                        break;
                    case 7:
                        AnalyticsHelper.getInstance(getApplicationContext())
                                .logSelectContent(StickerActivity.this.getClass().getName() + FramesActivity.stickerTitles.get(7));
                        AdsHelper.getInstance(getApplicationContext()).showAdByMode(startAppAd, StartAppAd.AdMode.FULLPAGE);
                        break;
                    // Any index beyond 7 is logged and handled exactly like tab 0.
                    default:
                        AnalyticsHelper.getInstance(getApplicationContext())
                                .logSelectContent(StickerActivity.this.getClass().getName() + FramesActivity.stickerTitles.get(0));
                        AdsHelper.getInstance(getApplicationContext()).showAdByMode(startAppAd, StartAppAd.AdMode.OFFERWALL);
                        break;
                }
            }
        });
    }

    private void setupViewPager() {
        // Eight pages, matching the eight cases in the tab provider and click listener; adding a
        // page needs a new case in both.
        FragmentPagerItems pagerItems = new FragmentPagerItems(this);

        // All items share the same title and class and carry no arguments; the tab text comes from
        // the custom tab view, not from this title.
        pagerItems.add(FragmentPagerItem.of("Fragment_Sticker", StickerFragment.class));
        pagerItems.add(FragmentPagerItem.of("Fragment_Sticker", StickerFragment.class));
        pagerItems.add(FragmentPagerItem.of("Fragment_Sticker", StickerFragment.class));
        pagerItems.add(FragmentPagerItem.of("Fragment_Sticker", StickerFragment.class));
        pagerItems.add(FragmentPagerItem.of("Fragment_Sticker", StickerFragment.class));
        pagerItems.add(FragmentPagerItem.of("Fragment_Sticker", StickerFragment.class));
        pagerItems.add(FragmentPagerItem.of("Fragment_Sticker", StickerFragment.class));
        pagerItems.add(FragmentPagerItem.of("Fragment_Sticker", StickerFragment.class));

        // The adapter is set before setViewPager because the strip builds one tab per adapter page
        // when it is attached.
        viewPager.setAdapter(new FragmentPagerItemAdapter(getSupportFragmentManager(), pagerItems));
        viewPagerTab.setViewPager(viewPager);
    }

    @Override
    public void returnResult(String result) {
        // Result code 101 is a custom value rather than RESULT_OK, so the caller must check for
        // 101 and read the "result" extra.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("result", result);
        setResult(101, returnIntent);
        finish();
    }
}
