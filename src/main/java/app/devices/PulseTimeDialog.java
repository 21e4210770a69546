/*
 * Shows a duration picker built on the app's TimePicker and, when Set is pressed, forwards the
 * picked hours, minutes and seconds to PulseTimeSender, which turns them into a device command.
 * The constructor seeds the picker, then registers this dialog as its change listener; onClick
 * reads the picker's current values rather than the initial fields. PulseTimeSender reads the
 * device list, selectedPosition and switchNumber through the DeviceMenu it holds, writes
 * pulseTimeLabel back on the fragment, and queues the command through a Retrofit StatusApi. Saved
 * instance state carries the picker values across recreation.
 */
package app.devices;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.api.StatusApi;

import com.example.tasmotaremota.TimePicker;
import com.robtech.tasmotaremota.R;

/**
 * Dialog for picking hours, minutes and seconds; pressing Set passes them to the owner, which
 * sends them to a device as a PulseTime command.
 */
public class PulseTimeDialog extends AlertDialog implements DialogInterface.OnClickListener, TimePicker.OnTimeChangedListener {

    /**
     * Assigned last in the constructor, after the layout is inflated and set; showTime, called
     * earlier, does not touch it.
     */
    public final TimePicker mTimePicker;
    public final Owner mOwner;

    /**
     * These only seed the picker in the constructor; later edits live in the picker, not in these
     * fields.
     */
    public int mInitialHourOfDay;
    public int mInitialMinute;
    public int mInitialSecond;
    public boolean mIs24HourView;


    /**
     * The callback interface used to indicate the user is done filling in the time (they clicked on the 'Set' button).
     */
    public interface Owner {

    }

    /**
     * Owner that turns the picked duration into a PulseTime command for the device at
     * fragment.selectedPosition; that index must be valid when Set is pressed.
     */
    static public class PulseTimeSender  implements PulseTimeDialog.Owner {

        /**
         * Supplies the fragment (device list, selectedPosition, snackbar) and the switchNumber
         * that picks the command name.
         */
        final DeviceListFragment.DeviceMenu menu;

        public PulseTimeSender(DeviceListFragment.DeviceMenu deviceMenu) {
            this.menu = deviceMenu;
        }

