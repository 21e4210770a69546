// Stand-in for the (unserved) chart library, written from its callers (Power_Activity,
// GroupSpinnerListener, MonthSpinnerListener, YearSpinnerListener):
// a value formatter.
package f.e.a.a.f;

/**
 * Turns an axis or entry value into its label. Subclasses override b.
 */
public abstract class e_2 {

    public e_2() {
    }

    /** The label of value. */
    public String b(float value) {
        return String.valueOf(value);
    }
}
