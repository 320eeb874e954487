/*
 * Lets the user place bets on a pending challenge and buy more coins. onCreate binds the Play
 * in-app billing service through PendingPurchaseConnection. billingService is null until it is
 * assigned; queryShopItems and purchaseItem catch and log any failure this causes. Each onResume
 * checks the application's static data, resets the bet list, totals and counters, and starts a
 * ProfileFetchTask and a ChallengeDataTask with this activity. updateBet keeps at most one entry
 * per option in betList and refreshes the counters. populateShopList fills shopView with two
 * advert rows followed by the billing products, in ascending order of coins.
 */
package com.selrivik.betmaster;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.chartboost.sdk.Chartboost;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class ChallengePendingActivity extends AppCompatActivity {
	Integer challengeId;
	JSONObject challengeData;
	int betCount;
	int betCoins;
	int totalStake = 0;
	int userCoins = 0;
	/**
	 * One-element arrays let the held values change while the fields stay final; updateBet
	 * displays profitHolder[0] as the profit.
	 */
	final int [] betHolder = new int[]{0};
	final Double [] profitHolder = new Double[]{0.0};
	JSONArray pendingBets;
	ProgressDialog progressDialog = null;
	View buttonView;
	String tag = "CHALLENGEPENDINGACTIVITY";
	private ChallengeDataTask challengeDataTask;
	ProfileFetchTask profileTask;
	StoreProfileTask secondaryTask;
	SendGaidTask gaidTask;
	PlayChallengeTask playTask;
	
	IInAppBillingService billingService;
    ServiceConnection billingConnection = new PendingPurchaseConnection(this);
    Date date;
	/**
	 * Opened on each resume from the private "PersonalData" preferences.
	 */
	SharedPreferences coinsData;
	SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
	SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ");

	/**
	 * Holds objects with "option", "bet_id" and "bet_coins"; it is emptied on every resume.
	 */
	JSONArray betList = new JSONArray();
	InitialData app;

	View shopView;
	View headerView;
	View footerView;
	
	String formattedDate;
	
	final Context context = this;
	
	/**
	 * shopView must be set before this runs, because it is used outside the try block and a null
	 * view would throw. The list is rebuilt from empty on each call.
	 */
	final void populateShopList() {
    	
    	LinearLayout product_list = (LinearLayout) shopView.findViewById(R.id.shop_product_list_rl);
    	product_list.removeAllViews();
    	
    	// Pre-loads the rewarded video at the "Achievements" location; the listener of the first
    	// row handles the tap.
    	Chartboost.cacheRewardedVideo("Achievements");
    	
    	LayoutInflater inflater = getLayoutInflater();

		View item;
		
		// We add an static item for the video showing           
		item = inflater.inflate(R.layout.shop_item_row, null);

		TextView item_title = (TextView) item.findViewById(R.id.item_name_text);
        item_title.setText("x10 Bananas");
        
        RelativeLayout item_price = (RelativeLayout) item.findViewById(R.id.price_container_rl);
        item_price.setBackgroundResource(R.drawable.boton_play_video);
		
        item.setOnClickListener(new RewardedVideoClickListener(this));
		
		product_list.addView(item);
		
		// We add an static item for the interstitial showing           
		Chartboost.cacheInterstitial("Default");
		item = inflater.inflate(R.layout.shop_item_row, null);

		item_title = (TextView) item.findViewById(R.id.item_name_text);
        item_title.setText("x5 Bananas");

        item_price = (RelativeLayout) item.findViewById(R.id.price_container_rl);
        item_price.setBackgroundResource(R.drawable.button_shop_install);
		
        item.setOnClickListener(new InterstitialClickListener(this));
		
		product_list.addView(item);
	             
        try{
            // This list is empty when the billing query fails, which leaves only the two advert
            // rows.
            ArrayList<JSONObject> productJSONObjects = queryShopItems();
            
           //order the products by coins, highest first, so the list is added from the lowest
            ArrayList<JSONObject> orderedProducts = new ArrayList<JSONObject>();
            // Insertion sort on the leading number of each description, highest first. For
            // descriptions starting 500, 200 and 1500, the list becomes [500], then [500, 200],
            // then [1500, 500, 200]. An equal value is placed after its equals.
            for(int i = 0; i < productJSONObjects.size(); i++){
            	JSONObject x = productJSONObjects.get(i);
            	// A description whose first word is not a number throws NumberFormatException,
            	// caught below, so no product rows are added at all.
            	int coins = Integer.parseInt(x.getString("description").split("\\s+")[0]);
            	boolean result = false;
            	for(int j = 0; j < orderedProducts.size(); j++ ){
            		JSONObject y = orderedProducts.get(j);
            		int coins_y = Integer.parseInt(y.getString("description").split("\\s+")[0]);
            		
            		if(coins > coins_y){
            			orderedProducts.add(j, x);
            			result = true;
            			break;
            		}
            	}
            	
            	if(result == false){
            		orderedProducts.add(x);
            	}
            }
            
            // Walking backwards adds the lowest first, so the example above appears as 200, 500,
            // 1500 from the top.
            for(int i = orderedProducts.size() -1; i>=0; i--){
                JSONObject c = (JSONObject) orderedProducts.get(i);
                
                item = inflater.inflate(R.layout.shop_item_row, null);

                item_title = (TextView) item.findViewById(R.id.item_name_text);
                item_title.setText(c.getString("description"));

                TextView price = (TextView) item.findViewById(R.id.text_item_price);
                price.setText(c.getString("price"));

                final String productId = c.getString("productId");
                // Each row passes its own productId to its listener.
                item.setOnClickListener(new StringActionClickListener(this, productId));
                
                product_list.addView(item);
                
            }
        } catch (Exception e) {
        	Log.v("STOREEXCEPTION",e.toString());
        	
        }
        
	}
	
	/**
	 * Stores the bet for selectedOption. totalStake is shown as the bet count, and betId is saved as
	 * "bet_id".
	 */
	public void updateBet(int totalStake, int betId, String selectedOption, int amount, Double profit) throws JSONException {
		// Both counters take the passed total, replacing the earlier value rather than adding to
		// it.
		betCount = totalStake;
		this.totalStake = totalStake;
		JSONObject bet = new JSONObject();
		ArrayList<String> betTexts = new ArrayList<String>();
		
		// Each bet is copied as JSON text so that entries can be dropped; the array is then
		// rebuilt from the remaining texts.
		JSONArray tmpBetList = this.betList;
        if (tmpBetList != null) { 
   		   for (int i=0;i<tmpBetList.length();i++){ 
   			   betTexts.add(tmpBetList.get(i).toString());
   		   } 
   		} 
        
        for(int k = 0; k < betTexts.size(); k++){
			JSONObject existingBet = (JSONObject) this.betList.get(k);
			// Drops the earlier bet on the same option. Every call removes before it adds and
			// betList starts empty on resume, so there is at most one entry per option and at most
			// one is dropped here.
			if(existingBet.getString("option").equals(selectedOption)){
				int existingCoins = existingBet.getInt("bet_coins");
				betTexts.remove(k);
			}
		}
        
        // ArrayList.toString joins the texts as "[a, b]", which parses back into an array; an
        // empty list gives "[]" and so an empty array.
        this.betList =  new JSONArray(betTexts.toString());
        
        
		// An amount of zero only withdraws the bet on that option. For example, with a 50-coin bet
		// on option "1", calling updateBet with option "1" and amount 0 leaves no entry for "1".
		if(amount != 0){
			// Create a new JSONObject with the new data
			bet.put("option", selectedOption);
			bet.put("bet_id", betId);
			bet.put("bet_coins", amount);
			
			// Add the current bet
			this.betList.put(bet);
		}
		
		// Update the ui
		TextView tv_profit = (TextView) findViewById(R.id.number_profit);
		// Formatted with two decimals in the default locale, so 12.5 becomes "12.50".
		tv_profit.setText(String.format("%.2f", profitHolder[0]));
		
		TextView tv_bet = (TextView) findViewById(R.id.number_bet);
		tv_bet.setText(String.valueOf(betCount));
	}
	
	/**
	 * A modal notice: it cannot be cancelled with back or an outside tap, only dismissed with its
	 * single button.
	 */
	public void showAlert(String title, String message){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		// Setting Dialog Title
		alertDialogBuilder.setTitle(title);
		// Setting Dialog Message
		alertDialogBuilder.setMessage(message)
        .setCancelable(false)
        .setPositiveButton("Aceptar",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
            	dialog.dismiss();
            }
        });

		AlertDialog alertDialog = alertDialogBuilder.create();

		// Showing Alert Message
		alertDialog.show();
	}
    
    /**
     * Asks billing API version 3 for a buy intent and launches it; the outcome returns to
     * onActivityResult with request code 1001. Any failure, including a null service or a missing
     * BUY_INTENT, is only logged and no purchase starts.
     */
    public void purchaseItem(String itemId){
        PendingIntent pendingIntent;
        
        try {

			String developerPayload = "BetMasterThisCanBeACustomTokenIfNeeded";
	        Bundle buyIntentBundle = billingService.getBuyIntent(3, getPackageName(), itemId, "inapp", developerPayload);
	        pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");

	        startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), Integer.valueOf(0), Integer.valueOf(0),  Integer.valueOf(0));
    	}catch(Exception e){
    		Log.v(tag + " PURCHASEITEMEX", e.toString());
    	}
    }
	
    /**
     * Requests details for six fixed product ids and returns them as JSON objects, skipping any
     * whose description ends with "inactive". It returns an empty list on a non-zero response code
     * or on any exception.
     */
    public ArrayList<JSONObject> queryShopItems() {
        ArrayList<JSONObject> json_items = new ArrayList<JSONObject>();
        Bundle querySkus = null;
		ArrayList<String> skuList = new ArrayList<String> ();
		skuList.add("bananas_200");
		skuList.add("bananas_500");
		skuList.add("bananas_1k5");
		skuList.add("bananas_3k5");
		skuList.add("bananas_5k");
		skuList.add("bananas_10k");
		querySkus = new Bundle();
		querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
        
		try{
			
			Bundle skuDetails = billingService.getSkuDetails(3, getPackageName(), "inapp", querySkus);
	        
	        int response = skuDetails.getInt("RESPONSE_CODE");
	        // 0 is the billing API's OK response code.
	        if (response == 0) {
	            ArrayList<String> responseList
	               = skuDetails.getStringArrayList("DETAILS_LIST");
	            
	        	JSONObject json;
	        	
	            for (String thisResponse : responseList) {
	                json = new JSONObject(thisResponse);
	                
	                if(!json.getString("description").endsWith("inactive")){
	                	json_items.add(json);
	                }

	                String sku = json.getString("productId");
	                String price = json.getString("price");
	            }
	        }
	        
		}catch(Exception ex){
			Log.v(tag, "SHOPEXCEPTION: " + ex.toString());
			Log.v(tag + " SHOPEXCEPTION", Log.getStackTraceString(ex));
		}
        
        return json_items;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.challenges_pending_row);

		app = (InitialData) getApplication();
		
		
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(getResources().getText(R.string.challenge_title));
		
        Button close_button = (Button) findViewById(R.id.close_challenges_button);
        // Tapping the close button is handled by PlaceBetClickListener, which receives this
        // activity.
        close_button.setOnClickListener(new PlaceBetClickListener(this));

        // The package is set explicitly because bindService rejects implicit service intents on
        // newer Android versions.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        startService(serviceIntent);
        bindService(serviceIntent, billingConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds only once billingService has been assigned; calling unbindService for a
        // connection that was never registered throws IllegalArgumentException.
        if (billingService != null) {
            unbindService(billingConnection);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bet, menu);
        return true;
    }
    
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		onBackPressed(); 
		return true;
	}
	
    @Override
    public void onResume(){
        super.onResume();
        
		//check if all the static data has been retrieved
		app = (InitialData) getApplication();
		if (app.getSportNames() == null){
			// jump back to splash activity and wait for the retrieved data
			Intent in = new Intent(this, SplashScreenActivity.class);
			in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(in);
			finishAffinity();
		}else{
    		//Get the coins data
    		coinsData = context.getSharedPreferences("PersonalData", Context.MODE_PRIVATE);
    		
    		// The profile is fetched in parallel with the challenge data task started below.
    		profileTask = (ProfileFetchTask) new ProfileFetchTask(this).execute();
    		
        	// Get the challenge id and the bet coins
            Intent intent = getIntent();
            
            challengeId = Integer.parseInt(intent.getStringExtra("challenge_id"));
            // Both values arrive as string extras; a missing or non-numeric one throws
            // NumberFormatException.
            betCoins = Integer.parseInt(intent.getStringExtra("bet_coins"));

            // Resets the bet state, so coming back to the screen starts with no bets and with both
            // counters showing zero.
            betList = new JSONArray();
            profitHolder[0] = 0.0;
            totalStake = 0;
            TextView tv_profit = (TextView) findViewById(R.id.number_bet);
    		tv_profit.setText("0");
    		tv_profit = (TextView) findViewById(R.id.number_profit);
    		tv_profit.setText("0");
    		
    		// Load the challenge data
    		challengeDataTask = (ChallengeDataTask) new ChallengeDataTask(this).execute();		
        }
    }
    
}