        /**
         * Takes the picked values as they come, with no range check; the picker keeps minutes and
         * seconds between 0 and 59.
         */
        public void sendPulseTime(int hourOfDay, int minute, int second) {

            DeviceListFragment frag = menu.fragment;

            // Example: 1, 5 and 9 give "01 hours : 05 mins : 09 secs"; pulseTimeLabel keeps this text
            // for the snackbar below.
            String pulseTimeValueStr = String.format("%02d", hourOfDay) + " hours : " + String.format("%02d", minute) + " mins : " + String.format("%02d", second) + " secs";
            String pulseTimeValue = "";
            // frag and menu.fragment are the same object, so the message below reads back this
            // label.
            frag.pulseTimeLabel = pulseTimeValueStr;

            String message = menu.fragment.devices.get(menu.fragment.selectedPosition).name + " PulseTime = \n" + menu.fragment.pulseTimeLabel;
            menu.fragment.showSnackbar(message, Color.BLACK, Color.GREEN, 3000);

            // Encode the total: up to 11 seconds in tenths of a second, longer durations as seconds plus 100
            int  secondsValue = ((hourOfDay * 3600) + (minute * 60) + second);
            // Examples: 7 s gives 70, 11 s gives 110, 12 s gives 112, and 1 min 30 s (90 s) gives
            // 190.
            if (secondsValue > 11) {
                secondsValue = secondsValue + 100;
            } else {
                secondsValue = secondsValue * 10;
            }

            // Holds only the encoded number, e.g. "112"; the command name is added below.
            pulseTimeValue = String.valueOf(secondsValue);

                String  url="";
                String  user="";
                String  password="";
                String  command="";

            // The base URL ends with a slash, which Retrofit's baseUrl requires; only the selected
            // device's ip and port go into it.
            url = "http://" + menu.fragment.devices.get(menu.fragment.selectedPosition).ip + ":" + menu.fragment.devices.get(menu.fragment.selectedPosition).port + "/";
            if (com.google.common.net.InetAddresses.isInetAddress(menu.fragment.devices.get(menu.fragment.selectedPosition).ip)) {
                url = "http://" + menu.fragment.devices.get(menu.fragment.selectedPosition).ip + ":" + menu.fragment.devices.get(menu.fragment.selectedPosition).port + "/";
            }

            // command
            if      (menu.switchNumber.equals("W"))    { command = "PulseTime " + pulseTimeValue; }
            else if (menu.switchNumber.equals("CT"))   { command = "PulseTime " + pulseTimeValue; }
            else if (menu.switchNumber.equals("WS"))   { command = "PulseTime " + pulseTimeValue; }
            else if (menu.switchNumber.equals("RGB"))  { command = "PulseTime " + pulseTimeValue; }
            else if (menu.switchNumber.equals("RGBW")) { command = "PulseTime " + pulseTimeValue; }
            else if (menu.switchNumber.equals("RGBCT")){ command = "PulseTime " + pulseTimeValue; }
            else if (menu.switchNumber.equals("RGBW1")){ command = "PulseTime1 " + pulseTimeValue; }
            else if (menu.switchNumber.equals("RGBW2")){ command = "PulseTime2 " + pulseTimeValue; }
            else {
                // Any other switch number becomes a numbered command, e.g. "3" with value 190 gives
                // "PulseTime3 190"; it must not be null because equals is called on it.
                command = "PulseTime" + menu.switchNumber + " " + pulseTimeValue;
            }

            // The credentials come from the same device entry and are handed to sendCommand
            // together with the command.
            user = menu.fragment.devices.get(menu.fragment.selectedPosition).user;
            password = menu.fragment.devices.get(menu.fragment.selectedPosition).password;

            String finalUrl = url;

            // Logged at error level under the tag FRAG on every send.
            Log.e("FRAG", "URL 3: " + finalUrl);

            // A new Retrofit client is built for each press, because the base URL depends on the
            // selected device.
            retrofit2.Retrofit.Builder builder = new retrofit2.Retrofit.Builder();
            builder.baseUrl(finalUrl);
            builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
            StatusApi client = builder.build().create(StatusApi.class);

            // enqueue returns at once and runs the request off the UI thread; the outcome goes to
            // PulseTimeCallback, which ignores it.
            client.sendCommand(command, user, password).enqueue(
                    new PulseTimeCallback(this));
        }
    }

    /**
     * Steps run in a fixed order: fields are stored, buttons and view are attached, the title is
     * built, and the picker is seeded before this dialog becomes its listener.
     */
    public PulseTimeDialog(Context context,
                             Owner owner,
                             int hourOfDay,
                             int minute,
                             int second,
                             boolean is24HourView) {

        // Theme 0 uses the context's default alert dialog theme.
        super(context, 0);


        mOwner = owner;
        mInitialHourOfDay = hourOfDay;
        mInitialMinute = minute;
        mInitialSecond = second;
        mIs24HourView = is24HourView;

        DateFormat.getTimeFormat(context);

        showTime(mInitialHourOfDay, mInitialMinute,mInitialSecond);

        // setButton with a listener fills the positive button, so Set leads to onClick below.
        setButton(context.getText(R.string.time_set), this);
        // Cancel has no listener, so dismissing the dialog never reaches the owner.
        setButton2(context.getText(R.string.cancel), (OnClickListener) null);

        // UI components
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; setView then makes it the dialog's content.
        View view = inflater.inflate(R.layout.time_picker_dialog, null);
        setView(view);

        // Sets dialog title and accent colour

        // Title text view
        TextView title = new TextView(context);
        String text = "Set 'PulseTime' for Device Switch\n(hh:mm:ss)";
        title.setText(text);

        TypedValue typedValue = new TypedValue();
        // The title background uses colorPrimary from the theme; it is 0 when the attribute does
        // not resolve.
        TypedArray a = getContext().obtainStyledAttributes(typedValue.data, new int[]{R.attr.colorPrimary });
        int color = a.getColor(0, 0);
        // TypedArray must be recycled after the colour is read.
        a.recycle();

        title.setBackgroundColor(color);
        // Padding values are in pixels, not dp.
        title.setPadding(10, 16, 10, 16);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.WHITE);

