/*
 * Edits the timers of one networked switch device and shows a week chart of when the shown switch
 * turns on and off. onCreate starts two asynchronous HTTP requests, STATUS 0 for sunrise, sunset
 * and switch names and TIMERS for the sixteen timer records. The timers reply fills the timers
 * list, builds one tab per timer and attaches the tab listener. Every edit in the detail panel
 * writes into the TimerModel at selectedIndex, then calls updateTimeDisplay, computeTriggerTime
 * and drawTimeline so the fields, the trigger time and the chart stay in step. The save button
 * sends each timer back as a "TimerN {json}" command.
 */
package com.example.tasmotaremota;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.devices.RangeInputFilter;
import app.devices.TimerModel;
import app.api.StatusApi;
import app.api.TimerUpdateApi;
import app.api.TimersApi;
import app.selrator.model.SelratorJson;
import selrator.status.timer.Timer;
import selrator.status.timer.TimerBank;
import selrator.status.timer.Timers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.Call;
import retrofit2.Callback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for editing the 16 timers of one Selrator device, with a week chart of when the shown
 * switch is turned on and off.
 */
public class Timers_Activity_2 extends AppCompatActivity {

    /**
     * Holds the sixteen timer records, Timer1 at position 0 through Timer16 at position 15. It is
     * filled once, in the TIMERS reply, and every handler and drawTimeline reads it by index
     * 0..15, so all sixteen entries must exist before any of them runs.
     */
    public List<TimerModel> timers = new ArrayList<TimerModel>();

    /**
     * Keeps a reference to the activity so that the anonymous callbacks below can pass it to
     * Toast, TimePickerDialog and the theme lookups in drawTimeline.
     */
    public final Context context = this;
    public ImageView timelineImage;
    public Animation fadeAnimation;
    /**
     * Login name from the saved preferences. It is used whenever the intent's username is empty,
     * and the save button overwrites it with the intent value when that value differs.
     */
    public String user;
    /**
     * Saved password, with the same fallback and overwrite rules as user.
     */
    public String pass;
    /**
     * Edition string from the preferences; only the value "FULL" lets the save button send all
     * sixteen timers.
     */
    public String version;
    /**
     * Hour of day, two digits, taken once in onCreate. The "NOW" marker in drawTimeline uses it,
     * so the marker shows the moment the screen opened and does not move later.
     */
    public String hourText;
    public String minuteText;
    /**
     * Calendar.DAY_OF_WEEK value, which runs from 1 for Sunday to 7 for Saturday. drawTimeline
     * subtracts one so that Sunday lands on row 0, the same order as the days string.
     */
    public Integer dayOfWeek;
    public TextView titleView;
    public TextView timerNumberView;
    public CheckBox armCheckBox;
    public CheckBox repeatCheckBox;
    public TextView timerTitleView;
    public RadioButton timeModeButton;
    public RadioButton sunriseModeButton;
    public RadioButton sunsetModeButton;
    public TextView timeView;
    public TextView plusMinusTitleView;
    public TextView plusMinusView;
    public TextView adjustTitleView;
    public TextView adjustTimeView;
    public TextView windowView;
    public CheckBox sundayCheckBox;
    public CheckBox mondayCheckBox;
    public CheckBox tuesdayCheckBox;
    public CheckBox wednesdayCheckBox;
    public CheckBox thursdayCheckBox;
    public CheckBox fridayCheckBox;
    public CheckBox saturdayCheckBox;
    public RadioButton onActionButton;
    public RadioButton offActionButton;
    public RadioButton toggleActionButton;
    public RadioButton switch1Button;
    public RadioButton switch2Button;
    public RadioButton switch3Button;
    public RadioButton switch4Button;
    public TabLayout tabLayout;
    /**
     * Zero-based position of the timer shown in the detail panel. It is also the tab position, so
     * tab i always belongs to timers.get(i).
     */
    public Integer selectedIndex;
    /**
     * Scratch values that updateTimeDisplay and computeTriggerTime overwrite on every call. They
     * carry no state from one call to the next.
     */
    public Integer offsetHour;
    public Integer offsetMinute;
    /**
     * Scratch hour and minute of sunrise or sunset, set by computeTriggerTime before it adds the
     * offset.
     */
    public Integer hour;
    public Integer minute;
    public Button saveButton;
    public View timerDetailView;
    /**
     * Maps a minute of the week to the state a timer switches to at that minute. Sunday 00:00 is 0
     * and each day adds 1440. drawTimeline clears and refills it on every call.
     */
    public Map<Integer, String> switchMap = new HashMap<Integer, String>();
    /**
     * Only slot 0 is used. It holds the friendly-name list from the status reply, and the name of
     * switch n sits at index n-1.
     */
    public ArrayList[] switchNames = new ArrayList[8];
    /**
     * Switch number the chart shows, as a string such as "1". It starts from the intent and then
     * follows the selected timer's output. The values "T" and "H" suppress all switching points
     * and markers in drawTimeline.
     */
    public String switchNumber;
    public String sunriseTime;
    public String sunsetTime;
    /**
     * Number of friendly names in the status reply. It decides how many of the four switch buttons
     * stay enabled.
     */
    public Integer switchCount;
    public String deviceName;
    /**
     * Last timer index the save loop sends: 15 for the FULL edition and 0 otherwise. The save
     * reply callbacks read it to choose which message to show.
     */
    public int lastTimerIndex;
    /**
     * Text of the most recent command sent. The status, timers and save requests each overwrite
     * it.
     */
    public String command;
    /**
     * Start values for the time picker, taken from the text of the field that was tapped.
     */
    public int pickerHour;
    public int pickerMinute;
    public String timeText;
    /**
     * Stays false until the first TIMERS reply has added the tabs. If another reply arrives after
     * that, the existing tabs are relabelled instead of new ones being added.
     */
    public Boolean tabsReady = false;
    public String ipAddress;
    public String port;
    public String baseUrl;
    /**
     * Holds the last Retrofit instance built. The TIMERS request replaces the one used for STATUS.
     */
    public Retrofit retrofit;
    /**
     * Credentials passed in the intent. An empty string means the saved user or pass is used
     * instead.
     */
    public String username;
    public String password;
/**
 * Shows a message over the activity's content view for 2000 ms; Snackbar takes a duration in
 * milliseconds. Text and background colours are set on the message's own text view, so the
 * snackbar frame around it keeps the theme colour.
 */
public static void showSnackbar(Timers_Activity_2 activity, String text, int textColor, int bgColor) {
        Snackbar snack = Snackbar.make(activity.findViewById(android.R.id.content), text, 2000);

        // Looks up the Material snackbar's text view through the id exposed in the app's R class.
        TextView textView = snack.getView().findViewById(com.robtech.tasmotaremota.R.id.snackbar_text);
        textView.setTextColor(textColor);
        textView.setBackgroundColor(bgColor);
        textView.setTextSize(18);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        snack.show();
    }
/**
 * Copies the timer at index into the detail controls. Codes follow the device fields: action 0 is
 * off, 1 is on and 2 is toggle; output is the switch number from 1 to 4; mode 0 is a fixed time, 1
 * is sunrise and 2 is sunset. Any other code leaves every radio button in its group unchecked. The
 * days string must be at least seven characters long, or charAt throws.
 */
public void showTimer(int index) {
//hydrate the UI with the information
    timerNumberView.setText(String.valueOf(index+1));  //show the actual timer # index is 0 based

    offActionButton.setChecked(timers.get(index).action.equals("0"));
    onActionButton.setChecked(timers.get(index).action.equals("1"));
    toggleActionButton.setChecked(timers.get(index).action.equals("2"));

    switch1Button.setChecked(timers.get(index).output.equals("1"));
    switch2Button.setChecked(timers.get(index).output.equals("2"));
    switch3Button.setChecked(timers.get(index).output.equals("3"));
    switch4Button.setChecked(timers.get(index).output.equals("4"));

    // A single checkbox stands for both the Arm and the Enable flags, so it is checked when either
    // of them is "1".
    if (timers.get(index).arm.equals("1") || timers.get(index).enable.equals("1")) {
        armCheckBox.setChecked(true);
    } else {
        armCheckBox.setChecked(false);
    }
    repeatCheckBox.setChecked(timers.get(index).repeat.equals("1"));

    timeModeButton.setChecked(timers.get(index).mode.equals("0"));
    sunriseModeButton.setChecked(timers.get(index).mode.equals("1"));
    sunsetModeButton.setChecked(timers.get(index).mode.equals("2"));
    // Lets updateTimeDisplay fill the time, sign and adjustment fields, because their layout
    // depends on the mode.
    updateTimeDisplay(index);

    windowView.setText(timers.get(index).window);

    // Position 0 of days is Sunday and position 6 is Saturday. A '1' ticks the box; any other
    // character leaves it clear.
    sundayCheckBox.setChecked(Character.toString(timers.get(index).days.charAt(0)).equals("1"));
    mondayCheckBox.setChecked(Character.toString(timers.get(index).days.charAt(1)).equals("1"));
    tuesdayCheckBox.setChecked(Character.toString(timers.get(index).days.charAt(2)).equals("1"));
    wednesdayCheckBox.setChecked(Character.toString(timers.get(index).days.charAt(3)).equals("1"));
    thursdayCheckBox.setChecked(Character.toString(timers.get(index).days.charAt(4)).equals("1"));
    fridayCheckBox.setChecked(Character.toString(timers.get(index).days.charAt(5)).equals("1"));
    saturdayCheckBox.setChecked(Character.toString(timers.get(index).days.charAt(6)).equals("1"));

    //Fade in the timer detail page
    Animation animFadeIn = AnimationUtils.loadAnimation(getBaseContext(), com.robtech.tasmotaremota.R.anim.fade_in);
    animFadeIn.setStartOffset(0);
    timerDetailView.startAnimation(animFadeIn);
}
/**
 * Sets the time fields for the current mode of timers[index]. Fixed mode shows the clock time and
 * greys out the sign and adjustment fields. Sunrise and sunset modes show the sun time read-only
 * and split the stored offset into a sign and an HH:MM value. A mode outside 0 to 2 changes only
 * the title style.
 */
public void updateTimeDisplay(int index) {
    timerTitleView.setTextColor(Color.BLACK);
    timerTitleView.setTypeface(null, Typeface.BOLD);

    switch (timers.get(index).mode) {
        case "0":  //fixed time
            // Stored times look like "HH:MM", "+HH:MM" or "-HH:MM". A signed value has its digits
            // one character further to the right, hence the substring positions 1-3 and 4-6.
            if (timers.get(index).time.startsWith("+")) {
                offsetHour = Integer.parseInt(timers.get(index).time.substring(1, 3));
                offsetMinute = Integer.parseInt(timers.get(index).time.substring(4, 6));
                timeText = offsetTime(0, 0, offsetHour, offsetMinute);
            } else if (timers.get(index).time.startsWith("-")) {
                offsetHour = Integer.parseInt(timers.get(index).time.substring(1, 3));
                offsetMinute = Integer.parseInt(timers.get(index).time.substring(4, 6));
                // A negative time wraps back through midnight. For example, "-01:30" becomes
                // offsetTime(0, 0, -1, -30), which gives "22:30".
                timeText = offsetTime(0, 0, -offsetHour, -offsetMinute);
            } else {
                offsetHour = Integer.parseInt(timers.get(index).time.substring(0, 2));
                offsetMinute = Integer.parseInt(timers.get(index).time.substring(3, 5));
                // An unsigned value passes through offsetTime unchanged when it is in range. For
                // example, "07:05" gives hour 7 and minute 5, and the result is "07:05".
                timeText = offsetTime(0, 0, offsetHour, offsetMinute);
            }
            timerTitleView.setText(getString(com.robtech.tasmotaremota.R.string.time));
            timeView.setText(timeText);
            timeView.setEnabled(true);
            plusMinusView.setText("");
            plusMinusView.setEnabled(false);
            plusMinusTitleView.setTextColor(Color.LTGRAY);
            plusMinusTitleView.setTypeface(null, Typeface.NORMAL);
            adjustTimeView.setText("");
            adjustTimeView.setEnabled(false);
            adjustTitleView.setTextColor(Color.LTGRAY);
            adjustTitleView.setTypeface(null, Typeface.NORMAL);
            // The fixed-time result is saved as finaltime here because computeTriggerTime only
            // handles sunrise and sunset modes. drawTimeline needs finaltime to place this timer.
            timers.get(index).finaltime = timeText;
            break;
        case "1":  //sunrise
            timerTitleView.setText(getString(com.robtech.tasmotaremota.R.string.sunrise));
            // Shows the sun time held right now, which is the intent value or the value from the
            // status reply, whichever was set last.
            timeView.setText(sunriseTime);
            timeView.setEnabled(false);
            plusMinusTitleView.setTextColor(Color.BLACK);
            plusMinusTitleView.setTypeface(null, Typeface.BOLD);
            plusMinusView.setEnabled(true);
            adjustTitleView.setTextColor(Color.BLACK);
            adjustTitleView.setTypeface(null, Typeface.BOLD);
            adjustTimeView.setEnabled(true);

            // Splits the offset for display. "-00:45" shows "-" and "00:45", and "+01:00" shows
            // "+" and "01:00". "00:00" leaves both fields blank. Any other unsigned value shows
            // "+" and the value itself.
            timeText = timers.get(index).time;
            if (timeText.startsWith("-")) {
                plusMinusView.setText("-");
                adjustTimeView.setText(timeText.substring(1, 6));
                adjustTimeView.setEnabled(true);
            } else if (timeText.startsWith("+")) {
                plusMinusView.setText("+");
                plusMinusView.setEnabled(true);
                adjustTimeView.setText(timeText.substring(1, 6));
            } else if (timeText.equals("00:00")) {
                plusMinusView.setText("");
                adjustTimeView.setText("");
            } else {
                plusMinusView.setText("+");
                adjustTimeView.setText(timeText);
            }

            break;
        case "2":  //sunset
            timerTitleView.setText(getString(com.robtech.tasmotaremota.R.string.sunset));
            timeView.setText(sunsetTime);
            timeView.setEnabled(false);
            plusMinusTitleView.setTextColor(Color.BLACK);
            plusMinusTitleView.setTypeface(null, Typeface.BOLD);
            plusMinusView.setEnabled(true);
            adjustTitleView.setTextColor(Color.BLACK);
            adjustTitleView.setTypeface(null, Typeface.BOLD);
            adjustTimeView.setEnabled(true);

            timeText = timers.get(index).time;
            if (timeText.startsWith("-")) {
                plusMinusView.setText("-");
                adjustTimeView.setText(timeText.substring(1, 6));
                adjustTimeView.setEnabled(true);
            } else if (timeText.startsWith("+")) {
                plusMinusView.setText("+");
                plusMinusView.setEnabled(true);
                adjustTimeView.setText(timeText.substring(1, 6));
            } else if (timeText.equals("00:00")) {
                plusMinusView.setText("");
                adjustTimeView.setText("");
            } else {
                plusMinusView.setText("+");
                adjustTimeView.setText(timeText);
            }
            break;
    }
}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads the layout that holds the toolbar, the chart image, the tab strip, the included
        // timer detail panel and the save button.
        setContentView(com.robtech.tasmotaremota.R.layout.activity_2_3);

