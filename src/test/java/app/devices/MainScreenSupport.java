package app.devices;

import android.view.View;
import android.widget.ListView;

import testsupport.AppDriver;

/** Helpers of the MainScreen*Test classes: the tiles of a page. */
final class MainScreenSupport {
    private MainScreenSupport() {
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
}
