/*
 * Collects a new player's name, optional age and sex, builds a UserData with fixed starting stats,
 * and hands it to a GoToServer worker while a TimerThread runs alongside it. Both report back
 * through signupHandler. On success it saves the returned user and opens HomeActivity; on timeout
 * or no connectivity it closes the screen. onCreate needs an "email" extra before RegisterPlayer
 * wires the button.
 */
package com.talvezo.tennismasters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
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
import android.widget.RadioButton;
import android.widget.Toast;

import com.talvezo.tennismasters.data.UserData;
import com.talvezo.tennismasters.util.AppConsts;
import com.talvezo.tennismasters.util.Utility;

public class SignUp extends Activity {

	String email;
	GoToServer serverThread;
	TimerThread responseTimer;
	ProgressDialog pDialog;
	EditText userNameIn;
	EditText ageIn;
	RadioButton maleRBtn;
	RadioButton femaleRBtn;
	UserData player;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Home and Back both finish this activity instead of using the default key handling.
		if(keyCode == KeyEvent.KEYCODE_HOME){
			finish();
			return true;
		}else if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		try {
			
			super.onCreate(savedInstanceState);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// requestWindowFeature must be called before setContentView, or the framework throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE); 
			
			setContentView(R.layout.signup);
			
			// Without extras b is null and getString throws, so the catch shows a toast and
			// RegisterPlayer is never reached, leaving the button without a listener.
			Bundle b = getIntent().getExtras();
			email = b.getString("email");
			
			userNameIn = (EditText) findViewById(R.id.username);
			ageIn = (EditText) findViewById(R.id.age);
			
			maleRBtn = (RadioButton)findViewById(R.id.optMale);
			femaleRBtn = (RadioButton)findViewById(R.id.optFemale);
						
			if(AppConsts.ENABLE_LOG){
				Log.d("TennisMasters_Debug", "Email on Registraion:" + email);
			}
			
			RegisterPlayer();
			
			
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, AppConsts.EXCEPTION_OCCURED,
					Toast.LENGTH_SHORT).show();   
		}

	}
	
	
	public void RegisterPlayer() {
					
		try{
		
		Button registerButton = (Button) findViewById(R.id.login);

		// Listening to the register button
		registerButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				//Register
				
				String userName = userNameIn.getText().toString();
				// The name is required, so the click returns before any dialog, player or thread
				// is created.
				if(Utility.checkForEmptyValue(userName)){
					Toast.makeText(getApplicationContext(), 
							AppConsts.EMPTY_VALUE_MESSAGE+"Master Name", Toast.LENGTH_LONG).show();
					return;
				}
				
				String ageString = ageIn.getText().toString();
				// Age is optional and stays 0 when blank. Non-numeric text makes parseInt throw
				// inside onClick, which runs after RegisterPlayer has returned, so its try block
				// does not cover it.
				int age=0;
				if(!Utility.checkForEmptyValue(ageString)){
					age = Integer.parseInt(ageString);
				}
				
				String sex="";
				// A sex choice is required: male gives "m", female gives "f", and neither shows a
				// toast and stops.
				if(maleRBtn.isChecked() || femaleRBtn.isChecked()){
					
					if(maleRBtn.isChecked()){
						sex="m";
					}else if(femaleRBtn.isChecked()){
						sex="f";
					}
				}else{
					Toast.makeText(getApplicationContext(), 
							AppConsts.EMPTY_VALUE_MESSAGE+"Sex", Toast.LENGTH_LONG).show();
					return;
				}
				
				// The indeterminate dialog stays up until a handler case dismisses it, and each of
				// those cases relies on pDialog having been set here.
				pDialog = ProgressDialog.show(SignUp.this, AppConsts.GAME_TITLE, "Registering. Please wait...", true);
				
				player = new UserData();
				
				player.setUserName(userName);
				player.setAge(age);
				player.setSex(sex);
				player.setEmail(email);
				player.setUserDate(Utility.getCurrentDate());
				
				// default value for all entities
				player.setStrength(3);
				// Every new player starts with these same stats: strength and agility 3, level 1,
				// full energy 10 of 10 and stamina 5 of 5.
				player.setAgility(3);
				player.setLevel(1);
				player.setSubLevel(0);
				player.setPartners(0);
				//10K dollars as default to every new player.
				player.setCash(10000);
				player.setIncome(0);
				// 10 energy values
				player.setEnergy(10);
				player.setTotalEnergy(10);
				player.setStamina(5);
				player.setTotalStamina(5);
				player.setSeeds(0);
				player.setGearValue(0);
				player.setPowerServes(1);
				player.setPowerShots(1);
				player.setPowerRuns(1);
				
				//sending player data to sever.
				serverThread = new GoToServer(SignUp.this, 
						signupHandler, player);
				// The request type tells GoToServer to send this player as a sign-up request.
				serverThread.setRequestType(AppConsts.REQUEST_TYPE_SIGNUP);
				
				//start response timer
				responseTimer = new TimerThread("Response Timer",
						signupHandler, AppConsts.TIMER_SECS_SERVER);
				responseTimer.addCycle(); // start waiting time...
				responseTimer.start();
			}
			
		});
		}catch(Exception e){
			e.printStackTrace();
			Toast.makeText(this, 
					AppConsts.EXCEPTION_OCCURED, Toast.LENGTH_SHORT).show();
		}
	}

