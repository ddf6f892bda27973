/*
 * Shows the trainings a player can perform and sends a chosen training to the server. onCreate
 * sets up a request for the trainings plus the player's gears and starts a response timer. Replies
 * arrive as messages in trainingHandler, which stores the lists, calls dynamicContent to build one
 * row and one perform button per training, and closes the progress dialog. A perform click checks
 * energy, stamina and gears read from shared preferences, then builds a UserData update with a new
 * request and timer. The handler then refreshes the top frame, opens the level-upgrade screen, or
 * finishes the activity on timeout or no connectivity.
 */
package com.talvezo.tennismasters;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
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
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.talvezo.tennismasters.data.GearData;
import com.talvezo.tennismasters.data.TrainingData;
import com.talvezo.tennismasters.data.UserData;
import com.talvezo.tennismasters.util.AppConsts;
import com.talvezo.tennismasters.util.MyButtonOnClickListener;
import com.talvezo.tennismasters.util.Utility;

import java.util.ArrayList;
import java.util.Random;

/**
 * Implements AdListener so the ad view set up in onCreate reports to the ad callbacks at the end
 * of the class.
 */
public class TrainingActivity extends FragmentActivity implements AdListener {

	/**
	 * Reassigned for each request; the handler dismisses whichever dialog is current when a reply
	 * or timeout arrives.
	 */
	ProgressDialog pDialog;
	/**
	 * Built only when a training is performed, as the payload of the update request.
	 */
	UserData player;
	/**
	 * Set once the ad view has been destroyed, so that onDismissScreen and onDestroy between them
	 * destroy it at most once.
	 */
	boolean adDestroyed = false;
	AdView adView;
	View backButton = null;
	
	/**
	 * One button per training, indexed like trainingList; the click listener finds its training by
	 * searching this array for the clicked view.
	 */
	Button[] performBtns;
	
	/**
	 * Replaced for each request; on a timeout the handler interrupts whichever thread is stored
	 * here at that moment.
	 */
	GoToServer serverThread;
    SharedPreferences myPrefs;
	SharedPreferences.Editor prefsEditor;
	
	/**
	 * Also replaced per request; it posts its timer messages to trainingHandler.
	 */
	TimerThread responseTimer;
	
	int totalStamina =0;
	int totalEnergy =0;
	int energy=0; int stamina=0;
	/**
	 * Set by an accepted perform click to the training's energy and stamina costs, and handed to
	 * the application controller only when the server confirms the update.
	 */
	int energyTimerCycles = 0, staminaTimerCycles = 0;
	
	/**
	 * Replaced by the lists taken from the handler's message bundle; both are empty until the
	 * first reply.
	 */
	ArrayList<TrainingData> trainingList = new ArrayList<TrainingData>();
	ArrayList<GearData> playerGearList = new ArrayList<GearData>();
	
