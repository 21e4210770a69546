/*
 * Exercises the scanner screen opened from the main menu. It takes an address prefix, a port and
 * the first and last value of the last octet, asks each address for STATUS 0 and lists one row per
 * feature of every device that replies, marking rows that are already stored as EXISTS. The add
 * button opens a group dialog and stores the checked rows, after which the chosen group's tab on
 * the main screen reloads. Tests start DeviceStandIn devices on loopback addresses through the
 * Devices rule, store some rows beforehand and read the list back as sorted text. Each test sets
 * the port field to a fresh free port.
 */
package com.example.tasmotaremota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.robtech.tasmotaremota.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import app.devices.DeviceDatabase;
import app.devices.DeviceModel;
import app.devices.GroupPagerAdapter;
import devicestandin.DeviceStandIn;
import testsupport.AppDriver;
import testsupport.Devices;

/** J18 network scan and J19 adding scanned devices, from the main menu against stand-ins on 127.0.0.50-59. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp-xxhdpi")
public class ScannerTest {
    @Rule
    public final Devices devices = new Devices();
    private int port;

    /** The main screen as the launcher opens it, in BASIC. */
    static MainActivity main() {
        // setup runs create, start and resume, so the screen is ready for menu clicks; no upgrade
        // is applied, so it opens in BASIC.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static <T> T open(MainActivity main, int menuItem, Class<T> type) {
        shadowOf(main).clickMenuItem(menuItem);
        Intent next = shadowOf(main).getNextStartedActivity();
        // Fails at once if the menu item started some other activity; the raw Class cast is needed
        // because buildActivity takes an Activity subclass and T has no such bound.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return type.cast(Robolectric.buildActivity((Class) type, next).setup().get());
    }

    private static void scan(Scanner_Activity scanner, String start, String end) {
        ((TextView) scanner.findViewById(R.id.et_IPStart)).setText(start);
        ((TextView) scanner.findViewById(R.id.et_IPEnd)).setText(end);
        scanner.findViewById(R.id.btn_jsondata).performClick();
        // Half a second on the clock gets the scan going; callers still wait for rows with
        // pumpUntil.
        AppDriver.advance(500);
    }

    /** What each shown row reads: label | address(type) | name | wifi | state. */
    private static List<String> rows(Scanner_Activity scanner) {
        // Only rows laid out on screen exist as ListView children, so this method and checkBox see
        // just those rows; the tall-screen qualifier on the class gives room for every row these
        // tests expect.
        ListView list = scanner.findViewById(R.id.tv_jsondata);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(String.join(" | ", AppDriver.texts(list.getChildAt(i))));
        }
        // Replies arrive in any order, so the rows are sorted, and "- EXISTS -" sorts before "-
        // NEW -".
        Collections.sort(out);
        return out;
    }

    private static boolean shows(Scanner_Activity scanner, int rowCount) {
        return rows(scanner).size() == rowCount;
    }

    private static String status(Scanner_Activity scanner) {
        return ((TextView) scanner.findViewById(R.id.tView)).getText().toString();
    }

    private static String snackbar(Scanner_Activity scanner) {
        return ((TextView) scanner.findViewById(R.id.snackbar_text)).getText().toString();
    }

    private static CheckBox checkBox(Scanner_Activity scanner, String rowPart) {
        ListView list = scanner.findViewById(R.id.tv_jsondata);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (String.join(" | ", AppDriver.texts(list.getChildAt(i))).contains(rowPart)) {
                // Returns the checkbox of the first row whose text contains rowPart; the error
                // lists every row to show what was there.
                return list.getChildAt(i).findViewById(R.id.switch1);
            }
        }
        throw new AssertionError("no row " + rowPart + " in " + rows(scanner));
    }

    @Test
    public void scanListsEveryFeatureOfTheDevicesInTheRangeAndMarksStoredOnes() throws Exception {
        port = AppDriver.freePort();
        // The saved prefix and port must show in the scanner's fields; they are then replaced with
        // the prefix and port the devices listen on.
        AppDriver.settings("127.0.1", 8081);
        // The saved scan credentials match the plug's, so its request carries them as the user and
        // password parameters.
        AppDriver.prefs().edit().putString("SelratorUser", "scan").putString("SelratorPass", "secret").commit();
        DeviceStandIn plug = devices.add("127.0.0.50", port).relays(2).energy().names("Lamp", "Pump").credentials("scan", "secret")
                .start().setPower(1, true);
        devices.add("127.0.0.51", port).sensor("AM2301", "{\"Temperature\":21.5,\"Humidity\":45.0,\"DewPoint\":9.2}")
                .sensor("BH1750", "{\"Illuminance\":250}").names("Climate").start();
        // This gives nine rows in all: two relays and an energy row from the plug, two sensor rows
        // from the climate device, two from the tank and two lights from the split light.
        DeviceStandIn analog = devices.add("127.0.0.52", port).sensor("ANALOG", "{\"Temperature\":20.0,\"Range\":42}")
                .names("Tank").start();
        devices.add("127.0.0.53", port).light(DeviceStandIn.LIGHT_SPLIT).names("Shelf").start(); // Dimmer1: two lights
        AppDriver.storeDevice(plug, "Lamp", "1", 0);
        // The energy row is stored under another name, yet its scanner row shows the name from the
        // reply and is still marked EXISTS, so matching does not use the stored name.
        AppDriver.storeDevice(plug, "Meter", "EC", 0);
        AppDriver.storeDevice(analog, "Tank", "T", 0); // its Range row ("R") is not stored

        Scanner_Activity scanner = open(main(), R.id.item2, Scanner_Activity.class);
        assertEquals("127.0.1", ((TextView) scanner.findViewById(R.id.et_IPAddr)).getText().toString());
        assertEquals("8081", ((TextView) scanner.findViewById(R.id.et_PortNo)).getText().toString());
        ((TextView) scanner.findViewById(R.id.et_IPAddr)).setText("127.0.0.");
        ((TextView) scanner.findViewById(R.id.et_PortNo)).setText(String.valueOf(port));
        scan(scanner, "50", "53");

        // Waits up to ten seconds for nine rows; on failure the message shows the rows that were
        // listed.
        assertTrue(rows(scanner).toString(), AppDriver.pumpUntil(10000, () -> shows(scanner, 9)));
        // Extra time lets late field updates settle before the exact texts are compared.
        AppDriver.pumpUntil(300, () -> false);
        assertEquals(Arrays.asList(
                "- EXISTS - | 127.0.0.50(Energy) | Lamp |  Wifi  [CH 6] 80% | POW",
                "- EXISTS - | 127.0.0.50(SW 1) | Lamp |  Wifi  [CH 6] 80% | ON",
                "- EXISTS - | 127.0.0.52(Temperature) | Tank |  Wifi  [CH 6] 80% | 20.0",
                "- NEW - | 127.0.0.50(SW 2) | Pump |  Wifi  [CH 6] 80% | OFF",
                "- NEW - | 127.0.0.51(Illuminance) | Climate |  Wifi  [CH 6] 80% | Lx",
                "- NEW - | 127.0.0.51(Temperature-Humidity) | Climate |  Wifi  [CH 6] 80% | SENS",
                "- NEW - | 127.0.0.52(Range) | Tank |  Wifi  [CH 6] 80% | SENS",
                "- NEW - | 127.0.0.53(LED-RGBW1) | Shelf |  Wifi  [CH 6] 80% | OFF",
                "- NEW - | 127.0.0.53(LED-RGBW2) | Shelf |  Wifi  [CH 6] 80% | OFF"), rows(scanner));
        assertEquals("9 devices found", status(scanner));
        assertTrue(plug.requests().contains("/cm?cmnd=STATUS 0&user=scan&password=secret"));
        // The add button turns on once rows are listed.
        assertTrue(scanner.findViewById(R.id.add_to_db).isEnabled());
    }

    @Test
    public void addStoresTheCheckedRowsInTheChosenGroupAndReloadsItsTab() throws Exception {
        port = AppDriver.freePort();
        AppDriver.settings("127.0.0", port);
        DeviceStandIn plug = devices.add("127.0.0.53", port).relays(2).names("Hall", "Porch").start();
        AppDriver.storeDevice(plug, "Hall", "1", 0);
        Scanner_Activity scanner = open(main(), R.id.item2, Scanner_Activity.class);
        scan(scanner, "53", "53");
        assertTrue(AppDriver.pumpUntil(10000, () -> shows(scanner, 2)));
        // Hall is already stored as relay 1, so its row's checkbox is disabled and only Porch can
        // be checked.
        assertFalse(checkBox(scanner, "(SW 1)").isEnabled());
        checkBox(scanner, "(SW 2)").performClick();

        scanner.findViewById(R.id.add_to_db).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Spinner groups = dialog.findViewById(R.id.group_spinner);
        // In BASIC the group dialog offers exactly two groups.
        assertEquals(Arrays.asList("group 1", "group 2"), Arrays.asList(groups.getItemAtPosition(0), groups.getItemAtPosition(1)));
        assertEquals(2, groups.getCount());
        // Position 1, "group 2", is stored as switchGroup "01".
        groups.setSelection(1);
        AppDriver.pumpUntil(200, () -> false);
        Fragment tab2 = ((GroupPagerAdapter) MainActivity.viewPager.getAdapter()).getFragmentAt(1);
        // Before the add the second tab must not show Porch, so the later check proves that the
        // tab was reloaded.
        assertFalse(AppDriver.texts(tab2.getView()).contains("Porch"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.pumpUntil(200, () -> false);

        assertEquals("Successfully added", snackbar(scanner));
        List<DeviceModel> stored = new DeviceDatabase(AppDriver.app()).getDevices(2, "01");
        assertEquals(1, stored.size());
        DeviceModel porch = stored.get(0);
        // Porch is relay 2 on the same host and port, stored in group "01".
        assertEquals(Arrays.asList("127.0.0.53", String.valueOf(port), "Porch", "2", "01", "----------"),
                Arrays.asList(porch.ip, porch.port, porch.name, porch.switchNumber, porch.switchGroup, porch.sceneStates));
        // The earlier Hall row stays alone in group "00".
        assertEquals(1, new DeviceDatabase(AppDriver.app()).getDevices(2, "00").size());
        assertTrue(AppDriver.texts(tab2.getView()).toString(), AppDriver.texts(tab2.getView()).contains("Porch"));
    }

    @Test
    public void emptyRangeShowsNothingFound() throws Exception {
        port = AppDriver.freePort();
        AppDriver.settings("127.0.0", port);
        Scanner_Activity scanner = open(main(), R.id.item2, Scanner_Activity.class);
        scan(scanner, "58", "59");
        // Pumps for a full second although no address ever answers, so the status text can settle.
        AppDriver.pumpUntil(1000, () -> false);
        assertEquals("Nothing found", status(scanner));
        assertEquals(0, rows(scanner).size());
        // After an empty scan the scan button works again and the add button stays off.
        assertTrue(scanner.findViewById(R.id.btn_jsondata).isEnabled());
        assertFalse(scanner.findViewById(R.id.add_to_db).isEnabled());
    }

    /** GAPS C12: each reply fills its own holders, so a light without Channel is not typed by the one before. */
    @Test
    public void twoDevicesOfOneScanKeepTheirOwnNamesAndTypes() throws Exception {
        port = AppDriver.freePort();
        AppDriver.settings("127.0.0", port);
        devices.add("127.0.0.54", port).light(DeviceStandIn.LIGHT_RGB).names("Strip").start();
        DeviceStandIn bulb = devices.add("127.0.0.55", port).light(DeviceStandIn.LIGHT_W).names("Bulb").start();
        Scanner_Activity scanner = open(main(), R.id.item2, Scanner_Activity.class);
        // the bulb answers only after the strip's reply was shown (its server waits for this lock)
        synchronized (bulb) {
            scan(scanner, "54", "55");
            // The first wait needs the strip's row shown and the bulb's request received while the
            // bulb's answer is still held, which fixes the order of the two replies.
            assertTrue(AppDriver.pumpUntil(10000, () -> shows(scanner, 1) && bulb.commands().contains("STATUS 0")));
        }
        // Leaving the synchronized block releases the bulb's reply, and each row must keep its own
        // name and light type.
        assertTrue(AppDriver.pumpUntil(10000, () -> shows(scanner, 2)));
        assertEquals(Arrays.asList(
                "- NEW - | 127.0.0.54(LED-RGB) | Strip |  Wifi  [CH 6] 80% | OFF",
                "- NEW - | 127.0.0.55(LED-W) | Bulb |  Wifi  [CH 6] 80% | OFF"), rows(scanner));
    }

    @Test
    public void aReplyWithoutFriendlyNameListsItsRowsAsTempName() throws Exception {
        port = AppDriver.freePort();
        AppDriver.settings("127.0.0", port);
        // An empty Status object takes the device's name out of the reply, so its row is listed as
        // TempName.
        devices.add("127.0.0.57", port).relays(1).replace("Status", "{}").start();
        Scanner_Activity scanner = open(main(), R.id.item2, Scanner_Activity.class);
        scan(scanner, "57", "57");
        assertTrue(AppDriver.pumpUntil(10000, () -> shows(scanner, 1)));
        assertEquals(Collections.singletonList("- NEW - | 127.0.0.57(SW 1) | TempName |  Wifi  [CH 6] 80% | OFF"), rows(scanner));
    }

    @Test
    public void fullOffersEveryGroupAndCancelOrNothingCheckedAddsNothing() throws Exception {
        port = AppDriver.freePort();
        AppDriver.settings("127.0.0", port);
        devices.add("127.0.0.56", port).relays(1).names("Gate").start();
        // upgrade switches the main screen to FULL before the scanner opens.
        Scanner_Activity scanner = open(AppDriver.upgrade(main()), R.id.item2, Scanner_Activity.class);
        scan(scanner, "56", "56");
        assertTrue(AppDriver.pumpUntil(10000, () -> shows(scanner, 1)));

        scanner.findViewById(R.id.add_to_db).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Spinner groups = dialog.findViewById(R.id.group_spinner);
        // FULL offers sixteen groups, the last one labelled "group 16".
        assertEquals(16, groups.getCount());
        assertEquals("group 16", groups.getItemAtPosition(15));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.pumpUntil(200, () -> false);
        // Cancel stores nothing and leaves the add button on.
        assertTrue(scanner.findViewById(R.id.add_to_db).isEnabled());

        scanner.findViewById(R.id.add_to_db).performClick();
        // Confirming without any checked row reports "Nothing added", and the database stays
        // empty.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.pumpUntil(200, () -> false);
        assertEquals("Nothing added", snackbar(scanner));
        assertEquals(0, new DeviceDatabase(AppDriver.app()).getDevices(0, null).size());
    }
}
