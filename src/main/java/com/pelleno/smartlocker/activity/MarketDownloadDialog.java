/*
 * The package name travels in the url extra to AdHelper.openMarket, and the activity finishes
 * without showing a layout.
 */
package com.pelleno.smartlocker.activity;

import android.app.Activity;
import android.os.Bundle;

import com.pelleno.smartlocker.d.AdHelper;

/** Opens the market page of the package in its "url" extra, then closes. */
public class MarketDownloadDialog extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdHelper.openMarket(this, getIntent().getStringExtra("url"));
        finish();
    }
}
