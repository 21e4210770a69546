/*
 * Checks the backup file. Export writes a pipe-separated text file into the app's external files
 * folder and can share or mail it. A daily prompt writes the same file on start, and import reads
 * it back through a file picker and restarts the app. Each test starts from one plug with relays
 * named Lamp and Pump, one stored device, group 1 renamed Kitchen with col_5, and a scene row
 * named Evening. The helpers open the import/export menu, lay out the picker's RecyclerView so its
 * rows exist, and tap a row by its text.
 */
package com.example.tasmotaremota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.robtech.tasmotaremota.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.devices.DeviceDatabase;
import app.devices.DeviceModel;
import app.devices.SceneModel;
import devicestandin.DeviceStandIn;
import testsupport.AppDriver;
import testsupport.Devices;

/** J27 backup export, J28 daily backup prompt, J29 import through the file picker. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    @Rule
    public final Devices devices = new Devices();
    private DeviceStandIn plug;
    private int port;
    private DeviceDatabase db;

    @Before
    public void setUp() throws Exception {
        plug = devices.add("127.0.0.112").relays(2).names("Lamp", "Pump").start();
        port = devices.port();
        db = new DeviceDatabase(AppDriver.app());
        // The stored device has scene states "1-0-------", which the import must bring back
        // unchanged.
        DeviceDatabase.addDevice(new DeviceModel(0, plug.getAddress(), String.valueOf(port), "Lamp", "", "", "1", "00",
                "offline", 0, 0, "00:00", "00:00", "1-0-------", "", "mems", "", "unused", "50", "50,50,50", "325", "50"));
        // Row 18 of the group table becomes the second scene, named Evening, and group 1 gets a
        // new name and colour.
        db.insertGroup(18, "Evening");
        db.updateGroup(1, "Kitchen", "col_5");
    }

    static String backupName() {
        // The file name carries today's date in the default locale, matching the name the app
        // writes.
        return "TasRem_Data_(" + new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()) + ").tas";
    }

    static List<String> lines(File file) throws Exception {
        return Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
    }

    /** Opens the import/export menu and taps its item. */
    static void importExport(MainActivity main, int item) {
        shadowOf(main).clickMenuItem(R.id.import_export_data);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        // Posted work runs for 50 ms so that dialogs and snackbars from the item are in place.
        AppDriver.pumpUntil(50, () -> false);
    }

    /** The rows of the file picker the import item opened. */
    static List<TextView> pickerRows() {
        Dialog picker = ShadowDialog.getLatestDialog();
        List<RecyclerView> lists = new ArrayList<>();
        find(picker.getWindow().getDecorView(), lists);
        RecyclerView list = lists.get(0);
        // A RecyclerView creates its rows only during layout, so the list is measured 1000 wide
        // and up to 2000 high and laid out before its children are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        List<TextView> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add((TextView) list.getChildAt(i));
        }
        return rows;
    }

    private static void find(View view, List<RecyclerView> out) {
        // A RecyclerView, once found, is not searched inside.
        if (view instanceof RecyclerView) {
            out.add((RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static void tap(List<TextView> rows, String name) {
        for (TextView row : rows) {
            if (row.getText().toString().equals(name)) {
                row.performClick();
                AppDriver.pumpUntil(50, () -> false);
                return;
            }
        }
        // No row has exactly that text, so the test fails and names it.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void exportWritesTheBackupShowsItsPathAndShares() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Item 0 writes the backup and shows its path in a dialog.
        importExport(main, 0);
        File file = new File(main.getExternalFilesDir(null), backupName());
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(file.toString(), ((TextView) shown.findViewById(R.id.export_data_file)).getText().toString());
        List<String> lines = lines(file);
        // The records come in order: the version, the settings, 16 group records, 10 scene records
        // and one device record, 29 in all.
        assertEquals("|V|2.2.3a|", lines.get(0));
        assertEquals("|P|127.0.0|" + port + "|admin|password|manual|full|1111111111111111|0|no|browser|no|16|", lines.get(1));
        assertEquals("|G|1|Kitchen|col_5|", lines.get(2));
        // Groups left unchanged keep the default name and colour, as group 16 shows.
        assertEquals("|G|16|group 16|col_2|", lines.get(17));
        assertEquals("|S|20|Scene 1|0|", lines.get(18));
        // The Evening scene has no stored state and is written as null.
        assertEquals("|S|21|Evening|null|", lines.get(19));
        assertEquals("|S|29|Scene 10|0|", lines.get(27));
        assertEquals("|D|1|127.0.0.112|" + port + "|Lamp|||1|001-0-------|offline|||unused|", lines.get(28));
        assertEquals(29, lines.size());

        // Item 1 shares the file as text/plain through the app's file provider URI.
        importExport(main, 1);
        Intent share = AppLaunchTest.nextStarted(main);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.robtech.tasmotaremota.provider/files/" + Uri.encode(backupName()), stream.toString());

        // Item 2 wraps a mail intent with the same stream and subject in a chooser.
        importExport(main, 2);
        Intent chooser = AppLaunchTest.nextStarted(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Select Destination...", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.tas_rem_backup_file), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(stream, mail.getParcelableExtra(Intent.EXTRA_STREAM));

        // a backup that cannot be written shows why and shares nothing
        assertTrue(file.delete() && file.mkdir());
        importExport(main, 1);
        assertTrue(AppLaunchTest.snackbar(main).contains(backupName()));
        assertNull(AppLaunchTest.nextStarted(main));
    }

    @Test
    public void dailyPromptAsksOncePerDayAndOkWritesTheBackup() throws Exception {
        // With daily backup on and no day stored, the start of MainActivity asks at once.
        AppDriver.prefs().edit().putString("SelratorBackup", "yes").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.do_daily_backup), ((TextView) prompt.findViewById(R.id.del_dev)).getText().toString());
        File file = new File(main.getExternalFilesDir(null), backupName());
        assertFalse(file.exists());
        // OK writes the file, shows its path and stores today's day of the month under "Day".
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.pumpUntil(50, () -> false);
        assertTrue(lines(file).contains("|D|1|127.0.0.112|" + port + "|Lamp|||1|001-0-------|offline|||unused|"));
        assertEquals(file.toString(), ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.export_data_file))
                .getText().toString());
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), AppDriver.prefs().getInt("Day", 0));

        // the same day: no prompt
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // and off: no prompt either
        AppDriver.prefs().edit().putString("SelratorBackup", "no").putInt("Day", 0).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void importRestoresPrefsGroupsScenesAndDevicesThenRestarts() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The backup is written first, and the data are changed afterwards, so the import has
        // something to restore.
        importExport(main, 0);
        // the data change after the backup
        AppDriver.prefs().edit().putString("SelratorUser", "other").putInt("SelratorGroupQty", 4).commit();
        db.getWritableDatabase().execSQL("delete from DEVICE_TABLE");
        db.insertGroup(18, "Changed");
        db.updateGroup(1, "Changed", "col_1");

        // Item 3 lists the backups in the app's folder, which holds only the one written above.
        importExport(main, 3);
        List<TextView> rows = pickerRows();
        assertEquals(1, rows.size());
        tap(rows, backupName());

        // A good import restarts at the splash with CLEAR_TOP and finishes the main screen.
        Intent restart = AppLaunchTest.nextStarted(main);
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(main.isFinishing());
        // The settings and the name and colour of group 1 come back from the file.
        assertEquals("admin", AppDriver.prefs().getString("SelratorUser", null));
        assertEquals(16, AppDriver.prefs().getInt("SelratorGroupQty", 0));
        assertEquals("Kitchen", db.getGroups().get(0).groupName);
        assertEquals("col_5", db.getGroups().get(0).groupColor);
        // scene ids survive the round trip (GAPS C15): still GROUP_TABLE rows 17-26
        List<SceneModel> scenes = db.getScenes();
        assertEquals("Evening", scenes.get(1).sceneName);
        // The ten scenes keep ids 17 to 26, and the import adds no row past 26.
        for (int s = 0; s < 10; s++) {
            assertEquals(Integer.valueOf(17 + s), scenes.get(s).sceneId);
        }
        assertEquals(0, db.getReadableDatabase().rawQuery("SELECT * FROM GROUP_TABLE WHERE ID>26", null).getCount());
        // The deleted device is back with the same scene states.
        DeviceModel lamp = db.getDevices(0, "00").get(0);
        assertEquals("Lamp", lamp.name);
        assertEquals("1-0-------", lamp.sceneStates);

        // the restarted app shows the restored group and polls the restored device
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Kitchen", ((TabLayout) next.findViewById(R.id.tab_layout)).getTabAt(0).getText().toString());
        assertTrue(AppDriver.pumpUntil(5000, () -> plug.commands().contains("STATUS 0")));
    }

    @Test
    public void importShowsWhyABackupCannotBeRead() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // no backup in the app's folder: one row that imports nothing
        importExport(main, 3);
        List<TextView> rows = pickerRows();
        assertEquals(1, rows.size());
        tap(rows, "No tas Files Found");
        // Tapping it shows no snackbar and leaves the picker open.
        assertNull(AppLaunchTest.snackbar(main));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Item 4 lists the Download folder, where four broken files are written.
        File download = new File(Environment.getExternalStorageDirectory(), "Download");
        download.mkdirs();
        Files.write(new File(download, "empty.tas").toPath(), new byte[0]);
        Files.write(new File(download, "noversion.tas").toPath(), "|P|127.0.0|80|admin|password|manual|full|1111111111111111|\n"
                .getBytes(StandardCharsets.UTF_8));
        Files.write(new File(download, "wrong.tas").toPath(), "|V|2.2.3a|\n|X|1|\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(download, "versiononly.tas").toPath(), "|V|2.2.3a|\n".getBytes(StandardCharsets.UTF_8));

        importExport(main, 4);
        tap(pickerRows(), "empty.tas");
        // An empty file finds no records.
        assertEquals("No Records Found", AppLaunchTest.snackbar(main));
        importExport(main, 4);
        tap(pickerRows(), "noversion.tas");
        // A file without the version record is refused, and the stored device is kept.
        assertEquals("Incorrect Backup File", AppLaunchTest.snackbar(main));
        assertEquals(1, db.getDevices(0, null).size());
        importExport(main, 4);
        tap(pickerRows(), "versiononly.tas");
        // A version record with nothing after it also finds no records.
        assertEquals("No Records Found", AppLaunchTest.snackbar(main));
        assertEquals(1, db.getDevices(0, null).size());
        importExport(main, 4);
        tap(pickerRows(), "wrong.tas");
        // An unknown record type stops the import with an error, and no restart follows.
        assertEquals("Problem Importing Data", AppLaunchTest.snackbar(main));
        assertNull(AppLaunchTest.nextStarted(main));
        assertFalse(main.isFinishing());
    }
}