/**
 * A Handler built with no Looper binds to the thread that creates the activity, the main thread,
 * so its cases may update the dialog and start activities.
 */
public Handler signupHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg){

			switch (msg.what) {

			//exception occured..
			case AppConsts.HANDLER_EXCEPTION:
				Toast.makeText(SignUp.this, AppConsts.EXCEPTION_OCCURED,
						Toast.LENGTH_SHORT).show();
				break;
				
			// timer exception, nothing to do
			case AppConsts.HANDLER_TIMER_INCOMPLETE:
				break;

			//not able to connect to server
			case AppConsts.HANDLER_TIMER_COMPLETE:
				Toast.makeText(SignUp.this, AppConsts.NO_SERVER_RESPONSE,
						Toast.LENGTH_SHORT).show();
				// On timeout the server thread is interrupted and the activity closes without
				// saving anything.
				pDialog.dismiss();
				serverThread.interrupt();
				finish();
				break;
 
			// no internet connectivity
			case AppConsts.HANDLER_NO_INTERNET:
				Toast.makeText(SignUp.this, AppConsts.NO_INTERNET_CONNECTIVITY,
						Toast.LENGTH_SHORT).show();
				// The timer is stopped before the dialog is dismissed and the screen closed.
				responseTimer.stopTimer();
				pDialog.dismiss();
				finish();
				break;

			// registration succeeded
			case AppConsts.HANDLER_SIGNUP_SUCCESS:

				responseTimer.stopTimer();
				pDialog.dismiss();
				
				Intent i = new Intent(getApplicationContext(), HomeActivity.class);
				
				//set user registered success
				UserData userData = (UserData) msg.getData().getParcelable("user");
				Utility.userToSharedPreferences(SignUp.this, userData);
				Bundle b = new Bundle();
				b.putString("registration", "true");
				i.putExtras(b);
				finish();
				startActivity(i);
				
				
				break;
				
			// registration failed
			case AppConsts.HANDLER_SIGNUP_FAIL:

				// A failed attempt keeps the screen open, so the player can edit the form and tap
				// again.
				responseTimer.stopTimer();
				pDialog.dismiss();
				Toast.makeText(SignUp.this, "Oops! Registration Failed!", Toast.LENGTH_SHORT).show();
				break;
				

			// Any unrecognised message code falls through to the base Handler.
			default:
				super.handleMessage(msg);
			}

		}

};
}
