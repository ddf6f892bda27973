/*
 * Shows a leaderboard screen with four tabs, each launching its own activity, beneath a top frame
 * that shows the player's stats read from the game-data shared preferences. onCreate sets up the
 * window and the ad view, passes the energy and stamina text and timer views to the application
 * object, fills the top frame with initializeTopFrame and then setData, and builds the tabs. The
 * ad listener callbacks show the ad bubble when an ad arrives. They destroy the ad at most once,
 * on dismissal or on destroy, using the shared adDestroyed flag.
 */
package com.talvezo.tennismasters;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.talvezo.tennismasters.data.UserData;
import com.talvezo.tennismasters.util.AppConsts;
import com.talvezo.tennismasters.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class LeaderBoardActivity extends TabActivity implements AdListener {
	
	AdView adView = null;
	SharedPreferences	myPrefs;
	SharedPreferences.Editor prefsEditor;
	/**
	 * Set by whichever of onDismissScreen or onDestroy runs first, so adView.destroy is not called
	 * a second time.
	 */
	boolean adDestroyed = false;
	
	/**
	 * Back finishes the activity directly and reports the key as consumed; every other key gets
	 * the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean handled = false;
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	finish();
	        handled = true;
	    }
	    else
	    	handled = super.onKeyDown(keyCode, event);
	    return handled;
	}
	
	View backButton = null;


	TextView nameText = null;
	TextView energyText = null;
	TextView staminaText = null;
	TextView agilityText = null;
	TextView strengthText = null;
	TextView partnersText = null;
	TextView seedsPoint = null;
	TextView levelText = null;
	TextView cashText = null;
	
	ProgressBar progressBar = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// All of onCreate runs inside one try. Any exception, such as a missing view or a stored
		// value that parseInt cannot read in setData, is printed and shown as a short toast, and
		// the rest of the setup is skipped.
		try{super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Android only accepts window features requested before content is added, so this call
		// must stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.leaderboard);
		
		myPrefs = getSharedPreferences(AppConsts.SP_GAME_DATA, MODE_PRIVATE);
		prefsEditor = myPrefs.edit();

		FlurryAgent.onPageView();
		// Set up ads for either ad-free or regular.
		adView = (AdView)this.findViewById(R.id.adView);
		adView.setAdListener(this);
		
		 ApplicationController appControl = (ApplicationController)getApplication();
			
			// These references are kept on the application object so code outside this activity
			// can reach them; energyText and staminaText are looked up again in initializeTopFrame
			// and resolve to the same views.
			appControl.energyTextView = (TextView)findViewById(R.id.energyText);
			appControl.energyTimerView = (TextView)findViewById(R.id.energyTimer);
			appControl.staminaTextView = (TextView)findViewById(R.id.staminaText);
			appControl.staminaTimerView = (TextView)findViewById(R.id.staminaTimer);
	       
		backButton = (Button) findViewById(R.id.backButton);
		Utility. setBackFunction(this, backButton, false);
		

	    // INVISIBLE hides the ad frame but keeps its layout space, so the rest of the screen does
	    // not shift in ad-free mode.
	    if(AppConsts.ref_isAdfree)
	    	findViewById(R.id.adFrame).setVisibility(View.INVISIBLE);
		
		// This call must come before setData, because setData uses every field it assigns.
		initializeTopFrame();
		setData();
		
	    TabHost tabHost = getTabHost();  // The activity TabHost
	    TabHost.TabSpec spec;  // Reusable TabSpec for each tab
	    Intent intent;  // Reusable Intent for each tab

	    // Create an Intent to launch an Activity for the tab (to be reused)
	    intent = new Intent().setClass(this, TopChampActivity.class);

	    // Initialize a TabSpec for each tab and add it to the TabHost
	    spec = tabHost.newTabSpec("champs").setIndicator("Top Level").setContent(intent);
	    tabHost.addTab(spec);

	    // Do the same for the other tabs
	    intent = new Intent().setClass(this, TopExhibitionActivity.class);
	    spec = tabHost.newTabSpec("exhibitions").setIndicator("Exhibition Wins").setContent(intent);
	    tabHost.addTab(spec);

	    intent = new Intent().setClass(this, TopSeedsActivity.class);
	    spec = tabHost.newTabSpec("seeds").setIndicator("High Respect").setContent(intent);
	    tabHost.addTab(spec);

	    intent = new Intent().setClass(this, TopCashActivity.class);
	    spec = tabHost.newTabSpec("cash").setIndicator("Top Cash").setContent(intent);
	    tabHost.addTab(spec);
	    
	    tabHost.setCurrentTab(0);
	    
	    // Indices 0 to 3 match the four tabs added above, so adding or removing a tab means
	    // changing these lines too. The height is set in pixels.
	    tabHost.getTabWidget().getChildAt(0).getLayoutParams().height = 50;
		tabHost.getTabWidget().getChildAt(1).getLayoutParams().height = 50;
		tabHost.getTabWidget().getChildAt(2).getLayoutParams().height = 50;
		tabHost.getTabWidget().getChildAt(3).getLayoutParams().height = 50;
		
	
		
		
	}
		catch(Exception e){e.printStackTrace(); Toast.makeText(this, AppConsts.EXCEPTION_OCCURED, Toast.LENGTH_SHORT).show();}
	}
	
	
	
	
	//Information
	public  void initializeTopFrame(){
	
		nameText = (TextView) findViewById(R.id.nameText);
		energyText = (TextView) findViewById(R.id.energyText);
    	staminaText = (TextView) findViewById(R.id.staminaText);
    	agilityText = (TextView) findViewById(R.id.agilityText);
		strengthText = (TextView) findViewById(R.id.strengthText);
		partnersText = (TextView) findViewById(R.id.partnersText);
		seedsPoint = (TextView) findViewById(R.id.seedsText);
		levelText = (TextView) findViewById(R.id.levelText);
		cashText = (TextView) findViewById(R.id.cashText);
    	progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		// With a maximum of 100, ProgressBar clamps the stored sub-level into 0 to 100, so a value
		// of 130 shows as a full bar.
		progressBar.setMax(100);
	
	}
	
	
	List<UserData> list  = new ArrayList<UserData>();

	
	public void setData(){
		
		nameText.setText(myPrefs.getString(AppConsts.SP_NAME, ""));
		
		// Values are joined as stored strings. A current energy of 7 and a total of 20 show as
		// "7/20", and missing keys show just "/".
		energyText.setText(myPrefs.getString(AppConsts.SP_ENERGY, "") + "/" + myPrefs.getString(AppConsts.SP_TOTAL_ENERGY, ""));
		staminaText.setText(myPrefs.getString(AppConsts.SP_STAMINA, "") + "/" + myPrefs.getString(AppConsts.SP_TOTAL_STAMINA, ""));
		agilityText.setText(myPrefs.getString(AppConsts.SP_AGILITY, ""));
		strengthText.setText(myPrefs.getString(AppConsts.SP_STRENGTH, ""));
		partnersText.setText(myPrefs.getString(AppConsts.SP_PARTNERS, ""));
		seedsPoint.setText(myPrefs.getString(AppConsts.SP_SEEDS, ""));
		levelText.setText(myPrefs.getString(AppConsts.SP_LEVEL, ""));
		// Cash is stored as a string and parsed only so it can be formatted. An absent key gives
		// an empty string, parseInt throws, and onCreate's catch handles it.
		int cash = Integer.parseInt(myPrefs.getString(AppConsts.SP_CASH, ""));
		cashText.setText(Utility.applyNumberFormat(cash));
		
		progressBar.setProgress(Integer.parseInt(myPrefs.getString(AppConsts.SP_SUB_LEVEL, "")) );

	}
	
	@Override
	public void onResume() {
		Utility.resumeActivity(this);
		
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		// Tears the ad down only if onDismissScreen has not done so already, and hides the bubble
		// in the same step.
		if (!adDestroyed) {
			adView.destroy();
			adDestroyed = true;
			
			findViewById(R.id.adBubble).setVisibility(View.INVISIBLE);
		}
		super.onDestroy();
	}
	
	@Override
	public void onDismissScreen(Ad arg0) { // ad dismissed screen (either user hit back or clicked through it)
		if (!adDestroyed) {
			adView.destroy();	
			adDestroyed = true;
			
			findViewById(R.id.adBubble).setVisibility(View.INVISIBLE);
		}
	}
	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) { 	

	}
	@Override
	public void onLeaveApplication(Ad arg0) { 
	
	}
	@Override
	public void onPresentScreen(Ad arg0) {  // clicking ad opens a new screen

	}
	@Override
	public void onReceiveAd(Ad arg0) { 
		// The bubble is shown only after an ad has actually loaded.
		findViewById(R.id.adBubble).setVisibility(View.VISIBLE);
		
	}
	
}
