/*
 * Scans a range of hosts on one subnet by sending a status command over HTTP to each, lists the
 * devices that answer, and saves the ones the user checks into a chosen group in the local device
 * database. The scan button clears the previous results and reloads stored devices, then after a
 * short delay populateTable builds one URL per host and queues a request, each handled by its own
 * DeviceScanCallback that is given this activity. The static helpers take the activity as an
 * argument and read or replace its public fields (count, label, selection, status view, list
 * adapter), so that state is shared with code outside the class. The add button opens a group
 * picker; on OK each checked entry becomes a new DeviceModel that is stored, and the matching
 * group page is reloaded. Credentials, default prefix, port, edition and group count come from
 * shared preferences in onCreate.
 */
package com.example.tasmotaremota;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.robtech.tasmotaremota.R;

import androidx.appcompat.app.AppCompatActivity;

import app.devices.DeviceDatabase;
import app.devices.DeviceListAdapter;
import app.devices.DeviceListFragment;
import app.devices.DeviceModel;
import app.devices.DeviceScanCallback;
import app.devices.GroupModel;
import app.devices.GroupPagerAdapter;
import app.api.StatusApi;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

@SuppressWarnings("ALL")
public class Scanner_Activity extends AppCompatActivity {

    private static final String TAG = "Scanner_Activity";

