// Stand-in for the (unserved) chart library, written from its callers (Power_Activity,
// GroupSpinnerListener, MonthSpinnerListener, YearSpinnerListener):
// a value formatter.
package com.github.mikephil.charting.formatter;

/**
 * Turns an axis or entry value into its label. Subclasses override getFormattedValue.
 */
public abstract class ValueFormatter {

    public ValueFormatter() {
    }

    /** The label of value. */
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
