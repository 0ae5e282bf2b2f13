// Working replacement for the DiscreteSeekBar library: the platform SeekBar with a minimum and the library's listener.
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class DiscreteSeekBar extends SeekBar {

    /** Progress listener (OnProgressChangeListener). */
    public interface c {
        void a(DiscreteSeekBar seekBar, int value, boolean fromUser);

        /** Tracking starts. */
        void a(DiscreteSeekBar seekBar);

        /** Tracking stops. */
        void b(DiscreteSeekBar seekBar);
    }

    private int min;

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The platform bar keeps a minimum from API 26; before that the listener bridge holds the bar at it. */
    @Override
    public synchronized void setMin(int min) {
        this.min = min;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            super.setMin(min);
        }
    }

    public void setOnProgressChangeListener(final c listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Below API 26 the bar still starts at 0 and low values snap back unreported; the
                // library's range starts at min.
                if (progress < min) {
                    setProgress(min);
                    return;
                }
                listener.a(DiscreteSeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.a(DiscreteSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.b(DiscreteSeekBar.this);
            }
        });
    }
}
