/*
 * Shows a tutorial page in a WebView with JavaScript enabled, loading the URL passed in the "url"
 * intent extra, with an up button and a menu where any item acts as back.
 */
package com.selrivik.betmaster.profileActivity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.WebView;

import com.selrivik.betmaster.R;

public class TutorialsVideo extends AppCompatActivity {

    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        WebView webview;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorials_video);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Resources resources = getResources();
        this.setTitle(resources.getText(R.string.tutorials_video_title));
        // The caller has to supply the "url" extra; it is logged and loaded as given.
        this.url = getIntent().getStringExtra("url");
        Log.v("URL:", this.url);
        webview = (WebView) findViewById(R.id.tutorials_video);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl(url);
        // The VideoUrlWebViewClient is set after loadUrl has been called.
        webview.setWebViewClient(new VideoUrlWebViewClient(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_bet, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the home/up button, just runs the back action and reports the
        // event as handled.
        onBackPressed();
        return true;
    }
}
