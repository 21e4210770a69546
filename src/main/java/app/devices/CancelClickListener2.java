package app.devices;

import android.content.DialogInterface;

import com.example.tasmotaremota.MainActivity;

/**
 * Uses cancel, which also runs the dialog's cancel listener. The activity argument is ignored.
 */
public class CancelClickListener2 implements DialogInterface.OnClickListener {
    public CancelClickListener2(final MainActivity activity) { }
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
    }
}
