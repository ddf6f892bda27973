/*
 * Offers two paid rest options that refill the player's energy and stamina, and shows a banner ad
 * unless the game is ad-free. Each button reads the current values and cash from the game
 * preferences, builds a UserData with the new values and hands it to GoToServer as an update
 * request, while a TimerThread guards the wait; both post to restHandler. The click stores its
 * success text in messageString, and the handler shows it once the server reports the update, or
 * closes the screen on no connection or timeout. The activity is also the Mobclix listener that
 * hides or shows the ad bubble.
 */
package com.talvezo.tennismasters;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;
import com.mobclix.android.sdk.MobclixFullScreenAdView;
import com.mobclix.android.sdk.MobclixFullScreenAdViewListener;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;
import com.talvezo.tennismasters.data.UserData;
import com.talvezo.tennismasters.util.AppConsts;
import com.talvezo.tennismasters.util.MyButtonOnClickListener;
import com.talvezo.tennismasters.util.Utility;

public class RestActivity extends FragmentActivity implements MobclixAdViewListener, MobclixFullScreenAdViewListener { 

	boolean  isMobClixClicked = false;
	View backButton = null;
	Button restBtn100 = null;
	Button restBtn50 = null;
	/**
	 * Success text chosen by the button that started the request; restHandler shows it on
	 * HANDLER_PLAYER_UPDATED, so it must be set before that message arrives.
	 */
	String messageString = "";
	SharedPreferences myPrefs;
	SharedPreferences.Editor prefsEditor;
	/**
	 * The progress dialog, server thread and timer are created by a button click and later used by
	 * restHandler, which expects them to exist when its messages arrive.
	 */
	ProgressDialog pDialog;
	GoToServer serverThread;
	TimerThread responseTimer;
	UserData player;
	MobclixMMABannerXLAdView adview_banner;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rc = false;
		switch (keyCode){
			// Back closes this screen and consumes the key; every other key keeps the default
			// handling.
			case KeyEvent.KEYCODE_BACK:{
				finish();
				rc = true;
				break;
			}
			default :{
				rc = super.onKeyDown(keyCode, event);
				break;
			}
		}
		return rc;
	}	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Setup failures are caught here and shown as a toast; the click listeners below run
		// later, outside this try.
		try {
			super.onCreate(savedInstanceState);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
	
			// Window features must be requested before setContentView, so this order has to stay.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
	    	setContentView(R.layout.rest);
	    	
	    	myPrefs = getSharedPreferences(AppConsts.SP_GAME_DATA, MODE_PRIVATE);
			prefsEditor = myPrefs.edit();
			
			FlurryAgent.onPageView();			

			adview_banner = (MobclixMMABannerXLAdView)findViewById(R.id.advertising_banner_view);		
			// In ad-free mode no ad is requested, and the ad frame is made invisible but still
			// takes its space in the layout.
			if(!AppConsts.ref_isAdfree){			
				adview_banner.addMobclixAdViewListener(this);
				if(AppConsts.ENABLE_LOG)
					Log.d("TennisMasters_Debug", "MobClix:::: onCreate Calling getAdd...");
				adview_banner.getAd();
			}else{
				findViewById(R.id.adFrame).setVisibility(View.INVISIBLE);
			}
		
			ApplicationController appControl = (ApplicationController) getApplication();
			// Puts this screen's energy and stamina views on the shared ApplicationController,
			// replacing whatever views an earlier screen stored there.
			appControl.energyTextView = (TextView)findViewById(R.id.energyText);
			appControl.energyTimerView = (TextView)findViewById(R.id.energyTimer);
			appControl.staminaTextView = (TextView)findViewById(R.id.staminaText);
			appControl.staminaTimerView = (TextView)findViewById(R.id.staminaTimer);
			
			
			backButton = (Button)findViewById(R.id.backButton);
	    	Utility.setBackFunction(this, backButton, false);
	    	
	    	if(AppConsts.ref_isAdfree){
	    		findViewById(R.id.adFrame).setVisibility(View.INVISIBLE);
	    	}

		    restBtn100 = (Button) findViewById(R.id.restButton1);
		    restBtn100.setOnClickListener(new MyButtonOnClickListener(this){
				@Override
				public void onClick(View v) {
					super.onClick(v);
					// The preferences hold these numbers as strings, and each must parse as an
					// int; a missing key yields "", which Integer.parseInt rejects with
					// NumberFormatException.
					int energy = Integer.parseInt(myPrefs.getString(AppConsts.SP_ENERGY, ""));;
					int totalEnergy = Integer.parseInt(myPrefs.getString(AppConsts.SP_TOTAL_ENERGY, ""));;
					int stamina = Integer.parseInt(myPrefs.getString(AppConsts.SP_STAMINA, ""));;
					int totalStamina = Integer.parseInt(myPrefs.getString(AppConsts.SP_TOTAL_STAMINA, ""));;
					int cash = Integer.parseInt(myPrefs.getString(AppConsts.SP_CASH, ""));;
					if(cash >= AppConsts.REST_CASH_100){
						// Full means at or above the total, so values past the total also count;
						// e.g. energy 20 of 20 with stamina 15 of 20 still lets the rest go ahead
						// and raises both to their totals.
						if(energy >= totalEnergy && stamina >= totalStamina){
							Toast.makeText(getApplicationContext(), "You already have 100% energy and stamina", Toast.LENGTH_SHORT).show();
						} else {
							pDialog = ProgressDialog.show(RestActivity.this, AppConsts.GAME_TITLE, "Ahh! Resting ...", true);
							energy = totalEnergy;
							stamina = totalStamina;
							cash -= AppConsts.REST_CASH_100;
							player = new UserData();
							Utility.resetUserExtraInformation(RestActivity.this);
							// The player is filled from the preferences first and the three new
							// values are set after, so the copy cannot overwrite them.
							Utility.sharedPreferencesToUser(RestActivity.this, player);
							player.setEnergy(energy);
							player.setStamina(stamina);
							player.setCash(cash);
							// The response timer posts to the same restHandler; the handler stops
							// the timer on a server reply and interrupts this server thread on
							// timeout.
							serverThread = new GoToServer(RestActivity.this, restHandler, player);
							serverThread.setRequestType(AppConsts.REQUEST_TYPE_UPDATE_PLAYER);
							responseTimer = new TimerThread("Response Timer", restHandler, AppConsts.TIMER_SECS_SERVER);
							responseTimer.addCycle();
							responseTimer.start();
							// Setting the message after the request is built is enough: the
							// handler runs on this same main thread, so it cannot handle a reply
							// until this click returns.
							messageString = "Your energy and stamina are 100% full now.";
						}
					} else {
						Toast.makeText(getApplicationContext(), AppConsts.NOT_ENOUGH_MESSAGE + "Cash", Toast.LENGTH_SHORT).show();
					}
				}
		    });
		    
		    restBtn50 = (Button) findViewById(R.id.restButton2);
		    restBtn50.setOnClickListener(new MyButtonOnClickListener(this){
				@Override
				public void onClick(View v) {
					super.onClick(v);
					int energy = Integer.parseInt(myPrefs.getString(AppConsts.SP_ENERGY, ""));;
					int totalEnergy = Integer.parseInt(myPrefs.getString(AppConsts.SP_TOTAL_ENERGY, ""));;
					int stamina = Integer.parseInt(myPrefs.getString(AppConsts.SP_STAMINA, ""));;
					int totalStamina = Integer.parseInt(myPrefs.getString(AppConsts.SP_TOTAL_STAMINA, ""));;
					int cash = Integer.parseInt(myPrefs.getString(AppConsts.SP_CASH, ""));;
					if(cash >= AppConsts.REST_CASH_50){
						// Integer division rounds half down: with totalEnergy 25 the target is 12,
						// and energy 12 already counts as 50%. The purchase is refused only when
						// both values are at or above half.
						if(energy >= (totalEnergy / 2)&& stamina >= (totalStamina / 2)){
							Toast.makeText(getApplicationContext(), "You already have 50% energy and stamina", Toast.LENGTH_SHORT).show();
						} else {
							pDialog = ProgressDialog.show(RestActivity.this, AppConsts.GAME_TITLE, "Ahh! Resting ...", true);
							// each is raised to half, and one already above half is kept
							energy = Math.max(energy, totalEnergy / 2);
							// Example: energy 10 of 30 becomes 15, while stamina 18 of 20 stays
							// 18.
							stamina = Math.max(stamina, totalStamina / 2);
							cash -= AppConsts.REST_CASH_50;
							player = new UserData();
							Utility.resetUserExtraInformation(RestActivity.this);
							Utility.sharedPreferencesToUser(RestActivity.this, player);
							player.setEnergy(energy);
							player.setStamina(stamina);
							player.setCash(cash);
							serverThread = new GoToServer(RestActivity.this, restHandler, player);
							serverThread.setRequestType(AppConsts.REQUEST_TYPE_UPDATE_PLAYER);
							responseTimer = new TimerThread("Response Timer", restHandler, AppConsts.TIMER_SECS_SERVER);
							responseTimer.addCycle();
							responseTimer.start();
							messageString = "Your energy and stamina are 50% full now.";
						}
					} else {
						Toast.makeText(getApplicationContext(), AppConsts.NOT_ENOUGH_MESSAGE + "Cash", Toast.LENGTH_SHORT).show();
					}
				}
		    });
	        
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, AppConsts.EXCEPTION_OCCURED, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Receives messages from both GoToServer and the TimerThread on the main thread and closes out
	 * the request started by a rest button.
	 */
	public Handler restHandler = new Handler() { 
		public void handleMessage(Message msg) { 
			switch(msg.what){
			// Timer ticks need no UI change on this screen.
			case AppConsts.HANDLER_TIMER_INCOMPLETE:
				break;
			case AppConsts.HANDLER_PLAYER_UPDATED: // server update finished
				responseTimer.stopTimer();
				pDialog.dismiss();
				Utility.resumeActivity(RestActivity.this);
				Toast.makeText(getApplicationContext(), messageString, Toast.LENGTH_LONG).show();
				ApplicationController appControl = (ApplicationController) getApplication();
    			appControl.stopThreads();
				break;
			// Only a toast here; the timer keeps running, so a later HANDLER_TIMER_COMPLETE still
			// dismisses the dialog and closes the screen.
			case AppConsts.HANDLER_EXCEPTION:
				Toast.makeText(RestActivity.this, AppConsts.EXCEPTION_OCCURED, Toast.LENGTH_SHORT).show();
				break;
			case AppConsts.HANDLER_NO_INTERNET:
				Toast.makeText(RestActivity.this, AppConsts.NO_INTERNET_CONNECTIVITY, Toast.LENGTH_SHORT).show();
				responseTimer.stopTimer();
				pDialog.dismiss();
				finish();
				break;
			// No reply within AppConsts.TIMER_SECS_SERVER: the pending server thread is
			// interrupted and the screen closes.
			case AppConsts.HANDLER_TIMER_COMPLETE:
				Toast.makeText(RestActivity.this, AppConsts.NO_SERVER_RESPONSE, Toast.LENGTH_SHORT).show();
				pDialog.dismiss();
				serverThread.interrupt();
				finish();
				break;
			default : 
				super.handleMessage(msg);
			}
		} 
	};

	@Override
	public void onResume() {
		// Runs the same Utility.resumeActivity call that follows a successful update, each time
		// the screen returns to the front.
		Utility.resumeActivity(this);
		super.onResume();
	}
	
	/**
	 * A tapped banner is hidden together with its bubble, and the flag records the tap.
	 */
	@Override
	public void onAdClick(MobclixAdView adView) {
		Log.d("MobClix","onAdd Click...");
		isMobClixClicked = true;
		adView.setVisibility(View.INVISIBLE);
		findViewById(R.id.adBubble).setVisibility(View.INVISIBLE);
	}

	@Override
	public void onCustomAdTouchThrough(MobclixAdView arg0, String arg1) {
		Log.d("MobClix","onCustomAdTouchThrough...");
		
	}

	@Override
	public void onFailedLoad(MobclixAdView arg0, int arg1) {
		Log.d("MobClix","onFailedLoad add");
	}

	@Override
	public boolean onOpenAllocationLoad(MobclixAdView arg0, int arg1) {
		return false;
	}

	@Override
	public void onSuccessfulLoad(MobclixAdView arg0) {
		Log.d("MobClix","onSuccessfullLoad add");
		// The bubble around the banner is shown only once an ad has actually loaded.
		findViewById(R.id.adBubble).setVisibility(View.VISIBLE);
	}

	@Override
	public String keywords() {
		// No keywords or query are supplied for ad targeting.
		return null;
	}

	@Override
	public String query() {
		return null;
	}

	@Override
	public void onDismissAd(MobclixFullScreenAdView arg0) {
	}

	@Override
	public void onFailedLoad(MobclixFullScreenAdView arg0, int arg1) {
	}

	@Override
	public void onFinishLoad(MobclixFullScreenAdView arg0) {
	}

	@Override
	public void onPresentAd(MobclixFullScreenAdView arg0) {
	}
}
