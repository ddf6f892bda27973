/*
 * Lists opponents fetched from a server, lets the player challenge one of them in a singles or
 * doubles match, plays a short four-picture animation and then sends the updated player record
 * back. onCreate shows a progress dialog and starts a response timer, and vsModeHandler receives
 * the opponent list and builds one row per opponent through dynamicContent. A singles or doubles
 * click works out the outcome locally from preference values, stores the amounts in fields and
 * opens the result dialog through displayMatchAnime. imagesHandler advances the animation on each
 * timer round, then displayMatchResult shows the figures and calls updatePlayerAtServer. The
 * server's reply on vsModeHandler credits the energy and stamina cycles and reveals the close
 * button.
 */
package com.talvezo.tennismasters;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

/**
 * Serves as both the screen and the listener for the banner and full-screen ad callbacks further
 * down; every full-screen callback has an empty body.
 */
public class VsModeActivity extends FragmentActivity implements MobclixAdViewListener, MobclixFullScreenAdViewListener {
	/**
	 * Built by a match click and sent by updatePlayerAtServer; it is always assigned before that
	 * request starts, because the request only follows the four animation rounds.
	 */
	UserData	player;
	
	//MobClix banner view
	MobclixMMABannerXLAdView adview_banner;
	/**
	 * Set to true by onAdClick.
	 */
	boolean isMobClixClicked = false;	
	
	/**
	 * Holds the progress dialog during the opponent fetch and later the match result dialog;
	 * vsModeHandler dismisses whichever one is current on timeout or failure, and
	 * displayMatchResult looks up its views here.
	 */
	Dialog		pDialog;
	/**
	 * Close button of the result dialog, hidden until the server accepts the player update.
	 */
	Button 		dialogCloseBtn;
	
	/**
	 * The four animation slots in the result dialog, filled in order 1 to 4, one per imagesHandler
	 * round.
	 */
	ImageView	vsmodePic1,vsmodePic2,vsmodePic3,vsmodePic4;
	View		backButton = null;
	/**
	 * Parallel to list: index k of each array is the button for opponent list.get(k), which is how
	 * the click handlers find their opponent.
	 */
	Button[]	singlesBtn,doublesBtn;
	
	/**
	 * Server request in progress; replaced by updatePlayerAtServer and interrupted when the
	 * response timer runs out.
	 */
	GoToServer 		serverThread;
	/**
	 * Watchdog for server replies: each reply case stops it, and if it completes first the screen
	 * shows a toast and finishes.
	 */
	TimerThread		responseTimer;
	
	SharedPreferences	myPrefs;
	SharedPreferences.Editor prefsEditor;
	
	/**
	 * Opponents, replaced by the parcelable list from the server reply; its size fixes the lengths
	 * of both button arrays.
	 */
	ArrayList<UserData>	 	list = new ArrayList<UserData>();
	
	/**
	 * Next animation step, 0 to 3; it is reset to 0 after the fourth picture so a later match
	 * starts again from the first slot.
	 */
	int		imageIndex = 0;
	/**
	 * Outcome text chosen by a match click and shown by displayMatchResult.
	 */
	String	resultMessage="";
	String	playerSex;
	int		playerLevel;
	/**
	 * These amounts describe the latest match: each click resets and then sets them,
	 * displayMatchResult shows them, and the PLAYER_UPDATED case passes the clamped energy and
	 * stamina amounts to the application object.
	 */
	int		energyConsume = 0;
	int		staminaConsume = 0;
	int		cashConsume = 0;
	int		cashGain = 0;
	int		addSubLevel = 0;
	/**
	 * Singles or doubles constant for the last match; the close button reads it to choose the
	 * coach advice text.
	 */
	int		matchType = 0;
	/**
	 * Holds MATCH_RESULT_LOST, MATCH_RESULT_WON, 0 for an injury or rain draw, or another random
	 * draw value; it is sent with the player and checked by the close button.
	 */
	int		matchResult = 0;
	/**
	 * Power moves picked in UsePowerMoveDialog for the next match; each one set to INT_YES adds
	 * its gain to the player's win value and uses up one of that move, and all three go back to
	 * INT_NO once the result is shown.
	 */
	int		usePowerServe=AppConsts.INT_NO,usePowerShot=AppConsts.INT_NO,usePowerRun=AppConsts.INT_NO;
	/**
	 * Drives the animation; a fresh one-cycle timer is created for each picture.
	 */
	TimerThread		imagesTimer;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//Disable back key
		if ((keyCode == KeyEvent.KEYCODE_BACK))
		{
		   // Returning false without calling super skips the default back handling, so the back
		   // key does not close this screen; other keys go through to super as usual.
		   return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Any exception during setup is caught below and only shown as a toast, so a failure
		// leaves the screen open with whatever was set up before it.
		try{
			super.onCreate(savedInstanceState);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
					 WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// Android requires window features to be requested before setContentView, so the
			// no-title request must stay above it.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.vsmode);
			
			// All player stats are kept in this private preferences file as strings and are parsed
			// to int each time a match is played.
			myPrefs = getSharedPreferences(AppConsts.SP_GAME_DATA, MODE_PRIVATE);
		    prefsEditor = myPrefs.edit();
		    
		    //Flurry page view
			FlurryAgent.onPageView();
	    
		    adview_banner = (MobclixMMABannerXLAdView)findViewById(R.id.advertising_banner_view);
		    // Ads are requested only for users who are not ad-free; the listener is registered
		    // before getAd so that the load callbacks below reach this activity.
		    if(!AppConsts.ref_isAdfree){
		    	adview_banner.addMobclixAdViewListener(this);
		    	if(AppConsts.ENABLE_LOG) {
					Log.d("TennisMasters_Debug","MobClix:::: onCreate Calling getAdd...");
				}
		    	adview_banner.getAd();
		    }else{
		    	findViewById(R.id.adFrame).setVisibility(View.INVISIBLE);
		    }
			
			// A value of "m" selects the male pictures in imagesHandler; any other value,
			// including the empty default, selects the female ones.
			playerSex = myPrefs.getString(AppConsts.SP_SEX, "");
			
			// Points the application object's shared energy and stamina view fields at this
			// screen's widgets, replacing any views a previous screen put there.
			ApplicationController appControl = (ApplicationController)getApplication();
			appControl.energyTextView = (TextView) findViewById(R.id.energyText);
			appControl.energyTimerView = (TextView) findViewById(R.id.energyTimer);
		
			appControl.staminaTextView = (TextView) findViewById(R.id.staminaText);
			appControl.staminaTimerView = (TextView) findViewById(R.id.staminaTimer);
			
			backButton = (Button) findViewById(R.id.backButton);
			Utility.setBackFunction(VsModeActivity.this, backButton, false);

		    if(AppConsts.ref_isAdfree)
		    	findViewById(R.id.adFrame).setVisibility(View.INVISIBLE);
			
			// Requests the opponent list; the answer is expected on vsModeHandler as
			// HANDLER_VSMODE_GETALL, with the list under the "vsmode" key.
			serverThread = new GoToServer(VsModeActivity.this,vsModeHandler,null);
			serverThread.setRequestType(AppConsts.REQUEST_TYPE_GET_USERS);
			
			// Indeterminate progress dialog, kept in pDialog until the list arrives, the
			// connection fails or the timer runs out.
			pDialog = ProgressDialog.show(VsModeActivity.this, AppConsts.GAME_TITLE,"Lets see who is worthy of your challenge ..." , true);
			// One cycle of AppConsts.TIMER_SECS_SERVER; if it completes before any reply, the
			// HANDLER_TIMER_COMPLETE case closes the screen.
			responseTimer = new TimerThread("Response Timer",vsModeHandler,AppConsts.TIMER_SECS_SERVER);
			responseTimer.addCycle();
			responseTimer.start();
			
		}catch(Exception e){
			e.printStackTrace();
			Toast.makeText(VsModeActivity.this, AppConsts.EXCEPTION_OCCURED, Toast.LENGTH_SHORT).show();
		}
	}//end onCreate()
	
