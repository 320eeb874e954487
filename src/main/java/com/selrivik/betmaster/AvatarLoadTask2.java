package com.selrivik.betmaster;

import android.widget.ImageView;

/**
 * Downloads the avatar at the URL in params[0] into a friend row's ImageView, as AvatarLoadTask does.
 */
class AvatarLoadTask2 extends AvatarLoadTask {
    final ChallengeFriendsFragment fragment;

    AvatarLoadTask2(ChallengeFriendsFragment fragment, ImageView imageView) {
        super(null, imageView);
        this.fragment = fragment;
    }
}
