package com.draronor.hd.roseflowerhdphotoframes.vq2.views;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * An EditText that tells its listener when back is pressed while it has the keyboard; the
 * keyboard still closes as usual.
 */
public class BackAwareEditText extends AppCompatEditText {

    private BackPressedListener backPressedListener;

    public BackAwareEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackPressedListener(BackPressedListener listener) {
        backPressedListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only ACTION_UP fires the listener, so one press calls it once rather than for both DOWN
        // and UP.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && backPressedListener != null) {
            backPressedListener.onBackPressed();
        }
        // Returning super's result instead of true still lets the keyboard close on back.
        return super.onKeyPreIme(keyCode, event);
    }

    public interface BackPressedListener {
        void onBackPressed();
    }
}
