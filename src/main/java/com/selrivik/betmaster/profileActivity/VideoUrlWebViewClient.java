package com.selrivik.betmaster.profileActivity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class VideoUrlWebViewClient extends WebViewClient {

    final TutorialsVideo video;


    VideoUrlWebViewClient(TutorialsVideo paramTutorialsVideo) {
        video = paramTutorialsVideo;
    }

    public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
        boolean bool = true;
        if ((paramString != null) && (paramString.startsWith("http://"))) {
            paramWebView.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(paramString)));
        } else {
            bool = false;
        }
        return bool;
    }
}
