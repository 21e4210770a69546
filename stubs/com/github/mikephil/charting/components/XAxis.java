// Stand-in for the (unserved) chart library, written from its callers (Power_Activity,
// GroupSpinnerListener, MonthSpinnerListener, YearSpinnerListener):
// the x axis.
package com.github.mikephil.charting.components;

/**
 * Settings of a chart's x axis. The chart reads them when it draws.
 */
public class XAxis extends AxisBase {

    /** Where the labels are drawn: top, bottom (left or right of a horizontal bar chart), ... */
    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    /** Whether axisMaximum and axisMinimum are set; otherwise the chart takes them from the data. */
    public boolean customAxisMax, customAxisMin;
    /** Maximum and minimum. */
    public float axisMaximum, axisMinimum;
    public XAxisPosition position = XAxisPosition.TOP;
    public int labelCount = 6;
    public boolean forceLabelCount;

    public void setAxisMaximum(float max) {
        customAxisMax = true;
        axisMaximum = max;
    }

    public void setAxisMinimum(float min) {
        customAxisMin = true;
        axisMinimum = min;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    /** Sets the number of labels, 2 to 25; with force exactly that many, evenly spaced. */
    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, Math.min(25, count));
        forceLabelCount = force;
    }
}
