// Stand-in for the (unserved) chart library, written from its callers (Power_Activity,
// GroupSpinnerListener, MonthSpinnerListener, YearSpinnerListener):
// a y (value) axis.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.Utils;

/**
 * Settings of a chart's value axis. The chart reads them when it draws.
 */
public class YAxis {

    /** Whether the axis labels are drawn. */
    public boolean enabled = true;
    /** Extra offset of the labels from the chart, in pixels. */
    public float yOffset = Utils.convertDpToPixel(5f);
    /** Label colour. */
    public int textColor = Color.BLACK;

    public ValueFormatter formatter;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Sets the extra offset of the labels, in dp. */
    public void setYOffset(float offset) {
        yOffset = Utils.convertDpToPixel(offset);
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    /** Sets the label formatter. */
    public void setValueFormatter(ValueFormatter formatter) {
        this.formatter = formatter;
    }
}
