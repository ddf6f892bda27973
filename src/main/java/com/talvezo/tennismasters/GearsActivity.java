/*
 * Shows a scrolling shop of gear items for the player's current level and handles buying them.
 * onCreate reads the level from the game preferences, loads the matching gears from the local
 * database and starts a load timer behind a progress dialog. When gearsHandler receives that
 * timer's completion, dynamicContent builds one row per gear, with a buy button stored at the same
 * index as its gear in list. A buy click checks cash, sends the updated player through a
 * GoToServer thread and starts a response timer. The handler then reacts to a player update, a
 * level upgrade, no connectivity or a timeout. A banner ad's bubble is shown when an ad arrives
 * and hidden when the ad is destroyed.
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
import com.talvezo.tennismasters.data.UserData;
import com.talvezo.tennismasters.util.AppConsts;
import com.talvezo.tennismasters.util.MyButtonOnClickListener;
import com.talvezo.tennismasters.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own AdListener, so ad callbacks arrive on the main thread alongside gearsHandler
 * messages and share the adDestroyed flag.
 */
public class GearsActivity extends FragmentActivity implements AdListener{

	SharedPreferences myPrefs; 
	SharedPreferences.Editor prefsEditor;
	View backButton=null;
	ProgressDialog pDialog;
	/**
	 * Shared by onDestroy and onDismissScreen so adView.destroy() runs at most once, whichever of
	 * them fires first.
	 */
	boolean adDestroyed=false;
	/**
	 * Parallel to list: buybutton[j] is the button for list.get(j), and the click handler relies
	 * on that index match to find the gear being bought.
	 */
	Button [] buybutton;
	List<GearData> list=new ArrayList<GearData>();
	GoToServer serverThread;
	UserData player;
	/**
	 * Reassigned for every purchase, so a later stopTimer() call always targets the most recently
	 * started timer.
	 */
	TimerThread responseTimer;
	AdView adView;

