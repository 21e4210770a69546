// Stand-in for the (unserved) chart library, written from its callers (Power_Activity): the
// chart legend.
package com.github.mikephil.charting.components;

/**
 * When shown, the chart draws a swatch and the label of every set that has a label.
 */
public class Legend extends ComponentBase {
}
