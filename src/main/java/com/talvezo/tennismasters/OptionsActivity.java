/*
 * Shows the game's options screen, where the user sets sound effects, background music, a password
 * and a profile reset, and keeps each choice in one private preferences file. Each checkbox is set
 * from preferences in onCreate and writes its new value back as soon as it is clicked. Setting or
 * removing a password builds a UserData from preferences, hands it to a GoToServer thread and
 * starts a TimerThread. Both threads report through optionsHandler, which closes the progress
 * dialog and shows the outcome. pDialog, responseTimer, serverThread and message must be assigned
 * before the handler gets a timer or player-updated message.
 */
package com.talvezo.tennismasters;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;
import com.mobclix.android.sdk.MobclixFullScreenAdView;
import com.mobclix.android.sdk.MobclixFullScreenAdViewListener;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;
import com.talvezo.tennismasters.data.UserData;
import com.talvezo.tennismasters.util.AppConsts;
import com.talvezo.tennismasters.util.MyButtonOnClickListener;
import com.talvezo.tennismasters.util.Utility;

public class OptionsActivity extends FragmentActivity implements MobclixAdViewListener,
		MobclixFullScreenAdViewListener
{
	/**
	 * Banner view; it gets this activity as listener and requests an ad only when the ad-free flag
	 * is off.
	 */
	MobclixMMABannerXLAdView adview_banner;
	/**
	 * Set to true once the banner is tapped.
	 */
	boolean isMobClixClicked = false;
	SharedPreferences myPrefs;
	/**
	 * One editor is shared by every checkbox listener, and each change is committed right away.
	 */
	SharedPreferences.Editor prefsEditor;
	View backButton = null;
	/**
	 * Follows the music checkbox: true after checking, false after unchecking.
	 */
	boolean isSoundOn = true;
	CheckBox effectsCheckBox = null;
	CheckBox soundCheckBox = null;
	CheckBox passwordCheckBox = null;
	EditText passwordTextBox = null;
	EditText confirmPwdTextBox = null;
	EditText pwdTextBox = null;
	Dialog dialog = null;
	Button passwordSetButton = null;
	Button resetButton = null;
	/**
	 * Password read from preferences in onCreate; an empty string means no password is set.
	 */
	String userPassword = "";
	UserData player;

	/**
	 * Gets messages from the server thread, the response timer and the reset dialog. Because this
	 * field is set up when the activity is built, handleMessage runs on the main thread.
	 */
	public Handler optionsHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case AppConsts.HANDLER_EXCEPTION:
				// server exception
				Toast.makeText(OptionsActivity.this, AppConsts.EXCEPTION_OCCURED, Toast.LENGTH_SHORT)
						.show();
				break;
			// Progress ticks from the timer need no action.
			case AppConsts.HANDLER_TIMER_INCOMPLETE:
				break;
			// No reply arrived within the timeout, so the progress dialog is closed, the request
			// thread is interrupted and the screen is closed.
			case AppConsts.HANDLER_TIMER_COMPLETE:
				// response timer ran out
				Toast.makeText(OptionsActivity.this, AppConsts.NO_SERVER_RESPONSE,
						Toast.LENGTH_SHORT).show();
				pDialog.dismiss();
				serverThread.interrupt();
				finish();
				break;
			// Shows the text that the click handler put in message before it started the request.
			case AppConsts.HANDLER_PLAYER_UPDATED:
				// server answered successfully
				responseTimer.stopTimer();
				pDialog.dismiss();
				Toast.makeText(OptionsActivity.this, message, Toast.LENGTH_SHORT).show();
				break;
			case AppConsts.HANDLER_NO_INTERNET:
				// no network
				Toast.makeText(OptionsActivity.this, AppConsts.NO_INTERNET_CONNECTIVITY,
						Toast.LENGTH_SHORT).show();
				responseTimer.stopTimer();
				pDialog.dismiss();
				finish();
				break;
			// The reset confirmation posts this message, and it closes the options screen.
			case AppConsts.HANDLER_OPTIONS_RESET_PROFILE:
				finish();
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}

	};
	/**
	 * Fields for the one request in progress; each new set or remove click replaces them.
	 */
	ProgressDialog pDialog;
	TimerThread responseTimer;
	GoToServer serverThread;
	String message;

	/**
	 * Back closes the screen and returns true, so the default back handling is skipped.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			handled = true;
		}
		else
		{
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Setup runs inside one try block, so an exception partway through leaves the views set so
		// far in place and shows a toast.
		try
		{
			super.onCreate(savedInstanceState);

			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// Window features must be requested before setContentView, so this order is required.
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			setContentView(R.layout.options);

			// Private mode; the same file holds sound, music and password settings.
			myPrefs = getSharedPreferences(AppConsts.SP_GAME_DATA, MODE_PRIVATE);

			prefsEditor = myPrefs.edit();

			FlurryAgent.onPageView();

			// The banner is found even when ads are off, but its frame is then hidden.
			adview_banner = ((MobclixMMABannerXLAdView) findViewById(R.id.advertising_banner_view));

			if (!AppConsts.ref_isAdfree)
			{
				adview_banner.addMobclixAdViewListener(this);
				if (AppConsts.ENABLE_LOG) Log.d("TennisMasters_Debug", "MobClix:::: onCreate Calling getAdd...");
				adview_banner.getAd();
			}
			else
			{
				findViewById(R.id.adFrame).setVisibility(View.INVISIBLE);
			}

			backButton = (Button) findViewById(R.id.backButton);

			Utility.setBackFunction(this, backButton, false);

			if (AppConsts.ref_isAdfree) (findViewById(R.id.adFrame)).setVisibility(View.INVISIBLE);

			effectsCheckBox = (CheckBox) findViewById(R.id.effectsCheckBox);
			soundCheckBox = (CheckBox) findViewById(R.id.soundCheckBox);
			passwordCheckBox = (CheckBox) findViewById(R.id.passwordCheckBox);
			passwordSetButton = (Button) findViewById(R.id.passwordSetButton);
			passwordTextBox = (EditText) findViewById(R.id.passwordTextBox);
			confirmPwdTextBox = (EditText) findViewById(R.id.confirmPwdTextBox);
			resetButton = (Button) findViewById(R.id.resetBtn);

			// to set up correct sound function option
			if (myPrefs.getInt(AppConsts.SP_EFFECTS_ONOFF, AppConsts.SOUND_OFF) == AppConsts.SOUND_ON)
				effectsCheckBox.setChecked(true);
			else
				effectsCheckBox.setChecked(false);

			// Stores SOUND_ON or SOUND_OFF from the new checked state. A missing key reads as
			// SOUND_OFF above, so the box starts unchecked.
			effectsCheckBox.setOnClickListener(new CheckBox.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (((CheckBox) v).isChecked())
					{
						prefsEditor.putInt(AppConsts.SP_EFFECTS_ONOFF, AppConsts.SOUND_ON);
						prefsEditor.commit();
					}
					else
					{
						prefsEditor.putInt(AppConsts.SP_EFFECTS_ONOFF, AppConsts.SOUND_OFF);
						prefsEditor.commit();
					}
				}
			});

			// to set up correct music function option
			if (myPrefs.getInt(AppConsts.SP_MUSIC_ONOFF, AppConsts.SOUND_OFF) == AppConsts.SOUND_ON)
				soundCheckBox.setChecked(true);
			else
				soundCheckBox.setChecked(false);

			// Besides saving the setting, starts or pauses the shared background music player at
			// once, so the change is heard without leaving the screen.
			soundCheckBox.setOnClickListener(new CheckBox.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (((CheckBox) v).isChecked())
					{
						// resume background music
						isSoundOn = true;
						AppConsts.ref_bkgrndMusic.start();

						prefsEditor.putInt(AppConsts.SP_MUSIC_ONOFF, AppConsts.SOUND_ON);
						prefsEditor.commit();
					}
					else
					{
						// pause background music
						isSoundOn = false;
						AppConsts.ref_bkgrndMusic.pause();

						prefsEditor.putInt(AppConsts.SP_MUSIC_ONOFF, AppConsts.SOUND_OFF);
						prefsEditor.commit();
					}
				}
			});
			
			// With no stored password, the box is unchecked and the two fields and the set button
			// are disabled until the box is checked.
			userPassword = myPrefs.getString(AppConsts.SP_PASSWORD, "");

			if (userPassword.equals(""))
			{
				passwordCheckBox.setChecked(false);
				passwordTextBox.setEnabled(false);
				confirmPwdTextBox.setEnabled(false);
				passwordSetButton.setEnabled(false);
			}
			else
			{
				// show the stored password
				passwordTextBox.setText(userPassword);
				// Both fields hold the stored value, so pressing set again without edits passes
				// the match check.
				confirmPwdTextBox.setText(userPassword);
			}

			// Checking the box only enables the password fields. Unchecking it with a password
			// stored asks for that password in a dialog first. With no password stored, unchecking
			// just disables the fields.
			passwordCheckBox.setOnClickListener(new CheckBox.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (((CheckBox) v).isChecked())
					{
						Toast.makeText(OptionsActivity.this.getApplicationContext(),
								"Set password to personalize your game access.", Toast.LENGTH_SHORT)
								.show();

						passwordTextBox.setEnabled(true);
						confirmPwdTextBox.setEnabled(true);
						passwordSetButton.setEnabled(true);
					}
					else
					{
						if (!userPassword.equals(""))
						{
							// pop up password dialog when unchecked
							dialog = new Dialog(OptionsActivity.this);
							dialog.setContentView(R.layout.passworddlgbox);
							dialog.setTitle("Confirm Password");
							dialog.setCancelable(true);

							pwdTextBox = (EditText) dialog.findViewById(R.id.pwdTextBox);
							pwdTextBox.setTransformationMethod(new PasswordTransformationMethod());

							Button okBtn = (Button) dialog.findViewById(R.id.okButton);
							okBtn.setOnClickListener(new Button.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									// The progress dialog opens before the password is checked; if
									// the check fails it is dismissed again right away.
									pDialog = ProgressDialog.show(OptionsActivity.this,
											AppConsts.GAME_TITLE, "Removing password...", true);

									String password = pwdTextBox.getText().toString();

									// Exact, case-sensitive match against the password loaded in
									// onCreate.
									if (password.equals(userPassword))
									{
										dialog.dismiss();
										passwordTextBox.setText("");
										confirmPwdTextBox.setText("");

										passwordTextBox.setEnabled(false);
										confirmPwdTextBox.setEnabled(false);
										passwordSetButton.setEnabled(false);

										// send the cleared password to the server
										player = new UserData();

										// reset extra user info and rebuild the user from preferences
										Utility.resetUserExtraInformation(OptionsActivity.this);
										// Fills player from preferences, then sets its password to
										// empty, so the update sends the stored profile with the
										// password cleared.
										Utility.sharedPreferencesToUser(OptionsActivity.this, player);
										player.setPassword("");

										serverThread = new GoToServer(OptionsActivity.this, optionsHandler, player);
										serverThread.setRequestType(AppConsts.REQUEST_TYPE_UPDATE_PLAYER);
										// If TIMER_SECS_SERVER runs out before the server replies,
										// the handler gets HANDLER_TIMER_COMPLETE and closes the
										// screen.
										responseTimer = new TimerThread("Response Timer", optionsHandler,
												AppConsts.TIMER_SECS_SERVER);
										responseTimer.addCycle();
										responseTimer.start();

										// Set after the threads are created, but the handler reads
										// it only after this click returns, because both run on
										// the main thread.
										message = "Your password has been successfully removed";
									}
									else
									{
										// A wrong entry clears the field and leaves the dialog
										// open to try again.
										pwdTextBox.setText("");
										message = "Access denied. Please re-enter password";
										pDialog.dismiss();
										Toast.makeText(OptionsActivity.this, message, Toast.LENGTH_SHORT).show();
									}
								}
							});
							Button cancelBtn = (Button) dialog.findViewById(R.id.cancelButton);
							cancelBtn.setOnClickListener(new Button.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									dialog.dismiss();
								}
							});
							dialog.show();
						}
						else
						{
							passwordTextBox.setEnabled(false);
							confirmPwdTextBox.setEnabled(false);
							passwordSetButton.setEnabled(false);
						}
					}
				}
			});
			
			// Checks empty before match. For example, "" and "" shows the empty-value toast, while
			// "abc" and "abd" shows the mismatch toast. Only equal, non-empty values start a
			// request.
			passwordSetButton.setOnClickListener(new Button.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					String password = passwordTextBox.getText().toString();
					String confirmPwd = confirmPwdTextBox.getText().toString();

					if (password.equals(""))
					{
						Toast.makeText(OptionsActivity.this.getApplicationContext(),
								AppConsts.EMPTY_VALUE_MESSAGE+"Password", Toast.LENGTH_SHORT).show();
					}
					else if (!password.equals(confirmPwd))
					{
						Toast.makeText(OptionsActivity.this.getApplicationContext(), 
								"Your passwords do not match", Toast.LENGTH_SHORT).show();

					}
					else
					{
						pDialog = ProgressDialog.show(OptionsActivity.this, AppConsts.GAME_TITLE,
								"Activating password...", true);

						// send the new password to the server
						player = new UserData();

						// reset extra user info and rebuild the user from preferences
						Utility.resetUserExtraInformation(OptionsActivity.this);
						Utility.sharedPreferencesToUser(OptionsActivity.this, player);
						// Same request path as removal, but carrying the entered password.
						player.setPassword(password);

						serverThread = new GoToServer(OptionsActivity.this, optionsHandler, player);
						serverThread.setRequestType(AppConsts.REQUEST_TYPE_UPDATE_PLAYER);
						responseTimer = new TimerThread("Response Timer", optionsHandler,
								AppConsts.TIMER_SECS_SERVER);
						responseTimer.addCycle();
						responseTimer.start();

						message = "Your password has been successfully activated";
					}
				}
			});

			// Reset shows a caution notification and passes optionsHandler to it, so the dialog
			// can post back to this screen.
			resetButton.setOnClickListener(new MyButtonOnClickListener(this)
			{
				@Override
				public void onClick(View v)
				{
					// Runs the base listener's click handling before showing the notification.
					super.onClick(v);
					Utility.displayNotification(OptionsActivity.this, AppConsts.COACH_TITLE_ADVICE,
							AppConsts.COACH_RESET_CAUTION, R.drawable.coach_caution,
							AppConsts.DIALOG_RESET_PROFILE, optionsHandler);
				}
			});

		}
		catch (Exception e)
		{
			e.printStackTrace();
			Toast.makeText(this, AppConsts.EXCEPTION_OCCURED, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Full-screen ad callbacks need no handling on this screen.
	 */
	@Override
	public void onDismissAd(MobclixFullScreenAdView arg0)
	{
	}

	@Override
	public void onFailedLoad(MobclixFullScreenAdView arg0, int arg1)
	{
	}

	@Override
	public void onFinishLoad(MobclixFullScreenAdView arg0)
	{
	}

	@Override
	public void onPresentAd(MobclixFullScreenAdView arg0)
	{
	}

	/**
	 * Null means no keywords are given for ad targeting.
	 */
	@Override
	public String keywords()
	{
		return null;
	}

	/**
	 * Hides the banner and its bubble after a tap.
	 */
	@Override
	public void onAdClick(MobclixAdView adView)
	{
		isMobClixClicked = true;
		adView.setVisibility(View.INVISIBLE);
		findViewById(R.id.adBubble).setVisibility(View.INVISIBLE);
	}

	@Override
	public void onCustomAdTouchThrough(MobclixAdView arg0, String arg1)
	{

	}

	@Override
	public void onFailedLoad(MobclixAdView arg0, int arg1)
	{

	}

	/**
	 * Returning false leaves the open allocation load to the SDK's default behaviour.
	 */
	@Override
	public boolean onOpenAllocationLoad(MobclixAdView arg0, int arg1)
	{
		return false;
	}

	/**
	 * The bubble shows only once an ad has loaded.
	 */
	@Override
	public void onSuccessfulLoad(MobclixAdView arg0)
	{
		findViewById(R.id.adBubble).setVisibility(View.VISIBLE);
	}

	@Override
	public String query()
	{
		return null;
	}

	@Override
	public void onResume()
	{
		// Runs the shared resume step before the framework's onResume.
		Utility.resumeActivity(this);
		super.onResume();
	}
}
