/*
 * Records finger strokes into one Path and redraws it in red after each change.
 */
package com.apps.rdpl_apps_blue_kaktus.utilities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A surface the user draws on with a finger, over whatever background it is given.
 */
public class SignatureUtils extends View {

    /**
     * Uses stroke style only, so the path is drawn as lines rather than filled shapes.
     */
    private final Paint paint = new Paint();
    private final Path path = new Path();

    public SignatureUtils(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(5f);
    }

    public void clear() {
        // Empties the path and redraws, leaving only the background.
        path.reset();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each touch-down starts a new subpath, so separate strokes are not joined by a
                // line.
                path.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                path.lineTo(event.getX(), event.getY());
                break;
            default:
                // Any other action, such as a cancel or a second finger going down, is left
                // unhandled and draws nothing.
                return false;
        }
        invalidate();
        // Returning true on the down event is what makes the system send the move and up events
        // that follow.
        return true;
    }
}
