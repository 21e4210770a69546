// Stand-in for the (unserved) chart library, written from its callers (Power_Activity,
// GroupSpinnerListener, MonthSpinnerListener, YearSpinnerListener): what the bar and the line
// chart share.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;

import java.util.List;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.Utils;

/**
 * The data, axes, description and legend of a chart, and the drawing steps both charts take.
 * Draws the state it holds, so settings made after setData show at the next draw.
 */
public abstract class BarLineChartBase<D> extends View {

    public D data;
    /**
     * Nothing here ever draws the description, while the library draws an enabled description's
     * text in the chart's lower right corner.
     */
    public final Description description = new Description();
    public final Legend legend = new Legend();
    public final XAxis xAxis = new XAxis();
    public final YAxis axisLeft = new YAxis();
    public final YAxis axisRight = new YAxis();

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float dp = Utils.convertDpToPixel(1f);

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(10 * dp);
    }

    public void setData(D data) {
        this.data = data;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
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

    /** Drops the data and redraws. */
    public void clear() {
        data = null;
        invalidate();
    }

    public static String label(ValueFormatter formatter, float value) {
        if (formatter == null) {
            return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
        }
        return formatter.getFormattedValue(value);
    }

    /**
     * Only draws: unlike the library's charts, this view has no touch handling, so a tap
     * highlights nothing and a drag neither pans nor zooms.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setTextSize(10 * dp);
        paint.setStyle(Paint.Style.FILL);
        drawChart(canvas, getWidth(), getHeight(), 8 * dp, 4 * dp);
    }

    /** Draws the chart into width by height, pad inside the edges and gap between its parts. */
    protected abstract void drawChart(Canvas canvas, float width, float height, float pad, float gap);

    /** Draws the text a chart without data shows. */
    protected void drawNoData(Canvas canvas, float width, float height) {
        paint.setColor(Color.rgb(247, 189, 51));
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("No chart data available.", width / 2, height / 2, paint);
    }

    /**
     * Draws the value label of entry i of set at x, y when the set's label size is above 0; y is
     * the baseline, or with middle the height the text is centred on.
     */
    protected void drawValue(Canvas canvas, DataSet<?> set, int i, Paint.Align align, float x, float y,
            boolean middle) {
        if (set.valueTextSize > 0f) {
            paint.setTextSize(set.valueTextSize);
            paint.setTextAlign(align);
            paint.setColor(set.valueColors.isEmpty() ? Color.BLACK : set.valueColors.get(i % set.valueColors.size()));
            canvas.drawText(label(set.formatter, set.entries.get(i).y), x,
                    middle ? y + (paint.descent() - paint.ascent()) / 3f : y, paint);
            paint.setTextSize(10 * dp);
        }
    }

    /** Draws a swatch and the label of every set that has a label, in a row from lx on baseline ly. */
    protected void drawLegend(Canvas canvas, List<? extends DataSet<?>> sets, float lx, float ly,
            float textHeight, float gap) {
        paint.setTextAlign(Paint.Align.LEFT);
        for (DataSet<?> set : sets) {
            if (set.label == null || set.label.length() == 0) {
                continue;
            }
            paint.setColor(set.colors.isEmpty() ? Color.GRAY : set.colors.get(0));
            canvas.drawRect(lx, ly - textHeight / 2f, lx + 8 * dp, ly, paint);
            paint.setColor(xAxis.textColor);
            canvas.drawText(set.label, lx + 8 * dp + gap, ly, paint);
            lx += 8 * dp + 3 * gap + paint.measureText(set.label);
        }
    }
}
