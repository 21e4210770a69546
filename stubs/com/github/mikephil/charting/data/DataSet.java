// Stand-in for the (unserved) chart library, written from its callers (Power_Activity,
// GroupSpinnerListener, MonthSpinnerListener, YearSpinnerListener):
// what a set of bars and a set of line points share.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Entries of one colour with their value labels. Value labels are drawn in the
 * colours of valueColors, taken in turn, at the size set by setValueTextSize.
 */
public abstract class DataSet<T extends Entry> {

    public final List<T> entries;
    public final String label;
    /** Whether entry icons are drawn (entries carry none). */
    public boolean drawIcons = true;
    /** Colours of the value labels. */
    public List<Integer> valueColors = new ArrayList<>();
    public List<Integer> colors = new ArrayList<>();
    public ValueFormatter formatter;
    /** Value label size in pixels; 0 hides the labels. */
    public float valueTextSize = Utils.convertDpToPixel(9f);

    public DataSet(List<T> entries, String label) {
        this.entries = entries;
        this.label = label;
        valueColors.add(Color.BLACK);
        colors.add(Color.rgb(140, 234, 255));
    }

    public void setDrawIcons(boolean enabled) {
        drawIcons = enabled;
    }

    /** Sets the one colour of the value labels. */
    public void setValueTextColor(int color) {
        valueColors.clear();
        valueColors.add(color);
    }

    /** Sets the one colour of the set. */
    public void setColor(int color) {
        colors.clear();
        colors.add(color);
    }

    /** Sets the value formatter. */
    public void setValueFormatter(ValueFormatter formatter) {
        this.formatter = formatter;
    }

    /** Sets the value label size in dp. */
    public void setValueTextSize(float size) {
        valueTextSize = Utils.convertDpToPixel(size);
    }

    @Override
    public String toString() {
        return "DataSet, label: " + label + ", entries: " + entries.size();
    }
}
