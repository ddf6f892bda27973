/*
 * Static helpers for the game client: they convert dates through the "dd-MM-yyyy HH:mm:ss"
 * pattern, keep the player's state as strings in the private SP_GAME_DATA preferences file,
 * refresh status views from that file, and play sound effects only when the effects preference is
 * on. The preferences file is the state these methods share, together with static fields on
 * AppConsts and ApplicationController. jsonToSharedPreferences or userToSharedPreferences must
 * fill the integer keys before resumeActivity(Activity) or sharedPreferencesToUser parse them,
 * because those readers default missing keys to "" and Integer.parseInt then throws.
 */
package com.talvezo.tennismasters.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talvezo.tennismasters.ApplicationController;
import com.talvezo.tennismasters.NotificationDialog;
import com.talvezo.tennismasters.R;
import com.talvezo.tennismasters.TopFrameUiFragment;
import com.talvezo.tennismasters.data.UserData;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class Utility {

	// Method used to set the URL of the web services.
	public static void configureWebserviceURL(String ipAddress) {
		AppConsts.WEBSERVICE_URL = "http://" + ipAddress + "/TennisMasters.Listener.asmx";
	}
	
	// Method used to check for empty values
	public static boolean checkForEmptyValue(String s)
	{
		boolean empty = false;
	
		// s must not be null; a string of only whitespace counts as empty because it is trimmed
		// before the comparison.
		if (s.trim().equals(""))
			empty=true;
		return empty;
	}
	
	// Method used to return the current Date/Time
	public static Date getCurrentDate() {		
		Date d = null;
		
		try {
			Calendar cal = Calendar.getInstance();
		    // Formatting and re-parsing drops the milliseconds, so the result is the current time
		    // truncated to whole seconds; if parsing fails, null is returned.
		    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		    String strDate = sdf.format(cal.getTime());
		    d = sdf.parse(strDate);
		
		} catch (Exception e) {e.printStackTrace();}
		
		return d;
	}
	
	// Method used to return the a Date/Time into string format dd-MM-yyyy HH:mm:ss
	public static String dateToString(Date date) {
		
		String strDate = "";
		
		try {
		    // A null date makes format throw; the exception is caught and the empty string is
		    // returned instead.
		    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		    strDate = sdf.format(date);
		
		} catch (Exception e) {e.printStackTrace();}
		
		return strDate;		
	}
	
	// Method used to return the difference between 2 Dates
	// (dateType: minutes, hours, days or 30-day months)
	public static int getDateDifference(Date lastDate, Date currentDate, int dateType) {
		
		// -1 is returned for any dateType that no case matches.
		int value = -1;
		// The difference is in milliseconds and is negative when currentDate is before lastDate;
		// the integer division truncates toward zero, so 119 seconds gives 1 minute.
		long diff = currentDate.getTime() - lastDate.getTime();
		switch (dateType) {
			case AppConsts.DATE_MINUTES: value= (int) (diff / (1000 * 60)); break;
			case AppConsts.DATE_HOURS: value= (int) (diff / (1000 * 60 * 60)); break;
			case AppConsts.DATE_DAYS: value= (int) (diff / (1000 * 60 * 60 * 24)); break;
			// The long literal is needed here because 1000*60*60*24*30 = 2,592,000,000 exceeds the
			// int range and would overflow in int arithmetic; the smaller divisors above still fit
			// in an int.
			case AppConsts.DATE_MONTHS: value= (int) (diff / (1000L * 60 * 60 * 24 * 30)); break;
		}

		return value;
	}
	
	/**
	 * Installs a click handler on backButton that first plays the menu click and then either
	 * finishes the activity at once or, when backConfirmation is true, asks first; "Yes" finishes
	 * the activity and "No" only cancels the dialog, leaving the activity open.
	 */
	public static void setBackFunction(final Activity a, View backButton, final boolean backConfirmation) {
		
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {	
        		
        		//Play Sound
        		playMenuClick (a);        		
        		
        	    if (backConfirmation) {       	    	
	        		AlertDialog.Builder builder = new AlertDialog.Builder(a)
	        		.setIcon(R.drawable.warning)
	        		.setTitle("Exit Confirmation...")
	   	            .setMessage("Are you sure you want to end the tennis experience?")
	   	            .setPositiveButton("Yes",  new DialogInterface.OnClickListener() {
	   	            	@Override
	   	                public void onClick(DialogInterface dialog, int whichButton) {
	   	            		a.finish();
	   	                 }
	   	               })
	   	              .setNegativeButton("No", new DialogInterface.OnClickListener() {
	   	                  public void onClick(DialogInterface dialog, int whichButton) {
	   	                    dialog.cancel();  
	   	                  }
	   	                });
        		
	        		AlertDialog dialog = builder.create();
	        		dialog.show();
        	    } else {        	        
        	    	a.finish();
        	    }
			}
        });
	}
	// Methods used to resume status variables
	public static void resumeActivity(FragmentActivity a) {

		// Register the energy/stamina views with the application controller
		ApplicationController appControl = ((ApplicationController)a.getApplication());
		// Called on each resume so the controller's shared fields point at the views of the
		// activity now in front; views missing from the layout leave those fields null.
		appControl.energyTextView = (TextView)a.findViewById(R.id.energyText); 
		appControl.energyTimerView = (TextView)a.findViewById(R.id.energyTimer);
		appControl.staminaTextView = (TextView)a.findViewById(R.id.staminaText);
		appControl.staminaTimerView = (TextView)a.findViewById(R.id.staminaTimer);
		
		// The top frame fragment is looked up by the R.string.top_frame id; when it is not
		// attached, the refresh is skipped without error.
		TopFrameUiFragment f = (TopFrameUiFragment)a.getSupportFragmentManager().findFragmentById(R.string.top_frame);
		
		if (f != null) {
			f.setData();
		}
	}
	
	/**
	 * Unlike the FragmentActivity overload, this fills the status views directly from the saved
	 * preferences; every view looked up here must exist in the layout, or the setText calls throw.
	 */
	public static void resumeActivity(Activity a) {

		// Register the energy/stamina views with the application controller
		ApplicationController appControl = ((ApplicationController)a.getApplication());
		appControl.energyTextView = (TextView)a.findViewById(R.id.energyText); 
		appControl.energyTimerView = (TextView)a.findViewById(R.id.energyTimer);
		appControl.staminaTextView = (TextView)a.findViewById(R.id.staminaText);
		appControl.staminaTimerView = (TextView)a.findViewById(R.id.staminaTimer);
		
		TextView nameText = (TextView)a.findViewById(R.id.nameText);
		TextView energyText = (TextView)a.findViewById(R.id.energyText);
		TextView staminaText = (TextView)a.findViewById(R.id.staminaText);
		TextView agilityText = (TextView)a.findViewById(R.id.agilityText);
		TextView strengthText = (TextView)a.findViewById(R.id.strengthText);
		TextView partnersText = (TextView)a.findViewById(R.id.partnersText);
		TextView seedsPoint = (TextView)a.findViewById(R.id.seedsText);
		TextView levelText = (TextView)a.findViewById(R.id.levelText);
		TextView cashText = (TextView)a.findViewById(R.id.cashText);
		ProgressBar progressBar = (ProgressBar)a.findViewById(R.id.progressBar1);
		progressBar.setMax(100);
	       
	    SharedPreferences myPrefs = a.getSharedPreferences(AppConsts.SP_GAME_DATA, Activity.MODE_PRIVATE);
      
	    nameText.setText(myPrefs.getString(AppConsts.SP_NAME, ""));
	    energyText.setText(myPrefs.getString(AppConsts.SP_ENERGY, "") + "/" + myPrefs.getString(AppConsts.SP_TOTAL_ENERGY, ""));
	    staminaText.setText(myPrefs.getString(AppConsts.SP_STAMINA, "") + "/" + myPrefs.getString(AppConsts.SP_TOTAL_STAMINA, ""));
	    agilityText.setText(myPrefs.getString(AppConsts.SP_AGILITY, ""));
	    strengthText.setText(myPrefs.getString(AppConsts.SP_STRENGTH, ""));
	    partnersText.setText(myPrefs.getString(AppConsts.SP_PARTNERS, ""));
	    seedsPoint.setText(myPrefs.getString(AppConsts.SP_SEEDS, ""));
	    levelText.setText(myPrefs.getString(AppConsts.SP_LEVEL, ""));
	    
	    // SP_CASH and SP_SUB_LEVEL must hold integer strings; if a key is missing, its "" default
	    // makes parseInt throw NumberFormatException, which is not caught here.
	    int cash = Integer.parseInt(myPrefs.getString(AppConsts.SP_CASH, ""));
	    cashText.setText(applyNumberFormat(cash));
	    
	    // The bar's maximum is 100, so the sub-level is shown as a percentage; for example, a
	    // stored "40" fills 40% of the bar.
	    progressBar.setProgress(Integer.parseInt(myPrefs.getString(AppConsts.SP_SUB_LEVEL, "")));
	}	
	/**
	 * Copies the saved strings into user, parsing the numeric ones; the whole body is inside one
	 * try, so a failure stops the copy part-way, and the fields set before it keep their new
	 * values.
	 */
	public static void sharedPreferencesToUser(Context c, UserData user) {
		
		try {
			SharedPreferences myPrefs = c.getSharedPreferences(AppConsts.SP_GAME_DATA, Activity.MODE_PRIVATE);
			
			// These core fields have no fallback: a missing key yields "", parseInt throws, and
			// every later field, including the optional ones below, is left unchanged.
			user.setUserId(Integer.parseInt(myPrefs.getString(AppConsts.SP_USER_ID, "")));
			user.setUserName(myPrefs.getString(AppConsts.SP_NAME, ""));
			user.setSex(myPrefs.getString(AppConsts.SP_SEX, ""));
			user.setEmail(myPrefs.getString(AppConsts.SP_EMAIL, ""));
			user.setPassword(myPrefs.getString(AppConsts.SP_PASSWORD, ""));
			user.setEnergy(Integer.parseInt(myPrefs.getString(AppConsts.SP_ENERGY, "")));
			user.setTotalEnergy(Integer.parseInt(myPrefs.getString(AppConsts.SP_TOTAL_ENERGY, "")));
			user.setStamina(Integer.parseInt(myPrefs.getString(AppConsts.SP_STAMINA, "")));
			user.setTotalStamina(Integer.parseInt(myPrefs.getString(AppConsts.SP_TOTAL_STAMINA, "")));
			user.setAgility(Integer.parseInt(myPrefs.getString(AppConsts.SP_AGILITY, "")));
			user.setStrength(Integer.parseInt(myPrefs.getString(AppConsts.SP_STRENGTH, "")));
			user.setPartners(Integer.parseInt(myPrefs.getString(AppConsts.SP_PARTNERS, "")));
			user.setSeeds(Integer.parseInt(myPrefs.getString(AppConsts.SP_SEEDS, "")));
			user.setLevel(Integer.parseInt(myPrefs.getString(AppConsts.SP_LEVEL, "")));
			user.setSubLevel(Integer.parseInt(myPrefs.getString(AppConsts.SP_SUB_LEVEL, "")));
			user.setPowerServes(Integer.parseInt(myPrefs.getString(AppConsts.SP_POWER_SERVES, "")));
			user.setPowerShots(Integer.parseInt(myPrefs.getString(AppConsts.SP_POWER_SHOTS, "")));
			user.setPowerRuns(Integer.parseInt(myPrefs.getString(AppConsts.SP_POWER_RUNS, "")));
		
			// The optional fields below map a missing or empty key to 0 instead of throwing; each
			// key is read twice, once for the check and once for the parse.
			user.setCash(myPrefs.getString(AppConsts.SP_CASH, "").equals("")?0:Integer.parseInt(myPrefs.getString(AppConsts.SP_CASH, "")));
			user.setTrainingId(myPrefs.getString(AppConsts.SP_TRAINING_ID, "").equals("")?0:Integer.parseInt(myPrefs.getString(AppConsts.SP_TRAINING_ID, "")));
			user.setGearId(myPrefs.getString(AppConsts.SP_GEAR_ID, "").equals("")?0:Integer.parseInt(myPrefs.getString(AppConsts.SP_GEAR_ID, "")));
			user.setGearValue(myPrefs.getString(AppConsts.SP_GEAR_VALUE, "").equals("")?0:Integer.parseInt(myPrefs.getString(AppConsts.SP_GEAR_VALUE, "")));
			user.setActivityId(myPrefs.getString(AppConsts.SP_ACTIVITY_ID, "").equals("")?0:Integer.parseInt(myPrefs.getString(AppConsts.SP_ACTIVITY_ID, "")));
			user.setOpponentId(myPrefs.getString(AppConsts.SP_OPPONENT_ID, "").equals("")?0:Integer.parseInt(myPrefs.getString(AppConsts.SP_OPPONENT_ID, "")));
			user.setMatchType(myPrefs.getString(AppConsts.SP_MATCH_TYPE, "").equals("")?0:Integer.parseInt(myPrefs.getString(AppConsts.SP_MATCH_TYPE, "")));
			user.setMatchResult(myPrefs.getString(AppConsts.SP_MATCH_RESULT, "").equals("")?0:Integer.parseInt(myPrefs.getString(AppConsts.SP_MATCH_RESULT, "")));
	
			// The date uses the same pattern as dateToString, and an empty value leaves the user's
			// date untouched.
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		    String sd = myPrefs.getString(AppConsts.SP_DATE, "");
		    if (!sd.equals("")) {
			    Date d = sdf.parse(sd);
			    user.setUserDate(d);
		    }
		    
		} catch (Exception e) {e.printStackTrace();}
	}
	/**
	 * Copies the server's user object into the preferences; every value is stored as a string,
	 * whatever its JSON type.
	 */
	public static void jsonToSharedPreferences(Context c, JSONObject jObj) {
		
		try {
			SharedPreferences myPrefs = c.getSharedPreferences(AppConsts.SP_GAME_DATA, Activity.MODE_PRIVATE);

			SharedPreferences.Editor prefsEditor = myPrefs.edit();
			
		    // getString throws JSONException for any missing key, and the catch then skips commit,
		    // so either all the fields listed here are written or none are.
		    prefsEditor.putString(AppConsts.SP_USER_ID, jObj.getString(AppConsts.JSON_USER_ID));
		    prefsEditor.putString(AppConsts.SP_SHORT_CODE, jObj.getString(AppConsts.JSON_USER_SHORT_CODE));
			prefsEditor.putString(AppConsts.SP_NAME, jObj.getString(AppConsts.JSON_USER_NAME));
			prefsEditor.putString(AppConsts.SP_SEX, jObj.getString(AppConsts.JSON_USER_SEX));
			prefsEditor.putString(AppConsts.SP_AGE, jObj.getString(AppConsts.JSON_USER_AGE));
			prefsEditor.putString(AppConsts.SP_EMAIL, jObj.getString(AppConsts.JSON_USER_EMAIL));
			prefsEditor.putString(AppConsts.SP_PASSWORD, jObj.getString(AppConsts.JSON_PASSWORD));
			prefsEditor.putString(AppConsts.SP_ENERGY, jObj.getString(AppConsts.JSON_USER_ENERGY));
			prefsEditor.putString(AppConsts.SP_TOTAL_ENERGY, jObj.getString(AppConsts.JSON_USER_TOTAL_ENERGY));
			prefsEditor.putString(AppConsts.SP_STAMINA, jObj.getString(AppConsts.JSON_USER_STAMINA));
			prefsEditor.putString(AppConsts.SP_TOTAL_STAMINA, jObj.getString(AppConsts.JSON_USER_TOTAL_STAMINA));
			prefsEditor.putString(AppConsts.SP_AGILITY, jObj.getString(AppConsts.JSON_USER_AGILITY));
			prefsEditor.putString(AppConsts.SP_STRENGTH, jObj.getString(AppConsts.JSON_USER_STRENGTH));
			prefsEditor.putString(AppConsts.SP_PARTNERS, jObj.getString(AppConsts.JSON_USER_PARTNERS));
			prefsEditor.putString(AppConsts.SP_SEEDS, jObj.getString(AppConsts.JSON_USER_SEEDS));
			prefsEditor.putString(AppConsts.SP_LEVEL, jObj.getString(AppConsts.JSON_USER_LEVEL));
			// The level-upgrade flag is not taken from the JSON; each sync resets it to "false".
			prefsEditor.putString(AppConsts.SP_LEVEL_UPGRADE, "false");        
			prefsEditor.putString(AppConsts.SP_SUB_LEVEL, jObj.getString(AppConsts.JSON_USER_SUB_LEVEL));        
			prefsEditor.putString(AppConsts.SP_CASH, jObj.getString(AppConsts.JSON_USER_CASH));
			prefsEditor.putString(AppConsts.SP_INCOME, jObj.getString(AppConsts.JSON_USER_INCOME));
			prefsEditor.putString(AppConsts.SP_GEAR_VALUE, jObj.getString(AppConsts.JSON_USER_GEAR_VALUE));
			prefsEditor.putString(AppConsts.SP_POWER_SERVES, jObj.getString(AppConsts.JSON_USER_POWER_SERVES));        
			prefsEditor.putString(AppConsts.SP_POWER_SHOTS, jObj.getString(AppConsts.JSON_USER_POWER_SHOTS));        
			prefsEditor.putString(AppConsts.SP_POWER_RUNS, jObj.getString(AppConsts.JSON_USER_POWER_RUNS)); 
			
			// commit writes synchronously, so values are on disk when this method returns.
			prefsEditor.commit();
		    
		} catch (Exception e) {e.printStackTrace();}
	}
	/**
	 * Writes back only the stats listed here; sex, email, password, the extra ids and the date
	 * keep their stored values.
	 */
	public static void userToSharedPreferences(Context c, UserData user) {
		
		SharedPreferences myPrefs = c.getSharedPreferences(AppConsts.SP_GAME_DATA, Activity.MODE_PRIVATE);

		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		
	    prefsEditor.putString(AppConsts.SP_USER_ID, Integer.toString(user.getUserId()));
		prefsEditor.putString(AppConsts.SP_NAME, user.getUserName());
		prefsEditor.putString(AppConsts.SP_ENERGY, Integer.toString(user.getEnergy()));
		prefsEditor.putString(AppConsts.SP_TOTAL_ENERGY, Integer.toString(user.getTotalEnergy()));
		prefsEditor.putString(AppConsts.SP_STAMINA, Integer.toString(user.getStamina()));
		prefsEditor.putString(AppConsts.SP_TOTAL_STAMINA, Integer.toString(user.getTotalStamina()));
		prefsEditor.putString(AppConsts.SP_AGILITY, Integer.toString(user.getAgility()));
		prefsEditor.putString(AppConsts.SP_STRENGTH, Integer.toString(user.getStrength()));
		prefsEditor.putString(AppConsts.SP_PARTNERS, Integer.toString(user.getPartners()));
		prefsEditor.putString(AppConsts.SP_SEEDS, Integer.toString(user.getSeeds()));
		prefsEditor.putString(AppConsts.SP_LEVEL, Integer.toString(user.getLevel()));        
		prefsEditor.putString(AppConsts.SP_SUB_LEVEL, Integer.toString(user.getSubLevel()));        
		prefsEditor.putString(AppConsts.SP_CASH, Integer.toString(user.getCash()));
		prefsEditor.putString(AppConsts.SP_GEAR_VALUE, Integer.toString(user.getGearValue()));
		prefsEditor.putString(AppConsts.SP_POWER_SERVES, Integer.toString(user.getPowerServes()));        
		prefsEditor.putString(AppConsts.SP_POWER_SHOTS, Integer.toString(user.getPowerShots()));        
		prefsEditor.putString(AppConsts.SP_POWER_RUNS, Integer.toString(user.getPowerRuns())); 
		
		prefsEditor.commit();
	}
	/**
	 * Stores "0" rather than removing the keys, so sharedPreferencesToUser reads 0 for them, and
	 * the empty date string makes it skip the date.
	 */
	public static void resetUserExtraInformation(Context c) {
		
		SharedPreferences myPrefs = c.getSharedPreferences(AppConsts.SP_GAME_DATA, Activity.MODE_PRIVATE);

		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		
		prefsEditor.putString(AppConsts.SP_TRAINING_ID, Integer.toString(0));
		prefsEditor.putString(AppConsts.SP_GEAR_ID, Integer.toString(0));
		prefsEditor.putString(AppConsts.SP_ACTIVITY_ID, Integer.toString(0));
		prefsEditor.putString(AppConsts.SP_OPPONENT_ID, Integer.toString(0));
		prefsEditor.putString(AppConsts.SP_MATCH_TYPE, Integer.toString(0));
		prefsEditor.putString(AppConsts.SP_MATCH_RESULT, Integer.toString(0));
		prefsEditor.putString(AppConsts.SP_DATE, "");

		prefsEditor.commit();
	}
	// Method used to check connectivity
	public static boolean isOnline(Context c) {
	    
		ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo ni = cm.getActiveNetworkInfo();
	    // getActiveNetworkInfo returns null when there is no active network, which the first check
	    // turns into false.
	    return ni != null && ni.isAvailable() && ni.isConnected();
	}
	/**
	 * Uses the default locale's grouping, so 1234567 becomes "1,234,567" where the comma is the
	 * separator and "1.234.567" where the dot is.
	 */
	public static String applyNumberFormat(int n) {
		
		NumberFormat formatter = NumberFormat.getInstance();
       
		return formatter.format(n);
	}
	/**
	 * Multiplies dps by the display density and rounds; for example, 10 dp at density 1.5 gives 15
	 * px.
	 */
	public static int getPixelValue(Context c, int dps) {
		
		int pixels = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, c.getResources().getDisplayMetrics()));		
		return pixels;
	}
	// Method used to get a date object from a given date/time returned from the .NET webservice
	public static Date getDateFromJson(String jsonDate) {
		
		  	// WCF services send dates as "/Date(milliseconds+offset)/"; the custom adapter turns
		  	// the bare number kept below into a Date.
		  	GsonBuilder gsonb = new GsonBuilder();
		    gsonb.registerTypeAdapter(Date.class, new WcfDateDeserializer());
		    Gson gson = gsonb.create();
		    // Strip the modified json date format to something Gson can understand
		    int indexOfGMT = jsonDate.indexOf("+");
		    // With no "+" the first "-" is taken as the offset start; if the string has neither,
		    // indexOfGMT stays -1 and substring throws.
		    if(indexOfGMT < 0) {
		    	indexOfGMT = jsonDate.indexOf("-");
		    }
		
		    // Keeps only the milliseconds between "(" and the offset, so
		    // "/Date(1300000000000+0000)/" passes "1300000000000" to Gson.
		    return gson.fromJson(
		    jsonDate.substring(jsonDate.indexOf("(") + 1, indexOfGMT), Date.class);
	}
	/**
	 * Returns a new Date; d itself is not changed.
	 */
	public static Date addDaysToDate(Date d, int days) {
		
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");				
		Calendar c = Calendar.getInstance(); 
		c.setTime(d); 
		
		// Calendar.add carries over month and year boundaries, so adding 3 days to the 30th of a
		// 31-day month gives the 2nd of the next month, and a negative days value moves backward.
		c.add(Calendar.DATE, days);
		
		String strDate = sdf.format(c.getTime());
	    // The round trip through the pattern truncates to whole seconds; if parsing fails, the
	    // current time is returned instead of the shifted date.
	    Date nDate = new Date();
	    
	    try {
	    	nDate = sdf.parse(strDate);
	    } catch (Exception e) {e.printStackTrace();}
	    
		return nDate;
		
	}
	/**
	 * Returns null for an empty string or for text that does not match "dd-MM-yyyy HH:mm:ss"; a
	 * null sd throws before the parse.
	 */
	public static Date stringToDate(String sd) {
		
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
	    Date d = null;
	    
	    try {
		    if (!sd.equals("")) {
		    	d = sdf.parse(sd);
		    }
	    } catch (ParseException e) {e.printStackTrace();}

		return d;
	}
	/**
	 * type and h are passed straight to the NotificationDialog; resid is the image shown beside
	 * the message.
	 */
	public static void displayNotification(Context c, String title, String msg, int resid, int type, Handler h) {
		
		NotificationDialog nd = new NotificationDialog(c, type, h);
		
		if (AppConsts.ENABLE_LOG) {
			Log.d("TennisMasters_Debug", "-*-*-*-*-*-*-* Notification message is: " + msg);
		}
		
		nd.setDialogTitle(title);
		nd.setMessageImage(resid);
		nd.setMessage(msg);
		//Play Sound
		playNotification(c);
		// The sound is started just before the dialog is shown, so both happen together.
		nd.show();
	}
	/**
	 * The four play methods below share one pattern: the effects flag defaults to SOUND_OFF when
	 * it has never been saved, and the shared static sound manager is used only when the flag
	 * equals SOUND_ON.
	 */
	public static void playButtonClick(Context c) {
		
		try {
			SharedPreferences myPrefs = c.getSharedPreferences(AppConsts.SP_GAME_DATA, Activity.MODE_PRIVATE);				
			// The flag is read as an int; it must have been stored with putInt, as
			// resetSharedPreferences does.
			int effects_OnOff = myPrefs.getInt(AppConsts.SP_EFFECTS_ONOFF, AppConsts.SOUND_OFF);
			if (effects_OnOff == AppConsts.SOUND_ON) {
				AppConsts.ref_soundManager.playSound(AppConsts.SOUND_BUTTON_CLICK);
			}
			
		} catch (IllegalStateException e) {e.printStackTrace();}
	}
	/**
	 * Same gate as playButtonClick, with the menu click sound; setBackFunction calls this before
	 * it acts on the back press.
	 */
	public static void playMenuClick(Context c) {
		
		try {
			SharedPreferences myPrefs = c.getSharedPreferences(AppConsts.SP_GAME_DATA, Activity.MODE_PRIVATE);				
			int effects_OnOff = myPrefs.getInt(AppConsts.SP_EFFECTS_ONOFF, AppConsts.SOUND_OFF);
			if (effects_OnOff == AppConsts.SOUND_ON) {
				AppConsts.ref_soundManager.playSound(AppConsts.SOUND_CLICK);
			}
			
		} catch (IllegalStateException e) {e.printStackTrace();}
	}
	/**
	 * Same gate, with the notification sound that displayNotification plays.
	 */
	public static void playNotification(Context c) {
		
		try {
			SharedPreferences myPrefs = c.getSharedPreferences(AppConsts.SP_GAME_DATA, Activity.MODE_PRIVATE);				
			int effects_OnOff = myPrefs.getInt(AppConsts.SP_EFFECTS_ONOFF, AppConsts.SOUND_OFF);
			if (effects_OnOff == AppConsts.SOUND_ON) {
				AppConsts.ref_soundManager.playSound(AppConsts.SOUND_NOTIFY);
			}
			
		} catch (IllegalStateException e) {e.printStackTrace();}
	}
	/**
	 * Same gate, with the versus-mode sound.
	 */
	public static void playMatchEffects(Context c) {
		
		try {
			SharedPreferences myPrefs = c.getSharedPreferences(AppConsts.SP_GAME_DATA, Activity.MODE_PRIVATE);				
			int effects_OnOff = myPrefs.getInt(AppConsts.SP_EFFECTS_ONOFF, AppConsts.SOUND_OFF);
			if (effects_OnOff == AppConsts.SOUND_ON) {
				AppConsts.ref_soundManager.playSound(AppConsts.SOUND_VSMODE);
			}
			
		} catch (IllegalStateException e) {e.printStackTrace();}
	}
	/**
	 * Builds a weighted score from the player's stats; in both branches the weights add up to 1.0.
	 */
	public static double generateWinValue(int energy, int stamina, int agility, int strength, int experience, int gearValue, int partners) {
		
		double winValue;

		// Worked example: stats adding up to 50, gearValue 100 and 4 partners give 50*0.85 + 5 +
		// 0.4 = 47.9; with no partners the same stats give 50*0.95 + 5 = 52.5.
		if (partners > 0) {
			winValue = ((energy + stamina + agility + strength + experience) * 0.85) +
					 	(gearValue * 0.05) +
					 	(partners * 0.1);
		} else {
			winValue = ((energy + stamina + agility + strength + experience) * 0.95) + (gearValue * 0.05);
		}
		
		return winValue;
	}
	/**
	 * Zeroes the stats and extra ids, clears the date and turns both sound settings on; user id,
	 * name, sex, email and password keep their stored values.
	 */
	public static void resetSharedPreferences(Context c) {
	    
		SharedPreferences myPrefs = c.getSharedPreferences(AppConsts.SP_GAME_DATA, Activity.MODE_PRIVATE);

		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		        
		prefsEditor.putString(AppConsts.SP_ENERGY, Integer.toString(0));
		prefsEditor.putString(AppConsts.SP_TOTAL_ENERGY, Integer.toString(0));
		prefsEditor.putString(AppConsts.SP_STAMINA, Integer.toString(0));
		prefsEditor.putString(AppConsts.SP_TOTAL_STAMINA, Integer.toString(0));
		prefsEditor.putString(AppConsts.SP_AGILITY, Integer.toString(0));
		prefsEditor.putString(AppConsts.SP_STRENGTH, Integer.toString(0));
		prefsEditor.putString(AppConsts.SP_PARTNERS, Integer.toString(0));
		prefsEditor.putString(AppConsts.SP_SEEDS, Integer.toString(0));
		prefsEditor.putString(AppConsts.SP_LEVEL, Integer.toString(0));        
		prefsEditor.putString(AppConsts.SP_SUB_LEVEL, Integer.toString(0));         
		prefsEditor.putString(AppConsts.SP_CASH, Integer.toString(0));
		prefsEditor.putString(AppConsts.SP_GEAR_VALUE, Integer.toString(0));        
		prefsEditor.putString(AppConsts.SP_TRAINING_ID, Integer.toString(0));
		prefsEditor.putString(AppConsts.SP_GEAR_ID, Integer.toString(0));
		prefsEditor.putString(AppConsts.SP_ACTIVITY_ID, Integer.toString(0));
		prefsEditor.putString(AppConsts.SP_OPPONENT_ID, Integer.toString(0));
		prefsEditor.putString(AppConsts.SP_MATCH_TYPE, Integer.toString(0));
		prefsEditor.putString(AppConsts.SP_MATCH_RESULT, Integer.toString(0));
		prefsEditor.putString(AppConsts.SP_DATE, "");
		// The sound flags are stored as ints, unlike the string values above, to match the getInt
		// reads in the play methods.
		prefsEditor.putInt(AppConsts.SP_EFFECTS_ONOFF, AppConsts.SOUND_ON);
		prefsEditor.putInt(AppConsts.SP_MUSIC_ONOFF, AppConsts.SOUND_ON);
		// The ad-free offer flag is stored as the string "false", like SP_LEVEL_UPGRADE, not as a
		// boolean.
		prefsEditor.putString(AppConsts.SP_OFFER_ADFREE, "false");
		prefsEditor.putString(AppConsts.SP_INCOME, Integer.toString(0));

		prefsEditor.commit();
	}
}
