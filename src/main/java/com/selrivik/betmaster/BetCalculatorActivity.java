/*
 * Runs the bet calculator and the banana shop. refreshBets walks the shared InitialData
 * selections, grouped by event, then bet, then option, and builds one row per selected option. It
 * also keeps four parallel lists (amount views, profit views, odds, option ids), which
 * recalculateTotals later uses to refresh stakes and profits. The shop binds to the Google Play
 * in-app billing service in onCreate, queries six fixed product ids, sorts them by the number at
 * the start of their description, and launches purchases whose results return through
 * onActivityResult. Chartboost, Facebook session and Google Analytics calls are tied into the
 * activity lifecycle.
 */
package com.selrivik.betmaster;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.facebook.Session;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BetCalculatorActivity extends AppCompatActivity {

	/**
	 * These four lists are filled together in refreshBets and share one index, so entry i of each
	 * refers to the same selected option; DeleteBetClickListener receives that index too.
	 */
	ArrayList<View> betAmountViews = new ArrayList<View>();
	ArrayList<View> betProfitViews = new ArrayList<View>();
	ArrayList<Double> betOdds = new ArrayList<Double>();
	ArrayList<Integer> betOptionIds = new ArrayList<Integer>();
	SendBetsTask sendBetsTask;
	String logTag = "BetCalculatorActivity";
	InitialData initialData;

	View shopView;

	/**
	 * Sum of the selected values of all options shown, rebuilt from zero by refreshBets and by
	 * recalculateTotals.
	 */
	int totalStake;
	int betCoins;
	/**
	 * Not assigned anywhere in this class; launchPurchase and queryProducts call it directly, and
	 * onDestroy unbinds only when it is non-null.
	 */
	com.android.vending.billing.IInAppBillingService billingApi;
	ServiceConnection billingConnection = new ConsumePendingServiceConnection(this);

	SharedPreferences preferences;

	final Context context = this;

	ProgressDialog progressDialog = null;

	private ChartboostDelegate chartboostDelegate = new ChartboostLogDelegate( this );

	ComponentName serviceComponent;

	LoadProfileViewTask dataLoader;
	LoadProfileCoinsTask coinsTask;

	AdvertisementTask advertisementTask; 

	private void setupHeader() {
		LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflator.inflate(R.layout.header_2, null);
		TextView titleTextView = (TextView) v.findViewById(R.id.textTitleHeader); 
		titleTextView.setText(R.string.title_activity_bet_calculator);

		LinearLayout layoutBananaShopButton = (LinearLayout)v.findViewById(R.id.header_stats_button_background);
		layoutBananaShopButton.setBackground( this.getResources().getDrawable(R.drawable.a05c) );

		ImageButton bananaShop = (ImageButton) v.findViewById(R.id.header_banana_shop_button);


		bananaShop.setOnClickListener( new ShowCalculatorClickListener(this) );

		// Assign the view to the actionbar
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true); 
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		getSupportActionBar().setBackgroundDrawable( new ColorDrawable( getResources().getColor(android.R.color.transparent)));					
		getSupportActionBar().setCustomView(v); 
	}


	/**
	 * Rebuilds the shop list inside shopView, which must already be set. It first adds a
	 * rewarded-video row and an interstitial row, each after asking Chartboost to cache its ad,
	 * then the billing products from queryProducts in ascending bundle size. If the sort or the
	 * row building throws, the exception is only logged and the two ad rows stay.
	 */
	final void loadShopItems () {

		LinearLayout shopProductListRl = (LinearLayout) shopView.findViewById(R.id.shop_product_list_rl);
		shopProductListRl.removeAllViews();
		
		Chartboost.cacheRewardedVideo("Achievements");		
		View productRowVideo = getLayoutInflater().inflate(R.layout.shop_item_row, null);

		TextView productName2Label;
		productName2Label = (TextView) productRowVideo.findViewById(R.id.item_name_text);
		productName2Label.setText( "x10 Bananas" );

		RelativeLayout priceLayout2 = (RelativeLayout) productRowVideo.findViewById(R.id.price_container_rl);
		priceLayout2.setBackgroundResource(R.drawable.boton_play_video);	

		OnClickListener videoClick = new RewardedVideoClickListener2(this);

		productRowVideo.setOnClickListener(videoClick);
		
		shopProductListRl.addView(productRowVideo);

		Chartboost.cacheInterstitial("Default");		
		View productRowinterstitial = getLayoutInflater().inflate(R.layout.shop_item_row, null);

		TextView productName3Label;
		productName3Label = (TextView) productRowinterstitial.findViewById(R.id.item_name_text);
		productName3Label.setText( "x200 Bananas" );

		RelativeLayout priceLayout3 = (RelativeLayout) productRowinterstitial.findViewById(R.id.price_container_rl);
		priceLayout3.setBackgroundResource(R.drawable.button_shop_install);	

		OnClickListener inClick = new InterstitialClickListener2(this);

		productRowinterstitial.setOnClickListener(inClick);
		
		shopProductListRl.addView(productRowinterstitial);
		
		try {

			ArrayList<JSONObject> shopList = this.queryProducts();

			ArrayList<JSONObject> sortedShopList = new ArrayList<JSONObject>();

			// insertion sort shop items
			for ( int i = 0; i < shopList.size(); i ++ ) {

				JSONObject currentItem = shopList.get(i);
				// The sort key is the integer before the first whitespace of the description, so
				// "500 Bananas" gives 500. A description that does not start with digits throws
				// NumberFormatException and drops the whole product list.
				int value = Integer.parseInt( currentItem.getString("description").split("\\s+")[0] );

				boolean done = false;
				int k = 0;
				while ( done == false && k < sortedShopList.size() ) {
					// Items are kept in descending order: a new item goes before the first item
					// with a smaller key. With 500 and 200 already present, 1500 lands at index 0
					// and 300 at index 1; an equal key goes after the existing ones.
					if ( value > Integer.parseInt(sortedShopList.get(k).getString("description").split("\\s+")[0] ) ) {
						sortedShopList.add(k, currentItem);
						// Without this flag the loop would keep walking the shifted list and
						// insert the same item again.
						done = true;							
					}
					k++;
				}
				if ( !done ) {
					//if it is still not added is because it has to be the last one
					sortedShopList.add( currentItem );
				}
			}

			// iterate from the smallest bundle
			for ( int i = sortedShopList.size() - 1; i >= 0; i -- ) {

				// Walking the descending list backwards shows bundles from smallest to largest,
				// e.g. 200, 500, 1500.
				JSONObject purchase = sortedShopList.get(i);

				// Create row view
				View productRow = getLayoutInflater().inflate(R.layout.shop_item_row, null);

				TextView productNameLabel;
				productNameLabel = (TextView) productRow.findViewById(R.id.item_name_text);
				productNameLabel.setText( purchase.getString("description") );

				TextView priceLabel;
				priceLabel = (TextView) productRow.findViewById(R.id.text_item_price);
				priceLabel.setText( purchase.getString("price") );

				String productId = purchase.getString("productId");

				OnClickListener instanceClickListener = new OptionClickListener(this, productId );

				productRow.setOnClickListener(instanceClickListener);

				// add purchase row to purchase list
				shopProductListRl.addView(productRow);
			}

		} catch ( Exception e ) {

			Log.v("STOREEXCEPTION", e.toString() );

		}

	}


	/**
	 * Asks the billing service (API version 3, type "inapp") for a buy intent for one product and
	 * starts it with request code 1001, which onActivityResult matches. Any exception, such as a
	 * failed remote call or a bundle without BUY_INTENT, is only logged, so a failed start gives
	 * the user no message.
	 */
	public void launchPurchase ( String productId ) {		

		try {			

			Bundle buyIntentBundle = billingApi.getBuyIntent ( 3, getPackageName(), productId, "inapp", "BetMasterThisCanBeACustomTokenIfNeeded");

			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");

			startIntentSenderForResult(
					pendingIntent.getIntentSender(),
					1001, 
					new Intent(),
					Integer.valueOf(0),
					Integer.valueOf(0),
					Integer.valueOf(0)
					);

		} catch ( Exception e ) {

			Log.v("PURCHASEITEMEX", e.toString() );

		}
	}


	/**
	 * Rebuilds the whole calculator list from InitialData. It clears the container, the four
	 * parallel lists and totalStake, then runs three nested loops over events, the bets of each
	 * event and the options of each bet. SparseArray returns keys in ascending order, so rows
	 * appear sorted by id. It ends with recalculateTotals, which rewrites the amounts and profits
	 * set here.
	 */
	public void refreshBets() {

		initialData = (InitialData)this.getApplication();

		// Without loaded sport names the shared data cannot be used, so the user restarts from the
		// splash screen.
		if ( initialData.getSportNames() == null ) {
			Intent intent = new Intent(this, SplashScreenActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finishAffinity();

		} else {

			LinearLayout betListRl = (LinearLayout) findViewById(R.id.calculator_bet_list_rl);
			betListRl.removeAllViews();
			betAmountViews.clear();
			betProfitViews.clear();
			betOdds.clear();
			betOptionIds.clear();
			totalStake = 0;

			if ( initialData.getSelectionCount() > 0 ) {

				try {

					ImageView alertImage = new ImageView(this);
					alertImage.setVisibility(View.INVISIBLE);

					TextView refGoalView = new TextView(this);
					refGoalView.setVisibility(View.INVISIBLE);

					Log.v("BETCALCULATOR", "Pending bets:" + Integer.toString( initialData.getSelectionCount() ) );

					// i walks events, while iterator counts every option row across all events and
					// is the shared index into the four parallel lists; e.g. the third option
					// shown overall gets index 2.
					int i = 0;
					int iterator = 0;

					int profit = 0;

					LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

					SparseArray<Integer> eventIdArray = initialData.countBetsByEvent();

					while ( i < eventIdArray.size() ) {

						// Create row view
						View betRow = inflator.inflate(R.layout.calculator_bet_row, null);

						int currentEventId = eventIdArray.keyAt(i);

						BetEventInfo currentEvent = initialData.getEvent( currentEventId );

						Log.v("BETCALC MEVENT", Integer.toString( currentEvent.categoryId ) );

						TextView leagueNameText = (TextView) betRow.findViewById(R.id.calculator_bet_row_region_label);
						leagueNameText.setText(  initialData.getLeagueName( currentEvent.categoryId )  );

						TextView sportNameText = (TextView) betRow.findViewById(R.id.bet_category_label);
						sportNameText.setText(  initialData.getSportNameByLeague( currentEvent.categoryId ) );

						TextView eventNameLabel = (TextView) betRow.findViewById(R.id.bet_event_name);
						eventNameLabel.setText( currentEvent.name );

						TextView dateLabel = (TextView) betRow.findViewById(R.id.bet_date_label);
						dateLabel.setText( AppUtilities.formatDateTime( currentEvent.date ) );

						SparseArray<Integer> ids = initialData.getBetCountsForEvent( currentEventId );

						int betIndex = 0;
						while ( betIndex < ids.size() ) {

							int dbetId = ids.keyAt(betIndex);

							BetOptionGroup dbet = initialData.getBet(dbetId);
							Log.v("BETCALC", "BET " + dbet.name);						

							// Every bet of this event adds its header row and then its option rows
							// to the same container inside betRow.
							LinearLayout outcomeListRl = (LinearLayout) betRow.findViewById(R.id.betoption_ll);

							View leagueRow = inflator.inflate(R.layout.calculator_bet_header_row, null);
							TextView nameText = (TextView) leagueRow.findViewById(R.id.bet_name);
							nameText.setText( dbet.name );						
							outcomeListRl.addView(leagueRow);								

							SparseArray<Integer> optionIds = initialData.getOptionCountsForBet( dbetId );	

							int optionIndex = 0;
							while ( optionIndex < optionIds.size() ) {

								int optId = optionIds.keyAt(optionIndex);

								final BetOutcome outcome = initialData.getOption(optId);

								View odetailsRowView = inflator.inflate(R.layout.calculator_bet_option_row, null);

								TextView betOptionOddLabel;
								betOptionOddLabel = (TextView) odetailsRowView.findViewById(R.id.bet_option_odd);
								betOptionOddLabel.setText( Double.toString( outcome.odds ) );

								int option_value = initialData.getSelectedValueAt( optId );						
								totalStake = totalStake + option_value;

								// Profit here is the truncated payout minus the stake: a stake of
								// 5 at odds 1.5 gives (int) 7.5 = 7, and 7 - 5 = 2.
								int int_bet_won_coins = (int) ( option_value * outcome.odds ) - option_value;
								Log.v("int_bet_won_coins", String.valueOf(int_bet_won_coins));


								profit = profit + int_bet_won_coins;
								Log.v("your_bet_pot_profit", String.valueOf(profit));

								TextView betPotProfitLabel;
								betPotProfitLabel = (TextView) odetailsRowView.findViewById(R.id.bet_pot_profit);								
								betPotProfitLabel.setText( Integer.toString( int_bet_won_coins) );

								betProfitViews.add(betPotProfitLabel);

								TextView betOptionNameLabel;
								betOptionNameLabel = (TextView) odetailsRowView.findViewById(R.id.bet_option_name);
								betOptionNameLabel.setText( outcome.name );	

								TextView betAmount;
								betAmount = (TextView) odetailsRowView.findViewById(R.id.bet_banana_quantity_input);
								betAmountViews.add(betAmount);

								betOdds.add(outcome.odds);
								betOptionIds.add(optId);

								betAmount.setText( Integer.toString( option_value ) );	

								// The amount label's listener receives the option id, not the list
								// index.
								OnClickListener dialogClickEvent = new CalculatorDialogClickListener( this,  optId  );															

								betAmount.setOnClickListener(dialogClickEvent);

								TextView betOptionValueLabel;
								betOptionValueLabel = (TextView) odetailsRowView.findViewById(R.id.bet_pot_profit);
								betOptionValueLabel.setText( Integer.toString( int_bet_won_coins ) );

								Log.v("int_bet_won_coins2", String.valueOf(int_bet_won_coins));

								final ImageButton card_button_delete = (ImageButton) odetailsRowView.findViewById(R.id.delete_bet);

								// When user click in the small X it is removed from the bet calculator
								card_button_delete.setOnClickListener ( new DeleteBetClickListener( this, iterator, optId) );

								// Incremented only after the delete listener has captured it, so
								// each row keeps its own position.
								iterator++;

								outcomeListRl.addView(odetailsRowView);	
								optionIndex++;
							}
							betIndex++;

						}

						betListRl.addView(betRow);

						i++;
					}			 			

					TextView betTotalValue;
					betTotalValue = (TextView) findViewById(R.id.bet_total_ammount);
					betTotalValue.setText( Integer.toString( totalStake ) );

					TextView betTotalProfit;
					betTotalProfit = (TextView) findViewById(R.id.bet_total_profit);
					betTotalProfit.setText( Integer.toString( profit ) );
					Log.v("your_bet_pot_profit2", String.valueOf(profit));

					TextView placeBetButton = (TextView) findViewById(R.id.place_bet_text);
					placeBetButton.setTextColor(Color.parseColor("#000000"));

					RelativeLayout placeBetContainer = (RelativeLayout) findViewById(R.id.place_bet_container_ll);

					// The coin loader starts here only when there are selections; onResume starts
					// another one after this method returns.
					coinsTask = new LoadProfileCoinsTask(this);
					coinsTask.execute();

					// Placing bets gets a real listener only on this branch; the empty branch uses
					// NoOpClickListener and a different text colour.
					OnClickListener placeBetBehaviour = new CloseBetClickListener (this, placeBetContainer);				
					placeBetContainer.setOnClickListener(placeBetBehaviour);

				} catch ( Exception e) {
					e.printStackTrace();
				}

			} else {

				try {	

					LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);					

					View noBetRow = inflator.inflate(R.layout.no_bet, null);

					betListRl.addView(noBetRow);

					TextView placeBetButton = (TextView) findViewById(R.id.place_bet_text);
					placeBetButton.setTextColor(Color.parseColor("#6b452f"));

					RelativeLayout placeBetContainer = (RelativeLayout) findViewById(R.id.place_bet_container_ll);				

					OnClickListener placeBetBehaviour = new NoOpClickListener(this);				
					placeBetContainer.setOnClickListener(placeBetBehaviour);

				} catch ( Exception e) {					
					e.printStackTrace();
				}
			}
			this.recalculateTotals();
		}
	}

	/**
	 * Reads each shown option's current value from InitialData through betOptionIds and rewrites
	 * its amount and profit labels plus the two totals. Profit per option is value × odds − value,
	 * rounded to two decimals and then rounded up: value 5 at odds 1.5 gives 2.5, then 250, back
	 * to 2.5, so 3, where refreshBets alone would show 2. Any exception is printed and leaves the
	 * labels updated only up to that point.
	 */
	public void recalculateTotals() {
		try {

			totalStake = 0;

			int profit = 0;

			for ( int i = 0; i < betAmountViews.size(); i++ ) {
					((TextView) betAmountViews.get(i)).setText( Integer.toString( initialData.getSelectedValueAt( betOptionIds.get(i) ) ) );
					totalStake = totalStake + initialData.getSelectedValueAt( betOptionIds.get(i) );					
					int int_bet_won_coins = (int) Math.ceil( Math.round( ( ( initialData.getSelectedValueAt( betOptionIds.get(i) ) * betOdds.get(i) ) - initialData.getSelectedValueAt( betOptionIds.get(i) ) ) * 100 ) / 100.0 );					
					profit = profit + int_bet_won_coins;
					((TextView) betProfitViews.get(i)).setText( Integer.toString( int_bet_won_coins ) );
			}

			TextView betTotalValue;
			betTotalValue = (TextView) findViewById(R.id.bet_total_ammount);
			betTotalValue.setText( Integer.toString( totalStake ) );

			TextView betTotalProfit;
			betTotalProfit = (TextView) findViewById(R.id.bet_total_profit);
			betTotalProfit.setText( Integer.toString( profit ) );

		} catch ( Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a three-button rating dialog whose listeners receive this activity. show() has to come
	 * before getButton, because the buttons do not exist until the dialog is shown. The positive
	 * button's parent is then set to vertical so the buttons stack at full width; if that parent
	 * is not a LinearLayout, the cast throws and the default layout stays.
	 */
	public void showRateDialog() { 

		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		builder1.setTitle( getResources().getText(R.string.ratebetmaster_title) );			
		builder1.setMessage( getResources().getText(R.string.ratebetmaster_message) ); 			
		builder1.setPositiveButton( getResources().getText(R.string.ratebetmaster_never) , new RateDisableOpenProfileListener(this));
		builder1.setNeutralButton( getResources().getText(R.string.ratebetmaster_now), new RateNowClickListener(this));


		builder1.setNegativeButton( getResources().getText(R.string.ratebetmaster_later) ,new FinishActivityClickListener (this) );
		AlertDialog ratingAlert = builder1.create();		
		ratingAlert.show();

		try {
			Button btnPositive = ratingAlert.getButton(AlertDialog.BUTTON_POSITIVE);
			Button btnNegative = ratingAlert.getButton(AlertDialog.BUTTON_NEGATIVE);
			Button btnNeutral = ratingAlert.getButton(AlertDialog.BUTTON_NEUTRAL);

			LinearLayout layout2 = (LinearLayout) btnPositive.getParent();
			layout2.setOrientation(LinearLayout.VERTICAL);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

			btnPositive.setLayoutParams(layoutParams);
			btnNegative.setLayoutParams(layoutParams);
			btnNeutral.setLayoutParams(layoutParams);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Asks the billing service for details of six fixed product ids and returns the parsed JSON of
	 * each one whose description does not end in "inactive". A non-zero response code or any
	 * exception gives an empty or partial list, and exceptions are only logged.
	 */
	public ArrayList<JSONObject> queryProducts() {
		
		ArrayList<JSONObject> shopList = new ArrayList<JSONObject>();
		ArrayList<String> skuList = new ArrayList<String> ();

		skuList.add("bananas_200");
		skuList.add("bananas_500");
		skuList.add("bananas_1k5");
		skuList.add("bananas_3k5");
		skuList.add("bananas_5k");
		skuList.add("bananas_10k");

		Bundle query = new Bundle();
		query.putStringArrayList("ITEM_ID_LIST", skuList);
		
		try {
			
			Bundle skuDetails = billingApi.getSkuDetails(3, getPackageName(), "inapp", query);
			int response = skuDetails.getInt("RESPONSE_CODE");
			
			// 0 is the billing API's success code; only then is DETAILS_LIST read.
			if (response == 0) {
				ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
				
				for (String thisResponse : responseList) {                  
					JSONObject object = new JSONObject(thisResponse);
					
					if ( !object.getString("description").endsWith("inactive") ) {
						shopList.add(object);
					}
					
					String pId = object.getString("productId");
					String price = object.getString("price");

				}
				
			}

		} catch (Exception e) {

			Log.v("SHOPEXCEPTION", e.toString() );
			Log.v("SHOPEXCEPTION", Log.getStackTraceString(e) );
		}

		return shopList;
		
	} // end method queryProducts

	/**
	 * Request code 1001 belongs to launchPurchase. On RESULT_OK the purchase data JSON supplies
	 * the product id and purchase token, which go to ConsumePurchaseTask; any other result is
	 * ignored. Every other request code goes to the superclass and then to the Facebook session,
	 * which assumes getActiveSession returns a session.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		

		if (requestCode == 1001) { 

			int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

			if (resultCode == RESULT_OK) {

				try {
					JSONObject jo = new JSONObject(purchaseData);
					String sku = jo.getString("productId");
					String purchaseToken = jo.getString("purchaseToken");

					ConsumePurchaseTask consume = (ConsumePurchaseTask) new ConsumePurchaseTask( this, sku, purchaseToken ).execute();

				}

				catch (JSONException e) {
					AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
					builder1.setTitle( "Ups.!" );			
					builder1.setMessage( "Error al realizar la compra!" ); 
					builder1.show();
				}
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
			Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
		}

	} 


	/**
	 * Binds to the Play billing service through an intent restricted to its package, starts
	 * Chartboost with its id and signature, and installs the header. onDestroy unbinds only if
	 * billingApi was set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_bet_calculator);

		Intent serviceIntent1 = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent1.setPackage("com.android.vending");
		// startService is called on the same intent before binding, and its returned component is
		// kept in serviceComponent.
		serviceComponent = startService(serviceIntent1);		
		bindService(serviceIntent1, billingConnection, Context.BIND_AUTO_CREATE);

		// START CHARTBOOST

		// Configure your Chartboost App ID and App Signature here
		String appId = "YOUR_CHARTBOOST_APP_ID";
		String appSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
		Chartboost.startWithAppId(this, appId, appSignature);

		// Pass in a delegate in order to receive callbacks from Chartboost
		Chartboost.setDelegate(chartboostDelegate);

		// Notify the beginning of the user session. Must not be dependent on user actions or any prior network requests.
		Chartboost.onCreate(this);

		// END CHARTBOOST

		this.setupHeader();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_bet, menu);
		return true;
	}	


	@Override
	public void onDestroy() {
		super.onDestroy();

		Chartboost.onDestroy(this);

		// Unbind from in-app billing service when destroyed.

		if (billingApi != null) {
			unbindService(billingConnection);

		}		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		onBackPressed();
		return true;
	}	


	/**
	 * Each return to the screen rebuilds the list through refreshBets, reloads the coin count and
	 * reopens the "PersonalData" preferences before resuming Chartboost.
	 */
	@Override
	public void onResume() {
		super.onResume();

		this.refreshBets();

		coinsTask = new LoadProfileCoinsTask(this);
		coinsTask.execute();

		// Config Persistent Data
		preferences = getSharedPreferences( "PersonalData", Context.MODE_PRIVATE );						

		// START CHARTBOOST
		Chartboost.onResume(this);		
		// END CHARTBOOST

	}	


	@Override
	public void onStart() {
		super.onStart();
		Chartboost.onStart(this);		
		com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).reportActivityStart(this);


	}

}
