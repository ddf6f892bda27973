/*
 * Lets the player invite a friend to the game, either by e-mail address or by short code, on a
 * full-screen page that also carries a banner ad. Each invite button checks its input, shows a
 * progress dialog, prepares a GoToServer request of the matching type and starts a TimerThread.
 * Both are handed buddyHandler, whose cases dismiss the dialog and report the outcome with a
 * toast. The fields pDialog, serverThread and responseTimer are shared between the click listeners
 * and the handler.
 */
package com.talvezo.tennismasters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.talvezo.tennismasters.util.AppConsts;
import com.talvezo.tennismasters.util.MyButtonOnClickListener;
import com.talvezo.tennismasters.util.Utility;

public class GetBuddyActivity extends FragmentActivity implements
		AdListener {

	AdView adView;
	/**
	 * Shared by onDestroy and onDismissScreen so that adView.destroy() and hiding the ad bubble
	 * happen at most once, whichever callback runs first.
	 */
	boolean adDestroyed = false;

	SharedPreferences myPrefs;
	SharedPreferences.Editor prefsEditor;

	View backButton = null;
	Button inviteBtn = null;
	EditText email = null;
	/**
	 * Along with serverThread and pDialog, this stays null until an invite passes its checks, so
	 * handler cases that use them rely on an invite having been started.
	 */
	TimerThread responseTimer;
	GoToServer serverThread;
	ProgressDialog pDialog;
	EditText shortCode = null;
	Button codeInviteBtn = null;
	TextView myCodeLbl = null;


	/**
	 * Runs on the main thread, which is why it can show toasts and dismiss the dialog.
	 */
	public Handler buddyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case AppConsts.HANDLER_EXCEPTION:
				Toast.makeText(GetBuddyActivity.this,
						AppConsts.EXCEPTION_OCCURED, Toast.LENGTH_SHORT).show();
				break;
			case AppConsts.HANDLER_TIMER_INCOMPLETE:

				break;
			// Timeout case: ends the pending request and closes the whole screen, not just the
			// dialog.
			case AppConsts.HANDLER_TIMER_COMPLETE:
				Toast.makeText(GetBuddyActivity.this,
						AppConsts.NO_SERVER_RESPONSE, Toast.LENGTH_SHORT)
						.show();
				pDialog.dismiss();
				serverThread.interrupt();
				finish();
				break;
			case -2:
				responseTimer.stopTimer();
				pDialog.dismiss();
				Toast.makeText(GetBuddyActivity.this, "" +
						"Invitation sent successfully.", Toast.LENGTH_LONG)
						.show();
				break;
			case AppConsts.HANDLER_NO_INTERNET:
				Toast.makeText(
						GetBuddyActivity.this,
						"Oops! No internet connectivity found. Please retry.",
						Toast.LENGTH_SHORT).show();
				pDialog.dismiss();
				break;
			// The message text to show comes from the message's Bundle under the key "invitemsg";
			// a missing key gives a null string to the toast.
			case AppConsts.HANDLER_GET_BUDDY_SUCCESS:
				responseTimer.stopTimer();
				pDialog.dismiss();
				Bundle b = msg.getData();
				Toast.makeText(GetBuddyActivity.this, b.getString("invitemsg"),
						Toast.LENGTH_LONG).show();
				break;
			case AppConsts.HANDLER_GET_BUDDY_FAIL:
				Toast.makeText(GetBuddyActivity.this,
						"Oops! Something went wrong with the server. Please retry.",
						Toast.LENGTH_SHORT).show();
				pDialog.dismiss();
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes this screen and consumes the event, so the default back handling does not
		// also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// Android requires requestWindowFeature to be called before setContentView, so this
			// must stay above the next call.
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			setContentView(R.layout.getbuddy);
			
			// Holds the player's own e-mail and short code, which the self-invite checks compare
			// against.
			myPrefs = getSharedPreferences(AppConsts.SP_GAME_DATA,Activity.MODE_PRIVATE);
			prefsEditor = myPrefs.edit();

			FlurryAgent.onPageView();

			adView = (AdView) this.findViewById(R.id.adView);
			adView.setAdListener(this);

			// Hands this screen's energy and stamina labels to the application object, replacing
			// whatever labels were stored there before.
			ApplicationController appControl = (ApplicationController) getApplication();
			appControl.energyTextView = (TextView) this
					.findViewById(R.id.energyText);
			appControl.energyTimerView = (TextView) this
					.findViewById(R.id.energyTimer);
			appControl.staminaTextView = (TextView) this
					.findViewById(R.id.staminaText);
			appControl.staminaTimerView = (TextView) this
					.findViewById(R.id.staminaTimer);

			backButton = (Button) findViewById(R.id.backButton);
			Utility.setBackFunction(GetBuddyActivity.this, backButton,false);

			// The ad frame is only hidden, so it still takes up its space in the layout.
			if (AppConsts.ref_isAdfree) {
				findViewById(R.id.adFrame).setVisibility(View.INVISIBLE);
			}

			myCodeLbl = (TextView) findViewById(R.id.myCodeLbl);
			// Shows the player's own code, or an empty label if none is stored.
			myCodeLbl.setText(myPrefs.getString(
					AppConsts.SP_SHORT_CODE, ""));
			
			
			email = (EditText) findViewById(R.id.email);

			inviteBtn = (Button) findViewById(R.id.inviteBtn);
			inviteBtn.setOnClickListener(new MyButtonOnClickListener(
					GetBuddyActivity.this) {
				@Override
				public void onClick(View v) {
					super.onClick(v);

					String inviteeEmail = email.getText().toString();

					if (Utility.checkForEmptyValue(inviteeEmail)) {
						Toast.makeText(
								getApplicationContext(),
								AppConsts.EMPTY_VALUE_MESSAGE + " Email ",
								Toast.LENGTH_LONG).show();
					} else if (inviteeEmail.equals(myPrefs.getString(AppConsts.SP_EMAIL, ""))) {
						Toast.makeText(getApplicationContext(),
								"Sorry, cannot invite yourself...",				
								Toast.LENGTH_LONG).show();
					} else {
						// The final true makes the dialog indeterminate. It stays up until a
						// handler case dismisses it.
						pDialog = ProgressDialog.show(GetBuddyActivity.this,
								AppConsts.GAME_TITLE,
								"Inviting your friend to enjoy the great social tennis experience...",
								true);
									
						serverThread = new GoToServer(GetBuddyActivity.this,
								buddyHandler,inviteeEmail);
						// request type: invite a friend by e-mail
						serverThread.setRequestType(AppConsts.REQUEST_TYPE_INVITE_BUDDY_BY_EMAIL);
						// The timer is given ten seconds more than the server limit; for example,
						// if TIMER_SECS_SERVER is 30, the timer is built with 40.
						responseTimer = new TimerThread(
								"Response Timer", buddyHandler ,
								AppConsts.TIMER_SECS_SERVER + 10);
						responseTimer.addCycle();
						responseTimer.start();
						// The field is cleared as soon as the request is set up, before any reply
						// arrives, so a failed invite has to be typed in again.
						email.setText("");
					}
				}
			});

			shortCode = (EditText) findViewById(R.id.shortCode);
			codeInviteBtn = (Button) findViewById(R.id.codeInviteBtn);
			codeInviteBtn.setOnClickListener(new MyButtonOnClickListener(
					GetBuddyActivity.this) {
				@Override
				public void onClick(View v) {
					super.onClick(v);
				
					String inviteeShortCode = shortCode.getText().toString();
					
					// Same checks and flow as the e-mail button, but the input is compared with
					// the stored short code and the request type is different.
					if ( Utility.checkForEmptyValue(inviteeShortCode) ) {
						Toast.makeText( getApplicationContext(), 
									    AppConsts.EMPTY_VALUE_MESSAGE + " Short Code ", 
										Toast.LENGTH_LONG).show();
					} else if (inviteeShortCode.equals(myPrefs.getString(AppConsts.SP_SHORT_CODE, ""))) {
						Toast.makeText(getApplicationContext(),
								"Sorry, cannot invite yourself...",				
								Toast.LENGTH_LONG).show();
					} else {
						pDialog = ProgressDialog.show(GetBuddyActivity.this,
								AppConsts.GAME_TITLE,
								"Inviting your friend to enjoy the great social tennis experience...",
								true);
									
						serverThread = new GoToServer(GetBuddyActivity.this,
								buddyHandler,inviteeShortCode);
						// request type: invite a friend by short code
						serverThread.setRequestType(AppConsts.REQUEST_TYPE_INVITE_BUDDY_BY_CODE);
						responseTimer = new TimerThread(
								"Response Timer", buddyHandler ,
								AppConsts.TIMER_SECS_SERVER + 10);
						responseTimer.addCycle();
						responseTimer.start();
						shortCode.setText("");
					}
				}
			});


			
		} catch (Exception e) {
			// Any failure during setup skips the rest of onCreate, so views and listeners set up
			// after the failing step stay unset.
			e.printStackTrace();
			Toast.makeText(this, AppConsts.EXCEPTION_OCCURED, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onResume() {
		Utility.resumeActivity(this);
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// If onDismissScreen already destroyed the ad, this block is skipped.
		if (!adDestroyed) {
			adView.destroy();
			adDestroyed = true;
			findViewById(R.id.adBubble).setVisibility(View.INVISIBLE);
		}
		// a timer left running by a failed invite ends with the screen
		if (responseTimer != null)
			responseTimer.stopTimer();
		super.onDestroy();
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
	}

	@Override
	public void onLeaveApplication(Ad ad) {
	}

	@Override
	public void onPresentScreen(Ad ad) {
	}

	/**
	 * Dismissing a full-screen ad removes the banner for the rest of this screen's life.
	 */
	@Override
	public void onDismissScreen(Ad ad) {
		if (!adDestroyed) {
			adView.destroy();
			adDestroyed = true;
			findViewById(R.id.adBubble).setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onReceiveAd(Ad ad) {
		// The bubble is shown only once an ad has actually loaded.
		findViewById(R.id.adBubble).setVisibility(View.VISIBLE);
	}

}
