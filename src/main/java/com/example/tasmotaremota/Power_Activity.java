/*
 * Charts electricity use in one of four modes picked by the "POWER TYPE" intent extra: daily bars
 * over a chosen month for one device (DEVICE), one group (GROUP) or all devices (TOTAL), or a line
 * of one device's quarter-hour readings (POWER). onCreate reads the edition from preferences,
 * loads groups and power devices from DeviceDatabase, wires the spinners and draws the first
 * chart. The chart methods read the shared selection fields and the static powerDevices list, so
 * that list must be loaded before either method runs. In POWER mode a Handler redraws the line
 * chart each minute until onDestroy removes the callback.
 */
package com.example.tasmotaremota;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.robtech.tasmotaremota.R;

import androidx.appcompat.app.AppCompatActivity;

import app.devices.GroupSpinnerListener;
import app.devices.DeviceDatabase;
import app.devices.DeviceModel;
import app.devices.GroupModel;
import app.devices.YearSpinnerListener;
import app.devices.MonthSpinnerListener;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * All state sits in public fields, which the listener objects handed this activity can reach.
 */
public class Power_Activity extends AppCompatActivity {

    public final Context context = this;
    /**
     * selratorVersion is "BASIC" unless preferences say otherwise; "FULL" widens the group list
     * from 2 to 16 names. powerType holds the mode string that every branch below compares
     * against.
     */
    public String selratorVersion,powerType;
    /**
     * Used only by updateLineChart; onCreate opens its own DeviceDatabase for groups, devices and
     * the reset action.
     */
    public DeviceDatabase dbHelper = new DeviceDatabase(this);
    public TextView summaryText;

    public HorizontalBarChart barChart ;
    public LineChart lineChart ;

