/*
 * Scales the whole view, not just its drawable, between 1x and 4x with a pinch. Once a second
 * finger lands, the base view's press is cancelled so the pinch never counts as a tap.
 */
package com.apps.rdpl_apps_blue_kaktus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView the user zooms with two fingers (1x to 4x). A tap still reaches its click listener.
 */
public class TouchImageView extends AppCompatImageView {

    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;
    private boolean pinched;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The new scale is clamped to that range: 3.5 with a factor of 1.5 gives 5.25,
                // held at 4, and 1 with 0.8 gives 0.8, held at 1.
                scale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), 4f));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Each new gesture clears the pinch flag.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            pinched = false;
        }
        if (scaleDetector.isInProgress() || event.getPointerCount() > 1) {
            if (!pinched) {
                pinched = true;
                // On the first multi-finger event, a cancelled copy goes once to the base view, so
                // any press it had begun ends without a click.
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
            return true;
        }
        // After a pinch, events are swallowed until the next down event, even once one finger is
        // lifted.
        if (pinched) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
