/*
 * Handles taps on the col_3 choice of a colour picker. It saves that drawable id where the caller
 * can read it later and shows it on the preview swatch in the same step.
 */
package app.devices;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.robtech.tasmotaremota.R;

/**
 * Click handler for a colour swatch. The colors array is the caller's own array, kept by
 * reference.
 */
public class Colour3ClickListener implements View.OnClickListener {
    public final DeviceListFragment fragment;
    /**
     * Needs at least one element; only index 0 is used.
     */
    public final Integer[] colors;
    public final TextView swatchView;

    public Colour3ClickListener(DeviceListFragment fragment, Integer[] colors,
                                    TextView swatchView) {
        this.fragment = fragment;
        this.colors = colors;
        this.swatchView = swatchView;
    }

    @Override
    public void onClick(View v) {
        // Slot 0 is written in place so the array's holder sees the choice. The clicked view is
        // not consulted.
        colors[0] = R.drawable.col_3;
        // The drawable lookup goes through the fragment's context, so the fragment must still be
        // attached when the tap arrives.
        swatchView.setBackground(AppCompatResources.getDrawable(fragment.getContext(), colors[0]));
    }
}
