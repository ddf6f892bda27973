/*
 * Runs the game's home screen. onCreate reads saved preferences to choose ad-free mode, starts the
 * analytics and ad SDKs, starts looping background music, wires each menu button to open its
 * screen, and records today's sign-in to decide a daily bonus. checkNotifications then asks the
 * server for pending notifications through GoToServer, guarded by a response TimerThread, and
 * starts a second timer whose completion repeats the poll. Replies arrive on homeHandler, which
 * merges exhibition rewards and the daily bonus into a UserData built from preferences and sends
 * it back as a player update. Each new request replaces the serverThread and responseTimer fields,
 * so later stop and interrupt calls act on the most recent one.
 */
package com.talvezo.tennismasters;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.Leadbolt.AdController;
import com.airpush.android.Airpush;
import com.flurry.android.AppCircle;
import com.flurry.android.FlurryAgent;
import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;
import com.mobclix.android.sdk.MobclixIABRectangleMAdView;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;
import com.talvezo.tennismasters.data.UserData;
import com.talvezo.tennismasters.data.UserExhibitionData;
import com.talvezo.tennismasters.util.AppConsts;
import com.talvezo.tennismasters.util.MyButtonOnClickListener;
import com.talvezo.tennismasters.util.MyMenuOnClickListener;
import com.talvezo.tennismasters.util.Utility;

import java.util.Date;

/**
 * Also acts as the Mobclix listener for both ad views; its callbacks hide, show and react to
 * clicks on them.
 */
public class HomeActivity extends FragmentActivity implements MobclixAdViewListener
{
	/**
	 * Rebuilt from shared preferences on each notification reply, and sent to the server only when
	 * the daily bonus or an exhibition result changed it.
	 */
	UserData player;
	SharedPreferences myPrefs;
    SharedPreferences.Editor prefsEditor;
    MobclixIABRectangleMAdView adview_rect;
    MobclixMMABannerXLAdView adview_banner;
    /**
     * Replaced by each request; homeHandler interrupts the current one when its response timer
     * completes without a reply.
     */
    GoToServer serverThread;
    AppCircle appCircle;
    /**
     * Last exhibition result received from the server; null when the reply carried none.
     */
    UserExhibitionData ued;
    /**
     * Set by onAdClick and cleared by notifyHandler, which then shows the banner and its bubble
     * again.
     */
    boolean isBannerAdClicked = false;
    
    private AdController myLBNotificationController;
    private AdController myLBIconController;
    
    Button backButton = null;
    Button moreButton = null;
    Button trainingBtn = null;
    Button gearsBtn = null;
    Button vsModeBtn = null;
    Button exhibitionBtn = null;
    Button restBtn = null;
    Button activitiesBtn = null;
    Button offersBtn = null;
    Button matchListBtn = null;
    Button invitationsBtn = null;
    Button leaderboardBtn = null;
    Button optionsBtn = null;
    Button statsBtn = null;
    Button getBuddyBtn = null;
    
    /**
     * Holds the inviteNotify string from the last reply; only the exact text "true" opens the
     * invite dialog.
     */
    String isInvite = "false";
    /**
     * Set in onCreate when the last sign-in was on an earlier day, and cleared once the bonus cash
     * is added, so one launch grants the bonus at most once.
     */
    boolean isDailyBonus = false;
    
    /**
     * responseTimer bounds the wait for a server reply; notifyTimer paces repeated notification
     * polls.
     */
    TimerThread responseTimer, notifyTimer;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	// The hardware back key finishes the screen at once, without the exit dialog the on-screen
    	// back button can show; returning true marks the key as handled.
    	if (keyCode == KeyEvent.KEYCODE_BACK) 
    	{
    		this.finish();
    		return true;
    	}
 
    	return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	try
    	{
    		super.onCreate(savedInstanceState);
    		
    		// Android requires window features to be requested before setContentView, so the
    		// fullscreen flag and title removal come first.
    		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
                		         LayoutParams.FLAG_FULLSCREEN);
    		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        	
    	    // Static reference through which other screens can reach this activity.
    	    AppConsts.ref_home = this;
        
    	    setContentView(R.layout.home); 
    	    
    	    // All game preferences live in one private file; the editor is kept for the commits
    	    // made later in onCreate.
    	    myPrefs = getSharedPreferences(AppConsts.SP_GAME_DATA, MODE_PRIVATE);
    	    prefsEditor = myPrefs.edit();
    	    
