/*
 * Dialog button handler that only cancels the dialog it was clicked on; it does not keep the
 * activity passed in.
 */
package app.devices;

import android.content.DialogInterface;

import com.example.tasmotaremota.MainActivity;

public class CancelClickListener implements DialogInterface.OnClickListener {

    public CancelClickListener(MainActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {
        dlg.cancel();
    }
}
