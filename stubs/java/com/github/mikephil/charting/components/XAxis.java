// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: the category axis of a
// HorizontalBarChart, holding the settings the app gives it.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

public class XAxis {
    /**
     * Has only TOP and BOTTOM, while the library also offers BOTH_SIDED, TOP_INSIDE and
     * BOTTOM_INSIDE.
     */
    public enum XAxisPosition { TOP, BOTTOM }

    private float labelRotationAngle;
    private float axisMinimum;
    private boolean customAxisMinimum;
    private float spaceMin;
    private IndexAxisValueFormatter valueFormatter;
    private XAxisPosition position = XAxisPosition.TOP;
    private boolean drawAxisLine = true;

    public float getLabelRotationAngle() {
        return labelRotationAngle;
    }

    public void setLabelRotationAngle(float labelRotationAngle) {
        this.labelRotationAngle = labelRotationAngle;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMinimum(float axisMinimum) {
        this.axisMinimum = axisMinimum;
        customAxisMinimum = true;
    }

    /** Whether setAxisMinimum fixed the minimum; otherwise it follows the data, less spaceMin. */
    public boolean isAxisMinimumCustom() {
        return customAxisMinimum;
    }

    public float getSpaceMin() {
        return spaceMin;
    }

    public void setSpaceMin(float spaceMin) {
        this.spaceMin = spaceMin;
    }

    public IndexAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    /**
     * Accepts only an IndexAxisValueFormatter, where the library's setter takes any axis value
     * formatter.
     */
    public void setValueFormatter(IndexAxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setDrawAxisLine(boolean drawAxisLine) {
        this.drawAxisLine = drawAxisLine;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }
}
