// Stand-in for the (unserved) chart library, written from its callers (Power_Activity,
// GroupSpinnerListener, MonthSpinnerListener, YearSpinnerListener):
// a formatter that labels an index from a list.
package f.e.a.a.f;

import java.util.ArrayList;

/**
 * Returns the label at the rounded value, or "" when the value lies outside the list.
 */
public class d_2 extends e_2 {

    public final ArrayList<String> values;

    public d_2(ArrayList<String> values) {
        this.values = values;
    }

    @Override
    public String b(float value) {
        int index = Math.round(value);
        if (index < 0 || index >= values.size()) {
            return "";
        }
        return values.get(index);
    }
}