        // --- Load Saved Login Credentials from SharedPreferences ---
        SharedPreferences prefs = getSharedPreferences("SelratorRemotaPrefs", MODE_PRIVATE);
        // Saved login and edition. Non-blank intent credentials replace the login for every request.
        user = prefs.getString("SelratorUser", "admin");
        pass = prefs.getString("SelratorPass", "");
        version = prefs.getString("SelratorVersion", "BASIC");

        // Connection details, the switch to show, fallback sun times, the device title and login
        // overrides all come from the launching intent. The sun times are replaced if the status
        // reply arrives.
        ipAddress = getIntent().getStringExtra("EXTRA_IP_ADDRESS");
        port = getIntent().getStringExtra("EXTRA_PORT");
        switchNumber = getIntent().getStringExtra("EXTRA_SW_NUMBER");
        sunriseTime = getIntent().getStringExtra("EXTRA_SUNRISE");
        sunsetTime = getIntent().getStringExtra("EXTRA_SUNSET");
        deviceName = getIntent().getStringExtra("EXTRA_DEVICE_NAME");
        username = getIntent().getStringExtra("EXTRA_USERNAME");
        password = getIntent().getStringExtra("EXTRA_PASSWORD");

        Toolbar myToolbar = findViewById(com.robtech.tasmotaremota.R.id.toolbar1);
        setSupportActionBar(myToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        timelineImage = findViewById(com.robtech.tasmotaremota.R.id.imageView2);
        // Stays hidden until drawTimeline has drawn the first chart and faded it in.
        timelineImage.setVisibility(View.INVISIBLE);

        titleView = findViewById(com.robtech.tasmotaremota.R.id.textView5);

        tabLayout = findViewById(com.robtech.tasmotaremota.R.id.tab_layout);
        timerDetailView = findViewById(com.robtech.tasmotaremota.R.id.timer_detail);
        saveButton = findViewById(com.robtech.tasmotaremota.R.id.btn_update_timer);
        // Stays hidden until a TIMERS reply with a body has filled the list, so there is nothing
        // to save before then.
        saveButton.setVisibility(View.INVISIBLE);

        // The detail controls are looked up inside the included timer_detail view, not across the
        // whole activity layout.
        timerNumberView = timerDetailView.findViewById(com.robtech.tasmotaremota.R.id.timer_number);
        armCheckBox = timerDetailView.findViewById(com.robtech.tasmotaremota.R.id.timer_arm);
        repeatCheckBox = timerDetailView.findViewById(com.robtech.tasmotaremota.R.id.timer_repeat);
        timeModeButton = timerDetailView.findViewById(com.robtech.tasmotaremota.R.id.radio_time);
        sunriseModeButton = timerDetailView.findViewById(com.robtech.tasmotaremota.R.id.radio_sunrise);
        sunsetModeButton = timerDetailView.findViewById(com.robtech.tasmotaremota.R.id.radio_sunset);
        timerTitleView = timerDetailView.findViewById(com.robtech.tasmotaremota.R.id.timer_title);
        timeView = timerDetailView.findViewById(com.robtech.tasmotaremota.R.id.et_time);
        plusMinusTitleView = timerDetailView.findViewById(com.robtech.tasmotaremota.R.id.plusminus_title);
        plusMinusView = timerDetailView.findViewById(com.robtech.tasmotaremota.R.id.plus_minus);
        adjustTitleView = timerDetailView.findViewById(com.robtech.tasmotaremota.R.id.adjust_title);
        adjustTimeView = timerDetailView.findViewById(com.robtech.tasmotaremota.R.id.et_adjust_time);
        windowView = timerDetailView.findViewById(com.robtech.tasmotaremota.R.id.et_window);
        sundayCheckBox = timerDetailView.findViewById(com.robtech.tasmotaremota.R.id.SunBox);
        mondayCheckBox = timerDetailView.findViewById(com.robtech.tasmotaremota.R.id.MonBox);
        tuesdayCheckBox = timerDetailView.findViewById(com.robtech.tasmotaremota.R.id.TueBox);
        wednesdayCheckBox = timerDetailView.findViewById(com.robtech.tasmotaremota.R.id.WedBox);
        thursdayCheckBox = timerDetailView.findViewById(com.robtech.tasmotaremota.R.id.ThuBox);
        fridayCheckBox = timerDetailView.findViewById(com.robtech.tasmotaremota.R.id.FriBox);
        saturdayCheckBox = timerDetailView.findViewById(com.robtech.tasmotaremota.R.id.SatBox);
        onActionButton = timerDetailView.findViewById(com.robtech.tasmotaremota.R.id.btn_on);
        offActionButton = timerDetailView.findViewById(com.robtech.tasmotaremota.R.id.btn_off);
        toggleActionButton = timerDetailView.findViewById(com.robtech.tasmotaremota.R.id.btn_toggle);

        switch1Button = timerDetailView.findViewById(com.robtech.tasmotaremota.R.id.btn_sw1);
        switch2Button = timerDetailView.findViewById(com.robtech.tasmotaremota.R.id.btn_sw2);
        switch3Button = timerDetailView.findViewById(com.robtech.tasmotaremota.R.id.btn_sw3);
        switch4Button = timerDetailView.findViewById(com.robtech.tasmotaremota.R.id.btn_sw4);

        // The time and weekday are captured once here and used only for the NOW marker.
        final Calendar calendar = Calendar.getInstance();
        hourText = new SimpleDateFormat("HH").format(calendar.getTime());
        minuteText = new SimpleDateFormat("mm").format(calendar.getTime());
        dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        // Limits the window field with a RangeInputFilter built with the bounds "0" and "15".
        windowView.setFilters(new InputFilter[]{new RangeInputFilter("0", "15")});

        baseUrl = "http://" + ipAddress + ":" + port + "/";

    command = "STATUS 0";

        // Read sunrise/sunset and the switch names from the device status
        Retrofit.Builder statusBuilder = new Retrofit.Builder();
        statusBuilder.baseUrl(baseUrl);
        statusBuilder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
        retrofit = statusBuilder.build();
        // The credentials sent are the intent values when they are non-empty, and the saved
        // preference values otherwise.
        retrofit.create(StatusApi.class).sendCommand(command, username.isEmpty() ? user : username, password.isEmpty() ? pass : password).enqueue(new Callback<SelratorJson>() {
            @Override
            public void onResponse(Call<SelratorJson> call, Response<SelratorJson> response) {
                // Only a 200 reply is read. Anything else is reported as a device that may not be
                // a Selrator.
                if (response.code() == 200) {
                    // A reply that carries a warning field is ignored, so the sun times and the
                    // switch names keep their previous values.
                    if (response.body().getWarning() == null) {
                        Log.d("Timers_Activity_2", "onResponse: " + response.body());
                        sunriseTime = response.body().getStatusTim().getSunrise();
                        sunsetTime = response.body().getStatusTim().getSunset();
                        // The friendly-name list from the status section becomes slot 0 of
                        // switchNames. Both the tab listener and the switch buttons read it by
                        // switch number minus one.
                        switchNames[0] = (ArrayList) response.body().getStatus().getFriendlyName();
                        switchCount = switchNames[0].size();
                        switch1Button.setEnabled(true);
                        switch2Button.setEnabled(true);
                        switch3Button.setEnabled(true);
                        switch4Button.setEnabled(true);
                        // Only the switches the device has can be chosen
                        if (switchCount == 1) {
                            switch2Button.setEnabled(false);
                            switch3Button.setEnabled(false);
                            switch4Button.setEnabled(false);
                        } else if (switchCount == 2) {
                            switch3Button.setEnabled(false);
                            switch4Button.setEnabled(false);
                        } else if (switchCount == 3) {
                            switch4Button.setEnabled(false);
                        }
                    }
                } else {
                    Toast.makeText(context, "Invalid response from Device \n Not a Selrator?", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<SelratorJson> call, Throwable throwable) {
                // Without the status there are no switch names to show, so the screen closes.
                Toast.makeText(context, throwable.getMessage(), Toast.LENGTH_LONG).show();
                Timers_Activity_2.this.finish();
            }
        });

        baseUrl = "http://" + ipAddress + ":" + port + "/";
        // TIMERS runs at the same time as STATUS, and neither request waits for the other, so
        // sunriseTime may still hold the intent value when this reply is handled.
        command = "TIMERS";
        Retrofit.Builder timersBuilder = new Retrofit.Builder();
        timersBuilder.baseUrl(baseUrl);
        timersBuilder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
        retrofit = timersBuilder.build();
        retrofit.create(TimersApi.class).sendCommand(command, username.isEmpty() ? user : username, password.isEmpty() ? pass : password).enqueue(new Callback<Timers>() {
            @Override
            public void onFailure(Call<Timers> call, Throwable throwable) {
                Log.e("Timers_Activity_2", "onFailure: Name - FAILED SELRATOR TIMERS " + throwable.getMessage());
                showSnackbar(Timers_Activity_2.this, throwable.getMessage(), Color.BLACK, Color.RED);
                // Waits 2000 ms, the same length of time the snackbar stays up, before closing the
                // screen so the error can be read.
                new CountDownTimer(2000, 1000) {
                    @Override
                    public void onFinish() {
                        Timers_Activity_2.this.finish();
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                    }
                }.start();
            }

            @Override
            public void onResponse(Call<Timers> call, Response<Timers> response) {
                if (response.code() == 200) {
                    // The panel becomes visible on any 200 reply, but the timers are built only
                    // when the body is present.
                    timerDetailView.setVisibility(View.VISIBLE);
                    if (response.body() != null) {
                        saveButton.setVisibility(View.VISIBLE);
                        // Build the list of the 16 timers, grouped by four on newer firmware
                        for (int i = 1; i <= 16; i++) {
                            Timer timer = null;
                            Timers body = response.body();
                            // In grouped replies, timer n sits in group (n-1)/4+1. For example,
                            // timer 10 is read from getTimers3(). Only getTimers1() is tested to
                            // choose between the flat and the grouped layout.
                            switch (i) {
                                case 1:
                                    timer = body.getTimers1() == null ? body.getTimer1() : body.getTimers1().getTimer1();
                                    break;
                                case 2:
                                    timer = body.getTimers1() == null ? body.getTimer2() : body.getTimers1().getTimer2();
                                    break;
                                case 3:
                                    timer = body.getTimers1() == null ? body.getTimer3() : body.getTimers1().getTimer3();
                                    break;
                                case 4:
                                    timer = body.getTimers1() == null ? body.getTimer4() : body.getTimers1().getTimer4();
                                    break;
                                case 5:
                                    timer = body.getTimers1() == null ? body.getTimer5() : body.getTimers2().getTimer5();
                                    break;
                                case 6:
                                    timer = body.getTimers1() == null ? body.getTimer6() : body.getTimers2().getTimer6();
                                    break;
                                case 7:
                                    timer = body.getTimers1() == null ? body.getTimer7() : body.getTimers2().getTimer7();
                                    break;
                                case 8:
                                    timer = body.getTimers1() == null ? body.getTimer8() : body.getTimers2().getTimer8();
                                    break;
                                case 9:
                                    timer = body.getTimers1() == null ? body.getTimer9() : body.getTimers3().getTimer9();
                                    break;
                                case 10:
                                    timer = body.getTimers1() == null ? body.getTimer10() : body.getTimers3().getTimer10();
                                    break;
                                case 11:
                                    timer = body.getTimers1() == null ? body.getTimer11() : body.getTimers3().getTimer11();
                                    break;
                                case 12:
                                    timer = body.getTimers1() == null ? body.getTimer12() : body.getTimers3().getTimer12();
                                    break;
                                case 13:
                                    timer = body.getTimers1() == null ? body.getTimer13() : body.getTimers4().getTimer13();
                                    break;
                                case 14:
                                    timer = body.getTimers1() == null ? body.getTimer14() : body.getTimers4().getTimer14();
                                    break;
                                case 15:
                                    timer = body.getTimers1() == null ? body.getTimer15() : body.getTimers4().getTimer15();
                                    break;
                                case 16:
                                    timer = body.getTimers1() == null ? body.getTimer16() : body.getTimers4().getTimer16();
                                    break;
                                default:
                                    break;
                            }
                            Log.d("Timers_Activity_2", "makeTimerList: " + timer);
                            // Older firmware only knows Enable, newer only Arm
                            if (timer.getArm() == null) {
                                // After this step Arm and Enable hold the same value, so the
                                // toString calls below work whichever of the two fields the reply
                                // filled.
                                timer.setArm(timer.getEnable());
                            } else {
                                timer.setEnable(timer.getArm());
                            }
                            // Every field is stored as a string, so later code compares codes with
                            // equals("1") and similar. The first argument is the 1-based timer
                            // number, while the list position is one less.
                            timers.add(new TimerModel(i, timer.getArm().toString(), timer.getEnable().toString(),
                                    timer.getMode().toString(), timer.getTime(), timer.getWindow().toString(),
                                    timer.getDays(), timer.getRepeat().toString(), timer.getOutput().toString(),
                                    timer.getAction().toString(), timer.getTime(), timer.getTime(), 0));
                        }
                        // Repeats the Arm and Enable pairing on the stored strings, so checks that
                        // read only one of the two fields agree with checks that read the other.
                        for (int i = 0; i <= 15; i++) {
                            if (timers.get(i).arm == null) {
                                timers.get(i).arm = timers.get(i).enable;
                            } else {
                                timers.get(i).enable = timers.get(i).arm;
                            }
                        }
                        // Gives every sunrise and sunset timer a finaltime before the first chart
                        // is drawn, using whichever sun times are held at this moment.
                        for (int i = 0; i <= 15; i++) {
                            computeTriggerTime(i);
                        }
                        // Start on the first timer that switches the chosen switch on
                        selectedIndex = 0;
                        for (int i = 0; i <= 15; i++) {
                            // Compares output with the intent's switch number as text. If no timer
                            // turns that switch on, the first timer is shown.
                            if (timers.get(i).action.equals("1") && timers.get(i).output.equals(switchNumber)) {
                                selectedIndex = i;
                                break;
                            }
                        }
                        showTimer(selectedIndex);
                        drawTimeline(timelineImage, selectedIndex);
                        // The first title uses the device name. Later tab changes and switch
                        // buttons replace it with the friendly name of the switch.
                        titleView.setText(deviceName + " (" + getString(com.robtech.tasmotaremota.R.string.sw)
                                + switchNumber + ")");
                        // Turns the action code into a short label: 0 is OFF, 1 is ON, 2 is TOG
                        // and 3 is BNK.
                        String action = null;
                        for (int i = 0; i <= 15; i++) {
                            if (timers.get(i).action.equals("0")) {
                                action = "OFF";
                            }
                            if (timers.get(i).action.equals("1")) {
                                action = "ON";
                            }
                            if (timers.get(i).action.equals("2")) {
                                action = "TOG";
                            }
                            if (timers.get(i).action.equals("3")) {
                                action = "BNK";
                            }
                            if (tabsReady) {
                                // An armed timer gets a two-line label such as "Timer 3\nSw1[ON]".
                                // A disarmed timer shows only its number.
                                if (!timers.get(i).arm.equals("0") && !timers.get(i).enable.equals("0")) {
                                    tabLayout.getTabAt(i).setText("Timer " + (i + 1) + "\nSw" + timers.get(i).output + "["
                                            + action + "]");
                                    Log.d("Timers_Activity_2", "TABS : Tab " + i + "[sw]");
                                } else {
                                    tabLayout.getTabAt(i).setText("Timer " + (i + 1));
                                    Log.d("Timers_Activity_2", "TABS : Tab " + i);
                                }
                            } else if (!timers.get(i).arm.equals("0") && !timers.get(i).enable.equals("0")) {
                                TabLayout.Tab tab = tabLayout.newTab();
                                tab.setText("Timer " + (i + 1) + "\nSw" + timers.get(i).output + "[" + action + "]");
                                // The second argument selects only the first tab added, so the
                                // strip starts on Timer 1 until the select call below moves it.
                                tabLayout.addTab(tab, tabLayout.getTabCount() == 0);
                            } else {
                                TabLayout.Tab tab = tabLayout.newTab();
                                tab.setText("Timer " + (i + 1));
                                tabLayout.addTab(tab, tabLayout.getTabCount() == 0);
                            }
                        }
                        tabsReady = Boolean.TRUE;
                        Log.d("Timers_Activity_2", "TabPos: " + selectedIndex);
                        // This select runs before the listener is registered, so it does not
                        // trigger onTabSelected. That keeps the window text and the device-name
                        // title from being overwritten during setup.
                        tabLayout.getTabAt(selectedIndex).select();
                        TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
                            @Override
                            public void onTabSelected(TabLayout.Tab tab) {
                                // The window field has no listener of its own. Its text is stored
                                // on the timer being left before selectedIndex moves, and again
                                // when saving.
                                timers.get(selectedIndex).window = windowView.getText().toString();
                                selectedIndex = tab.getPosition();
                                // The chart follows the switch of the newly selected timer. For
                                // example, output "2" makes the title use switchNames[0].get(1).
                                switchNumber = timers.get(selectedIndex).output;
                                titleView.setText(switchNames[0].get(Integer.parseInt(switchNumber) - 1) + " ("
                                        + getString(com.robtech.tasmotaremota.R.string.sw) + switchNumber + ")");
                                showTimer(selectedIndex);
                                drawTimeline(timelineImage, selectedIndex);
                                String tabAction = timers.get(selectedIndex).action.equals("0") ? "OFF" : null;
                                if (timers.get(selectedIndex).action.equals("1")) {
                                    tabAction = "ON";
                                }
                                if (timers.get(selectedIndex).action.equals("2")) {
                                    tabAction = "TOG";
                                }
                                if (timers.get(selectedIndex).action.equals("3")) {
                                    tabAction = "BNK";
                                }
                                if (!timers.get(selectedIndex).arm.equals("0")
                                        && !timers.get(selectedIndex).enable.equals("0")) {
                                    tabLayout.getTabAt(selectedIndex).setText(getString(com.robtech.tasmotaremota.R.string.timer)
                                            + " " + (selectedIndex + 1) + "\n"
                                            + getString(com.robtech.tasmotaremota.R.string.sw)
                                            + timers.get(selectedIndex).output + "[" + tabAction + "]");
                                    // Ends here once the armed label is set, so the number-only
                                    // label below is applied only to disarmed timers.
                                    return;
                                }
                                tabLayout.getTabAt(selectedIndex).setText(getString(com.robtech.tasmotaremota.R.string.timer)
                                        + " " + (selectedIndex + 1));
                            }

                            @Override
                            public void onTabReselected(TabLayout.Tab tab) {
                            }

                            @Override
                            public void onTabUnselected(TabLayout.Tab tab) {
                            }
                        };
                        {
                            // The listener is registered only after the tabs exist and the first
                            // timer has been selected.
                            tabLayout.addOnTabSelectedListener(tabListener);
                        }
                    }
                }
            }
        });

        // Opens a 24-hour picker that starts at the time shown, or at 00:00 when the field is
        // empty. The text must begin with "HH:MM", because characters 0-2 and 3-5 are parsed.
        timeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (timeView.getText().toString().matches("")) {
                    pickerHour = 0;
                    pickerMinute = 0;
                } else {
                    pickerHour = Integer.parseInt(timeView.getText().toString().substring(0, 2));
                    pickerMinute = Integer.parseInt(timeView.getText().toString().substring(3, 5));
                }
                new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        String hourString;
                        // Pads each part to two digits. For example, 7 and 5 become "07:05", the
                        // unsigned form that updateTimeDisplay treats as a fixed time.
                        if (selectedHour < 10) {
                            hourString = "0" + selectedHour;
                        } else {
                            hourString = String.valueOf(selectedHour);
                        }
                        String minuteString;
                        if (selectedMinute < 10) {
                            minuteString = "0" + selectedMinute;
                        } else {
                            minuteString = String.valueOf(selectedMinute);
                        }
                        timeView.setText(String.format("%s:%s", hourString, minuteString));
                        // Stores the picked time without a sign, then refreshes the fields, the
                        // trigger time and the chart in that order, so the chart uses the new
                        // finaltime.
                        timers.get(selectedIndex).time = hourString + ":" + minuteString;
                        updateTimeDisplay(selectedIndex);
                        computeTriggerTime(selectedIndex);
                        drawTimeline(timelineImage, selectedIndex);
                    }
                }, pickerHour, pickerMinute, true).show();
            }
        });

        // The picker starts from the adjustment text. The sign is not part of that text, so
        // "-00:30" opens at 00:30.
        adjustTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adjustTimeView.getText().toString().matches("")) {
                    pickerHour = 0;
                    pickerMinute = 0;
                } else {
                    pickerHour = Integer.parseInt(adjustTimeView.getText().toString().substring(0, 2));
                    pickerMinute = Integer.parseInt(adjustTimeView.getText().toString().substring(3, 5));
                }
                new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        String hourString;
                        if (selectedHour < 10) {
                            hourString = "0" + selectedHour;
                        } else {
                            hourString = String.valueOf(selectedHour);
                        }
                        String minuteString;
                        if (selectedMinute < 10) {
                            minuteString = "0" + selectedMinute;
                        } else {
                            minuteString = String.valueOf(selectedMinute);
                        }
                        timeView.setText(String.format("%s:%s", hourString, minuteString));
                        // The picked value replaces the stored time with no sign, which
                        // updateTimeDisplay then shows as "+". For example, picking 00:45 after
                        // "-00:30" stores "00:45". The timeView text set just above is replaced by
                        // the sun time in sunrise and sunset modes.
                        timers.get(selectedIndex).time = hourString + ":" + minuteString;
                        updateTimeDisplay(selectedIndex);
                        computeTriggerTime(selectedIndex);
                        drawTimeline(timelineImage, selectedIndex);
                    }
                }, pickerHour, pickerMinute, true).show();
            }
        });

        plusMinusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("Timers_Activity_2", "onClick: +/- CLICKED ." + plusMinusView.getText() + ".");
                // Flips the sign shown: "+" becomes "-", and "-" or a blank field becomes "+".
                String currentSign = plusMinusView.getText().toString();
                String sign = "+";
                if (currentSign.equals("+")) {
                    sign = "-";
                }
                // A five-character "HH:MM" gets the new sign put in front, so "00:00" becomes
                // "+00:00". A longer value keeps its last five characters, so "+01:00" becomes
                // "-01:00". A shorter value is left as it is.
                if (timers.get(selectedIndex).time.length() == 5) {
                    timers.get(selectedIndex).time = sign + timers.get(selectedIndex).time;
                } else if (timers.get(selectedIndex).time.length() > 5) {
                    String time = timers.get(selectedIndex).time;
                    timers.get(selectedIndex).time = sign + time.substring(time.length() - 5);
                }
                updateTimeDisplay(selectedIndex);
                computeTriggerTime(selectedIndex);
                drawTimeline(timelineImage, selectedIndex);
            }
        });

        armCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Arm and Enable always change together, which keeps both field layouts that the
                // device may read consistent.
                if (armCheckBox.isChecked()) {
                    timers.get(selectedIndex).arm = "1";
                    timers.get(selectedIndex).enable = "1";
                } else {
                    timers.get(selectedIndex).arm = "0";
                    timers.get(selectedIndex).enable = "0";
                }
                updateTimeDisplay(selectedIndex);
                computeTriggerTime(selectedIndex);
                drawTimeline(timelineImage, selectedIndex);
                String action = null;
                if (timers.get(selectedIndex).action.equals("0")) {
                    action = "OFF";
                }
                if (timers.get(selectedIndex).action.equals("1")) {
                    action = "ON";
                }
                if (timers.get(selectedIndex).action.equals("2")) {
                    action = "TOG";
                }
                if (timers.get(selectedIndex).action.equals("3")) {
                    action = "BNK";
                }
                // Relabels the tab to match: armed timers show the switch and action, disarmed
                // ones only their number.
                if (!timers.get(selectedIndex).arm.equals("0") && !timers.get(selectedIndex).enable.equals("0")) {
                    tabLayout.getTabAt(selectedIndex).setText(getString(com.robtech.tasmotaremota.R.string.timer) + " "
                            + (selectedIndex + 1) + "\n" + getString(com.robtech.tasmotaremota.R.string.sw)
                            + timers.get(selectedIndex).output + "[" + action + "]");
                    return;
                }
                tabLayout.getTabAt(selectedIndex).setText(getString(com.robtech.tasmotaremota.R.string.timer) + " "
                        + (selectedIndex + 1));
            }
        });

        repeatCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeat is stored as "1" or "0". Nothing is redrawn, because the chart does not
                // use this flag.
                if (repeatCheckBox.isChecked()) {
                    timers.get(selectedIndex).repeat = "1";
                } else {
                    timers.get(selectedIndex).repeat = "0";
                }
            }
        });

        // Days are kept as a seven character string, Sunday first
        sundayCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the seven-character days string, changes the one position for this box
                // and writes it back, then redraws the chart so the day row updates.
                StringBuilder days = new StringBuilder(timers.get(selectedIndex).days);
                if (sundayCheckBox.isChecked()) {
                    days.setCharAt(0, '1');
                } else {
                    days.setCharAt(0, '0');
                }
                timers.get(selectedIndex).days = days.toString();
                drawTimeline(timelineImage, selectedIndex);
            }
        });

        mondayCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringBuilder days = new StringBuilder(timers.get(selectedIndex).days);
                if (mondayCheckBox.isChecked()) {
                    days.setCharAt(1, '1');
                } else {
                    days.setCharAt(1, '0');
                }
                timers.get(selectedIndex).days = days.toString();
                drawTimeline(timelineImage, selectedIndex);
            }
        });

        tuesdayCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringBuilder days = new StringBuilder(timers.get(selectedIndex).days);
                if (tuesdayCheckBox.isChecked()) {
                    days.setCharAt(2, '1');
                } else {
                    days.setCharAt(2, '0');
                }
                timers.get(selectedIndex).days = days.toString();
                drawTimeline(timelineImage, selectedIndex);
            }
        });

        wednesdayCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringBuilder days = new StringBuilder(timers.get(selectedIndex).days);
                if (wednesdayCheckBox.isChecked()) {
                    days.setCharAt(3, '1');
                } else {
                    days.setCharAt(3, '0');
                }
                timers.get(selectedIndex).days = days.toString();
                drawTimeline(timelineImage, selectedIndex);
            }
        });

        thursdayCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringBuilder days = new StringBuilder(timers.get(selectedIndex).days);
                if (thursdayCheckBox.isChecked()) {
                    days.setCharAt(4, '1');
                } else {
                    days.setCharAt(4, '0');
                }
                timers.get(selectedIndex).days = days.toString();
                drawTimeline(timelineImage, selectedIndex);
            }
        });

        fridayCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringBuilder days = new StringBuilder(timers.get(selectedIndex).days);
                if (fridayCheckBox.isChecked()) {
                    days.setCharAt(5, '1');
                } else {
                    days.setCharAt(5, '0');
                }
                timers.get(selectedIndex).days = days.toString();
                drawTimeline(timelineImage, selectedIndex);
            }
        });

        saturdayCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringBuilder days = new StringBuilder(timers.get(selectedIndex).days);
                if (saturdayCheckBox.isChecked()) {
                    days.setCharAt(6, '1');
                } else {
                    days.setCharAt(6, '0');
                }
                timers.get(selectedIndex).days = days.toString();
                drawTimeline(timelineImage, selectedIndex);
            }
        });

        switch1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The timer and the chart switch to Sw1 only when the button ends up checked. The
                // fields and chart are refreshed either way. The tab label and the title use the
                // switch name at list index 0.
                if (switch1Button.isChecked()) {
                    timers.get(selectedIndex).output = "1";
                    switchNumber = "1";
                    String action = timers.get(selectedIndex).action.equals("0") ? "OFF" : null;
                    action = timers.get(selectedIndex).action.equals("1") ? "ON" : action;
                    action = timers.get(selectedIndex).action.equals("2") ? "TOG" : action;
                    action = timers.get(selectedIndex).action.equals("3") ? "BNK" : action;
                    tabLayout.getTabAt(selectedIndex).setText("Timer " + (selectedIndex + 1) + "\nSw"
                            + timers.get(selectedIndex).output + "[" + action + "]");
                    titleView.setText(switchNames[0].get(0) + " ("
                            + getString(com.robtech.tasmotaremota.R.string.sw) + switchNumber + ")");
                }
                updateTimeDisplay(selectedIndex);
                computeTriggerTime(selectedIndex);
                drawTimeline(timelineImage, selectedIndex);
            }
        });

        switch2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as Sw1, with output "2" and the name at index 1.
                if (switch2Button.isChecked()) {
                    timers.get(selectedIndex).output = "2";
                    switchNumber = "2";
                    String action = timers.get(selectedIndex).action.equals("0") ? "OFF" : null;
                    action = timers.get(selectedIndex).action.equals("1") ? "ON" : action;
                    action = timers.get(selectedIndex).action.equals("2") ? "TOG" : action;
                    action = timers.get(selectedIndex).action.equals("3") ? "BNK" : action;
                    tabLayout.getTabAt(selectedIndex).setText("Timer " + (selectedIndex + 1) + "\nSw"
                            + timers.get(selectedIndex).output + "[" + action + "]");
                    titleView.setText(switchNames[0].get(1) + " ("
                            + getString(com.robtech.tasmotaremota.R.string.sw) + switchNumber + ")");
                }
                updateTimeDisplay(selectedIndex);
                computeTriggerTime(selectedIndex);
                drawTimeline(timelineImage, selectedIndex);
            }
        });

        switch3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as Sw1, with output "3" and the name at index 2.
                if (switch3Button.isChecked()) {
                    timers.get(selectedIndex).output = "3";
                    switchNumber = "3";
                    String action = timers.get(selectedIndex).action.equals("0") ? "OFF" : null;
                    action = timers.get(selectedIndex).action.equals("1") ? "ON" : action;
                    action = timers.get(selectedIndex).action.equals("2") ? "TOG" : action;
                    action = timers.get(selectedIndex).action.equals("3") ? "BNK" : action;
                    tabLayout.getTabAt(selectedIndex).setText("Timer " + (selectedIndex + 1) + "\nSw"
                            + timers.get(selectedIndex).output + "[" + action + "]");
                    titleView.setText(switchNames[0].get(2) + " ("
                            + getString(com.robtech.tasmotaremota.R.string.sw) + switchNumber + ")");
                }
                updateTimeDisplay(selectedIndex);
                computeTriggerTime(selectedIndex);
                drawTimeline(timelineImage, selectedIndex);
            }
        });

        switch4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as Sw1, with output "4" and the name at index 3.
                if (switch4Button.isChecked()) {
                    timers.get(selectedIndex).output = "4";
                    switchNumber = "4";
                    String action = timers.get(selectedIndex).action.equals("0") ? "OFF" : null;
                    action = timers.get(selectedIndex).action.equals("1") ? "ON" : action;
                    action = timers.get(selectedIndex).action.equals("2") ? "TOG" : action;
                    action = timers.get(selectedIndex).action.equals("3") ? "BNK" : action;
                    tabLayout.getTabAt(selectedIndex).setText("Timer " + (selectedIndex + 1) + "\nSw"
                            + timers.get(selectedIndex).output + "[" + action + "]");
                    titleView.setText(switchNames[0].get(3) + " ("
                            + getString(com.robtech.tasmotaremota.R.string.sw) + switchNumber + ")");
                }
                updateTimeDisplay(selectedIndex);
                computeTriggerTime(selectedIndex);
                drawTimeline(timelineImage, selectedIndex);
            }
        });

        offActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the action code to off. The tab label is not refreshed here; it changes the
                // next time the tab is selected or the arm box is toggled.
                if (offActionButton.isChecked()) {
                    timers.get(selectedIndex).action = "0";
                }
                updateTimeDisplay(selectedIndex);
                computeTriggerTime(selectedIndex);
                drawTimeline(timelineImage, selectedIndex);
            }
        });

        onActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the action code to on, which makes the chart show this timer's points as
                // switch-on points.
                if (onActionButton.isChecked()) {
                    timers.get(selectedIndex).action = "1";
                }
                updateTimeDisplay(selectedIndex);
                computeTriggerTime(selectedIndex);
                drawTimeline(timelineImage, selectedIndex);
            }
        });

        toggleActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the action code to toggle, which drawTimeline draws as a diamond-shaped
                // marker.
                if (toggleActionButton.isChecked()) {
                    timers.get(selectedIndex).action = "2";
                }
                updateTimeDisplay(selectedIndex);
                computeTriggerTime(selectedIndex);
                drawTimeline(timelineImage, selectedIndex);
            }
        });

        timeModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Changing the mode keeps the stored time string and reads it in the new way. For
                // example, "07:00" as a fixed time becomes seven hours after sunrise once sunrise
                // mode is chosen.
                if (timeModeButton.isChecked()) {
                    timers.get(selectedIndex).mode = "0";
                }
                updateTimeDisplay(selectedIndex);
                computeTriggerTime(selectedIndex);
                drawTimeline(timelineImage, selectedIndex);
            }
        });

        sunriseModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sunriseModeButton.isChecked()) {
                    timers.get(selectedIndex).mode = "1";
                }
                updateTimeDisplay(selectedIndex);
                computeTriggerTime(selectedIndex);
                drawTimeline(timelineImage, selectedIndex);
            }
        });

        sunsetModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sunsetModeButton.isChecked()) {
                    timers.get(selectedIndex).mode = "2";
                }
                updateTimeDisplay(selectedIndex);
                computeTriggerTime(selectedIndex);
                drawTimeline(timelineImage, selectedIndex);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the window text of the visible timer first, because that field only
                // reaches the model on a tab change or here.
                timers.get(selectedIndex).window = windowView.getText().toString();
                // Empty intent credentials fall back to the saved ones. The saved fields are then
                // replaced by the chosen values, so every update request below sends user and
                // pass.
                if (username.isEmpty()) {
                    username = user;
                }
                if (password.isEmpty()) {
                    password = pass;
                }
                if (!user.equals(username)) {
                    user = username;
                }
                if (!pass.equals(password)) {
                    pass = password;
                }
                baseUrl = "http://" + ipAddress + ":" + port + "/";
                // Only the full version sends all 16 timers
                if (version.equals("FULL")) {
                    lastTimerIndex = 15;
                } else {
                    lastTimerIndex = 0;
                }
                // Sends one request per timer, each through a newly built Retrofit. The command
                // has the form "Timer3 " followed by a JSON object whose fields all hold the
                // string codes from the model.
                for (int i = 0; i <= lastTimerIndex; i++) {
                    JSONObject timerJson = new JSONObject();
                    try {
                        timerJson.put("Arm", timers.get(i).arm);
                        timerJson.put("Enable", timers.get(i).enable);
                        timerJson.put("Mode", timers.get(i).mode);
                        timerJson.put("Time", timers.get(i).time);
                        timerJson.put("Window", timers.get(i).window);
                        timerJson.put("Days", timers.get(i).days);
                        timerJson.put("Repeat", timers.get(i).repeat);
                        timerJson.put("Output", timers.get(i).output);
                        timerJson.put("Action", timers.get(i).action);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String timerCommand = "Timer" + (i + 1) + " " + timerJson.toString();
                    Log.e("Timers_Activity_2", "onClick: SELRATOR TIMER SEND : " + timerCommand);
                    command = timerCommand;
                    Retrofit.Builder updateBuilder = new Retrofit.Builder();
                    updateBuilder.baseUrl(baseUrl);
                    updateBuilder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
                    TimerUpdateApi updateApi = updateBuilder.build().create(TimerUpdateApi.class);
                    updateApi.sendCommand(command, user, pass).enqueue(new Callback<TimerBank>() {
                        @Override
                        public void onResponse(Call<TimerBank> call, Response<TimerBank> response) {
                            if (response.code() == 200 && response.body() != null) {
                                Log.e("Timers_Activity_2", "onResponse: XX " + response.body().getResult());
                                // With FULL, each of the sixteen replies that has a result shows
                                // its own success snackbar. Otherwise each reply shows the message
                                // that only Timer1 was updated.
                                if (lastTimerIndex == 15) {
                                    if (response.body().getResult() != null) {
                                        showSnackbar(Timers_Activity_2.this,
                                                getString(com.robtech.tasmotaremota.R.string.all_timers_updated),
                                                Color.BLACK, Color.GREEN);
                                    }
                                } else {
                                    showSnackbar(Timers_Activity_2.this,
                                            getString(com.robtech.tasmotaremota.R.string.timer_1_updated_upgrade),
                                            Color.BLACK, Color.RED);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<TimerBank> call, Throwable throwable) {
                            // Each failed request shows its own error message, so several failures
                            // can show one after another.
                            showSnackbar(Timers_Activity_2.this, throwable.getMessage(), Color.BLACK, Color.RED);
                        }
                    });
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.robtech.tasmotaremota.R.menu.two_toolbar_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen without saving.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adds a signed number of hours and minutes to a start time on a fixed calendar date, carrying
     * across midnight, and returns only "HH:mm". For example, 06:50 with -1 and -20 gives 05:30,
     * and 23:30 with +1 and 0 gives 00:30.
     */
    public String offsetTime(int startHour, int startMinute, int addHours, int addMinutes) {
        // The month argument is zero-based, so 1 means February. Only the time of day is kept in
        // the result.
        Calendar calendar = new GregorianCalendar(1990, 1, 1, startHour, startMinute);
        calendar.add(Calendar.HOUR_OF_DAY, addHours);
        calendar.add(Calendar.MINUTE, addMinutes);
        return new SimpleDateFormat("HH:mm").format(calendar.getTime());
    }

    // Works out the switching time of sunrise and sunset timers from their offset
    public void computeTriggerTime(int index) {
        if (timers.get(index).mode.equals("1")) {
            hour = Integer.parseInt(sunriseTime.substring(0, 2));
            minute = Integer.parseInt(sunriseTime.substring(3, 5));
            if (timers.get(index).time.startsWith("+")) {
                offsetHour = Integer.parseInt(timers.get(index).time.substring(1, 3));
                offsetMinute = Integer.parseInt(timers.get(index).time.substring(4, 6));
                timers.get(index).finaltime = offsetTime(hour, minute, offsetHour, offsetMinute);
            } else if (timers.get(index).time.startsWith("-")) {
                offsetHour = Integer.parseInt(timers.get(index).time.substring(1, 3));
                offsetMinute = Integer.parseInt(timers.get(index).time.substring(4, 6));
                timers.get(index).finaltime = offsetTime(hour, minute, -offsetHour, -offsetMinute);
            } else {
                offsetHour = Integer.parseInt(timers.get(index).time.substring(0, 2));
                offsetMinute = Integer.parseInt(timers.get(index).time.substring(3, 5));
                timers.get(index).finaltime = offsetTime(hour, minute, offsetHour, offsetMinute);
            }
        } else if (timers.get(index).mode.equals("2")) {
            hour = Integer.parseInt(sunsetTime.substring(0, 2));
            minute = Integer.parseInt(sunsetTime.substring(3, 5));
            if (timers.get(index).time.startsWith("+")) {
                offsetHour = Integer.parseInt(timers.get(index).time.substring(1, 3));
                offsetMinute = Integer.parseInt(timers.get(index).time.substring(4, 6));
                timers.get(index).finaltime = offsetTime(hour, minute, offsetHour, offsetMinute);
            } else if (timers.get(index).time.startsWith("-")) {
                offsetHour = Integer.parseInt(timers.get(index).time.substring(1, 3));
                offsetMinute = Integer.parseInt(timers.get(index).time.substring(4, 6));
                timers.get(index).finaltime = offsetTime(hour, minute, -offsetHour, -offsetMinute);
            } else {
                offsetHour = Integer.parseInt(timers.get(index).time.substring(0, 2));
                offsetMinute = Integer.parseInt(timers.get(index).time.substring(3, 5));
                timers.get(index).finaltime = offsetTime(hour, minute, offsetHour, offsetMinute);
            }
        }
    }

    /**
     * Draws a marker 100 px tall whose tip is at (x, y). OFF is a red triangle pointing left, ON a
     * green triangle pointing right, and NOW or TOG a diamond 30 px wide. The colour set on paint
     * stays there for the caller. Any other type draws nothing visible.
     */
    public void drawMarker(Canvas canvas, int x, int y, Paint paint, String type) {
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        float left = x;
        float top = y;
        path.moveTo(left, top);
        if (type.equals("OFF")) {
            paint.setColor(Color.RED);
            path.lineTo(left, y + 100);
            path.lineTo(x - 30, y + 50);
        } else if (type.equals("ON")) {
            paint.setColor(Color.GREEN);
            path.lineTo(left, y + 100);
            path.lineTo(x + 30, y + 50);
        } else if (type.equals("NOW")) {
            paint.setColor(Color.CYAN);
            float middle = y + 50;
            path.lineTo(x + 15, middle);
            path.lineTo(left, y + 100);
            path.lineTo(x - 15, middle);
        } else if (type.equals("TOG")) {
            paint.setColor(Color.RED);
            float middle = y + 50;
            path.lineTo(x + 15, middle);
            path.lineTo(left, y + 100);
            path.lineTo(x - 15, middle);
        }
        path.close();
        canvas.drawPath(path, paint);
        // Outlines the diamond in black with four lines so that the NOW marker stands out.
        if (type.equals("NOW")) {
            // Outline the current time marker
            paint.setColor(Color.BLACK);
            float right = x + 15;
            float middle = y + 50;
            canvas.drawLine(left, top, right, middle, paint);
            float bottom = y + 100;
            canvas.drawLine(right, middle, left, bottom, paint);
            float leftPoint = x - 15;
            canvas.drawLine(left, bottom, leftPoint, middle, paint);
            canvas.drawLine(leftPoint, middle, left, top, paint);
        }
    }

    // Draws the week chart: one row of 100 px per day, one px per minute after a 140 px margin
    public void drawTimeline(ImageView imageView, int selectedTimer) {
        // A new 1600 by 900 bitmap is made on every call. Rows 0 to 6 cover Sunday to Saturday at
        // y = day*100, and x = 140 + minute of the day, so 23:59 sits at 1579.
        Bitmap bitmap = Bitmap.createBitmap(1600, 900, Bitmap.Config.ARGB_8888);
        imageView.setImageBitmap(bitmap);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(30);
        Paint fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(4);
        fillPaint.setColor(Color.YELLOW);
        fillPaint.setTextSize(50);
        Paint outlinePaint = new Paint();
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(4);
        outlinePaint.setColor(Color.BLACK);
        outlinePaint.setTextSize(50);
        TypedValue weekendShade = new TypedValue();
        context.getTheme().resolveAttribute(com.robtech.tasmotaremota.R.attr.shade_timer_weekend, weekendShade, true);
        // Shades the Sunday and Saturday rows with the colour from the theme attribute
        // shade_timer_weekend.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(weekendShade.data);
        canvas.drawRect(140, 0, 1581, 100, paint);
        canvas.drawRect(140, 600, 1581, 700, paint);
        paint.setStyle(Paint.Style.FILL);
        switchMap.clear();
        // Collect the switching points of the shown switch in minutes from the start of the week
        for (int i = 0; i <= 15; i++) {
            String state = "OFF";
            // A timer counts only if it has a finaltime, is armed or enabled, drives the switch
            // shown and that switch is not "T" or "H". Action 0 is OFF, 1 is ON, and any other
            // code is TOG.
            if (timers.get(i).finaltime != null && !switchNumber.equals("T") && !switchNumber.equals("H")
                    && (timers.get(i).arm.equals("1") || timers.get(i).enable.equals("1"))
                    && timers.get(i).output.equals(switchNumber)) {
                int triggerHour = Integer.parseInt(timers.get(i).finaltime.substring(0, 2));
                int triggerMinute = Integer.parseInt(timers.get(i).finaltime.substring(3, 5));
                // Example: finaltime "18:30" gives pos 1250, and on Monday the map key is 1110 +
                // 1440 = 2550. If two timers share the same minute and day, the later timer's
                // state overwrites the earlier one.
                timers.get(i).pos = triggerHour * 60 + 140 + triggerMinute;
                if (!timers.get(i).action.equals("0")) {
                    if (timers.get(i).action.equals("1")) {
                        state = "ON";
                    } else {
                        state = "TOG";
                    }
                }
                int position = timers.get(i).pos;
                // startsWith("0", k) tests day k of the string, Sunday first, so any character
                // other than '0' counts as an active day.
                if (!timers.get(i).days.startsWith("0", 0)) {
                    switchMap.put(position - 140, state);
                }
                if (!timers.get(i).days.startsWith("0", 1)) {
                    switchMap.put(position - 140 + 1440, state);
                }
                if (!timers.get(i).days.startsWith("0", 2)) {
                    switchMap.put(position - 140 + 2880, state);
                }
                if (!timers.get(i).days.startsWith("0", 3)) {
                    switchMap.put(position - 140 + 4320, state);
                }
                if (!timers.get(i).days.startsWith("0", 4)) {
                    switchMap.put(position - 140 + 5760, state);
                }
                if (!timers.get(i).days.startsWith("0", 5)) {
                    switchMap.put(position - 140 + 7200, state);
                }
                if (!timers.get(i).days.startsWith("0", 6)) {
                    switchMap.put(position - 140 + 8640, state);
                }
            }
        }
        Log.e("Timers_Activity_2", "SwitchMap: " + switchMap);
        if (!switchMap.isEmpty()) {
            // The TreeMap sorts the switching points by minute of the week, so the bars can be
            // drawn from one point to the next.
            TreeMap<Integer, String> sortedMap = new TreeMap<>(switchMap);
            // Bars before the first switching point show the state it switches away from
            int inset;
            // Off periods are drawn as thin bars, #8A2BE2 with inset 45. On and toggled periods
            // are drawn as thick bars, #FF00FF with inset 30. The span before the first point
            // takes the opposite of that point, so it is drawn off only when the first point is
            // ON.
            if (sortedMap.entrySet().iterator().next().getValue().equals("ON")) {
                paint.setColor(Color.parseColor("#8A2BE2"));
                inset = 45;
            } else {
                paint.setColor(Color.parseColor("#FF00FF"));
                inset = 30;
            }
            Integer previousKey = 0;
            for (Integer key : sortedMap.keySet()) {
                Log.e("Timers_Activity_2", "SwitchMap: " + key + " = " + sortedMap.get(key));
                // Splits both ends into a day and a minute. For example, 2550 to 5000 gives Monday
                // from x 1250 to 1580, all of Tuesday, and Wednesday from 140 to 820.
                int startMinute = previousKey % 1440;
                int startDay = (previousKey - startMinute) / 1440;
                int endMinute = key % 1440;
                int endDay = (key - endMinute) / 1440;
                int dayDiff = endDay - startDay;
                if (dayDiff == 0) {
                    startMinute += 140;
                    endMinute += 140;
                    canvas.drawRect(startMinute, startDay * 100 + inset, endMinute, endDay * 100 + 100 - inset, paint);
                } else if (dayDiff == 1) {
                    startMinute += 140;
                    int startTop = startDay * 100;
                    canvas.drawRect(startMinute, startTop + inset, 1580, startTop + 100 - inset, paint);
                    int endTop = endDay * 100;
                    endMinute += 140;
                    canvas.drawRect(140, endTop + inset, endMinute, endTop + 100 - inset, paint);
                } else if (dayDiff > 1) {
                    startMinute += 140;
                    int startTop = startDay * 100;
                    canvas.drawRect(startMinute, startTop + inset, 1580, startTop + 100 - inset, paint);
                    for (int day = 1; day < dayDiff; day++) {
                        int rowTop = startTop + (day - 1) * 100;
                        canvas.drawRect(140, rowTop + 100 + inset, 1580, rowTop + 200 - inset, paint);
                    }
                    int endTop = endDay * 100;
                    endMinute += 140;
                    canvas.drawRect(140, endTop + inset, endMinute, endTop + 100 - inset, paint);
                }
                // The bar that starts at this point uses this point's state: OFF selects the thin
                // style, and ON or TOG the thick one.
                if (sortedMap.get(key).equals("OFF")) {
                    paint.setColor(Color.parseColor("#8A2BE2"));
                    inset = 45;
                } else {
                    paint.setColor(Color.parseColor("#FF00FF"));
                    inset = 30;
                }
                previousKey = key;
            }
            // Fill from the last switching point to the end of the week
            int startMinute = previousKey % 1440;
            int startDay = (previousKey - startMinute) / 1440;
            int remainingDays = 6 - startDay;
            if (remainingDays == 0) {
                startMinute += 140;
                canvas.drawRect(startMinute, startDay * 100 + inset, 1580, 700 - inset, paint);
            } else if (remainingDays == 1) {
                startMinute += 140;
                int startTop = startDay * 100;
                canvas.drawRect(startMinute, startTop + inset, 1580, startTop + 100 - inset, paint);
                canvas.drawRect(140, inset + 600, 1580, 700 - inset, paint);
            } else if (remainingDays > 1) {
                startMinute += 140;
                int startTop = startDay * 100;
                canvas.drawRect(startMinute, startTop + inset, 1580, startTop + 100 - inset, paint);
                for (int day = 1; day <= remainingDays; day++) {
                    int rowTop = startTop + (day - 1) * 100;
                    canvas.drawRect(140, rowTop + 100 + inset, 1580, rowTop + 200 - inset, paint);
                }
                canvas.drawRect(140, inset + 600, 1580, 700 - inset, paint);
            }
        }
        // Markers only for the selected timer
        for (int i = 0; i <= 15; i++) {
            if (timers.get(i).finaltime != null && (!switchNumber.equals("T") && !switchNumber.equals("H"))
                    && ((timers.get(i).arm.equals("1") || timers.get(i).enable.equals("1"))
                    && timers.get(i).output.equals(switchNumber))) {
                int triggerHour = Integer.parseInt(timers.get(i).finaltime.substring(0, 2));
                int triggerMinute = Integer.parseInt(timers.get(i).finaltime.substring(3, 5));
                timers.get(i).pos = triggerHour * 60 + 140 + triggerMinute;
                String state;
                if (timers.get(i).action.equals("0")) {
                    state = "OFF";
                } else if (timers.get(i).action.equals("1")) {
                    state = "ON";
                } else {
                    state = "TOG";
                }
                int position = timers.get(i).pos;
                // Markers are drawn only for the selected timer, one for each active day, at y =
                // day*100 and at the same pos the bars used.
                if (!timers.get(i).days.startsWith("0", 0) && i == selectedTimer) {
                    drawMarker(canvas, position, 0, paint, state);
                }
                if (!timers.get(i).days.startsWith("0", 1) && i == selectedTimer) {
                    drawMarker(canvas, position, 100, paint, state);
                }
                if (!timers.get(i).days.startsWith("0", 2) && i == selectedTimer) {
                    drawMarker(canvas, position, 200, paint, state);
                }
                if (!timers.get(i).days.startsWith("0", 3) && i == selectedTimer) {
                    drawMarker(canvas, position, 300, paint, state);
                }
                if (!timers.get(i).days.startsWith("0", 4) && i == selectedTimer) {
                    drawMarker(canvas, position, 400, paint, state);
                }
                if (!timers.get(i).days.startsWith("0", 5) && i == selectedTimer) {
                    drawMarker(canvas, position, 500, paint, state);
                }
                if (!timers.get(i).days.startsWith("0", 6) && i == selectedTimer) {
                    drawMarker(canvas, position, 600, paint, state);
                }
            }
        }
        // The sunrise line is drawn at x = 140 + minute of the day. A filled gold circle sits at
        // its foot, a patch in the card background colour lies behind the time text, and the label
        // goes below it. Text is centred because of the alignment set on paint earlier.
        int sunrisePosition = Integer.parseInt(sunriseTime.substring(0, 2)) * 60 + 140
                + Integer.parseInt(sunriseTime.substring(3, 5));
        paint.setColor(Color.rgb(255, 215, 0));
        float sunriseX = sunrisePosition;
        canvas.drawLine(sunriseX, 0, sunriseX, 800, paint);
        canvas.drawCircle(sunriseX, 810, 50, paint);
        TypedValue cardBackground = new TypedValue();
        context.getTheme().resolveAttribute(com.robtech.tasmotaremota.R.attr.card_background, cardBackground, true);
        paint.setColor(cardBackground.data);
        canvas.drawRect(sunrisePosition - 55, 810, sunrisePosition + 55, 865, paint);
        paint.setColor(Color.LTGRAY);
        paint.setTextSize(40);
        canvas.drawText("Sunrise", sunriseX, 888, paint);
        paint.setTextSize(40);
        canvas.drawText(sunriseTime, sunriseX, 850, paint);
        // The sunset line, circle, patch and labels use the same layout in orange. sunsetTime must
        // begin with "HH:MM".
        int sunsetPosition = Integer.parseInt(sunsetTime.substring(0, 2)) * 60 + 140
                + Integer.parseInt(sunsetTime.substring(3, 5));
        paint.setColor(Color.rgb(255, 140, 0));
        float sunsetX = sunsetPosition;
        canvas.drawLine(sunsetX, 0, sunsetX, 800, paint);
        canvas.drawCircle(sunsetX, 810, 50, paint);
        context.getTheme().resolveAttribute(com.robtech.tasmotaremota.R.attr.card_background, cardBackground, true);
        paint.setColor(cardBackground.data);
        canvas.drawRect(sunsetPosition - 55, 810, sunsetPosition + 55, 865, paint);
        paint.setColor(Color.LTGRAY);
        paint.setTextSize(40);
        canvas.drawText("Sunset", sunsetX, 888, paint);
        paint.setTextSize(40);
        canvas.drawText(sunsetTime, sunsetX, 850, paint);
        // The grid image is scaled to the full bitmap and drawn over the bars and sun lines, so
        // only the NOW marker lies above it.
        canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                com.robtech.tasmotaremota.R.drawable.dated_grid), 1600, 900, true), 0, 0, paint);
        // Places the NOW marker at the time captured in onCreate. Calendar gives Sunday as 1, so
        // subtracting one puts it on row 0.
        drawMarker(canvas, Integer.parseInt(hourText) * 60 + 140 + Integer.parseInt(minuteText),
                (dayOfWeek - 1) * 100, paint, "NOW");
        canvas.save();
        canvas.restore();
        // Shows the chart, which stays hidden until the first call, and fades it in again on every
        // redraw.
        fadeAnimation = AnimationUtils.loadAnimation(getBaseContext(), com.robtech.tasmotaremota.R.anim.fade_in);
        fadeAnimation.setStartOffset(0);
        imageView.setVisibility(View.VISIBLE);
        imageView.startAnimation(fadeAnimation);
    }
}