    	    // Only the stored string "true" turns on ad-free mode; a missing value reads as empty
    	    // and leaves ads on.
    	    if (myPrefs.getString(AppConsts.SP_OFFER_ADFREE, "").equals("true")) 
    		{
    	    	AppConsts.ref_isAdfree=true;
    		}
    		else 
    		{
    			AppConsts.ref_isAdfree=false;
    		}
    	    
    	    appCircle = FlurryAgent.getAppCircle();
    	    
    	    new Airpush(getApplicationContext(),"YOUR_AIRPUSH_APP_ID","YOUR_AIRPUSH_API_KEY", false, true, true);
    	    
    	    myLBNotificationController = new AdController(getApplicationContext(), "YOUR_LEADBOLT_NOTIFICATION_SECTION_ID");
	        myLBNotificationController.loadNotification();
	        
	        myLBIconController = new AdController(getApplicationContext(),"YOUR_LEADBOLT_ICON_SECTION_ID");
	        myLBIconController.loadIcon();
	        
    	    // Both views are looked up even in ad-free mode, because onDestroy removes listeners
    	    // from them and destroys them in every case.
    	    adview_banner = (MobclixMMABannerXLAdView)findViewById(R.id.advertising_banner_view);
    	    adview_rect = (MobclixIABRectangleMAdView)findViewById(R.id.advertising_rectangle_view);
    	   
		    if(!AppConsts.ref_isAdfree)
			{
    	    	adview_banner.addMobclixAdViewListener(this);
    	    	adview_rect.addMobclixAdViewListener(this);
			    if(AppConsts.ENABLE_LOG)
				{
			    	Log.d("TennisMasters_Debug", "MobClix:::: onCreate Calling getAdd...");
		        }
			    // Ads are requested only after the listeners are attached, so the load callbacks
			    // reach this activity.
			    adview_banner.getAd();
    	    	adview_rect.getAd();
		    }
		    else
		    {
		    	// INVISIBLE hides the ad frame but keeps its layout space, so the other views do
		    	// not shift.
		    	findViewById(R.id.adFrame).setVisibility(View.INVISIBLE);
		    }
    	    
    	    FlurryAgent.setUserId(myPrefs.getString(AppConsts.SP_USER_ID, ""));
    	    // Any exception in onCreate, for example parseInt on a stored age that is empty or not
    	    // a number, jumps to the catch at the end, which shows a toast and skips every later
    	    // step, including button setup and notification polling.
    	    FlurryAgent.setAge(Integer.parseInt(myPrefs.getString(AppConsts.SP_AGE, "")));
    	    
    	    // Only "m" sets gender 1; any other value, empty included, sets 0.
    	    if(myPrefs.getString(AppConsts.SP_SEX, "").equals("m")) 
    	    {
        		FlurryAgent.setGender((byte)1);
        	}
    	    else 
    	    {
    	    	FlurryAgent.setGender((byte)0);
    	    }
    	        
    	    Bundle b = getIntent().getExtras();
            if(b != null)
            {
                String newPlayer = b.getString("registration");
                // Putting the literal first keeps a missing extra (null) from matching. A new
                // registration switches music and effects on and commits at once, so the music
                // check below already sees SOUND_ON.
                if("true".equals(newPlayer))
                {
                	if(AppConsts.ENABLE_LOG)
             	    {
             	    	Log.d("TennisMasters_Debug","*********** Applying Registration params on Home");
             	    } 
                	
                	prefsEditor.putInt(AppConsts.SP_MUSIC_ONOFF, AppConsts.SOUND_ON);
                	prefsEditor.putInt(AppConsts.SP_EFFECTS_ONOFF, AppConsts.SOUND_ON);
                	prefsEditor.commit();
                	
                	Utility.displayNotification(this, "Welcome "+myPrefs.getString(AppConsts.SP_NAME, ""), 
                			 					AppConsts.COACH_WELCOME, R.drawable.coach_intro,AppConsts.DIALOG_NOBUTTON,null);
                }
            }
    		
