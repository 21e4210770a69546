// Stand-in for the (unserved) chart library, written from its callers (Power_Activity,
// GroupSpinnerListener, MonthSpinnerListener, YearSpinnerListener):
// a set of points drawn as a line.
package f.e.a.a.e;

import java.util.List;

/**
 * A line of one colour with its value labels (see DataSet).
 */
public class l extends DataSet<j_2> {

    /** Whether a circle marks each point. */
    public boolean H = true;

    public l(List<j_2> entries, String label) {
        super(entries, label);
    }
}
