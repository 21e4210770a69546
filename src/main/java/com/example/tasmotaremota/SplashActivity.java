/*
 * Reads the edition key to choose the label text, then schedules the move to MainActivity on a
 * Handler whose pending work onDestroy drops.
 */
package com.example.tasmotaremota;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.robtech.tasmotaremota.R;

/**
 * Shows the edition label for one second, then opens MainActivity unless it was left before.
 */
public class SplashActivity extends Activity {
    public Handler handler;
    public String version;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences prefs = getSharedPreferences("SelratorRemotaPrefs",MODE_PRIVATE);
        version = prefs.getString("SelratorVersion", "BASIC");
        setContentView(R.layout.splash);
        final TextView sVersion;

        sVersion = findViewById(R.id.textView22);

        // Any stored edition other than exactly "BASIC", including "FULL", shows the premium
        // label.
        if (version.equals("BASIC")) {
            sVersion.setText("Basic (v2.2.3a)");
        }
        else
        {
            sVersion.setText("Premium (v2.2.3a)");
        }
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                Intent i = new Intent(
                        SplashActivity.this, MainActivity.class);
                startActivity(i);
                // close this activity
                finish();
            }
        }, 1000); // wait for 1 second
    }

    @Override
    protected void onDestroy() {
        // Removing every callback cancels the pending launch, so leaving the splash within the
        // second does not open MainActivity afterwards.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
