// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: a chart's legend; custom
// entries replace the ones drawn from the data sets.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class Legend {
    private boolean enabled = true;
    private List<LegendEntry> custom;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCustom(List<LegendEntry> entries) {
        custom = new ArrayList<>(entries);
    }

    public List<LegendEntry> getCustom() {
        return custom;
    }
}
