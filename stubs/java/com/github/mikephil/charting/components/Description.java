// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: the text a chart draws in
// its bottom right corner.
package com.github.mikephil.charting.components;

public class Description {
    private String text = "";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
