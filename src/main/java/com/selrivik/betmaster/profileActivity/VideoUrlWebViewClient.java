package com.selrivik.betmaster.profileActivity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class VideoUrlWebViewClient extends WebViewClient {

    final TutorialsVideo video;


    VideoUrlWebViewClient(TutorialsVideo tutorialsVideo) {
        video = tutorialsVideo;
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean handled = true;
        if ((url != null) && (url.startsWith("http://"))) {
            view.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        } else {
            handled = false;
        }
        return handled;
    }
}
