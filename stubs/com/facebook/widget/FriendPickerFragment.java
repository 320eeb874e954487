// Stand-in for the Facebook Android SDK 3.x com.facebook.widget.FriendPickerFragment: the PickerFragment of
// the user's friends (none for the stand-in account).
package com.facebook.widget;

import com.facebook.model.GraphUser;

public class FriendPickerFragment extends PickerFragment<GraphUser> {
}
