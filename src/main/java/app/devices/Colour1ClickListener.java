/*
 * Stores the col_1 drawable id in slot zero of the given array on click and paints that same
 * drawable behind the text view.
 */
package app.devices;

import android.view.View;
import android.widget.TextView;

import com.robtech.tasmotaremota.R;

public class Colour1ClickListener implements View.OnClickListener {

    public final DeviceListFragment fragment;
    public final Integer[] colours;
    public final TextView view;

    public Colour1ClickListener(DeviceListFragment fragment, Integer[] colours, TextView view) {
        this.fragment = fragment;
        this.colours = colours;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Writing in place lets the caller holding this array read the pick later; an empty array
        // throws here.
        this.colours[0] = R.drawable.col_1;
        this.view.setBackground(androidx.appcompat.content.res.AppCompatResources.getDrawable(this.fragment.getContext(), this.colours[0]));
    }

}
