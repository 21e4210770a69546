// Stand-in for the (unserved) chart library, written from its callers (Power_Activity,
// GroupSpinnerListener, MonthSpinnerListener, YearSpinnerListener):
// line chart data.
package f.e.a.a.e;

/**
 * The data a line chart is given.
 */
public class k_2 extends h_2 {

    public k_2() {
    }
}
