// Stand-in for the (unserved) chart library, written from its callers (Power_Activity,
// GroupSpinnerListener, MonthSpinnerListener, YearSpinnerListener):
// a set of points drawn as a line.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * A line of one colour with its value labels (see DataSet).
 */
public class LineDataSet extends DataSet<Entry> {

    /** Whether a circle marks each point. */
    public boolean drawCircles = true;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }
}