	/**
	 * Runs on the thread that created the activity, so the view building and toasts below happen
	 * on the UI thread. Each server-reply case stops the response timer before acting on the
	 * reply.
	 */
	public Handler trainingHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
	        case AppConsts.HANDLER_TRAINING_GETALL:
	        	responseTimer.stopTimer();
	        	trainingList = msg.getData().getParcelableArrayList("trainings");
	        	// The button array must be sized before dynamicContent runs, because
	        	// dynamicContent writes performBtns[i] for every row.
	        	performBtns = new Button[trainingList.size()];
	        	dynamicContent(trainingList.size());
	        	pDialog.dismiss();
	            break;
	        case AppConsts.HANDLER_TRAINING_GETALL_PLAYER_GEARS:
	        	responseTimer.stopTimer();
	        	trainingList = msg.getData().getParcelableArrayList("trainings");
	        	performBtns = new Button[trainingList.size()];
	        	// This reply also carries the player's owned gears, which a perform click compares
	        	// against each training's required gears.
	        	playerGearList = msg.getData().getParcelableArrayList("playergears");
	        	dynamicContent(trainingList.size());
	        	pDialog.dismiss();
	            break;
	        case AppConsts.HANDLER_LEVEL_UPGRADE:
	        	responseTimer.stopTimer();
	        	pDialog.dismiss();
	        	// Finishing before starting LevelUpgradeActivity keeps this screen off the back
	        	// stack.
	        	finish();
	        	Intent lu = new Intent(TrainingActivity.this, LevelUpgradeActivity.class);
	        	startActivity(lu);
	        	break;
	        case AppConsts.HANDLER_PLAYER_UPDATED:
	        	responseTimer.stopTimer();
	        	pDialog.dismiss();
	        	Toast.makeText(TrainingActivity.this, "Training performed.", Toast.LENGTH_SHORT).show();
	        	ApplicationController appControl = (ApplicationController) getApplication();
	        	// The cycles recorded at click time are added only now, after the server accepted
	        	// the update.
	        	appControl.addEnergyCycle(energyTimerCycles);
	        	appControl.addStaminaCycle(staminaTimerCycles);
	        	// The top frame fragment is looked up and told to reload its shown values after
	        	// the update.
	        	TopFrameUiFragment tf = (TopFrameUiFragment)getSupportFragmentManager().findFragmentById(R.string.top_frame);
	        	tf.setData();
	        	break;
	        case AppConsts.HANDLER_TIMER_COMPLETE:
	        	// Timeout: the request is abandoned by interrupting its thread, and the screen
	        	// closes.
	        	Toast.makeText(TrainingActivity.this, AppConsts.NO_SERVER_RESPONSE, Toast.LENGTH_SHORT).show();
	        	pDialog.dismiss();
	    		serverThread.interrupt();
	    		finish();
	        	break;
	        case AppConsts.HANDLER_EXCEPTION:
	        	// Only a toast here; the progress dialog and timer are left as they are.
	        	Toast.makeText(TrainingActivity.this, AppConsts.EXCEPTION_OCCURED, Toast.LENGTH_SHORT).show();
	        	break;
	        case AppConsts.HANDLER_TIMER_INCOMPLETE:
	        	break;
	        case AppConsts.HANDLER_NO_INTERNET:
	        	Toast.makeText(TrainingActivity.this, AppConsts.NO_INTERNET_CONNECTIVITY,
	            		Toast.LENGTH_SHORT).show();
	        	responseTimer.stopTimer();
	        	pDialog.dismiss();
	        	finish();
	        	break;
	            default:
	               super.handleMessage(msg);          
				}
		}
};
	/**
	 * The back key closes the screen and reports the event handled; every other key goes to the
	 * default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean resultKey=false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			resultKey=true;
		}else{
			resultKey=super.onKeyDown(keyCode, event);
		}
	    	return resultKey;
	}
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	try{
	        super.onCreate(savedInstanceState);
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	            									WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        // requestWindowFeature must be called before setContentView, so the content view is
	        // set after the window flags and features.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.training);
	        
	        myPrefs = getSharedPreferences(AppConsts.SP_GAME_DATA, MODE_PRIVATE);
	        
	        FlurryAgent.onPageView();
	        
	        adView = (AdView)this.findViewById(R.id.adView);
	        adView.setAdListener(this);
	        
	        // The application controller is given this screen's energy and stamina text and timer
	        // views so that it writes to them.
	        ApplicationController appControl = (ApplicationController) this.getApplication();
			appControl.energyTextView = ((TextView) findViewById(R.id.energyText));
			appControl.energyTimerView = ((TextView) findViewById(R.id.energyTimer));
			appControl.staminaTextView = ((TextView) findViewById(R.id.staminaText));
			appControl.staminaTimerView = ((TextView) findViewById(R.id.staminaTimer));
			backButton = ((Button) findViewById(R.id.backButton));
			Utility.setBackFunction(this, backButton, false);
	        
			// Ad-free users get the ad frame hidden, while the ad view and its listener are still
			// set up above.
			if(AppConsts.ref_isAdfree)
	        	this.findViewById(R.id.adFrame).setVisibility(View.INVISIBLE);
	        
		    // The initial read sends no player payload, hence null.
		    serverThread = new GoToServer(TrainingActivity.this, 
		    		trainingHandler, null);
			serverThread.setRequestType(AppConsts.REQUEST_TYPE_GET_TRAININGS_PLAYER_GEARS);
			pDialog = ProgressDialog.show(this, AppConsts.GAME_TITLE, 
					"Loading Trainings ...", true);
			
			// A timer with one cycle of TIMER_SECS_SERVER seconds guards the request; its messages
			// reach the same handler as the server reply.
			responseTimer = new TimerThread("Response Timer", trainingHandler,
					AppConsts.TIMER_SECS_SERVER);
			responseTimer.addCycle();
			responseTimer.start();
	    }catch (Exception e) {
	    	e.printStackTrace();
	    	Toast.makeText(this, AppConsts.EXCEPTION_OCCURED,
	        		Toast.LENGTH_SHORT).show();
		}
    }
    
    /**
     * Builds listSize rows inside linearCentralTrainings, then appends a closing unlock hint row.
     * Each row is a frame holding the training's name, its sub level, a strip of energy, stamina
     * and gear needs, and a perform button aligned right. listSize must not exceed the sizes of
     * trainingList and performBtns. Any exception is caught and shown as a toast, leaving the rows
     * added so far in place.
     */
    public void dynamicContent(int listSize){
    	try{
	    	LinearLayout l = (LinearLayout) findViewById(R.id.linearCentralTrainings);
	    	
	    	for (int i = 0; i < listSize; i++) {
		    	int scrWidth=Utility.getPixelValue(this,500);
		    	int rowHeight=Utility.getPixelValue(this,45);
		    	
				LinearLayout.LayoutParams paramsForRowFrame = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				FrameLayout rowFrame = new FrameLayout(this);
				rowFrame.setLayoutParams(paramsForRowFrame);
				rowFrame.setBackgroundResource(R.drawable.row_background_o);
				
				FrameLayout.LayoutParams paramsForRowLinear = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// The name, sub level and criteria strip sit left-centered in the frame, while the
				// button is laid over the frame's right edge.
				paramsForRowLinear.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		        LinearLayout rowLinear = new LinearLayout(this);
		        rowLinear.setLayoutParams(paramsForRowLinear);
		        rowLinear.setOrientation(LinearLayout.HORIZONTAL);
		        
		        // scrWidth is reused for each fixed column width: 120 for the name, 55 for the sub
		        // level and 250 for the criteria strip, each passed through Utility.getPixelValue.
		        scrWidth=Utility.getPixelValue(this, 120);
		        LinearLayout.LayoutParams layoutParamsForName = new LinearLayout.LayoutParams(scrWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		        layoutParamsForName.leftMargin = Utility.getPixelValue(this, 10);
		        layoutParamsForName.gravity = Gravity.CENTER_VERTICAL;
		        TextView name = new TextView(this);
		        name.setLayoutParams(layoutParamsForName);
		        name.setTextColor(Color.BLACK);
		        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConsts.LAYOUT_TEXT_SIZE_HEADING_2);
		        name.setText(trainingList.get(i).getname());
		        
		        scrWidth=Utility.getPixelValue(this, 55);
		        LinearLayout.LayoutParams layoutParamsForSubLevel = new LinearLayout.LayoutParams(scrWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		        layoutParamsForSubLevel.leftMargin = Utility.getPixelValue(this, 1);
		        layoutParamsForSubLevel.gravity = Gravity.CENTER_VERTICAL;
		        TextView subLevel = new TextView(this);
		        subLevel.setLayoutParams(layoutParamsForSubLevel);
		        subLevel.setTextColor(Color.BLACK);
		        subLevel.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConsts.LAYOUT_TEXT_SIZE_NORMAL);
		        // The sub level is shown with a dash prefix next to the name, so a sub level of 3
		        // reads -3.
		        subLevel.setText("-"+trainingList.get(i).getsubLevel());
		        
		        scrWidth=Utility.getPixelValue(this, 250);
				LinearLayout.LayoutParams paramsForCriteria = new LinearLayout.LayoutParams(scrWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
				paramsForCriteria.gravity= Gravity.CENTER_VERTICAL|Gravity.LEFT;
				paramsForCriteria.leftMargin= Utility.getPixelValue(this, 2);
				LinearLayout criteriaLinear = new LinearLayout(this);
				criteriaLinear.setLayoutParams(paramsForCriteria);
				criteriaLinear.setOrientation(LinearLayout.HORIZONTAL);
				criteriaLinear.setBackgroundResource(R.drawable.criteria_bkgrnd_os);
				
				LinearLayout.LayoutParams layoutParamsForEnergyLogo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		        layoutParamsForEnergyLogo.leftMargin = Utility.getPixelValue(this, 20);
		        layoutParamsForEnergyLogo.gravity = Gravity.CENTER_VERTICAL;
		        ImageView energyLogo = new ImageView(this);
		        energyLogo.setLayoutParams(layoutParamsForEnergyLogo);
		        energyLogo.setBackgroundResource(R.drawable.energy_logo);
		        
		        scrWidth=Utility.getPixelValue(this, 15);
		        LinearLayout.LayoutParams layoutParamsForEnergyText = new LinearLayout.LayoutParams(scrWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		        layoutParamsForEnergyText.leftMargin = Utility.getPixelValue(this, 2);
		        layoutParamsForEnergyText.gravity = Gravity.CENTER_VERTICAL;
		        TextView energyText = new TextView(this);
		        energyText.setLayoutParams(layoutParamsForEnergyText);
		        energyText.setTextColor(Color.BLACK);
		        energyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConsts.LAYOUT_TEXT_SIZE_NORMAL);
		        energyText.setText(Integer.toString(trainingList.get(i).getenergy()));
		        
		        LinearLayout.LayoutParams layoutParamsForStaminaLogo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		        layoutParamsForStaminaLogo.leftMargin = Utility.getPixelValue(this, 0);
		        layoutParamsForStaminaLogo.gravity = Gravity.CENTER_VERTICAL;
		        ImageView staminaLogo = new ImageView(this);
		        staminaLogo.setLayoutParams(layoutParamsForStaminaLogo);
		        staminaLogo.setBackgroundResource(R.drawable.stamina_logo);
		        
		        scrWidth=Utility.getPixelValue(this, 15);
		        LinearLayout.LayoutParams layoutParamsForStaminaText = new LinearLayout.LayoutParams(scrWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		        layoutParamsForStaminaText.leftMargin = Utility.getPixelValue(this, 2);
		        layoutParamsForStaminaText.gravity = Gravity.CENTER_VERTICAL;
		        TextView staminaText = new TextView(this);
		        staminaText.setLayoutParams(layoutParamsForStaminaText);
		        staminaText.setTextColor(Color.BLACK);
		        staminaText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConsts.LAYOUT_TEXT_SIZE_NORMAL);
		        staminaText.setText(Integer.toString(trainingList.get(i).getstamina()));
		        
		        
		        rowLinear.addView(name);
		        rowLinear.addView(subLevel);
		        criteriaLinear.addView(energyLogo);
		        criteriaLinear.addView(energyText);
		        criteriaLinear.addView(staminaLogo);
		        criteriaLinear.addView(staminaText);
		        
		        scrWidth=Utility.getPixelValue(this,30);
		        int scrHeight = Utility.getPixelValue(this,30);
		        // A single LayoutParams object of 30 by 30 is shared by every gear image in this
		        // row.
		        LinearLayout.LayoutParams layoutParamsForGear = new LinearLayout.LayoutParams(scrWidth, scrHeight);
		        layoutParamsForGear.leftMargin = Utility.getPixelValue(this, 1);
		        layoutParamsForGear.gravity = Gravity.CENTER_VERTICAL;
		        
		        // Each required gear adds its icon and the needed count, such as x2, to the
		        // criteria strip after the stamina value.
		        for (int x=0 ; x< trainingList.get(i).getGearList().size();x++)
		        {
		        	ImageView gearImg = new ImageView(this);
		        	gearImg.setLayoutParams(layoutParamsForGear);
			        gearImg.setImageResource(trainingList.get(i).getGearList().get(x).getResId());
			        
			        scrWidth=Utility.getPixelValue(this, 13);
			        LinearLayout.LayoutParams layoutParamsForCount = new LinearLayout.LayoutParams(scrWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			        layoutParamsForCount.leftMargin = Utility.getPixelValue(this, 1);
			        layoutParamsForCount.gravity = Gravity.CENTER_VERTICAL;
			        TextView gearCount = new TextView(this);
			        gearCount.setLayoutParams(layoutParamsForCount);
			        gearCount.setTextColor(Color.BLACK);
			        gearCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConsts.LAYOUT_TEXT_SIZE_SMALL);
			        gearCount.setText("x"+trainingList.get(i).getGearList().get(x).getGearCount());
			        
			        criteriaLinear.addView(gearImg);
			        criteriaLinear.addView(gearCount); 
		        }
				
				scrWidth=Utility.getPixelValue(this, 55);
		        scrHeight=Utility.getPixelValue(this, 25);
		        FrameLayout.LayoutParams layoutParamsForPerformButton = new FrameLayout.LayoutParams(scrWidth, scrHeight);
				layoutParamsForPerformButton.gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
				layoutParamsForPerformButton.rightMargin = Utility.getPixelValue(this, 10);
				performBtns[i] = new Button(this);
				performBtns[i].setLayoutParams(layoutParamsForPerformButton);
				performBtns[i].setBackgroundResource(R.drawable.perform_button);
				// MyButtonOnClickListener's own onClick runs first. The rest works out which
				// training was tapped and whether the player may perform it.
				performBtns[i].setOnClickListener(new MyButtonOnClickListener(this){
							public void onClick(View v) {
								super.onClick(v);
								int i;
								// The loop index of dynamicContent changes, so Java does not let
								// this anonymous class capture it. The row index is instead
								// recovered by finding the clicked view in performBtns.
								for (i = 0; i < performBtns.length; i++) {
									if (v == performBtns[i]) {
										break;
									}
								} 
								String userId;
								int level;
								int subLevel;
								int energy;
								int stamina;
								int cash;
								
								boolean gearsNA = false;
						        
						        // Player stats are stored as strings in shared preferences and
						        // parsed as ints; these are the values that are checked and sent.
						        userId = myPrefs.getString(AppConsts.SP_USER_ID, "");
						        level = Integer.parseInt(myPrefs.getString(AppConsts.SP_LEVEL, ""));
					           	energy = Integer.parseInt(myPrefs.getString(AppConsts.SP_ENERGY, ""));
					           	stamina = Integer.parseInt(myPrefs.getString(AppConsts.SP_STAMINA, ""));
					           	cash = Integer.parseInt(myPrefs.getString(AppConsts.SP_CASH, ""));
					           	subLevel = Integer.parseInt(myPrefs.getString(AppConsts.SP_SUB_LEVEL, ""));
					           	
					           	boolean excessTraining = false;
					           	// Reset on each click so that a refused click leaves no costs for
					           	// a later HANDLER_PLAYER_UPDATED to add.
					           	energyTimerCycles = 0;
					           	staminaTimerCycles = 0;
					           	
					           	// Counts as excess when the sub level has reached the cap for the
					           	// player's level band: 70 below level 6, 50 for levels 6 to 15, 35
					           	// for levels 16 to 50, and always from level 51 on. Example: level
					           	// 10 with sub level 55 is excess (55 >= 50 and 55 >= 35), while
					           	// level 10 with sub level 40 is not (40 < 50).
					           	if((level >= 6 || subLevel >= 70) && (level >= 16 || subLevel >= 50)
					           			&& (level >= 51 || subLevel >= 35))
					           		excessTraining = true;
					           	
					           	ArrayList<GearData> trainingGears = trainingList.get(i).getGearList();
					           	boolean found;
					           	// Every required gear must be owned in at least the required
					           	// count. A missing gear id or a short count sets gearsNA and stops
					           	// the search. Example: needing 2 of a gear when the player holds 1
					           	// fails, while holding 3 passes.
					           	for (int x=0; x<trainingGears.size(); x++)
					           	{
					           		found = false;
					           		
					           		for (int y=0 ; y< playerGearList.size(); y++)
					           		{
					           			if (trainingGears.get(x).getGearId() == playerGearList.get(y).getGearId())
					           			{
					           				found = true;
					           				if (playerGearList.get(y).getGearCount() < trainingGears.get(x).getGearCount())
					           				{
					           					gearsNA = true;
					           					break;
					           				}
					           			}
					           		}
					           		
					           		if ( ! found)
					           			gearsNA = true;
					           		
					           		if (gearsNA)
					           			break;
					           	}
					           	
					           	
						    	// Checks run in the order energy, stamina, gears, and only the
						    	// first shortfall is reported. Level 1 players also get a coach
						    	// notice when they lack energy or stamina.
						    	if (energy < trainingList.get(i).getenergy()){
						    		Toast.makeText(TrainingActivity.this, AppConsts.NOT_ENOUGH_MESSAGE+"Energy", 
						    				Toast.LENGTH_SHORT).show();
						    		if(level ==1){
						    			runOnUiThread(new Runnable() {
						    				@Override
						    				public void run() {
						    					Utility.displayNotification(TrainingActivity.this, AppConsts.COACH_TITLE_ADVICE, 
						                				  AppConsts.COACH_ADVICE_REST, R.drawable.coach_caution,
						                				  AppConsts.DIALOG_NOBUTTON, null);
						    				}
						                 });
						    		}
						    	}else if (stamina < trainingList.get(i).getstamina()){
						    		Toast.makeText(TrainingActivity.this, AppConsts.NOT_ENOUGH_MESSAGE+"Stamina", 
						    				Toast.LENGTH_SHORT).show();
						    		if(level ==1){
						    			runOnUiThread(new Runnable() {
						    				@Override
						    				public void run() {
						    					Utility.displayNotification(TrainingActivity.this, AppConsts.COACH_TITLE_ADVICE, 
						                				  AppConsts.COACH_ADVICE_REST, R.drawable.coach_caution,
						                				  AppConsts.DIALOG_NOBUTTON, null);
						    				}
						                 });
						    		}
						    	}
						    	else if (gearsNA){
						    		Toast.makeText(TrainingActivity.this, AppConsts.NOT_ENOUGH_MESSAGE+"Gears", 
						    				Toast.LENGTH_SHORT).show();
						    	}
						    	else{
						    		pDialog = ProgressDialog.show(TrainingActivity.this, AppConsts.GAME_TITLE, 
											"Performing training...", true);
						    		// New values are the stored ones minus the training's costs;
						    		// for example, 20 energy with a cost of 5 leaves 15.
						    		energy = energy - trainingList.get(i).getenergy();
						    		stamina = stamina - trainingList.get(i).getstamina();
						    		
						    		// When training is excessive the player is warned and the sub
						    		// level stays unchanged. The energy and stamina are still
						    		// spent and the request is still sent.
						    		if(excessTraining){
						    			runOnUiThread(new Runnable() {
						    				@Override
						    				public void run() {
						    					Utility.displayNotification(TrainingActivity.this, AppConsts.COACH_TITLE_ADVICE, 
						                				  AppConsts.COACH_EXCESS_TRAINING, R.drawable.coach_caution,
						                				  AppConsts.DIALOG_NOBUTTON, null);
						    				}
						                 });
						    		} else
						    			subLevel+=trainingList.get(i).getlevelUp();
						    		
						    		player = new UserData();
						    		
						    		// The player object is filled from shared preferences after
						    		// the extra information is reset. The computed energy,
						    		// stamina, cash and sub level then overwrite those fields, and
						    		// the training id is attached.
						    		Utility.resetUserExtraInformation(TrainingActivity.this);
						    		Utility.sharedPreferencesToUser(TrainingActivity.this, player);
						    		
						    		player.setEnergy(energy);
									player.setStamina(stamina);
									player.setCash(cash);
									player.setSubLevel(subLevel);
									player.setUserId(Integer.parseInt(userId));
									player.setTrainingId(trainingList.get(i).gettrainingId());
									// A new server thread and timer replace those from the initial
									// load; the reply is handled by trainingHandler like the first
									// one.
									serverThread = new GoToServer(TrainingActivity.this, 
						    				trainingHandler, player);
									serverThread.setRequestType(AppConsts.REQUEST_TYPE_UPDATE_PLAYER);
									
									responseTimer = new TimerThread("Response Timer", trainingHandler,
											AppConsts.TIMER_SECS_SERVER);
									responseTimer.addCycle();
									responseTimer.start();
									// Only positive costs are recorded; a zero cost leaves the
									// cycle count at the 0 set at the start of the click.
									if(trainingList.get(i).getenergy() > 0)
										energyTimerCycles = trainingList.get(i).getenergy();
									if(trainingList.get(i).getstamina() > 0)
										staminaTimerCycles = trainingList.get(i).getstamina();
						    	}
									
					        }
				});        
				rowLinear.addView(criteriaLinear);
				rowFrame.addView(rowLinear);
		        rowFrame.addView(performBtns[i]);
				l.addView(rowFrame);
	    	}
	        
			// The unlock hint row comes after all training rows and is added even when listSize is
			// 0.
			LinearLayout.LayoutParams paramsForLastRowLinear = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			paramsForLastRowLinear.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
	        LinearLayout lastRowLinear = new LinearLayout(this);
	        lastRowLinear.setLayoutParams(paramsForLastRowLinear);
	        lastRowLinear.setOrientation(LinearLayout.HORIZONTAL);
	        lastRowLinear.setBackgroundResource(R.drawable.row_background_o);
	        
	        LinearLayout.LayoutParams layoutParamsForUnlock = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	        layoutParamsForUnlock.leftMargin = Utility.getPixelValue(this, 10);
	        layoutParamsForUnlock.gravity = Gravity.CENTER_VERTICAL;
	        ImageView unlockImg = new ImageView(this);
	        unlockImg.setLayoutParams(layoutParamsForUnlock);
	        unlockImg.setBackgroundResource(R.drawable.unlock);
	        
	        LinearLayout.LayoutParams layoutParamsForUnlockTxt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	        layoutParamsForUnlockTxt.leftMargin = Utility.getPixelValue(this, 5);
	        layoutParamsForUnlockTxt.gravity = Gravity.CENTER_VERTICAL;
	        TextView unlockTxt = new TextView(this);
	        unlockTxt.setLayoutParams(layoutParamsForUnlockTxt);
	        unlockTxt.setTextColor(Color.BLACK);
	        unlockTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConsts.LAYOUT_TEXT_SIZE_HEADING_2);
	        unlockTxt.setText("Improve level and Unlock more Trainings.");
	        
	        lastRowLinear.addView(unlockImg);
	        lastRowLinear.addView(unlockTxt);
	        l.addView(lastRowLinear);
    	} catch (Exception e) {
    		e.printStackTrace();
    		Toast.makeText(this, AppConsts.EXCEPTION_OCCURED,
            		Toast.LENGTH_SHORT).show();
		}
    }
    
    /**
     * Returns true with one chance in ten, when the random draw from 0 to 9 equals 5.
     */
    boolean isInjured(){
    	boolean isInjured = false;
    	Random rand = new Random();
    	if (rand.nextInt(10) == 5)
    		isInjured = true;
    	
    	return isInjured;
    }
    
    @Override
	public void onResume() {
    	Utility.resumeActivity(this);
		super.onResume();
	}
    
    @Override
	public void onDestroy() {
		// Destroys the ad view only if onDismissScreen has not already done so.
		if(!adDestroyed){
			adView.destroy();
			adDestroyed = true;
			findViewById(R.id.adBubble).setVisibility(View.INVISIBLE);
		}
		super.onDestroy();
	}

	/**
	 * Once the ad's full screen is dismissed, the ad view is destroyed and its bubble hidden for
	 * the rest of this screen's life.
	 */
	public void onDismissScreen(Ad ad) {
		if(!adDestroyed){
			adView.destroy();
			adDestroyed = true;
			findViewById(R.id.adBubble).setVisibility(View.INVISIBLE);
		}
	}

	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
	}

	public void onLeaveApplication(Ad ad) {
	}

	public void onPresentScreen(Ad ad) {
	}

	public void onReceiveAd(Ad ad) {
		// The ad bubble becomes visible only after an ad has arrived.
		findViewById(R.id.adBubble).setVisibility(View.VISIBLE);
		
	}
    
}
