// Stand-in for the (unserved) chart library, written from its callers (Power_Activity,
// GroupSpinnerListener, MonthSpinnerListener, YearSpinnerListener):
// a set of bars.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Bars of one colour with their value labels (see DataSet).
 */
public class BarDataSet extends DataSet<BarEntry> {

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }
}