	/**
	 * Back closes the screen directly instead of the default handling; every other key goes to the
	 * superclass, whose result is returned.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		boolean keyHandled = false; 
		if (keyCode == KeyEvent.KEYCODE_BACK){ 
			finish(); 
			keyHandled = true; 
		} 
		if (!keyHandled) { 
			keyHandled = super.onKeyDown(keyCode, event); 
		} 
		return keyHandled; 
	} 

	public void onCreate(Bundle savedInstanceState)
	{
		// The level read from preferences is parsed with Integer.parseInt, so a missing or
		// non-numeric value throws NumberFormatException, which lands in the catch below and only
		// shows a toast.
		try{
			super.onCreate(savedInstanceState);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// Android requires window features to be requested before setContentView, so this call
			// must stay above the layout inflation.
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			setContentView(R.layout.gears);


			myPrefs = getSharedPreferences(AppConsts.SP_GAME_DATA,MODE_PRIVATE);

			prefsEditor = myPrefs.edit();

			FlurryAgent.onPageView(); 

			//Start Ads
			adView=(AdView)findViewById(R.id.adView);
			adView.setAdListener(this);
			//get reference of the App Controller
			ApplicationController appControl=(ApplicationController)this.getApplication();
			//now assign the global views with the values from the layout file
			appControl.energyTextView= (TextView)findViewById(R.id.energyText);
			appControl.energyTimerView= (TextView)findViewById(R.id.energyTimer);
			appControl.staminaTextView= (TextView)findViewById(R.id.staminaText);
			appControl.staminaTimerView= (TextView)findViewById(R.id.staminaTimer);
			backButton=(Button)findViewById(R.id.backButton);
			Utility.setBackFunction(this, backButton, false);

			if(AppConsts.ref_isAdfree){findViewById(R.id.adFrame).setVisibility(View.INVISIBLE);}

			//read the level number from shared preferences
			int pLevel=Integer.parseInt(myPrefs.getString(AppConsts.SP_LEVEL, ""));

			// Indeterminate dialog that stays up until gearsHandler dismisses it on timer
			// completion or on one of the server outcomes.
			pDialog=ProgressDialog.show(GearsActivity.this, AppConsts.GAME_TITLE, "Loading Gears...", true);

			// The name TIMER_LOAD_NAME is what lets gearsHandler tell this timer's completion
			// apart from a purchase response timer and trigger dynamicContent.
			responseTimer=new TimerThread(AppConsts.TIMER_LOAD_NAME, gearsHandler, AppConsts.TIMER_SECS_LOAD);
			responseTimer.addCycle();
			responseTimer.start();
			// Loaded after the timer starts; the rows are drawn only when the load timer
			// completes, so list is filled by then unless the query threw.
			list=AppConsts.ref_localDB.getAllGearsList(pLevel);
			// Sized to the gear count so each row's button can be stored at its gear's index.
			buybutton=new Button[list.size()];
		}catch(Exception e){ e.printStackTrace();
		Toast.makeText(GearsActivity.this, AppConsts.EXCEPTION_OCCURED, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Runs on the main thread, which lets it dismiss dialogs, show toasts and add views directly.
	 */
	public Handler gearsHandler= new Handler(){
		public void handleMessage(Message msg) {   
			switch (msg.what) { 
			// No break follows, so after the toast control falls into the next case's break and
			// does nothing more.
			case AppConsts.HANDLER_EXCEPTION: Toast.makeText(GearsActivity.this,AppConsts.EXCEPTION_OCCURED, Toast.LENGTH_SHORT).show();
			case AppConsts.HANDLER_TIMER_INCOMPLETE:break;
			// The dialog is dismissed for any timer completion before the timer is identified; the
			// bundle key "timername" carries the name given to TimerThread.
			case AppConsts.HANDLER_TIMER_COMPLETE:pDialog.dismiss();
			//Determine which timer signaled
				String tname=msg.getData().getString("timername");
				if(tname.equals(AppConsts.TIMER_LOAD_NAME)){  
					//Display the gears on screen
					dynamicContent(list.size());
				}
				else{
					// Reached when the purchase timer, named "Response Timer", runs out before a
					// server reply arrives; the request thread is interrupted and the screen
					// closes.
					Toast.makeText(GearsActivity.this, AppConsts.NO_SERVER_RESPONSE, Toast.LENGTH_SHORT).show();
					serverThread.interrupt();  finish(); 
				}
				break;
				//Success
			case AppConsts.HANDLER_PLAYER_UPDATED:responseTimer.stopTimer();
			pDialog.dismiss();	
			Toast.makeText(getApplicationContext(), "Congrats, The new gear is yours.", Toast.LENGTH_SHORT).show();
			Utility.resumeActivity(GearsActivity.this);
			break;
			// The screen finishes before LevelUpgradeActivity starts, so back from that screen
			// does not return here.
			case AppConsts.HANDLER_LEVEL_UPGRADE://Level upgrade is required
			 responseTimer.stopTimer();	
			 pDialog.dismiss();
			 finish();
			 Intent lu = new Intent(GearsActivity.this, LevelUpgradeActivity.class);
			 startActivity(lu);
			 break;
			case AppConsts.HANDLER_NO_INTERNET://No internet connectivity
				Toast.makeText(GearsActivity.this, AppConsts.NO_INTERNET_CONNECTIVITY, Toast.LENGTH_SHORT).show();
				responseTimer.stopTimer();	pDialog.dismiss();finish();

				break;	
			default:
				super.handleMessage(msg);
			} 
		} 
	};

