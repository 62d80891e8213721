// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: a stacked bar at position x
// whose segments are yVals.
package com.github.mikephil.charting.data;

public class BarEntry {
    private final float x;
    private final float[] yVals;

    public BarEntry(float x, float[] yVals) {
        this.x = x;
        this.yVals = yVals;
    }

    public float getX() {
        return x;
    }

    public float[] getYVals() {
        return yVals;
    }
}
