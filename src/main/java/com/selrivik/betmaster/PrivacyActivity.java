package com.selrivik.betmaster;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the privacy policy in the terms screen. A plain WebViewClient keeps links inside it.
 */
public class PrivacyActivity extends TermsActivity {

    @Override
    void showPage(WebView browser) {
        browser.setWebViewClient(new WebViewClient());
        browser.loadUrl("http://portal.example/privacy");
    }
}
