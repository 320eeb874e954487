/*
 * Shows a fixed web page in the facebook_link layout's WebView with JavaScript enabled, handing
 * page navigation to ExternalLinkWebViewClient; any menu item goes back.
 */
package com.selrivik.betmaster;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class FacebookActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.facebook_link);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        WebView browserFB = (WebView) this.findViewById(R.id.browser_fb);

        WebSettings webSettings = browserFB.getSettings();
        // WebView has JavaScript off by default, so it is turned on for the page's scripts to run.
        webSettings.setJavaScriptEnabled(true);

        String url = "http://www.facebook.com/exampleportal";

        browserFB.loadUrl(url);
        // The client is given this activity and attached right after loadUrl is called.
        browserFB.setWebViewClient(new ExternalLinkWebViewClient(FacebookActivity.this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bet, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, Up included, acts as back.
        onBackPressed();
        return true;
    }
}
