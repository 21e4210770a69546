/*
 * Stores devices, groups, scenes and power slots in the SQLite file "device.db" through
 * SQLiteOpenHelper. onCreate builds the three tables and seeds 16 groups, and onUpgrade steps
 * older schemas forward to version 7. The constructor saves itself and its context in static
 * fields: addDevice and refreshPowerDevices reach the database through that instance, and onCreate
 * and onUpgrade read the context, so an instance must be built before any of them run. A device's
 * group number and scene states are packed into one column, which addDevice and updateDevice join
 * and getDevices splits apart. POWER_TABLE holds one row per device whose switch number starts
 * with "E", with 96 quarter-hour columns that getPowerValues reads back.
 */
package app.devices;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.robtech.tasmotaremota.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceDatabase extends SQLiteOpenHelper {
    /**
     * Holds the most recently constructed helper and stays null until the constructor runs, so
     * calling addDevice earlier throws a NullPointerException.
     */
    public static DeviceDatabase instance;
    /**
     * Read by onCreate and onUpgrade for the localized group label and drawable entry names, so it
     * must be set before the database is first opened.
     */
    public static Context appContext;
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version as oldVersion;
     * the switch there runs every step from that version on.
     */
    public static final Integer DB_VERSION = 7;

    /**
     * The file is not opened here; SQLiteOpenHelper opens it and calls onCreate or onUpgrade on
     * the first getReadableDatabase or getWritableDatabase call, after appContext is already set.
     */
    public DeviceDatabase(final Context context) {
        super(context, "device.db", null, DB_VERSION);
        appContext = context;
        instance = this;
    }

    /**
     * Returns the new row ID, or -1 if SQLiteDatabase.insert fails. Status is always stored as
     * "offline" and sort as "unused", and the scene states are appended to switchGroup, so "03"
     * plus "----------" is stored as "03----------", the 12-character form getDevices splits back.
     */
    public static long addDevice(final DeviceModel deviceModel) {
        final SQLiteDatabase sqLiteDatabase = instance.getWritableDatabase();
        final ContentValues contentValues = new ContentValues();
        contentValues.put("DEVICE_IP", deviceModel.ip);
        contentValues.put("DEVICE_PORT", deviceModel.port);
        contentValues.put("COLUMN_DEVICE_NAME", deviceModel.name);
        contentValues.put("COLUMN_DEVICE_USER", deviceModel.user);
        contentValues.put("COLUMN_DEVICE_PWRD", deviceModel.password);
        contentValues.put("COLUMN_SW_NO", deviceModel.switchNumber);
        contentValues.put("COLUMN_SW_GROUP", deviceModel.switchGroup + deviceModel.sceneStates);
        contentValues.put("COLUMN_SW_STAT", "offline");
        contentValues.put("COLUMN_POWER", deviceModel.powerUsage);
        contentValues.put("COLUMN_POWER_TOTAL", deviceModel.powerTotal);
        contentValues.put("COLUMN_DEV_SORT", "unused");
        return sqLiteDatabase.insert("DEVICE_TABLE", null, contentValues);
    }

    // Scenes are stored after the 16 groups, with IDs 17 to 26.
    public List<SceneModel> getScenes() {
        final ArrayList<SceneModel> list = new ArrayList<>();
        final Cursor cursor = this.getReadableDatabase().rawQuery("SELECT * FROM GROUP_TABLE WHERE ID>16", null);
        // For each scene slot 1 to 10, the whole cursor is scanned from the start for ID i+16.
        // Slots with no row get a placeholder with ID 0, name "Scene i" and color "0", so the list
        // always holds 10 entries in slot order. For example, if only ID 19 exists, slot 3 holds
        // it and the other nine are placeholders.
        for (int i = 1; i <= 10; ++i) {
            boolean found = false;
            if (cursor.moveToFirst()) {
                do {
                    // Indices 0, 1 and 2 follow GROUP_TABLE's column order of ID, name and color
                    // from onCreate.
                    final int id = cursor.getInt(0);
                    final String name = cursor.getString(1);
                    final String color = cursor.getString(2);
                    if (id == i + 16) {
                        list.add(new SceneModel(id, name, color));
                        found = true;
                        break;
                    }
                } while (cursor.moveToNext());
            }
            if (!found) {
                list.add(new SceneModel(0, "Scene " + i, "0"));
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Returns every slot value of the rows stored for this IP, or an empty list if there are none.
     * Two rows with the same IP would give 192 entries.
     */
    public ArrayList<String> getPowerValues(final String ip) {
        final ArrayList<String> list = new ArrayList<>();
        // String.valueOf turns a null ip into the text "null", which then matches no stored IP.
        final Cursor cursor = this.getReadableDatabase().rawQuery("SELECT * FROM POWER_TABLE WHERE (COLUMN_IP=?)", new String[] { String.valueOf(ip) });
        if (cursor.moveToFirst()) {
            do {
                for (int i = 1; i <= 96; ++i) {
                    // The slot columns follow ID, COLUMN_IP and COLUMN_NAME, so i=1 reads index 3
                    // (COLUMN_0000) and i=96 reads index 98 (COLUMN_2345).
                    list.add(cursor.getString(i + 2));
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Rebuilds POWER_TABLE from scratch, so every stored slot reading is dropped and the new rows
     * have null slot columns.
     */
    public void refreshPowerDevices() {
        final SQLiteDatabase writableDatabase = instance.getWritableDatabase();
        writableDatabase.execSQL("delete from POWER_TABLE");
        final Cursor cursor = writableDatabase.rawQuery("SELECT * FROM DEVICE_TABLE WHERE (SUBSTR(COLUMN_SW_NO, 1, 1)=\"E\")", null);
        if (cursor.moveToFirst()) {
            do {
                final ContentValues values = new ContentValues();
                // Index 1 is DEVICE_IP and index 3 is COLUMN_DEVICE_NAME in DEVICE_TABLE's column
                // order.
                values.put("COLUMN_IP", cursor.getString(1));
                values.put("COLUMN_NAME", cursor.getString(3));
                writableDatabase.insert("POWER_TABLE", null, values);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Returns true whether or not a row with groupId exists. The ID is joined into the SQL text
     * while name and color are bound, and String.valueOf turns a null name or color into "null".
     */
    public boolean updateGroup(final long groupId, final String name, final String color) {
        this.getWritableDatabase().execSQL("UPDATE GROUP_TABLE SET COLUMN_GROUP_NAME=?, COLUMN_GROUP_COLOR=? WHERE ID=" + groupId, new Object[] { String.valueOf(name), String.valueOf(color) });
        return true;
    }

    /**
     * Returns true only when insertWithOnConflict yields a positive row ID; it returns -1 on
     * error.
     */
    public boolean insertGroup(final Integer groupId, final String name) {
        final SQLiteDatabase writableDatabase = this.getWritableDatabase();
        final ContentValues values = new ContentValues();
        values.put("ID", groupId);
        values.put("COLUMN_GROUP_NAME", name);
        // With CONFLICT_REPLACE an existing row with this ID is replaced whole, so
        // its COLUMN_GROUP_COLOR is not kept.
        return writableDatabase.insertWithOnConflict("GROUP_TABLE", null, values, SQLiteDatabase.CONFLICT_REPLACE) > 0L;
    }

    /**
     * The match values are taken from oldDevice, so a newDevice with a changed IP, name or switch
     * number still finds the stored row. Returns true when at least one row changed.
     */
    public boolean updateDevice(final DeviceModel oldDevice, final DeviceModel newDevice) {
        final SQLiteDatabase writableDatabase = this.getWritableDatabase();
        final String ip = oldDevice.ip;
        final String name = oldDevice.name;
        final String switchNumber = oldDevice.switchNumber;
        final ContentValues values = new ContentValues();
        values.put("DEVICE_IP", newDevice.ip);
        values.put("DEVICE_PORT", newDevice.port);
        values.put("COLUMN_DEVICE_NAME", newDevice.name);
        values.put("COLUMN_DEVICE_USER", newDevice.user);
        values.put("COLUMN_DEVICE_PWRD", newDevice.password);
        values.put("COLUMN_SW_NO", newDevice.switchNumber);
        values.put("COLUMN_SW_GROUP", newDevice.switchGroup + newDevice.sceneStates);
        values.put("COLUMN_SW_STAT", newDevice.switchStatus);
        // The row is matched by old IP, name and switch number rather than ID, so every row
        // sharing those three is updated. COLUMN_SW_GROUP gets switchGroup plus scene states,
        // and the power and sort columns stay as they are.
        return writableDatabase.update("DEVICE_TABLE", values, "DEVICE_IP=? AND COLUMN_DEVICE_NAME=? AND COLUMN_SW_NO=?", new String[] { ip, name, switchNumber }) > 0;
    }

    @Override
    public void onCreate(final SQLiteDatabase sqLiteDatabase) {
        // This column order fixes the cursor indices 0 to 11 used by getDevices and
        // refreshPowerDevices.
        sqLiteDatabase.execSQL("CREATE TABLE DEVICE_TABLE (ID INTEGER PRIMARY KEY AUTOINCREMENT, DEVICE_IP TEXT, DEVICE_PORT TEXT, COLUMN_DEVICE_NAME TEXT, COLUMN_DEVICE_USER TEXT, COLUMN_DEVICE_PWRD TEXT, COLUMN_SW_NO TEXT, COLUMN_SW_GROUP TEXT, COLUMN_SW_STAT TEXT, COLUMN_POWER TEXT, COLUMN_POWER_TOTAL TEXT, COLUMN_DEV_SORT TEXT)");
        sqLiteDatabase.execSQL("CREATE TABLE GROUP_TABLE (ID INTEGER PRIMARY KEY AUTOINCREMENT, COLUMN_GROUP_NAME TEXT, COLUMN_GROUP_COLOR TEXT)");
        // Groups store the drawable's entry name as text, which getGroups accepts because it
        // starts with "col".
        final String resourceEntryName = appContext.getResources().getResourceEntryName(R.drawable.col_2);
        // On a fresh table the 16 groups get IDs 1 to 16, which the ID<17 filter in getGroups and
        // the ID>16 filter in getScenes depend on.
        for (int i = 1; i <= 16; ++i) {
            final String groupName = appContext.getString(R.string.group) + " " + i;
            final ContentValues contentValues = new ContentValues();
            contentValues.put("COLUMN_GROUP_NAME", groupName);
            contentValues.put("COLUMN_GROUP_COLOR", resourceEntryName);
            sqLiteDatabase.insert("GROUP_TABLE", null, contentValues);
        }
        // 24 hours times four quarter-hour columns gives the 96 slot columns that getPowerValues
        // reads.
        sqLiteDatabase.execSQL("CREATE TABLE POWER_TABLE (ID INTEGER PRIMARY KEY AUTOINCREMENT, COLUMN_IP TEXT, COLUMN_NAME, COLUMN_0000 TEXT, COLUMN_0015 TEXT, COLUMN_0030 TEXT, COLUMN_0045 TEXT, COLUMN_0100 TEXT, COLUMN_0115 TEXT, COLUMN_0130 TEXT, COLUMN_0145 TEXT, COLUMN_0200 TEXT, COLUMN_0215 TEXT, COLUMN_0230 TEXT, COLUMN_0245 TEXT, COLUMN_0300 TEXT, COLUMN_0315 TEXT, COLUMN_0330 TEXT, COLUMN_0345 TEXT, COLUMN_0400 TEXT, COLUMN_0415 TEXT, COLUMN_0430 TEXT, COLUMN_0445 TEXT, COLUMN_0500 TEXT, COLUMN_0515 TEXT, COLUMN_0530 TEXT, COLUMN_0545 TEXT, COLUMN_0600 TEXT, COLUMN_0615 TEXT, COLUMN_0630 TEXT, COLUMN_0645 TEXT, COLUMN_0700 TEXT, COLUMN_0715 TEXT, COLUMN_0730 TEXT, COLUMN_0745 TEXT, COLUMN_0800 TEXT, COLUMN_0815 TEXT, COLUMN_0830 TEXT, COLUMN_0845 TEXT, COLUMN_0900 TEXT, COLUMN_0915 TEXT, COLUMN_0930 TEXT, COLUMN_0945 TEXT, COLUMN_1000 TEXT, COLUMN_1015 TEXT, COLUMN_1030 TEXT, COLUMN_1045 TEXT, COLUMN_1100 TEXT, COLUMN_1115 TEXT, COLUMN_1130 TEXT, COLUMN_1145 TEXT, COLUMN_1200 TEXT, COLUMN_1215 TEXT, COLUMN_1230 TEXT, COLUMN_1245 TEXT, COLUMN_1300 TEXT, COLUMN_1315 TEXT, COLUMN_1330 TEXT, COLUMN_1345 TEXT, COLUMN_1400 TEXT, COLUMN_1415 TEXT, COLUMN_1430 TEXT, COLUMN_1445 TEXT, COLUMN_1500 TEXT, COLUMN_1515 TEXT, COLUMN_1530 TEXT, COLUMN_1545 TEXT, COLUMN_1600 TEXT, COLUMN_1615 TEXT, COLUMN_1630 TEXT, COLUMN_1645 TEXT, COLUMN_1700 TEXT, COLUMN_1715 TEXT, COLUMN_1730 TEXT, COLUMN_1745 TEXT, COLUMN_1800 TEXT, COLUMN_1815 TEXT, COLUMN_1830 TEXT, COLUMN_1845 TEXT, COLUMN_1900 TEXT, COLUMN_1915 TEXT, COLUMN_1930 TEXT, COLUMN_1945 TEXT, COLUMN_2000 TEXT, COLUMN_2015 TEXT, COLUMN_2030 TEXT, COLUMN_2045 TEXT, COLUMN_2100 TEXT, COLUMN_2115 TEXT, COLUMN_2130 TEXT, COLUMN_2145 TEXT, COLUMN_2200 TEXT, COLUMN_2215 TEXT, COLUMN_2230 TEXT, COLUMN_2245 TEXT, COLUMN_2300 TEXT, COLUMN_2315 TEXT, COLUMN_2330 TEXT, COLUMN_2345 TEXT)");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase sqLiteDatabase, final int oldVersion, final int newVersion) {
        // Each upgrade step falls through to the following ones.
        switch (oldVersion) {
            // The switch jumps by value, so only an oldVersion outside 1 to 7, such as 0, reaches
            // this branch.
            default: {
                throw new IllegalStateException("onUpgrade() with unknown oldVersion " + oldVersion);
            }
            case 1: {
                // Steps from version 1 begin by adding the per-device power column.
                sqLiteDatabase.execSQL("ALTER TABLE DEVICE_TABLE ADD COLUMN COLUMN_POWER TEXT");
            }
            case 2: {
                // Adds groups 9 to 16 with CONFLICT_REPLACE, storing the numeric
                // resource ID as text. Step 6 later overwrites all 16 colors with the entry name.
                for (int i = 9; i <= 16; ++i) {
                    final String groupName = appContext.getString(R.string.group) + " " + i;
                    final String value = String.valueOf(R.drawable.col_8);
                    final ContentValues contentValues = new ContentValues();
                    contentValues.put("ID", i);
                    contentValues.put("COLUMN_GROUP_NAME", groupName);
                    contentValues.put("COLUMN_GROUP_COLOR", value);
                    sqLiteDatabase.insertWithOnConflict("GROUP_TABLE", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                }
                // Prefixing '0' widens a one-digit group, so "3" becomes "03", matching the
                // two-character SUBSTR that the group filters in getDevices compare against.
                sqLiteDatabase.execSQL("UPDATE DEVICE_TABLE SET COLUMN_SW_GROUP = '0' || COLUMN_SW_GROUP");
            }
            case 3: {
                // Adds the column addDevice fills from powerTotal and getDevices reads at index
                // 10.
                sqLiteDatabase.execSQL("ALTER TABLE DEVICE_TABLE ADD COLUMN COLUMN_POWER_TOTAL TEXT");
            }
            case 4: {
                // Adds the sort column that addDevice fills with "unused" and getDevices reads at
                // index 11.
                sqLiteDatabase.execSQL("ALTER TABLE DEVICE_TABLE ADD COLUMN COLUMN_DEV_SORT TEXT");
            }
            case 5: {
                // Uses the same statement as onCreate, so upgraded and fresh databases share
                // POWER_TABLE's layout.
                sqLiteDatabase.execSQL("CREATE TABLE POWER_TABLE (ID INTEGER PRIMARY KEY AUTOINCREMENT, COLUMN_IP TEXT, COLUMN_NAME, COLUMN_0000 TEXT, COLUMN_0015 TEXT, COLUMN_0030 TEXT, COLUMN_0045 TEXT, COLUMN_0100 TEXT, COLUMN_0115 TEXT, COLUMN_0130 TEXT, COLUMN_0145 TEXT, COLUMN_0200 TEXT, COLUMN_0215 TEXT, COLUMN_0230 TEXT, COLUMN_0245 TEXT, COLUMN_0300 TEXT, COLUMN_0315 TEXT, COLUMN_0330 TEXT, COLUMN_0345 TEXT, COLUMN_0400 TEXT, COLUMN_0415 TEXT, COLUMN_0430 TEXT, COLUMN_0445 TEXT, COLUMN_0500 TEXT, COLUMN_0515 TEXT, COLUMN_0530 TEXT, COLUMN_0545 TEXT, COLUMN_0600 TEXT, COLUMN_0615 TEXT, COLUMN_0630 TEXT, COLUMN_0645 TEXT, COLUMN_0700 TEXT, COLUMN_0715 TEXT, COLUMN_0730 TEXT, COLUMN_0745 TEXT, COLUMN_0800 TEXT, COLUMN_0815 TEXT, COLUMN_0830 TEXT, COLUMN_0845 TEXT, COLUMN_0900 TEXT, COLUMN_0915 TEXT, COLUMN_0930 TEXT, COLUMN_0945 TEXT, COLUMN_1000 TEXT, COLUMN_1015 TEXT, COLUMN_1030 TEXT, COLUMN_1045 TEXT, COLUMN_1100 TEXT, COLUMN_1115 TEXT, COLUMN_1130 TEXT, COLUMN_1145 TEXT, COLUMN_1200 TEXT, COLUMN_1215 TEXT, COLUMN_1230 TEXT, COLUMN_1245 TEXT, COLUMN_1300 TEXT, COLUMN_1315 TEXT, COLUMN_1330 TEXT, COLUMN_1345 TEXT, COLUMN_1400 TEXT, COLUMN_1415 TEXT, COLUMN_1430 TEXT, COLUMN_1445 TEXT, COLUMN_1500 TEXT, COLUMN_1515 TEXT, COLUMN_1530 TEXT, COLUMN_1545 TEXT, COLUMN_1600 TEXT, COLUMN_1615 TEXT, COLUMN_1630 TEXT, COLUMN_1645 TEXT, COLUMN_1700 TEXT, COLUMN_1715 TEXT, COLUMN_1730 TEXT, COLUMN_1745 TEXT, COLUMN_1800 TEXT, COLUMN_1815 TEXT, COLUMN_1830 TEXT, COLUMN_1845 TEXT, COLUMN_1900 TEXT, COLUMN_1915 TEXT, COLUMN_1930 TEXT, COLUMN_1945 TEXT, COLUMN_2000 TEXT, COLUMN_2015 TEXT, COLUMN_2030 TEXT, COLUMN_2045 TEXT, COLUMN_2100 TEXT, COLUMN_2115 TEXT, COLUMN_2130 TEXT, COLUMN_2145 TEXT, COLUMN_2200 TEXT, COLUMN_2215 TEXT, COLUMN_2230 TEXT, COLUMN_2245 TEXT, COLUMN_2300 TEXT, COLUMN_2315 TEXT, COLUMN_2330 TEXT, COLUMN_2345 TEXT)");
            }
            case 6: {
                // Groups 1 to 16 get the col_2 entry name, the same value onCreate seeds. Scene
                // rows above ID 16 are left alone.
                final String resourceEntryName = appContext.getResources().getResourceEntryName(R.drawable.col_2);
                int j = 1;
                while (j <= 16) {
                    sqLiteDatabase.execSQL("UPDATE GROUP_TABLE SET COLUMN_GROUP_COLOR=\"" + resourceEntryName + "\" WHERE ID=" + j);
                    ++j;
                }
            }
            case 7: {
                // The last version; every earlier case falls through to here and stops.
                break;
            }
        }
    }

    /**
     * id picks the query: 1 orders by name, 2 by IP then switch number, 3 by group then name, 4
     * keeps switch numbers "1" to "8", 5 keeps those starting "E", 6 those starting "EC", and any
     * other value applies no filter or order. A non-null group also keeps only rows whose first
     * two COLUMN_SW_GROUP characters equal it, so it must be two characters such as "03".
     */
    public List<DeviceModel> getDevices(int id, final String group) {
        final ArrayList<DeviceModel> list = new ArrayList<>();
        String query;
        if (group != null) {
            if (id == 1) {
                query = "SELECT * FROM DEVICE_TABLE WHERE SUBSTR(COLUMN_SW_GROUP, 1, 2 )=\"" + group + "\" ORDER BY COLUMN_DEVICE_NAME";
            }
            else if (id == 2) {
                query = "SELECT * FROM DEVICE_TABLE WHERE SUBSTR(COLUMN_SW_GROUP, 1, 2 )=\"" + group + "\" ORDER BY DEVICE_IP, COLUMN_SW_NO";
            }
            else if (id == 3) {
                query = "SELECT * FROM DEVICE_TABLE WHERE SUBSTR(COLUMN_SW_GROUP, 1, 2 )=\"" + group + "\" ORDER BY SUBSTR(COLUMN_SW_GROUP, 1, 2 ), COLUMN_DEVICE_NAME";
            }
            else if (id == 4) {
                query = "SELECT * FROM DEVICE_TABLE WHERE SUBSTR(COLUMN_SW_GROUP, 1, 2 )=\"" + group + "\" AND (COLUMN_SW_NO=\"1\" OR COLUMN_SW_NO=\"2\" OR COLUMN_SW_NO=\"3\" OR COLUMN_SW_NO=\"4\" OR COLUMN_SW_NO=\"5\" OR COLUMN_SW_NO=\"6\" OR COLUMN_SW_NO=\"7\" OR COLUMN_SW_NO=\"8\") ORDER BY SUBSTR(COLUMN_SW_GROUP, 1, 2 ), COLUMN_DEVICE_NAME";
            }
            else if (id == 5) {
                query = "SELECT * FROM DEVICE_TABLE WHERE SUBSTR(COLUMN_SW_GROUP, 1, 2 )=\"" + group + "\" AND (SUBSTR(COLUMN_SW_NO, 1, 1)=\"E\")";
            }
            else if (id == 6) {
                query = "SELECT * FROM DEVICE_TABLE WHERE SUBSTR(COLUMN_SW_GROUP, 1, 2 )=\"" + group + "\" AND (SUBSTR(COLUMN_SW_NO, 1, 2)=\"EC\")";
            }
            else {
                query = "SELECT * FROM DEVICE_TABLE WHERE SUBSTR(COLUMN_SW_GROUP, 1, 2 )=\"" + group + "\"";
            }
        }
        else if (id == 1) {
            query = "SELECT * FROM DEVICE_TABLE ORDER BY COLUMN_DEVICE_NAME";
        }
        else if (id == 2) {
            query = "SELECT * FROM DEVICE_TABLE ORDER BY DEVICE_IP, COLUMN_SW_NO";
        }
        else if (id == 3) {
            query = "SELECT * FROM DEVICE_TABLE ORDER BY SUBSTR(COLUMN_SW_GROUP, 1, 2 ), COLUMN_DEVICE_NAME";
        }
        else if (id == 4) {
            query = "SELECT * FROM DEVICE_TABLE WHERE (COLUMN_SW_NO=\"1\" OR COLUMN_SW_NO=\"2\" OR COLUMN_SW_NO=\"3\" OR COLUMN_SW_NO=\"4\" OR COLUMN_SW_NO=\"5\" OR COLUMN_SW_NO=\"6\" OR COLUMN_SW_NO=\"7\" OR COLUMN_SW_NO=\"8\") ORDER BY SUBSTR(COLUMN_SW_GROUP, 1, 2 ), COLUMN_DEVICE_NAME";
        }
        else if (id == 5) {
            query = "SELECT * FROM DEVICE_TABLE WHERE (SUBSTR(COLUMN_SW_NO, 1, 1)=\"E\")";
        }
        else if (id == 6) {
            query = "SELECT * FROM DEVICE_TABLE WHERE (SUBSTR(COLUMN_SW_NO, 1, 2)=\"EC\")";
        }
        else {
            query = "SELECT * FROM DEVICE_TABLE";
        }
        final Cursor cursor = this.getReadableDatabase().rawQuery(query, null);
        Log.d("DatabaseHelper", "getAllDevices: " + query);
        if (cursor.moveToFirst()) {
            do {
                // The id parameter is reused to hold each row's ID once the query is built.
                id = cursor.getInt(0);
                final String ip = cursor.getString(1);
                final String port = cursor.getString(2);
                final String name = cursor.getString(3);
                final String user = cursor.getString(4);
                final String password = cursor.getString(5);
                final String switchNumber = cursor.getString(6);
                // COLUMN_SW_GROUP holds the group number followed by the scene states
                String switchGroup;
                String sceneStates;
                // Four stored shapes are handled. "5" becomes group "05" with ten dashes, and 11
                // characters, one digit plus ten states, becomes group "05" with those states. 12
                // characters, two digits plus ten states, splits after the second character. Any
                // other length, such as "03", keeps the whole value as the group with default
                // states.
                if (cursor.getString(7).length() == 1) {
                    switchGroup = "0" + cursor.getString(7).substring(0, 1);
                    sceneStates = "----------";
                }
                else if (cursor.getString(7).length() == 11) {
                    switchGroup = "0" + cursor.getString(7).substring(0, 1);
                    sceneStates = cursor.getString(7).substring(1);
                }
                else if (cursor.getString(7).length() == 12) {
                    switchGroup = cursor.getString(7).substring(0, 2);
                    sceneStates = cursor.getString(7).substring(2);
                }
                else {
                    sceneStates = "----------";
                    switchGroup = cursor.getString(7);
                }
                cursor.getString(8);
                final String power = cursor.getString(9);
                final String powerTotal = cursor.getString(10);
                final String sortOrder = cursor.getString(11);
                // Only ID, IP, port, name, user, password, switch number, group, scene states,
                // power, total and sort come from the row. Status is always "offline", and the
                // remaining arguments are fixed literals.
                list.add(new DeviceModel(id, ip, port, name, user, password, switchNumber, switchGroup, "offline", 0, 0, "00:00", "00:00", sceneStates, power, "mems", powerTotal, sortOrder, "50", "50,50,50", "325", "50"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        Log.e("DatabaseHelper", "getAllDevices: " + list.toString());
        return list;
    }

    public List<GroupModel> getGroups() {
        final ArrayList<GroupModel> list = new ArrayList<>();
        // ID<17 keeps the 16 groups and leaves scene rows 17 to 26 to getScenes.
        final Cursor cursor = this.getReadableDatabase().rawQuery("SELECT * FROM GROUP_TABLE WHERE ID<17", null);
        if (cursor.moveToFirst()) {
            do {
                final int id = cursor.getInt(0);
                final String name = cursor.getString(1);
                String color = cursor.getString(2);
                // Colors that do not start with "col", such as the numeric resource ID text
                // written by upgrade step 2, fall back to "col_3".
                if (!color.startsWith("col")) {
                    color = "col_3";
                }
                list.add(new GroupModel(id, name, color));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }
}
