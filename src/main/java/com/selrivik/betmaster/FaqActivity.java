/*
 * Loads a fixed FAQ page into the same facebook_link layout and browser_fb WebView used for the
 * social page, with JavaScript enabled and Up acting as back.
 */
package com.selrivik.betmaster;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class FaqActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.facebook_link);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        WebView browserFB = (WebView) this.findViewById(R.id.browser_fb);

        WebSettings webSettings = browserFB.getSettings();
        webSettings.setJavaScriptEnabled(true);

        String url = "http://portal.example/faqs";

        // A plain WebViewClient makes links open inside this WebView instead of handing them to an
        // external browser; it is attached before loadUrl.
        browserFB.setWebViewClient(new WebViewClient());

        browserFB.loadUrl(url);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bet, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, Up included, goes back.
        onBackPressed();
        return true;
    }
}
