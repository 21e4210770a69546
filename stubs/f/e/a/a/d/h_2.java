// Stand-in for the (unserved) chart library, written from its callers (Power_Activity,
// GroupSpinnerListener, MonthSpinnerListener, YearSpinnerListener):
// the x axis.
package f.e.a.a.d;

import android.graphics.Color;

import f.e.a.a.f.e_2;

/**
 * Settings of a chart's x axis. The chart reads them when it draws.
 */
public class h_2 {

    /** Whether A (maximum) and B (minimum) are set; otherwise the chart takes them from the data. */
    public boolean z, y;
    /** Maximum, minimum and range. */
    public float A, B, C;
    /** Position: 1 top, 2 bottom (left or right of a horizontal bar chart). */
    public int F = 1;
    /** Label colour. */
    public int e = Color.BLACK;

    public e_2 formatter;
    public int labelCount = 6;
    public boolean forceLabelCount;

    /** Sets the label formatter. */
    public void f(e_2 formatter) {
        this.formatter = formatter;
    }

    /** Sets the number of labels, 2 to 25; with force exactly that many, evenly spaced. */
    public void e(int count, boolean force) {
        labelCount = Math.max(2, Math.min(25, count));
        forceLabelCount = force;
    }
}
