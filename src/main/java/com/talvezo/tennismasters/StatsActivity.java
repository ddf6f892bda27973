/*
 * Shows a player's statistics screen: personal values read from shared preferences, plus three
 * icon grids for gear, activities and exhibitions that arrive from a server request. onCreate sets
 * up a full-screen layout, requests a banner ad unless the app is ad-free, creates a GoToServer
 * request for the stored user id, and starts a TimerThread watchdog, with both wired to
 * statsHandler. The handler then does one of two things: it fills the screen when the stats
 * message arrives, or it closes the screen when there is no connectivity or the timer reports that
 * its cycle has run out. The three grid builders share one row-and-spacer layout scheme and differ
 * only in their source list and icon. The ad listener callbacks only toggle the banner and its
 * bubble.
 */
package com.talvezo.tennismasters;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;
import com.mobclix.android.sdk.MobclixFullScreenAdView;
import com.mobclix.android.sdk.MobclixFullScreenAdViewListener;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;
import com.talvezo.tennismasters.data.ActivityData;
import com.talvezo.tennismasters.data.ExhibitionData;
import com.talvezo.tennismasters.data.GearData;
import com.talvezo.tennismasters.util.AppConsts;
import com.talvezo.tennismasters.util.Utility;

import java.util.ArrayList;

public class StatsActivity extends FragmentActivity implements MobclixAdViewListener, MobclixFullScreenAdViewListener {

 	/**
 	 * Watchdog started in onCreate with a single cycle; stopTimer clears its cycle count so its
 	 * loop ends instead of later posting HANDLER_TIMER_COMPLETE.
 	 */
 	TimerThread responseTimer;
 	/**
 	 * Request object built in onCreate; the handler interrupts it when the watchdog reports a
 	 * timeout.
 	 */
 	GoToServer serverThread;
 	/**
 	 * Modal dialog shown in onCreate; the stats, no-internet and timeout branches dismiss it, but
 	 * the exception branch leaves it up.
 	 */
 	ProgressDialog pDialog;
 	/**
 	 * Private preferences file holding the user id and every personal value that setPersonalData
 	 * shows.
 	 */
 	SharedPreferences myPrefs;
 	Editor prefsEditor;
 	boolean isMobClixClicked = false;
 	/**
 	 * Banner registers this activity as its listener only when the app is not ad-free, so the ad
 	 * callbacks below fire only in that case.
 	 */
 	MobclixMMABannerXLAdView adview_banner;
	 View backButton = null;
	 
	/**
	 * Each of the three lists is replaced with the list from the stats message; the grid builders
	 * index these fields by position, so they must run after the assignment.
	 */
	ArrayList<GearData> gearList = new ArrayList<GearData>();
	ArrayList<ActivityData> activityList = new ArrayList<ActivityData>();
	ArrayList<ExhibitionData> exhibitionList = new ArrayList<ExhibitionData>();
	 
