/*
 * Handles a click on the am/pm toggle of the shared TimePicker: shifts its hour by 12, flips isPm,
 * sets the toggle's label text, then calls update.
 */
package app.devices;

import android.view.View;

import com.example.tasmotaremota.TimePicker;

/*
 * A callback class invoked when the Am/Pm toggle button is pressed.
 */
public class AmPmToggleListener implements View.OnClickListener {

    public final TimePicker picker;

    public AmPmToggleListener(TimePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        picker.requestFocus();
        // The shift uses isPm before it flips: true with hour 3 gives 15 and then isPm false;
        // false with hour 15 gives 3 and then isPm true.
        if (this.picker.isPm) {
            if (this.picker.hour < 12) this.picker.hour += 12;
        } else {
            if (this.picker.hour >= 12) this.picker.hour -= 12;
        }
        this.picker.isPm = !this.picker.isPm;
        this.picker.amPmLabel.setText(this.picker.isPm ? this.picker.amLabel : this.picker.pmLabel);
        this.picker.update();
    }
}
