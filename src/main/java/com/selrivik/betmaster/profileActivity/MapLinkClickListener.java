package com.selrivik.betmaster.profileActivity;

import android.view.View;

import com.selrivik.betmaster.AppUtilities;

/**
 * Listener para abrir videos de youtube
 */
class MapLinkClickListener implements View.OnClickListener {

    final ProfileActivity activity;

    final String key;

    @Override
    public void onClick(View v) {
        // A key with no stored URL makes the click do nothing. The URL is read at click time, so
        // later changes to sectionUrls apply.
        if (activity.sectionUrls.get(key) != null)
            AppUtilities.openYouTubeVideo(activity, activity.sectionUrls.get(key));
    }

    /**
     *
     * @param key Se usara para obtener la URL del video cuando se pulse
     *            el boton
     */
    MapLinkClickListener(final ProfileActivity activity, final String key) {
        this.activity = activity;
        this.key = key;
    }
}
