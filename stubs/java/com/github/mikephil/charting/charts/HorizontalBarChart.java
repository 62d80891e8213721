// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: a horizontal bar chart
// drawing its BarData as stacked bars (x positions top to bottom, values left to right), the category labels of
// its XAxis, value labels of its enabled YAxes, its legend and its description. It does not zoom.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends View directly, unlike the library's HorizontalBarChart, which extends BarChart and
 * through it the library's Chart base, a ViewGroup, so none of the inherited chart methods exist
 * here.
 */
public class HorizontalBarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat valueFormat = new DecimalFormat("0.##");
    private BarData data;
    private boolean drawValueAboveBar = true;
    private boolean fitBars;
    private float phase = 1f;

    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BarData getData() {
        return data;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public void setDrawValueAboveBar(boolean drawValueAboveBar) {
        this.drawValueAboveBar = drawValueAboveBar;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * The argument is ignored here, while in the library this setter turns zooming by double tap
     * on or off.
     */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
        // this chart does not zoom
    }

    /**
     * The argument is ignored here, while in the library it chooses whether a pinch scales both
     * axes together or each axis on its own.
     */
    public void setPinchZoom(boolean enabled) {
        // this chart does not zoom
    }

    /** Pads the x range by half a bar at each end so that no bar is cut. */
    public void setFitBars(boolean fitBars) {
        this.fitBars = fitBars;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /** Grows the bars from zero to their values over the given milliseconds. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, whereas the library's chart draws its no-data text
        // in the middle of the view.
        if (data == null) return;
        float dp = getResources().getDisplayMetrics().density;
        float axisTextSize = 10 * dp;
        textPaint.setTextSize(axisTextSize);
        float lineHeight = textPaint.getFontSpacing();

        // ranges of the data: x positions and stacked values
        float dataXMin = Float.MAX_VALUE, dataXMax = -Float.MAX_VALUE, vMin = 0, vMax = 0;
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry e : set.getEntries()) {
                dataXMin = Math.min(dataXMin, e.getX());
                dataXMax = Math.max(dataXMax, e.getX());
                float pos = 0, neg = 0;
                for (float y : e.getYVals()) {
                    if (y >= 0) pos += y; else neg += y;
                }
                vMax = Math.max(vMax, pos);
                vMin = Math.min(vMin, neg);
            }
        }
        if (dataXMin > dataXMax) return;
        float half = fitBars ? data.getBarWidth() / 2 : 0;
        float xMin = xAxis.isAxisMinimumCustom() ? xAxis.getAxisMinimum() : dataXMin - half - xAxis.getSpaceMin();
        float xMax = Math.max(dataXMax + half, xMin + 1);
        if (vMax == vMin) vMax = vMin + 1;
        float step = niceStep((vMax - vMin) / 5);
        vMin = (float) Math.floor(vMin / step) * step;
        vMax = (float) Math.ceil(vMax / step) * step;

        // category labels and the width they need once rotated
        List<Float> labelXs = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        double angle = Math.toRadians(xAxis.getLabelRotationAngle());
        float labelWidth = 0;
        for (int x = (int) Math.ceil(xMin); x <= xMax; x++) {
            String label = xAxis.getValueFormatter() != null
                    ? xAxis.getValueFormatter().getFormattedValue(x) : valueFormat.format(x);
            labelXs.add((float) x);
            labels.add(label);
            labelWidth = Math.max(labelWidth, (float) (textPaint.measureText(label) * Math.abs(Math.cos(angle))
                    + lineHeight * Math.abs(Math.sin(angle))));
        }

        float pad = 8 * dp;
        boolean labelsLeft = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float left = pad + (labelsLeft ? labelWidth + pad : 0);
        float right = getWidth() - pad - (labelsLeft ? 0 : labelWidth + pad)
                - (axisLeft.isEnabled() || axisRight.isEnabled() ? textPaint.measureText(valueFormat.format(vMax)) / 2 : 0);
        float top = pad + (axisLeft.isEnabled() ? lineHeight : 0);
        boolean drawLegend = legend.isEnabled();
        String descriptionText = description.getText();
        boolean bottomLine = drawLegend || (descriptionText != null && !descriptionText.isEmpty());
        float bottom = getHeight() - pad - (axisRight.isEnabled() ? lineHeight : 0) - (bottomLine ? lineHeight + pad : 0);
        if (right <= left || bottom <= top) return;
        float pxPerX = (bottom - top) / (xMax - xMin);
        float pxPerV = (right - left) / (vMax - vMin);

        // value grid and the labels of the enabled value axes
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp / 2);
        paint.setColor(Color.LTGRAY);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (float v = vMin; v <= vMax + step / 2; v += step) {
            float px = left + (v - vMin) * pxPerV;
            canvas.drawLine(px, top, px, bottom, paint);
            String text = valueFormat.format(v);
            boolean last = v + step > vMax + step / 2;
            if (axisLeft.isEnabled() && (!last || axisLeft.isDrawTopYLabelEntryEnabled())) {
                canvas.drawText(text, px, top - textPaint.descent(), textPaint);
            }
            if (axisRight.isEnabled() && (!last || axisRight.isDrawTopYLabelEntryEnabled())) {
                canvas.drawText(text, px, bottom - textPaint.ascent(), textPaint);
            }
        }

        // category axis line and labels
        paint.setColor(Color.GRAY);
        if (xAxis.isDrawAxisLineEnabled()) {
            float px = labelsLeft ? left : right;
            canvas.drawLine(px, top, px, bottom, paint);
        }
        textPaint.setTextAlign(labelsLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (int i = 0; i < labels.size(); i++) {
            float py = top + (labelXs.get(i) - xMin) * pxPerX;
            float px = labelsLeft ? left - pad / 2 : right + pad / 2;
            canvas.save();
            canvas.rotate(xAxis.getLabelRotationAngle(), px, py);
            canvas.drawText(labels.get(i), px, py - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
            canvas.restore();
        }

        // stacked bars and their values
        paint.setStyle(Paint.Style.FILL);
        float zero = left + (0 - vMin) * pxPerV;
        for (BarDataSet set : data.getDataSets()) {
            List<Integer> colors = set.getColors();
            textPaint.setTextSize(set.getValueTextSize() * dp);
            textPaint.setColor(Color.BLACK);
            for (BarEntry e : set.getEntries()) {
                float cy = top + (e.getX() - xMin) * pxPerX;
                float barHalf = data.getBarWidth() / 2 * pxPerX;
                float pos = 0, neg = 0;
                float[] yVals = e.getYVals();
                for (int j = 0; j < yVals.length; j++) {
                    float from = yVals[j] >= 0 ? pos : neg;
                    float to = from + yVals[j];
                    if (yVals[j] >= 0) pos = to; else neg = to;
                    float x1 = zero + from * phase * pxPerV;
                    float x2 = zero + to * phase * pxPerV;
                    paint.setColor(colors.get(j % colors.size()));
                    canvas.drawRect(Math.min(x1, x2), cy - barHalf, Math.max(x1, x2), cy + barHalf, paint);
                    if (set.isDrawValuesEnabled()) {
                        String text = valueFormat.format(yVals[j]);
                        float ty = cy - (textPaint.descent() + textPaint.ascent()) / 2;
                        if (drawValueAboveBar) {
                            textPaint.setTextAlign(Paint.Align.LEFT);
                            canvas.drawText(text, Math.max(x1, x2) + dp * 2, ty, textPaint);
                        } else {
                            textPaint.setTextAlign(Paint.Align.CENTER);
                            canvas.drawText(text, (x1 + x2) / 2, ty, textPaint);
                        }
                    }
                }
            }
        }

        // legend at the bottom left, description at the bottom right
        textPaint.setTextSize(axisTextSize);
        textPaint.setColor(Color.DKGRAY);
        float baseline = getHeight() - pad - textPaint.descent();
        if (drawLegend) {
            List<LegendEntry> entries = legend.getCustom();
            if (entries == null) {
                entries = new ArrayList<>();
                // For a stacked data set the library lists one legend entry per stack colour,
                // named by the set's stack labels. This stub gives each data set a single entry in
                // its first colour under the set's label.
                for (BarDataSet set : data.getDataSets()) {
                    LegendEntry entry = new LegendEntry();
                    entry.label = set.getLabel();
                    entry.formColor = set.getColors().get(0);
                    entries.add(entry);
                }
            }
            textPaint.setTextAlign(Paint.Align.LEFT);
            float x = pad;
            float form = 8 * dp;
            float formTop = baseline + (textPaint.ascent() + textPaint.descent()) / 2 - form / 2;
            for (LegendEntry entry : entries) {
                paint.setColor(entry.formColor);
                canvas.drawRect(x, formTop, x + form, formTop + form, paint);
                x += form + dp * 4;
                String label = entry.label == null ? "" : entry.label;
                canvas.drawText(label, x, baseline, textPaint);
                x += textPaint.measureText(label) + pad * 2;
            }
        }
        if (descriptionText != null && !descriptionText.isEmpty()) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(descriptionText, getWidth() - pad, baseline, textPaint);
        }
    }

    private static float niceStep(float raw) {
        float magnitude = (float) Math.pow(10, Math.floor(Math.log10(raw)));
        for (float m : new float[]{1, 2, 5}) {
            if (m * magnitude >= raw) return m * magnitude;
        }
        return 10 * magnitude;
    }
}
