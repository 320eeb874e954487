/*
 * Stops the terms WebView from following plain http links itself. Such URLs open in an external
 * app through ACTION_VIEW, while every other URL, including https and null, stays inside the
 * WebView.
 */
package com.selrivik.betmaster;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class TermsWebViewClient extends WebViewClient {

    final TermsActivity activity;

    TermsWebViewClient(TermsActivity m_activity) {
        activity = m_activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.startsWith("http://")) {
            view.getContext().startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } else {
            return false;
        }
    }
}
