// Stand-in for the (unserved) chart library, written from its callers (Power_Activity,
// GroupSpinnerListener, MonthSpinnerListener, YearSpinnerListener):
// a y (value) axis.
package f.e.a.a.d;

import android.graphics.Color;

import f.e.a.a.f.e_2;

/**
 * Settings of a chart's value axis. The chart reads them when it draws.
 */
public class i_2 {

    /** Whether the axis labels are drawn. */
    public boolean a = true;
    /** Extra offset of the labels from the chart, in pixels. */
    public float c = f.e.a.a.l.h_2.d(5f);
    /** Label colour. */
    public int e = Color.BLACK;

    public e_2 formatter;

    /** Sets the label formatter. */
    public void f(e_2 formatter) {
        this.formatter = formatter;
    }
}
