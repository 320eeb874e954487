package com.selrivik.betmaster;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the privacy policy in the facebook_link layout's WebView. A plain WebViewClient keeps
 * links inside it. Every menu item acts as back.
 */
public class PrivacyActivity extends android.support.v7.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.facebook_link);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        WebView browser = (WebView) this.findViewById(R.id.browser_fb);

        WebSettings webSettings = browser.getSettings();
        webSettings.setJavaScriptEnabled(true);

        String url = "http://portal.example/privacy";

        browser.setWebViewClient(new WebViewClient());
        browser.loadUrl(url);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bet, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }
}
