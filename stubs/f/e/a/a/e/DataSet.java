// Stand-in for the (unserved) chart library, written from its callers (Power_Activity,
// GroupSpinnerListener, MonthSpinnerListener, YearSpinnerListener):
// what a set of bars and a set of line points share.
package f.e.a.a.e;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import f.e.a.a.f.e_2;

/**
 * Entries of one colour with their value labels. Value labels are drawn in the
 * colours of b, taken in turn, at the size set by n0.
 */
public abstract class DataSet<T extends j_2> {

    public final List<T> entries;
    public final String label;
    /** Whether entry icons are drawn (entries carry none). */
    public boolean k = true;
    /** Colours of the value labels. */
    public List<Integer> b = new ArrayList<>();
    public List<Integer> colors = new ArrayList<>();
    public e_2 formatter;
    /** Value label size in pixels; 0 hides the labels. */
    public float valueTextSize = f.e.a.a.l.h_2.d(9f);

    public DataSet(List<T> entries, String label) {
        this.entries = entries;
        this.label = label;
        b.add(Color.BLACK);
        colors.add(Color.rgb(140, 234, 255));
    }

    /** Sets the one colour of the set. */
    public void m0(int color) {
        colors.clear();
        colors.add(color);
    }

    /** Sets the value formatter. */
    public void G(e_2 formatter) {
        this.formatter = formatter;
    }

    /** Sets the value label size in dp. */
    public void n0(float size) {
        valueTextSize = f.e.a.a.l.h_2.d(size);
    }

    @Override
    public String toString() {
        return "DataSet, label: " + label + ", entries: " + entries.size();
    }
}
