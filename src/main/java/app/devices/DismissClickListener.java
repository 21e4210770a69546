package app.devices;

import android.content.DialogInterface;

/**
 * Dismisses the dialog for any button; the DeviceListFragment argument is not kept.
 */
public class DismissClickListener implements DialogInterface.OnClickListener {
    public DismissClickListener(final DeviceListFragment state) { }
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
