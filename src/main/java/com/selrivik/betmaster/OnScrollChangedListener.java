/*
 * Callback that receives the ScrollViewExt that scrolled together with its new and old positions.
 */
package com.selrivik.betmaster;

public interface OnScrollChangedListener {
    void onScrollChanged(ScrollViewExt source, int l, int t, int oldl, int oldt);
}
