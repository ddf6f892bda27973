/*
 * Full-screen tab screen that shows the player's stats from the game-data SharedPreferences in a
 * top bar, hosts ChallengedToActivity and ChallengedByActivity as two tabs, and carries a banner
 * ad. onCreate sets up the window, hands the energy and stamina views to the
 * ApplicationController, fills the stats through initializeTopFrame and then setData, and builds
 * the tabs. Any exception during that sequence is caught and reported with a toast. The
 * adDestroyed flag lets onDestroy and onDismissScreen share banner teardown, so the ad is
 * destroyed and its bubble hidden at most once, whichever comes first.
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

public class MatchListActivity extends TabActivity implements AdListener  {
    /**
     * Opened on the game-data preferences file in onCreate; setData reads every stat from it as a
     * string.
     */
    SharedPreferences myPrefs;
	SharedPreferences.Editor prefsEditor;
	AdView adView;
	/**
	 * Set after the first adView.destroy(), so the second of onDestroy and onDismissScreen skips
	 * the teardown.
	 */
	boolean adDestroyed = false;
	
	/**
	 * Back closes this screen with finish() and reports the key as handled; every other key goes
	 * to the default handling.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
	        finish();
	        flag = true;
        }else{
        	flag = super.onKeyDown(keyCode, event);
        }
        return flag;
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
	List<UserData> list = new ArrayList<UserData>();
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	
    	try{
    		
    	super.onCreate(savedInstanceState);
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature must run before setContentView or the platform throws, so this
        // order has to be kept.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	
    	setContentView(R.layout.matchlist);
    	
    	myPrefs= getSharedPreferences(AppConsts.SP_GAME_DATA, MODE_PRIVATE);
	    prefsEditor = myPrefs.edit();
	    
	    FlurryAgent.onPageView();
		
		adView = (AdView)findViewById(R.id.adView);
		adView.setAdListener(this);
		
		// The application object outlives this screen, so these assignments replace whatever
		// energy and stamina views another screen stored there before.
		ApplicationController appControl = (ApplicationController)getApplication();
		appControl.energyTextView = (TextView)findViewById(R.id.energyText);
		appControl.energyTimerView = (TextView)findViewById(R.id.energyTimer);
		appControl.staminaTextView = (TextView)findViewById(R.id.staminaText);
		appControl.staminaTimerView = (TextView)findViewById(R.id.staminaTimer);
		
		backButton = (Button) findViewById(R.id.backButton);
		Utility.setBackFunction(this, backButton, false);
		
		// INVISIBLE hides the ad frame but keeps its space in the layout, unlike GONE.
		if(AppConsts.ref_isAdfree)
		{
			findViewById(R.id.adFrame).setVisibility(View.INVISIBLE);	
		}
		
		// initializeTopFrame has to run first, because setData writes into the views it looks up.
		initializeTopFrame();
		setData();
    	
    	TabHost tabHost = getTabHost();
		
		Intent intent;
		TabHost.TabSpec spec;
		
		intent = new Intent().setClass(this, ChallengedToActivity.class);
		spec = tabHost.newTabSpec("challengedto").setIndicator("Challenged To").setContent(intent);
		tabHost.addTab(spec);
		
		intent = new Intent().setClass(this, ChallengedByActivity.class);
		spec = tabHost.newTabSpec("challengedby").setIndicator("Challenged By").setContent(intent);
		tabHost.addTab(spec);
		
		tabHost.setCurrentTab(0);
		// Heights are set only after both tabs are added, since getChildAt returns null for an
		// index without a child. The value 50 is in pixels.
		tabHost.getTabWidget().getChildAt(0).getLayoutParams().height = 50;
		tabHost.getTabWidget().getChildAt(1).getLayoutParams().height = 50;
    	
    	}catch(Exception e){
    		// Any setup failure, including a NumberFormatException from setData, ends here. The
    		// screen keeps whatever was built before the failure, so the tabs may be missing.
    		e.printStackTrace();
    		Toast.makeText(this, AppConsts.EXCEPTION_OCCURED, Toast.LENGTH_SHORT).show();
    	}
    }
	
	public void initializeTopFrame(){
		nameText = (TextView)findViewById(R.id.nameText);
		energyText = (TextView)findViewById(R.id.energyText);
		staminaText = (TextView)findViewById(R.id.staminaText);
		agilityText = (TextView)findViewById(R.id.agilityText);
		strengthText = (TextView)findViewById(R.id.strengthText);
		partnersText = (TextView)findViewById(R.id.partnersText);
		seedsPoint = (TextView)findViewById(R.id.seedsText);
		levelText = (TextView)findViewById(R.id.levelText);
		cashText = (TextView)findViewById(R.id.cashText);
		progressBar = (ProgressBar)findViewById(R.id.progressBar1);
		// The maximum is fixed at 100; setData passes the stored sub-level straight in, and
		// ProgressBar clamps values outside 0 to 100.
		progressBar.setMax(100);		
	}
	
	/**
	 * Energy and stamina are shown as current/total, for example "12/20". A missing key shows as
	 * an empty string.
	 */
	public void setData(){
		nameText.setText(myPrefs.getString(AppConsts.SP_NAME, ""));
		energyText.setText(myPrefs.getString(AppConsts.SP_ENERGY, "") + "/" + myPrefs.getString(AppConsts.SP_TOTAL_ENERGY, ""));
		staminaText.setText(myPrefs.getString(AppConsts.SP_STAMINA, "") + "/" + myPrefs.getString(AppConsts.SP_TOTAL_STAMINA, ""));
		agilityText.setText(myPrefs.getString(AppConsts.SP_AGILITY, ""));
		strengthText.setText(myPrefs.getString(AppConsts.SP_STRENGTH, ""));
		partnersText.setText(myPrefs.getString(AppConsts.SP_PARTNERS, ""));
		seedsPoint.setText(myPrefs.getString(AppConsts.SP_SEEDS, ""));
		levelText.setText(myPrefs.getString(AppConsts.SP_LEVEL, ""));
		// Cash and sub-level must be stored as integer strings. A missing key yields the empty
		// default, and parseInt then throws NumberFormatException.
		int cash = Integer.parseInt(myPrefs.getString(AppConsts.SP_CASH, ""));
		cashText.setText(Utility.applyNumberFormat(cash));
		progressBar.setProgress(Integer.parseInt(myPrefs.getString(AppConsts.SP_SUB_LEVEL, "")));
	}
    
	@Override
    public void onResume(){
    	Utility.resumeActivity(this);
    	super.onResume();
    }
	
	@Override
	public void onDestroy() {
		if(!adDestroyed){
			adView.destroy();
			adDestroyed = true;
			findViewById(R.id.adBubble).setVisibility(View.INVISIBLE);
		}
	    super.onDestroy();
	}
	
	/**
	 * Once the user dismisses an ad's full-screen view, the banner is destroyed for the rest of
	 * this screen's life and the bubble is hidden.
	 */
	@Override
	public void onDismissScreen(Ad arg0) {
		if(!adDestroyed){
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
	public void onPresentScreen(Ad arg0) {
		
	}

	/**
	 * Shows the ad bubble each time an ad arrives; onDismissScreen or onDestroy hides it again.
	 */
	@Override
	public void onReceiveAd(Ad arg0) {
		findViewById(R.id.adBubble).setVisibility(View.VISIBLE);
	}
}
