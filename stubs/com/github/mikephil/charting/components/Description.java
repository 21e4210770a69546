// Stand-in for the (unserved) chart library, written from its callers (Power_Activity): the
// chart description, which callers only switch off.
package com.github.mikephil.charting.components;

/**
 * No caller sets a description text, so nothing is drawn for it.
 */
public class Description extends ComponentBase {
}
