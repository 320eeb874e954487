package com.selrivik.betmaster;

import android.widget.ImageView;

/**
 * Downloads the picture at the URL in params[0] into one ImageView of CompetitionDetailActivity
 * (the competition background and the ranking avatars), as AvatarLoadTask does.
 */
class AvatarLoadTask3 extends AvatarLoadTask {
    final CompetitionDetailActivity host;

    AvatarLoadTask3(CompetitionDetailActivity activity, ImageView imageView) {
        super(null, imageView);
        this.host = activity;
    }

    /** For a Facebook picture; it is downloaded the same way. */
    AvatarLoadTask3(CompetitionDetailActivity activity, ImageView imageView, boolean facebookAvatar) {
        this(activity, imageView);
    }
}
