/*
 * Checks the scene screen, opened from the main menu, against device objects on local addresses:
 * renaming scenes, cycling each member's state, and switching a scene on. Each test first picks a
 * free port and writes the app settings, then adds devices on that port and stores database rows
 * for them. The scene card count depends on the plan: two cards and an upgrade snackbar in basic
 * mode, ten cards after AppDriver.upgrade. Scene membership lives in each row's scene string, with
 * one char per scene, and stored() reads it back after the screen saves.
 */
package com.example.tasmotaremota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.robtech.tasmotaremota.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import app.devices.DeviceDatabase;
import app.devices.DeviceModel;
import devicestandin.DeviceStandIn;
import testsupport.AppDriver;
import testsupport.Devices;

/** J20 scenes (rename, members) and J21 scene trigger, from the main menu against stand-ins on 127.0.0.60-69. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp-xxhdpi")
public class SceneTest {
    /**
     * Owns every device a test adds through device(), so each test gets its own set of listeners.
     */
    @Rule
    public final Devices devices = new Devices();
    /**
     * Set by each test from AppDriver.freePort before device() is first called, because device()
     * reads it to pick the listening port.
     */
    private int port;

    /**
     * Adds the device on the shared port and starts it, so it answers requests as soon as this
     * returns.
     */
    private DeviceStandIn device(String address) throws Exception {
        return devices.add(address, port).start();
    }

    /** A device row as the add dialog stores it, with its own credentials and scene chars. */
    private static void store(DeviceStandIn device, String name, String code, String user, String password, String scenes) {
        // The 14th DeviceModel argument is the scene string: '1' means ON in that scene, '0' means
        // OFF, and '-' means not a member. For example, "1--------1" puts the row ON in scenes 1
        // and 10. The "00" after the code is read back as the switch group by stored().
        new DeviceDatabase(AppDriver.app());
        DeviceDatabase.addDevice(new DeviceModel(0, device.getAddress(), String.valueOf(device.getPort()), name, user, password,
                code, "00", "offline", 0, 0, "00:00", "00:00", scenes, "", "mems", "", "unused", "50", "50,50,50", "325", "50"));
    }

    /** A part (scene_name, scene_on, scene_open, scene_list, scene_card) of the scene card {@code sceneId}. */
    private static <T extends View> T part(Scene_Activity activity, int sceneId, int partId) {
        // Every scene card reuses the same part ids, so the card is looked up first and the part
        // is then found inside it.
        return activity.findViewById(sceneId).findViewById(partId);
    }

    private static void tap(View view) {
        view.performClick();
        // The condition never holds, so this always pumps for the full 200 ms and lets the click's
        // posted work finish.
        AppDriver.pumpUntil(200, () -> false);
    }

    private static void tapRow(ListView list, int position, int times) {
        for (int i = 0; i < times; i++) {
            // Each tap is pumped separately, so every state change is applied before the next tap
            // reads the row.
            list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
            AppDriver.pumpUntil(100, () -> false);
        }
    }

    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // getChildCount counts only rows the ListView has laid out, so the tall screen set in
            // @Config keeps every member row present.
            out.add(String.join(" | ", AppDriver.texts(list.getChildAt(i))));
        }
        return out;
    }

    private static String stored(String name) {
        // Returns switch group plus scene string, for example "00" + "-1--------" gives
        // "00-1--------". get() throws if no row has that name.
        return new DeviceDatabase(AppDriver.app()).getDevices(0, null).stream().filter(d -> d.name.equals(name))
                .map(d -> d.switchGroup + d.sceneStates).findFirst().get();
    }

    private static List<String> powerCommands(DeviceStandIn device) {
        // Sorted so the asserts do not depend on the order in which parallel requests arrive.
        return device.commands().stream().filter(c -> c.startsWith("POWER")).sorted().collect(Collectors.toList());
    }

    @Test
    public void scenesAreRenamedAndMemberStatesCycledAndSavedOnUp() throws Exception {
        port = AppDriver.freePort();
        AppDriver.settings("127.0.0", port);
        // The "E" row is the energy meter. The member list below leaves it out and shows only the
        // three switch rows.
        DeviceStandIn plug = device("127.0.0.60").relays(3).energy().names("Lamp", "Pump", "Fan");
        AppDriver.storeDevice(plug, "Lamp", "1", 0);
        AppDriver.storeDevice(plug, "Pump", "2", 1);
        AppDriver.storeDevice(plug, "Fan", "3", 0);
        AppDriver.storeDevice(plug, "Meter", "E", 0);
        Scene_Activity scenes = ScannerTest.open(ScannerTest.main(), R.id.item7, Scene_Activity.class);
        // Lets the screen's start-up work and the snackbar settle before the asserts.
        AppDriver.pumpUntil(200, () -> false);

        // Basic mode shows this snackbar, and only Scene_0 and Scene_1 are visible, as the next
        // assert checks.
        assertEquals("Upgrade to premium for 10 scenes", ((TextView) scenes.findViewById(R.id.snackbar_text)).getText().toString());
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE), Arrays.asList(
                part(scenes, R.id.Scene_0, R.id.scene_card).getVisibility(), part(scenes, R.id.Scene_1, R.id.scene_card).getVisibility(),
                part(scenes, R.id.Scene_2, R.id.scene_card).getVisibility(), part(scenes, R.id.Scene_9, R.id.scene_card).getVisibility()));

        tap(part(scenes, R.id.Scene_0, R.id.scene_name));
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Scene 1", ((TextView) rename.findViewById(R.id.change_title)).getText().toString());
        ((TextView) rename.findViewById(R.id.change_title)).setText("Evening");
        tap(rename.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Evening", ((TextView) part(scenes, R.id.Scene_0, R.id.scene_name)).getText().toString());
        // The rename is written to the database at once, without waiting for the screen to close.
        assertEquals("Evening", new DeviceDatabase(AppDriver.app()).getScenes().get(0).sceneName);

        tap(part(scenes, R.id.Scene_1, R.id.scene_open));
        ListView members = part(scenes, R.id.Scene_1, R.id.scene_list);
        // Rows are ordered by name, not by switch code, and each starts with the switch group, so
        // Pump in group 1 shows "01".
        assertEquals(Arrays.asList("00 | Fan | Switch 3", "00 | Lamp | Switch 1", "01 | Pump | Switch 2"), rows(members));
        // Each tap moves a member through none, ON, OFF and back to none. So Fan's three taps end
        // on none, Lamp's one tap gives ON, and Pump's two taps give OFF.
        tapRow(members, 0, 3);
        tapRow(members, 1, 1);
        tapRow(members, 2, 2);
        assertEquals(Arrays.asList("00 | Fan | Switch 3", "00 | Lamp | Switch 1 | ON", "01 | Pump | Switch 2 | OFF"), rows(members));
        // Member changes stay on screen until the screen is left, so the Lamp row is still
        // unchanged here.
        assertEquals("00----------", stored("Lamp"));

        shadowOf(scenes).clickMenuItem(android.R.id.home);
        assertTrue(scenes.isFinishing());
        // After Up, scene 2 is char index 1: Lamp gets '1', Pump gets '0', and Fan stays '-'.
        assertEquals(Arrays.asList("00----------", "00-1--------", "01-0--------"),
                Arrays.asList(stored("Fan"), stored("Lamp"), stored("Pump")));
    }

    @Test
    public void sceneOnSendsEachMemberItsStateWithItsCredentials() throws Exception {
        port = AppDriver.freePort();
        AppDriver.settings("127.0.0", port);
        // Relay 2 starts ON, so the OFF sent for Pump has to change it.
        DeviceStandIn plug = device("127.0.0.61").relays(3).credentials("admin", "password").setPower(2, true);
        DeviceStandIn gate = device("127.0.0.62").relays(1).credentials("keeper", "s3#cret");
        // The three plug rows carry empty credentials, while the gate row carries the pair its
        // device requires.
        store(plug, "Lamp", "1", "", "", "1---------");
        store(plug, "Pump", "2", "", "", "0---------");
        // Fan is a member of scene 2 only, so switching scene 1 on must leave relay 3 alone.
        store(plug, "Fan", "3", "", "", "-1--------");
        store(gate, "Gate", "1", "keeper", "s3#cret", "1---------");
        Scene_Activity scenes = ScannerTest.open(ScannerTest.main(), R.id.item7, Scene_Activity.class);
        // Cleared after the screen opens, so only commands caused by the scene tap are counted.
        plug.clearCommands();

        tap(part(scenes, R.id.Scene_0, R.id.scene_on));
        // Waits for both plug commands and the gate's relay, because the members are switched by
        // separate requests.
        assertTrue(AppDriver.pumpUntil(5000, () -> powerCommands(plug).size() == 2 && gate.power(1)));
        assertEquals(Arrays.asList("POWER1 1", "POWER2 0"), powerCommands(plug));
        // Relay 3 is still off because no command was sent for it.
        assertEquals(Arrays.asList(true, false, false), Arrays.asList(plug.power(1), plug.power(2), plug.power(3)));
        assertEquals(Collections.singletonList("POWER1 1"), powerCommands(gate));
    }

    @Test
    public void fullShowsTenScenesAndTheTenthKeepsItsNameAndMembers() throws Exception {
        port = AppDriver.freePort();
        AppDriver.settings("127.0.0", port);
        DeviceStandIn plug = device("127.0.0.63").relays(1);
        store(plug, "Lamp", "1", "", "", "1--------1");
        // The upgraded main screen gives the full scene count, so no snackbar appears.
        Scene_Activity scenes = ScannerTest.open(AppDriver.upgrade(ScannerTest.main()), R.id.item7, Scene_Activity.class);
        AppDriver.pumpUntil(200, () -> false);
        assertNull(scenes.findViewById(R.id.snackbar_text));
        assertEquals(View.VISIBLE, part(scenes, R.id.Scene_9, R.id.scene_card).getVisibility());
        // Default names are 1-based, so card index 9 is "Scene 10".
        assertEquals("Scene 10", ((TextView) part(scenes, R.id.Scene_9, R.id.scene_name)).getText().toString());

        tap(part(scenes, R.id.Scene_9, R.id.scene_name));
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) rename.findViewById(R.id.change_title)).setText("Night");
        tap(rename.getButton(DialogInterface.BUTTON_POSITIVE));
        // Checks that renaming card 9 writes scene row 9 and leaves row 0 at its default.
        assertEquals(Arrays.asList("Scene 1", "Night"), Arrays.asList(new DeviceDatabase(AppDriver.app()).getScenes().get(0).sceneName,
                new DeviceDatabase(AppDriver.app()).getScenes().get(9).sceneName));

        plug.clearCommands();
        tap(part(scenes, R.id.Scene_9, R.id.scene_on));
        assertTrue(AppDriver.pumpUntil(5000, () -> plug.power(1)));
        // The scene string's last char is '1', so scene 10 switches relay 1 on.
        assertEquals(Collections.singletonList("POWER1 1"), powerCommands(plug));
    }
}