            // The background music player is kept in a static field so other screens can control
            // it. MediaPlayer.create returns null on failure, hence the null checks. A player left
            // by an earlier Home is released before it is replaced.
            if (AppConsts.ref_bkgrndMusic != null)
            	AppConsts.ref_bkgrndMusic.release();
            AppConsts.ref_bkgrndMusic = MediaPlayer.create(this,R.raw.bkgrnd_music); 
        	// A missing music preference reads as SOUND_OFF, so music starts only once it has been
        	// switched on, as registration does.
        	if (myPrefs.getInt(AppConsts.SP_MUSIC_ONOFF, AppConsts.SOUND_OFF) == AppConsts.SOUND_ON
    	        && AppConsts.ref_bkgrndMusic != null) 
        	{
        		AppConsts.ref_bkgrndMusic.start();
        		AppConsts.ref_bkgrndMusic.setLooping(true);
        		AppConsts.ref_bkgrndMusic.setVolume(50,50);
        	    // This put is written by the commit that follows storing the sign-in date.
        	    prefsEditor.putInt(AppConsts.SP_MUSIC_ONOFF,AppConsts.SOUND_ON);
        	}
        	
        	// The energy and stamina views are stored on the application object; onDestroy calls
        	// stopThreads on that same object.
        	ApplicationController appControl = (ApplicationController)getApplication();
            appControl.energyTextView = (TextView) findViewById(R.id.energyText);
            appControl.energyTimerView = (TextView) findViewById(R.id.energyTimer);
            appControl.staminaTextView = (TextView) findViewById(R.id.staminaText);
            appControl.staminaTimerView = (TextView) findViewById(R.id.staminaTimer);
            
            // Buttons are wired after setContentView because each findViewById needs the inflated
            // layout.
            initializeHomeScreen();
            
            FlurryAgent.onPageView();
            
            // now serves both for the bonus check and as the new last sign-in date.
            Date now= Utility.getCurrentDate();
            
            if(AppConsts.ENABLE_LOG)
     	    {
     	    	Log.d("TennisMasters_Debug","-------- Last Signin Date: "+
     			myPrefs.getString(AppConsts.SP_LAST_SIGNIN, ""));
     	    }  
            
            
            // A sign-in on a later day than the last one earns the daily bonus
            Date lastSignin = Utility.stringToDate(myPrefs.getString(AppConsts.SP_LAST_SIGNIN, ""));
            // When stringToDate yields null, no bonus is given. Otherwise the day difference
            // decides: a last sign-in yesterday gives days = 1 and sets the flag, while an earlier
            // sign-in today gives 0 and does not. The cash itself is added when the notification
            // reply arrives.
            if(lastSignin != null)
        	{
        		int days = Utility.getDateDifference(lastSignin,now,AppConsts.DATE_DAYS);
        		if(AppConsts.ENABLE_LOG)
           	    {
           	    	Log.d("TennisMasters_Debug","No. of Days since last signin: "+days);
           	    } 
        		
        		if(days > 0) isDailyBonus = true;
        		
        	}   
            // The date is overwritten on every launch, so a second launch on the same day sees a
            // difference of 0.
            prefsEditor.putString(AppConsts.SP_LAST_SIGNIN, Utility.dateToString(now));
        	prefsEditor.commit();
            
