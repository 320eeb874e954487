// Stand-in for the Facebook Android SDK 3.x com.facebook.widget.FacebookDialog: only its Callback type,
// which UiLifecycleHelper.onActivityResult takes (the app passes null; no native dialog exists here).
package com.facebook.widget;

public class FacebookDialog {

    public interface Callback {
    }
}
