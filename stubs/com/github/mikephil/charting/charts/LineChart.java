// Stand-in for the (unserved) chart library, written from its callers (Power_Activity): a chart
// of lines.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;

import f.e.a.a.d.h_2;
import f.e.a.a.d.i_2;
import f.e.a.a.e.j_2;
import f.e.a.a.e.l;

/**
 * Each set of the data is a polyline through its points (circles on them unless H is false,
 * value labels when their size is above 0). The x axis labels run along the bottom when its
 * position is 2, else along the top; the left and right axes label the values on their sides.
 * Draws the state it holds, so settings made after setData show at the next draw.
 */
public class LineChart extends View {

    public f.e.a.a.e.h_2 data;
    public final Description description = new Description();
    public final Legend legend = new Legend();
    public final h_2 xAxis = new h_2();
    public final i_2 axisLeft = new i_2();
    public final i_2 axisRight = new i_2();

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float dp = f.e.a.a.l.h_2.d(1f);

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(10 * dp);
    }

    public void setData(f.e.a.a.e.h_2 data) {
        this.data = data;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public h_2 getXAxis() {
        return xAxis;
    }

    public i_2 getAxisLeft() {
        return axisLeft;
    }

    public i_2 getAxisRight() {
        return axisRight;
    }

    /** Drops the data and redraws. */
    public void f() {
        data = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth(), height = getHeight(), pad = 8 * dp, gap = 4 * dp;
        paint.setTextSize(10 * dp);
        paint.setStyle(Paint.Style.FILL);
        if (data == null || data.i.isEmpty() || data.yMin > data.yMax) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", width / 2, height / 2, paint);
            return;
        }
        float xMin = xAxis.y ? xAxis.B : data.xMin;
        float xMax = xAxis.z ? xAxis.A : data.xMax;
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

        float[] yValues = f.e.a.a.l.h_2.axisValues(yMin, yMax, 6, false);
        float leftWidth = 0f, rightWidth = 0f;
        for (float v : yValues) {
            leftWidth = Math.max(leftWidth, paint.measureText(HorizontalBarChart.label(axisLeft.formatter, v)));
            rightWidth = Math.max(rightWidth, paint.measureText(HorizontalBarChart.label(axisRight.formatter, v)));
        }
        boolean xAtBottom = xAxis.F == 2;
        float left = pad + (axisLeft.a ? leftWidth + gap : 0f);
        float right = width - pad - (axisRight.a ? rightWidth + gap : 0f);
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
            if (axisLeft.a) {
                paint.setColor(axisLeft.e);
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(HorizontalBarChart.label(axisLeft.formatter, v), left - gap, py + textHeight / 3f, paint);
            }
            if (axisRight.a) {
                paint.setColor(axisRight.e);
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(HorizontalBarChart.label(axisRight.formatter, v), right + gap, py + textHeight / 3f, paint);
            }
        }

        // x axis line and labels
        float axisY = xAtBottom ? bottom : top;
        paint.setColor(Color.GRAY);
        canvas.drawLine(left, axisY, right, axisY, paint);
        paint.setColor(xAxis.e);
        paint.setTextAlign(Paint.Align.CENTER);
        for (float v : f.e.a.a.l.h_2.axisValues(xMin, xMax, xAxis.labelCount, xAxis.forceLabelCount)) {
            float px = left + (v - xMin) / (xMax - xMin) * (right - left);
            canvas.drawText(HorizontalBarChart.label(xAxis.formatter, v), px,
                    xAtBottom ? bottom + gap - paint.ascent() : top - gap - paint.descent(), paint);
        }

        // lines, circles and values
        for (l set : data.i) {
            int color = set.colors.isEmpty() ? Color.GRAY : set.colors.get(0);
            Path path = new Path();
            boolean started = false;
            for (j_2 entry : set.entries) {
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
            paint.setStrokeWidth(dp);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < set.entries.size(); i++) {
                j_2 entry = set.entries.get(i);
                if (Float.isNaN(entry.y) || Float.isInfinite(entry.y)) {
                    continue;
                }
                float px = left + (entry.x - xMin) / (xMax - xMin) * (right - left);
                float py = bottom - (entry.y - yMin) / (yMax - yMin) * (bottom - top);
                if (set.H) {
                    paint.setColor(color);
                    canvas.drawCircle(px, py, 3 * dp, paint);
                }
                if (set.valueTextSize > 0f) {
                    paint.setTextSize(set.valueTextSize);
                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setColor(set.b.isEmpty() ? Color.BLACK : set.b.get(i % set.b.size()));
                    canvas.drawText(HorizontalBarChart.label(set.formatter, entry.y), px, py - gap, paint);
                    paint.setTextSize(10 * dp);
                }
            }
        }

        if (legend.a) {
            float lx = left;
            float ly = height - paint.descent();
            paint.setTextAlign(Paint.Align.LEFT);
            for (l set : data.i) {
                if (set.label == null || set.label.length() == 0) {
                    continue;
                }
                paint.setColor(set.colors.isEmpty() ? Color.GRAY : set.colors.get(0));
                canvas.drawRect(lx, ly - textHeight / 2f, lx + 8 * dp, ly, paint);
                paint.setColor(xAxis.e);
                canvas.drawText(set.label, lx + 8 * dp + gap, ly, paint);
                lx += 8 * dp + 3 * gap + paint.measureText(set.label);
            }
        }
    }
}