	/**
	 * Builds rows in list order and adds them to linearCentralGears, ending with a fixed
	 * unlock-hint row. All sizes pass through Utility.getPixelValue before becoming layout
	 * parameters. Any exception stops the build, keeps the rows already added and shows a toast.
	 */
	public void dynamicContent(int listSize){
		try{
			int width,height;
			String lastCategory="";

			LinearLayout l=(LinearLayout)findViewById(R.id.linearCentralGears);	


			for (int j=0;j<listSize;j++){
				// A header is added whenever the category changes from the previous item, so the
				// list must be grouped by category. For example, categories A, A, B give headers
				// before items 0 and 2, while A, B, A would give three headers.
				if(!list.get(j).getCategory().equals(lastCategory)){
					lastCategory=list.get(j).getCategory();
					width= Utility.getPixelValue(GearsActivity.this,450);
					height= Utility.getPixelValue(GearsActivity.this,18);
					LinearLayout.LayoutParams layoutParamsForCategory=new LinearLayout.LayoutParams(width, height);
					layoutParamsForCategory.leftMargin= Utility.getPixelValue(GearsActivity.this,3);
					layoutParamsForCategory.gravity=Gravity.CENTER_HORIZONTAL;
					TextView categoryName=new TextView(GearsActivity.this);
					categoryName.setTextColor(Color.BLACK);
					categoryName.setPadding(15, 0, 0, 0);	
					categoryName.setTextSize(TypedValue.COMPLEX_UNIT_SP,AppConsts.LAYOUT_TEXT_SIZE_NORMAL);
					categoryName.setText(list.get(j).getCategory());
					categoryName.setBackgroundResource(R.drawable.dark_strip);
					l.addView(categoryName,layoutParamsForCategory);
				}

				// Each row is a FrameLayout holding a left-aligned horizontal strip (image, name,
				// price box) with the buy button pinned right over it.
				width= Utility.getPixelValue(GearsActivity.this,380);
				height= Utility.getPixelValue(GearsActivity.this,40);
				LinearLayout.LayoutParams paramsForRowFrame=new LinearLayout.LayoutParams(width, height);
				paramsForRowFrame.gravity=Gravity.CENTER_HORIZONTAL;
				FrameLayout rowFrame=new FrameLayout(GearsActivity.this);
				rowFrame.setLayoutParams(paramsForRowFrame);
				rowFrame.setBackgroundResource(R.drawable.row_background_o);

				FrameLayout.LayoutParams paramsForRowLinear=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
				paramsForRowLinear.gravity=Gravity.CENTER_VERTICAL|Gravity.LEFT;
				LinearLayout rowLinear=new LinearLayout(GearsActivity.this);
				rowLinear.setLayoutParams(paramsForRowLinear);
				rowLinear.setOrientation(LinearLayout.HORIZONTAL);

				width= Utility.getPixelValue(GearsActivity.this,35);
				height= Utility.getPixelValue(GearsActivity.this,35);
				LinearLayout.LayoutParams layoutParamsForImage=new LinearLayout.LayoutParams(width, height);
				layoutParamsForImage.leftMargin= Utility.getPixelValue(GearsActivity.this,12);
				layoutParamsForImage.gravity=Gravity.CENTER_VERTICAL;
				ImageView img=new ImageView(GearsActivity.this);
				img.setLayoutParams(layoutParamsForImage);
				img.setImageResource(list.get(j).getResId());

				width= Utility.getPixelValue(GearsActivity.this,120);
				LinearLayout.LayoutParams layoutParamsForName=new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParamsForName.leftMargin= Utility.getPixelValue(GearsActivity.this,7);
				layoutParamsForName.gravity=Gravity.CENTER_VERTICAL;
				TextView name=new TextView(GearsActivity.this);
				name.setLayoutParams(layoutParamsForName);
				name.setTextColor(Color.BLACK);
				name.setTextSize(TypedValue.COMPLEX_UNIT_SP,AppConsts.LAYOUT_TEXT_SIZE_NORMAL);
				name.setText(list.get(j).getName());

				width= Utility.getPixelValue(GearsActivity.this,100);
				LinearLayout.LayoutParams paramsForCriteria=new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
				paramsForCriteria.gravity=Gravity.CENTER_VERTICAL|Gravity.LEFT;
				paramsForCriteria.leftMargin= Utility.getPixelValue(GearsActivity.this,2);
				LinearLayout criteriaLinear=new LinearLayout(GearsActivity.this);
				criteriaLinear.setLayoutParams(paramsForCriteria);
				criteriaLinear.setOrientation(LinearLayout.HORIZONTAL);

				criteriaLinear.setBackgroundResource(R.drawable.criteria_bkgrnd_os);

				LinearLayout.LayoutParams layoutParamsForDollarLogo=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParamsForDollarLogo.leftMargin= Utility.getPixelValue(GearsActivity.this,10);
				layoutParamsForDollarLogo.gravity=Gravity.CENTER_VERTICAL;
				ImageView dollarLogo=new ImageView(GearsActivity.this);
				dollarLogo.setLayoutParams(layoutParamsForDollarLogo);
				dollarLogo.setBackgroundResource(R.drawable.dollar_sign);

				width= Utility.getPixelValue(GearsActivity.this,30);
				LinearLayout.LayoutParams layoutParamsForDollarText=new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParamsForDollarText.leftMargin= Utility.getPixelValue(GearsActivity.this,2);
				layoutParamsForDollarText.gravity=Gravity.CENTER_VERTICAL;
				TextView dollarText=new TextView(GearsActivity.this);
				dollarText.setLayoutParams(layoutParamsForDollarText);
				dollarText.setTextColor(Color.BLACK);
				dollarText.setTextSize(TypedValue.COMPLEX_UNIT_SP,AppConsts.LAYOUT_TEXT_SIZE_NORMAL);
				dollarText.setText(Integer.toString(list.get(j).getPrice()));

				width= Utility.getPixelValue(GearsActivity.this,55);
				height= Utility.getPixelValue(GearsActivity.this,25);
				FrameLayout.LayoutParams layoutParamsForBuyButton=new FrameLayout.LayoutParams(width, height);
				layoutParamsForBuyButton.gravity=Gravity.RIGHT|Gravity.CENTER_VERTICAL;
				layoutParamsForBuyButton.rightMargin= Utility.getPixelValue(GearsActivity.this,10);
				// Stored in the array instead of a local so the click handler can map the clicked
				// view back to its index.
				buybutton[j]=new Button(GearsActivity.this);
				buybutton[j].setLayoutParams(layoutParamsForBuyButton);
				buybutton[j].setBackgroundResource(R.drawable.buybutton);
				buybutton[j].setOnClickListener(new MyButtonOnClickListener(this){
					public void onClick(View v){
						super.onClick(v);
						int i;
						// Linear search for the clicked button; i ends as the index of the
						// matching gear in list.
						for(i=0;i<buybutton.length;i++)if(v==buybutton[i])break;
						// Cash and gear value are stored as strings in preferences and parsed on
						// every click, so the values are the current ones at click time.
						int playerCash=Integer.parseInt(myPrefs.getString(AppConsts.SP_CASH, ""));
						int gValue=Integer.parseInt(myPrefs.getString(AppConsts.SP_GEAR_VALUE, ""));
						
						// The purchase needs cash of at least the price: for example, cash 100 and
						// price 120 only shows the not-enough toast, while cash 300 goes on.
						if(playerCash<list.get(i).getPrice()){
							Toast.makeText(GearsActivity.this, AppConsts.NOT_ENOUGH_MESSAGE+"Cash", Toast.LENGTH_SHORT).show();	
						}
						else{
							pDialog=ProgressDialog.show(GearsActivity.this, AppConsts.GAME_TITLE, "Buying gear...", true);
							// For example, cash 300 and price 120 leave 180, which is sent to the
							// server as the player's new cash.
							playerCash-=list.get(i).getPrice();
							int categoryPoint=list.get(i).getCategoryPoint();
							// Gear value grows by the item's gear value times its category point:
							// an existing 10 with gear value 5 and category point 2 becomes 20.
							gValue+=(list.get(i).getGearValue())*categoryPoint;
							player=new UserData();
							// The extra user information is reset before the player object is
							// filled from preferences, and the purchase fields are then set on top
							// of that filled object.
							Utility.resetUserExtraInformation(GearsActivity.this);
							Utility.sharedPreferencesToUser(GearsActivity.this, player);		
							player.setGearId(list.get(i).getGearId());
							player.setGearValue(gValue);
							player.setGearIsGift(AppConsts.INT_NO);
							player.setCash(playerCash);
							
							// The thread receives gearsHandler, which is where the update, level
							// upgrade and no-internet outcomes for this request are handled.
							serverThread=new GoToServer(GearsActivity.this, gearsHandler, player);
							serverThread.setRequestType(AppConsts.REQUEST_TYPE_UPDATE_PLAYER); 
							// The timer is named differently from TIMER_LOAD_NAME so that, if it
							// completes, gearsHandler takes the timeout branch instead of
							// redrawing the list.
							responseTimer=new TimerThread("Response Timer", gearsHandler, AppConsts.TIMER_SECS_SERVER);
							responseTimer.addCycle();
							responseTimer.start();
						}
					}
				});

				rowLinear.addView(img);
				rowLinear.addView(name);
				criteriaLinear.addView(dollarLogo);
				criteriaLinear.addView(dollarText);
				rowLinear.addView(criteriaLinear);
				rowFrame.addView(rowLinear);      
				rowFrame.addView(buybutton[j]);
				l.addView(rowFrame);
			}

			// The closing row sits after all gear rows and spans the full width, unlike the
			// fixed-width gear rows.
			LinearLayout.LayoutParams paramsForLastRowLinear=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			paramsForLastRowLinear.gravity=Gravity.CENTER_VERTICAL|Gravity.LEFT;
			LinearLayout lastRowLinear=new LinearLayout(GearsActivity.this);
			lastRowLinear.setLayoutParams(paramsForLastRowLinear);
			lastRowLinear.setOrientation(LinearLayout.HORIZONTAL); 
			lastRowLinear.setBackgroundResource(R.drawable.row_background_o);

			LinearLayout.LayoutParams layoutParamsForUnlock=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParamsForUnlock.leftMargin= Utility.getPixelValue(GearsActivity.this,10);
			layoutParamsForUnlock.gravity=Gravity.CENTER_VERTICAL;
			ImageView unlockImg=new ImageView(GearsActivity.this);
			unlockImg.setLayoutParams(layoutParamsForUnlock);
			unlockImg.setBackgroundResource(R.drawable.unlock);

			LinearLayout.LayoutParams layoutParamsForUnlockTxt=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParamsForUnlockTxt.leftMargin= Utility.getPixelValue(GearsActivity.this,5);
			layoutParamsForUnlockTxt.gravity=Gravity.CENTER_VERTICAL;
			TextView unlockTxt=new TextView(GearsActivity.this);
			unlockTxt.setLayoutParams(layoutParamsForUnlockTxt);
			unlockTxt.setTextColor(Color.BLACK);
			unlockTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP,AppConsts.LAYOUT_TEXT_SIZE_HEADING_2);
			unlockTxt.setText("Improve level and Unlock more Gears.");

			lastRowLinear.addView(unlockImg);
			lastRowLinear.addView(unlockTxt);
			l.addView(lastRowLinear);

		} catch (Exception e) { e.printStackTrace();
		Toast.makeText(GearsActivity.this, AppConsts.EXCEPTION_OCCURED, Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * resumeActivity also runs after a successful purchase, so resuming and buying share the same
	 * refresh path.
	 */
	public void onResume(){
		Utility.resumeActivity(GearsActivity.this);   
		super.onResume();
	}

	@Override
	public void onDestroy(){	
		// Only destroys the ad if onDismissScreen has not already done so, then hides the bubble
		// that onReceiveAd showed.
		if(!adDestroyed){			
			adView.destroy();
			adDestroyed=true;
			findViewById(R.id.adBubble).setVisibility(View.INVISIBLE);
	}
		super.onDestroy();
	}

	//Ad Listener methods
	@Override
	public void onDismissScreen(Ad arg0) {
		// Mirrors onDestroy: the ad is torn down once its full-screen view is dismissed, and the
		// flag stops onDestroy from destroying it a second time.
		if(!adDestroyed){			
			adView.destroy();
			adDestroyed=true;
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

	@Override
	public void onReceiveAd(Ad arg0) {
		// The bubble starts hidden and appears only after an ad has loaded; both destroy paths
		// hide it again.
		findViewById(R.id.adBubble).setVisibility(View.VISIBLE);
	}

}
