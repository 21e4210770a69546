// Stand-in for the (unserved) chart library, written from its callers (Power_Activity,
// GroupSpinnerListener, MonthSpinnerListener, YearSpinnerListener):
// the data of a bar chart.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The bar sets of a chart and the bar width in x units.
 */
public class BarData {

    public final List<BarDataSet> sets;
    /** Bar width in x units. */
    public float barWidth = 0.85f;

    public BarData(BarDataSet... sets) {
        this.sets = new ArrayList<>(Arrays.asList(sets));
    }

    public void setBarWidth(float width) {
        barWidth = width;
    }
}
