/*
 * Handles a choice from a device group's long-press menu, acting on the fragment held by the
 * GroupMenuListener passed in. The menu index picks one of six actions: switch the group on or
 * off, flip the group's enabled flag and save it, open the add-device dialog, show a
 * name-and-colour dialog wired to eight swatch listeners and a confirm listener, or toggle
 * drag-to-sort mode. Leaving sort mode rebuilds the whole device table from the fragment's
 * in-memory list. Entering and leaving sort mode also lock and unlock swiping through
 * MainActivity.
 */
package app.devices;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.tasmotaremota.MainActivity;
import com.robtech.tasmotaremota.R;

public class GroupMenuClickListener implements DialogInterface.OnClickListener {
    private final GroupMenuListener listener;

    public GroupMenuClickListener(GroupMenuListener mListener) {
        this.listener = mListener;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the colour branch fills this; it is a one-element array so the same slot can be
        // handed to several listeners.
        Integer[] selected;
        // Indices follow the item order built in GroupMenuListener.onLongClick: 0 on, 1 off, 2
        // enable/disable, 3 add device, 4 name and colour, 5 sort.
        if (which == 0) {
            listener.drag.switchGroup("ON");
        } else if (which == 1) {
            listener.drag.switchGroup("OFF");
        } else if (which == 2) {
            listener.drag.groupEnabled = !(listener.drag.groupEnabled);
            String groupStr = DeviceListFragment.groupFlags;
            if (listener.drag.groupEnabled) {
                // groupFlags holds one '1' or '0' character per group, addressed by groupIndex,
                // and only the character at that index is replaced. Example: flags "1111",
                // groupIndex 2, disabling gives "11" + "0" + "1" = "1101". groupIndex must be
                // below the string's length or substring throws.
                DeviceListFragment.groupFlags = groupStr.substring(0, listener.drag.groupIndex) + "1" + groupStr.substring(listener.drag.groupIndex + 1);
                listener.drag.groupTitle.setText(listener.groupName);
            } else {
                DeviceListFragment.groupFlags = groupStr.substring(0, listener.drag.groupIndex) + "0" + groupStr.substring(listener.drag.groupIndex + 1);
                listener.drag.groupTitle.setText(listener.groupName + " " + listener.drag.getString(R.string.disabled));
            }
            // The whole flag string is saved under SelratorGroups so the state outlasts the
            // fragment; apply writes in the background without blocking the UI thread.
            SharedPreferences prefs = listener.drag.getContext().getSharedPreferences("SelratorRemotaPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("SelratorGroups", DeviceListFragment.groupFlags);
            editor.apply();
        } else if (which == 3) {
            listener.drag.showDeviceDialog("add");
            listener.drag.refreshDeviceList();
        } else if (which == 4) {
            selected = new Integer[1];
            LayoutInflater inflater =  listener.drag.getLayoutInflater();
            View view = inflater.inflate(R.layout.set_group_color, null);
            TextView col1 = view.findViewById(R.id.col_1);
            TextView col2 = view.findViewById(R.id.col_2);
            TextView col3 = view.findViewById(R.id.col_3);
            TextView col4 = view.findViewById(R.id.col_4);
            TextView col5 = view.findViewById(R.id.col_5);
            TextView col6 = view.findViewById(R.id.col_6);
            TextView col7 = view.findViewById(R.id.col_7);
            TextView col8 = view.findViewById(R.id.col_8);
            // Names and colours are copied for group indices 0 to 15, so groupInfos must hold at
            // least sixteen entries; both arrays are indexed by groupIndex below and handed to the
            // confirm listener.
            String[] groupNames = new String[]{listener.drag.groupInfos.get(0).groupName, listener.drag.groupInfos.get(1).groupName, listener.drag.groupInfos.get(2).groupName, listener.drag.groupInfos.get(3).groupName, listener.drag.groupInfos.get(4).groupName, listener.drag.groupInfos.get(5).groupName, listener.drag.groupInfos.get(6).groupName, listener.drag.groupInfos.get(7).groupName, listener.drag.groupInfos.get(8).groupName, listener.drag.groupInfos.get(9).groupName, listener.drag.groupInfos.get(10).groupName, listener.drag.groupInfos.get(11).groupName, listener.drag.groupInfos.get(12).groupName, listener.drag.groupInfos.get(13).groupName, listener.drag.groupInfos.get(14).groupName, listener.drag.groupInfos.get(15).groupName};
            String[] groupColors = new String[]{listener.drag.groupInfos.get(0).groupColor, listener.drag.groupInfos.get(1).groupColor, listener.drag.groupInfos.get(2).groupColor, listener.drag.groupInfos.get(3).groupColor, listener.drag.groupInfos.get(4).groupColor, listener.drag.groupInfos.get(5).groupColor, listener.drag.groupInfos.get(6).groupColor, listener.drag.groupInfos.get(7).groupColor, listener.drag.groupInfos.get(8).groupColor, listener.drag.groupInfos.get(9).groupColor, listener.drag.groupInfos.get(10).groupColor, listener.drag.groupInfos.get(11).groupColor, listener.drag.groupInfos.get(12).groupColor, listener.drag.groupInfos.get(13).groupColor, listener.drag.groupInfos.get(14).groupColor, listener.drag.groupInfos.get(15).groupColor};
            TextView groupToChange = view.findViewById(R.id.textView9);
            groupToChange.setText(groupNames[listener.drag.groupIndex]);
            // groupColor holds a drawable resource name that is resolved to an id at run time;
            // that id becomes the preview background and the starting value of selected[0].
            int resourceId = listener.drag.resources.getIdentifier(groupColors[listener.drag.groupIndex], "drawable", "com.robtech.tasmotaremota");
            groupToChange.setBackground(androidx.appcompat.content.res.AppCompatResources.getDrawable(listener.drag.getContext(), resourceId));
            selected[0] = resourceId;
            // All eight swatch listeners and the OK listener get the same selected array and
            // preview view, so a value written to selected[0] by one is what the others read.
            col1.setOnClickListener(new Colour1ClickListener(listener.drag, selected, groupToChange));
            col2.setOnClickListener(new Colour2ClickListener(listener.drag, selected, groupToChange));
            col3.setOnClickListener(new Colour3ClickListener(listener.drag, selected, groupToChange));
            col4.setOnClickListener(new Colour4ClickListener(listener.drag, selected, groupToChange));
            col5.setOnClickListener(new Colour5ClickListener(listener.drag, selected, groupToChange));
            col6.setOnClickListener(new Colour6ClickListener(listener.drag, selected, groupToChange));
            col7.setOnClickListener(new Colour7ClickListener(listener.drag, selected, groupToChange));
            col8.setOnClickListener(new Colour8ClickListener(listener.drag, selected, groupToChange));
            AlertDialog.Builder alert = new AlertDialog.Builder(new androidx.appcompat.view.ContextThemeWrapper(listener.drag.context, R.style.AlertDialogCustom));
            TextView titleView = new TextView(listener.drag.context);
            titleView.setText(R.string.set_group_name);
            titleView.setBackgroundColor(listener.drag.getPrimaryColor());
            titleView.setPadding(10, 16, 10, 16);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextColor(Color.WHITE);
            float textSize = listener.drag.getContext().getResources().getDimension(R.dimen.font_size_l);
            // getDimension returns pixels, while setTextSize(float) takes scaled pixels; dividing
            // by density converts, e.g. 36 px at density 2.0 gives 18.
            titleView.setTextSize(textSize / listener.drag.context.getResources().getDisplayMetrics().density);
            alert.setCustomTitle(titleView);
            alert.setPositiveButton("OK", new ColorPickConfirmListener(listener.drag, groupNames, groupToChange, groupColors, selected));
            alert.setNegativeButton("Dismiss", new DismissClickListener(listener.drag));
            alert.setView(view);
            AlertDialog dialog1 = alert.create();
            // Touching outside the dialog does not dismiss it, so a stray tap cannot discard a
            // colour choice.
            dialog1.setCanceledOnTouchOutside(false);
            dialog1.show();
        } else if (which == 5) {
            // Sort mode is offered only when version is "FULL"; any other value shows a 2000 ms
            // snackbar instead.
            if (listener.drag.version.equals("FULL")) {
                // sortEnabled is static and shared by all groups; after this flip, false means
                // sorting has just ended and the new order must be written back.
                DeviceListFragment.sortEnabled = !(DeviceListFragment.sortEnabled);
                if (!DeviceListFragment.sortEnabled) {
                    // Sorting finished: rewrite the table so this group's devices keep their new order
                    SQLiteDatabase writeDb = DeviceDatabase.instance.getWritableDatabase();
                    String groupNum = listener.drag.groupNumber;
                    // Fetches every row whose first two COLUMN_SW_GROUP characters differ from
                    // this group's number, i.e. the devices of all other groups, because the table
                    // is about to be emptied.
                    Cursor otherGroupsCursor = writeDb.rawQuery("SELECT * FROM DEVICE_TABLE WHERE SUBSTR(COLUMN_SW_GROUP, 1, 2 )<>?", new String[]{groupNum});
                    String ip;
                    String port;
                    String dName;
                    String dUser;
                    String dPwrd;
                    String switchNo;
                    String sceneStates;
                    String switchGroup;
                    String switchStatus = "offline";
                    Integer wifiRssi = 0;
                    Integer wifiChannel = 0;
                    String sunrise = "00:00";
                    String sunset = "00:00";
                    String emptySceneStates = "----------";
                    String powerUsage;
                    String memories;
                    String powerTotal;
                    String deviceSort;
                    String dimmer = "50";
                    String hsbColor = "50,50,50";
                    String colorTemperature = "325";
                    String white = "50";
                    String devCriteria = "mems";
                    if (otherGroupsCursor.moveToFirst()) {
                        do {
                            // Columns are read by position: 0 id, 1 ip, 2 port, 3 name, 4 user, 5
                            // password, 6 switch number, 7 group and scenes, 9 power usage, 10
                            // power total, 11 sort. Fields not read from the row take the fixed
                            // defaults set above.
                            Integer id = otherGroupsCursor.getInt(0);
                            ip = otherGroupsCursor.getString(1);
                            port = otherGroupsCursor.getString(2);
                            dName = otherGroupsCursor.getString(3);
                            dUser = otherGroupsCursor.getString(4);
                            dPwrd = otherGroupsCursor.getString(5);
                            switchNo = otherGroupsCursor.getString(6);
                            switchGroup = otherGroupsCursor.getString(7);
                            // Column 7 holds a group number followed by ten scene characters, in
                            // one of three lengths. Example: "5" gives group "05" and ten dashes;
                            // "5" plus ten scene characters (length 11) gives "05" and those ten;
                            // "12" plus ten (length 12) gives "12" and the ten. Any other length
                            // keeps the value as it is, with empty scenes.
                            if (switchGroup.length() == 1) {
                                switchGroup = "0" + otherGroupsCursor.getString(7).substring(0, 1);
                                sceneStates = emptySceneStates;
                            } else if (switchGroup.length() == 11) {
                                switchGroup = "0" + otherGroupsCursor.getString(7).substring(0, 1);
                                sceneStates = otherGroupsCursor.getString(7).substring(1);
                            } else if (switchGroup.length() == 12) {
                                switchGroup = otherGroupsCursor.getString(7).substring(0, 2);
                                sceneStates = otherGroupsCursor.getString(7).substring(2);
                            } else {
                                sceneStates = emptySceneStates;
                            }
                            otherGroupsCursor.getString(8);
                            powerUsage = otherGroupsCursor.getString(9);
                            powerTotal = otherGroupsCursor.getString(10);
                            deviceSort = otherGroupsCursor.getString(11);
                            // Rows are appended after the entries already in the list, so the
                            // rewrite below keeps the list's existing order ahead of these rows.
                            listener.drag.devices.add(new DeviceModel(id, ip, port, dName, dUser, dPwrd, switchNo, switchGroup, switchStatus, wifiRssi, wifiChannel, sunrise, sunset, sceneStates, powerUsage, devCriteria, powerTotal, deviceSort, dimmer, hsbColor, colorTemperature, white));
                        } while (otherGroupsCursor.moveToNext());
                    }
                    otherGroupsCursor.close();
                    Log.e("DatabaseHelper", "syncToDeviceList: " + listener.drag.devices.toString());
                    // Every row is deleted, then devices are re-added one by one in list order, so
                    // the table ends up holding exactly the list's devices in that order.
                    writeDb.execSQL("delete from DEVICE_TABLE");
                    for (int i = 0; i <= listener.drag.devices.size() - 1; i++) {
                        DeviceDatabase.addDevice(listener.drag.devices.get(i));
                    }
                    // The group is reloaded from the rewritten table and swiping is unlocked;
                    // entering sort mode below reloads and locks it instead.
                    listener.drag.reloadGroup(listener.drag.groupNumber);
                    MainActivity.lockSwipe(Boolean.FALSE);
                } else {
                    listener.drag.reloadGroup(listener.drag.groupNumber);
                    MainActivity.lockSwipe(Boolean.TRUE);
                }
            } else {
                listener.drag.showSnackbar(listener.drag.getString(R.string.upgrade_DragDrop), Color.BLACK, Color.RED, 2000);
            }
        }
    }
}
