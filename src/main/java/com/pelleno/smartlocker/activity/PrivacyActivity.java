/*
 * Shows a privacy page in a WebView when DeviceUtils reports a network, and an error view
 * otherwise. With a network, the page load starts and a client keeps link navigation inside the
 * WebView and hides the loading bar when a page finishes. Without one, the bar and WebView are
 * hidden and the error view is shown instead.
 */
package com.pelleno.smartlocker.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelleno.smartlocker.R;
import com.pelleno.smartlocker.e.DeviceUtils;

public class PrivacyActivity extends BaseActivity {
    WebView webView;
    TextView errorView;
    ProgressBar loadingBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.browser_activity);

        webView = findViewById(R.id.webview);
        errorView = findViewById(R.id.network_error_view);
        loadingBar = findViewById(R.id.pb_loading);

        if(DeviceUtils.isNetworkAvailable(this)) {
            webView.loadUrl("http://feedback.locker.example/diylocker_privacy");

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false lets the WebView load the link itself instead of handing it
                    // to another app.
                    return false;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Nothing shows the bar again, so it stays hidden for later navigations too.
                    loadingBar.setVisibility(View.GONE);
                }
            });
            webView.getSettings().setJavaScriptEnabled(true);
        } else {
            loadingBar.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The activity finishes, and the item is still passed to super for its result.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
