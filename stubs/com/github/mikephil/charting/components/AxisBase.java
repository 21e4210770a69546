// Stand-in for the (unserved) chart library, written from its callers (Power_Activity): what the
// x and the y axes share.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * The label colour and formatter of an axis. The chart reads them when it draws.
 */
public abstract class AxisBase extends ComponentBase {

    /** Label colour. */
    public int textColor = Color.BLACK;

    public ValueFormatter formatter;

    public void setTextColor(int color) {
        textColor = color;
    }

    /** Sets the label formatter. */
    public void setValueFormatter(ValueFormatter formatter) {
        // Null is stored as is, so labels print the raw number, while the library swaps null for
        // its default formatter.
        this.formatter = formatter;
    }
}
