package app.devices;

import android.widget.NumberPicker;

import com.example.tasmotaremota.TimePicker;

/*
 * A callback class invoked when the Minute number picker value changes.
 */
public class MinuteChangeListener implements NumberPicker.OnValueChangeListener {

    public final TimePicker picker;

    public MinuteChangeListener(TimePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal,
                              /*What is the current selected value */ int newVal) {
        // Stores the picker value as the minute unchanged, then asks the picker to update itself.
        this.picker.minute = newVal;
        this.picker.update();
    }
}
