/*
 * Edits the app-wide preferences that the scanner and splash screens also read: default prefix,
 * port, credentials, detail level, backup reminder, memory count, how links open, notifications
 * and group count. onCreate loads each stored value with a default into a view, a spinner or a
 * field that sets a switch's first state, and the spinners' listeners keep memQty and groupQty
 * current. saveSettings writes everything back in one commit, on back press or on the toolbar home
 * item, which also relaunches the app's launch activity. The dark mode switch acts at once through
 * UiModeManager and is not stored here.
 */
package com.example.tasmotaremota;

import android.app.UiModeManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.robtech.tasmotaremota.R;

import androidx.appcompat.app.AppCompatActivity;

@SuppressWarnings("ALL")

public class Settings_Activity extends AppCompatActivity {
    private static final String TAG = "Settings_Activity";

    public TextView ipView, portView, usernameView, passwordView;
    /**
     * These loaded strings only decide each switch's first state; saveSettings derives its values
     * from the switches, not from these fields.
     */
    public String detailLevel;
    public String backupMode = null;
    public String webViewMode;
    public String notifyMode;
    public SwitchCompat detailSwitch;
    public SwitchCompat darkModeSwitch;
    public SwitchCompat backupSwitch;
    public SwitchCompat webViewSwitch;
    public SwitchCompat notificationSwitch;
    public UiModeManager uiModeManager;
    /**
     * Spinner positions equal the values 0–8, so memQty serves as both position and stored count.
     */
    public int memQty = 0;
    /**
     * Stored as 1–16; the spinner position is one less, e.g. 16 sits at position 15.
     */
    public int groupQty = 16;
    public Spinner memSpinner;
    public Spinner groupSpinner;

    /**
     * Called by the dark mode switch to ask the system UI mode service for a day or night
     * appearance.
     */
    public void NightModeOFF(View v) {
        uiModeManager.setNightMode(UiModeManager.MODE_NIGHT_NO);
    }

    public void NightModeON(View v) {
        uiModeManager.setNightMode(UiModeManager.MODE_NIGHT_YES);
    }

    @Override
    public void onBackPressed() {
        saveSettings();
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);

        ipView = findViewById(R.id.et_DefaultIP);
        portView = findViewById(R.id.et_DefaultPort);
        usernameView = findViewById(R.id.et_username);
        passwordView = findViewById(R.id.et_password);
        memSpinner = findViewById(R.id.memQty);
        groupSpinner = findViewById(R.id.groupQty);
        detailSwitch = findViewById(R.id.detailLevel);
        darkModeSwitch = findViewById(R.id.dark_light);
        backupSwitch = findViewById(R.id.backupReminder);
        notificationSwitch = findViewById(R.id.notification);
        webViewSwitch = findViewById(R.id.webView);

        Toolbar myToolbar = findViewById(R.id.toolbar3);
        setSupportActionBar(myToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        SharedPreferences selratorPrefs = getSharedPreferences("SelratorRemotaPrefs", MODE_PRIVATE);
        ipView.setText(selratorPrefs.getString("SelratorIP", "192.168.1"));
        portView.setText(selratorPrefs.getString("SelratorPort", "80"));
        usernameView.setText(selratorPrefs.getString("SelratorUser", "admin"));
        passwordView.setText(selratorPrefs.getString("SelratorPass", "password"));
        detailLevel = selratorPrefs.getString("SelratorDetail", "full");
        backupMode = selratorPrefs.getString("SelratorBackup", "no");
        memQty = selratorPrefs.getInt("SelratorMemQty", 0);
        webViewMode = selratorPrefs.getString("SelratorWebView", "Browser");
        notifyMode = selratorPrefs.getString("SelratorNotify", "no");
        groupQty = selratorPrefs.getInt("SelratorGroupQty", 16);

        Log.e(TAG, "Tas_Detail: " + detailLevel);
        Log.e(TAG, "SelratorWebView: " + webViewMode);
        Log.e(TAG, "Tas_Backup: " + backupMode);
        Log.e(TAG, "SelratorNotify: " + notifyMode);

        Integer[] memQuantity = {0, 1, 2, 3, 4, 5, 6, 7, 8};

        ArrayAdapter<?> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, memQuantity);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        memSpinner.setAdapter(adapter);

