/*
 * Draws a line chart of speed samples, scaled so that the largest sample reaches the top of the
 * plot area, with a floor of 1 for that scale. setData stores a new list and invalidates the view.
 * onDraw then works out the layout again from the view size, padding and label font metrics. The
 * list is drawn in reverse order, so its last element appears at the left edge. The chart has four
 * horizontal grid lines, a connected path, one dot per sample and a label for the scale maximum.
 * An empty list draws only a placeholder text.
 */
package de.blinkt.openvpn.fragments.speedtest;

import app.shared.FontPreferences;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import theme.ThemeUtils;

import kotlin.collections.EmptyList;


import io.securevpn.android.R;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class SpeedHistoryChartView extends View {
    private final Paint linePaint;
    private final Paint dotPaint;
    private final Paint gridPaint;
    private final Paint labelPaint;
    /**
     * Holds the exact list passed to setData. It starts as EmptyList.INSTANCE, so onDraw shows the
     * placeholder until data arrives.
     */
    private List<Double> samples;

    public SpeedHistoryChartView(Context context) {
        // Mask 6 sets bits 2 and 4, so both the attribute set and the style attribute fall back to
        // null and 0.
        this(context, null, 0, 6, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public SpeedHistoryChartView(Context context, AttributeSet attributeSet) {
        // Mask 4 defaults only the style attribute to 0 and keeps the given attribute set.
        this(context, attributeSet, 0, 4, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    // Bits in mask select the default value for the attribute set (2) and the style attribute (4).
    public SpeedHistoryChartView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultsMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public SpeedHistoryChartView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        this.samples = (List) EmptyList.INSTANCE;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, and all four paints use it.
        Paint paint = new Paint(1);
        paint.setColor(ThemeUtils.themeColor(context));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4.0f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        this.linePaint = paint;
        Paint paint2 = new Paint(1);
        paint2.setColor(ThemeUtils.themeColor(context));
        paint2.setStyle(Paint.Style.FILL);
        this.dotPaint = paint2;
        Paint paint3 = new Paint(1);
        paint3.setColor(Color.parseColor("#33999999"));
        paint3.setStyle(Paint.Style.STROKE);
        paint3.setStrokeWidth(1.0f);
        this.gridPaint = paint3;
        Paint paint4 = new Paint(1);
        paint4.setColor(context.getColor(R.color.textSecondary));
        paint4.setTextSize(24.0f * FontPreferences.getScaleFactor(context));
        paint4.setTypeface(FontPreferences.getTypeface(context));
        this.labelPaint = paint4;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        Paint.FontMetrics fontMetrics = this.labelPaint.getFontMetrics();
        float ascent = fontMetrics.ascent;
        // The label line height is descent minus ascent. Ascent is negative, so, for example,
        // ascent -22 and descent 6 give 28.
        float textHeight = fontMetrics.descent - ascent;
        float paddingLeft = getPaddingLeft() + 2.0f;
        float paddingRight = getPaddingRight() + 2.0f;
        // Reserves one label line plus 8 px above the plot area. With zero top padding and a text
        // height of 28, the plot starts at y = 36.
        float chartTop = getPaddingTop() + textHeight + 8.0f;
        float bottomInset = getPaddingBottom() + 6.0f;
        float chartWidth = (width - paddingLeft) - paddingRight;
        float chartHeight = (height - chartTop) - bottomInset;
        // Subtracting the negative ascent puts the top of the label text at the top padding. With
        // ascent -22, the baseline is at 22.
        float labelBaseline = getPaddingTop() - ascent;
        if (this.samples.isEmpty()) {
            canvas.drawText("No history yet", paddingLeft, height / 2, this.labelPaint);
            return;
        }
        Double maxOrNull = CollectionsKt.maxOrNull((Iterable<Double>) this.samples);
        // The scale never drops below 1, which avoids division by zero. It also stops tiny values
        // from filling the chart: samples that are all 0.4 plot 60% of the way down.
        double max = Math.max(1.0d, maxOrNull != null ? maxOrNull.doubleValue() : 1.0d);
        for (int i = 0; i < 4; i++) {
            // For i = 0..3, dividing by 3 places lines at the top, at one third, at two thirds and
            // at the bottom of the plot.
            float gridY = ((chartHeight * i) / 3) + chartTop;
            canvas.drawLine(paddingLeft, gridY, width - paddingRight, gridY, this.gridPaint);
        }
        int size = this.samples.size();
        Path path = new Path();
        // The samples are plotted in reverse order.
        Iterable<Double> sampleIterable = (Iterable) this.samples;
        List reversed;
        // Lists with at most one element are copied without reversing, because reversing would
        // change nothing.
        if (sampleIterable instanceof Collection && ((Collection) sampleIterable).size() <= 1) {
            reversed = CollectionsKt.toList(sampleIterable);
        } else {
            reversed = CollectionsKt.toMutableList(sampleIterable);
            Collections.reverse(reversed);
        }
        Iterator lineIterator = reversed.iterator();
        int index = 0;
        while (lineIterator.hasNext()) {
            int next = index + 1;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            double doubleValue = ((Number) lineIterator.next()).doubleValue();
            // Points are spread evenly across the width. With 5 samples and a width of 400, x
            // offsets are 0, 100, 200, 300 and 400. A single sample is centred, which avoids
            // dividing by zero.
            float x = paddingLeft + (size == 1 ? chartWidth / 2 : (chartWidth * index) / (size - 1));
            float fraction = RangesKt.coerceIn(1.0f - ((float) (doubleValue / max)), 0.0f, 1.0f);
            // A value equal to max lands on chartTop and 0 lands on the bottom. With max 50 and a
            // value of 25, the fraction is 0.5, so the point sits mid-plot.
            float y = (fraction * chartHeight) + chartTop;
            // The first point starts the path, and each later point adds a segment.
            if (index == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            index = next;
        }
        canvas.drawPath(path, this.linePaint);
        // Dots are drawn in a second pass after the path, so they sit on top of the line. They use
        // the same x and y formulas, which keeps them on the vertices.
        Iterator dotIterator = reversed.iterator();
        int dotIndex = 0;
        while (dotIterator.hasNext()) {
            double dotValue = ((Number) dotIterator.next()).doubleValue();
            int nextDot = dotIndex + 1;
            if (dotIndex < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            float dotX = paddingLeft + (size == 1 ? chartWidth / 2 : (chartWidth * dotIndex) / (size - 1));
            float dotFraction = RangesKt.coerceIn(1.0f - ((float) (dotValue / max)), 0.0f, 1.0f);
            canvas.drawCircle(dotX, (dotFraction * chartHeight) + chartTop, 5.0f, this.dotPaint);
            dotIndex = nextDot;
        }
        String string = "%.0f Mbps";
        // The label shows the scale maximum rounded to a whole number. When every sample is below
        // 1, the floor gives "1 Mbps".
        canvas.drawText(String.format(string, Arrays.copyOf(new Object[]{Double.valueOf(max)}, 1)), paddingLeft, labelBaseline, this.labelPaint);
    }

    /**
     * Keeps a reference rather than a copy, so later changes to the caller's list show up on the
     * next redraw. invalidate() schedules that redraw.
     */
    public final void setData(List<Double> downloadMbpsSamples) {
        Intrinsics.checkNotNullParameter(downloadMbpsSamples, "downloadMbpsSamples");
        this.samples = downloadMbpsSamples;
        invalidate();
    }
}