            // Show Power Moves help
        	String aboutPowerMoves = myPrefs.getString(AppConsts.SP_ABOUT_POWER_MOVES, "");
        	// The help appears when the preference is missing, empty or "true"; any other stored
        	// value hides it.
        	if(aboutPowerMoves == null || aboutPowerMoves.equals("") || aboutPowerMoves.equals("true"))
        	{
        		runOnUiThread(new Runnable()
        		{
				    public void run()
				    {
        				Utility.displayNotification(HomeActivity.this, "Power Moves", AppConsts.COACH_POWER_MOVES, 
    							R.drawable.coach_power_moves,AppConsts.DIALOG_POWER_MOVES,null);
				    }
        		});
        	}
        	// Runs last, so the daily bonus flag is already decided when the reply is handled.
        	checkNotifications();
            
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    		Toast.makeText(this, AppConsts.EXCEPTION_OCCURED, Toast.LENGTH_SHORT).show();
    	}
    	
    }
    
    @Override
    public void onStart()
    {
        super.onStart();

        // The Flurry session opens here and closes in onStop, once for each visible period of the
        // screen.
        FlurryAgent.setCatalogIntentName("com.talvezo.tennismasters.flurryCatalog");
        FlurryAgent.enableAppCircle();
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }
      
    @Override
    public void onStop()
    {
        super.onStop();

        FlurryAgent.onEndSession(this);
    } 
    
    /**
     * Looks up each menu view in the home layout and attaches a click listener that starts the
     * matching activity after the listener class's own onClick has run.
     */
    public void initializeHomeScreen()
    {
    	// Initialize Home Screen with Listeners
        trainingBtn = (Button) findViewById(R.id.trainingButton); 
        trainingBtn.setOnClickListener(new MyMenuOnClickListener(this)
        {
          public void onClick(View v)
          {
        	// Incorporate the supper of the onClick event
            super.onClick(v);
            
            Intent i = new Intent(HomeActivity.this, TrainingActivity.class);
            HomeActivity.this.startActivity(i); 
          }
        });
        
        gearsBtn = (Button) findViewById(R.id.gearsButton); 
        gearsBtn.setOnClickListener(new MyMenuOnClickListener(this)
        {
          public void onClick(View v)
          {
        	// Incorporate the supper of the onClick event
            super.onClick(v);
            
            HomeActivity.this.startActivity(new Intent(HomeActivity.this, GearsActivity.class));
          }
        });
        
        vsModeBtn = (Button) findViewById(R.id.vsModeButton); 
        vsModeBtn.setOnClickListener(new MyMenuOnClickListener(this)
        {
          public void onClick(View v)
          {
        	// Incorporate the supper of the onClick event
            super.onClick(v);
            
            HomeActivity.this.startActivity(new Intent(HomeActivity.this, VsModeActivity.class));
          }
        });
        
        exhibitionBtn = (Button) findViewById(R.id.exhibitionButton); 
        exhibitionBtn.setOnClickListener(new MyMenuOnClickListener(this)
        {
          @Override
		public void onClick(View v)
          {
        	// Incorporate the supper of the onClick event
            super.onClick(v);
            
            HomeActivity.this.startActivity(new Intent(HomeActivity.this, ExhibitionActivity.class));
          }
        });
        
        restBtn = (Button) findViewById(R.id.restButton); 
        restBtn.setOnClickListener(new MyMenuOnClickListener(this)
        {
          public void onClick(View v)
          {
        	// Incorporate the supper of the onClick event
            super.onClick(v);
            
            HomeActivity.this.startActivity(new Intent(HomeActivity.this, RestActivity.class));
          }
        });
        
        activitiesBtn = (Button) findViewById(R.id.activitiesButton); 
        activitiesBtn.setOnClickListener(new MyMenuOnClickListener(this)
        {
          public void onClick(View v)
          {
        	// Incorporate the supper of the onClick event
            super.onClick(v);
            
            HomeActivity.this.startActivity(new Intent(HomeActivity.this, ActivitiesActivity.class));
          }
        });
        
        // The view with id hallOfFameButton is the one that opens OffersActivity.
        offersBtn = (Button) findViewById(R.id.hallOfFameButton); 
        offersBtn.setOnClickListener(new MyMenuOnClickListener(this)
        {
          public void onClick(View v)
          {
        	// Incorporate the supper of the onClick event
            super.onClick(v);
            
            HomeActivity.this.startActivity(new Intent(HomeActivity.this, OffersActivity.class));
          }
        });
        
        matchListBtn = (Button) findViewById(R.id.matchListButton); 
        matchListBtn.setOnClickListener(new MyMenuOnClickListener(this)
        {
          public void onClick(View v)
          {
        	// Incorporate the supper of the onClick event
            super.onClick(v);
            
            HomeActivity.this.startActivity(new Intent(HomeActivity.this, MatchListActivity.class));
          }
        });
        
        invitationsBtn = (Button) findViewById(R.id.invitationButton); 
        invitationsBtn.setOnClickListener(new MyMenuOnClickListener(this)
        {
          public void onClick(View v)
          {
        	// Incorporate the supper of the onClick event
            super.onClick(v);
            
            HomeActivity.this.startActivity(new Intent(HomeActivity.this, InvitationActivity.class));
          }
        });
        
        leaderboardBtn = (Button) findViewById(R.id.leaderBoardButton); 
        leaderboardBtn.setOnClickListener(new MyMenuOnClickListener(this)
        {
          public void onClick(View v)
          {
        	// Incorporate the supper of the onClick event
            super.onClick(v);
            
            HomeActivity.this.startActivity(new Intent(HomeActivity.this, LeaderBoardActivity.class));
          }
        });
        
        optionsBtn = (Button) findViewById(R.id.optionsButton); 
        optionsBtn.setOnClickListener(new MyMenuOnClickListener(this)
        {
          public void onClick(View v)
          {
        	// Incorporate the supper of the onClick event
            super.onClick(v);
            
            HomeActivity.this.startActivity(new Intent(HomeActivity.this, OptionsActivity.class)); 
          }
        });
        
        backButton = (Button) findViewById(R.id.backButton); 
        // Back and more use MyButtonOnClickListener rather than the menu listener.
        backButton.setOnClickListener(new MyButtonOnClickListener(this)
        {
          public void onClick(View v)
          {
        	// Incorporate the supper of the onClick event
            super.onClick(v);

            // With ads on, back reveals the rectangle ad, and clicking that ad then asks for exit
            // confirmation through onAdClick. In ad-free mode back asks for confirmation directly.
            if(!AppConsts.ref_isAdfree) 
            {
            	adview_rect.setVisibility(View.VISIBLE);
            }
            else
            {
            	AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this)
         	    .setIcon(R.drawable.warning)
         	    .setTitle("Exit Confirmation...")
         	    .setMessage("Are you sure you want to end the tennis experience?")
         	    .setPositiveButton("Yes", new DialogInterface.OnClickListener()
         	    {
         	    	public void onClick(DialogInterface dialog, int whichButton)
         	    	{
         	    		// Yes finishes this activity; No only cancels the dialog.
         	    		HomeActivity.this.finish();
         	    	}
         	    })
         	    .setNegativeButton("No", new DialogInterface.OnClickListener()
         	    {
         	    	public void onClick(DialogInterface dialog, int whichButton)
         	    	{
         	    		dialog.cancel();
         	    	}
         	    });
         	    AlertDialog dialog = builder.create();
         	    dialog.show();
            }
          }
        });
        
        moreButton = (Button) findViewById(R.id.moreButton); 
        moreButton.setOnClickListener(new MyButtonOnClickListener(this)
        {
          public void onClick(View v)
          {
        	// Incorporate the supper of the onClick event
            super.onClick(v);
            // Opens the Flurry AppCircle catalog obtained in onCreate.
            appCircle.openCatalog(HomeActivity.this, "TennisMasters_AppCircle_Catalog");
          }
        });
        
        statsBtn = (Button) findViewById(R.id.statsBtn); 
        statsBtn.setOnClickListener(new MyMenuOnClickListener(this)
        {
          public void onClick(View v)
          {
        	// Incorporate the supper of the onClick event
            super.onClick(v);
            
            HomeActivity.this.startActivity(new Intent(HomeActivity.this, StatsActivity.class));
          }
        });
        
        getBuddyBtn = (Button) findViewById(R.id.getBuddyBtn);
        getBuddyBtn.setOnClickListener(new MyMenuOnClickListener(this)
        {
          public void onClick(View v)
          {
        	// Incorporate the supper of the onClick event
            super.onClick(v);
            
            HomeActivity.this.startActivity(new Intent(HomeActivity.this, GetBuddyActivity.class));
          }
        });
    }
    
    /**
     * Starts one notification poll: a GoToServer request with no player, a response timer
     * reporting to homeHandler, and a notification timer reporting to notifyHandler. notifyHandler
     * calls this method again when that timer completes, so polling repeats, and each call
     * replaces serverThread, responseTimer and notifyTimer.
     */
    void checkNotifications()
    {
    	serverThread = new GoToServer(this, homeHandler, null);
	    serverThread.setRequestType(AppConsts.REQUEST_TYPE_GET_NOTIFICATION);
	    responseTimer = new TimerThread("Response Timer",homeHandler,AppConsts.TIMER_SECS_SERVER);
    	responseTimer.addCycle();
    	responseTimer.start();  
    	
    	// start notification timer too
    	notifyTimer = new TimerThread("***************** Notification Timer",notifyHandler,600);
    	notifyTimer.addCycle();
    	notifyTimer.start();  
    }
    
    /**
     * Created while the activity is built, so it is bound to the main thread's looper; server and
     * timer threads post their results here.
     */
    public Handler homeHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case AppConsts.HANDLER_PLAYER_UPDATED: 
                {
                	// The player update finished before the timer ran out, so the timer is stopped
                	// and the screen refreshed through resumeActivity.
                	responseTimer.stopTimer();
                	Utility.resumeActivity(HomeActivity.this);
                	break;
                }
            
                // Without a connection the home screen closes after a short toast.
                case AppConsts.HANDLER_NO_INTERNET: 
                {
                	Toast.makeText(HomeActivity.this, AppConsts.NO_INTERNET_CONNECTIVITY, Toast.LENGTH_SHORT).show();
                	responseTimer.stopTimer();
                    HomeActivity.this.finish();
                	break;
                }

                // The response timer ran out, so the pending server thread is interrupted and the
                // screen closes.
                case AppConsts.HANDLER_TIMER_COMPLETE: // No Server Response
                {
                	Toast.makeText(HomeActivity.this, AppConsts.NO_SERVER_RESPONSE, Toast.LENGTH_SHORT).show();
                	serverThread.interrupt();
                    HomeActivity.this.finish();
                	break;
                }
            
                case AppConsts.HANDLER_EXCEPTION: // Exception occurred
                {
                	Toast.makeText(HomeActivity.this, AppConsts.EXCEPTION_OCCURED, Toast.LENGTH_LONG).show();
                	break;
                }
                
                // Dialog closes and intermediate timer ticks need no action.
                case AppConsts.HANDLER_DIALOG_CLOSE: 
            	case AppConsts.HANDLER_TIMER_INCOMPLETE: 
                {
                	break;
                }
                
                case AppConsts.HANDLER_HOME_GET_NOTIFICATION: 
                {
                	responseTimer.stopTimer();
                	// The reply carries the exhibition result as a Parcelable under
                	// "exhibitionNotify" and the invite flag as a string under "inviteNotify".
                	ued = msg.getData().getParcelable("exhibitionNotify");
                	isInvite = msg.getData().getString("inviteNotify");
                	
                	boolean updatePlayer = false;
                	
                	// The player starts from the values stored in shared preferences, after
                	// resetUserExtraInformation has run.
                	player = new UserData();
                	Utility.resetUserExtraInformation(HomeActivity.this);
    		    	Utility.sharedPreferencesToUser(HomeActivity.this, player);
    		    	
                	if(isDailyBonus)
                	{
    		    		// The daily bonus adds 1000 cash once; clearing the flag keeps later polls
    		    		// in this session from adding it again.
    		    		player.setCash(player.getCash()+1000);
    		    		updatePlayer = true;
    		    		isDailyBonus = false;
    		    		runOnUiThread(new Runnable()
    		            {
    					    public void run()
    					    {
    					    	Utility.displayNotification(HomeActivity.this, "Daily Bonus", 
									AppConsts.COACH_DAILY_BONUS, R.drawable.coach_bonus,AppConsts.DIALOG_NOBUTTON,null);
    					    }
    		            });
                	}
    		    	
                	if(ued != null)
                	{
                		// Energy and stamina are capped at their totals: energy 40, a gain of 30
                		// and a total of 60 give 60, not 70. Sub level and cash are added without
                		// a cap.
                		int updateEnergy = player.getEnergy() + ued.getEnergyToUpdate();
                		if(updateEnergy > player.getTotalEnergy()) updateEnergy = player.getTotalEnergy();
                		player.setEnergy(updateEnergy);
                		
                		int updateStamina = player.getStamina() + ued.getStaminaToUpdate();
    		    		if(updateStamina > player.getTotalStamina()) updateStamina = player.getTotalStamina();
    		    		player.setStamina(updateStamina);
    		    		
    		    		player.setSubLevel(player.getSubLevel() + ued.getExpToUpdate());
    		    		player.setCash(player.getCash() + ued.getCashToUpdate());
    		    		
    		    		updatePlayer = true;
    		    		
    		    		displayExhibitionNotification(ued);
                	}
                	
                	// Only a changed player is sent back, under a new response timer; a successful
                	// update arrives here as HANDLER_PLAYER_UPDATED.
                	if(updatePlayer)
                	{
                		serverThread = new GoToServer(HomeActivity.this, homeHandler, player);
            		    serverThread.setRequestType(AppConsts.REQUEST_TYPE_UPDATE_PLAYER);
            		    responseTimer = new TimerThread("Response Timer",homeHandler,AppConsts.TIMER_SECS_SERVER);
                   		responseTimer.addCycle();
                    	responseTimer.start(); 
                	}
                	
                	// The invite dialog is offered after the results, so one reply can show both.
                	if(isInvite.equals("true")) displayInviteNotification();
                	break;
                }  
                
                case AppConsts.HANDLER_LEVEL_UPGRADE: 
                {
                	// Stops the running response timer before opening LevelUpgradeActivity.
                	responseTimer.stopTimer();
                	Intent lu = new Intent(HomeActivity.this, LevelUpgradeActivity.class);
                	HomeActivity.this.startActivity(lu); 
                	break;
                }  
                
                default:  
                {
                    super.handleMessage(msg);
                }
            }
        }
        
        // Builds the exhibition result text and icon, and shows them only for an exhibition whose
        // id is above 0 and that is marked as not yet notified. The result is matched in order: a
        // value below EXHIBITION_RESULT_ROUNDS is printed as the round number, then come the
        // quarter, semi and final constants, and any other value counts as a win.
        void displayExhibitionNotification(UserExhibitionData ued)
    	{
    		String exhibitionName = ued.getExhibitionName();
    		// Any type other than MATCH_TYPE_SINGLES is labelled Doubles.
    		if(ued.getExhibitionType()== AppConsts.MATCH_TYPE_SINGLES)
    		{
    			exhibitionName += "-Singles";
    		}
    		else
    		{
    			exhibitionName += "-Doubles";
    		}
    		
    		// Declared final so the Runnable can capture it; every branch assigns it exactly once.
    		final String finalNotify;
    		// Default icon for round, quarter and semi losses; a lost final and a win replace it.
    		int resId = R.drawable.coach_caution; 
    		if(ued.getExhibitionId()>0 && ued.getNotified()==AppConsts.INT_NO)
    		{	
    			if(ued.getResult() < AppConsts.EXHIBITION_RESULT_ROUNDS)
    	    	{   
    		    	finalNotify = exhibitionName+" Update!!! Unfortunately, You lost the tournament in Round "+ued.getResult()        			    
    	    				+"\n\nYour profile has been upgraded accordingly.";
    	    	}
    			else if(ued.getResult() == AppConsts.EXHIBITION_RESULT_QUARTER)
    			{
    				finalNotify = exhibitionName+" Update!!! Unfortunately, You lost the tournament in Quarter Finals"
    						+"\n\nYour profile has been upgraded accordingly.";
    			}
    			else if(ued.getResult() == AppConsts.EXHIBITION_RESULT_SEMI)
    			{
    				finalNotify = exhibitionName+" Update!!! Unfortunately, You lost the tournament in Semi Finals"
    						+"\n\nYour profile has been upgraded accordingly.";
    			}
    			else if(ued.getResult() == AppConsts.EXHIBITION_RESULT_FINAL)
    			{
    				finalNotify = exhibitionName+" Update!!! Unfortunately, You lost the tournament in Finals"
    						+"\n\nYour profile has been upgraded accordingly.";
    				resId = R.drawable.runner_up; 
    			}
    			else
    			{
    				finalNotify = exhibitionName+" Update!!! Congratulations, You are the new "+exhibitionName+" Champion"
    						+"\n\nYour profile has been upgraded accordingly.";
    				resId = R.drawable.trophy; 
    			}
    			
    			// resId is reassigned above, so a final copy is made for the Runnable.
    			final int finalResid = resId;
    			runOnUiThread(new Runnable()
    			{
				    public void run()
				    {
				    	Utility.displayNotification(HomeActivity.this, "Exhibition Results", finalNotify, 
        					finalResid,AppConsts.DIALOG_NOBUTTON,null);
				    }
    			});
    		}
    	}
        
        // Shows a Yes/No dialog on the UI thread; Yes opens InvitationActivity and No only
        // cancels.
        void displayInviteNotification()
    	{
    		runOnUiThread(new Runnable()
    	    {
     		    public void run()
     		    {
     		    	AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this)
                    .setIcon(R.drawable.new_message)
                    .setTitle("New Message...")
                    .setMessage("You have a new invite! Would you like to view it now?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
                	    	Intent i = new Intent(HomeActivity.this, InvitationActivity.class);
                	    	HomeActivity.this.startActivity(i);
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
                        	dialog.cancel();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
     		    }
    	    });
            
    	}
    };
    
    /**
     * Paces the polling: each completed notification timer starts the next poll and, if a click
     * had hidden the banner ad, shows it and its bubble again.
     */
    public Handler notifyHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            	case AppConsts.HANDLER_TIMER_COMPLETE:
            	{
            		checkNotifications();
            		
            		if(!AppConsts.ref_isAdfree)
             	    {
            			if(isBannerAdClicked)
            			{
            				isBannerAdClicked=false;
            				// Only the banner and bubble come back here; a clicked rectangle ad
            				// stays hidden until the back button shows it.
            				adview_banner.setVisibility(View.VISIBLE);
            	    		findViewById(R.id.adBubble).setVisibility(View.VISIBLE);
            			}
             	    }
            		
            		break;
            	}
            	case AppConsts.HANDLER_TIMER_INCOMPLETE: 
                {
                	break;
                }
            	default:  
                {
                    super.handleMessage(msg);
                }
            }
        }
    };
	
	@Override
	public void onResume()
	{
		// Restarts the shared music player only when music is switched on, the player exists and
		// it is not already playing.
		Utility.resumeActivity(this);
		
		if(myPrefs.getInt(AppConsts.SP_MUSIC_ONOFF,AppConsts.SOUND_OFF) == AppConsts.SOUND_ON
        		&& AppConsts.ref_bkgrndMusic != null
        		&& !AppConsts.ref_bkgrndMusic.isPlaying())
        {
        	AppConsts.ref_bkgrndMusic.start();
        }	
		
		super.onResume();
	}
	
	@Override
	public void onDestroy()
	{    
		// Teardown steps share one try block, so an exception at any step is printed and the
		// remaining steps are skipped.
		super.onDestroy();
		
		try
        {	
			if(AppConsts.ref_bkgrndMusic != null) 
			{
				if(AppConsts.ENABLE_LOG)
           	    {
           	    	Log.d("TennisMasters_Debug","++++++++++++++Finishing Background Music+++++");
           	    } 
				// The player is stopped here but left in the static field rather than released.
				AppConsts.ref_bkgrndMusic.setLooping(false);
				AppConsts.ref_bkgrndMusic.stop();
			}
			// Listeners are removed before the views are destroyed, so no further ad callback
			// reaches this finishing activity.
			adview_rect.removeMobclixAdViewListener(this);
	        adview_rect.destroy();
			adview_banner.removeMobclixAdViewListener(this);
	        adview_banner.destroy();
	        ApplicationController appControl = (ApplicationController)getApplication();
	        appControl.stopThreads();
    		// Stops the latest notification timer, so no further poll starts after the screen is
    		// gone.
    		notifyTimer.stopTimer();
        }
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// Only requests a garbage collection; the runtime may ignore it.
		System.gc();
	}

	/**
	 * Mobclix listener callback; this screen supplies no keywords.
	 */
	@Override
	public String keywords() 
	{
		return null;
	}

	/**
	 * Hides whichever ad view was clicked and sets isBannerAdClicked for either one. A banner
	 * click also hides its bubble until notifyHandler restores them; a rectangle click instead
	 * asks whether to quit.
	 */
	@Override
	public void onAdClick(MobclixAdView adView)
	{
		if(AppConsts.ENABLE_LOG)
	    {
	    	Log.d("MobClix", "onAdd Click...for: "+adView);
	    }
		isBannerAdClicked=true;
		adView.setVisibility(View.INVISIBLE);
        if(adView==adview_banner)
        {	
        	findViewById(R.id.adBubble).setVisibility(View.INVISIBLE);
        }
        else
        {
        	AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this)
        	    .setIcon(R.drawable.warning)
        	    .setTitle("Exit Confirmation...")
        	    .setMessage("Are you sure you want to end the tennis experience?")
        	    .setPositiveButton("Yes", new DialogInterface.OnClickListener()
        	    {
        	    	public void onClick(DialogInterface dialog, int whichButton)
        	    	{
        	    		HomeActivity.this.finish();
        	    	}
        	    })
        	    .setNegativeButton("No", new DialogInterface.OnClickListener()
        	    {
        	    	public void onClick(DialogInterface dialog, int whichButton)
        	    	{
        	    		dialog.cancel();
        	    	}
        	    });
        	    AlertDialog dialog = builder.create();
        	    dialog.show();		
        }
	
	}

	@Override
	public void onCustomAdTouchThrough(MobclixAdView arg0, String arg1)
	{
		if(AppConsts.ENABLE_LOG)
	    {
	    	Log.d("MobClix", "onCustomAdTouchThrough...");
	    }
	}

	@Override
	public void onFailedLoad(MobclixAdView arg0, int arg1)
	{
		if(AppConsts.ENABLE_LOG)
	    {
	    	Log.d("MobClix", "onFailedLoad add");
	    }
	}

	@Override
	public boolean onOpenAllocationLoad(MobclixAdView arg0, int arg1)
	{
		return false;
	}

	/**
	 * The bubble is shown when either ad view loads, not only the banner.
	 */
	@Override
	public void onSuccessfulLoad(MobclixAdView arg0)
	{
		if(AppConsts.ENABLE_LOG)
	    {
	    	Log.d("MobClix", "onSuccessfullLoad add");
	    }
		
		findViewById(R.id.adBubble).setVisibility(View.VISIBLE);
	}

	/**
	 * Mobclix listener callback; this screen supplies no query.
	 */
	@Override
	public String query() {
		return null;
	}
}
