// Stand-in for the (unserved) chart library, written from its callers (Power_Activity,
// GroupSpinnerListener, MonthSpinnerListener, YearSpinnerListener):
// the data of a line chart.
package f.e.a.a.e;

import java.util.ArrayList;
import java.util.List;

/**
 * The line sets of a chart (i) and the bounds of the sets passed to b.
 */
public class h_2 {

    public List<l> i = new ArrayList<>();
    public float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE;
    public float yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;

    /** Widens the bounds to the finite points of set. */
    public void b(l set) {
        for (j_2 entry : set.entries) {
            if (Float.isNaN(entry.y) || Float.isInfinite(entry.y)) {
                continue;
            }
            xMin = Math.min(xMin, entry.x);
            xMax = Math.max(xMax, entry.x);
            yMin = Math.min(yMin, entry.y);
            yMax = Math.max(yMax, entry.y);
        }
    }
}