	/**
	 *  Handles messages from the server thread and the response timer
	 */
	public Handler statsHandler = new Handler() {
		
		// The handler is created as a field while the activity is built on the main thread, so
		// this method runs on the UI thread and may touch views directly.
		@Override
		public void handleMessage(Message msg) {

			switch(msg.what) {
			
				// No internet connectivity
				case AppConsts.HANDLER_NO_INTERNET:
					// Stop the response timer
					Toast.makeText(StatsActivity.this, AppConsts.NO_INTERNET_CONNECTIVITY, Toast.LENGTH_SHORT).show();
					// Stops the watchdog before leaving, so it cannot also post a timeout for this
					// screen.
					responseTimer.stopTimer();
					pDialog.dismiss();
					finish();
					break;

					
				// Server response received	
				case AppConsts.HANDLER_STATS_GET_ALL:
					// Stop the response timer
					responseTimer.stopTimer();
					// Personal values come from preferences rather than the message, so they
					// appear even when all three lists are empty.
					setPersonalData();
					// Each key must be present in the message bundle, because
					// getParcelableArrayList returns null for an absent key and the size calls
					// below would then fail.
					gearList = msg.getData().getParcelableArrayList("playergears");
			    	activityList = msg.getData().getParcelableArrayList("playeractivities");
			    	exhibitionList = msg.getData().getParcelableArrayList("playerexhibitions");

			    	// Each builder reads its matching field list, so the size passed must come
			    	// from that same list; the builders append with addView, so a second stats
			    	// message would add rows below the existing ones.
			    	gearsDynamicContent(gearList.size());
					activitiesDynamicContent(activityList.size());
					exhibitionsDynamicContent(exhibitionList.size());		    	
					
					// Dismissed only after all three grids are built, so the user sees the
					// finished screen.
					pDialog.dismiss();
					break;
				
					
				// Server response not received	
				case AppConsts.HANDLER_TIMER_COMPLETE:
					// The watchdog posts this once its elapsed whole seconds reach its cycle
					// length, TIMER_SECS_SERVER + 10; for example, with a 40-second cycle, the
					// first pass at 40 seconds lands here.
					Toast.makeText(StatsActivity.this, AppConsts.NO_SERVER_RESPONSE, Toast.LENGTH_SHORT).show();
					pDialog.dismiss();
					// Interrupts the request thread before the screen closes.
					serverThread.interrupt();
					finish();
					break;					


				// Timer tick, nothing to do
				case AppConsts.HANDLER_TIMER_INCOMPLETE:
					// TimerThread posts this on every pass of its loop, about every 100 ms, with
					// the remaining time under "timelapsed"; this screen shows no countdown.
					break;
					
					
				// Exception occurred	
				case AppConsts.HANDLER_EXCEPTION:
					// Only a toast is shown here: the dialog stays open and the watchdog keeps
					// running, so the screen closes on timeout unless a stats message still
					// arrives.
					Toast.makeText(StatsActivity.this, AppConsts.EXCEPTION_OCCURED, Toast.LENGTH_SHORT).show();
					break;


				default:
					super.handleMessage(msg);					
			}
		}

	};	

