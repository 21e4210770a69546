// Stand-in for the (unserved) chart library, written from its callers (Power_Activity,
// GroupSpinnerListener, MonthSpinnerListener, YearSpinnerListener):
// sizes and axis steps.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

/**
 * Helpers shared by the chart stand-ins.
 */
public final class Utils {

    private Utils() {
    }

    /** dp to pixels on this device. */
    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * The values an axis labels between min and max: count values evenly spaced from min to max
     * when forced, else the multiples of a round step (1, 2, 5 times a power of ten) that fit.
     */
    public static float[] axisValues(float min, float max, int count, boolean force) {
        float range = max - min;
        if (!(range > 0f) || Float.isInfinite(range) || count < 2) {
            return new float[]{min};
        }
        if (force) {
            float[] values = new float[count];
            for (int i = 0; i < count; i++) {
                values[i] = min + i * range / (count - 1);
            }
            return values;
        }
        double raw = range / count;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double step = raw / magnitude > 5 ? 10 * magnitude : raw / magnitude > 2 ? 5 * magnitude
                : raw / magnitude > 1 ? 2 * magnitude : magnitude;
        double first = Math.ceil(min / step) * step;
        int n = 0;
        for (double v = first; v <= max + step * 1e-6; v += step) {
            n++;
        }
        float[] values = new float[n];
        for (int i = 0; i < n; i++) {
            values[i] = (float) (first + i * step);
        }
        return values;
    }
}
