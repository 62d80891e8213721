// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: names axis positions 0, 1, 2...
// by the labels given, in order; other positions get no label.
package com.github.mikephil.charting.formatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class IndexAxisValueFormatter {
    private final List<String> values;

    public IndexAxisValueFormatter(Collection<String> values) {
        this.values = new ArrayList<>(values);
    }

    public String getFormattedValue(float value) {
        int index = Math.round(value);
        if (index < 0 || index >= values.size() || index != value) return "";
        return values.get(index);
    }
}
