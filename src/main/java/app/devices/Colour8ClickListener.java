/*
 * Handles taps on the col_8 colour option. The id is stored for the caller and shown on the swatch
 * in one step, so the last option tapped always wins.
 */
package app.devices;

import android.view.View;
import android.widget.TextView;

import com.robtech.tasmotaremota.R;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Element 0 of the shared slots array holds the chosen drawable. The swatch previews col_8 at
 * once.
 */
public class Colour8ClickListener implements View.OnClickListener {
    public final DeviceListFragment owner;
    /**
     * Must hold at least one element, or the click throws.
     */
    public final Integer[] slots;
    public final TextView swatch;

    public Colour8ClickListener(DeviceListFragment owner, Integer[] slots, TextView swatch) {
        this.owner = owner;
        this.slots = slots;
        this.swatch = swatch;
    }

    @Override
    public void onClick(View view) {
        slots[0] = R.drawable.col_8;
        // Looks the drawable up through the owner's context, which needs the fragment attached.
        swatch.setBackground(AppCompatResources.getDrawable(owner.getContext(), slots[0]));
    }
}