        memSpinner.setSelection(memQty);
        memSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                memQty = memSpinner.getSelectedItemPosition();

            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Position n holds count n+1, so picking position 4 sets groupQty to 5.
        Integer[] groupQuantity = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16};

        ArrayAdapter<?> adapterGroup = new ArrayAdapter<>(this, R.layout.spinner_item, groupQuantity);
        adapterGroup.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        groupSpinner.setAdapter(adapterGroup);

        groupSpinner.setSelection(groupQty - 1);
        groupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                groupQty = groupSpinner.getSelectedItemPosition() + 1;

            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        uiModeManager = ((UiModeManager) getSystemService(UI_MODE_SERVICE));

        // Only the stored strings "full", "yes", "no" (exact) and "Browser" (any case) set these switches as
        // tested. Any other value takes the else branch.
        if (detailLevel.equals("full")) {
            detailSwitch.setChecked(true);
        } else {
            detailSwitch.setChecked(false);
        }

        // The switch is set from the current mode only for the explicit day and night modes; in
        // any other mode it keeps its layout state.
        if (uiModeManager.getNightMode() == UiModeManager.MODE_NIGHT_NO) {
            darkModeSwitch.setChecked(false);
        } else if (uiModeManager.getNightMode() == UiModeManager.MODE_NIGHT_YES) {
            darkModeSwitch.setChecked(true);
        }

        if (webViewMode.equalsIgnoreCase("Browser")) {
            webViewSwitch.setChecked(false);
        } else {
            webViewSwitch.setChecked(true);
        }

        if (backupMode.equals("yes")) {
            backupSwitch.setChecked(true);
        } else {
            backupSwitch.setChecked(false);
        }

        if (notifyMode.equals("no")) {
            notificationSwitch.setChecked(false);
        } else {
            notificationSwitch.setChecked(true);
        }

        // Attached after every initial setChecked call, so loading the screen does not itself
        // change the night mode.
        darkModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (darkModeSwitch.isChecked()) {
                    NightModeON(buttonView);
                } else {
                    NightModeOFF(buttonView);
                }
            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.scanner_toolbar_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Saves, then starts the app's launch activity with CLEAR_TOP, which removes activities
        // above it in the task if it is already running, and closes this screen.
        if (item.getItemId() == android.R.id.home) {

            saveSettings();

            Intent i = getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage(getBaseContext().getPackageName());
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }
        return true;
    }

    /**
     * Empty text fields are saved as their defaults; the empty-prefix default here ends in a dot,
     * and the scanner adds the dot when it is missing, so either form works.
     */
    public final void saveSettings() {
        SharedPreferences selratorPrefs = getSharedPreferences("SelratorRemotaPrefs", MODE_PRIVATE);
        SharedPreferences.Editor selratorEditor = selratorPrefs.edit();

        if (!(usernameView.getText().toString()).equals("")) {
            selratorEditor.putString("SelratorUser", usernameView.getText().toString());
        } else {
            selratorEditor.putString("SelratorUser", "admin");
        }

        if (!(passwordView.getText().toString()).equals("")) {
            selratorEditor.putString("SelratorPass", passwordView.getText().toString());
        } else {
            selratorEditor.putString("SelratorPass", "password");
        }

        if (!(ipView.getText().toString()).equals("")) {
            selratorEditor.putString("SelratorIP", ipView.getText().toString());
        } else {
            selratorEditor.putString("SelratorIP", "192.168.1.");
        }

        // Ports above 65535, or of more than five digits, are saved and shown as 65535.
        if (!(portView.getText().toString()).equals("")) {
            if (portView.getText().length() > 5 || Integer.parseInt(portView.getText().toString()) > 65535) {
                selratorEditor.putString("SelratorPort", "65535");
                portView.setText("65535");
            } else {
                selratorEditor.putString("SelratorPort", portView.getText().toString());
            }

        } else {
            selratorEditor.putString("SelratorPort", "80");
        }

        // Switch states map to fixed strings: detail full/basic, backup yes/no, link mode
        // WebView/Browser, notifications yes/no; onCreate reads these same strings back.
        if (detailSwitch.isChecked()) {
            selratorEditor.putString("SelratorDetail", "full");
        } else {
            selratorEditor.putString("SelratorDetail", "basic");

        }

        if (backupSwitch.isChecked()) {
            selratorEditor.putString("SelratorBackup", "yes");
        } else {
            selratorEditor.putString("SelratorBackup", "no");

        }

        selratorEditor.putInt("SelratorMemQty", memQty);

        if (webViewSwitch.isChecked()) {
            selratorEditor.putString("SelratorWebView", "WebView");
        } else {
            selratorEditor.putString("SelratorWebView", "Browser");

        }
        if (notificationSwitch.isChecked()) {
            selratorEditor.putString("SelratorNotify", "yes");
        } else {
            selratorEditor.putString("SelratorNotify", "no");

        }

        selratorEditor.putInt("SelratorGroupQty", groupQty);

        // commit writes synchronously before returning, so the relaunched activity already sees
        // the new values.
        selratorEditor.commit();
    }

}
