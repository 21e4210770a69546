/*
 * Satisfies FilePicker.ActivityRef by holding one MainActivity reference, and declares no methods
 * of its own.
 */
package app.devices;

import com.example.tasmotaremota.MainActivity;

public class MainActivityHolder implements FilePicker.ActivityRef {
    public final MainActivity activity; // reference to MainActivity

    public MainActivityHolder(MainActivity activity) {
        this.activity = activity;
    }

}
