/*
 * Handles taps on the col_6 colour option. It writes that drawable id into the first slot of the
 * caller's array and shows the same drawable on the swatch, so the stored pick and the preview
 * stay in step.
 */
package app.devices;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.robtech.tasmotaremota.R;

//
// Color Swatch'click'
//
public class Colour6ClickListener implements View.OnClickListener {

    public final DeviceListFragment owner;

    /**
     * Only index 0 is written; the array must not be empty.
     */
    public final Integer[] colors;

    public final TextView swatch;

    public Colour6ClickListener(DeviceListFragment owner, Integer[] colors, TextView swatch) {
        this.owner = owner;
        this.colors = colors;
        this.swatch = swatch;
    }

    @Override
    public void onClick(View v) {
        // colors is a one-element array shared with the caller, so the chosen drawable id stays
        // readable there after the click.
        colors[0] = R.drawable.col_6;
        // The owner's context is used for the lookup, so the fragment must be attached when this
        // runs.
        swatch.setBackground (AppCompatResources.getDrawable(this.owner.getContext(), colors[0]));
    }
}