        // title font size
        float getDP  = getContext().getResources().getDimension(R.dimen.font_size_l);
        float scaledDensity = context.getResources().getDisplayMetrics().density;
        // getDimension returns pixels, and setTextSize expects sp, so the value is divided by
        // density: e.g. 36 px at density 3 gives 12.
        float spSize = getDP / scaledDensity;
        title.setTextSize(spSize);

        setCustomTitle(title);

        // Looked up in the inflated layout, which holds R.id.timePicker.
        mTimePicker = view.findViewById(R.id.timePicker);
        // Each setter calls the picker's update, which notifies any listener; registering this
        // dialog last keeps these seeding calls away from onTimeChanged.
        mTimePicker.setCurrentHour(mInitialHourOfDay);
        mTimePicker.setCurrentMinute(mInitialMinute);
        mTimePicker.setCurrentSecond(mInitialSecond);
        mTimePicker.setIs24HourView(mIs24HourView);
        mTimePicker.setOnTimeChangedListener(this);
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute, int second) {
        // Every picker change comes through here, including the setter calls in
        // onRestoreInstanceState, since the listener is already set by then.
        showTime(hourOfDay, minute, second);
    }

    /**
     * Formats each part to two digits, e.g. 7 gives "07" and 45 stays "45".
     */
    public final void showTime(int hour, int minute, int second) {
        String hourS = String.format("%02d",hour);
        String minS = String.format("%02d",minute);
        String secS = String.format("%02d",second);

    }

    /**
     * onClick does not check which button was pressed, and only Set has this listener. The values
     * sent are the picker's current ones, not the initial fields.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With a null owner, Set does nothing. The cast means any Owner other than PulseTimeSender
        // throws ClassCastException here.
        if (mOwner != null) {
            mTimePicker.clearFocus();
            ((PulseTimeSender) mOwner).sendPulseTime(mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute(),mTimePicker.getCurrentSeconds());
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // The superclass restores the dialog's own state first; the picker is then set from the
        // saved keys.
        super.onRestoreInstanceState(savedInstanceState);


        // These keys must match the ones written in onSaveInstanceState; a missing key reads as 0
        // or false.
        int hour = savedInstanceState.getInt("hour");
        int minute = savedInstanceState.getInt("minute");
        int second = savedInstanceState.getInt("seconds");
        mTimePicker.setCurrentHour(hour);
        mTimePicker.setCurrentMinute(minute);
        mTimePicker.setCurrentSecond(second);
        // A missing is24hour key reads as false, which gives the 12-hour layout.
        mTimePicker.setIs24HourView(savedInstanceState.getBoolean("is24hour"));
        mTimePicker.setOnTimeChangedListener(this);
        showTime(hour, minute, second);
    }

    @Override
    public Bundle onSaveInstanceState() {
        // The picker values are added to the bundle that the superclass returns.
        Bundle state = super.onSaveInstanceState();
        // Saved under the keys that onRestoreInstanceState reads, including "seconds" and
        // "is24hour".
        state.putInt("hour", mTimePicker.getCurrentHour());
        state.putInt("minute", mTimePicker.getCurrentMinute());
        state.putInt("seconds", mTimePicker.getCurrentSeconds());
        // Reads the is24Hour field directly, as TimePicker has no getter for it.
        state.putBoolean("is24hour", mTimePicker.is24Hour);
        return state;
    }



}
