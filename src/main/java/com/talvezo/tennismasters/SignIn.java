/*
 * Signs the player in as the first step of a session. onCreate takes the email from the
 * playerEmail extra or the first Google account and closes at once if it is empty; otherwise it
 * sets up the web service URL, the shared LocalDB and SoundManager, then starts a sign-in request
 * guarded by a response timer. signinHandler routes the outcome: unknown players go to SignUp with
 * their email, known players go to HomeActivity, after a password dialog when one is saved, and
 * failures or a timeout close the screen.
 */
package com.talvezo.tennismasters;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talvezo.tennismasters.util.AppConsts;
import com.talvezo.tennismasters.util.SoundManager;
import com.talvezo.tennismasters.util.Utility;

public class SignIn extends Activity {

	SharedPreferences myPrefs;
	SharedPreferences.Editor prefsEditor;
	GoToServer serverThread;
	String email = "";
	Dialog dialog = null;
	String userPassword = "";
	EditText pwdTextBox = null;
	TextView loadingText = null;

	TimerThread responseTimer;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rc = false;
		switch (keyCode){
			// Home and Back close the screen and consume the key.
			case KeyEvent.KEYCODE_HOME:{
				finish();
				rc = true;
				break;
			}
			case KeyEvent.KEYCODE_BACK:{
				finish();
				rc = true;
				break;
			}
			default :{
				rc = super.onKeyDown(keyCode, event);
				break;
			}
		}
		return rc;
	}	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		try {
			super.onCreate(savedInstanceState);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	
			requestWindowFeature(Window.FEATURE_NO_TITLE);
	    	setContentView(R.layout.signin);
	    	
			myPrefs = getSharedPreferences(AppConsts.SP_GAME_DATA, MODE_PRIVATE);
			prefsEditor = myPrefs.edit();
	    	// The extra wins whenever it exists, even when empty, so a blank entry from ServerIp
	    	// is not replaced by the account lookup.
	    	email = getIntent().hasExtra("playerEmail") ? getIntent().getStringExtra("playerEmail") : emailDefault();
	    	if(email.trim().equals("")){
	    		Toast.makeText(this,"Sorry! Cannot find registered email with the Android Market. Cannot play Tennis Masters...", Toast.LENGTH_LONG).show();
	    		finish();
	    	} else {
		        // An address set earlier, e.g. in ServerIp, is kept; only an empty URL gets the
		        // built-in default.
		        if (AppConsts.WEBSERVICE_URL.equals(""))
		        	Utility.configureWebserviceURL("playinkstudio.com/TennisMasters");
		        // The local database and sound manager are globals in AppConsts, recreated on each
		        // sign-in, with the four sounds registered under AppConsts keys.
		        AppConsts.ref_localDB = new LocalDB();
		        AppConsts.ref_soundManager = new SoundManager(); 
		        AppConsts.ref_soundManager.initSounds(getBaseContext());
		        AppConsts.ref_soundManager.addSound(AppConsts.SOUND_BUTTON_CLICK, R.raw.button_click); 
		        AppConsts.ref_soundManager.addSound(AppConsts.SOUND_CLICK, R.raw.click);
		        AppConsts.ref_soundManager.addSound(AppConsts.SOUND_NOTIFY, R.raw.notify);
		        AppConsts.ref_soundManager.addSound(AppConsts.SOUND_VSMODE, R.raw.vsmode);
	    		loadingText  = (TextView) findViewById(R.id.loadingText);
	    		// Server thread and timer share signinHandler, so the reply and the timeout both
	    		// arrive as messages on the main thread.
	    		serverThread = new GoToServer(SignIn.this, signinHandler, email);
	            serverThread.setRequestType(AppConsts.REQUEST_TYPE_SIGNIN);	
	    		responseTimer = new TimerThread(AppConsts.TIMER_RESPONSE_NAME, signinHandler, AppConsts.TIMER_SECS_SERVER);
	            responseTimer.addCycle();
	    		responseTimer.start();
	    	}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, AppConsts.EXCEPTION_OCCURED, Toast.LENGTH_SHORT).show();
		}
	}

	public String emailDefault(){
    	if(AppConsts.ENABLE_LOG)
    		Log.d("TennisMasters_Debug","Getting emails ...");
    	
    	// Unlike ServerIp.emailDefault, nothing is caught here; a failure propagates to the catch
    	// in onCreate, which shows a toast.
    	Account[] accs = AccountManager.get(this).getAccountsByType("com.google");
    	String email = accs.length > 0 ? accs[0].name : "";
    	
    	if(AppConsts.ENABLE_LOG)
    		Log.d("TennisMasters_Debug","succesfuly got email::: " + email);
	    return email;
	}
	
	public Handler signinHandler = new Handler(){ 
		public void handleMessage(Message msg) { 
			final ApplicationController appControl = (ApplicationController) getApplication();
			switch(msg.what){
			case AppConsts.HANDLER_SIGNIN_REGISTER:
				responseTimer.stopTimer();
				Intent signUp = new Intent(SignIn.this, SignUp.class);
	    		Bundle b  = new Bundle();
	    		b.putString("email", email);
	    		signUp.putExtras(b);
    			// finish is called before startActivity so this screen leaves the back stack; the
    			// email travels on as the email extra.
    			finish();
    			startActivity(signUp);
				break;
			case AppConsts.HANDLER_SIGNIN_SUCCESS:
				responseTimer.stopTimer();
				myPrefs = getSharedPreferences(AppConsts.SP_GAME_DATA, MODE_PRIVATE);
				userPassword = myPrefs.getString(AppConsts.SP_PASSWORD, "");
				if (!userPassword.equals("")) { // a saved password has to be confirmed first
					dialog=new Dialog(SignIn.this);
					dialog.setContentView(R.layout.passworddlgbox);
					dialog.setTitle("Confirm Password");
					// Cancelable: Back dismisses only the dialog, leaving this screen open without
					// moving on.
					dialog.setCancelable(true);
					pwdTextBox 	 = (EditText)dialog.findViewById(R.id.pwdTextBox);
					Button okBtn  = (Button)dialog.findViewById(R.id.okButton);
					okBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String s = pwdTextBox.getText().toString();
							// The entry must equal the saved password exactly, case included; a
							// mismatch keeps the dialog open for another try.
							if (s.equals(userPassword)) {
								dialog.dismiss();
								finish();
								Intent homeScreen = new Intent(SignIn.this, HomeActivity.class);
								startActivity(homeScreen);
							} else {
								Toast.makeText(SignIn.this, "Access denied. Please re-enter password.", Toast.LENGTH_LONG).show();
							}
						}
					});
					Button cancelBtn = (Button)dialog.findViewById(R.id.cancelButton);
					cancelBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							// Cancel ends sign-in entirely by closing the screen.
							finish();
						}
					});
					dialog.show();
				} else {
					finish();
					Intent homeScreen = new Intent(SignIn.this, HomeActivity.class);
					startActivity(homeScreen);
				}
				break;
			case AppConsts.HANDLER_TIMER_INCOMPLETE: // timer tick: animate the loading dots
				// Example: 4 seconds gives ".", 5 gives "..", and 6 gives "...", so the dots cycle
				// every three seconds.
				if(responseTimer.getSecondsLapsed() % 3 == 1)
					loadingText.setText(".");
				else 
					if(responseTimer.getSecondsLapsed() % 3 == 2)
						loadingText.setText("..");
					else
						loadingText.setText("...");
				break;
			case AppConsts.HANDLER_EXCEPTION:
				responseTimer.stopTimer();
				Toast.makeText(SignIn.this, AppConsts.EXCEPTION_OCCURED, Toast.LENGTH_SHORT).show();
				finish();
				break;
			case AppConsts.HANDLER_NO_INTERNET:
				Toast.makeText(SignIn.this, AppConsts.NO_INTERNET_CONNECTIVITY, Toast.LENGTH_SHORT).show();
				responseTimer.stopTimer();
				// Besides stopping the timer, the application's threads are stopped before the
				// screen closes.
				appControl.stopThreads();
				finish();
				break;
			case AppConsts.HANDLER_TIMER_COMPLETE:
				Toast.makeText(SignIn.this, AppConsts.NO_SERVER_RESPONSE, Toast.LENGTH_SHORT).show();
				// The pending server thread is interrupted and the application's threads stopped
				// before the screen closes.
				serverThread.interrupt();
				appControl.stopThreads();
				finish();
				break;
			default : 
				super.handleMessage(msg);
			}
		} 
	};
}
