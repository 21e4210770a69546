package app.devices;

import static app.devices.DeviceMenuTest.dialog;
import static app.devices.DeviceMenuTest.ok;
import static app.devices.DeviceMenuTest.row;
import static app.devices.DeviceMenuTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppDriver.page;
import static testsupport.AppDriver.snackbar;
import static testsupport.AppDriver.start;
import static testsupport.AppDriver.tiles;
import static testsupport.AppDriver.upgrade;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.tasmotaremota.MainActivity;
import com.fenlevik.library.LockableViewPager;
import com.google.android.material.tabs.TabLayout;
import com.robtech.tasmotaremota.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import devicestandin.DeviceStandIn;
import testsupport.AppDriver;
import testsupport.Devices;

/** J15 add device, J16 group name and colour, J17 sort by drag and drop: the group menu of a page header. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class GroupMenuTest {
    @Rule
    public final Devices devices = new Devices();
    /**
     * Set by standIn, which every test calls before storing rows or starting the activity.
     */
    private DeviceStandIn plug;

    /** Settings with the stand-in's port, then the started stand-in on the address. */
    void standIn(String address) throws Exception {
        // Four relays let the added devices take relays 2 and 3, and a stored row take relay 4.
        plug = devices.add(address).relays(4).start();
    }

    /** Long-press on the page header, then the menu item; returns the menu's items. */
    static List<CharSequence> groupMenu(DeviceListFragment page, int item) {
        // The long-click goes to the header card itself, not to a tile.
        page.getView().findViewById(R.id.group_title_card).performLongClick();
        // The labels are read before the click, so callers can check item 5's text, which changes
        // with edition and sort state.
        List<CharSequence> items = Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        AppDriver.advance(100);
        return items;
    }

    /**
     * Fills only address, name and relay; port and group keep what the dialog prefilled.
     */
    static void fill(AlertDialog add, String address, String name, String relay) {
        add.<EditText>findViewById(R.id.et_getIP).setText(address);
        add.<EditText>findViewById(R.id.et_device).setText(name);
        add.<EditText>findViewById(R.id.et_device_switch_No).setText(relay);
    }

    @Test
    public void addDeviceFromGroupMenuStoresRowTileAndFriendlyName() throws Exception {
        standIn("127.0.0.40");
        store(plug, "Lamp", "1", "00", "----------");
        MainActivity main = start().get();
        DeviceListFragment page = page(main, 0);
        ListView list = tiles(page);
        // a tile long-pressed before (its menu cancelled) must not lend its relay to the new name (C18)
        AppDriver.longPress(page, 0).cancel();

        groupMenu(page, 3);
        AlertDialog add = dialog();
        // The address field starts with the network prefix from the settings, the port with the
        // rule's port and the relay with "1".
        assertEquals("127.0.0", add.<EditText>findViewById(R.id.et_getIP).getText().toString());
        assertEquals(String.valueOf(devices.port()), add.<EditText>findViewById(R.id.et_getPort).getText().toString());
        assertEquals("1", add.<EditText>findViewById(R.id.et_device_switch_No).getText().toString());
        fill(add, "127.0.0.40", "Pump", "3");
        ok(add);

        assertEquals("Pump added to group 1", snackbar(main));
        assertTrue(AppDriver.texts(list).contains("Pump"));
        assertEquals("Pump", row(0, 1));
        assertEquals("3", new DeviceDatabase(AppDriver.app()).getDevices(0, "00").get(1).switchNumber);
        // The new name goes to relay 3 as entered, and nothing renames relay 1.
        assertTrue(AppDriver.pumpUntil(5000, () -> "Pump".equals(plug.friendlyName(3))));
        assertFalse(plug.commands().toString().contains("FriendlyName1"));
    }

    @Test
    public void addDeviceToOtherTabAndRefuseInvalidAddress() throws Exception {
        standIn("127.0.0.41");
        MainActivity main = start().get();

        groupMenu(page(main, 0), 3);
        AlertDialog add = dialog();
        // "not a host!" fails the address check, so no row is stored in any group.
        fill(add, "not a host!", "Ghost", "1");
        ok(add);
        assertEquals("INVALID IP or HOSTNAME", snackbar(main));
        assertEquals(0, new DeviceDatabase(AppDriver.app()).getDevices(0, null).size());
        AppDriver.advance(3000); // the snackbar has gone

        groupMenu(page(main, 0), 3);
        add = dialog();
        fill(add, "127.0.0.41", "Heater", "2");
        // Selection 1 targets the second group; a cross-group add has its own snackbar wording
        // ("added to : group 2").
        add.<Spinner>findViewById(R.id.spinner).setSelection(1);
        AppDriver.advance(100);
        ok(add);
        assertEquals("Heater added to : group 2", snackbar(main));
        assertEquals("Heater", row(1, 0));
        assertTrue(AppDriver.texts(tiles(page(main, 1))).contains("Heater"));
        assertTrue(AppDriver.pumpUntil(5000, () -> "Heater".equals(plug.friendlyName(2))));
        // The rejected name never reached the device.
        assertFalse(plug.commands().toString().contains("Ghost"));
    }

    @Test
    public void editGroupNameAndColourUpdatesDatabaseHeaderAndTab() throws Exception {
        standIn("127.0.0.42");
        MainActivity main = start().get();
        DeviceListFragment page = page(main, 1);

        // The second page's header, so the dialog starts with the default name "group 2".
        groupMenu(page, 4);
        AlertDialog edit = dialog();
        EditText name = edit.findViewById(R.id.textView9);
        assertEquals("group 2", name.getText().toString());
        name.setText("Kitchen");
        // Clicking a colour swatch stores its id name, here "col_5", as the group colour.
        edit.findViewById(R.id.col_5).performClick();
        ok(edit);

        GroupModel group = new DeviceDatabase(AppDriver.app()).getGroups().get(1);
        assertEquals("Kitchen", group.groupName);
        assertEquals("col_5", group.groupColor);
        assertEquals("Kitchen", page.getView().<TextView>findViewById(R.id.grouptitle).getText().toString());
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals("Kitchen", tabs.getTabAt(1).getText().toString());
        // The other tab keeps its default title.
        assertEquals("group 1", tabs.getTabAt(0).getText().toString());
    }

    @Test
    public void basicEditionRefusesSorting() throws Exception {
        standIn("127.0.0.43");
        store(plug, "Lamp", "1", "00", "----------");
        MainActivity main = start().get();
        DeviceListFragment page = page(main, 0);

        // In the basic edition item 5 is labelled premium_for_dragdrop and only shows the upgrade
        // snackbar; no drag handles appear.
        List<CharSequence> items = groupMenu(page, 5);
        assertEquals(main.getString(R.string.premium_for_dragdrop), items.get(5).toString());
        assertEquals(main.getString(R.string.upgrade_DragDrop), snackbar(main));
        assertFalse(AppDriver.texts(tiles(page)).contains(main.getString(R.string.drag_move)));
    }

    @Test
    public void fullEditionSortsByDragAndStoresTheNewOrder() throws Exception {
        standIn("127.0.0.44");
        store(plug, "Alpha", "1", "00", "----------");
        store(plug, "Beta", "2", "00", "----------");
        // Other is stored between the group-1 rows, in another group and with scene chars. This
        // shows that sorting group "00" leaves other groups' rows and scene states alone.
        store(plug, "Other", "4", "01", "-1--------");
        store(plug, "Gamma", "3", "00", "----------");
        MainActivity main = upgrade(start());
        DeviceListFragment page = page(main, 0);
        LockableViewPager pager = main.findViewById(R.id.view_pager);

        // The first choice of item 5 turns sorting on: the label says enable_sort, pager swiping
        // is locked and every tile shows a drag handle.
        List<CharSequence> items = groupMenu(page, 5);
        assertEquals(main.getString(R.string.enable_sort), items.get(5).toString());
        assertTrue(pager.getSwipeLocked());
        ListView list = tiles(page);
        assertTrue(AppDriver.texts(list).contains(main.getString(R.string.drag_move)));
        // finger down on Alpha's handle, then over Beta and Gamma
        View handle = list.getChildAt(0).findViewById(R.id.textview6);
        // The handle's window position minus the list's window position gives the handle's offset
        // inside the list, and half its size moves the point to its centre.
        int[] at = new int[2];
        int[] origin = new int[2];
        handle.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        float x = at[0] - origin[0] + handle.getWidth() / 2f;
        float y = at[1] - origin[1] + handle.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_MOVE, x, y + 60); // past the touch slop: the list takes the gesture
        // Passing over row 1 and then row 2 drags Alpha below Beta and Gamma, so the stored order
        // becomes Beta, Gamma, Alpha.
        touch(list, MotionEvent.ACTION_MOVE, x, middle(list, 1));
        touch(list, MotionEvent.ACTION_MOVE, x, middle(list, 2));
        touch(list, MotionEvent.ACTION_UP, x, middle(list, 2));
        AppDriver.advance(100);

        // A second choice of item 5 turns sorting off again, which stores the order, unlocks
        // swiping and hides the handles.
        items = groupMenu(page, 5);
        assertEquals(main.getString(R.string.disable_sort), items.get(5).toString());
        assertFalse(pager.getSwipeLocked());
        DeviceDatabase db = new DeviceDatabase(AppDriver.app());
        assertEquals(Arrays.asList("Beta", "Gamma", "Alpha"), Arrays.asList(row(0, 0), row(0, 1), row(0, 2)));
        assertEquals("Other", row(1, 0));
        // The row in the other group keeps its scene membership.
        assertEquals("-1--------", db.getDevices(0, "01").get(0).sceneStates);
        List<String> shown = AppDriver.texts(tiles(page));
        assertTrue(shown.indexOf("Beta") < shown.indexOf("Gamma") && shown.indexOf("Gamma") < shown.indexOf("Alpha"));
        assertFalse(shown.contains(main.getString(R.string.drag_move)));
    }

    /**
     * Returns the vertical centre of a visible child in list coordinates; row counts visible
     * children, not adapter positions.
     */
    static float middle(ListView list, int row) {
        View child = list.getChildAt(row);
        return (child.getTop() + child.getBottom()) / 2f;
    }

    static void touch(View view, int action, float x, float y) {
        // Down time and event time are both the current uptime; the event is recycled after
        // dispatch, so it must not be used again.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
