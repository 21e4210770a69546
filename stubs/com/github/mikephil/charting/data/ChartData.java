// Stand-in for the (unserved) chart library, written from its callers (Power_Activity,
// GroupSpinnerListener, MonthSpinnerListener, YearSpinnerListener):
// the data of a chart.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The sets of a chart and the bounds of their points.
 */
public class ChartData<T extends DataSet<?>> {

    public List<T> sets = new ArrayList<>();
    public float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE;
    public float yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;

    /** Adds set and widens the bounds to its finite points. */
    public void addDataSet(T set) {
        for (Entry entry : set.entries) {
            if (Float.isNaN(entry.y) || Float.isInfinite(entry.y)) {
                continue;
            }
            xMin = Math.min(xMin, entry.x);
            xMax = Math.max(xMax, entry.x);
            yMin = Math.min(yMin, entry.y);
            yMax = Math.max(yMax, entry.y);
        }
        sets.add(set);
    }
}
