/*
 * Handles taps on the col_4 colour option. It records the drawable id in slot 0 of the caller's
 * array and at once paints the preview swatch with it, so the stored choice and the preview always
 * match.
 */
package app.devices;

import android.view.View;
import android.widget.TextView;

import com.robtech.tasmotaremota.R;

public class Colour4ClickListener implements View.OnClickListener {
    public final DeviceListFragment owner;
    /**
     * Must have at least one element, or the click throws.
     */
    public final Integer[] colors;
    public final TextView swatchView;

    public Colour4ClickListener(DeviceListFragment owner, Integer[] colors, TextView swatchView) {
        this.owner = owner;
        this.colors = colors;
        this.swatchView = swatchView;
    }

    @Override
    public void onClick(View v) {
        // Writes the choice into colors[0], the array held by reference from the caller, so the
        // caller sees the picked drawable after the click.
        colors[0] = R.drawable.col_4;
        // Resolves the drawable through the owning fragment's context, which needs the fragment to
        // be attached.
        swatchView.setBackground(androidx.appcompat.content.res.AppCompatResources.getDrawable(owner.getContext(), colors[0]));
    }
}
