// Stand-in for the (unserved) chart library, written from its callers (Power_Activity): what the
// description, the legend and the axes share.
package com.github.mikephil.charting.components;

/**
 * A part of a chart that can be switched off.
 */
public abstract class ComponentBase {

    /** Whether the part is shown. */
    public boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
