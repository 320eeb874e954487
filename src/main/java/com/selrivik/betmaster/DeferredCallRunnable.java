/*
 * Runnable whose run simply calls showFirstPopup on the NewCompetitionActivity given to its
 * constructor.
 */
package com.selrivik.betmaster;

class DeferredCallRunnable implements Runnable {
    DeferredCallRunnable(NewCompetitionActivity activity) {
        this.activity = activity;
    }

    final NewCompetitionActivity activity;

    @Override
    public void run() {
        activity.showFirstPopup();
    }
}
