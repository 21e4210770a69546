/*
 * Shows the devices of one group as a list and controls them over HTTP. A tap sends a toggle
 * command, a long press opens a per-device menu, and refreshDeviceList polls each distinct host
 * for status, memory and energy data. Rows come from DeviceDatabase, filtered by the two-digit
 * group number given at construction. The devices list is the same object the DeviceAdapter draws,
 * so changing it and then calling notifyDataSetChanged redraws the tiles. Login details fall back
 * from the device row to the settings read from SharedPreferences. Replies are handled by callback
 * objects that get this fragment, and other group pages are reached through the shared static
 * viewPager.
 */
package app.devices;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.api.StatusApi;
import app.api.PowerApi;
import app.api.ViewApi;
import app.selrator.model.PowerStatus;
import app.selrator.model.SelratorJson;
import com.example.tasmotaremota.Timers_Activity_2;
import com.example.tasmotaremota.WebServer;
import com.google.android.material.snackbar.Snackbar;
import com.robtech.tasmotaremota.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both item listeners itself and registers itself on the list in onCreateView, so the
 * positions it receives index into devices. sortEnabled, the drag state, groupFlags and viewPager
 * are static and therefore shared by every page. Whichever instance was constructed or had its
 * view created last has overwritten them.
 */
@SuppressWarnings({"ALL", "rawtypes", "unchecked", "SuspiciousMethodCalls"})
public class DeviceListFragment extends androidx.fragment.app.Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    // Set from getContext in onCreateView and again in reloadGroup; the toast helper and every
    // dialog use it, so they need the view to exist first.
    public Context context;
    // IP of the last tapped device, or the host:port last handled by switchGroup. The toggle reply
    // compares row IPs with this field when the reply arrives, not when it was sent, so a later
    // tap or group switch changes which rows a pending reply updates.
    public String currentIp;
    // Read from sw_No of the tapped row; if a row lacks that key, the previous tap's value stays.
    public String currentSwNo = null;
    // Index into devices of the last tapped or long-pressed row; the edit, delete and
    // critical-toggle branches read it after their dialogs close.
    public Integer selectedPosition;
    public Resources resources;
    public View groupTitleCard;
    public TextView groupTitle;
    // Static and passed to every DeviceAdapter; only while it is true can the touch listener
    // reorder rows.
    public static Boolean sortEnabled = false;
    // Static; found in the activity in onCreateView and used to reach the page for another group
    // when a device is added to or moved into that group.
    public static androidx.viewpager.widget.ViewPager viewPager;

    public DeviceDatabase dbHelper;

    // Number of groups offered in the device form when version is FULL; the default is 16 when the
    // preference is missing.
    public Integer groupQty;
    public Integer memQty;

    // WebView opens the in-app WebServer activity from the device menu; any other value opens the
    // device page in an external browser.
    public String webViewMode;
    public String mem5;
    public String mem2;
    public String mem4;
    public String mem1;
    public String mem7;
    public String mem3;
    public String mem8;
    public String mem6;
    public String pulseTimeLabel;

    // Drag state shared statically across pages. Rows move only while dragEnabled is true and
    // dragStart is not negative; releasing or cancelling the touch clears all three values.
    public static Boolean dragEnabled = false;
    public static int dragStart;
    public static int dragPosition;
    public static int touchIndex;

    public int defaultSensorIndex = 5;
    // Rows fetched with mode 0 for this group. The same list object is bound to the adapter, and
    // reloadGroup replaces it with a new list and binds a new adapter.
    public List<DeviceModel> devices;
    // Fetched with mode 5 for this group in onCreateView; refreshDeviceList fetches it again with
    // a null group argument before sending MEM requests.
    public List<DeviceModel> energyDevices;
    // Indexed by group number; the entry at groupIndex gives this page's title and colour, and the
    // device form lists names from it.
    public List<GroupModel> groupInfos;
    // One character per group index; a 0 at this page's index marks the group as disabled. It is
    // static, so the last constructor call sets it for all pages.
    public static String groupFlags;

    // First visible row and its pixel offset below the list's top padding. They are saved before a
    // toggle and restored when the reply arrives, so the redraw keeps the list where it was.
    public int scrollPosition;
    public int scrollOffset;

    // Field rather than local, so each loop in refreshDeviceList resets and overwrites it in turn.
    public int loopIndex ;
    // Numeric value of groupNumber; for example 03 gives 3. It indexes groupFlags, groupInfos and
    // the group spinner.
    public int groupIndex;
    // Always at least two digits, because the constructor and the device form both pad single
    // digits with a zero; switchGroup values are compared with it as text.
    public String groupNumber;
    public String defaultSensor;
    // When false, taps only show a toast and the title gets the disabled suffix.
    public boolean groupEnabled = true;
    public SharedPreferences prefs;
    public View rootView;
    public ListView deviceList;
    public DeviceAdapter deviceAdapter;
    // Port of the tapped device; an empty port in the row becomes 80.
    public String currentPort = null;
    // Settings-wide values from SharedPreferences. Request code copies the login into locals when
    // a device has its own, so these fields keep the settings values.
    public String userName, password, ip, port, version, detail, lastMode;
    public TextView todayPower, yesterdayPower, totalPower;


    // Takes the group number as text plus the flag string for all groups. For example, groupNo 7
    // becomes groupNumber 07, while groupNo 12 is kept as it is.
    public DeviceListFragment(String groupNo, String groupFlag) {
        super();
        new Handler();
        defaultSensor = "Solar_Battery_Voltage";
        groupNumber = groupNo;
        if (groupNo.length() == 1) {
            groupNumber = "0" + groupNumber;
        }
        groupFlags = groupFlag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getActivity().getSharedPreferences("SelratorRemotaPrefs", Context.MODE_PRIVATE);
        userName = prefs.getString("SelratorUser", "admin");
        password = prefs.getString("SelratorPass", "password");
        ip = prefs.getString("SelratorIP", "192.168.1");
        port = prefs.getString("SelratorPort", "80");
        version = prefs.getString("SelratorVersion", "BASIC");
        detail = prefs.getString("SelratorDetail", "full");
        memQty = prefs.getInt("SelratorMemQty", 0);
        webViewMode = prefs.getString("SelratorWebView", "Browser");
        groupQty = prefs.getInt("SelratorGroupQty", 16);
        // getArguments must be non-null here, so whoever creates the fragment has to set an
        // argument Bundle before it is attached.
        int position = getArguments().getInt("position", 0);
        String title = getArguments().getString("title");
        // memQty is read only here, not in onResume, so a changed setting reaches the adapter only
        // after the fragment is created again.
        Log.e("FRAG", "MEM: " + memQty );
    }

    // Uses the context field, which stays null until onCreateView has run.
    private void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    // Static entry point so code holding only a fragment reference can show a toast through the
    // private helper.
    public static void showToast(DeviceListFragment fragment, String message) {
        fragment.showToast(message);
    }

    // Builds the page. It loads this group's rows, decides whether the group is enabled, binds the
    // adapter, colours the title card and installs the click, long-click and touch listeners. The
    // three energy totals start hidden; other code reaches them through getTodayPowerView and the
    // related getters.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {

        context = getContext();
        // A new database helper for each view creation; the delete path in onItemLongClick opens
        // another one of its own.
        dbHelper = new DeviceDatabase(context);
        rootView = inflater.inflate(R.layout.dev_viewlist, container, false);
        viewPager = getActivity().findViewById(R.id.view_pager);
        groupTitle = rootView.findViewById(R.id.grouptitle);
        groupTitleCard = rootView.findViewById(R.id.group_title_card);
        todayPower = rootView.findViewById(R.id.today_power);
        yesterdayPower = rootView.findViewById(R.id.yesterday_power);
        totalPower = rootView.findViewById(R.id.total_power);
        ConstraintLayout dvCC = rootView.findViewById(R.id.dvCC);
        todayPower.setVisibility(View.GONE);
        yesterdayPower.setVisibility(View.GONE);
        totalPower.setVisibility(View.GONE);
        deviceList = rootView.findViewById(R.id.lv_devices_1);
        deviceList.setOnItemClickListener(this);
        deviceList.setOnItemLongClickListener(this);
        deviceList.requestFocus();
        groupInfos = dbHelper.getGroups();
        // Mode 0 gives the rows drawn as tiles, and mode 5 gives the rows whose memories
        // refreshDeviceList requests; both are filtered by the two-digit group.
        devices = dbHelper.getDevices(0, groupNumber);
        energyDevices = dbHelper.getDevices(5, groupNumber);
        groupIndex = Integer.parseInt(groupNumber);
        groupEnabled = true;
        // Takes the one character at this group's index. For example, flags 1101 with groupIndex 2
        // gives 0, so the group is disabled. The flag string must be longer than groupIndex, or
        // substring throws.
        if (groupFlags.substring(groupIndex, groupIndex +1 ).equals("0")) groupEnabled = false;
        deviceAdapter = new DeviceAdapter(context, R.layout.tile_device_item, R.layout.tile_power_item,devices, detail, memQty, sortEnabled);
        // groupInfos must have an entry at groupIndex, or this throws before the adapter is shown.
        String groupName = groupInfos.get(groupIndex).groupName;
        String groupColour = groupInfos.get(groupIndex).groupColor;
        deviceList.setAdapter(deviceAdapter);
        if (groupEnabled) {
            groupTitle.setText(groupName);
        } else {
            groupTitle.setText(groupName + " " + getString(R.string.disabled));
        }
        resources = getResources();
        // Turns the colour name stored for the group into a drawable id by name lookup in the app
        // package; a name with no matching drawable gives 0.
        int resourceId = resources.getIdentifier(groupColour, "drawable", "com.robtech.tasmotaremota");
        groupTitleCard.setBackground(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, resourceId));
        // A short tap on the title card only tells the user to long-press; the group menu itself
        // is on the long press.
        groupTitleCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showToast(getString(R.string.longclick_groupmenu));
            }
        });

        groupTitleCard.setOnLongClickListener(new GroupMenuListener(this, groupName));
        // While sorting is on, moving a finger swaps the touched row with the row under it
        deviceList.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                // The listener returns true, consuming the event so the list does not scroll, only
                // while both sorting and dragging are on. In every other case it returns false and
                // the list handles the touch as usual.
                if (sortEnabled) {
                    if (dragEnabled) {
                        switch (e.getAction()) {
                            case MotionEvent.ACTION_DOWN: {

                                DeviceModel mDeviceModel = devices.get(touchIndex);
                            }

                            return false;
                            case MotionEvent.ACTION_MOVE: {
                                if (dragEnabled) {
                                    // pointToPosition returns a negative value when the finger is
                                    // not over a row; a negative dragStart means no row is being
                                    // carried, so both cases pass the event on.
                                    dragPosition = deviceList.pointToPosition((int) e.getX(), (int) e.getY());
                                    if ((dragPosition < 0) || (dragStart < 0)) {
                                        return false;
                                    }
                                    // For example, carrying row 2 onto row 3 swaps them and makes
                                    // 3 the new dragStart, so the row follows the finger one step
                                    // at a time. Only the in-memory order changes here, not the
                                    // database.
                                    if (dragPosition != dragStart) {
                                        Collections.swap(devices, dragStart, dragPosition);
                                        dragStart = dragPosition;
                                        deviceAdapter.notifyDataSetChanged();
                                    }
                                }
                                break;

                            }

                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                            case MotionEvent.ACTION_OUTSIDE: {
                                // Ending the gesture disarms dragging, so another drag needs
                                // dragEnabled set to true again.
                                dragEnabled = false;
                                dragStart = -1;
                                dragPosition = -1;
                                break;
                            }
                            default:
                                return false;
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        return rootView;
    }

    // Reads colorPrimary from the context's theme through a styled-attribute lookup, and gives 0
    // when the attribute is absent. The TypedArray is recycled before returning, as Android
    // requires.
    public final int getPrimaryColor() {
        TypedValue typedValue = new TypedValue();
        TypedArray a = context.obtainStyledAttributes(typedValue.data, new int[]{R.attr.colorPrimary});
        int color = a.getColor(0, 0);
        a.recycle();
        return color;
    }

    // Opens one form for both adding and editing. With edit it fills in the row at
    // selectedPosition and locks ip, port and switch number; with any other action it fills in the
    // settings values. On OK the host is checked, the row is stored in this group or in another
    // page's group, and the device is sent its new friendly name.
    public void showDeviceDialog(String action) {
        // One-element array so the spinner listener, an inner class, can change it. It holds the
        // chosen group index and stays 0 until a selection event arrives.
        Integer[] selected = {0};
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.device_params, null);
        EditText ip_et = view.findViewById(R.id.et_getIP);
        EditText port_et = view.findViewById(R.id.et_getPort);
        EditText deviceName = view.findViewById(R.id.et_device);
        EditText user_et = view.findViewById(R.id.et_user);
        EditText pwrd_et = view.findViewById(R.id.et_pwrd);
        EditText switch_et = view.findViewById(R.id.et_device_switch_No);
        String[] createGroupArray;
        // FULL lists groupQty groups, for example indices 0 to 15 for the default 16; other
        // versions list only groups 0 and 1. groupInfos must hold at least that many entries.
        if (version.equals("FULL")) {
            List<String> lableList = new ArrayList<String>();
            for (int i = 0; i <= groupQty -1; i++) {
                lableList.add(groupInfos.get(i).groupName);
            }
            createGroupArray = new String[lableList.size()];
            lableList.toArray(createGroupArray);
        } else {
            List<String> lableList2 = new ArrayList<String>();
            for (int i = 0; i <= 1; i++) {
                lableList2.add(groupInfos.get(i).groupName);
            }
            createGroupArray = new String[lableList2.size()];
            lableList2.toArray(createGroupArray);

        }
        Spinner deviceSpinner = view.findViewById(R.id.spinner);
        ArrayAdapter deviceSpinnerAdapter = new ArrayAdapter(context,R.layout.spinner_item, createGroupArray);
        deviceSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        deviceSpinner.setAdapter(deviceSpinnerAdapter);
        if (action.equals("edit")) {
            ip_et.setText(devices.get(selectedPosition).ip);
            ip_et.setEnabled(false);
            port_et.setText(devices.get(selectedPosition).port);
            port_et.setEnabled(false);
            deviceName.setText(devices.get(selectedPosition).name);
            user_et.setText(devices.get(selectedPosition).user);
            pwrd_et.setText(devices.get(selectedPosition).password);
            switch_et.setText(devices.get(selectedPosition).switchNumber);
            switch_et.setEnabled(false);
            // The stored group text is parsed as a number, so 03 selects spinner entry 3.
            deviceSpinner.setSelection(Integer.parseInt(devices.get(selectedPosition).switchGroup));
            deviceName.requestFocus();
        } else {
            ip_et.setText(ip);
            port_et.setText(port);
            user_et.setText(userName);
            pwrd_et.setText(password);
            switch_et.setText("1");
            // New devices default to the group of the page the form was opened from.
            deviceSpinner.setSelection(groupIndex);
        }

        deviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Recolours the spinner with the chosen group's drawable, looked up by name the
                // same way as the title card.
                selected[0] = deviceSpinner.getSelectedItemPosition();
                String thisCode = groupInfos.get(selected[0]).groupColor;
                int resourceId2 = resources.getIdentifier(thisCode, "drawable", "com.robtech.tasmotaremota");
                deviceSpinner.setBackground(androidx.core.content.ContextCompat.getDrawable(context, resourceId2));
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {}
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(new androidx.appcompat.view.ContextThemeWrapper(context, R.style.AlertDialogCustom));
        builder.setView(view);
        // Not cancelable, so the dialog closes only through OK or Cancel.
        builder.setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Log.e("FRAG", "URL 10: " + ip_et.getText().toString());
                        // Accepts text that Guava sees as either a valid domain name or an IP
                        // literal. Anything else only logs and shows an error snackbar; the dialog
                        // still closes and nothing is saved.
                        if (com.google.common.net.InternetDomainName.isValid(ip_et.getText().toString()) ||  com.google.common.net.InetAddresses.isInetAddress(ip_et.getText().toString())) {
                            // An empty switch number becomes 1 before the row is built.
                            if (switch_et.getText().toString().equals("")) switch_et.setText("1");
                            try {
                                if (action.equals("add")) {
                                    // Pads the group index, so spinner index 4 gives 04 and can be
                                    // compared with the two-digit groupNumber.
                                    String newGroup = (selected[0]).toString();
                                    if (newGroup.length() == 1) newGroup = "0" + newGroup;
                                    // A new row starts offline with the fixed starting values
                                    // listed, and with the -1 id passed as given.
                                    DeviceModel newDev = new DeviceModel(-1, ip_et.getText().toString(), port_et.getText().toString(), deviceName.getText().toString(),
                                        user_et.getText().toString(), pwrd_et.getText().toString(), switch_et.getText().toString(), newGroup, "offline", 0, 0,
                                        "00:00", "00:00", "----------", "", "", "", "","50", "50,50,50", "325", "50");
                                    // For the same group, the row is stored and appended to this
                                    // page's list. For another group, the pager's page for that
                                    // group is found and reloaded from the database, which picks
                                    // up the new row.
                                    if (newDev.getSwitchGroup().equals(getGroupNumber())) {
                                        // Success is any result of zero or more from the static
                                        // addDevice.
                                        if (DeviceDatabase.addDevice(newDev) >= 0) {
                                            getDevices().add(newDev);
                                            showSnackbar(newDev.getName() + " added to " + createGroupArray[getGroupIndex()], Color.BLACK, Color.GREEN, 2000);
                                        } else {
                                            showSnackbar(getString(R.string.failed_to_update_db), Color.BLACK, Color.RED, 2000);
                                        }
                                    } else {
                                        GroupPagerAdapter pagerAdapter = (GroupPagerAdapter) viewPager.getAdapter();
                                        // getFragmentAt may give null when that page does not
                                        // exist. That case shows the upgrade message and does not
                                        // store the device.
                                        DeviceListFragment otherFrag = (DeviceListFragment) pagerAdapter.getFragmentAt(Integer.parseInt(newDev.getSwitchGroup()));
                                        if (otherFrag != null) {
                                            if (DeviceDatabase.addDevice(newDev) >= 0) {
                                                otherFrag.reloadGroup(newDev.getSwitchGroup());
                                                showSnackbar(newDev.getName() + " added to : " + createGroupArray[Integer.parseInt(newDev.getSwitchGroup())], Color.BLACK, Color.GREEN,2000);
                                            } else {
                                                showSnackbar(getString(R.string.failed_to_update_db), Color.BLACK, Color.RED, 2000);
                                            }
                                        } else {
                                            showSnackbar(getString(R.string.upgrade_to_increase_groups), Color.BLACK, Color.RED,2000);
                                        }
                                    }
                                    int friendlyNameIndex = 1;
                                    // contains matches any run of these digits, so 3 gives 3 and
                                    // 34 gives 34; any other value, such as W, keeps index 1.
                                    if ("12345678".contains(newDev.getSwitchNumber())) {
                                        friendlyNameIndex = Integer.parseInt(newDev.getSwitchNumber());
                                    }
                                    // The name is sent whether or not the database step succeeded,
                                    // using the form's values.
                                    sendFriendlyName(friendlyNameIndex,ip_et.getText().toString(), port_et.getText().toString(), user_et.getText().toString(), pwrd_et.getText().toString(), deviceName.getText().toString());
                                }
                                if (action.equals("edit")) {
                                    int friendlyNameIndex = 1;
                                    String updatedGroup = (selected[0]).toString();
                                    if (updatedGroup.length() == 1) updatedGroup = "0" + updatedGroup;
                                    // Editing keeps the switch number and all status fields of the
                                    // current row; only the address, name, login and group come
                                    // from the form.
                                    DeviceModel updatedDev = new DeviceModel(-1, ip_et.getText().toString(), port_et.getText().toString(), deviceName.getText().toString(),
                                        user_et.getText().toString(), pwrd_et.getText().toString(), getDevices().get(getSelectedPosition()).getSwitchNumber(), updatedGroup, "offline",
                                        getDevices().get(getSelectedPosition()).getWifiRssi(), getDevices().get(getSelectedPosition()).getWifiChannel(),
                                        getDevices().get(getSelectedPosition()).getSunrise(), getDevices().get(getSelectedPosition()).getSunset(), getDevices().get(getSelectedPosition()).getSceneStates(),
                                        getDevices().get(getSelectedPosition()).getPowerUsage(),getDevices().get(getSelectedPosition()).getMemories(), getDevices().get(getSelectedPosition()).getPowerTotal(), getDevices().get(getSelectedPosition()).getDeviceSort(),
                                        getDevices().get(getSelectedPosition()).getDimmer(),getDevices().get(getSelectedPosition()).getHsbColor(),getDevices().get(getSelectedPosition()).getColorTemperature(),getDevices().get(getSelectedPosition()).getWhite());
                                    DeviceModel oldDevice = getDevices().get(getSelectedPosition());
                                    // In the same group the database row is updated and the
                                    // visible row is changed in place; its switch number and group
                                    // stay as they were.
                                    if (updatedDev.getSwitchGroup().equals(oldDevice.getSwitchGroup())) {
                                        if (dbHelper.updateDevice(oldDevice, updatedDev)) {
                                            getDevices().get(getSelectedPosition()).setIp(ip_et.getText().toString());
                                            getDevices().get(getSelectedPosition()).setPort(port_et.getText().toString());
                                            getDevices().get(getSelectedPosition()).setName(deviceName.getText().toString());
                                            getDevices().get(getSelectedPosition()).setUser(user_et.getText().toString());
                                            getDevices().get(getSelectedPosition()).setPassword(pwrd_et.getText().toString());
                                            showSnackbar(updatedDev.getName() + " Updated OK", Color.BLACK, Color.GREEN,2000);
                                        } else {
                                            showSnackbar(getString(R.string.failed_to_update_db), Color.BLACK, Color.RED,2000);
                                        }
                                    } else {
                                        GroupPagerAdapter pagerAdapter = (GroupPagerAdapter) viewPager.getAdapter();
                                        DeviceListFragment otherFrag = (DeviceListFragment) pagerAdapter.getFragmentAt(Integer.parseInt(updatedDev.getSwitchGroup()));
                                        if (otherFrag != null) {
                                            if (dbHelper.updateDevice(oldDevice, updatedDev)) {
                                                // A move removes the row from this page's list and
                                                // reloads the target page twice, first with the old
                                                // group and then with the new one. Each call
                                                // replaces that page's list, so it ends up showing
                                                // the new group.
                                                getDevices().remove(getDevices().get(getSelectedPosition()));
                                                otherFrag.reloadGroup(oldDevice.getSwitchGroup());
                                                otherFrag.reloadGroup(updatedDev.getSwitchGroup());
                                                showSnackbar(updatedDev.getName() + " moved from " + createGroupArray[Integer.parseInt(oldDevice.getSwitchGroup())] + " to " + createGroupArray[Integer.parseInt(updatedDev.getSwitchGroup())], Color.BLACK, Color.GREEN,3000);
                                            } else {
                                                showSnackbar(getString(R.string.failed_to_update_db), Color.BLACK, Color.RED,2000);
                                            }
                                        } else {
                                            showSnackbar(getString(R.string.upgrade_to_increase_groups), Color.BLACK, Color.RED,2000);
                                        }
                                    }
                                    // Uses the same digit rule as the add branch; a letter switch
                                    // keeps index 1.
                                    if ("12345678".contains(updatedDev.getSwitchNumber())) {
                                        friendlyNameIndex = Integer.valueOf(updatedDev.getSwitchNumber());
                                    }
                                    sendFriendlyName( friendlyNameIndex,updatedDev.getIp(),updatedDev.getPort(), updatedDev.getUser(), updatedDev.getPassword(), updatedDev.getName());
                                }
                                // The totals are hidden after any change, until a later refresh
                                // shows them again.
                                todayPower.setVisibility(View.GONE);
                                yesterdayPower.setVisibility(View.GONE);
                                totalPower.setVisibility(View.GONE);
                                getDeviceAdapter().notifyDataSetChanged();
                            } catch (Exception ignored) {
                                getDeviceAdapter().notifyDataSetChanged();
                            }
                        } else {
                            Log.e("FRAG", "URL 10: INVALID");
                            showSnackbar("INVALID IP or HOSTNAME", Color.BLACK, Color.RED,2000);
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.create();
        builder.show();
    }

    // Attaches to the activity's content view, so the message shows whichever page is current.
    // textColor and color are ARGB colour ints. duration goes to Snackbar.make, which also accepts
    // a plain millisecond count such as 2000.
    public final void showSnackbar(String message, int textColor, int color, int duration) {
        Snackbar mSnackbar = Snackbar.make(
                getActivity().findViewById(android.R.id.content), message, duration);
        View view = mSnackbar.getView();
        TextView mainTextView = view.findViewById(R.id.snackbar_text);

        mainTextView.setTextColor(textColor);
        mainTextView.setBackgroundColor(color);
        mainTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mainTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        mSnackbar.show();
    }

    // Sends the command FriendlyName<n> <name> through StatusApi; for example, index 2 and name
    // Lamp give "FriendlyName2 Lamp". The reply and any failure are both ignored.
    public void sendFriendlyName(Integer friendlyNameIndex, String ip, String port,  String user, String pwrd, String name) {
        // Retrofit requires a base URL that ends with a slash, which this format always supplies.
        String deviceUrl = "http://" + ip + ":" + port + "/";
        if (com.google.common.net.InetAddresses.isInetAddress(ip)) {deviceUrl = "http://" + ip + ":" + port + "/";}
        String friendlyNameCommand = "FriendlyName" + friendlyNameIndex + " " + name;
        retrofit2.Retrofit.Builder retrofitBuilder = new retrofit2.Retrofit.Builder();
        retrofitBuilder.baseUrl(deviceUrl);
        retrofitBuilder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
        StatusApi statusApi = retrofitBuilder.build().create(StatusApi.class);
        retrofit2.Call<SelratorJson> JsonSend = statusApi.sendCommand(friendlyNameCommand, user, pwrd);
        JsonSend.enqueue(new retrofit2.Callback<SelratorJson>() {

            @Override
            public void onResponse(retrofit2.Call<SelratorJson> call, retrofit2.Response<SelratorJson> response) {
            }

            @Override
            public void onFailure(retrofit2.Call<SelratorJson> call, Throwable t) {
            }
        });
    }

    // Removes repeated entries in place and returns the same list
    public static List<String> removeDuplicates(List<String> list) {
        // size is kept in step with each removal so the loops never read past the end. j moves on
        // only when nothing was removed, because a removal shifts the next element into slot j.
        // The first occurrence is kept; for example [a,b,a,a] becomes [a,b].
        int size = list.size();
        if (size > 0) {
            for (int i = 0; i < size -1; i++) {
                for (int j=i+1; j < size;) {
                    if (list.get(j).equals(list.get(i))) {
                        list.remove(j);
                        size--;
                    } else
                    {j++;}
                }
            }
        }
        return list;
    }

    // True only when java.net.URL parses the string and both URLUtil and the WEB_URL pattern
    // accept it; a parse error gives false.
    public static boolean isValidWebUrl(String url) {
        boolean isValid = false;

        try {
            URL parsedUrl = new URL(url);
            if (URLUtil.isValidUrl(url) && Patterns.WEB_URL.matcher(url).matches()) {
                isValid = true;
            }
        } catch (MalformedURLException e) {
            // There was an error so return false.
            isValid = false;
        }
        return isValid;
    }

    // Sends two independent batches. First, the mode-5 rows are reduced to one key per distinct
    // host and login, and each is sent MEM for MemoriesCallback. Then this page's rows are reduced
    // the same way: hosts with an X or Y row are asked for the sensorupdate view, and all others
    // get STATUS 0. Everything is enqueued, and results arrive later on the callbacks.
    public void refreshDeviceList() {
        // One-element arrays, so every SelratorCallback from this call shares and adds to the same
        // three totals and the replyCount below. All of them start at zero on each refresh.
        Double todayTotal[] = new  Double[1];
        Double yesterdayTotal[] =new  Double[1];
        Double totalSum[] =new  Double[1];
        todayTotal[0] = 0.0;
        yesterdayTotal[0] =0.0;
        totalSum[0] = 0.0;
        energyDevices = dbHelper.getDevices(5, null);
        loopIndex = 0;
        List<String> memUrls= new ArrayList<String>();
        if (energyDevices.size() > 0) {
            for (loopIndex = 0; loopIndex <= energyDevices.size() - 1; loopIndex++) {
                String userInput;
                String passInput;
                // The login falls back from the row, to the settings value, to fixed defaults, so
                // no part of the key below is ever empty.
                if (energyDevices.get(loopIndex).user.equals("")) {
                    if (!userName.equals("")) {
                        userInput = userName;
                    } else {
                        userInput = "admin";
                    }
                } else {
                    userInput = energyDevices.get(loopIndex).user;
                }
                if (energyDevices.get(loopIndex).password.equals("")) {
                    if (!password.equals("")) {
                        passInput = password;
                    } else {
                        passInput = "password";
                    }
                } else {
                    passInput = energyDevices.get(loopIndex).password;
                }

                String memUrl = "http://" + energyDevices.get(loopIndex).ip + ":" + energyDevices.get(loopIndex).port + "/#" + userInput + "#" + passInput;
                if (com.google.common.net.InetAddresses.isInetAddress(energyDevices.get(loopIndex).ip)) {
                    memUrl = "http://" + energyDevices.get(loopIndex).ip + ":" + energyDevices.get(loopIndex).port + "/#" + userInput + "#" + passInput;
                }
                memUrls.add(memUrl);
            }
            Log.e("FRAG", "refreshDeviceList: 1" + memUrls.toString());

            // Two switches on the same device produce the same key, so the device is asked only
            // once.
            removeDuplicates(memUrls);
            Log.e("FRAG", "refreshDeviceList: 2" + memUrls.toString());
            if (memUrls.size() > 0) {
                for (loopIndex = 0; loopIndex <= memUrls.size() - 1; loopIndex++) {
                    String[] split = memUrls.get(loopIndex).split("#", 3);
                    String url = split[0];
                    String newUser = split[1];
                    String newPwrd = split[2];
                    String userName = this.userName, password = this.password; // this host's login; the fields keep the settings' one

                    // After these two checks the locals always hold the values taken from the key.
                    if (!userName.equals(newUser)) {
                        userName = newUser;
                    }

                    if (!password.equals(newPwrd)) {
                        password = newPwrd;
                    }

                    // Keys whose URL fails isValidWebUrl are only logged, and no request is sent
                    // for them.
                    if (isValidWebUrl(url)) {
                        Log.e("FRAG", "URL 11 VALID: " + url);

                        String memCommand = "MEM";
                        retrofit2.Retrofit.Builder retrofitBuilder = new retrofit2.Retrofit.Builder();
                        retrofitBuilder.baseUrl(url);
                        retrofitBuilder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
                        StatusApi statusApi = retrofitBuilder.build().create(StatusApi.class);
                        retrofit2.Call<SelratorJson> DevCall = statusApi.sendCommand(memCommand, userName, password);
                        // MemoriesCallback gets this fragment and the call it answers.
                        DevCall.enqueue(new MemoriesCallback(this, DevCall));
                    } else {
                        Log.e("FRAG", "URL 11 INVALID: " + url);
                    }
                }

            }
        }


        // Second batch: the same key building and merging, but over this page's rows and with
        // STATUS 0 as the command.
        loopIndex = 0;
        List<String> urlStrings = new ArrayList<String>() ;
        Integer i ;
        String deviceUser;
        String devicePassword;
        if (devices.size() > 0) {
            for (loopIndex = 0; loopIndex <= devices.size() - 1; loopIndex++) {


                if (devices.get(loopIndex).user.equals("")) {
                    if (!userName.equals("")){
                        deviceUser = userName;
                    } else {
                        deviceUser = "admin";
                    }
                } else {
                    deviceUser = devices.get(loopIndex).user;
                }
                if (devices.get(loopIndex).password.equals("")) {
                    if (!password.equals("")) {
                        devicePassword = password;
                    } else {
                        devicePassword = "password";
                    }
                } else {
                    devicePassword = devices.get(loopIndex).password;
                }
                String urlString = "http://" + devices.get(loopIndex).ip + ":" + devices.get(loopIndex).port + "/#" + deviceUser + "#" + devicePassword;
                if (com.google.common.net.InetAddresses.isInetAddress(devices.get(loopIndex).ip)) {
                    urlString = "http://" + devices.get(loopIndex).ip + ":" + devices.get(loopIndex).port + "/#" + deviceUser + "#" + devicePassword ;
                }
                urlStrings.add(urlString);
            }
            removeDuplicates(urlStrings);
            String statusCommand = "STATUS 0";
            loopIndex = 0;
            i = urlStrings.size();
            // Shared by every SelratorCallback of this refresh, together with the three totals.
            int[] replyCount = {0};

            if (urlStrings.size() > 0) {
                for (loopIndex = 0; loopIndex <= urlStrings.size() - 1; loopIndex++) {
                    String[] split =  urlStrings.get(loopIndex).split("#", 3);
                    String url = split[0];
                    String hostUser = split[1];
                    String hostPassword = split[2];
                    String userName = this.userName, password = this.password; // this host's login; the fields keep the settings' one

                    if (!userName.equals(hostUser)) {
                        userName = hostUser;
                    }

                    if (!password.equals(hostPassword)) {
                        password = hostPassword;
                    }

                    if (isValidWebUrl(url)) {
                        Log.e("FRAG", "URL 12: VALID" + url);
                        Log.d("FRAG", "refreshDeviceList: ESPEASY URL" + url);
                        Boolean espEasy = false;

                        if (devices.size() > 0) {
                                for (i = 0; i <= devices.size() - 1; i++) {
                                    Log.d("FRAG", "urlstr = " + url);
                                    int indexOfColon = url.indexOf(":", 7);
                                    String checkIp = url.substring(7, indexOfColon);
                                    Log.d("FRAG", "CHECKIP = " + checkIp + " | urlstr = " + url);

                                    // Devices with switch number X or Y are ESP Easy sensor nodes
                                    if (devices.get(i).ip.equals(checkIp) && (devices.get(i).switchNumber.equals("X") || devices.get(i).switchNumber.equals("Y"))) {
                                        // The first matching row decides the request, and break
                                        // stops the search so the host is queried once. espEasy
                                        // then stops the STATUS 0 request for this host.
                                        espEasy = true;
                                        Log.e("FRAG", "getEspResponse: from " + url + "json?view=sensorupdate");
                                        retrofit2.Retrofit.Builder retrofitBuilder = new retrofit2.Retrofit.Builder();
                                        retrofitBuilder.baseUrl(url);
                                        retrofitBuilder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
                                        ViewApi viewApi = retrofitBuilder.build().create(ViewApi.class);
                                        // EspSensorCallback gets this fragment and handles the
                                        // sensorupdate reply.
                                        viewApi.fetchView("sensorupdate").enqueue(new EspSensorCallback(this));
                                        break;
                                    }
                                }
                            if (!espEasy) {
                                retrofit2.Retrofit.Builder retrofitBuilder = new retrofit2.Retrofit.Builder();
                                retrofitBuilder.baseUrl(url);
                                retrofitBuilder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
                                StatusApi statusApi = retrofitBuilder.build().create(StatusApi.class);
                                retrofit2.Call<SelratorJson> DevCall = statusApi.sendCommand(statusCommand, userName, password);
                                // Every STATUS 0 reply is handled by a SelratorCallback that adds
                                // into the shared totals and counter.
                                DevCall.enqueue(new SelratorCallback(this, replyCount, todayTotal, yesterdayTotal, totalSum));
                            }
                        } else {
                            retrofit2.Retrofit.Builder retrofitBuilder = new retrofit2.Retrofit.Builder();
                            retrofitBuilder.baseUrl(url);
                            retrofitBuilder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
                            StatusApi statusApi = retrofitBuilder.build().create(StatusApi.class);
                            retrofit2.Call<SelratorJson> DevCall = statusApi.sendCommand(statusCommand, userName, password);
                            DevCall.enqueue(new SelratorCallback(this, replyCount, todayTotal, yesterdayTotal, totalSum));
                        }
                    } else {
                        Log.e("FRAG", "URL 12: INVALID" + url);
                    }
                }
            }
        }
    }

    // Replaces this page's rows with those stored for groupNo, then refreshes. A new DeviceAdapter
    // is bound because devices now points at a new list. groupNumber, groupIndex and the title
    // stay unchanged, so the page keeps its header.
    public void reloadGroup(String groupNo) {

        // Pads a single digit to match stored groups, so 5 becomes 05.
        if (groupNo.length() == 1) {
            groupNo = "0" + groupNo;
        };
        context = getContext();
        DeviceDatabase database = new DeviceDatabase(context);
        devices = database.getDevices(0, groupNo);
        energyDevices = database.getDevices(5, groupNo);
        deviceAdapter = new DeviceAdapter(context, R.layout.tile_device_item, R.layout.tile_power_item,devices, detail, memQty, sortEnabled);
        deviceAdapter.notifyDataSetChanged();
        deviceList.setAdapter(deviceAdapter);
        refreshDeviceList();
    }

    // Rereads login, address and detail settings so changes made elsewhere take effect, saves the
    // scroll position, then refreshes every host. version, memQty, webViewMode and groupQty are
    // read only in onCreate.
    @Override
    public void onResume() {
        SharedPreferences prefs = getActivity().getSharedPreferences("SelratorRemotaPrefs", Context.MODE_PRIVATE);
        userName = prefs.getString("SelratorUser", "admin");
        password = prefs.getString("SelratorPass", "password");
        ip = prefs.getString("SelratorIP", "192.168.1");
        port = prefs.getString("SelratorPort", "80");
        detail = prefs.getString("SelratorDetail", "full");
        scrollPosition = deviceList.getFirstVisiblePosition();
        View v = deviceList.getChildAt(0);
        // Offset of the first visible child below the top padding; it is 0 when the list has no
        // children.
        scrollOffset = (v == null) ? 0 : (v.getTop() - deviceList.getPaddingTop());
        Log.e("FRAG", "onResume: refreshing " + groupNumber);
        refreshDeviceList();
        super.onResume();
    }

    // Toggles the tapped device. The row text is parsed as JSON, a command is chosen from its
    // switch number and status, and the reply's power fields update the list. In a disabled group
    // a tap only shows a toast.
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (groupEnabled) {
            selectedPosition = position;
            scrollPosition = deviceList.getFirstVisiblePosition();
            View v = deviceList.getChildAt(0);
            scrollOffset = (v == null) ? 0 : (v.getTop() - deviceList.getPaddingTop());
            Object item = parent.getItemAtPosition(selectedPosition);
            String itemText = item.toString();
            // Takes the text from the first { to the last }. The item's toString must contain a
            // JSON object, and a missing port, user or pwrd key throws a JSONException that is
            // caught below.
            String device = itemText.substring(itemText.indexOf("{"), itemText.lastIndexOf("}") + 1);
            JSONObject obj;
            try {
                obj = new JSONObject(device);
                if (obj.has("IP")) {
                    currentIp = obj.get("IP").toString();
                }
                if (obj.has("sw_No")) {
                    currentSwNo = obj.get("sw_No").toString();
                }
                String swStat = "";
                if (obj.has("sw_stat")) {
                    swStat = obj.get("sw_stat").toString();
                }
                // Only these switch kinds send a command on tap; any other value, such as E, X or
                // Y, does nothing.
                if (currentSwNo.equals("1") || currentSwNo.equals("2") || currentSwNo.equals("3") || currentSwNo.equals("4") || currentSwNo.equals("5") || currentSwNo.equals("6") || currentSwNo.equals("7") || currentSwNo.equals("8") || currentSwNo.equals("W") || currentSwNo.equals("1F") || currentSwNo.equals("CT") || currentSwNo.equals("RGB") || currentSwNo.equals("RGBW") || currentSwNo.equals("RGBW1") || currentSwNo.equals("RGBW2") || currentSwNo.equals("RGBCT") || currentSwNo.equals("WS")) {
                    if (obj.get("port").toString().isEmpty()) {
                        currentPort = "80";
                    } else {
                        currentPort = obj.get("port").toString();
                    }
                    String switchMessage = "";
                    String deviceUser;
                    // An empty login in the row falls back to the settings values, but unlike
                    // refreshDeviceList there is no further fixed default.
                    if (obj.get("user").toString().isEmpty()) {
                        deviceUser = userName;
                    } else {
                        deviceUser = obj.get("user").toString();
                    }
                    String devicePassword;
                    if (obj.get("pwrd").toString().isEmpty()) {
                        devicePassword = password;
                    } else {
                        devicePassword = obj.get("pwrd").toString();
                    }

                    String switchUrl = "http://" + currentIp + ":" + currentPort + "/";
                    if (com.google.common.net.InetAddresses.isInetAddress(currentIp)) {
                        switchUrl = "http://" + currentIp + ":" + currentPort + "/";
                    }
                    // Single-channel lights toggle plain POWER. For 1F the fan speed steps OFF to
                    // 1, ON-1 to 2, ON-2 to 3 and ON-3 to 0, and any other status leaves the
                    // command empty. RGBW1 and RGBW2 toggle channels 1 and 2. Numbered switches
                    // toggle their own channel, so 3 gives POWER3 TOGGLE.
                    if (currentSwNo.equals("W")  || currentSwNo.equals("CT")  || currentSwNo.equals("WS")  || currentSwNo.equals("RGB")  || currentSwNo.equals("RGBW")  || currentSwNo.equals("RGBCT")   ) {
                        switchMessage = "POWER TOGGLE";
                    } else if (currentSwNo.equals("1F")) {
                        if (swStat.equals("OFF")) {
                            switchMessage = "FanSpeed 1";
                        } else if (swStat.equals("ON-1")) {
                            switchMessage = "FanSpeed 2";
                        } else if (swStat.equals("ON-2")) {
                            switchMessage = "FanSpeed 3";
                        } else if (swStat.equals("ON-3")) {
                            switchMessage = "FanSpeed 0";
                        }
                    } else if (currentSwNo.equals("RGBW1")) {
                        switchMessage = "POWER1 TOGGLE";
                    } else if (currentSwNo.equals("RGBW2")) {
                        switchMessage = "POWER2 TOGGLE";
                    } else {
                        switchMessage = "POWER" + currentSwNo + " TOGGLE";
                    }

                    String userName = this.userName, password = this.password; // this device's login; the fields keep the settings' one
                    if (!userName.equals(deviceUser)) {
                        userName = deviceUser;
                    }
                    if (!password.equals(devicePassword)) {
                        password = devicePassword;
                    }

                    Log.e("FRAG", "URL 1: " + switchUrl);
                    retrofit2.Retrofit.Builder retrofitBuilder = new retrofit2.Retrofit.Builder();
                    retrofitBuilder.baseUrl(switchUrl);
                    retrofitBuilder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
                    PowerApi powerApi = retrofitBuilder.build().create(PowerApi.class);
                    retrofit2.Call<PowerStatus> JsonSend = powerApi.sendCommand(switchMessage, userName, password);
                    // The reply is matched by IP, not to the tapped row. The first row with this
                    // IP whose switch kind has a non-null field in the reply is updated, and the
                    // search stops there.
                    JsonSend.enqueue(new retrofit2.Callback<PowerStatus>() {
                        @Override
                        public void onResponse(retrofit2.Call<PowerStatus> call, retrofit2.Response<PowerStatus> response) {
                            // Only HTTP 200 is handled; other codes and failures leave the rows
                            // unchanged and the scroll position is not restored.
                            if (response.code() == 200) {
                                if (devices.size() > 0) {
                                    for (int i = 0; i <= devices.size() - 1; i++) {
                                        if (devices.get(i).ip.equals(currentIp)) {
                                            String switchNo = devices.get(i).switchNumber;
                                            String powerStatus;
                                            String powerToggle;
                                            // Switch 1 takes Power when it is present and
                                            // otherwise Power1.
                                            if (switchNo.equals("1") && response.body().getPower() != null) {
                                                powerStatus = response.body().getPower();
                                                devices.get(i).switchStatus = powerStatus;
                                                deviceAdapter.notifyDataSetChanged();
                                                break;
                                            } else if (switchNo.equals("1") && response.body().getPower1() != null) {
                                                powerStatus = response.body().getPower1();
                                                devices.get(i).switchStatus = powerStatus;
                                                deviceAdapter.notifyDataSetChanged();
                                                break;
                                            } else if (switchNo.equals("2") && response.body().getPower2() != null) {
                                                powerStatus = response.body().getPower2();
                                                devices.get(i).switchStatus = powerStatus;
                                                deviceAdapter.notifyDataSetChanged();
                                                break;
                                            } else if (switchNo.equals("3") && response.body().getPower3() != null) {
                                                powerStatus = response.body().getPower3();
                                                devices.get(i).switchStatus = powerStatus;
                                                deviceAdapter.notifyDataSetChanged();
                                                break;
                                            } else if (switchNo.equals("4") && response.body().getPower4() != null) {
                                                powerStatus = response.body().getPower4();
                                                devices.get(i).switchStatus = powerStatus;
                                                deviceAdapter.notifyDataSetChanged();
                                                break;
                                            } else if (switchNo.equals("5") && response.body().getPower5() != null) {
                                                powerStatus = response.body().getPower5();
                                                devices.get(i).switchStatus = powerStatus;
                                                deviceAdapter.notifyDataSetChanged();
                                                break;
                                            } else if (switchNo.equals("6") && response.body().getPower6() != null) {
                                                powerStatus = response.body().getPower6();
                                                devices.get(i).switchStatus = powerStatus;
                                                deviceAdapter.notifyDataSetChanged();
                                                break;
                                            } else if (switchNo.equals("7") && response.body().getPower7() != null) {
                                                powerStatus = response.body().getPower7();
                                                devices.get(i).switchStatus = powerStatus;
                                                deviceAdapter.notifyDataSetChanged();
                                                break;
                                            } else if (switchNo.equals("8") && response.body().getPower8() != null) {
                                                powerStatus = response.body().getPower8();
                                                devices.get(i).switchStatus = powerStatus;
                                                deviceAdapter.notifyDataSetChanged();
                                                break;
                                            } else if (switchNo.equals("1F") && response.body().getFanSpeed() != null) {
                                                if (response.body().getFanSpeed().equals("0")) {
                                                    powerToggle = "OFF";
                                                } else if (response.body().getFanSpeed().equals("1")) {
                                                    powerToggle = "ON-1";
                                                } else if (response.body().getFanSpeed().equals("2")) {
                                                    powerToggle = "ON-2";
                                                } else if (response.body().getFanSpeed().equals("3")) {
                                                    powerToggle = "ON-3";
                                                } else {
                                                    powerToggle = devices.get(i).switchStatus;
                                                }
                                                devices.get(i).switchStatus = powerToggle;
                                                deviceAdapter.notifyDataSetChanged();
                                                break;
                                            } else if (switchNo.equals("W") && response.body().getPower() != null) {
                                                powerStatus = response.body().getPower();
                                                devices.get(i).switchStatus = powerStatus;
                                                deviceAdapter.notifyDataSetChanged();
                                                break;
                                            } else if (switchNo.equals("CT") && response.body().getPower() != null) {
                                                powerStatus = response.body().getPower();
                                                devices.get(i).switchStatus = powerStatus;
                                                deviceAdapter.notifyDataSetChanged();
                                                break;
                                            } else if (switchNo.equals("RGB") && response.body().getPower() != null) {
                                                powerStatus = response.body().getPower();
                                                devices.get(i).switchStatus = powerStatus;
                                                deviceAdapter.notifyDataSetChanged();
                                                break;
                                            } else if (switchNo.equals("RGBW") && response.body().getPower() != null) {
                                                powerStatus = response.body().getPower();
                                                devices.get(i).switchStatus = powerStatus;
                                                deviceAdapter.notifyDataSetChanged();
                                                break;
                                            } else if (switchNo.equals("RGBW1") && response.body().getPower1() != null) {
                                                powerStatus = response.body().getPower1();
                                                devices.get(i).switchStatus = powerStatus;
                                                deviceAdapter.notifyDataSetChanged();
                                                break;
                                            } else if (switchNo.equals("RGBW2") && response.body().getPower2() != null) {
                                                powerStatus = response.body().getPower2();
                                                devices.get(i).switchStatus = powerStatus;
                                                deviceAdapter.notifyDataSetChanged();
                                                break;
                                            } else if (switchNo.equals("RGBCT") && response.body().getPower() != null) {
                                                powerStatus = response.body().getPower();
                                                devices.get(i).switchStatus = powerStatus;
                                                deviceAdapter.notifyDataSetChanged();
                                                break;
                                            } else if (switchNo.equals("WS") && response.body().getPower() != null) {
                                                powerStatus = response.body().getPower();
                                                devices.get(i).switchStatus = powerStatus;
                                                deviceAdapter.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    }
                                }
                                // Restores the scroll position saved at tap time, so
                                // notifyDataSetChanged does not move the list.
                                deviceList.setSelectionFromTop(scrollPosition, scrollOffset);
                            }
                        }

                        @Override
                        public void onFailure(retrofit2.Call<PowerStatus> call, Throwable t) { }
                    });
                }
            } catch (JSONException e) {
                // Malformed row JSON is only printed, so the tap has no visible effect.
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, getString(R.string.devices_disabled), Toast.LENGTH_SHORT).show();
        }
    }
    // Opens a per-device menu whose entries depend on the switch number, and at the same moment
    // sends STATUS 11 to the device for QueryResultCallback. Returning true consumes the long
    // press, so onItemClick does not also fire.
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        selectedPosition = position;
        final String name = devices.get(selectedPosition).name;
        String ip = devices.get(selectedPosition).ip;
        String port = devices.get(selectedPosition).port;
        String switchNo = devices.get(selectedPosition).switchNumber;
        String sunrise = devices.get(selectedPosition).sunrise;
        String sunset = devices.get(selectedPosition).sunset;
        String userName = devices.get(selectedPosition).user;
        String password = devices.get(selectedPosition).password;
        String url = "http://" + devices.get(selectedPosition).ip + ":" + devices.get(selectedPosition).port + "/";
        if (com.google.common.net.InetAddresses.isInetAddress(devices.get(selectedPosition).ip)) {
            url = "http://" + devices.get(selectedPosition).ip + ":" + devices.get(selectedPosition).port + "/";
        }
        // The row's raw login is sent as it is, with no fallback to the settings values.
        String statusUser = devices.get(selectedPosition).user;
        String statusPassword = devices.get(selectedPosition).password;

        Log.e("FRAG", "URL 4: " + url);

        retrofit2.Retrofit.Builder retrofitBuilder = new retrofit2.Retrofit.Builder();
        retrofitBuilder.baseUrl(url);
        retrofitBuilder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
        StatusApi statusApi = retrofitBuilder.build().create(StatusApi.class);
        retrofit2.Call<SelratorJson> DevCall =
                statusApi.sendCommand("STATUS 11", statusUser, statusPassword);
        DevCall.enqueue(new QueryResultCallback(this));

        AlertDialog.Builder builder = new AlertDialog.Builder(new androidx.appcompat.view.ContextThemeWrapper(context, R.style.AlertDialogCustom));
        // Default menu for switch kinds not listed below: edit, delete and web server.
        String[] menuString = {getString(R.string.edit_device_details), getString(R.string.delete_device), getString(R.string.tas_webserver)};
        // contains matches any piece of this string, including an empty switch number, a single
        // digit or a piece such as 2-3.
        if ("1-2-3-4-5-6-7-8".contains(switchNo)) {
            menuString = new String[]{
                    getString(R.string.edit_device_details),
                    getString(R.string.delete_device),
                    getString(R.string.edit_timers),
                    getString(R.string.set_pulsetime),
                    getString(R.string.tas_webserver)

            };
        } else if (switchNo.equals("E")) {
            menuString = new String[]{
                    getString(R.string.edit_device_details),
                    getString(R.string.delete_device),
                    getString(R.string.set_critical),
                    getString(R.string.tas_webserver)

            };
        } else if (switchNo.equals("EC")) {
            menuString = new String[]{
                    getString(R.string.edit_device_details),
                    getString(R.string.delete_device),
                    getString(R.string.unset_critical),
                    getString(R.string.tas_webserver)

            };
        } else if (switchNo.equals("W") || switchNo.equals("CT") || switchNo.equals("WS") || switchNo.equals("RGB") || switchNo.equals("RGBW") || switchNo.equals("RGBW1") || switchNo.equals("RGBW2") || switchNo.equals("RGBCT")) {
            menuString = new String[]{
                    getString(R.string.edit_device_details),
                    getString(R.string.delete_device),
                    getString(R.string.edit_timers),
                    getString(R.string.set_pulsetime),
                    getString(R.string.tas_webserver)

            };
        }

        TextView titleView  = new TextView(context);
        titleView.setText(name + " - MENU");
        titleView.setBackgroundColor(getPrimaryColor());
        titleView.setPadding(10, 16, 10, 16);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.WHITE);
        float textSize = getContext().getResources().getDimension(R.dimen.font_size_l);
        // getDimension returns pixels, and dividing by density gives the value that setTextSize
        // treats as sp. For example, 24 px at density 2 gives 12.
        titleView.setTextSize((textSize / context.getResources().getDisplayMetrics().density));
        builder.setCustomTitle(titleView);

        // Copies captured by the menu listener, taken at the time of the long press.
        String finalPort = port;
        String finalIp = ip;
        String finalSwitchNo = switchNo;
        String finalSunrise = sunrise;
        String finalSunset = sunset;
        String finalName = name;
        String finalUserName = userName;
        String finalPassword = password;
        builder.setItems(menuString, new DialogInterface.OnClickListener() {
            // which is a position in whichever menuString was chosen, so one index means different
            // things per switch kind. Index 2 is the critical toggle for E and EC, timers for
            // switches and lights, and the web server otherwise. Index 3 is the web server for E
            // and EC and pulse time for switches. Index 4 is the web server for switches.
            public void onClick(DialogInterface dialog, int which) {
                boolean is24HourView = true;
                if (which == 0) {
                    showDeviceDialog("edit");
                } else if (which == 1) {
                    final LayoutInflater inflater = LayoutInflater.from(context);
                    View layoutView = inflater.inflate(R.layout.delete_yes_no, null);
                    AlertDialog.Builder adb = new AlertDialog.Builder(new androidx.appcompat.view.ContextThemeWrapper(context, R.style.AlertDialogCustom));
                    adb.setView(layoutView);
                    TextView titleView  = new TextView(context);
                    titleView.setText("Delete Device");
                    titleView.setBackgroundColor(getPrimaryColor());
                    titleView.setPadding(10, 16, 10, 16);
                    titleView.setGravity(Gravity.CENTER);
                    titleView.setTextColor(Color.WHITE);
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                    adb.setCustomTitle(titleView);
                    adb.setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // The row is matched by name, switch number and the first two
                                    // characters of the group, so every row sharing all three is
                                    // deleted together.
                                    SQLiteOpenHelper dbHelper = new DeviceDatabase(context);
                                        Boolean delete;
                                            SQLiteDatabase db = dbHelper.getWritableDatabase();
                                            String group = devices.get(selectedPosition).switchGroup;
                                            String name = devices.get(selectedPosition).name;
                                            String switchNo = devices.get(selectedPosition).switchNumber;
                                            // Only the two-digit prefix is compared, because the
                                            // critical toggle below stores the group followed by
                                            // sceneStates in the same column.
                                            group = group.substring(0, 2);
                                            delete = db.delete("DEVICE_TABLE",
                                                    "COLUMN_DEVICE_NAME=? AND COLUMN_SW_NO=? AND SUBSTR(COLUMN_SW_GROUP, 1, 2)=?",
                                                    new String[]{name, switchNo, group}) > 0;
                                            db.close();

                                        // The in-memory row is removed only after the database
                                        // reports at least one deleted row.
                                        if (delete) {
                                            showSnackbar(name + " Deleted", Color.BLACK, Color.GREEN,2000);
                                            devices.remove(devices.get(selectedPosition));
                                            deviceAdapter.notifyDataSetChanged();
                                            todayPower.setVisibility(View.GONE);
                                            yesterdayPower.setVisibility(View.GONE);
                                            totalPower.setVisibility(View.GONE);
                                        } else {
                                            showSnackbar(name + " Database Delete Failed", Color.BLACK, Color.RED,2000);
                                        }
                                        dialog.cancel();
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = adb.create();
                    alert.show();
                } else if (which == 2) {
                    // E becomes EC: the row is rewritten with its current values and the new
                    // switch number, matched on the old IP, name and switch number.
                    if (finalSwitchNo.equals("E")) {
                        if (version.equals("FULL")) {
                            String ipToSwitch = devices.get(selectedPosition).ip;
                            String portToSwitch = devices.get(selectedPosition).port;
                            String nameToSwitch = devices.get(selectedPosition).name;
                            String userToSwitch = devices.get(selectedPosition).user;
                            String pwrdToSwitch = devices.get(selectedPosition).password;
                            String groupToSwitch = devices.get(selectedPosition).switchGroup;
                            String switchStatus = devices.get(selectedPosition).switchStatus;
                            String sceneStates = devices.get(selectedPosition).sceneStates;
                            DeviceModel oldDevice = devices.get(selectedPosition);
                            SQLiteDatabase db = dbHelper.getWritableDatabase();
                            String whereClause = "DEVICE_IP=? AND COLUMN_DEVICE_NAME=? AND COLUMN_SW_NO=?";
                            String[] whereArgs = new String[]{oldDevice.ip, oldDevice.name, oldDevice.switchNumber};
                            ContentValues values = new ContentValues();
                            values.put("DEVICE_IP", ipToSwitch);
                            values.put("DEVICE_PORT", portToSwitch);
                            values.put("COLUMN_DEVICE_NAME", nameToSwitch);
                            values.put("COLUMN_DEVICE_USER", userToSwitch);
                            values.put("COLUMN_DEVICE_PWRD", pwrdToSwitch);
                            values.put("COLUMN_SW_NO", "EC");
                            // Stores the group followed by sceneStates, which is why the delete
                            // path compares only the first two characters.
                            values.put("COLUMN_SW_GROUP", groupToSwitch + sceneStates);
                            values.put("COLUMN_SW_STAT", switchStatus);
                            int i = db.update("DEVICE_TABLE", values, whereClause, whereArgs);
                            boolean updateSuccessful = (i > 0);
                            if (updateSuccessful) {
                                devices.get(selectedPosition).switchNumber = "EC";
                                showToast(ipToSwitch + " " + getString(R.string.notifications_enabled));
                            } else {
                                showToast(ipToSwitch + " failed to enable Offline Notificaions");
                            }
                        } else {
                            showSnackbar(getString(R.string.upgrade_to_premium_critical), Color.BLACK, Color.RED, 2000);
                        }
                    } else if (finalSwitchNo.equals("EC")) {
                        // The reverse of the E branch: EC becomes E, with the same matching and
                        // rewrite.
                        if (version.equals("FULL")) {
                            String ipToSwitch = devices.get(selectedPosition).ip;
                            String portToSwitch = devices.get(selectedPosition).port;
                            String nameToSwitch = devices.get(selectedPosition).name;
                            String userToSwitch = devices.get(selectedPosition).user;
                            String pwrdToSwitch = devices.get(selectedPosition).password;
                            String groupToSwitch = devices.get(selectedPosition).switchGroup;
                            String switchStatus = devices.get(selectedPosition).switchStatus;
                            String sceneStates = devices.get(selectedPosition).sceneStates;
                            DeviceModel oldDevice = devices.get(selectedPosition);
                            SQLiteDatabase db = dbHelper.getWritableDatabase();
                            String whereClause = "DEVICE_IP=? AND COLUMN_DEVICE_NAME=? AND COLUMN_SW_NO=?";
                            String[] whereArgs = new String[]{oldDevice.ip, oldDevice.name, oldDevice.switchNumber};
                            ContentValues values = new ContentValues();
                            values.put("DEVICE_IP", ipToSwitch);
                            values.put("DEVICE_PORT", portToSwitch);
                            values.put("COLUMN_DEVICE_NAME", nameToSwitch);
                            values.put("COLUMN_DEVICE_USER", userToSwitch);
                            values.put("COLUMN_DEVICE_PWRD", pwrdToSwitch);
                            values.put("COLUMN_SW_NO", "E");
                            values.put("COLUMN_SW_GROUP", groupToSwitch + sceneStates);
                            values.put("COLUMN_SW_STAT", switchStatus);
                            int i = db.update("DEVICE_TABLE", values, whereClause, whereArgs);
                            boolean updateSuccessful = (i > 0);
                            if (updateSuccessful) {
                                devices.get(selectedPosition).switchNumber = "E";
                                showToast(ipToSwitch + " " + getString(R.string.notifications_disabled));
                            } else {
                                showToast(ipToSwitch + " failed to disable Offline Notificaions");
                            }
                        } else {
                            showSnackbar(getString(R.string.upgrade_to_premium_critical), Color.BLACK, Color.RED, 2000);
                        }
                    } else if ("1-2-3-4-5-6-7-8".contains(finalSwitchNo) || finalSwitchNo.equals("W") || finalSwitchNo.equals("CT") || finalSwitchNo.equals("WS") || finalSwitchNo.equals("RGB") || finalSwitchNo.equals("RGBW") || finalSwitchNo.equals("RGBW1") || finalSwitchNo.equals("RGBW2") || finalSwitchNo.equals("RGBCT")) {

                        // Passes the device address, switch number, sun times, name and raw login
                        // to the timers screen.
                        Intent intent = new Intent(getActivity(), Timers_Activity_2.class);
                        intent.putExtra("EXTRA_IP_ADDRESS", finalIp);
                        intent.putExtra("EXTRA_PORT", finalPort);
                        intent.putExtra("EXTRA_SW_NUMBER", finalSwitchNo);
                        intent.putExtra("EXTRA_SUNRISE", finalSunrise);
                        intent.putExtra("EXTRA_SUNSET", finalSunset);
                        intent.putExtra("EXTRA_DEVICE_NAME", finalName);
                        intent.putExtra("EXTRA_USERNAME", finalUserName);
                        intent.putExtra("EXTRA_PASSWORD", finalPassword);
                        startActivity(intent);
                    } else {
                        if (version.equals("FULL")) {
                            // In WebView mode the in-app page opens; otherwise the device page
                            // opens in a browser, with the user and password in the query string.
                            if("WebView".equals(webViewMode)) {
                                Intent intent = new Intent(getActivity(), WebServer.class);
                                intent.putExtra("EXTRA_IP_ADDRESS", finalIp);
                                intent.putExtra("EXTRA_PORT", finalPort);
                                intent.putExtra("EXTRA_USERNAME", finalUserName);
                                intent.putExtra("EXTRA_PASSWORD", finalPassword);
                                startActivity(intent);

                                // Browser
                            } else {
                                String webUrl = "http://" + finalIp + ":" + finalPort + "/?user=" + finalUserName + "&password=" + finalPassword;
                                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
                                startActivity(webIntent);
                            }
                        } else {
                            showSnackbar(getString(R.string.upgrade_to_premium_webgui), Color.BLACK, Color.RED, 2000);
                        }
                    }

                } else if (which == 3) {
                    if (finalSwitchNo.equals("E") || finalSwitchNo.equals("EC")) {
                        if (version.equals("FULL")) {
                            if (webViewMode.equals("WebView")) {
                                Intent intent = new Intent(getActivity(), WebServer.class);
                                intent.putExtra("EXTRA_IP_ADDRESS", finalIp);
                                intent.putExtra("EXTRA_PORT", finalPort);
                                intent.putExtra("EXTRA_USERNAME", finalUserName);
                                intent.putExtra("EXTRA_PASSWORD", finalPassword);
                                startActivity(intent);
                                // Browser
                            } else {
                                String webUrl = "http://" + finalIp + ":" + finalPort + "/?user=" + finalUserName + "&password=" + finalPassword;
                                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
                                startActivity(webIntent);
                            }
                        } else {
                            showSnackbar(getString(R.string.upgrade_to_premium_webgui), Color.BLACK, Color.RED, 2000);
                        }
                    } else if ("1-2-3-4-5-6-7-8".contains(finalSwitchNo) || finalSwitchNo.equals("W") || finalSwitchNo.equals("CT") || finalSwitchNo.equals("WS") || finalSwitchNo.equals("RGB") || finalSwitchNo.equals("RGBW") || finalSwitchNo.equals("RGBW1") || finalSwitchNo.equals("RGBW2") || finalSwitchNo.equals("RGBCT")) {
                        // The pulse time dialog starts at 0, 0, 0 in 24-hour mode, and its sender
                        // gets a DeviceMenu pairing this fragment with the switch number.
                        PulseTimeDialog pulseTimeDialog = new PulseTimeDialog(context, new PulseTimeDialog.PulseTimeSender(
                                new DeviceListFragment.DeviceMenu(DeviceListFragment.this, finalSwitchNo)), 0, 0, 0, is24HourView);
                        pulseTimeDialog.show();
                    }
                } else if (which == 4) {
                    if ("1-2-3-4-5-6-7-8".contains(finalSwitchNo) || finalSwitchNo.equals("W") || finalSwitchNo.equals("CT") || finalSwitchNo.equals("WS") || finalSwitchNo.equals("RGB") || finalSwitchNo.equals("RGBW") || finalSwitchNo.equals("RGBW1") || finalSwitchNo.equals("RGBW2") || finalSwitchNo.equals("RGBCT")) {
                        if (version.equals("FULL")) {
                            if("WebView".equals(webViewMode)) {
                                Intent intent = new Intent(getActivity(), WebServer.class);
                                intent.putExtra("EXTRA_IP_ADDRESS", finalIp);
                                intent.putExtra("EXTRA_PORT", finalPort);
                                intent.putExtra("EXTRA_USERNAME", finalUserName);
                                intent.putExtra("EXTRA_PASSWORD", finalPassword);
                                startActivity(intent);

                                // Browser
                            } else {
                                String webUrl = "http://" + finalIp + ":" + finalPort + "/?user=" + finalUserName + "&password=" + finalPassword;
                                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
                                startActivity(webIntent);
                            }
                        } else {
                            showSnackbar(getString(R.string.upgrade_to_premium_webgui), Color.BLACK, Color.RED, 2000);
                        }
                    }
                }
            }
        });
        builder.create();
        builder.show();
        return true;
    }

    // Sends POWER<n> <cmd> to every numbered switch on this page; for example, cmd ON and switch 2
    // give POWER2 ON. Empty logins use fixed defaults, not the settings values. Identical commands
    // are merged through a HashSet, which also drops the list order, so requests go out in no set
    // order.
    public void switchGroup(String cmd) {
        Log.e("FRAG", "groupSwitch: HERE"  );
        Log.e("FRAG", "groupSwitch: " + devices.toString()  );

        List<String> groupCommands = new ArrayList<String>() ;

        Integer i;
        if (devices.size() > 0) {
            for (i = 0; i <= devices.size() - 1; i++) {
                if ("1-2-3-4-5-6-7-8".contains(devices.get(i).switchNumber)) {
                    String user;
                    String pwrd;

                    if (devices.get(i).user.isEmpty()) {
                        user = "admin";
                    } else {
                        user = devices.get(i).user;
                    }

                    if (devices.get(i).password.isEmpty()) {
                        pwrd = "password";
                    } else {
                        pwrd = devices.get(i).password;
                    }

                    // Key format is ip:port#command#user#password, so cmd must not contain a #.
                    String groupCommand = devices.get(i).ip + ":" + devices.get(i).port + "#POWER" + devices.get(i).switchNumber + " " + cmd + "#" + user + "#" + pwrd;
                    groupCommands.add(groupCommand);

                }
            }
        }

        Set<String> uniqueCommands = new HashSet<String>();
        uniqueCommands.addAll(groupCommands);
        groupCommands.clear();
        groupCommands.addAll(uniqueCommands);


        if (groupCommands.size() > 0) {
            for (i = 0; i <= groupCommands.size() - 1; i++) {
                // With a limit of 4, any further # stays inside the password.
                String[] split = groupCommands.get(i).split("#", 4);
                // currentIp receives host:port here, and after the loop it holds the last one;
                // onItemClick's reply matching compares row IPs with this field.
                currentIp = split[0];
                String cmdVal = split[1];
                String groupUserName = split[2];
                String groupPassword = split[3];
                String userName = this.userName, password = this.password; // this host's login; the fields keep the settings' one
                String groupUrl = "http://" + currentIp + "/";
                if (com.google.common.net.InetAddresses.isInetAddress(currentIp)) {groupUrl = "http://" + currentIp + "/";}

                if (!userName.equals(groupUserName)) {
                    userName = groupUserName;
                }

                if (!password.equals(groupPassword)) {
                    password = groupPassword;
                }

                retrofit2.Retrofit.Builder retrofitBuilder = new retrofit2.Retrofit.Builder();
                retrofitBuilder.baseUrl(groupUrl);
                retrofitBuilder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
                PowerApi powerApi = retrofitBuilder.build().create(PowerApi.class);
                retrofit2.Call<PowerStatus> DevCall = powerApi.sendCommand(cmdVal, userName, password);
                // GroupSwitchCallback gets this fragment and handles each reply.
                DevCall.enqueue(new GroupSwitchCallback(this));
            }
        }
    }

    // Returns the live list, not a copy; a caller that changes it must call notifyDataSetChanged
    // on the adapter.
    public List<DeviceModel> getDevices() {
        return devices;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public String getGroupNumber() {
        return groupNumber;
    }

    public DeviceAdapter getDeviceAdapter() {
        return deviceAdapter;
    }

    public TextView getTotalPowerView() {
        return totalPower;
    }

    public TextView getYesterdayPowerView() {
        return yesterdayPower;
    }

    public TextView getTodayPowerView() {
        return todayPower;
    }

    public String getCurrentIp() { return currentIp; }

    public Integer getSelectedPosition() { return selectedPosition; }

    // Returns the value it was given, so the call can be used inside an expression.
    public  String setCurrentIp(String ipIn) {
        currentIp = ipIn;
        return ipIn;
    }

    // Carries the fragment and switch number handed to PulseTimeDialog.PulseTimeSender; both are
    // fixed at construction.
    public static class DeviceMenu {
        public final DeviceListFragment fragment;
        public final String switchNumber;

        public DeviceMenu(DeviceListFragment fragment, String switchNumber) {
            this.fragment = fragment;
            this.switchNumber = switchNumber;
        }
    }
}
