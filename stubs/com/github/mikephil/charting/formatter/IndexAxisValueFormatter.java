// Stand-in for the (unserved) chart library, written from its callers (Power_Activity,
// GroupSpinnerListener, MonthSpinnerListener, YearSpinnerListener):
// a formatter that labels an index from a list.
package com.github.mikephil.charting.formatter;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Returns the label at the rounded value, or "" when the value lies outside the list.
 */
public class IndexAxisValueFormatter extends ValueFormatter {

    public final ArrayList<String> values;

    public IndexAxisValueFormatter(Collection<String> values) {
        this.values = new ArrayList<>(values);
    }

    @Override
    public String getFormattedValue(float value) {
        int index = Math.round(value);
        if (index < 0 || index >= values.size()) {
            return "";
        }
        return values.get(index);
    }
}
