// Stand-in for the (unserved) chart library, written from its callers (Power_Activity,
// GroupSpinnerListener, MonthSpinnerListener, YearSpinnerListener):
// a bar.
package f.e.a.a.e;

/**
 * One bar: x is its place on the x axis, y its value.
 */
public class c_2 extends j_2 {

    public c_2(float x, float y) {
        super(x, y);
    }
}
