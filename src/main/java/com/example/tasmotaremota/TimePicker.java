/*
 * Keeps the time in plain fields and treats them as the source of truth. Every setter writes a
 * field and calls update, which pushes the fields into the three NumberPickers and the AM/PM
 * button and then notifies the registered listener. The pickers' value-change listeners and the
 * AM/PM toggle are separate classes that receive this view. Once a listener is set, each setter
 * call produces exactly one listener call.
 */
package com.example.tasmotaremota;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import app.devices.AmPmToggleListener;
import app.devices.HourChangeListener;
import app.devices.MinuteChangeListener;
import app.devices.SecondChangeListener;

import java.text.DateFormatSymbols;

/**
 * Hours, minutes and seconds picker: three number pickers and an AM/PM button. hour is always
 * 0 to 23; isPm is true before noon (the listeners read it that way).
 */
public class TimePicker extends LinearLayout {

    /**
     * Called after every change of the hour, minute or second.
     */
    public interface OnTimeChangedListener {
        void onTimeChanged(TimePicker view, int hourOfDay, int minute, int second);
    }

    public int hour;
    public int minute;
    public int second;
    public boolean is24Hour;
    /**
     * Recomputed from hour on every update, so a direct assignment lasts only until the next
     * update.
     */
    public boolean isPm = true;
    public TextView amPmLabel;
    public CharSequence amLabel;
    public CharSequence pmLabel;

    /**
     * The minute and second pickers keep a fixed range of 0 to 59; the hour picker's range is set
     * in update.
     */
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    private NumberPicker secondPicker;
    private OnTimeChangedListener onTimeChangedListener;

    public TimePicker(Context context) {
        this(context, null);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        // The AM and PM texts come from the default locale.
        String[] amPm = new DateFormatSymbols().getAmPmStrings();
        amLabel = amPm[0];
        pmLabel = amPm[1];

        hourPicker = new NumberPicker(context);
        hourPicker.setOnValueChangedListener(new HourChangeListener(this));
        addView(hourPicker);

        minutePicker = new NumberPicker(context);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setOnValueChangedListener(new MinuteChangeListener(this));
        addView(minutePicker);

        secondPicker = new NumberPicker(context);
        secondPicker.setMinValue(0);
        secondPicker.setMaxValue(59);
        secondPicker.setOnValueChangedListener(new SecondChangeListener(this));
        addView(secondPicker);

        amPmLabel = new Button(context);
        amPmLabel.setOnClickListener(new AmPmToggleListener(this));
        addView(amPmLabel);

        // At this point hour is 0 and is24Hour is false, so the hour picker shows 12 with the AM
        // label; no listener is set yet, so nothing is notified.
        update();
    }

    /**
     * Shows hour, minute and second in the pickers and the AM/PM button, then tells the listener.
     */
    public void update() {
        // 24-hour mode shows hour unchanged and hides the AM/PM button.
        if (is24Hour) {
            hourPicker.setMinValue(0);
            hourPicker.setMaxValue(23);
            hourPicker.setValue(hour);
            amPmLabel.setVisibility(GONE);
        } else {
            // 0 shows as 12 and 13 as 1
            hourPicker.setMinValue(1);
            hourPicker.setMaxValue(12);
            hourPicker.setValue(hour % 12 == 0 ? 12 : hour % 12);
            amPmLabel.setVisibility(VISIBLE);
        }
        // Example: hour 9 sets isPm true and shows amLabel; hour 21 sets it false and shows
        // pmLabel.
        isPm = hour < 12;
        amPmLabel.setText(isPm ? amLabel : pmLabel);
        minutePicker.setValue(minute);
        secondPicker.setValue(second);
        if (onTimeChangedListener != null) {
            onTimeChangedListener.onTimeChanged(this, hour, minute, second);
        }
    }

    public void setCurrentHour(int currentHour) {
        hour = currentHour;
        update();
    }

    public void setCurrentMinute(int currentMinute) {
        minute = currentMinute;
        update();
    }

    public void setCurrentSecond(int currentSecond) {
        second = currentSecond;
        update();
    }

    /**
     * The getters return the stored fields boxed, not values read back from the NumberPickers.
     */
    public Integer getCurrentHour() {
        return hour;
    }

    public Integer getCurrentMinute() {
        return minute;
    }

    public Integer getCurrentSeconds() {
        return second;
    }

    public void setIs24HourView(boolean is24HourView) {
        is24Hour = is24HourView;
        update();
    }

    /**
     * Only stores the listener, with no update call, so the first notification comes from the next
     * setter.
     */
    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        onTimeChangedListener = listener;
    }
}
