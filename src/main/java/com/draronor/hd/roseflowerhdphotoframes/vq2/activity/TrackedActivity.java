/*
 * Base activity that logs each lifecycle callback to AnalyticsHelper as the runtime class name
 * followed by a fixed event label. Subclasses therefore report under their own names. Most
 * callbacks also replay the activityexit/activity transition pair.
 */
package com.draronor.hd.roseflowerhdphotoframes.vq2.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.draronor.adsconfig.AnalyticsHelper;
import com.draronor.hd.roseflowerhdphotoframes.vq2.R;

public class TrackedActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because getClass() is the runtime class, a ViewAlbumActivity logs its own fully
        // qualified name followed by " onCreate method Event".
        AnalyticsHelper.getInstance(getApplicationContext())
                .logSelectContent(getClass().getName() + " onCreate method Event");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.getInstance(getApplicationContext())
                .logSelectContent(getClass().getName() + " onPause method Event");
        // The transition pair is applied in onPause, onStart, onRestart, onStop and onDestroy, but
        // not in onCreate or onResume.
        overridePendingTransition(R.anim.activityexit, R.anim.activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.getInstance(getApplicationContext())
                .logSelectContent(getClass().getName() + " onResume method Event");
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsHelper.getInstance(getApplicationContext())
                .logSelectContent(getClass().getName() + " onStart method Event");
        overridePendingTransition(R.anim.activityexit, R.anim.activity);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AnalyticsHelper.getInstance(getApplicationContext())
                .logSelectContent(getClass().getName() + " onRestart method Event");
        overridePendingTransition(R.anim.activityexit, R.anim.activity);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsHelper.getInstance(getApplicationContext())
                .logSelectContent(getClass().getName() + " onStop method Event");
        overridePendingTransition(R.anim.activityexit, R.anim.activity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AnalyticsHelper.getInstance(getApplicationContext())
                .logSelectContent(getClass().getName() + " onDestroy method Event");
        overridePendingTransition(R.anim.activityexit, R.anim.activity);
    }
}
