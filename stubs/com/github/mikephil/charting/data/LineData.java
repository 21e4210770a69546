// Stand-in for the (unserved) chart library, written from its callers (Power_Activity,
// GroupSpinnerListener, MonthSpinnerListener, YearSpinnerListener):
// line chart data.
package com.github.mikephil.charting.data;

/**
 * The data a line chart is given.
 */
public class LineData extends ChartData<LineDataSet> {

    public LineData() {
    }
}
