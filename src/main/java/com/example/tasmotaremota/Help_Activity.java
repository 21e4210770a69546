/*
 * Activity that only sets activity_help as its content; it keeps no state and handles no input.
 */
package com.example.tasmotaremota;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.robtech.tasmotaremota.R;

/**
 * Shows a short help text.
 */
public class Help_Activity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }
}
