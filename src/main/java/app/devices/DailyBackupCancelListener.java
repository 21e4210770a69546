/*
 * Closes whichever dialog it is attached to, whatever button index was pressed. Because it keeps
 * no state, one instance can serve any dialog.
 */
package app.devices;

import android.content.DialogInterface;

import com.example.tasmotaremota.MainActivity;

/**
 * Uses cancel, which also runs the dialog's cancel listener. The activity argument is ignored.
 */
public class DailyBackupCancelListener implements DialogInterface.OnClickListener {
    public DailyBackupCancelListener(final MainActivity activity) { }
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
    }
}
