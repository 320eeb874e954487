package com.selrivik.betmaster.profileActivity.challenges;

import android.widget.ImageView;

/**
 * Downloads one avatar from the URL passed to execute() and shows it in the ImageView of a ranking
 * row or profile popup, as ImageLoadTask does.
 */
class AvatarLoadTask extends ImageLoadTask {

    AvatarLoadTask(RankingFragment fragment, ImageView imageView) {
        super(fragment, imageView);
    }

    /** facebookAvatar is set for the Facebook picture (fb_avatar); it is downloaded the same way. */
    AvatarLoadTask(RankingFragment fragment, ImageView imageView, boolean facebookAvatar) {
        super(fragment, imageView, facebookAvatar);
    }
}