    /**
     * Static, so each onCreate replaces the lists for every instance of this screen.
     */
    public static List<DeviceModel> powerDevices;
    public static List<GroupModel> groups;
    /**
     * Positions into deviceNames/powerDevices, groupNames, yearNames and monthNames;
     * updateBarChart and updateLineChart read these rather than the spinners themselves.
     */
    public Integer selectedDevice = 0,selectedGroup = 0, selectedYear= 0,selectedMonth = 0;
    /**
     * A year's index is the year minus 2021, e.g. 2024 gives index 3; the list ends at 2034.
     */
    public String[] deviceNames, groupNames , yearNames = {"2021","2022","2023","2024","2025","2026","2027","2028","2029","2030","2031"
            ,"2032","2033","2034"}
            , monthNames = {"01","02","03","04","05","06","07","08","09","10","11","12"};
    /**
     * The bar loop runs i = 0..daysInMonth, so 33 bars (days 00 to 32) are built, and the x axis
     * spans 0 to 32.
     */
    public Integer daysInMonth = 32;
    public Resources resources;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power);
        //Whether were on basic or full package
        SharedPreferences prefs;
        prefs = getSharedPreferences("SelratorRemotaPrefs", Context.MODE_PRIVATE);
        selratorVersion=prefs.getString("SelratorVersion","BASIC");

        // The mode string; the comparisons below call equals on it directly.
        powerType=getIntent().getStringExtra("POWER TYPE");

        //Action bar items
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The view lookups sit inside this check, so the chart code later in the class relies on
        // the action bar being present.
        if (getSupportActionBar() != null) {
            // Display home / up arrow whereever appropriate
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            summaryText = findViewById(R.id.textView5);
            barChart = findViewById(R.id.linechart);
            lineChart= findViewById(R.id.powerchart);


            // Each mode hides the chart it does not use; POWER also hides the monthly summary
            // text.
            if(powerType.equals("DEVICE")){
                lineChart.setVisibility(View.GONE);
                getSupportActionBar().setTitle(R.string.DEVICE_POWER);
            }else if(powerType.equals("GROUP")){
                getSupportActionBar().setTitle(R.string.GROUP_POWER);
                lineChart.setVisibility(View.GONE);
            }else if(powerType.equals("TOTAL")){
                getSupportActionBar().setTitle(R.string.TOTAL_POWER);
                lineChart.setVisibility(View.GONE);
            }else if(powerType.equals("POWER")){
                getSupportActionBar().setTitle(R.string.live_power_prefix);
                barChart.setVisibility(View.GONE);
                summaryText.setVisibility(View.GONE);
            }


        }
        final DeviceDatabase db = new DeviceDatabase(context);
        groups=db.getGroups();
        // Spinner position matches the index into groups: the first two in BASIC, the first
        // sixteen in FULL.
        groupNames=new String[]{groups.get(0).groupName, groups.get(1).groupName};
        if(selratorVersion.equals("FULL")){
            groupNames=new String[] {groups.get(0).groupName, groups.get(1).groupName, groups.get(2).groupName
                    , groups.get(3).groupName, groups.get(4).groupName, groups.get(5).groupName, groups.get(6).groupName
                    , groups.get(7).groupName, groups.get(8).groupName, groups.get(9).groupName
                    , groups.get(10).groupName, groups.get(11).groupName, groups.get(12).groupName,groups.get(13).groupName
                    , groups.get(14).groupName, groups.get(15).groupName};
        }

        powerDevices=db.getDevices(5,null);
        Log.d("Power_Activity","PowerDeviceList : "+powerDevices.toString()+" * "+powerDevices.size());
        deviceNames = new String[powerDevices.size()];
        // Names are copied in list order, so spinner position z is also index z into powerDevices.
        for(int z=0; z<=powerDevices.size()-1; z++){
            deviceNames[z]=powerDevices.get(z).name;
            Log.d("Power_Activity","PowerDeviceList "+z+" : "+deviceNames[z]);
        }

        if(powerType.equals("DEVICE")){
            // The device list is shown in the group_spinner view, which DEVICE and POWER reuse for
            // devices.
            populateDeviceSpinner();
        } else if(powerType.equals("GROUP")) {

            //Initialise our group spinner object and set its layout
            final Spinner groupSpinner=findViewById(R.id.group_spinner);
            ArrayAdapter<String> arrayAdapter= new ArrayAdapter<>(context, R.layout.spinner_item,groupNames);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            groupSpinner.setAdapter(arrayAdapter);
            // Group selection is handled by GroupSpinnerListener, which receives this activity and
            // the spinner.
            groupSpinner.setOnItemSelectedListener(new GroupSpinnerListener(this,groupSpinner));

        } else if(powerType.equals("POWER")){
            final Spinner monthSpinner=findViewById(R.id.month_spinner);
            // POWER hides the date spinners because the line chart reads the stored readings by
            // device address, not by month.
            monthSpinner.setVisibility(View.GONE);
            final Spinner yearSpinner=findViewById(R.id.year_spinner);
            yearSpinner.setVisibility(View.GONE);
            populateDeviceSpinner();

            final Button resetButton = findViewById(R.id.btn_reset);
            resetButton.setVisibility(View.VISIBLE);

            // Reset asks for confirmation before clearing the readings and redrawing the line
            // chart.
            resetButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                    LayoutInflater layoutInflater = LayoutInflater.from(context);

                    View promptView = layoutInflater.inflate(R.layout.delete_yes_no, null);

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new androidx.appcompat.view.ContextThemeWrapper(context,
                            R.style.AlertDialogCustom));

                    alertDialogBuilder.setView(promptView);
                    final TextView messageView = promptView.findViewById(R.id.del_dev);
                    messageView.setText(R.string.reset_all_power_devices);
                    TextView title = new TextView(context);
                    title.setText(R.string.reset_chart);
                    // Resolve the theme's primary colour for the title background
                    TypedValue typedValue = new TypedValue();
                    TypedArray typedArray = context.obtainStyledAttributes(typedValue.data, new int[]{R.attr.colorPrimary});
                    // getColor falls back to 0 when the attribute cannot be resolved.
                    int primaryColor = typedArray.getColor(0, 0);
                    typedArray.recycle();
                    title.setBackgroundColor(primaryColor);
                    title.setPadding(10, 16, 10, 16);
                    title.setGravity(Gravity.CENTER);
                    title.setTextColor(Color.WHITE);
                    // getDimension returns pixels and setTextSize takes scaled units, so dividing
                    // by density converts back; e.g. 24 px at density 2 gives 12.
                    title.setTextSize(context.getResources().getDimension(R.dimen.font_size_l) / context.getResources().getDisplayMetrics().density);

                    // Setting Dialog Title
                    alertDialogBuilder.setCustomTitle(title);

                    // Not cancelable, so only the OK or Cancel buttons close the dialog.
                    alertDialogBuilder
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int id)
                                {
                                        // After refreshPowerDevices the chart is cleared and
                                        // rebuilt from the database for the current
                                        // selectedDevice.
                                        db.refreshPowerDevices();
                                        lineChart.invalidate();
                                        lineChart.clear();
                                        updateLineChart();
                                        dialog.cancel();
                                    }
                                });

                        alertDialogBuilder.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int id)
                                {
                                    dialog.cancel();
                                }
                            });


                    AlertDialog alert = alertDialogBuilder.create();
                        alert.show();
                }
            });

        } else {
            final Spinner groupSpinner=findViewById(R.id.group_spinner);
            groupSpinner.setVisibility(View.GONE);
        }


        //If power devices are found, draw the charts, else dismiss the activity and return to parent activity.
        if( powerDevices.size() > 0 && !powerType.equals("POWER")){

            // Index into yearNames, e.g. 2024 minus 2021 gives 3, which is "2024".
            int currentYear = Calendar.getInstance().get(Calendar.YEAR)-2021;
            //Set our year  spinner control data source
            Spinner yearSpinner=findViewById(R.id.year_spinner);
            //Initialise our  spinner objects and set its layout
            ArrayAdapter<String> arrayAdapter= new ArrayAdapter<>(context, R.layout.spinner_item, yearNames);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            yearSpinner.setAdapter(arrayAdapter);
            yearSpinner.setSelection(currentYear);
            yearSpinner.setOnItemSelectedListener(new YearSpinnerListener(this,yearSpinner));



            //Month Spinner
            int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
            Spinner monthSpinner=findViewById(R.id.month_spinner);
            //Initialise our  spinner objects and set its layout
            arrayAdapter= new ArrayAdapter<>(context, R.layout.spinner_item, monthNames);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            monthSpinner.setAdapter(arrayAdapter);
            // Calendar.MONTH counts from zero, so May (4) selects "05", the fifth entry.
            monthSpinner.setSelection(currentMonth);
            monthSpinner.setOnItemSelectedListener(new MonthSpinnerListener(this,monthSpinner));

            // The first draw uses the selectedYear and selectedMonth fields, not the positions
            // just set on the spinners.
            updateBarChart();

        } else if( powerDevices.size() > 0 && powerType.equals("POWER")) {

            // Draws immediately; the runnable below only starts a minute later.
            updateLineChart();

            // The runnable re-posts itself before redrawing, so the line chart refreshes every 60
            // 000 ms after the first delayed run, until the screen is destroyed.
            handler.postDelayed(refreshRunnable = new Runnable() {
                public void run() {
                    handler.postDelayed(refreshRunnable, 1000*60);

                    lineChart.invalidate();

                    lineChart.clear();

                    updateLineChart();
                }
            }, 1000*60); //Every Minute
            } else {
                // No power devices at all: tell the user and return to the previous screen.
                Toast.makeText(this, "No Power Devices Found", Toast.LENGTH_SHORT).show();
                finish();
            }

    }

    @Override
    protected void onDestroy() {
        // Removes the pending refresh so the runnable stops redrawing once the screen is gone.
        handler.removeCallbacks(refreshRunnable);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
// Handle item selection

        if (item.getItemId() == android.R.id.home) {
            // The up arrow closes the screen; true is returned for every item, handled or not.
            finish();
        }
        return true;
    }



    // Reads the power value stored after the given date
    public final String extractPower(String date, String powerUsage){
        // The date is 10 characters ("2023-05-07"), and one separator follows it, so the value
        // runs from index+11 to the next "}". The last occurrence wins if a date repeats. Callers
        // check contains() first; without a match, lastIndexOf gives -1 and the substring comes
        // from the wrong place.
        String power = powerUsage.substring(powerUsage.lastIndexOf(date)+11,powerUsage.indexOf("}", powerUsage.lastIndexOf(date)));
        // A stored zero becomes 0.0001 so the bar label reads "0.00" instead of the blank that
        // ValueFormatter gives an exact 0, telling a recorded zero apart from a missing day.
        if(power.equals("0.000")){
            power="0.0001";
        }
        if(power.equals("00.000")){
            power="00.0001";
        }
        return power;
    }

    /**
     * Binds the device names to group_spinner and redraws whichever chart the mode shows whenever
     * a device is picked.
     */
    public final void populateDeviceSpinner(){
        final Spinner groupSpinner=findViewById(R.id.group_spinner);
        //Initialise our device spinner object and set its layout
        ArrayAdapter<String> arrayAdapter= new ArrayAdapter<>(context, R.layout.spinner_item, deviceNames);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        groupSpinner.setAdapter(arrayAdapter);

        groupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
            {
                // The position indexes powerDevices directly, matching the order deviceNames was
                // built in.
                selectedDevice=groupSpinner.getSelectedItemPosition();
                if(powerType.equals("POWER")){

                    lineChart.invalidate();
                    lineChart.clear();
                    updateLineChart();
                } else {
                    barChart.invalidate();
                    barChart.clear();
                    updateBarChart();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });
    }

    public final void updateBarChart(){


        // Date prefix for the month, e.g. selectedYear 2 and selectedMonth 4 give "2023-05".
        String monthPrefix = yearNames[selectedYear]+"-"+monthNames[selectedMonth];

        List<BarEntry> values = new ArrayList<>();
        ArrayList<String> dateValues = new ArrayList<>();

        values.clear();
        float total = 0.00f;
        int count = 0;
        // For each day the text "yyyy-MM-dd" is searched in the stored usage string, and a day
        // with no match still adds a zero-height bar.
        for(int i=0;i<=daysInMonth;i++) {
            String dateInMonth = (monthPrefix + "-" + String.format("%02d", i));
            switch (powerType){
                case "DEVICE":
                    // The value stays 0 when the device has no usage or no entry for that date.
                    float[] totalDevice = new float[1];
                    if(powerDevices.get(selectedDevice).powerUsage!=null && powerDevices.get(selectedDevice).powerUsage.contains(dateInMonth)){
                        totalDevice[0] = Float.parseFloat(extractPower(dateInMonth, powerDevices.get(selectedDevice).powerUsage));
                        total+=Float.parseFloat(extractPower(dateInMonth, powerDevices.get(selectedDevice).powerUsage));
                        count+=1;
                    }
                    values.add(new BarEntry(1.0f * i, totalDevice[0]));
                    break;
                case "GROUP":
                    //check power device's group name, then find's its power, adds them up and places into graph.
                    //only works properly when group name starts with digit...
                    float[] totalGroup = new float[powerDevices.size()];
                    for(int a=0;a<=powerDevices.size()-1;a++) {
                        // The group number is zero-padded to two characters, e.g. 3 becomes "03"
                        // and 12 stays "12", and is matched against the first two characters of
                        // switchGroup.
                        String groupNumber = String.valueOf(selectedGroup);
                        if(selectedGroup<10){
                            groupNumber = "0"+groupNumber;
                        }
                        Log.e("Power_Activity", "update_Graph: "+powerDevices.get(a).switchGroup.substring(0,2)+" - "+groupNumber);
                        if(powerDevices.get(a).switchGroup.substring(0,2).equals((groupNumber) )&&
                                powerDevices.get(a).powerUsage!=null && powerDevices.get(a).powerUsage.contains(dateInMonth)){
                            // Only element 0 of the array accumulates the group's sum for the day.
                            totalGroup[0] += Float.parseFloat(extractPower(dateInMonth, powerDevices.get(a).powerUsage));
                            total+=Float.parseFloat(extractPower(dateInMonth, powerDevices.get(a).powerUsage));
                            // count grows once per device per matched day, so with two devices
                            // each reporting on 10 days and 30 kWh in total, count is 20 and the
                            // average is 1.5.
                            count+=1;
                        }
                    }

                    values.add(new BarEntry(1.0f * i, totalGroup[0]));
                    break;
                case "TOTAL":
                    float[] totalTotal = new float[powerDevices.size()];
                    for(int a=0;a<=powerDevices.size()-1;a++) {
                        if( powerDevices.get(a).powerUsage!=null && powerDevices.get(a).powerUsage.contains(dateInMonth)){
                            totalTotal[0] += Float.parseFloat(extractPower(dateInMonth, powerDevices.get(a).powerUsage));
                            total+=Float.parseFloat(extractPower(dateInMonth, powerDevices.get(a).powerUsage));
                            count+=1;
                        }
                    }

                    values.add(new BarEntry(1.0f * i, totalTotal[0]));
                    break;
                default:
                    break;
            }
            // The first and last positions (day 00 and day 32) get blank labels.
            if(i>0 && i< daysInMonth ){
                dateValues.add(dateInMonth);

            } else {
                dateValues.add("");
            }
        }

        // Groups thousands and keeps three decimals, e.g. 1234.5 formats as "1,234.500".
        DecimalFormat precision = new DecimalFormat("##,##0.000");
        // If no day matched, count is 0 and the average shows 0.
        float average = count == 0 ? 0 : total/count;

        switch (powerType) {
            case "DEVICE":
                summaryText.setText(getString(R.string.power_consumption)+" - "+getString(R.string.DEVICE)+"\n "+ getString(R.string.month_total)+" = "+precision.format(total)+" kWh\n "+ getString(R.string.daily_average)+" = "+precision.format(average)+" kWh");
                break;
            case "GROUP":
                summaryText.setText(getString(R.string.power_consumption)+" - "+getString(R.string.GROUP)+"\n "+ getString(R.string.month_total)+" = "+precision.format(total)+" kWh\n "+ getString(R.string.daily_average)+" = "+precision.format(average)+" kWh");
                break;
            case "TOTAL":
                summaryText.setText(getString(R.string.power_consumption)+" - "+getString(R.string.TOTAL)+"\n "+ getString(R.string.month_total)+" = "+precision.format(total)+" kWh\n "+ getString(R.string.daily_average)+" = "+precision.format(average)+" kWh");
                break;
            default:
                break;
        }

        TypedValue typedValue = new TypedValue();
        // The theme's graph text colour is used for bar values and axis labels.
        context.getTheme().resolveAttribute(R.attr.graphTextColor, typedValue, true);

        BarDataSet set1 = new BarDataSet(values, "");
        set1.setDrawIcons(false);
        set1.setColor(Color.MAGENTA);
        // Zero bars show no label; other bars show two decimals.
        set1.setValueFormatter(new ValueFormatter(powerType));

        set1.setValueTextColor(typedValue.data);
        set1.setValueTextSize(12f);
        BarData data = new BarData(set1);
        data.setBarWidth(0.8f);

        barChart.setData(data);

        barChart.getDescription().setEnabled(false);
        barChart.getLegend().setEnabled(false);

        barChart.setScaleEnabled(false);
        barChart.setHighlightFullBarEnabled(false);

        //create a custom XAxisValueFormatter
        XAxis xAxis = barChart.getXAxis();
        // x axis spans from day 0 to daysInMonth
        xAxis.setAxisMaximum(daysInMonth);
        xAxis.setAxisMinimum(0f);
        // dateValues has daysInMonth + 1 entries, one per x position from 0 to 32.
        xAxis.setValueFormatter(new ListAxisFormatter(dateValues));

        // 17 forced labels across 0..32 fall every 2 units: 0, 2, ..., 32.
        xAxis.setLabelCount(17, true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(typedValue.data);


        // Only the right axis carries values; the left one is switched off below.
        YAxis R_Axis = barChart.getAxisRight();


        R_Axis.setValueFormatter(new AxisValueFormatter(powerType));
        R_Axis.setYOffset(-3f);
        R_Axis.setTextColor(typedValue.data);

        YAxis L_Axis = barChart.getAxisLeft();
        L_Axis.setEnabled(false);
    }

    /**
     * Formats y-axis values; every branch picks "#0.00", so the mode does not change the output,
     * e.g. 3.456 gives "3.46".
     */
    public class AxisValueFormatter extends com.github.mikephil.charting.formatter.ValueFormatter {

        public DecimalFormat format;

        public AxisValueFormatter(String type) {

            switch (type) {
                case "DEVICE":
                    format = new DecimalFormat("#0.00");
                    break;
                case "GROUP":
                    format = new DecimalFormat("#0.00");
                    break;
                default:
                    format = new DecimalFormat("#0.00");
                    break;
            }
        }

        @Override
        public String getFormattedValue(float value) {
            return format.format(value);
        }

    }



    /**
     * Turns an x position into a day label by truncating to an index, e.g. 3.7 reads entry 3, so
     * the axis range must stay within the list.
     */
    public class ListAxisFormatter extends com.github.mikephil.charting.formatter.ValueFormatter {

        public ArrayList labels;

        public ListAxisFormatter(ArrayList list) {
            labels = list;
        }


        @Override
        public String getFormattedValue(float value) {
            return labels.get((int) value).toString();
        }

    }



    /**
     * Formats values drawn on points and bars: exact zero becomes an empty string, POWER shows
     * whole numbers ("##0"), and every other mode shows two decimals.
     */
    public class ValueFormatter extends com.github.mikephil.charting.formatter.ValueFormatter {

        public DecimalFormat format;

        public ValueFormatter(String type) {

            switch (type) {
                case "DEVICE":
                    format = new DecimalFormat("#0.00");
                    break;
                case "GROUP":
                    format = new DecimalFormat("#0.00");
                    break;
                case "POWER":
                    format = new DecimalFormat("##0");
                    break;
                default:
                    format = new DecimalFormat("#0.00");
                    break;
            }
        }

        @Override
        public String getFormattedValue(float value) {
            if(value==0f){
                return "";
            } else {
                return format.format(value);
            }

        }

    }

    public Runnable refreshRunnable;
    /**
     * A Handler built with no arguments binds to the looper of the thread that creates the
     * activity, so the refresh runs on the UI thread.
     */
    public Handler handler = new Handler();

    /**
     * Plots the selected device's readings with a flat line at their average, or closes the screen
     * if none can be loaded.
     */
    public void updateLineChart(){

        ArrayList<Entry> values = new ArrayList<>();
        ArrayList<Entry> values2 = new ArrayList<>();
        ArrayList<String> dateValues = new ArrayList<>();

        // Readings are looked up by the device's ip; an empty result triggers one
        // refreshPowerDevices and one retry.
        ArrayList<String> powerWatts = dbHelper.getPowerValues(powerDevices.get(selectedDevice).ip);
        values.clear();
        if(powerWatts.size()==0) {
            dbHelper.refreshPowerDevices();
            powerWatts = dbHelper.getPowerValues(powerDevices.get(selectedDevice).ip);
        }
        if(powerWatts.size()>0){
        String hourLabel ="";
        Float sum =0f;
        Float count= 0f;
        // 96 quarter-hour readings per day
        for (int i = 0; i <= 95; i++) {

            // turn your data into Entry objects
            if (powerWatts.get(i) != null){
                values.add(new Entry(i, Float.parseFloat(powerWatts.get(i))));

                sum+=Float.parseFloat(powerWatts.get(i));
                count+=1;
            }

            // A new hour label starts every fourth reading, e.g. i = 0 gives "00", i = 4 gives
            // "01" and i = 37 stays "09".
            if( i % 4 == 0){
                hourLabel = String.valueOf(i/4);
                if (hourLabel.length() == 1) hourLabel = "0" + hourLabel;
            }
            dateValues.add(hourLabel);

        }
            // Adds a label for x = 96, the axis maximum, so the right end reads "24".
            dateValues.add("24");
            // sum now holds the mean, e.g. 96 readings totalling 4800 give 50, drawn flat across
            // all 96 positions.
            sum = sum/count;
            for (int i = 0; i <= 95; i++) {
                values2.add(new Entry(i, sum));
            }
            summaryText.setText(R.string.live_power_prefix);

        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.graphTextColor, typedValue, true);

        LineDataSet set1 = new LineDataSet(values, "");
        set1.setDrawIcons(false);
        set1.setColor(Color.MAGENTA);

        set1.setValueFormatter(new ValueFormatter(powerType));
        // A value text size of 0 hides the per-point numbers.
        set1.setValueTextSize(0f);
        set1.setValueTextColor(typedValue.data);
        set1.setDrawCircles(false);

        LineData lineData = new LineData();


        // average line
        LineDataSet set2 = new LineDataSet(values2, "");
        set2.setDrawIcons(false);

        set2.setValueTextSize(0f);
        set2.setColor(Color.GREEN);
        set2.setDrawCircles(false);
        // The average line is added first, so the magenta readings line is drawn over it.
        lineData.addDataSet(set2);

        lineData.addDataSet(set1);

        lineChart.setData(lineData);
        lineChart.getDescription().setEnabled(false);

        lineChart.getLegend().setEnabled(false);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setAxisMaximum(96);

        xAxis.setAxisMinimum(0);

        // IndexAxisValueFormatter maps each x index to its entry in dateValues, which holds 97
        // labels.
        lineChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(dateValues));

        // 13 forced labels across 0..96 fall every 8 quarter-hours, i.e. every two hours: 00, 02,
        // ..., 24.
        xAxis.setLabelCount(13, true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(typedValue.data);

        lineChart.getAxisLeft().setTextColor(typedValue.data);
        lineChart.getAxisRight().setTextColor(typedValue.data);


        Log.e("Power_Activity","update_Power_Graph: "+set1.toString());
        }else {
            // Still no readings after the refresh: tell the user and close the screen.
            Toast.makeText(this, "No Power Devices Found 2", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

}
