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
import com.talvezo.tennismasters.data.GearData;
import com.talvezo.tennismasters.data.UserData;
import com.talvezo.tennismasters.util.AppConsts;
import com.talvezo.tennismasters.util.MyButtonOnClickListener;
import com.talvezo.tennismasters.util.Utility;

/*
 * This Activity will be launched when user gains level up
 * and increase one level in his career. It will tell how
 * many skill points he has gained and provide back end opertaion
 * handling to distribute the skill points.
 */
public class LevelUpgradeActivity extends FragmentActivity implements MobclixAdViewListener,
MobclixFullScreenAdViewListener
{
	// Variable Declaration..
	MobclixMMABannerXLAdView adview_banner;
	boolean isMobClixClicked=false;
	View backButton=null;
	TextView titleText=null;
	TextView energyTextLevelUpgrade=null;
	TextView staminaTextLevelUpgrade=null;
	TextView agilityTextLevelUpgrade=null;
	TextView strengthTextLevelUpgrade=null;

	Button energyAddButton=null;
	Button energyMinusButton=null;
	Button staminaAddButton=null;
	Button staminaMinusButton=null;
	Button agilityAddButton=null;
	Button agilityMinusButton=null;
	Button strengthAddButton=null;
	Button strengthMinusButton=null;
	Button upgradeButtonLevelUpgrade=null;


	int defaultMaxEnergy;
	int defaultMaxStamina;
	int defaultAgility;
	int totalSkillPoints=0;
	int displayTotalSkillPoints=0;
	int placedSkillPoints=0;
	int totalEnergy=0;
	int totalStamina=0;
	int agility=0;
	int strength=0;
	int defaultStrength=0;
	int seedPoints=0;

	// Thread that h andles the recieving of values from the server..
	GoToServer serverThread;
	ProgressDialog pDialog=null;
	UserData player;
	String message="";

	SharedPreferences myPrefs;
	SharedPreferences.Editor prefsEditor;

	TimerThread responseTimer;

	// Handler for handling the response from the server..
	public Handler levelUpgradeHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Message codes come from the server thread and the response timer: 0 means no
			// connectivity, -3 means the timer ran out, -2 means the request finished, -5 means an
			// exception, and -4 is ignored.
			switch (msg.what)
			{
			case AppConsts.HANDLER_NO_INTERNET:
				Toast.makeText(LevelUpgradeActivity.this,AppConsts.NO_INTERNET_CONNECTIVITY,Toast.LENGTH_SHORT).show();
				responseTimer.stopTimer();
				pDialog.dismiss();
				finish();
				break;
			// The timeout path interrupts the server thread and closes the screen, so a late reply
			// after this point arrives at a finished activity.
			case AppConsts.HANDLER_TIMER_COMPLETE:
				Toast.makeText(LevelUpgradeActivity.this, AppConsts.NO_SERVER_RESPONSE,Toast.LENGTH_SHORT).show();
				pDialog.dismiss();
				serverThread.interrupt();
				finish();
				break;
			// Only the upgrade button sets message, so a completed coach-gift request at levels 6
			// and 16 dismisses the dialog but keeps the screen open for distributing skill points;
			// the upgrade request shows the message and then finishes.
			case AppConsts.HANDLER_PLAYER_UPDATED:
				responseTimer.stopTimer();
				if(pDialog!=null)
				{
					pDialog.dismiss();
				}
				if(!message.equals("")){
					Toast.makeText(LevelUpgradeActivity.this,message,Toast.LENGTH_SHORT).show();
					finish();
				}
				break;
			case AppConsts.HANDLER_EXCEPTION:
				Toast.makeText(LevelUpgradeActivity.this, AppConsts.EXCEPTION_OCCURED,Toast.LENGTH_SHORT).show();
				break;
			case AppConsts.HANDLER_TIMER_INCOMPLETE:
				break;
			default:
				super.handleMessage(msg);
				break;
			}

		}
	};

	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){

		boolean bRet=false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is swallowed until every point is spent, so the screen cannot be left with
			// points unassigned; placedSkillPoints counts the points placed so far. Once all are
			// placed, Back sends the upgrade as the upgrade button does, and its reply closes the screen.
			if(placedSkillPoints!=totalSkillPoints)
			{
				Toast.makeText(this, "Please utilize your skill points.", Toast.LENGTH_LONG).show();
			}else
			{
				upgradeButtonLevelUpgrade.performClick();
				bRet=true;
			}
			break;
		default:
			bRet=super.onKeyDown(keyCode,event);
		}
		return bRet;
	}
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try
		{
			super.onCreate(savedInstanceState);

			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.levelupgrade);

			myPrefs = getSharedPreferences(AppConsts.SP_GAME_DATA, MODE_PRIVATE);
			prefsEditor = myPrefs.edit();
			FlurryAgent.onPageView();

			adview_banner = (MobclixMMABannerXLAdView)findViewById(R.id.advertising_banner_view);

			// The ad-free check runs twice; when ads are enabled, the listener is registered
			// before getAd so that load and click callbacks reach this activity.
			if (!AppConsts.ref_isAdfree)
			{
				adview_banner.addMobclixAdViewListener(this);
				if (AppConsts.ENABLE_LOG)
					Log.d("TennisMasters_Debug", "MobClix:::: onCreate Calling getAdd...");

				adview_banner.getAd();

			} else
			{
				findViewById(R.id.adFrame).setVisibility(View.INVISIBLE);
			}

			if(AppConsts.ref_isAdfree)
			{
				findViewById(R.id.adFrame).setVisibility(View.INVISIBLE);
			}

			// Get the current level of the player..
			int playerLevel = Integer.parseInt(myPrefs.getString(AppConsts.SP_LEVEL, ""));			

			// Get the default values of attributes of the user for error checking..
			defaultMaxEnergy = Integer.parseInt(myPrefs.getString(AppConsts.SP_TOTAL_ENERGY, ""));
			defaultMaxStamina = Integer.parseInt(myPrefs.getString(AppConsts.SP_TOTAL_STAMINA, ""));
			defaultAgility = Integer.parseInt(myPrefs.getString(AppConsts.SP_AGILITY, ""));
			defaultStrength = Integer.parseInt(myPrefs.getString(AppConsts.SP_STRENGTH, ""));
			seedPoints = Integer.parseInt(myPrefs.getString(AppConsts.SP_SEEDS, ""));

			// The values loaded from preferences act as floors: minus buttons can only undo points
			// added on this screen, never lower an attribute below its stored value.
			totalEnergy = defaultMaxEnergy;
			totalStamina = defaultMaxStamina;
			agility = defaultAgility;
			strength = defaultStrength;

			titleText=(TextView)findViewById(R.id.titleText);

			// The branches are tested in order, so level 5 gets the rating prompt while levels 6,
			// 16 and 26 fall through to their own branches, because none of them is a multiple of
			// 5. Levels 10, 15, 20 and so on also get the rating prompt.
			if(playerLevel==2)
			{
				// Display Coach Notifications..This Notification specifies that the user is upgrading
				// to Level 2..
				runOnUiThread(new Runnable(){
					public void run(){
						Utility.displayNotification(LevelUpgradeActivity.this,AppConsts.COACH_TITLE_APPRECIATE,AppConsts.COACH_UPGRADE_LEVEL_2,R.drawable.coach_goodjob,AppConsts.DIALOG_NOBUTTON, null);
					}
				});
			}else if(playerLevel%5==0)
			{
				// Display Coach Notifications..This Notification is for APP RATING..We will show a 
				// notification every 5 levels..
				runOnUiThread(new Runnable(){
					public void run(){
						Utility.displayNotification(LevelUpgradeActivity.this,AppConsts.COACH_TITLE_APPRECIATE,AppConsts.COACH_RATING_REQUEST,R.drawable.coach_goodjob,AppConsts.DIALOG_RATING, null);
					}
				});
			}else if(playerLevel==6)
			{
				// Display Coach Notifications..This Notification is for User Advancement..
				// To Level 6 you get a gift from the coach apart from the skill points..
				runOnUiThread(new Runnable(){
					public void run(){
						Utility.displayNotification(LevelUpgradeActivity.this,AppConsts.COACH_TITLE_APPRECIATE,AppConsts.COACH_UPGRADE_LEVEL_6,R.drawable.coach_goodjob,AppConsts.DIALOG_NOBUTTON, null);
					}
				});

				pDialog= ProgressDialog.show(LevelUpgradeActivity.this, AppConsts.GAME_TITLE,"Receiving coach gift...",true);

				// The player is rebuilt from shared preferences before the gift fields are set, so
				// every other attribute sent to the server matches the stored values.
				player=new UserData();
				// Get the user attributes and populate/rewrite it again to the DB..
				Utility.resetUserExtraInformation(this);
				Utility.sharedPreferencesToUser(this, player);
				player.setGearId(AppConsts.COACH_GIFT_LEVEL_6);
				player.setGearIsGift(AppConsts.INT_YES);
				// Gear value is cumulative: the gift adds categoryPoint * gearValue to the stored
				// total. For example, a stored 40 plus a gift with category point 2 and gear value
				// 5 gives 50.
				int gValue=Integer.parseInt(myPrefs.getString(AppConsts.SP_GEAR_VALUE,""));
				GearData g= AppConsts.ref_localDB.getGear(player.getGearId());
				gValue+=(g.getCategoryPoint()*g.getGearValue());
				player.setGearValue(gValue);

				// Request type 2 is the same type the upgrade button sends, so the gift is written
				// through the same user update as a skill upgrade.
				serverThread=new GoToServer(LevelUpgradeActivity.this,levelUpgradeHandler,player);
				serverThread.setRequestType(AppConsts.REQUEST_TYPE_UPDATE_PLAYER);

				// Start the server response timeout timer..
				responseTimer = new TimerThread("Response Timer",levelUpgradeHandler,(AppConsts.TIMER_SECS_SERVER));
				responseTimer.addCycle();
				responseTimer.start();

			}else if(playerLevel==16)
			{				
				// Display Coach Notifications..This Notification is for User Advancement..
				// To Level 16 you get a gift from the coach apart from the skill points..
				runOnUiThread(new Runnable(){
					public void run(){
						Utility.displayNotification(LevelUpgradeActivity.this,AppConsts.COACH_TITLE_APPRECIATE,AppConsts.COACH_UPGRADE_LEVEL_16,R.drawable.coach_goodjob,AppConsts.DIALOG_NOBUTTON, null);
					}
				});

				pDialog= ProgressDialog.show(LevelUpgradeActivity.this, AppConsts.GAME_TITLE,"Receiving coach gift...",true);

				player=new UserData();
				// Get the user attributes and populate/rewrite it again to the DB..
				Utility.resetUserExtraInformation(this);
				Utility.sharedPreferencesToUser(this, player);
				player.setGearId(AppConsts.COACH_GIFT_LEVEL_16);
				player.setGearIsGift(AppConsts.INT_YES);
				int gValue=Integer.parseInt(myPrefs.getString(AppConsts.SP_GEAR_VALUE,""));
				GearData g= AppConsts.ref_localDB.getGear(player.getGearId());
				gValue+=(g.getCategoryPoint()*g.getGearValue());
				player.setGearValue(gValue);

				serverThread=new GoToServer(LevelUpgradeActivity.this,levelUpgradeHandler,player);
				serverThread.setRequestType(AppConsts.REQUEST_TYPE_UPDATE_PLAYER);

				// Start the server response timeout timer..
				responseTimer = new TimerThread("Response Timer",levelUpgradeHandler,(AppConsts.TIMER_SECS_SERVER));
				responseTimer.addCycle();
				responseTimer.start();
			}else if(playerLevel==26){

				// Display Coach Notifications..This Notification is for User Advancement
				// to Level 26..
				Utility.displayNotification(LevelUpgradeActivity.this,AppConsts.COACH_TITLE_APPRECIATE,AppConsts.COACH_UPGRADE_LEVEL_26,R.drawable.coach_goodjob,AppConsts.DIALOG_NOBUTTON, null);

			}

			// The skill points awarded depend on the level band: 1 to 5 gives 3, 6 to 15 gives 4,
			// 16 to 50 gives 6, and anything else gives 7. A level of 0 or below also lands in the
			// last band.
			if(playerLevel>=1 && playerLevel<=5){
				// If player level is less than 5 he will recieve only 3 units
				// of skill points...
				totalSkillPoints=3;
				displayTotalSkillPoints=3;

			}else if(playerLevel>5 && playerLevel<=15){
				// If player level is greater than 5 and less than 15 he will
				// receive 4 units of skill points..
				totalSkillPoints=4;
				displayTotalSkillPoints=4;

			}else if(playerLevel>15 && playerLevel<=50){
				// If player level is greater than 15 and less than 50 he will
				// receive 6 units of skill points..
				totalSkillPoints=6;
				displayTotalSkillPoints=6;
			}else{
				// If player level is greater than 50 he will receive
				// 7 units of skill points..
				totalSkillPoints=7;
				displayTotalSkillPoints=7;
			}

			// Sets the display on the top of the screen showing the number of
			// points gained by the user...
			titleText.setText("Skill Points Gained: "+displayTotalSkillPoints);
			// Initialize the attibute texts..
			energyTextLevelUpgrade=(TextView)findViewById(R.id.energyTextLevelUpgrade);
			staminaTextLevelUpgrade=(TextView)findViewById(R.id.staminaTextLevelUpgrade);
			agilityTextLevelUpgrade=(TextView)findViewById(R.id.agilityTextLevelUpgrade);
			strengthTextLevelUpgrade=(TextView)findViewById(R.id.strengthTextLevelUpgrade);

			// Set the values of the attribute texts..
			energyTextLevelUpgrade.setText(String.valueOf(totalEnergy));
			staminaTextLevelUpgrade.setText(String.valueOf(totalStamina));
			agilityTextLevelUpgrade.setText(String.valueOf(agility));
			strengthTextLevelUpgrade.setText(String.valueOf(strength));

			// Initializing the (+) and (-) buttons for all skills...
			energyAddButton=(Button)findViewById(R.id.energyAddButton);
			energyAddButton.setOnClickListener( new MyButtonOnClickListener(this){

				@Override
				public void onClick(View v) {
					super.onClick(v);
					// Plus is refused once placedSkillPoints reaches the budget, so no attribute can take
					// more points than were awarded.
					if(placedSkillPoints==totalSkillPoints){
						// If placedSkillPoints has reach the maximum number of 
						// points only display a toast...
						Toast.makeText(getApplicationContext(), "You have consumed all your skill points.", Toast.LENGTH_SHORT).show();

					}else{
						// Else increase the energy value and modify it in the screen...
						totalEnergy++;
						energyTextLevelUpgrade.setText(String.valueOf(totalEnergy));
						// Increment placedSkillPoints and decrement the
						// remaining points..
						placedSkillPoints++;
						displayTotalSkillPoints--;
						// Display the changed value of the points...
						titleText.setText("Skill Points Gained: "+displayTotalSkillPoints);
					}
				}
			});

			energyMinusButton=(Button)findViewById(R.id.energyMinusButton);		
			energyMinusButton.setOnClickListener( new MyButtonOnClickListener(this){

				@Override
				public void onClick(View v) {
					super.onClick(v);
					// Minus is allowed only above the stored starting value, which keeps
					// placedSkillPoints from going below zero.
					if(totalEnergy==defaultMaxEnergy){
						// If the attribute is at a minimum level the user can only display
						// a toast..
						Toast.makeText(getApplicationContext(), "Cannot reduce your current energy.", Toast.LENGTH_SHORT).show();
					}
					else{
						// If the value is above minimum value decrease the value of the attribute
						// and modify the attribute text in the screen...
						totalEnergy--;
						energyTextLevelUpgrade.setText(String.valueOf(totalEnergy));
						// Decrement placedSkillPoints and increment the
						// remaining points..
						placedSkillPoints--;
						displayTotalSkillPoints++;
						// Display the number of skill points on the screen...
						titleText.setText("Skill Points Gained: "+displayTotalSkillPoints);
					}
				}
			});

			// The functionalities are the same for the rest of the attributes..

			staminaAddButton=(Button)findViewById(R.id.staminaAddButton);		
			staminaAddButton.setOnClickListener( new MyButtonOnClickListener(this){

				@Override
				public void onClick(View v) {
					super.onClick(v);
					if(placedSkillPoints==totalSkillPoints){
						Toast.makeText(getApplicationContext(), "You have consumed all your skill points.", Toast.LENGTH_SHORT).show();

					}else{
						totalStamina++;
						staminaTextLevelUpgrade.setText(String.valueOf(totalStamina));
						placedSkillPoints++;
						displayTotalSkillPoints--;
						titleText.setText("Skill Points Gained: "+displayTotalSkillPoints);
					}
				}
			});

			staminaMinusButton=(Button)findViewById(R.id.staminaMinusButton);		
			staminaMinusButton.setOnClickListener( new MyButtonOnClickListener(this){

				@Override
				public void onClick(View v) {
					super.onClick(v);
					if(totalStamina==defaultMaxStamina){
						Toast.makeText(getApplicationContext(), "Cannot reduce your current stamina.", Toast.LENGTH_SHORT).show();
					}
					else{
						totalStamina--;
						staminaTextLevelUpgrade.setText(String.valueOf(totalStamina));
						placedSkillPoints--;
						displayTotalSkillPoints++;
						titleText.setText("Skill Points Gained: "+displayTotalSkillPoints);
					}
				}
			});

			agilityAddButton=(Button)findViewById(R.id.agilityAddButton);		
			agilityAddButton.setOnClickListener( new MyButtonOnClickListener(this){

				@Override
				public void onClick(View v) {
					super.onClick(v);
					if(placedSkillPoints==totalSkillPoints){
						Toast.makeText(getApplicationContext(), "You have consumed all your skill points.", Toast.LENGTH_SHORT).show();

					}else{
						agility++;
						agilityTextLevelUpgrade.setText(String.valueOf(agility));
						placedSkillPoints++;
						displayTotalSkillPoints--;
						titleText.setText("Skill Points Gained: "+displayTotalSkillPoints);
					}
				}
			});

			agilityMinusButton=(Button)findViewById(R.id.agilityMinusButton);		
			agilityMinusButton.setOnClickListener( new MyButtonOnClickListener(this){

				@Override
				public void onClick(View v) {
					super.onClick(v);
					if(agility==defaultAgility){
						Toast.makeText(getApplicationContext(), "Cannot reduce your current agility.", Toast.LENGTH_SHORT).show();
					}
					else{
						agility--;
						agilityTextLevelUpgrade.setText(String.valueOf(agility));
						placedSkillPoints--;
						displayTotalSkillPoints++;
						titleText.setText("Skill Points Gained: "+displayTotalSkillPoints);
					}
				}
			});

			strengthAddButton=(Button)findViewById(R.id.strengthAddButton);		
			strengthAddButton.setOnClickListener( new MyButtonOnClickListener(this){

				@Override
				public void onClick(View v) {
					super.onClick(v);
					if(placedSkillPoints==totalSkillPoints){
						Toast.makeText(getApplicationContext(), "You have consumed all your skill points.", Toast.LENGTH_SHORT).show();

					}else{
						strength++;
						strengthTextLevelUpgrade.setText(String.valueOf(strength));
						placedSkillPoints++;
						displayTotalSkillPoints--;
						titleText.setText("Skill Points Gained: "+displayTotalSkillPoints);
					}
				}
			});

			strengthMinusButton=(Button)findViewById(R.id.strengthMinusButton);		
			strengthMinusButton.setOnClickListener( new MyButtonOnClickListener(this){

				@Override
				public void onClick(View v) {
					super.onClick(v);
					if(strength==defaultStrength){
						Toast.makeText(getApplicationContext(), "Cannot reduce your current strength.", Toast.LENGTH_SHORT).show();
					}
					else{
						strength--;
						strengthTextLevelUpgrade.setText(String.valueOf(strength));
						placedSkillPoints--;
						displayTotalSkillPoints++;
						titleText.setText("Skill Points Gained: "+displayTotalSkillPoints);
					}
				}
			});

			// The upgrade button..When clicked will increase the number of skills...
			upgradeButtonLevelUpgrade=(Button)findViewById(R.id.upgradeButtonLevelUpgrade);		
			upgradeButtonLevelUpgrade.setOnClickListener( new MyButtonOnClickListener(this){

				@Override
				public void onClick(View v) {
					super.onClick(v);

					// The upgrade is sent only when all points are spent, matching the rule on the
					// back key.
					if(placedSkillPoints!=totalSkillPoints){
						Toast.makeText(LevelUpgradeActivity.this, "Please utilize your skill points.", Toast.LENGTH_LONG).show();

					}
					else
					{
						pDialog= ProgressDialog.show(LevelUpgradeActivity.this, AppConsts.GAME_TITLE,"Upgrading skills ...",true);

						// The user object is filled from preferences, and then only the four
						// attributes and the seed count are overwritten with the values from this
						// screen.
						Utility.resetUserExtraInformation(LevelUpgradeActivity.this);
						player=new UserData();
						Utility.resetUserExtraInformation(LevelUpgradeActivity.this);
						Utility.sharedPreferencesToUser(LevelUpgradeActivity.this, player);
						player.setTotalEnergy(totalEnergy);
						player.setTotalStamina(totalStamina);
						player.setAgility(agility);
						player.setStrength(strength);
						// Each completed upgrade raises the seed count by exactly one, based on
						// the value read when the screen opened.
						player.setSeeds(seedPoints+1);

						serverThread=new GoToServer(LevelUpgradeActivity.this,levelUpgradeHandler,player);
						serverThread.setRequestType(AppConsts.REQUEST_TYPE_UPDATE_PLAYER);
						// Start the server response timeout timer..
						responseTimer = new TimerThread("Response Timer",levelUpgradeHandler,(AppConsts.TIMER_SECS_SERVER));
						responseTimer.addCycle();
						responseTimer.start();

						// The message is set after the request starts; the -2 handler only shows
						// it and finishes the screen when it is non-empty.
						message="Congratulations! Your skills have been upgraded";
					}

				}
			});

		}catch(Exception e)
		{
			e.printStackTrace();
			Toast.makeText(this, AppConsts.EXCEPTION_OCCURED,Toast.LENGTH_SHORT).show();		
		}
	}

	@Override
	public void onCustomAdTouchThrough(MobclixAdView adView, String url) {

	}

	@Override
	public void onFailedLoad(MobclixAdView adView, int errorCode) {

	}

	@Override
	public void onSuccessfulLoad(MobclixAdView adView) {
		// The ad bubble is shown only after a banner has loaded, and a click hides both again.
		findViewById(R.id.adBubble).setVisibility(View.VISIBLE);


	}

	@Override
	public String query() {
		return null;
	}

	@Override
	public void onFinishLoad(MobclixFullScreenAdView adView) {

	}

	@Override
	public void onFailedLoad(MobclixFullScreenAdView adView, int errorCode) {

	}

	@Override
	public void onPresentAd(MobclixFullScreenAdView adView) {

	}

	@Override
	public void onDismissAd(MobclixFullScreenAdView adView) {

	}

	@Override
	public void onAdClick(MobclixAdView adview) {
		isMobClixClicked=true;
		adview.setVisibility(View.INVISIBLE);
		findViewById(R.id.adBubble).setVisibility(View.INVISIBLE);
	}

	@Override
	public String keywords() {
		return null;
	}

	@Override
	public boolean onOpenAllocationLoad(MobclixAdView adView, int code) {
		return false;
	}

}
