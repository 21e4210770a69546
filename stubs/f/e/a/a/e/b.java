// Stand-in for the (unserved) chart library, written from its callers (Power_Activity,
// GroupSpinnerListener, MonthSpinnerListener, YearSpinnerListener):
// a set of bars.
package f.e.a.a.e;

import java.util.List;

/**
 * Bars of one colour with their value labels (see DataSet).
 */
public class b extends DataSet<c_2> {

    public b(List<c_2> entries, String label) {
        super(entries, label);
    }
}
