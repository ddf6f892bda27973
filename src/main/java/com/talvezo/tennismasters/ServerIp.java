/*
 * Startup screen that takes a server address and an email, prefilled with the device's first
 * Google account. Start stores the address through Utility.configureWebserviceURL, closes this
 * screen and opens SignIn with the trimmed email as the playerEmail extra.
 */
package com.talvezo.tennismasters;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.talvezo.tennismasters.util.AppConsts;
import com.talvezo.tennismasters.util.Utility;

public class ServerIp extends Activity {
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rc = false;
		switch (keyCode){
			// Home and Back both just close this screen and consume the key.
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
    	super.onCreate(savedInstanceState);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.server_ip);


        final EditText ipTxt = (EditText) findViewById(R.id.serveripTxt);
        final EditText emailTxt = (EditText) findViewById(R.id.emailTxt);
        emailTxt.setText(emailDefault());
        Button startBtn = (Button) findViewById(R.id.startBtn);

        startBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
		        // The URL is configured before SignIn starts, since SignIn only falls back to its
		        // default host when the URL is still empty.
		        Utility.configureWebserviceURL(ipTxt.getText().toString());
		        Log.i("TennisMasters_Information", "++++++ Webservice URL is: " + AppConsts.WEBSERVICE_URL);	
				finish();
				Intent signIn = new Intent(ServerIp.this, SignIn.class);
	    		Bundle b  = new Bundle();
	    		// An email left blank is still sent, as "", and SignIn then refuses to continue
	    		// and closes.
	    		b.putString("playerEmail", emailTxt.getText().toString().trim());
	    		signIn.putExtras(b);

    			startActivity(signIn);
            	
            }
        });
	}
	
	/**
	 * Returns the name of the first Google account, or "" when there is none; any failure is
	 * logged and toasted and also yields "".
	 */
	public String emailDefault(){
    	String email = "";
		try{
	    	Log.i("TennisMasters_Information","Getting emails ...");
	    	
	    	Account[] accs = AccountManager.get(this).getAccountsByType("com.google");
			if(accs.length >0)
				email = accs[0].name;
			
			Log.i("TennisMasters_Information","succesfuly got email::: " + email);
		}
		catch(Exception e){
			Log.e("TennisMasters_Error", e.getMessage());
			Toast.makeText(this, AppConsts.EXCEPTION_OCCURED, Toast.LENGTH_SHORT).show();
		}
	    return email;
	}
}
