/*
 * Shows a fixed web page in a WebView and closes when either the back image or the system back key
 * is pressed.
 */
package com.VALTAVO.Master.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.ImageView;

import com.wazirllc.brazilvpn.R;

public class VPN_Privacy_Policy_Activity extends AppCompatActivity {

    WebView webView;
    ImageView backButton;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.vpn_activity_privacy_policy);

        backButton = findViewById(R.id.back_iv);
        // The back image only finishes this activity, which returns the user to whichever screen
        // started it.
        backButton.setOnClickListener(v -> {
            finish();
        });


        webView = findViewById(R.id.webview);
        // The page address is fixed and loaded once per onCreate; the WebView's settings are not
        // changed before loading.
        webView.loadUrl("https://privacy-policy.example/privacy-policy.html");
    }
}