    /**
     * Kept as a field because inside the anonymous listeners below `this` is the listener, not the
     * activity.
     */
    public final Context context = this;
    /**
     * Filled from preferences in onCreate; userName and password go with every scan request, while
     * ipAddress and port only prefill the input fields.
     */
    public String ipAddress, userName, password, port;
    public Button scanButton;
    public Button addButton;
    public ListView deviceListView;
    public TextView statusView, ipAddressView, ipStartView, ipEndView, portView;
    public DeviceListAdapter deviceAdapter;
    /**
     * Replaced on each scan click with the devices already stored in the database; within this
     * class it is only logged.
     */
    public List<DeviceModel> foundDevices;
    /**
     * Cleared at the start of each scan and exposed through getSelectedDevices; the OK handler
     * reads it by the same position p as deviceAdapter.checkedStates, so both must list devices in
     * the same order.
     */
    public List<DeviceModel> selectedDevices = new ArrayList<>();
    /**
     * Reloaded from the database each time the add dialog opens; spinner positions index straight
     * into it.
     */
    public List<GroupModel> groups;
    public static final int initialIndex = 0;
    public String foundLabel = "- Found -";
    public Resources res;
    /**
     * foundCount is reset to 0 per scan and checked once populateTable has queued its requests;
     * groupQty is how many group names the FULL edition offers.
     */
    public Integer foundCount = 0, groupQty = 16;
    /**
     * Only the exact value "FULL" unlocks every configured group in the picker; any other value
     * limits it to two.
     */
    public String version;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.network_scanner);

        // The same preferences file and keys that Settings_Activity writes, with the same defaults
        // for the keys both read.
        SharedPreferences prefs = getSharedPreferences("SelratorRemotaPrefs",MODE_PRIVATE);

        userName = prefs.getString("SelratorUser", "admin");
        password = prefs.getString("SelratorPass", "password");
        ipAddress = prefs.getString("SelratorIP", "192.168.1");
        port = prefs.getString("SelratorPort", "80");
        version = prefs.getString("SelratorVersion", "BASIC");
        groupQty = prefs.getInt("SelratorGroupQty", 16);

        // One database object created here serves every scan click; the add dialog opens its own.
        final DeviceDatabase db = new DeviceDatabase(this.context);

        scanButton = findViewById(R.id.btn_jsondata);
        ipAddressView = findViewById(R.id.et_IPAddr);
        ipStartView = findViewById(R.id.et_IPStart);
        ipEndView = findViewById(R.id.et_IPEnd);
        portView = findViewById(R.id.et_PortNo);
        statusView = findViewById(R.id.tView);
        deviceListView = findViewById(R.id.tv_jsondata);
        addButton = findViewById(R.id.add_to_db);

        ipAddressView.setText(ipAddress);
        portView.setText(port);

        Toolbar myToolbar = findViewById(R.id.toolbar2);
        setSupportActionBar(myToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Keeps the keyboard closed when the screen opens, even though the first view is a text
        // field.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Within this class only the dialog's Cancel button turns this back on.
        addButton.setEnabled(false);

        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both buttons stay disabled while a scan starts; populateTable enables the scan
                // button again.
                scanButton.setEnabled(false);
                addButton.setEnabled(false);

                statusView.setText(getString(R.string.scanning) + "...");
                foundDevices = db.getDevices(0, null);
                Log.e(TAG, "DeviceList: " + foundDevices.toString());
                foundCount = 0;
                selectedDevices.clear();
                // Removing the adapter empties the list so rows from the previous scan do not
                // remain.
                deviceListView.setAdapter(null);

                // The Handler is tied to the UI thread it is created on; delaying by 500 ms
                // returns control first, so the scanning text is drawn before populateTable runs
                // its loop.
                Handler handler = new Handler();
                long delay = 500;
                handler.postDelayed(new Runnable() {
                    public void run() {
                        populateTable();
                    }
                }, delay);
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                addButton.setEnabled(false);
                // A one-element array lets the spinner listener update the chosen position,
                // because captured locals must be final.
                final Integer[] selectedItem = {0};
                final StringBuilder summary = new StringBuilder();
                Log.d(TAG, "DevList : " + selectedDevices);
                LayoutInflater inflater = LayoutInflater.from(context);
                View groupSelectView = inflater .inflate(R.layout.select_group, null);
                String[] groupNameArray;
                final Spinner groupSpinner;
                final DeviceDatabase db = new DeviceDatabase(context);
                groups = db.getGroups();

                // FULL lists positions 0 to groupQty−1, e.g. 16 groups give positions 0–15; other
                // editions list positions 0 and 1. Both read that many entries from groups.
                if (version.equals("FULL")) {
                    ArrayList<String> groupNames = new ArrayList<>();

                    for (int i = 0; i <= groupQty - 1; i++) {
                        groupNames.add(groups.get(i).groupName);
                    }

                    groupNameArray = new String[groupNames.size()];

                    groupNames.toArray(groupNameArray);
                } else {
                    ArrayList<String> groupNames = new ArrayList<>();
                    for (int i = 0; i <= 1; i++) {  // include only the first 2 groups outside the FULL version
                        groupNames.add(groups.get(i).groupName);

                    }
                    groupNameArray = new String[groupNames.size()];

                    groupNames.toArray(groupNameArray);
                }

                groupSpinner = groupSelectView.findViewById(R.id.group_spinner);
                ArrayAdapter<String> groupAdapter = new ArrayAdapter<>(context,
                        R.layout.spinner_item, groupNameArray);
                groupAdapter.setDropDownViewResource
                        (android.R.layout.simple_spinner_dropdown_item);
                groupSpinner.setAdapter(groupAdapter);
                // Position 0 is preselected, so pressing OK without touching the spinner files
                // devices into the first group.
                groupSpinner.setSelection(0);
                selectedItem[0] =0;

                groupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                        // Each selection repaints the spinner with the drawable whose resource
                        // name is stored in that group's groupColor.
                        selectedItem[0] = groupSpinner.getSelectedItemPosition();
                        String colorResourceName = groups.get(selectedItem[0]).groupColor;
                        Log.e(TAG, "colour selected: " + colorResourceName);
                        res = getResources();
                        int resId = res.getIdentifier(colorResourceName, "drawable", "com.robtech.tasmotaremota");
                        final Drawable drawable = ContextCompat.getDrawable(context, resId);
                        groupSpinner.setBackground(drawable);

                    }

                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        new androidx.appcompat.view.ContextThemeWrapper(context, R.style.AlertDialogCustom));
                // set the group selection layout to the alertdialog builder
                alertDialogBuilder.setView(groupSelectView);
                // Not cancelable, so the dialog closes only through OK or Cancel; OK leaves the
                // add button disabled.
                alertDialogBuilder.setCancelable(false)

                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                DeviceModel newDevice;
                                Long rowId = null;

                                // p indexes both the selection list and the adapter's checked
                                // states; unchecked rows are skipped.
                                for (int p = 0; p < selectedDevices.size(); p++) {
                                    if (deviceAdapter.checkedStates.get(p)) { // save Checked item
                                        summary.append(p + " - " + selectedDevices.get(p).name + "\n");
                                        // The group number is stored as two digits: position 3
                                        // becomes "03", position 12 stays "12".
                                        String groupNumber = selectedItem[0].toString();
                                        if (groupNumber.length() == 1) {
                                            groupNumber = "0" + groupNumber;
                                        }

                                        // Id −1 plus fixed starting values (offline status, zeroed
                                        // timers and settings); only ip, port, name, user,
                                        // password and switch number are copied from the scanned
                                        // entry.
                                        newDevice = new DeviceModel(-1, selectedDevices.get(p).ip, selectedDevices.get(p).port, selectedDevices.get(p).name, selectedDevices.get(p).user, selectedDevices.get(p).password, selectedDevices.get(p).switchNumber, groupNumber, "offline", 0, 0, "00:00", "00:00", "----------", "", "", "", "", "50", "50,50,50", "50", "50");
                                        Log.d(TAG, "newDevice: " + newDevice);
                                        // rowId keeps the last insert result; it stays null when
                                        // no row is checked, which selects the red snackbar below.
                                        rowId = db.addDevice(newDevice);
                                        // Looks up the page for the chosen group position through
                                        // the shared pager's adapter; when that page is not
                                        // present the reload is skipped.
                                        DeviceListFragment groupFragment = (DeviceListFragment) ((GroupPagerAdapter) DeviceListFragment.viewPager.getAdapter()).getFragmentAt(selectedItem[0]);
                                        if (groupFragment != null) {
                                            groupFragment.reloadGroup(newDevice.switchGroup);
                                        }
                                    }
                                }
                                if (rowId != null) {
                                    showSnackbar(Scanner_Activity.this, getString(R.string.successfully_added), Color.BLACK, Color.GREEN);
                                } else {
                                    showSnackbar(Scanner_Activity.this, getString(R.string.nothing_added), Color.BLACK, Color.RED);
                                }
                            }
                        })

                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            // Re-enabling the add button lets the user open the picker again with
                            // the same selection.
                            public void onClick(DialogInterface dialog, int id) {
                                addButton.setEnabled(true);
                                dialog.cancel();
                            }
                        });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();

            }
        });
    }


    /**
     * Defaults scan hosts 1–255 on port 80 when the start, end and port fields are empty.
     */
    private void populateTable() {

        Log.e(TAG, "populateTable: " + foundDevices.toString());

        int ipStart = 1;
        int ipEnd = 255;
        int portNo = 80;

        String currentIPAddress = ipAddressView.getText().toString();

        // A prefix typed without the trailing dot gets one, so the host number joins as the last
        // part.
        if (!currentIPAddress.endsWith(".")) {
            currentIPAddress = currentIPAddress + ".";
        }

        // A start outside 1–254 falls back to 1 in both the field and the scan, e.g. 300 becomes
        // 1.
        if (!ipStartView.getText().toString().equals("")) {
            ipStart = Integer.parseInt(ipStartView.getText().toString());
            if (!(ipStart >= 1 && ipStart <= 254)) {
                ipStartView.setText("1");
                ipStart = 1;
            }
        }

        if (!ipEndView.getText().toString().equals("")) {
            ipEnd = Integer.parseInt(ipEndView.getText().toString());
            // The end must be at least the start and at most 255, otherwise it becomes 255; e.g.
            // start 10 with end 5 scans 10–255.
            if (!(ipEnd >= ipStart && ipEnd <= 255)) {
                ipEndView.setText("255");
                ipEnd = 255;
            }
        }

        Log.d(TAG, "populateTable: " + portView.getText().toString());
        // An empty port or one starting with 0 resets the field to "80" and keeps 80; six or more
        // characters give 65535; otherwise the text is parsed, e.g. "8080" gives 8080.
        if (!portView.getText().toString().equals("") && !portView.getText().toString().startsWith("0")) {
            portNo = portView.getText().length() > 5 ? 65535 : Integer.parseInt(portView.getText().toString());
        } else {
            portView.setText("80");
        }

        // Ports above 65535 or of over five digits are capped at 65535, in the field and the scan.
        if (portView.getText().length() > 5 || Integer.parseInt(portView.getText().toString()) > 65535) {
            portNo = 65535;
            portView.setText("65535");
        }

        // A one-element array shared by every callback of this scan; each callback gets fresh
        // holders for its own answer.
        String[] portNum = {String.valueOf(portNo)};

        // One URL per host: a range of 1–3 yields three base URLs, each ending in "/" as Retrofit
        // requires of a base URL.
        for (int j = ipStart; j <= ipEnd; j++) {
            String url = "http://" + currentIPAddress + j + ":" + portNo + "/";
            // A host is scanned only if the URL parses as java.net.URL and passes both URLUtil and
            // Patterns.WEB_URL; otherwise the status shows "INVALID URL" and that host is skipped.
            boolean validURL = false;
            try {
                // Validation
                new URL(url);
                if (!URLUtil.isValidUrl(url)) {
                    // invalid url
                } else {
                    if (Patterns.WEB_URL.matcher(url).matches()) {
                        // valid url
                        validURL = true;
                    }
                }
            } catch (MalformedURLException ignored) {
                // catch malformedUrlException
            }

            if (validURL) {
                // A separate Retrofit instance per host, because the base URL differs; Gson turns
                // the reply body into the type StatusApi declares.
                Retrofit.Builder builder = new Retrofit.Builder();
                builder.baseUrl(url);
                builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());

                Retrofit retrofit = builder.build();
                StatusApi statusApi = retrofit.create(StatusApi.class);

                // enqueue returns at once, so the loop queues every host without waiting; replies
                // arrive later, in whatever order hosts answer, and each goes to its own callback.
                statusApi.sendCommand("STATUS 0", userName, password).enqueue(new DeviceScanCallback(this, new String[1], new ArrayList[]{new ArrayList<>()}, portNum, new ArrayList[1]));

            } else {
                statusView.setText("INVALID URL");
            }

            scanButton.setEnabled(true);
        }

        // Runs once every request has been queued; the status changes to nothing found only while
        // it still reads the scanning text, so an INVALID URL message from the loop is kept.
        if (foundCount == 0) {
            scanButton.setEnabled(true);
            if (statusView.getText().toString().equals(getString(R.string.scanning) + "...")) {
                statusView.setText(R.string.nothing_found);
            }
        }
    }

    public static void showToast(final Scanner_Activity activity, final String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    /**
     * A new adapter per call replaces the list and any checked states the previous adapter held.
     */
    public static void showDevices(final Scanner_Activity activity, final List<DeviceModel> devices) {

        activity.deviceAdapter = new DeviceListAdapter(activity.context, R.layout.tile_scanner_device, devices);
        activity.deviceListView.setAdapter(activity.deviceAdapter);
    }

    public static Integer getFoundCount(final Scanner_Activity activity) {
        return activity.foundCount;
    }

    /**
     * Returns the value it stored so a caller can set and use it in one expression.
     */
    public static Integer setFoundCount(final Scanner_Activity activity, Integer newCount) {
        activity.foundCount = newCount;
        return newCount;
    }

    /**
     * Returns the field itself, not a copy, so entries added by a caller are what the OK handler
     * later reads.
     */
    public static List getSelectedDevices(final Scanner_Activity activity) {
        return activity.selectedDevices;
    }

    public static TextView getStatusView(final Scanner_Activity activity) {
        return activity.statusView;
    }

    /**
     * Shows a two-second snackbar (2000 ms as a custom duration) over the activity's content view
     * with the given text and background colours.
     */
    public static void showSnackbar(final Scanner_Activity activity, final String msg, final int textColor, final int bgColor) {
        Snackbar snackbar = Snackbar.make
                (activity.findViewById(android.R.id.content), msg, 2000);

        // Changing message text color
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(textColor);
        textView.setBackgroundColor(bgColor);
        // Dividing the pixel dimension by the screen density gives a dp-sized number for
        // setTextSize; the next call then sets 18 dip, which is the size that stays.
        float fontSize = activity.context.getResources().getDimension(R.dimen.font_size_m2)
                / activity.context.getResources().getDisplayMetrics().density;
        textView.setTextSize(fontSize);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        snackbar.show();
    }

    public static String getFoundLabel(final Scanner_Activity activity) {
        return activity.foundLabel;
    }

    public static String setFoundLabel(final Scanner_Activity activity, String label) {
        activity.foundLabel = label;
        return label;
    }

    public static String getUserName(final Scanner_Activity activity) {
        return activity.userName;
    }

    public static String getPassword(final Scanner_Activity activity) {
        return activity.password;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.scanner_toolbar_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the scanner; every item is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }


}
