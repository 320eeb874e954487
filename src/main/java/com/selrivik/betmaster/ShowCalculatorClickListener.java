package com.selrivik.betmaster;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

class ShowCalculatorClickListener implements View.OnClickListener {
    final BetCalculatorActivity activity;
    ShowCalculatorClickListener(BetCalculatorActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        //This function creates and shows a full-screen dialog with the shop layout
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);

        // Create the new view to show with required elements
        LayoutInflater inflater = activity.getLayoutInflater();
        // The null parent means the root's XML layout params are not applied. The view is stored
        // before LoadProfileViewTask and loadShopItems run, so anything reading activity.shopView
        // gets this one.
        activity.shopView = inflater.inflate(R.layout.fragment_left_7, null);

        // Also populate data retrieved from user's profile
        activity.dataLoader = (LoadProfileViewTask)new LoadProfileViewTask(
                activity, activity.shopView)
                .execute();
        // Load the shop items
        activity.loadShopItems();

        // Set the view for the builder
        builder.setView(activity.shopView);

        // Get the AlertDialog from create()
        AlertDialog dialog = builder.create();

        // Copies the window's current attributes so that only width and height change.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Full-screen size is applied after show(), on the shown window.
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }
}
