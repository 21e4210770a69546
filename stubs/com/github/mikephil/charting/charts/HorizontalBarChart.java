// Stand-in for the (unserved) chart library, written from its callers (Power_Activity,
// GroupSpinnerListener, MonthSpinnerListener, YearSpinnerListener): a chart of horizontal bars.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.Utils;

/**
 * The x axis runs upwards along the left side (right side unless its position is BOTTOM), one bar per
 * entry grows to the right from 0, and each bar carries its value label. The right axis labels
 * the values under the bars, the left axis above them.
 */
public class HorizontalBarChart extends BarLineChartBase<BarData> {

    public boolean scaleEnabled = true;
    public boolean highlightFullBarEnabled;

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        highlightFullBarEnabled = enabled;
    }

    @Override
    protected void drawChart(Canvas canvas, float width, float height, float pad, float gap) {
        int entryCount = 0;
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, vMin = 0f, vMax = 0f;
        if (data != null) {
            for (BarDataSet set : data.sets) {
                for (BarEntry entry : set.entries) {
                    entryCount++;
                    xMin = Math.min(xMin, entry.x);
                    xMax = Math.max(xMax, entry.x);
                    if (!Float.isNaN(entry.y) && !Float.isInfinite(entry.y)) {
                        vMin = Math.min(vMin, entry.y);
                        vMax = Math.max(vMax, entry.y);
                    }
                }
            }
        }
        if (entryCount == 0) {
            drawNoData(canvas, width, height);
            return;
        }
        if (xAxis.customAxisMin) {
            xMin = xAxis.axisMinimum;
        }
        if (xAxis.customAxisMax) {
            xMax = xAxis.axisMaximum;
        }
        vMax += (vMax - vMin) * 0.1f;
        if (vMax <= vMin) {
            vMax = vMin + 1f;
        }
        float textHeight = paint.descent() - paint.ascent();

        // x labels and the room they need beside the bars
        float[] xValues = Utils.axisValues(xMin, xMax, xAxis.labelCount, xAxis.forceLabelCount);
        String[] xLabels = new String[xValues.length];
        float xLabelWidth = 0f;
        for (int i = 0; i < xValues.length; i++) {
            xLabels[i] = label(xAxis.formatter, xValues[i]);
            xLabelWidth = Math.max(xLabelWidth, paint.measureText(xLabels[i]));
        }
        boolean xOnLeft = xAxis.position == XAxis.XAxisPosition.BOTTOM;

        // value labels at the bar ends
        float valueWidth = 0f;
        for (BarDataSet set : data.sets) {
            if (set.valueTextSize > 0f) {
                paint.setTextSize(set.valueTextSize);
                for (BarEntry entry : set.entries) {
                    valueWidth = Math.max(valueWidth, paint.measureText(label(set.formatter, entry.y)) + gap);
                }
            }
        }
        paint.setTextSize(10 * dp);

        boolean legendShown = false;
        if (legend.enabled) {
            for (BarDataSet set : data.sets) {
                legendShown |= set.label != null && set.label.length() > 0;
            }
        }
        float left = pad + (xOnLeft ? xLabelWidth + gap : 0f);
        float right = width - pad - (xOnLeft ? 0f : xLabelWidth + gap) - valueWidth;
        float top = pad + (axisLeft.enabled ? textHeight + Math.max(0f, axisLeft.yOffset) : 0f);
        float bottom = height - pad - (axisRight.enabled ? textHeight + Math.max(0f, axisRight.yOffset) : 0f)
                - (legendShown ? textHeight + gap : 0f);
        if (right <= left || bottom <= top) {
            return;
        }
        float half = data.barWidth / 2f;
        float xLo = xMin - half, xHi = xMax + half;
        if (xHi <= xLo) {
            xHi = xLo + 1f;
        }

        // value grid and labels
        float[] vValues = Utils.axisValues(vMin, vMax, 6, false);
        paint.setStrokeWidth(dp / 2);
        for (float v : vValues) {
            float px = left + (v - vMin) / (vMax - vMin) * (right - left);
            // The grid colour is fixed at light grey here, while the library's default grid colour
            // is grey.
            paint.setColor(Color.LTGRAY);
            canvas.drawLine(px, top, px, bottom, paint);
            paint.setTextAlign(Paint.Align.CENTER);
            if (axisRight.enabled) {
                paint.setColor(axisRight.textColor);
                canvas.drawText(label(axisRight.formatter, v), px, bottom + axisRight.yOffset - paint.ascent(), paint);
            }
            if (axisLeft.enabled) {
                paint.setColor(axisLeft.textColor);
                canvas.drawText(label(axisLeft.formatter, v), px, top - axisLeft.yOffset - paint.descent(), paint);
            }
        }

        // x axis line and labels
        paint.setColor(Color.GRAY);
        float axisX = xOnLeft ? left : right + valueWidth;
        canvas.drawLine(axisX, top, axisX, bottom, paint);
        paint.setColor(xAxis.textColor);
        paint.setTextAlign(xOnLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
        // Only labels and the axis line are drawn along x; the library's x axis also draws grid
        // lines by default.
        for (int i = 0; i < xValues.length; i++) {
            float py = bottom - (xValues[i] - xLo) / (xHi - xLo) * (bottom - top);
            canvas.drawText(xLabels[i], xOnLeft ? left - gap : axisX + gap, py + textHeight / 3f, paint);
        }

        // bars and their values
        float zero = left + (0f - vMin) / (vMax - vMin) * (right - left);
        for (BarDataSet set : data.sets) {
            for (int i = 0; i < set.entries.size(); i++) {
                BarEntry entry = set.entries.get(i);
                if (Float.isNaN(entry.y) || Float.isInfinite(entry.y)) {
                    continue;
                }
                float barTop = bottom - (entry.x + half - xLo) / (xHi - xLo) * (bottom - top);
                float barBottom = bottom - (entry.x - half - xLo) / (xHi - xLo) * (bottom - top);
                float end = left + (entry.y - vMin) / (vMax - vMin) * (right - left);
                paint.setColor(set.colors.isEmpty() ? Color.GRAY : set.colors.get(i % set.colors.size()));
                canvas.drawRect(Math.min(zero, end), barTop, Math.max(zero, end), barBottom, paint);
                drawValue(canvas, set, i, Paint.Align.LEFT, Math.max(zero, end) + gap, (barTop + barBottom) / 2f, true);
            }
        }

        if (legendShown) {
            drawLegend(canvas, data.sets, pad, height - pad - paint.descent(), textHeight, gap);
        }
    }
}
