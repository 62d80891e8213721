// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: a value axis of a
// HorizontalBarChart (left axis drawn at the top, right axis at the bottom).
package com.github.mikephil.charting.components;

public class YAxis {
    private boolean enabled = true;
    private boolean drawTopYLabelEntry = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDrawTopYLabelEntry(boolean drawTopYLabelEntry) {
        this.drawTopYLabelEntry = drawTopYLabelEntry;
    }

    public boolean isDrawTopYLabelEntryEnabled() {
        return drawTopYLabelEntry;
    }
}
