package com.selrivik.betmaster;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ExternalLinkWebViewClient extends WebViewClient {

	final FacebookActivity activity;
	
	ExternalLinkWebViewClient( final FacebookActivity activity )
	{
		super();
		this.activity = activity;
	}
	
    @Override 
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Only plain http links open in an outside app. Other schemes, including https, return
        // false and load inside the WebView.
        if (url != null && url.startsWith("http://")) {
            view.getContext().startActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } else {
            return false;
        }
    }
}
