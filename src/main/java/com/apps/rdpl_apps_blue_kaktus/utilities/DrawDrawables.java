/*
 * Configures a GradientDrawable from colours in its constructor, producing a filled oval, an
 * outlined oval, or a rectangle with per-corner radii.
 */
package com.apps.rdpl_apps_blue_kaktus.utilities;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

public class DrawDrawables extends GradientDrawable {

    public DrawDrawables(int color, int strokeColor) {
        setColor(color);
        setShape(GradientDrawable.OVAL);
    }


    /**
     * Draws only a 2-pixel ring with no fill colour; a strokeColor of 0 makes the ring use color
     * instead.
     */
    public DrawDrawables(int color, int strokeColor, int radios) {
        setShape(GradientDrawable.OVAL);
        if (strokeColor != 0) {
            setStroke(2, strokeColor);
            setCornerRadius(radios);
        } else {
            setStroke(2, color);
            setCornerRadius(radios);
        }

    }

    /**
     * A strokeColor of 0 gives a border in color and a white fill; radios follows the
     * setCornerRadii layout of two values per corner.
     */
    public DrawDrawables(int color, int stroke, int strokeColor, float[] radios) {
        setShape(GradientDrawable.RECTANGLE);
        if (strokeColor != 0) {
            setStroke(stroke, strokeColor);
            setColor(color);
            setCornerRadii(radios);
        } else {
            setStroke(stroke, color);
            setColor(Color.WHITE);
            setCornerRadii(radios);
        }
    }
}
