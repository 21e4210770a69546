/*
 * Activity whose only work is to show the R.layout.important screen when it is created.
 */
package app.devices;

import android.os.Bundle;

import com.robtech.tasmotaremota.R;

public class NoticeActivity extends androidx.appcompat.app.AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.important);
    }
}