	 /**
 	 * Back key closes this screen
 	 */
 	@Override
 	public boolean onKeyDown(int keyCode, KeyEvent event) { 
 	    // Returning true consumes the back key, so the default handling is skipped after finish.
 	    if (keyCode == KeyEvent.KEYCODE_BACK) { 
 	        finish();
     		return true; 
 	    } 
     	return super.onKeyDown(keyCode, event); 
 	}		
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Any exception during setup is caught and shown as a toast, and the screen stays open.
		try {
			super.onCreate(savedInstanceState);
			// requestWindowFeature must be called before setContentView, or Android throws an
			// exception, so both window settings come first.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			setContentView(R.layout.stats);	
			// Private mode keeps this preferences file readable only by this app.
			myPrefs = this.getSharedPreferences(AppConsts.SP_GAME_DATA, MODE_PRIVATE);
			prefsEditor = myPrefs.edit();
			
			// Flurry agent code goes here
			FlurryAgent.onPageView();
			
			adview_banner = (MobclixMMABannerXLAdView)findViewById(R.id.advertising_banner_view);	
			
			// The ad-free flag is a static field on AppConsts, read fresh on each creation of the
			// screen.
			if(AppConsts.ref_isAdfree == false) {
				
				adview_banner.addMobclixAdViewListener(this);
				
    	        if (AppConsts.ENABLE_LOG) Log.d("TennisMasters_Debug","MobClix:::: onCreate Calling getAdd..." );
                // The result of the ad load comes back later through onSuccessfulLoad or
                // onFailedLoad below.
                adview_banner.getAd();
			}
			else {
				
				// The frame keeps its space in the layout.
				findViewById(R.id.adFrame).setVisibility(View.INVISIBLE);
			}			
			
			// Utility.setBackFunction wires the back button; the false argument is passed through
			// as it stands.
			backButton = (Button)findViewById(R.id.backButton);
			Utility.setBackFunction(this, backButton, false);
			
			// Hide the banner ad for ad free version
			if(AppConsts.ref_isAdfree == true) {
				
				findViewById(R.id.adFrame).setVisibility(View.INVISIBLE);
			}

	    	// Falls back to an empty string when no user id has been stored.
	    	String userId = myPrefs.getString(AppConsts.SP_USER_ID, "");
	    	
	    	// The handler is passed in so the request's replies arrive at statsHandler.
	    	serverThread = new GoToServer(this, statsHandler, userId);
	    	serverThread.setRequestType(AppConsts.REQUEST_TYPE_GET_PLAYER_STATS);
	    	
			// With this overload, the dialog is indeterminate and not cancelable, so it stays
			// until one of the handler branches dismisses it.
			pDialog = ProgressDialog.show(this, AppConsts.GAME_TITLE, "Getting player statistics ...", true);

			// Start the responseTimer
			responseTimer = new TimerThread("Response Timer", statsHandler, AppConsts.TIMER_SECS_SERVER + 10);
			// Adds exactly one cycle before start; run's loop exits at once while the count is
			// zero, so starting first would end the timer immediately, and with one cycle only one
			// timeout message is posted.
			responseTimer.addCycle();	    	
			responseTimer.start();
			
		} 
		catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(StatsActivity.this, AppConsts.EXCEPTION_OCCURED, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Fills the header text views straight from preference strings, defaulting each to an empty
	 * string.
	 */
	public void setPersonalData() {
		
		TextView tv = (TextView)findViewById(R.id.playerName);
		tv.setText(myPrefs.getString(AppConsts.SP_NAME, ""));

		tv = (TextView)findViewById(R.id.playerLevel);
		tv.setText(myPrefs.getString(AppConsts.SP_LEVEL, ""));

	    // parseInt throws NumberFormatException for the empty default, so SP_CASH must hold an
	    // integer string.
	    int cash = Integer.parseInt(myPrefs.getString(AppConsts.SP_CASH, ""));
		tv = (TextView)findViewById(R.id.playerCash);
		tv.setText("$" + Utility.applyNumberFormat(cash));

		tv = (TextView)findViewById(R.id.playerEnergy);
		// Shows current over total, for example "7/10" for 7 energy out of 10.
		tv.setText("" + myPrefs.getString(AppConsts.SP_ENERGY, "") + "/" + myPrefs.getString(AppConsts.SP_TOTAL_ENERGY, ""));

		tv = (TextView)findViewById(R.id.playerStamina);
		tv.setText("" + myPrefs.getString(AppConsts.SP_STAMINA, "") + "/" + myPrefs.getString(AppConsts.SP_TOTAL_STAMINA, ""));

		tv = (TextView)findViewById(R.id.playerAgility);
		tv.setText(myPrefs.getString(AppConsts.SP_AGILITY, ""));

		tv = (TextView)findViewById(R.id.playerStrength);
		tv.setText(myPrefs.getString(AppConsts.SP_STRENGTH, ""));

		tv = (TextView)findViewById(R.id.playerPartners);
		tv.setText(myPrefs.getString(AppConsts.SP_PARTNERS, ""));

		tv = (TextView)findViewById(R.id.playerSeed);
		tv.setText(myPrefs.getString(AppConsts.SP_SEEDS, ""));

		tv = (TextView)findViewById(R.id.playerShortCode);
		tv.setText(myPrefs.getString(AppConsts.SP_SHORT_CODE, ""));
	}
	
	 /**
	  * Builds the gear grid in gearsLinearLayout: one top spacer, then for each row a horizontal
	  * row followed by a spacer, with up to GRID_COLUMNS_STATS cells per row. For example, 10
	  * items with 4 columns give rows of 4, 4 and 2. Each cell is a horizontal gap followed by a
	  * frame that holds the icon and an overlaid count.
	  */
	 public void gearsDynamicContent(int listSize) {
			
	    	try {
				LayoutParams paramsForEmptyVerFrame;
				LayoutParams paramsForEmptyHorFrame;
				LayoutParams paramsForLinearHor;
				LayoutParams paramsForGearFrame;
				FrameLayout.LayoutParams paramsForGearCount;
				LinearLayout linearVer, linearHor;
				FrameLayout emptyVerFrame, emptyHorFrame, gearFrame;
				TextView gearCount;
				int width, height;
				ImageView img; 
				FrameLayout.LayoutParams layoutParamsForImage;

				linearVer = (LinearLayout)findViewById(R.id.gearsLinearLayout);

				height = Utility.getPixelValue(this, AppConsts.GRID_COLUMN_EMPTY_STATS_H);			
				
				// One parameter object is shared by every vertical spacer in this grid.
				paramsForEmptyVerFrame = new LayoutParams(LayoutParams.FILL_PARENT, height);
				paramsForEmptyVerFrame.gravity = Gravity.LEFT;
			   
			    // Initially add an empty space at the top 
				emptyVerFrame = new FrameLayout(this);
				emptyVerFrame.setLayoutParams(paramsForEmptyVerFrame);		
				linearVer.addView(emptyVerFrame);
				
				// Each iteration creates a row
				for(int i=0; i<listSize; ) {

					// Setting parameters for a row
					paramsForLinearHor = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
					paramsForLinearHor.gravity = Gravity.CENTER_HORIZONTAL;
					linearHor = new LinearLayout(this);
					linearHor.setLayoutParams(paramsForLinearHor);		
					linearHor.setOrientation(LinearLayout.HORIZONTAL);

					// Each iteration creates one of the columns in a row - up to GRID_COLUMNS_STATS columns
					for(int j=0; i<listSize; j++) {

						if(j >= AppConsts.GRID_COLUMNS_STATS)
							break;

						// Setting parameters for a column
						paramsForGearFrame = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						paramsForGearFrame.gravity = Gravity.LEFT;
						gearFrame = new FrameLayout(this);
						gearFrame.setLayoutParams(paramsForGearFrame);		

						width = Utility.getPixelValue(this, 40);
						height = Utility.getPixelValue(this, 40);			
						
						layoutParamsForImage = new FrameLayout.LayoutParams(width, height);
						layoutParamsForImage.gravity = Gravity.CENTER_HORIZONTAL;
						img = new ImageView(this);
						img.setLayoutParams(layoutParamsForImage);
						// Gift items get a frame drawable behind the icon; the image is drawn over
						// it.
						if(gearList.get(i).getIsGift() == AppConsts.INT_YES)
							img.setBackgroundResource(R.drawable.frame);	
						img.setImageResource(gearList.get(i).getResId());					
						
						width = Utility.getPixelValue(this, 12);
						paramsForGearCount = new FrameLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
						// A FrameLayout stacks its children, so this gravity places the count
						// badge over the icon's bottom-right corner.
						paramsForGearCount.gravity = Gravity.BOTTOM|Gravity.RIGHT;

						gearCount = new TextView(this);
						gearCount.setLayoutParams(paramsForGearCount);		
						gearCount.setTextColor(Color.BLACK);
						gearCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConsts.LAYOUT_TEXT_SIZE_NORMAL);
						gearCount.setText(""+gearList.get(i).getGearCount());
						gearCount.setBackgroundColor(Color.WHITE);
						gearCount.setGravity(Gravity.CENTER_HORIZONTAL);
					
						width = Utility.getPixelValue(this, AppConsts.GRID_COLUMN_EMTPY_STATS_W);
						paramsForEmptyHorFrame = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
						paramsForEmptyHorFrame.gravity = Gravity.LEFT;
						emptyHorFrame = new FrameLayout(this);
						emptyHorFrame.setLayoutParams(paramsForEmptyHorFrame);		
						// The gap is added before each cell, including the first, so every cell is
						// indented from its left neighbor or the row edge.
						linearHor.addView(emptyHorFrame);
												
						// The image is added before the count, so the count is drawn on top.
						gearFrame.addView(img);						
						gearFrame.addView(gearCount);						
						linearHor.addView(gearFrame);
						
						i++;
					}

					emptyVerFrame = new FrameLayout(this);
					emptyVerFrame.setLayoutParams(paramsForEmptyVerFrame);
					// Every row, including the last, is followed by a spacer of the shared height.
					linearVer.addView(linearHor);
					linearVer.addView(emptyVerFrame);
				}
				
	    	}
	    	catch(Exception e) {
	    		// A failure part way through leaves the rows already added in place, and the rest
	    		// of the grid is missing.
	    		e.printStackTrace();
				Toast.makeText(StatsActivity.this, AppConsts.EXCEPTION_OCCURED, Toast.LENGTH_SHORT).show();
	    	}
			 
		 }
	
