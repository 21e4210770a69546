// Stand-in for the (unserved) chart library, written from its callers (Power_Activity,
// GroupSpinnerListener, MonthSpinnerListener, YearSpinnerListener):
// the data of a bar chart.
package f.e.a.a.e;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The bar sets of a chart and the bar width in x units.
 */
public class a {

    public final List<b> sets;
    /** Bar width in x units. */
    public float j = 0.85f;

    public a(b... sets) {
        this.sets = new ArrayList<>(Arrays.asList(sets));
    }
}
