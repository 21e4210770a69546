package app.devices;

import android.widget.NumberPicker;

import com.example.tasmotaremota.TimePicker;

/*
 * A callback class invoked when the Second number picker value changes.
 */
public class SecondChangeListener implements NumberPicker.OnValueChangeListener {

    public final TimePicker picker;

    public SecondChangeListener(TimePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal,
                              /*What is the current selected value */int newVal) {
        // Stores the picker value as the second unchanged, then asks the picker to update itself.
        this.picker.second = newVal;
        this.picker.update();
    }
}
