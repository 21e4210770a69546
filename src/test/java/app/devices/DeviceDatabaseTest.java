package app.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** device.db as the app creates it on a fresh install. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDatabaseTest {
    private DeviceDatabase db;

    static DeviceModel device(String ip, String name, String code, String group, String scenes) {
        return new DeviceModel(0, ip, "80", name, "", "", code, group, "offline", 0, 0, "00:00", "00:00",
                scenes, "{2026-12-14:01.234}", "mems", "12.345", "unused", "50", "50,50,50", "325", "50");
    }

    @Before
    public void open() {
        db = new DeviceDatabase(RuntimeEnvironment.getApplication());
    }

    @Test
    public void freshDatabaseSeedsSixteenGroupsAndTenDefaultScenes() {
        List<GroupModel> groups = db.getGroups();
        assertEquals(16, groups.size());
        assertEquals("group 1", groups.get(0).groupName);
        assertEquals("group 16", groups.get(15).groupName);
        for (GroupModel group : groups) {
            assertEquals("col_2", group.groupColor);
        }
        List<SceneModel> scenes = db.getScenes();
        assertEquals(10, scenes.size());
        assertEquals("Scene 1", scenes.get(0).sceneName);
        assertEquals("Scene 10", scenes.get(9).sceneName);
        db.insertGroup(18, "Evening");
        assertEquals("Evening", db.getScenes().get(1).sceneName);
        assertEquals(Integer.valueOf(18), db.getScenes().get(1).sceneId);
    }

    @Test
    public void filtersTheAppUses() {
        DeviceDatabase.addDevice(device("127.0.0.2", "Lamp", "1", "00", "1-0-------"));
        DeviceDatabase.addDevice(device("127.0.0.2", "Plug", "E", "00", "----------"));
        DeviceDatabase.addDevice(device("127.0.0.3", "Heater", "EC", "01", "----------"));
        DeviceDatabase.addDevice(device("127.0.0.4", "Strip", "RGBCT", "01", "----------"));

        List<DeviceModel> page = db.getDevices(0, "00");
        assertEquals(2, page.size());
        assertEquals("1-0-------", page.get(0).sceneStates);
        assertEquals("00", page.get(0).switchGroup);
        assertEquals("offline", page.get(0).switchStatus);
        assertEquals(1, db.getDevices(4, null).size());
        assertEquals("Lamp", db.getDevices(4, null).get(0).name);
        assertEquals(2, db.getDevices(5, null).size());
        assertEquals(1, db.getDevices(6, null).size());
        assertEquals("Heater", db.getDevices(6, null).get(0).name);
        assertEquals(0, db.getDevices(4, "01").size());
    }

    @Test
    public void updateDeviceRewritesTheMatchingRow() {
        DeviceDatabase.addDevice(device("127.0.0.2", "Lamp", "1", "00", "1-0-------"));
        DeviceModel old = db.getDevices(0, "00").get(0);
        DeviceModel edited = device("127.0.0.2", "Desk lamp", "1", "02", old.sceneStates);
        edited.user = "admin";
        assertTrue(db.updateDevice(old, edited));
        assertEquals(0, db.getDevices(0, "00").size());
        DeviceModel moved = db.getDevices(0, "02").get(0);
        assertEquals("Desk lamp", moved.name);
        assertEquals("admin", moved.user);
        // the scene membership survives an edit
        assertEquals("1-0-------", moved.sceneStates);
    }

    @Test
    public void refreshPowerDevicesMakesOneEmptyRowPerEnergyDevice() {
        DeviceDatabase.addDevice(device("127.0.0.2", "Plug", "E", "00", "----------"));
        DeviceDatabase.addDevice(device("127.0.0.3", "Heater", "EC", "00", "----------"));
        DeviceDatabase.addDevice(device("127.0.0.4", "Lamp", "1", "00", "----------"));
        db.refreshPowerDevices();
        List<String> values = db.getPowerValues("127.0.0.2");
        assertEquals(96, values.size());
        assertEquals(null, values.get(0));
        assertEquals(96, db.getPowerValues("127.0.0.3").size());
        assertEquals(0, db.getPowerValues("127.0.0.4").size());
        db.getWritableDatabase().execSQL("UPDATE POWER_TABLE SET COLUMN_2345=? WHERE COLUMN_IP=?",
                new Object[] {"42", "127.0.0.2"});
        assertEquals("42", db.getPowerValues("127.0.0.2").get(95));
        db.refreshPowerDevices();
        assertEquals(null, db.getPowerValues("127.0.0.2").get(95));
    }
}
