/*
 * Shows a device's web page inside the app. onCreate reads the address, port and credentials from
 * the launching Intent, sets up a WebView that keeps navigation in-app with JavaScript and DOM
 * storage on, and loads the page; onBackPressed walks the WebView history before leaving the
 * screen.
 */
package com.example.tasmotaremota;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.robtech.tasmotaremota.R;

import androidx.appcompat.app.AppCompatActivity;

public class WebServer extends AppCompatActivity {

    public String ipAddress;
    public String port;
    public String username;
    public String password;
    public WebView webView;

    /**
     * The web server class to allow access to Selrator web server.
     * WebView and webviewClient allow display of html link within the app
     *
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webserver);

        Intent intent = getIntent();

        ipAddress = intent.getStringExtra("EXTRA_IP_ADDRESS");
        port = intent.getStringExtra("EXTRA_PORT");
        username = intent.getStringExtra("EXTRA_USERNAME");
        password = intent.getStringExtra("EXTRA_PASSWORD");

        webView = findViewById(R.id.webView);
        // Without a WebViewClient, link clicks would open in an external browser instead of this
        // view.
        webView.setWebViewClient(new WebViewClient());

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        if (ipAddress.startsWith("http")) {
            webView.loadUrl(ipAddress + ":" + port + "/" + "?user=" + Uri.encode(username) + "&password=" + Uri.encode(password));
        } else {
            webView.loadUrl("http://" + ipAddress + ":" + port + "/" + "?user=" + Uri.encode(username) + "&password=" + Uri.encode(password));
        }
    }


    @Override
    public void onBackPressed() {
        // Back steps through pages visited in the WebView first, and closes the activity only when
        // no history is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

}
