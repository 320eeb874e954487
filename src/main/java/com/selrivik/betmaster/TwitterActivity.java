package com.selrivik.betmaster;

import android.webkit.WebView;

/**
 * Shows the app's Twitter page in the terms screen. Links go out through TwitterWebViewClient.
 */
public class TwitterActivity extends TermsActivity {

    @Override
    void showPage(WebView browser) {
        browser.setWebViewClient(new TwitterWebViewClient(TwitterActivity.this));
        browser.loadUrl("http://twitter.com/exampleportal");
    }
}
