// Stand-in for the (unserved) chart library, written from its callers (Power_Activity): the
// chart legend.
package com.github.mikephil.charting.components;

/**
 * When shown, the chart draws a swatch and the label of every set that has a label.
 */
public class Legend {

    /** Whether the legend is shown. */
    public boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
