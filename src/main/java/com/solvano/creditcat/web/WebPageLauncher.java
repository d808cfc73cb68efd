/*
 * Activity that shows one web page full screen, built from the extras that open supplies.
 */
package com.solvano.creditcat.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.solvano.creditcat.R;

/**
 * An in-app web page: url is relative to the web_base_url setting, title shows in the bar.
 */
public class WebPageLauncher extends Activity {

    public static void open(Activity activity, String title, String url) {
        // The url extra is the web_base_url string with url appended as is, with no separator
        // added.
        activity.startActivity(new Intent(activity, WebPageLauncher.class)
                .putExtra("title", title)
                .putExtra("url", activity.getString(R.string.web_base_url) + url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        // JavaScript is on for every page loaded here.
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
