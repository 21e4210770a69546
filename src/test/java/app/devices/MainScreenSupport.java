package app.devices;

import android.view.View;
import android.widget.ListView;

import com.example.tasmotaremota.MainActivity;

import org.robolectric.Robolectric;

import java.util.List;
import java.util.stream.Collectors;

import testsupport.AppDriver;

/** Helpers of the MainScreen*Test classes: the main screen's pages, tiles and snackbar. */
final class MainScreenSupport {
    private MainScreenSupport() {
    }

    /** Starts the main screen as the launcher does, with the statics of a fresh process. */
    static MainActivity start() {
        // Robolectric keeps static fields between tests; a new process starts on the first tab, unsorted
        MainActivity.selectedTab = 0;
        DragState.sortEnabled = false;
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The page (group) fragment at a tab position. */
    static DragState page(int position) {
        return (DragState) ((GroupPagerAdapter) MainActivity.viewPager.getAdapter()).getFragmentAt(position);
    }

    /** The tile of a page's row, as the list shows it now. */
    static View tile(DragState page, int row) {
        ListView list = AppDriver.tiles(page);
        return list.getChildAt(row - list.getFirstVisiblePosition());
    }

    static String tileText(DragState page, int row) {
        return String.join(" | ", AppDriver.texts(tile(page, row)));
    }

    /** Waits for replies until the tile of the row shows the text. */
    static boolean tileShows(DragState page, int row, String text) {
        return AppDriver.pumpUntil(5000, () -> tile(page, row) != null && tileText(page, row).contains(text));
    }

    /** The text of every snackbar shown in the activity. */
    static List<String> snackbars(MainActivity activity) {
        return AppDriver.snackbars(activity).stream().map(view -> view.getText().toString()).collect(Collectors.toList());
    }
}
