// Stand-in for the (unserved) chart library, written from its callers (Power_Activity,
// GroupSpinnerListener, MonthSpinnerListener, YearSpinnerListener):
// a y (value) axis.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.Utils;

/**
 * Settings of a chart's value axis. The chart reads them when it draws.
 */
public class YAxis extends AxisBase {

    /** Extra offset of the labels from the chart, in pixels. */
    public float yOffset = Utils.convertDpToPixel(5f);

    /** Sets the extra offset of the labels, in dp. */
    public void setYOffset(float offset) {
        yOffset = Utils.convertDpToPixel(offset);
    }
}
