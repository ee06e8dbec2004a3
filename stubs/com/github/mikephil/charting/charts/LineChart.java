/*
 * Stand-in for MPAndroidChart's LineChart (com.github.PhilJay:MPAndroidChart, which no registry
 * here serves): a view that keeps the settings the app gives it (offsets, axes, legend,
 * description, touch) and draws the chart's frame. No data set is handed to it by the app.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

/**
 * Keeps the settings the app applies and, in onDraw, draws only the x and right y axis lines
 * inside the extra offsets, where the library's chart, given no data, shows its no-data text
 * instead.
 */
public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final float[] extraOffsets = new float[4];
    private boolean touchEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private boolean drawGridBackground;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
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

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setExtraLeftOffset(float offset) {
        extraOffsets[0] = offset;
    }

    public void setExtraTopOffset(float offset) {
        extraOffsets[1] = offset;
    }

    public void setExtraRightOffset(float offset) {
        extraOffsets[2] = offset;
    }

    public void setExtraBottomOffset(float offset) {
        extraOffsets[3] = offset;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = extraOffsets[0];
        float bottom = getHeight() - extraOffsets[3];
        float right = getWidth() - extraOffsets[2];
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            // Axis lines take the axis text colour here, whereas the library colours them with the
            // axis line colour.
            paint.setColor(xAxis.getTextColor());
            canvas.drawLine(left, bottom, right, bottom, paint);
        }
        if (axisRight.isEnabled() && axisRight.isDrawAxisLineEnabled()) {
            paint.setColor(axisRight.getTextColor());
            canvas.drawLine(right, extraOffsets[1], right, bottom, paint);
        }
    }
}