	 /**
	  * Builds the activity grid in activitiesLinearLayout with the same row, spacer and cell
	  * scheme as the gear grid, reading activityList; it has no gift frame and uses a narrower
	  * count badge.
	  */
	 public void activitiesDynamicContent(int listSize) {
			
	    	try {
				LayoutParams paramsForEmptyVerFrame;
				LayoutParams paramsForEmptyHorFrame;
				LayoutParams paramsForLinearHor;
				LayoutParams paramsForActivityFrame;
				FrameLayout.LayoutParams paramsForActivityCount;
				LinearLayout linearVer, linearHor;
				FrameLayout emptyVerFrame, emptyHorFrame, activityFrame;
				TextView activityCount;
				int width, height;
				ImageView img; 
				FrameLayout.LayoutParams layoutParamsForImage;

				linearVer = (LinearLayout)findViewById(R.id.activitiesLinearLayout);

				height = Utility.getPixelValue(this, AppConsts.GRID_COLUMN_EMPTY_STATS_H);			
				
				paramsForEmptyVerFrame = new LayoutParams(LayoutParams.FILL_PARENT, height);
				paramsForEmptyVerFrame.gravity = Gravity.LEFT;
			   
			    // Initially add an empty space at the top 
				emptyVerFrame = new FrameLayout(this);
				emptyVerFrame.setLayoutParams(paramsForEmptyVerFrame);		
				linearVer.addView(emptyVerFrame);
				
				// Each iteration creates a row
				for(int i=0; i<listSize; ) {

					// Setting parameters for a row
					paramsForLinearHor = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
					paramsForLinearHor.gravity = Gravity.CENTER_HORIZONTAL;
					linearHor = new LinearLayout(this);
					linearHor.setLayoutParams(paramsForLinearHor);		
					linearHor.setOrientation(LinearLayout.HORIZONTAL);

					// Each iteration creates one of the columns in a row - up to GRID_COLUMNS_STATS columns
					for(int j=0; i<listSize; j++) {

						if(j >= AppConsts.GRID_COLUMNS_STATS)
							break;

						// Setting parameters for a column
						paramsForActivityFrame = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						paramsForActivityFrame.gravity = Gravity.LEFT;
						activityFrame = new FrameLayout(this);
						activityFrame.setLayoutParams(paramsForActivityFrame);		

						width = Utility.getPixelValue(this, 40);
						height = Utility.getPixelValue(this, 40);			
						
						layoutParamsForImage = new FrameLayout.LayoutParams(width, height);
						layoutParamsForImage.gravity = Gravity.CENTER_HORIZONTAL;
						img = new ImageView(this);
						img.setLayoutParams(layoutParamsForImage);
						img.setImageResource(activityList.get(i).getResId());					
						
						// The badge width here is from 9 rather than the gear grid's 12.
						width = Utility.getPixelValue(this, 9);
						paramsForActivityCount = new FrameLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
						paramsForActivityCount.gravity = Gravity.BOTTOM|Gravity.RIGHT;

						activityCount = new TextView(this);
						activityCount.setLayoutParams(paramsForActivityCount);		
						activityCount.setTextColor(Color.BLACK);
						activityCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConsts.LAYOUT_TEXT_SIZE_NORMAL);
						activityCount.setText(""+activityList.get(i).getActivityCount());
						activityCount.setBackgroundColor(Color.WHITE);
						activityCount.setGravity(Gravity.CENTER_HORIZONTAL);
					
						width = Utility.getPixelValue(this, AppConsts.GRID_COLUMN_EMTPY_STATS_W);
						paramsForEmptyHorFrame = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
						paramsForEmptyHorFrame.gravity = Gravity.LEFT;
						emptyHorFrame = new FrameLayout(this);
						emptyHorFrame.setLayoutParams(paramsForEmptyHorFrame);		
						linearHor.addView(emptyHorFrame);
												
						activityFrame.addView(img);						
						activityFrame.addView(activityCount);						
						linearHor.addView(activityFrame);
						
						i++;
					}

					emptyVerFrame = new FrameLayout(this);
					emptyVerFrame.setLayoutParams(paramsForEmptyVerFrame);
					linearVer.addView(linearHor);
					linearVer.addView(emptyVerFrame);
				}
				
	    	}
	    	catch(Exception e) {
	    		e.printStackTrace();
				Toast.makeText(StatsActivity.this, AppConsts.EXCEPTION_OCCURED, Toast.LENGTH_SHORT).show();
	    	}
	 }
	
	 /**
	  * Builds the exhibition grid in exhibitionsLinearLayout with the same scheme as the gear
	  * grid, except that each icon is decoded from the item's image bytes instead of read from a
	  * resource id.
	  */
	 public void exhibitionsDynamicContent(int listSize) {
			
	    	try {
				LayoutParams paramsForEmptyVerFrame;
				LayoutParams paramsForEmptyHorFrame;
				LayoutParams paramsForLinearHor;
				LayoutParams paramsForExhibitionFrame;
				FrameLayout.LayoutParams paramsForExhibitionCount;
				LinearLayout linearVer, linearHor;
				FrameLayout emptyVerFrame, emptyHorFrame, exhibitionFrame;
				TextView exhibitionCount;
				int width, height;
				ImageView img; 
				FrameLayout.LayoutParams layoutParamsForImage;

				linearVer = (LinearLayout)findViewById(R.id.exhibitionsLinearLayout);

				height = Utility.getPixelValue(this, AppConsts.GRID_COLUMN_EMPTY_STATS_H);			
				
				paramsForEmptyVerFrame = new LayoutParams(LayoutParams.FILL_PARENT, height);
				paramsForEmptyVerFrame.gravity = Gravity.LEFT;
			   
			    // Initially add an empty space at the top 
				emptyVerFrame = new FrameLayout(this);
				emptyVerFrame.setLayoutParams(paramsForEmptyVerFrame);		
				linearVer.addView(emptyVerFrame);
				
				// Each iteration creates a row
				for(int i=0; i<listSize; ) {

					// Setting parameters for a row
					paramsForLinearHor = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
					paramsForLinearHor.gravity = Gravity.CENTER_HORIZONTAL;
					linearHor = new LinearLayout(this);
					linearHor.setLayoutParams(paramsForLinearHor);		
					linearHor.setOrientation(LinearLayout.HORIZONTAL);

					// Each iteration creates one of the columns in a row - up to GRID_COLUMNS_STATS columns
					for(int j=0; i<listSize; j++) {

						if(j >= AppConsts.GRID_COLUMNS_STATS)
							break;

						// Setting parameters for a column
						paramsForExhibitionFrame = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						paramsForExhibitionFrame.gravity = Gravity.LEFT;
						exhibitionFrame = new FrameLayout(this);
						exhibitionFrame.setLayoutParams(paramsForExhibitionFrame);		

						width = Utility.getPixelValue(this, 40);
						height = Utility.getPixelValue(this, 40);			
						
						layoutParamsForImage = new FrameLayout.LayoutParams(width, height);
						layoutParamsForImage.gravity = Gravity.CENTER_HORIZONTAL;
						img = new ImageView(this);
						img.setLayoutParams(layoutParamsForImage);

						// decodeByteArray returns null for bytes it cannot decode, which leaves
						// the icon empty; a null byte array throws instead, and the catch below
						// handles it.
						Bitmap bm = BitmapFactory.decodeByteArray(exhibitionList.get(i).getImage(), 0, 
								exhibitionList.get(i).getImage().length);
						img.setImageBitmap(bm);
						
						width = Utility.getPixelValue(this, 9);
						paramsForExhibitionCount = new FrameLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
						paramsForExhibitionCount.gravity = Gravity.BOTTOM|Gravity.RIGHT;

						exhibitionCount = new TextView(this);
						exhibitionCount.setLayoutParams(paramsForExhibitionCount);		
						exhibitionCount.setTextColor(Color.BLACK);
						exhibitionCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConsts.LAYOUT_TEXT_SIZE_NORMAL);
						exhibitionCount.setText(""+exhibitionList.get(i).getExhibitionCount());
						exhibitionCount.setBackgroundColor(Color.WHITE);
						exhibitionCount.setGravity(Gravity.CENTER_HORIZONTAL);
					
						width = Utility.getPixelValue(this, AppConsts.GRID_COLUMN_EMTPY_STATS_W);
						paramsForEmptyHorFrame = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
						paramsForEmptyHorFrame.gravity = Gravity.LEFT;
						emptyHorFrame = new FrameLayout(this);
						emptyHorFrame.setLayoutParams(paramsForEmptyHorFrame);		
						linearHor.addView(emptyHorFrame);
												
						exhibitionFrame.addView(img);						
						exhibitionFrame.addView(exhibitionCount);						
						linearHor.addView(exhibitionFrame);
						
						i++;
					}

					emptyVerFrame = new FrameLayout(this);
					emptyVerFrame.setLayoutParams(paramsForEmptyVerFrame);
					linearVer.addView(linearHor);
					linearVer.addView(emptyVerFrame);
				}
				
	    	}
	    	catch(Exception e) {
	    		e.printStackTrace();
				Toast.makeText(StatsActivity.this, AppConsts.EXCEPTION_OCCURED, Toast.LENGTH_SHORT).show();
	    	}
	}	 
	
	/**
	 * The full-screen ad callbacks take no action on this screen.
	 */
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

	@Override
	public String keywords() {
		// Returns null, so no keywords are supplied to the ad view.
		return null;
	}

	@Override
	public void onAdClick(MobclixAdView adView) {
		// A click hides both the banner and its bubble for the rest of this screen's life, since
		// nothing here shows the banner again.
		isMobClixClicked = true;
		adView.setVisibility(View.INVISIBLE);
		findViewById(R.id.adBubble).setVisibility(View.INVISIBLE);
	}

	@Override
	public void onCustomAdTouchThrough(MobclixAdView arg0, String arg1) {
		
	}

	@Override
	public void onFailedLoad(MobclixAdView arg0, int arg1) {
	}

	@Override
	public boolean onOpenAllocationLoad(MobclixAdView arg0, int arg1) {
		// Returns false for every open-allocation load.
		return false;
	}

	@Override
	public void onSuccessfulLoad(MobclixAdView arg0) {
		// The bubble is shown only after an ad has loaded, so an ad-free screen or a failed load
		// leaves it as the layout set it.
		findViewById(R.id.adBubble).setVisibility(View.VISIBLE);
	}

	@Override
	public String query() {
		// Returns null, so no query is supplied to the ad view.
		return null;
	}
}
