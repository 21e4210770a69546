// Stand-in for the (unserved) chart library, written from its callers (Power_Activity): a chart
// of lines.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Utils;

/**
 * Each set of the data is a polyline through its points (circles on them unless drawCircles is false,
 * value labels when their size is above 0). The x axis labels run along the bottom when its
 * position is BOTTOM, else along the top; the left and right axes label the values on their sides.
 */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawChart(Canvas canvas, float width, float height, float pad, float gap) {
        if (data == null || data.sets.isEmpty() || data.yMin > data.yMax) {
            drawNoData(canvas, width, height);
            return;
        }
        float xMin = xAxis.customAxisMin ? xAxis.axisMinimum : data.xMin;
        float xMax = xAxis.customAxisMax ? xAxis.axisMaximum : data.xMax;
        if (xMax <= xMin) {
            xMax = xMin + 1f;
        }
        float space = (data.yMax - data.yMin) * 0.1f;
        float yMin = data.yMin - space, yMax = data.yMax + space;
        if (yMax <= yMin) {
            yMin -= 1f;
            yMax += 1f;
        }
        float textHeight = paint.descent() - paint.ascent();

        float[] yValues = Utils.axisValues(yMin, yMax, 6, false);
        float leftWidth = 0f, rightWidth = 0f;
        for (float v : yValues) {
            leftWidth = Math.max(leftWidth, paint.measureText(label(axisLeft.formatter, v)));
            rightWidth = Math.max(rightWidth, paint.measureText(label(axisRight.formatter, v)));
        }
        boolean xAtBottom = xAxis.position == XAxis.XAxisPosition.BOTTOM;
        float left = pad + (axisLeft.enabled ? leftWidth + gap : 0f);
        float right = width - pad - (axisRight.enabled ? rightWidth + gap : 0f);
        float top = pad + (xAtBottom ? textHeight / 2f : textHeight + gap);
        float bottom = height - pad - (xAtBottom ? textHeight + gap : textHeight / 2f);
        if (right <= left || bottom <= top) {
            return;
        }

        // value grid and labels
        paint.setStrokeWidth(dp / 2);
        for (float v : yValues) {
            float py = bottom - (v - yMin) / (yMax - yMin) * (bottom - top);
            paint.setColor(Color.LTGRAY);
            canvas.drawLine(left, py, right, py, paint);
            if (axisLeft.enabled) {
                paint.setColor(axisLeft.textColor);
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(label(axisLeft.formatter, v), left - gap, py + textHeight / 3f, paint);
            }
            if (axisRight.enabled) {
                paint.setColor(axisRight.textColor);
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(label(axisRight.formatter, v), right + gap, py + textHeight / 3f, paint);
            }
        }

        // x axis line and labels
        float axisY = xAtBottom ? bottom : top;
        paint.setColor(Color.GRAY);
        canvas.drawLine(left, axisY, right, axisY, paint);
        paint.setColor(xAxis.textColor);
        paint.setTextAlign(Paint.Align.CENTER);
        // Only labels are drawn along x, with no vertical grid lines, while the library's x axis
        // draws grid lines by default.
        for (float v : Utils.axisValues(xMin, xMax, xAxis.labelCount, xAxis.forceLabelCount)) {
            float px = left + (v - xMin) / (xMax - xMin) * (right - left);
            canvas.drawText(label(xAxis.formatter, v), px,
                    xAtBottom ? bottom + gap - paint.ascent() : top - gap - paint.descent(), paint);
        }

        // lines, circles and values
        for (LineDataSet set : data.sets) {
            int color = set.colors.isEmpty() ? Color.GRAY : set.colors.get(0);
            Path path = new Path();
            boolean started = false;
            for (Entry entry : set.entries) {
                if (Float.isNaN(entry.y) || Float.isInfinite(entry.y)) {
                    continue;
                }
                float px = left + (entry.x - xMin) / (xMax - xMin) * (right - left);
                float py = bottom - (entry.y - yMin) / (yMax - yMin) * (bottom - top);
                if (started) {
                    path.lineTo(px, py);
                } else {
                    path.moveTo(px, py);
                    started = true;
                }
            }
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            // Lines are always 1dp wide here, while the library's default line width is 2.5dp.
            paint.setStrokeWidth(dp);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < set.entries.size(); i++) {
                Entry entry = set.entries.get(i);
                if (Float.isNaN(entry.y) || Float.isInfinite(entry.y)) {
                    continue;
                }
                float px = left + (entry.x - xMin) / (xMax - xMin) * (right - left);
                float py = bottom - (entry.y - yMin) / (yMax - yMin) * (bottom - top);
                // A filled dot in the line's colour, without the hole the library's circles get by
                // default.
                if (set.drawCircles) {
                    paint.setColor(color);
                    canvas.drawCircle(px, py, 3 * dp, paint);
                }
                drawValue(canvas, set, i, Paint.Align.CENTER, px, py - gap, false);
            }
        }

        if (legend.enabled) {
            drawLegend(canvas, data.sets, left, height - paint.descent(), textHeight, gap);
        }
    }
}
