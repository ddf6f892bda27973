/*
 * Hosts a full-screen screen with two tabs for game invitations, topped by a frame of player stats
 * read from the shared game preferences and a banner ad. onCreate sets up the window, preferences,
 * ad listener and views, then fills the top frame, then builds the tabs. The tabs embed
 * InvitationsToActivity and InvitationsByActivity. If reading the preferences fails, the tab setup
 * is skipped and only the error toast appears. The ad callbacks and onDestroy share the
 * adDestroyed flag, so the ad view is destroyed at most once.
 */
package com.talvezo.tennismasters;

import android.app.TabActivity;
import android.content.Context;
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

public class InvitationActivity extends TabActivity implements AdListener{
	
	AdView adView;
	/**
	 * Set once the ad view has been destroyed, by whichever of onDismissScreen or onDestroy runs
	 * first, so destroy is never called twice.
	 */
	boolean adDestroyed = false;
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
	android.widget.ProgressBar progressBar = null;
	
	SharedPreferences myPrefs;
	SharedPreferences.Editor prefsEditor;
	
	List<UserData> list = new ArrayList<UserData>();
	GoToServer serverThread;
	
	/**
	 * The back key finishes this screen and reports the event as consumed; every other key goes to
	 * the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean handled = false;
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	finish();
	    	handled = true;
	    } else {
	        handled = super.onKeyDown(keyCode, event);
	    }
	    return handled;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			//For full screen mode
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			        WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// Window features must be requested before setContentView adds content, so this call
			// has to stay above it.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.invitations);
		    
			myPrefs = this.getSharedPreferences(AppConsts.SP_GAME_DATA, Context.MODE_PRIVATE);
	    	prefsEditor = myPrefs.edit();
	    	
	    	FlurryAgent.onPageView();
			
			adView = (AdView)findViewById(R.id.adView);
			adView.setAdListener(this);
			
			ApplicationController appControl = (ApplicationController) this.getApplication();
			// Hands the energy and stamina views to the application object so code holding that
			// object can update them; these are the same views initializeTopFrame later looks up.
			appControl.energyTextView = (TextView) findViewById(R.id.energyText);
			appControl.energyTimerView = (TextView) findViewById(R.id.energyTimer);
			appControl.staminaTextView = (TextView) findViewById(R.id.staminaText);
			appControl.staminaTimerView = (TextView) findViewById(R.id.staminaTimer);
			
			backButton = (Button) findViewById(R.id.backButton);
			Utility.setBackFunction(this,backButton, false);
		    
			if(AppConsts.ref_isAdfree) {
				findViewById(R.id.adFrame).setVisibility(View.INVISIBLE);
			}
			
			// initializeTopFrame must run first because setData writes into the views it looks up.
			initializeTopFrame();
			setData();
		  	
			
		    
		    TabHost tabHost = getTabHost();  // The activity TabHost
		    TabHost.TabSpec spec;  // Reusable TabSpec for each tab
		    Intent intent;  // Reusable Intent for each tab

		    // Create an Intent to launch an Activity for the tab (to be reused)
		    intent = new Intent().setClass(this, InvitationsToActivity.class);

		    // Initialize a TabSpec for each tab and add it to the TabHost
		    spec = tabHost.newTabSpec("invitationto").setIndicator("Invitations To")
		                      .setContent(intent);
		    tabHost.addTab(spec);

		    // Do the same for the other tabs
		    intent = new Intent().setClass(this, InvitationsByActivity.class);
		    // Only this tab's intent carries FLAG_ACTIVITY_CLEAR_TOP; the first tab's intent has
		    // no extra flags.
		    spec = tabHost.newTabSpec("invitationby").setIndicator("Invitations By")
		                      .setContent(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		    tabHost.addTab(spec);
		   
		    tabHost.setCurrentTab(0);
		    
		    // Layout heights are in pixels, and both tab children exist only after the two addTab
		    // calls above.
		    tabHost.getTabWidget().getChildAt(0).getLayoutParams().height = 50;
		    tabHost.getTabWidget().getChildAt(1).getLayoutParams().height = 50;
		    
		}catch(Exception e) {
			e.printStackTrace();
			Toast.makeText(this, AppConsts.EXCEPTION_OCCURED, Toast.LENGTH_SHORT).show();
		}
	}
	
	public void initializeTopFrame()
	{
		nameText = (TextView) findViewById(R.id.nameText);
		energyText = (TextView) findViewById(R.id.energyText);
		staminaText = (TextView) findViewById(R.id.staminaText);
		agilityText = (TextView) findViewById(R.id.agilityText);
		strengthText = (TextView) findViewById(R.id.strengthText);
		partnersText = (TextView) findViewById(R.id.partnersText);
		seedsPoint = (TextView) findViewById(R.id.seedsText);
		levelText = (TextView) findViewById(R.id.levelText);
		cashText = (TextView) findViewById(R.id.cashText);
		progressBar = (ProgressBar)findViewById(R.id.progressBar1);
		// With a maximum of 100, a stored sub-level of 40 fills the bar to 40 percent.
		progressBar.setMax(100);
	}
	
	public void setData()
	{
		// Missing text keys default to an empty string, so these fields stay blank rather than
		// failing.
		nameText.setText(myPrefs.getString(AppConsts.SP_NAME, ""));
		energyText.setText(myPrefs.getString(AppConsts.SP_ENERGY, "")+"/"+myPrefs.getString(AppConsts.SP_TOTAL_ENERGY, ""));
		staminaText.setText(myPrefs.getString(AppConsts.SP_STAMINA, "")+"/"+myPrefs.getString(AppConsts.SP_TOTAL_STAMINA, ""));
		agilityText.setText(myPrefs.getString(AppConsts.SP_AGILITY, ""));
		strengthText.setText(myPrefs.getString(AppConsts.SP_STRENGTH, ""));
		partnersText.setText(myPrefs.getString(AppConsts.SP_PARTNERS, ""));
		seedsPoint.setText(myPrefs.getString(AppConsts.SP_SEEDS, ""));
		levelText.setText(myPrefs.getString(AppConsts.SP_LEVEL, ""));
		
		// Cash and sub-level are parsed as integers, so a missing key gives an empty string and
		// parseInt throws NumberFormatException. That exception reaches onCreate's catch and
		// leaves the tabs unbuilt.
		int c = Integer.parseInt(myPrefs.getString(AppConsts.SP_CASH,""));
		cashText.setText(Utility.applyNumberFormat(c));

		progressBar.setProgress(Integer.parseInt(myPrefs.getString(AppConsts.SP_SUB_LEVEL, "")));
	}
	
	public void onResume() {
		Utility.resumeActivity(this);
		super.onResume();
	}
	
	public void onDestroy() {
		// Skips the teardown if onDismissScreen already destroyed the ad.
		if(!adDestroyed) {
			adView.destroy();
			adDestroyed = true;
			findViewById(R.id.adBubble).setVisibility(View.INVISIBLE);
		}
		super.onDestroy();
	}

	@Override
	public void onPresentScreen(Ad arg0) {
		
	}

	@Override
	public void onDismissScreen(Ad arg0) {
		// Once the ad's full-screen view is dismissed, the ad is torn down and its bubble hidden
		// for the rest of this screen's life.
		if(!adDestroyed) {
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
	public void onReceiveAd(Ad arg0) {
		// The bubble appears only after an ad arrives and is hidden again once the ad is
		// destroyed.
		findViewById(R.id.adBubble).setVisibility(View.VISIBLE);
	}
}
