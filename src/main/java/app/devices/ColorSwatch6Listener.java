package app.devices;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.robtech.tasmotaremota.R;

//
// Color Swatch'click'
//
public class ColorSwatch6Listener implements View.OnClickListener {

    public final DeviceListFragment owner;

    public final Integer[] colors;

    public final TextView resetButton;

    public ColorSwatch6Listener(DeviceListFragment owner, Integer[] colors, TextView resetButton) {
        this.owner = owner;
        this.colors = colors;
        this.resetButton = resetButton;
    }

    @Override
    public void onClick(View v) {
        // colors is a one-element array shared with the caller, so the chosen drawable id stays
        // readable there after the click.
        colors[0] = R.drawable.col_6;
        resetButton.setBackground (AppCompatResources.getDrawable(this.owner.getContext(), colors[0]));
    }
}
