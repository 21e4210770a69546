/*
 * Button listener for the daily backup prompt. It hands the MainActivity it was built with to
 * MainActivity.exportData.
 */
package app.selrator.devices;

import android.content.DialogInterface;

import com.example.tasmotaremota.MainActivity;

/**
 * OK on the daily backup prompt: writes the backup file and shows where it went.
 */
public class DailyBackupListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public DailyBackupListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // dialog and which are not checked, so any button wired to this listener runs the export.
        MainActivity.exportData(activity, 0);
    }
}
