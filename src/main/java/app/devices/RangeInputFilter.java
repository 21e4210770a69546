package app.devices;

import android.text.InputFilter;
import android.text.Spanned;

public class RangeInputFilter implements InputFilter {
    public int min, max;

    public RangeInputFilter(String min, String max) {
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dStart, int dEnd) {
        try {
            // Checks the text as it would read with the new input in place of the replaced part.
            // Non-numbers, including an empty result, throw and are rejected.
            int input = Integer.parseInt(dest.subSequence(0, dStart) + source.subSequence(start, end).toString() + dest.subSequence(dEnd, dest.length()));
            if (isInRange(min, max, input))
                return null;
        } catch (NumberFormatException nfe) {
        }
        return "";
    }

    private boolean isInRange(int a, int b, int c) {
        // Both bounds are inclusive and may be given in either order.
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
}
