/*
 * Builds and drives the shop screen. onCreateView inflates the layout and starts a profile load.
 * Each onResume either restarts from the splash screen when InitialData has no sport names, or
 * rebuilds the product list, reports the screen to analytics and reloads the profile. The list
 * holds three fixed reward rows (video, interstitial, invite), followed by ProfileActivity's
 * in-app products in ascending order of the number that starts each description. The package's
 * listeners and AsyncTasks reach back into the package-private fields, and shareShop builds the
 * chooser used by the invite row.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tracking.analytics.Analytics;
import com.chartboost.sdk.Chartboost;
import com.selrivik.betmaster.AnalyticsTrackerType;
import com.selrivik.betmaster.InitialData;
import com.selrivik.betmaster.R;
import com.selrivik.betmaster.SplashScreenActivity;
import com.selrivik.betmaster.profileActivity.ProfileActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShopFragment extends Fragment {

    /**
     * Set in onCreateView; loadProducts looks up the list container inside it.
     */
    View rootView;
    /**
     * Prefix for log tags written here and by the package's tasks.
     */
    String logTag = "ShopFragment";
    /**
     * Filled by ProfileLoadTask from user_id; until the first ok reply it is null, and the string
     * concatenation in shareShop then inserts the text "null".
     */
    String userId;
    /**
     * The private "PersonalData" preferences, assigned in onCreateView; AdvertisementTask reads
     * the gaid entry from them.
     */
    SharedPreferences preferences;
    /**
     * The most recently started profile load, replaced on every onResume.
     */
    ProfileLoadTask profileTask;

    /**
     * Created and shown by the AdvertisementTask constructor and dismissed when its result arrives.
     * It stays null until an ad row is first tapped.
     */
    ProgressDialog progressDialog = null;

    /**
     * The most recent ad check, set by RewardedVideoClickListener or InterstitialClickListener.
     */
    AdvertisementTask adTask;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public ShopFragment() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_left_7, container, false);
        profileTask = (ProfileLoadTask) new ProfileLoadTask(this).execute();
        // Assigned after the profile task starts; that task does not read preferences, while
        // AdvertisementTask only runs later, after a row tap.
        preferences = getActivity().getSharedPreferences("PersonalData", Context.MODE_PRIVATE);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Logged on every pause, which means each time the store screen leaves the foreground.
        Analytics.logEvent("USER IS WATCHING THE STORE");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Without sport names in InitialData the shop is not built; the splash screen is started
        // and every activity sharing this task affinity is finished.
        if (((InitialData) getActivity().getApplication()).getSportNames() == null) {
            Intent splashIntent = new Intent(getActivity(), SplashScreenActivity.class);
            splashIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(splashIntent);
            getActivity().finishAffinity();
        } else {

            // Called on every resume, so the rows are rebuilt each time the screen returns.
            loadProducts();

            // Get tracker.
            com.google.android.gms.analytics.Tracker t = ((InitialData) getActivity().getApplication()).getTracker(
                    AnalyticsTrackerType.APP_TRACKER);
            t.setScreenName("Tienda");
            t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
            Analytics.logEvent("on_store_section");

            // On first display this load runs in addition to the one from onCreateView, and
            // whichever finishes last sets userId and the counter.
            profileTask = (ProfileLoadTask) new ProfileLoadTask(this).execute();
        }

    }


    private void loadProducts() {
        LinearLayout container = (LinearLayout) rootView.findViewById(R.id.shop_product_list_rl);
        // Clears the rows added by the previous resume, so they are not duplicated.
        container.removeAllViews();

        // Caching starts before the row exists, so RewardedVideoClickListener's hasRewardedVideo
        // check can already pass on the first tap.
        Chartboost.cacheRewardedVideo("Achievements");
        View videoButton = getActivity().getLayoutInflater().inflate(R.layout.shop_item_row, null);
        ((TextView)videoButton.findViewById(R.id.item_name_text)).setText("x10 Bananas");
        ((RelativeLayout)videoButton.findViewById(R.id.price_container_rl)).setBackgroundResource(R.drawable.boton_play_video);
        videoButton.setOnClickListener(new RewardedVideoClickListener(this));
        container.addView(videoButton);


        // Caches an interstitial for the same location, for InterstitialClickListener's
        // hasInterstitial check.
        Chartboost.cacheInterstitial("Achievements");
        View interstitialButton = getActivity().getLayoutInflater().inflate(R.layout.shop_item_row, null);
        ((TextView)interstitialButton.findViewById(R.id.item_name_text)).setText("x200 Bananas");
        ((RelativeLayout)interstitialButton.findViewById(R.id.price_container_rl)).setBackgroundResource(R.drawable.button_shop_install);
        interstitialButton.setOnClickListener(new InterstitialClickListener(this));
        container.addView(interstitialButton);

        // The invite row has no ad check; its listener goes straight to the sharing dialog.
        View inviteButton = getActivity().getLayoutInflater().inflate(R.layout.shop_item_row, null);
        ((TextView)inviteButton.findViewById(R.id.item_name_text)).setText("x500 Bananas");
        ((RelativeLayout)inviteButton.findViewById(R.id.price_container_rl)).setBackgroundResource(R.drawable.invita_y_gana);
        inviteButton.setOnClickListener(new ShopInfoClickListener(this));
        container.addView(inviteButton);


        // The host activity must be a ProfileActivity; it supplies both the product list and the
        // purchase call used by each row.
        ProfileActivity myActivity = (ProfileActivity) getActivity();

        try {
            // Each entry must have description, price and productId strings, and the description
            // must start with an integer.
            ArrayList<JSONObject> products = myActivity.queryInAppProducts();

            // Order products by amount of bananas
            ArrayList<JSONObject> productList = new ArrayList<>();
            // Insertion sort into descending banana count. For example, descriptions starting 100,
            // 50 and 500 give [100], then [100, 50] because 50 is not greater, then [500, 100,
            // 50]. An equal count is placed after the entries already equal to it.
            for (int i = 0;i<products.size();i++) {
                boolean inserted = false;
                JSONObject temp = products.get(i);
                // The first whitespace-separated word is parsed; a non-numeric one throws
                // NumberFormatException, and the catch below then skips every product row.
                int count = Integer.parseInt(temp.getString("description").split("\\s+")[0]);
                for (int j = 0;j<productList.size();j++) {
                    int tempCount = Integer.parseInt(productList.get(j).getString("description").split("\\s+")[0]);
                    if (count > tempCount) {
                        productList.add(j,temp);
                        inserted = true;
                        break;
                    }
                }
                if (! inserted) productList.add(temp);
            }

            // Add the list of coin packs
            for (int i = productList.size()-1;i>=0;i--) {
                JSONObject product = productList.get(i);
                View row = getActivity().getLayoutInflater().inflate(R.layout.shop_item_row, null);
                ((TextView)row.findViewById(R.id.item_name_text)).setText(product.getString("description"));
                ((TextView)row.findViewById(R.id.text_item_price)).setText(product.getString("price"));
                String productId = product.getString("productId");
                row.setOnClickListener(new ProductClickListener(this,myActivity,productId));
                container.addView(row);
            }

        } catch (Exception x) {
            // Any failure while building product rows is only logged; the three reward rows added
            // above stay on screen.
            Log.v("STOREEXCEPTION",x.toString());
        }

    }


    /**
     * Opens a share chooser for the invite message that carries userId. The base intent is an HTML
     * email in message/rfc822 form. Each app that accepts text/plain ACTION_SEND is added as a
     * LabeledIntent carrying text chosen for it.
     */
    public void shareShop() {
        Resources resources = getResources();

        Intent emailIntent = new Intent();
        emailIntent.setAction(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_TEXT, android.text.Html.fromHtml(getResources().getString(R.string.share_message_shop_common) + userId + " " + getResources().getString(R.string.share_message_shop_common_2)));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.share_message_title));
        // message/rfc822 restricts the chooser's base intent to email-capable apps; the other
        // targets come only from the extra intents.
        emailIntent.setType("message/rfc822");

        PackageManager pm = getActivity().getPackageManager();
        // Used only to query which activities accept plain-text sends.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");

        Intent openInChooser = Intent.createChooser(emailIntent, "Chooser");

        // Flag 0 means no extra match filtering on the query.
        List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
        List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
        for (int i = 0; i < resInfo.size(); i++) {
            // Repackage each share target in a LabeledIntent
            ResolveInfo ri = resInfo.get(i);
            String packageName = ri.activityInfo.packageName;
            // Email packages are not added to the list; the base intent is pinned to that package
            // instead, and if several match, the last one checked wins.
            if(packageName.contains("android.email")) {
                emailIntent.setPackage(packageName);
            } else if(packageName.contains("twitter") || packageName.contains("facebook") || packageName.contains("mms") || packageName.contains("android.gm")) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // Twitter and Facebook get their own message strings, mms gets the plain common
                // text, and android.gm packages get the HTML text with a subject as rfc822.
                if(packageName.contains("twitter")) {
                    intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_message_shop_twitter) + userId + " " + getResources().getString(R.string.share_message_shop_twitter_2));
                } else if(packageName.contains("facebook")) {
                    intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_message_shop_facebook) + userId);
                } else if(packageName.contains("mms")) {
                    intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_message_shop_common) + userId + " " + getResources().getString(R.string.share_message_shop_common_2));
                } else if(packageName.contains("android.gm")) {
                    intent.putExtra(Intent.EXTRA_TEXT, android.text.Html.fromHtml(getResources().getString(R.string.share_message_shop_common) + userId + " " + getResources().getString(R.string.share_message_shop_common_2)));
                    intent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.share_message_title));
                    intent.setType("message/rfc822");
                }

                // The package name becomes the label's source package, and the app's own label and
                // icon are kept for display.
                intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
            } else {
                // Any other app gets the common text as plain text, with the share subject added.
                String text = getResources().getString(R.string.share_message_shop_common) + userId + " " + getResources().getString(R.string.share_message_shop_common_2);
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.share_message_title));
                intent.putExtra(Intent.EXTRA_TEXT, text);
                intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
            }
        }

        // convert intentList to array
        LabeledIntent[] extraIntents = intentList.toArray( new LabeledIntent[ intentList.size() ]

                );

        // EXTRA_INITIAL_INTENTS places these labeled targets in the chooser alongside the apps
        // that match the base email intent.
        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        startActivity(openInChooser);
    }



}
