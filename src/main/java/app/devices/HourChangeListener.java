/*
 * Stores the hour wheel's new value in the shared TimePicker, adjusted in 12-hour mode, then calls
 * update.
 */
package app.devices;

import android.widget.NumberPicker;

import com.example.tasmotaremota.TimePicker;

/*
 * A callback class invoked when the Hour number picker value changes.
 */
public class HourChangeListener implements NumberPicker.OnValueChangeListener {

    public final TimePicker picker;

    public HourChangeListener(TimePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        this.picker.hour = newVal;
        if (!this.picker.is24Hour) {
            // 12 becomes 0, then 12 is added when isPm is false: 12 with isPm true gives 0, and 3
            // with isPm false gives 15.
            if (this.picker.hour == 12) this.picker.hour = 0;
            if (!this.picker.isPm) this.picker.hour += 12;
        }
        this.picker.update();
    }
}
