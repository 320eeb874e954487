package com.selrivik.betmaster;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Shows the terms of use in the facebook_link layout's WebView. Links go out through
 * TermsWebViewClient. Every menu item acts as back. The privacy and Twitter screens are the same
 * screen with another page.
 */
public class TermsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.facebook_link);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        WebView browser = (WebView) this.findViewById(R.id.browser_fb);

        WebSettings webSettings = browser.getSettings();
        webSettings.setJavaScriptEnabled(true);

        showPage(browser);
    }

    /** Loads this screen's page; PrivacyActivity and TwitterActivity load theirs. */
    void showPage(WebView browser) {
        String url = "http://portal.example/terms";

        browser.setWebViewClient(new TermsWebViewClient(TermsActivity.this));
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