	public Handler 	vsModeHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {	
			// Handles server replies, timer ticks and power move choices; the handler is created
			// while the activity is built on the main thread, so these cases can touch views
			// directly.
			switch(msg.what){
			case AppConsts.HANDLER_NO_INTERNET:
				Toast.makeText(VsModeActivity.this, AppConsts.NO_INTERNET_CONNECTIVITY, Toast.LENGTH_SHORT).show();
				// Stopping the watchdog here keeps its timeout case from also running for a screen
				// that is already finishing.
				responseTimer.stopTimer();
				pDialog.dismiss();
				finish();
				break;
				
			case AppConsts.HANDLER_VSMODE_GETALL:
				responseTimer.stopTimer();
				// The button arrays are sized to the list before dynamicContent fills them by
				// index; an empty list builds no rows and only closes the dialog.
				list = msg.getData().getParcelableArrayList("vsmode");
				singlesBtn = new Button[list.size()];
				doublesBtn = new Button[list.size()];
				dynamicContent(list.size());
				pDialog.dismiss();
				break;

			case AppConsts.HANDLER_PLAYER_UPDATED:
				{
					responseTimer.stopTimer();
					ApplicationController appControl = (ApplicationController)getApplication();
					// The amounts passed here are the clamped values from the click, for example 3
					// when the player had 3 energy and the level called for 4.
					appControl.addEnergyCycle(energyConsume);
					appControl.addStaminaCycle(staminaConsume);
					// The close button appears only now, once the server has accepted the update
					// that displayMatchResult sent.
					dialogCloseBtn.setVisibility(View.VISIBLE);
					Utility.resumeActivity(VsModeActivity.this);
					break;
				}
			
			// Only a toast is shown here; the watchdog is not stopped, so its timeout case may
			// still close the screen.
			case AppConsts.HANDLER_EXCEPTION:
				Toast.makeText(VsModeActivity.this, AppConsts.EXCEPTION_OCCURED, Toast.LENGTH_SHORT).show();
				break;
				
			// Ticks before the timer ends need no action.
			case AppConsts.HANDLER_TIMER_INCOMPLETE:
				break;
				
			// Reached when a reply does not arrive in time, during either the opening fetch or the
			// post-match update; in the second case pDialog is the result dialog.
			case AppConsts.HANDLER_TIMER_COMPLETE:
				Toast.makeText(VsModeActivity.this, AppConsts.NO_SERVER_RESPONSE, Toast.LENGTH_SHORT).show();
				pDialog.dismiss(); 				//close pDialog
				serverThread.interrupt(); 		//stop server thread
				finish(); 						//break the main activity flow which started this task
				break;
				
			case AppConsts.HANDLER_LEVEL_UPGRADE:
				// The result or progress dialog is closed and this screen finished before the
				// level upgrade screen is started in its place.
				responseTimer.stopTimer();
				pDialog.dismiss();
				finish();
				Intent lu = new Intent(VsModeActivity.this,LevelUpgradeActivity.class);
				startActivity(lu);
				break;
				
			case AppConsts.HANDLER_VSMODE_POWERMOVE:
				// Choices sent back by UsePowerMoveDialog as bundle ints; they take effect only
				// when a singles or doubles button is next clicked.
				usePowerServe = msg.getData().getInt("usePowerServe");
				usePowerShot = msg.getData().getInt("usePowerShot");
				usePowerRun = msg.getData().getInt("usePowerRun");
				break;
				
			default:
				super.handleMessage(msg);
				break;
			}
		}
	};

	/**
	 * Builds one row per opponent into linearCentralVsMode: a left-aligned strip with a picture,
	 * the name, a box of energy, stamina and partner counts, and the power move icons, with the
	 * singles and doubles buttons aligned right in the same frame. singlesBtn and doublesBtn must
	 * already have at least listSize slots. An exception ends the loop with a toast, and rows
	 * added before it stay in place.
	 */
	public void dynamicContent(int listSize) {
		try{
			LinearLayout l = (LinearLayout)findViewById(R.id.linearCentralVsMode);
			int width,height;
			
			for(int j=0;j<listSize;j++){
				/*******************************PARAMS FOR ROW FRAME ******************************/
				width = Utility.getPixelValue(this,500);
				height = Utility.getPixelValue(this, 45);				
				LinearLayout.LayoutParams paramsForRowFrame = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
				FrameLayout rowFrame = new FrameLayout(this);				
				rowFrame.setLayoutParams(paramsForRowFrame);
				rowFrame.setBackgroundResource(R.drawable.row_background_g);
		
				/*******************************PARAMS FOR ROW LINEAR LAYOUT ******************************/
				FrameLayout.LayoutParams paramsForRowLinear = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				paramsForRowLinear.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
				LinearLayout rowLinear = new LinearLayout(this);				
				rowLinear.setLayoutParams(paramsForRowLinear);
				rowLinear.setOrientation(LinearLayout.HORIZONTAL);
		
				/*******************************PARAMS FOR IMAGE******************************/
				LinearLayout.LayoutParams layoutParamsForImage = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				layoutParamsForImage.leftMargin = Utility.getPixelValue(this, 10);
				layoutParamsForImage.gravity = Gravity.CENTER_VERTICAL;
				ImageView img = new ImageView(this);			
				img.setLayoutParams(layoutParamsForImage);
				img.setBackgroundResource(R.drawable.player_pic);			
		
				//Name
				/*******************************PARAMS FOR NAME ******************************/
				width = Utility.getPixelValue(this, 100);
				LinearLayout.LayoutParams layoutParamsForName = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
				layoutParamsForName.leftMargin = Utility.getPixelValue(this, 5);
				layoutParamsForName.gravity = Gravity.CENTER_VERTICAL;
				TextView name = new TextView(this);			
				name.setLayoutParams(layoutParamsForName);
				name.setTextColor(Color.BLACK);
				name.setTextSize(TypedValue.COMPLEX_UNIT_SP,AppConsts.LAYOUT_TEXT_SIZE_NORMAL);
				// Each row reads its own opponent, list.get(j), so row order follows list order.
				name.setText(list.get(j).getUserName());
				
				/*******************************PARAMS FOR CRITERIA LINEAR LAYOUT ******************************/
				width = Utility.getPixelValue(this,190);
				LinearLayout.LayoutParams paramsForCriteria = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
				paramsForCriteria.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
				paramsForCriteria.leftMargin = Utility.getPixelValue(this,2);
				LinearLayout criteriaLinear = new LinearLayout(this);				
				criteriaLinear.setLayoutParams(paramsForCriteria);
				criteriaLinear.setOrientation(LinearLayout.HORIZONTAL);
				criteriaLinear.setBackgroundResource(R.drawable.criteria_bkgrnd_g);
				
				/*******************************PARAMS FOR ENERGY LOGO IMAGE******************************/		
				LinearLayout.LayoutParams layoutParamsForEnergyLogo = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				layoutParamsForEnergyLogo.leftMargin = Utility.getPixelValue(this, 20);
				layoutParamsForEnergyLogo.gravity = Gravity.CENTER_VERTICAL;
				ImageView energyLogo = new ImageView(this);			
				energyLogo.setLayoutParams(layoutParamsForEnergyLogo);
				energyLogo.setBackgroundResource(R.drawable.energy_logo);
				
				/*******************************PARAMS FOR ENERGY TEXT ******************************/
				width = Utility.getPixelValue(this, 20);
				LinearLayout.LayoutParams layoutParamsForEnergyText = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
				layoutParamsForEnergyText.leftMargin = Utility.getPixelValue(this, 2);
				layoutParamsForEnergyText.gravity = Gravity.CENTER_VERTICAL;
				TextView energyText = new TextView(this);			
				energyText.setLayoutParams(layoutParamsForEnergyText);
				energyText.setTextColor(Color.BLACK);
				energyText.setTextSize(TypedValue.COMPLEX_UNIT_SP,AppConsts.LAYOUT_TEXT_SIZE_NORMAL);
				// Concatenating with "" turns the int into text; the stamina text further down
				// uses " " instead and so gets a leading space.
				energyText.setText(""+list.get(j).getEnergy());
				/*******************************PARAMS FOR STAMINA LOGO IMAGE******************************/		
				LinearLayout.LayoutParams layoutParamsForStaminaLogo = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				layoutParamsForStaminaLogo.leftMargin = Utility.getPixelValue(this, 5);
				layoutParamsForStaminaLogo.gravity = Gravity.CENTER_VERTICAL;
				ImageView staminaLogo = new ImageView(this);			
				staminaLogo.setLayoutParams(layoutParamsForStaminaLogo);
				staminaLogo.setBackgroundResource(R.drawable.stamina_logo);
				
				/*******************************PARAMS FOR STAMINA TEXT ******************************/
				width = Utility.getPixelValue(this, 20);
				LinearLayout.LayoutParams layoutParamsForStaminaText = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
				layoutParamsForStaminaText.leftMargin = Utility.getPixelValue(this, 2);
				layoutParamsForStaminaText.gravity = Gravity.CENTER_VERTICAL;
				TextView staminaText = new TextView(this);			
				staminaText.setLayoutParams(layoutParamsForStaminaText);
				staminaText.setTextColor(Color.BLACK);
				staminaText.setTextSize(TypedValue.COMPLEX_UNIT_SP,AppConsts.LAYOUT_TEXT_SIZE_NORMAL);
				staminaText.setText(" "+list.get(j).getStamina());
				/*******************************PARAMS FOR PARTNERS LOGO IMAGE******************************/	
				width = Utility.getPixelValue(this, 32);
				height = Utility.getPixelValue(this, 30);
				LinearLayout.LayoutParams layoutParamsForPartnersLogo = new LinearLayout.LayoutParams(width,height);
				layoutParamsForPartnersLogo.leftMargin = Utility.getPixelValue(this, 5);
				layoutParamsForPartnersLogo.gravity = Gravity.CENTER_VERTICAL;
				ImageView partnersLogo = new ImageView(this);			
				partnersLogo.setLayoutParams(layoutParamsForPartnersLogo);
				partnersLogo.setBackgroundResource(R.drawable.partners_logo);
				/*******************************PARAMS FOR PARTNERS TEXT ******************************/
				width = Utility.getPixelValue(this, 30);
				LinearLayout.LayoutParams layoutParamsForPartnersText = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
				layoutParamsForPartnersText.leftMargin = Utility.getPixelValue(this, 2);
				layoutParamsForPartnersText.gravity = Gravity.CENTER_VERTICAL;
				TextView partnersText = new TextView(this);			
				partnersText.setLayoutParams(layoutParamsForPartnersText);
				partnersText.setTextColor(Color.BLACK);
				partnersText.setTextSize(TypedValue.COMPLEX_UNIT_SP,AppConsts.LAYOUT_TEXT_SIZE_NORMAL);
				partnersText.setText(""+list.get(j).getPartners());
				
				/*******************************PARAMS FOR USE POWER TEXT IMAGE******************************/	
				width = Utility.getPixelValue(this, 32);
				height = Utility.getPixelValue(this, 30);
				LinearLayout.LayoutParams layoutParamsForPowerText = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				layoutParamsForPowerText.leftMargin = Utility.getPixelValue(this, 2);
				layoutParamsForPowerText.gravity = Gravity.CENTER_VERTICAL;
				ImageView powerText = new ImageView(this);			
				powerText.setLayoutParams(layoutParamsForPowerText);
				powerText.setImageResource(R.drawable.usepowertext);
				
				/*******************************PARAMS FOR POWER MOVE IMAGE******************************/	
				LinearLayout.LayoutParams layoutParamsForPowerMoves = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				layoutParamsForPowerMoves.leftMargin = Utility.getPixelValue(this, 2);
				layoutParamsForPowerMoves.gravity = Gravity.CENTER_VERTICAL;
				ImageView powerMoves = new ImageView(this);			
				powerMoves.setLayoutParams(layoutParamsForPowerMoves);
				powerMoves.setImageResource(R.drawable.usepowermove);
				// Every row's power move icon opens the same dialog, and the choice is stored
				// screen-wide in usePowerServe, usePowerShot and usePowerRun rather than tied to
				// this row's opponent.
				powerMoves.setOnClickListener(new MyButtonOnClickListener(this) {
					@Override
	                public void onClick(View v) {
						super.onClick(v);
						UsePowerMoveDialog pmDialog = new UsePowerMoveDialog(VsModeActivity.this,vsModeHandler);
						pmDialog.show();
					}
				});
				
				/*******************************PARAMS FOR SINGLES BUTTON ******************************/			
				width = Utility.getPixelValue(this, 55);
				height = Utility.getPixelValue(this, 25);				
				FrameLayout.LayoutParams layoutParamsForSinglesButton = new FrameLayout.LayoutParams(width, height);
				layoutParamsForSinglesButton.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
				// Both buttons are right-gravity children of the row frame and are 55 wide; a
				// right margin of 75 for singles against 10 for doubles leaves a gap of 75 − 10 −
				// 55 = 10 between them, with singles on the left.
				layoutParamsForSinglesButton.rightMargin = Utility.getPixelValue(this, 75);								
				singlesBtn[j] = new Button(this);
				singlesBtn[j].setLayoutParams(layoutParamsForSinglesButton);
				singlesBtn[j].setBackgroundResource(R.drawable.singles_button);
				singlesBtn[j].setTextColor(Color.BLACK);	
				singlesBtn[j].setOnClickListener(new MyButtonOnClickListener(this) {
					@Override
	                public void onClick(View v) { 
						super.onClick(v);
						int i=0;
						// Finds the clicked row by comparing the view with each stored button; the
						// listener belongs to a stored button, so a match is always found and i
						// indexes list.
						for(i=0; i< singlesBtn.length; i++){
							if(v == singlesBtn[i])
								break;
						}
						// Each key read here must hold an integer string; a missing key gives the
						// "" default, and parseInt then throws NumberFormatException, which
						// nothing in this listener catches.
						playerLevel = Integer.parseInt(myPrefs.getString(AppConsts.SP_LEVEL, ""));
						int playerCash = Integer.parseInt(myPrefs.getString(AppConsts.SP_CASH, ""));
						int playerSubLevel = Integer.parseInt(myPrefs.getString(AppConsts.SP_SUB_LEVEL, ""));
						int playerEnergy = Integer.parseInt(myPrefs.getString(AppConsts.SP_ENERGY, ""));
						int playerStamina = Integer.parseInt(myPrefs.getString(AppConsts.SP_STAMINA, ""));
						int playerAgility = Integer.parseInt(myPrefs.getString(AppConsts.SP_AGILITY, ""));
						int playerStrength = Integer.parseInt(myPrefs.getString(AppConsts.SP_STRENGTH, ""));
						int playerGearValue = Integer.parseInt(myPrefs.getString(AppConsts.SP_GEAR_VALUE, ""));
																
						int playerPowerServes = Integer.parseInt(myPrefs.getString(AppConsts.SP_POWER_SERVES, ""));
						int playerPowerShots = Integer.parseInt(myPrefs.getString(AppConsts.SP_POWER_SHOTS, ""));
						int playerPowerRuns = Integer.parseInt(myPrefs.getString(AppConsts.SP_POWER_RUNS, ""));
						
						SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
						// The date is formatted to whole seconds and turned back into a Date at
						// setUserDate, so milliseconds are dropped.
						String matchDate = sdf.format(Utility.getCurrentDate());
						
						//initialize variables
						energyConsume = 0;
						staminaConsume = 0;
						cashConsume = 0;
						cashGain = 0;
						addSubLevel = 0;
						matchType = 0;
						matchResult = 0;
						
						//set energy/stamina consumption and cash consumption w.r.t level
						if(playerLevel>=1 && playerLevel<=5){
							energyConsume = 2;
							staminaConsume = 2;
							Random randomGenerator = new Random();
							cashConsume = randomGenerator.nextInt(150)+200;	// value between 200-349
						}
						else if(playerLevel>=6 && playerLevel<=15){
							energyConsume = 4;
							staminaConsume = 4;
							Random randomGenerator = new Random();
							cashConsume = randomGenerator.nextInt(200)+300;	// value between 300-499
						}
						else if(playerLevel>=16 && playerLevel<=50){
							energyConsume = 5;
							staminaConsume = 5;
							Random randomGenerator = new Random();
							cashConsume = randomGenerator.nextInt(400)+400;	// 400-799
						}
						else{
							energyConsume = 6;
							staminaConsume = 6;
							Random randomGenerator = new Random();
							cashConsume = randomGenerator.nextInt(600)+600;	// 600-1199
						}
						
						//set winvalue for player and opponent
						double playerWinValue = Utility.generateWinValue(playerEnergy,playerStamina,playerAgility,playerStrength,playerSubLevel,playerGearValue,0);
						
						//Implement the power game
						if(usePowerServe == AppConsts.INT_YES){
							playerWinValue += AppConsts.POWER_SERVE_GAIN;
							playerPowerServes--;
						}
						if(usePowerShot == AppConsts.INT_YES){
							playerWinValue += AppConsts.POWER_SHOT_GAIN;
							playerPowerShots--;
						}
						if(usePowerRun == AppConsts.INT_YES){
							playerWinValue += AppConsts.POWER_RUN_GAIN;
							playerPowerRuns--;
						}

						if(AppConsts.ENABLE_LOG) {
							Log.d("TennisMasters_Debug","Player Winvalue-"+playerWinValue);	
							Log.d("TennisMasters_Debug","Opponent Data: Energy-"+list.get(i).getEnergy()+", Stamina-"+list.get(i).getStamina()+
									", Agility-"+list.get(i).getAgility()+", Strength-"+list.get(i).getStrength()+", Gearvalue-"+list.get(i).getGearValue()
									+", Partners-"+list.get(i).getPartners());
						}
						
						// The opponent's value uses the same formula on its server-supplied stats,
						// so both sides are compared on one scale.
						double oppWinValue = Utility.generateWinValue(list.get(i).getEnergy(),list.get(i).getStamina(),list.get(i).getAgility(),list.get(i).getStrength(),list.get(i).getSubLevel(),list.get(i).getGearValue(),0);
						if(AppConsts.ENABLE_LOG) {
							Log.d("TennisMasters_Debug","Opponent Winvalue-"+oppWinValue);
						}
						//set match type,result and do the added values w.r.t it
						matchType = AppConsts.MATCH_TYPE_SINGLES;
						matchResult = 0;
						
						// The outcome depends only on comparing the two values; only exactly equal
						// values lead to the draw branch.
						if(playerWinValue < oppWinValue){
							resultMessage = "It was a long and tough match but unfortunately You Lost ...";
							matchResult = AppConsts.MATCH_RESULT_LOST;
							//if player cash is less than the loss, zero him out, else deduct from his cash
							if(playerCash<cashConsume){
								cashConsume = playerCash;
								playerCash = 0;
							}
							else
								playerCash -= cashConsume;
						}
						
						else if(playerWinValue > oppWinValue){
							resultMessage = "Congratulations! You Won the match and the challenger could not stand your skills ..." ;
							matchResult = AppConsts.MATCH_RESULT_WON;
							//add experience points according to player level
							if((playerLevel>=1) && (playerLevel<=5))
								addSubLevel = 20;
							else if((playerLevel>=6) && (playerLevel<=15))
								addSubLevel = 25;
							else if((playerLevel>=16) && (playerLevel<=50))
								addSubLevel = 30;
							else
								addSubLevel = 40;
							
							playerSubLevel += addSubLevel;
							// On a win the stake becomes the prize: a stake of 300 gives cashGain
							// 300 and cashConsume 0, so cash rises by 300 and the result screen
							// shows no cash used.
							cashGain = cashConsume;
							cashConsume = 0;
							playerCash += cashGain;
						}
						else{
							Random randomGenerator = new Random();
							// nextInt gives 0 to MATCH_RESULT_DRAW_COUNT inclusive; the injury and
							// rain values are turned into 0 below, and any other value stays in
							// matchResult and is sent to the server.
							matchResult = randomGenerator.nextInt(AppConsts.MATCH_RESULT_DRAW_COUNT+1);
							// every draw is stored as 0, neither won nor lost, and no cash is taken
							cashConsume = 0;
							if(matchResult == AppConsts.MATCH_RESULT_DRAW_HURT){
								matchResult = 0;
								resultMessage ="The match was drawn due to an injury ...";
							} else if(matchResult == AppConsts.MATCH_RESULT_DRAW_RAIN){
								matchResult = 0;
								resultMessage ="The match was drawn due to rain ...";
							}
							else{	// matchResult keeps the random value
								resultMessage ="It was a draw. Dunno why :) ...";
							}
						}
						
						// Energy and stamina are charged for every outcome, win included, and
						// clamped at zero: with 3 energy and a cost of 4, energyConsume becomes 3
						// and energy 0.
						if(playerEnergy<energyConsume){
							energyConsume = playerEnergy;
							playerEnergy = 0;
						}
						else
							playerEnergy -= energyConsume;
						
						if(playerStamina<staminaConsume){
							staminaConsume = playerStamina;
							playerStamina = 0;
						}
						else
							playerStamina -= staminaConsume;	
						
						// Click listeners run on the main thread, so runOnUiThread runs
						// displayMatchAnime at once, before player below is built; player is still
						// ready in time because updatePlayerAtServer only runs after the four
						// animation rounds.
						VsModeActivity.this.runOnUiThread(new Runnable() {
							public void run() {
								displayMatchAnime();
							}			
						});

						//prepare the player details for the server update
						player = new UserData();
						// Fills player from preferences after Utility.resetUserExtraInformation,
						// then overwrites the fields this match changed with the local values.
						Utility.resetUserExtraInformation(VsModeActivity.this);
				    	Utility.sharedPreferencesToUser(VsModeActivity.this,player);
				    	player.setCash(playerCash);
				    	player.setEnergy(playerEnergy);
				    	player.setStamina(playerStamina);
				    	player.setSubLevel(playerSubLevel);
				    	// i is the clicked row, so the opponent id matches the stats used for
				    	// oppWinValue.
				    	player.setOpponentId(list.get(i).getUserId());
				    	player.setMatchType(matchType);
				    	player.setMatchResult(matchResult);
				    	player.setUserDate(Utility.stringToDate(matchDate));
				    	player.setPowerServes(playerPowerServes);
				    	player.setPowerShots(playerPowerShots);
				    	player.setPowerRuns(playerPowerRuns);
				    	
					}//end of onClick()
	            } 
				);//end of singlesBtn.setOnClickListener()

				/*******************************PARAMS FOR DOUBLES BUTTON ******************************/ 
				width = Utility.getPixelValue(this, 55);
				height = Utility.getPixelValue(this, 25);			
				FrameLayout.LayoutParams layoutParamsForDoublesButton = new FrameLayout.LayoutParams(width, height);
				layoutParamsForDoublesButton.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
				layoutParamsForDoublesButton.rightMargin = Utility.getPixelValue(this, 10);												
				doublesBtn[j] = new Button(this);
				doublesBtn[j].setLayoutParams(layoutParamsForDoublesButton);
				doublesBtn[j].setBackgroundResource(R.drawable.doubles_button);			
				doublesBtn[j].setOnClickListener(new MyButtonOnClickListener(this) {
					@Override
	                public void onClick(View v) {
						super.onClick(v);
						int i=0; 
						for(i=0; i< doublesBtn.length; i++){
							if(v == doublesBtn[i])
								break;
						}//end for loop
						//chk no. of partners also
						int playerPartners = Integer.parseInt(myPrefs.getString(AppConsts.SP_PARTNERS, ""));
						
						if(playerPartners >=1){ // 1 is the minimum requirement for doubles partners
							String userId = myPrefs.getString(AppConsts.SP_USER_ID, "");
							playerLevel = Integer.parseInt(myPrefs.getString(AppConsts.SP_LEVEL, ""));
							int playerCash = Integer.parseInt(myPrefs.getString(AppConsts.SP_CASH, ""));
							int playerSubLevel = Integer.parseInt(myPrefs.getString(AppConsts.SP_SUB_LEVEL, ""));
							int playerEnergy = Integer.parseInt(myPrefs.getString(AppConsts.SP_ENERGY, ""));
							int playerStamina = Integer.parseInt(myPrefs.getString(AppConsts.SP_STAMINA, ""));
							int playerAgility = Integer.parseInt(myPrefs.getString(AppConsts.SP_AGILITY, ""));
							int playerStrength = Integer.parseInt(myPrefs.getString(AppConsts.SP_STRENGTH, ""));
							int playerGearValue = Integer.parseInt(myPrefs.getString(AppConsts.SP_GEAR_VALUE, ""));
							int playerPowerServes = Integer.parseInt(myPrefs.getString(AppConsts.SP_POWER_SERVES, ""));
							int playerPowerShots = Integer.parseInt(myPrefs.getString(AppConsts.SP_POWER_SHOTS, ""));
							int playerPowerRuns = Integer.parseInt(myPrefs.getString(AppConsts.SP_POWER_RUNS, ""));
							
							// Same timestamp handling as singles, except the time comes from
							// Calendar rather than Utility.getCurrentDate.
							Calendar cal = Calendar.getInstance();
							SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
							String matchDate = sdf.format(cal.getTime());
							
							//initialize variables
							energyConsume = 0;
							staminaConsume = 0;
							cashConsume = 0;
							cashGain = 0;
							addSubLevel = 0;
							matchType = 0;
							matchResult = 0;
							
							//set energy/stamina consumption and cash consumption w.r.t level
							if(playerLevel>=1 && playerLevel<=5){
								energyConsume = 2;
								staminaConsume = 2;
								Random randomGenerator = new Random();
								cashConsume = randomGenerator.nextInt(100)+200;	// value between 200-299
							}
							else if(playerLevel>=6 && playerLevel<=15){
								energyConsume = 4;
								staminaConsume = 4;
								Random randomGenerator = new Random();
								cashConsume = randomGenerator.nextInt(100)+300;	// value between 300-399
							}
							else if(playerLevel>=15 && playerLevel<=50){
								energyConsume = 5;
								staminaConsume = 5;
								Random randomGenerator = new Random();
								cashConsume = randomGenerator.nextInt(100)+500;	// 500-599
							}
							else{
								energyConsume = 6;
								staminaConsume = 6;
								Random randomGenerator = new Random();
								cashConsume = randomGenerator.nextInt(100)+700;	// 700-799
							}

							//set winvalue for player and opponent
							double playerWinValue = Utility.generateWinValue(playerEnergy,playerStamina,playerAgility,playerStrength,playerSubLevel,playerGearValue,playerPartners);
							//Implement the power game
							if(usePowerServe == AppConsts.INT_YES){
								playerWinValue += AppConsts.POWER_SERVE_GAIN;
								playerPowerServes--;
							}
							if(usePowerShot == AppConsts.INT_YES){
								playerWinValue += AppConsts.POWER_SHOT_GAIN;
								playerPowerShots--;
							}
							if(usePowerRun == AppConsts.INT_YES){
								playerWinValue += AppConsts.POWER_RUN_GAIN;
								playerPowerRuns--;
							}
							
							if(AppConsts.ENABLE_LOG) {
								Log.d("TennisMasters_Debug","Player Winvalue-"+playerWinValue);
								Log.d("TennisMasters_Debug","Opponent Data: Energy-"+list.get(i).getEnergy()+", Stamina-"+list.get(i).getStamina()+
										", Agility-"+list.get(i).getAgility()+", Strength-"+list.get(i).getStrength()+", Gearvalue-"+list.get(i).getGearValue()
										+", Partners-"+list.get(i).getPartners());
							}
							
							double oppWinValue = Utility.generateWinValue(list.get(i).getEnergy(),list.get(i).getStamina(),list.get(i).getAgility(),list.get(i).getStrength(),list.get(i).getSubLevel(),list.get(i).getGearValue(),list.get(i).getPartners());
							if(AppConsts.ENABLE_LOG) {
								Log.d("TennisMasters_Debug","Opponent Winvalue-"+oppWinValue);
							}
							//set match type,result and do the added values w.r.t it
							matchType = AppConsts.MATCH_TYPE_DOUBLES;
							matchResult = 0;
							
							// Win, loss and draw follow the singles rules, including limiting a
							// loss to the cash the player has.
							if(playerWinValue < oppWinValue){
								resultMessage = "It was a long and tough match but unfortunately You Lost ...";
								matchResult = AppConsts.MATCH_RESULT_LOST;
								//if player cash is less than the loss, zero him out, else deduct from his cash
								if(playerCash<cashConsume){
									cashConsume = playerCash;
									playerCash = 0;
								}
								else
									playerCash -= cashConsume;
							}
							
							else if(playerWinValue > oppWinValue){
								resultMessage = "Congratulations! You Won the match and the challenger could not stand your skills ..." ;
								matchResult = AppConsts.MATCH_RESULT_WON;
								//add experience points according to player level
								if((playerLevel>=1) && (playerLevel<=5))
									addSubLevel = 20;
								else if((playerLevel>=6) && (playerLevel<=15))
									addSubLevel = 25;
								else if((playerLevel>=16) && (playerLevel<=50))
									addSubLevel = 30;
								else
									addSubLevel = 40;
								
								playerSubLevel += addSubLevel;
								cashGain = cashConsume;
								cashConsume = 0;
								playerCash += cashGain;
							}
							else{
								Random randomGenerator = new Random();
								matchResult = randomGenerator.nextInt(AppConsts.MATCH_RESULT_DRAW_COUNT+1);	//if count 7 then 0<=x<=7
								// every draw is stored as 0, neither won nor lost, and no cash is taken
								cashConsume = 0;
								if(matchResult == AppConsts.MATCH_RESULT_DRAW_HURT){
									matchResult = 0;
									resultMessage ="The match was drawn due to an injury ...";
								} else if(matchResult == AppConsts.MATCH_RESULT_DRAW_RAIN){
									matchResult = 0;
									resultMessage ="The match was drawn due to rain ...";
								}
								else{	// matchResult keeps the random value
									resultMessage ="It was a draw. Dunno why :) ...";
								}
							}
							
							if(playerEnergy<energyConsume){
								energyConsume = playerEnergy;
								playerEnergy = 0;
							}
							else
								playerEnergy -= energyConsume;
							
							if(playerStamina<staminaConsume){
								staminaConsume = playerStamina;
								playerStamina = 0;
							}
							else
								playerStamina -= staminaConsume;	
							
							// Runs at once on the main thread, as in singles; player below is set
							// before the animation ends.
							VsModeActivity.this.runOnUiThread(new Runnable() {
								public void run() {
									displayMatchAnime();
								}			
							});
							
							//prepare the player details for the server update
							player = new UserData();
							Utility.resetUserExtraInformation(VsModeActivity.this);
					    	Utility.sharedPreferencesToUser(VsModeActivity.this,player);
					    	player.setCash(playerCash);
					    	player.setEnergy(playerEnergy);
					    	player.setStamina(playerStamina);
					    	player.setSubLevel(playerSubLevel);
					    	// i is the clicked doubles row, found by the loop at the top of this
					    	// listener.
					    	player.setOpponentId(list.get(i).getUserId());
					    	player.setMatchType(matchType);
					    	player.setMatchResult(matchResult);
					    	player.setUserDate(Utility.stringToDate(matchDate));
					    	player.setPowerServes(playerPowerServes);
					    	player.setPowerShots(playerPowerShots);
					    	player.setPowerRuns(playerPowerRuns);
						}
						else
							Toast.makeText(getApplicationContext(), "Sorry cannot play doubles match. Make partners to be a part of Doubles Challenge ...", Toast.LENGTH_SHORT).show();
					}

	            }
				);//end of adding event for doubles button onclick
				
				//name, image
				rowLinear.addView(img);
				rowLinear.addView(name);
				//add energy logo, text, stamina logo, text , partners logo, text
				criteriaLinear.addView(energyLogo);
				criteriaLinear.addView(energyText);
				criteriaLinear.addView(staminaLogo);
				criteriaLinear.addView(staminaText);
				criteriaLinear.addView(partnersLogo);
				criteriaLinear.addView(partnersText);
				
				rowLinear.addView(criteriaLinear);
				
				//add powertext and powermoves icon
				rowLinear.addView(powerText);
				rowLinear.addView(powerMoves);
				
				//layout
				rowFrame.addView(rowLinear);
				rowFrame.addView(singlesBtn[j]);
				rowFrame.addView(doublesBtn[j]);
				// Each row is appended below the rows already in the central layout.
				l.addView(rowFrame);
			}//end for loop
		}catch(Exception e){
			e.printStackTrace();
			Toast.makeText(VsModeActivity.this, AppConsts.EXCEPTION_OCCURED, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Replaces pDialog with the result dialog, plays the match sound and starts the first
	 * one-second animation round. imagesHandler then fills the picture slots, and
	 * displayMatchResult fills in the figures and sets them visible.
	 */
	void displayMatchAnime(){
		try{
			pDialog = new Dialog(VsModeActivity.this);
			pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pDialog.setContentView(R.layout.vsmode_result);
		    dialogCloseBtn =  (Button) pDialog.findViewById(R.id.closeBtn);
			pDialog.show();
			//Sound Effect
			Utility.playMatchEffects(VsModeActivity.this);
			vsmodePic1 = (ImageView)pDialog.findViewById(R.id.vsmodePic1);
			vsmodePic2 = (ImageView)pDialog.findViewById(R.id.vsmodePic2);
			vsmodePic3 = (ImageView)pDialog.findViewById(R.id.vsmodePic3);
			vsmodePic4 = (ImageView)pDialog.findViewById(R.id.vsmodePic4);
			
			// Stays hidden until the PLAYER_UPDATED reply makes it visible.
			dialogCloseBtn.setVisibility(View.INVISIBLE);			

			dialogCloseBtn.setOnClickListener(new MyButtonOnClickListener(VsModeActivity.this) {
				@Override
                public void onClick(View v) {    
					pDialog.dismiss();
					// Coach advice appears only after a loss at level 1 or at a multiple of 5: a
					// loss at level 10 shows it, a loss at level 7 does not, and wins or draws
					// never do.
					if((playerLevel == 1 || (playerLevel % 5) == 0) && matchResult == AppConsts.MATCH_RESULT_LOST){
						if(matchType == AppConsts.MATCH_TYPE_SINGLES)
							Utility.displayNotification(VsModeActivity.this, AppConsts.COACH_TITLE_ADVICE, AppConsts.COACH_ADVICE_MATCH_LOST_SINGLES, R.drawable.coach_caution, AppConsts.DIALOG_NOBUTTON, null);
						else
							Utility.displayNotification(VsModeActivity.this, AppConsts.COACH_TITLE_ADVICE, AppConsts.COACH_ADVICE_MATCH_LOST_DOUBLES, R.drawable.coach_caution, AppConsts.DIALOG_NOBUTTON, null);
					}
	            }
			});
		
			//Start the timers
			imagesTimer = new TimerThread("Images Timer",imagesHandler,1);	//changing of images every 1 second
			imagesTimer.addCycle();
			imagesTimer.start();
			
		}catch(Exception e){
			e.printStackTrace();
			Toast.makeText(VsModeActivity.this, AppConsts.EXCEPTION_OCCURED, Toast.LENGTH_SHORT).show();
		}
	}

	//Handler for image animation and result display
	public Handler 	imagesHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {	
			// Each timer completion shows one picture and schedules the next, so the four pictures
			// appear about one second apart.
			switch(msg.what){
			case AppConsts.HANDLER_TIMER_INCOMPLETE:
				break;
			case AppConsts.HANDLER_TIMER_COMPLETE:
				// Each round fills the slot for imageIndex. The male set shows power serve, shot
				// and run in slots 2, 3 and 4; the female set shows them in slots 1, 2 and 4.
				switch(imageIndex){
				case 0:
					if(playerSex.equals("m")) {	//male
						vsmodePic1.setImageResource(R.drawable.vsmode_m1);
					} else {						//female
						if(usePowerServe == AppConsts.INT_YES)	//serve using
							vsmodePic1.setImageResource(R.drawable.vsmode_fpsv_s);
						else
							vsmodePic1.setImageResource(R.drawable.vsmode_f1);					
					}
					break;
				case 1:	
					if(playerSex.equals("m")) {	//male
						if(usePowerServe == AppConsts.INT_YES)	//serve using
							vsmodePic2.setImageResource(R.drawable.vsmode_mpsv_s);
						else
							vsmodePic2.setImageResource(R.drawable.vsmode_m2);
					} else {						//female
						if(usePowerShot == AppConsts.INT_YES)	//shot using
							vsmodePic2.setImageResource(R.drawable.vsmode_fpsh_s);
						else
							vsmodePic2.setImageResource(R.drawable.vsmode_f2);
					}
					break;
				case 2:
					if(playerSex.equals("m")) {	//male
						if(usePowerShot == AppConsts.INT_YES)	//shot using
							vsmodePic3.setImageResource(R.drawable.vsmode_mpsh_s);
						else
							vsmodePic3.setImageResource(R.drawable.vsmode_m3);
					} else {						//female
						vsmodePic3.setImageResource(R.drawable.vsmode_f3);
					}
					break;
				case 3:
					if(playerSex.equals("m")) {	//male
						if(usePowerRun == AppConsts.INT_YES)	//run using
							vsmodePic4.setImageResource(R.drawable.vsmode_mprn_s);
						else
							vsmodePic4.setImageResource(R.drawable.vsmode_m4);
					} else {						//female
						if(usePowerRun == AppConsts.INT_YES)	//run using
							vsmodePic4.setImageResource(R.drawable.vsmode_fprn_s);
						else
							vsmodePic4.setImageResource(R.drawable.vsmode_f4);
					}
					break;
				}

				// After the fourth picture imageIndex reaches 4, so it is reset and the result is
				// shown instead of starting another round.
				imageIndex ++;
				if(imageIndex < 4){	//images loop ends
					imagesTimer = new TimerThread("Images Timer",imagesHandler,1);	//changing of images every 1 second
					imagesTimer.addCycle();
					imagesTimer.start();
				}
				else{
					imageIndex = 0;
					displayMatchResult();
				}
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	};
	
	/**
	 * Must run after a match click has set the match fields and while pDialog is the result
	 * dialog, because all views are looked up there. It shows the figures, clears the power move
	 * choices, reveals the result sections and then sends the update.
	 */
	void displayMatchResult(){
		TextView resultMsg  = (TextView) pDialog.findViewById(R.id.resultMsg);
		TextView energyConsumeTxt = (TextView) pDialog.findViewById(R.id.energyConsumeTxt);
		TextView staminaConsumeTxt = (TextView) pDialog.findViewById(R.id.staminaConsumeTxt);
		TextView cashConsumeTxt = (TextView) pDialog.findViewById(R.id.cashConsumeTxt);
		TextView cashGainTxt = (TextView) pDialog.findViewById(R.id.cashGainTxt);
		TextView experienceTxt = (TextView) pDialog.findViewById(R.id.experienceTxt);	
	
		resultMsg.setText(resultMessage);
		energyConsumeTxt.setText(Integer.toString(energyConsume));
		staminaConsumeTxt.setText(Integer.toString(staminaConsume));
		cashConsumeTxt.setText(Integer.toString(cashConsume));
		cashGainTxt.setText(Integer.toString(cashGain));
		experienceTxt.setText(Integer.toString(addSubLevel));
		// the power moves chosen apply to this one match only
		usePowerServe = usePowerShot = usePowerRun = AppConsts.INT_NO;
		
		resultMsg.setVisibility(View.VISIBLE);
		((LinearLayout)pDialog.findViewById(R.id.youUsedLayout)).setVisibility(View.VISIBLE);
		((LinearLayout)pDialog.findViewById(R.id.youGainedLayout)).setVisibility(View.VISIBLE);
		
		// The update is sent only after the figures are shown, and its reply is what reveals the
		// close button.
		updatePlayerAtServer();
	}

	 @Override public void onResume()
	    {
	        // Utility.resumeActivity runs before super.onResume.
	        Utility.resumeActivity(this);
	    	super.onResume();
	    }
	
	/**
	 * Sends player with a new GoToServer and a new watchdog; a HANDLER_PLAYER_UPDATED reply
	 * unlocks the result dialog, and a timeout closes the screen.
	 */
	private void updatePlayerAtServer(){
		serverThread = new GoToServer(VsModeActivity.this,vsModeHandler,player);
		serverThread.setRequestType(AppConsts.REQUEST_TYPE_UPDATE_PLAYER);
		responseTimer = new TimerThread("Response Timer",vsModeHandler,AppConsts.TIMER_SECS_SERVER);
		responseTimer.addCycle();
		responseTimer.start();
        Utility.resumeActivity(VsModeActivity.this);
	}

	
	
	@Override
	public String keywords() {
		// Returns null, so no keywords are supplied to the ad listener.
		return null;
	}

	@Override
	public String query() {
		// Returns null, so no query is supplied either.
		return null;
	}

	@Override
	public void onAdClick(MobclixAdView adView) {
		if (AppConsts.ENABLE_LOG) {
			Log.d("MobClix", "onAdd Click...");
		}
		
		isMobClixClicked = true;

		adView.setVisibility(View.INVISIBLE);
		findViewById(R.id.adBubble).setVisibility(View.INVISIBLE);
	}

	@Override
	public void onCustomAdTouchThrough(MobclixAdView adView, String string) {
		if (AppConsts.ENABLE_LOG) {
			Log.d("MobClix", "onCustomAdTouchThrough...");
		}
	}

	@Override
	public void onFailedLoad(MobclixAdView adView, int error) {}

	@Override
	public boolean onOpenAllocationLoad(MobclixAdView adView, int arg1) {
		return false;
	}

	@Override
	public void onSuccessfulLoad(MobclixAdView adView) {
		if (AppConsts.ENABLE_LOG) {
			Log.d("MobClix", "onSuccessfullLoad add");
		}
		findViewById(R.id.adBubble).setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onDismissAd(MobclixFullScreenAdView adView) {}

	@Override
	public void onFailedLoad(MobclixFullScreenAdView adView, int arg1) {}

	@Override
	public void onFinishLoad(MobclixFullScreenAdView adView) {}

	@Override
	public void onPresentAd(MobclixFullScreenAdView adView) {}


}
