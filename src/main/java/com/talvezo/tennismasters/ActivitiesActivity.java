/*
 * Lists the activities open at the player's level and lets the player pay cash to perform one.
 * onCreate reads income and level from shared preferences, hands the header views to
 * ApplicationController, shows a loading dialog, starts a load timer and fetches the activity
 * list. When that timer's completion message reaches activitiesHandler, dynamicContent builds one
 * row per activity. A perform click checks cash, builds a UserData from preferences with the new
 * cash, activity id, income and date, and sets up a GoToServer update request and a response
 * timer, both reporting to activitiesHandler. Handler messages then dismiss the dialog and toast,
 * finish, or open the level-upgrade screen.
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
import android.view.ViewGroup;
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
import com.talvezo.tennismasters.data.ActivityData;
import com.talvezo.tennismasters.data.UserData;
import com.talvezo.tennismasters.util.AppConsts;
import com.talvezo.tennismasters.util.MyButtonOnClickListener;
import com.talvezo.tennismasters.util.Utility;

import java.util.ArrayList;

/**
 * As the AdListener for the banner, it shows the ad bubble when an ad arrives and destroys the ad
 * view once, on dismissal or teardown.
 */
public class ActivitiesActivity extends FragmentActivity implements AdListener {
	AdView adView;
	/**
	 * Guards adView.destroy() so onDismissScreen and onDestroy between them destroy the ad at most
	 * once.
	 */
	boolean adDestroyed = false;
	SharedPreferences myPrefs;
	SharedPreferences.Editor prefsEditor;
	/**
	 * Holds the load timer first and later the server response timer; on expiry the handler tells
	 * them apart by the timer name in the message.
	 */
	TimerThread responseTimer;
	/**
	 * Replaced by each operation; the handler dismisses whichever dialog is current.
	 */
	ProgressDialog pDialog;
	/**
	 * The handler interrupts this thread when the response timer expires with no reply.
	 */
	GoToServer serverThread;
	UserData player;
	/**
	 * Shown as a toast when the server reports the player updated, unless empty.
	 */
	String toastMessage;
	View backButton = null;
	TextView incomeText = null;
	/**
	 * Parallel to list: button j belongs to list.get(j), and a click finds its index by identity
	 * search.
	 */
	Button[] performButtons;
	/**
	 * Starts empty, so if the database read throws after the load timer has started, the timer's
	 * completion builds only the final unlock row.
	 */
	ArrayList<ActivityData> list = new ArrayList<ActivityData>();

	/**
	 * Back closes the screen and consumes the key by returning true; other keys go to the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean value;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			value = true;
		} else {
			value = super.onKeyDown(keyCode, event);
		}

		return value;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// This must run before setContentView below; the framework throws if a window feature is
		// requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		try {
			setContentView(R.layout.activities);

			myPrefs = getSharedPreferences(AppConsts.SP_GAME_DATA,
					MODE_PRIVATE);
			prefsEditor = myPrefs.edit();

			FlurryAgent.onPageView();
			adView = (AdView) findViewById(R.id.adView);
			adView.setAdListener(this);

			// initializing text views of header
			ApplicationController appControl = (ApplicationController) getApplication();
			// These header views are kept on the application object so its energy and stamina
			// timer handlers can update the countdowns and counts shown on this screen.
			appControl.energyTextView = (TextView) findViewById(R.id.energyText);
			appControl.energyTimerView = (TextView) findViewById(R.id.energyTimer);
			appControl.staminaTextView = (TextView) findViewById(R.id.staminaText);
			appControl.staminaTimerView = (TextView) findViewById(R.id.staminaTimer);

			// The later cast needs the layout's backButton to be a Button; otherwise the
			// ClassCastException lands in the catch below and the rest of setup is skipped.
			backButton = (View) findViewById(R.id.backButton);
			backButton = (Button) findViewById(R.id.backButton);
			Utility.setBackFunction(this, backButton, false);

			// INVISIBLE hides the ad frame but keeps its space in the layout.
			if (AppConsts.ref_isAdfree) {
				(findViewById(R.id.adFrame)).setVisibility(View.INVISIBLE);
			}

			incomeText = (TextView) findViewById(R.id.incomeText);
			// Preferences store numbers as strings; with the empty default a missing key makes
			// parseInt throw, which the catch turns into the generic error toast.
			int inc = Integer
					.parseInt(myPrefs.getString(AppConsts.SP_INCOME, ""));
			incomeText.setText(Utility.applyNumberFormat(inc));

			int pLevel = Integer.parseInt(myPrefs
					.getString(AppConsts.SP_LEVEL, ""));

			// This indeterminate dialog stays up until activitiesHandler receives the load timer's
			// completion.
			pDialog = ProgressDialog.show(this, AppConsts.GAME_TITLE,
					"Loading Activities...", true);
			// The name TIMER_LOAD_NAME is what the handler matches to build the rows instead of
			// treating the expiry as a server timeout.
			responseTimer = new TimerThread(AppConsts.TIMER_LOAD_NAME,
					activitiesHandler, AppConsts.TIMER_SECS_LOAD);
			responseTimer.addCycle();
			responseTimer.start();

			// The rows appear only when the load timer reports completion, not when this query
			// returns.
			list = AppConsts.ref_localDB.getAllActivitiesList(pLevel);
			// Sized to the list so each button index lines up with an activity index.
			performButtons = new Button[list.size()];
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, AppConsts.EXCEPTION_OCCURED, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Appends one row per activity, then an "unlock more" row, to linearCentralActivities;
	 * listSize must not exceed list.size() or performButtons.length. Each row is a frame holding a
	 * horizontal strip (icon, name, price box, income label and value) with the perform button
	 * pinned to its right edge. Every size goes through Utility.getPixelValue, so the row is built
	 * from 500 by 40 units.
	 */
	public void dynamicContent(int listSize) {
		try {

			LinearLayout l;
			l = (LinearLayout) findViewById(R.id.linearCentralActivities);

			for (int j = 0; j < listSize; j++) {
				// table row
				int width = Utility.getPixelValue(this, 500);
				// Every later width and height assignment reuses these two variables for the next
				// child.
				int height = Utility.getPixelValue(this, 40);
				LinearLayout.LayoutParams paramsForRowFrame = new LinearLayout.LayoutParams(
						width, height);
				FrameLayout rowFrame = new FrameLayout(this);
				rowFrame.setLayoutParams(paramsForRowFrame);
				rowFrame.setBackgroundResource(R.drawable.row_background_b);

				FrameLayout.LayoutParams paramsForRowLinear = new FrameLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				paramsForRowLinear.gravity = Gravity.CENTER_VERTICAL
						| Gravity.LEFT;
				LinearLayout rowLinear = new LinearLayout(this);
				rowLinear.setLayoutParams(paramsForRowLinear);
				rowLinear.setOrientation(LinearLayout.HORIZONTAL);

				// logo of activity
				width = Utility.getPixelValue(this, 35);
				// The icon is a 35 by 35 square with a left margin of 10.
				height = Utility.getPixelValue(this, 35);
				LinearLayout.LayoutParams layoutParamsForImage = new LinearLayout.LayoutParams(
						width, height);
				layoutParamsForImage.leftMargin = Utility.getPixelValue(this, 10);
				layoutParamsForImage.gravity = Gravity.CENTER_VERTICAL;
				ImageView img = new ImageView(this);
				img.setLayoutParams(layoutParamsForImage);
				img.setImageResource(list.get(j).getResId());

				// name of the activity
				width = Utility.getPixelValue(this, 170);
				LinearLayout.LayoutParams layoutParamsForName = new LinearLayout.LayoutParams(
						width, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParamsForName.leftMargin = Utility.getPixelValue(this, 5);
				layoutParamsForName.gravity = Gravity.CENTER_VERTICAL;
				TextView name = new TextView(this);
				name.setLayoutParams(layoutParamsForName);
				name.setTextColor(Color.BLACK);
				name.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						AppConsts.LAYOUT_TEXT_SIZE_HEADING_2);
				name.setText(list.get(j).getName());

				// linear layout for rectangle of dollar
				width = Utility.getPixelValue(this, 95);
				// A 95-wide box with its own background groups the dollar sign and the price.
				LinearLayout.LayoutParams paramsForCriteria = new LinearLayout.LayoutParams(
						width, ViewGroup.LayoutParams.WRAP_CONTENT);
				paramsForCriteria.gravity = Gravity.CENTER_VERTICAL
						| Gravity.LEFT;
				paramsForCriteria.leftMargin = Utility.getPixelValue(this, 0);
				LinearLayout criteriaLinear = new LinearLayout(this);
				criteriaLinear.setLayoutParams(paramsForCriteria);
				criteriaLinear.setOrientation(LinearLayout.HORIZONTAL);
				criteriaLinear.setBackgroundResource(R.drawable.criteria_bkgrnd_bs);

				// dollar logo in the rectangle
				LinearLayout.LayoutParams layoutParamsForDollarLogo = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParamsForDollarLogo.leftMargin = Utility.getPixelValue(this, 5);
				layoutParamsForDollarLogo.gravity = Gravity.CENTER_VERTICAL;
				ImageView dollarLogo = new ImageView(this);
				dollarLogo.setLayoutParams(layoutParamsForDollarLogo);
				dollarLogo.setBackgroundResource(R.drawable.dollar_sign);

				// price of the activity
				width = Utility.getPixelValue(this, 55);
				// The price goes through Utility.applyNumberFormat, the same formatting used for
				// the header income.
				LinearLayout.LayoutParams layoutParamsForDollarText = new LinearLayout.LayoutParams(
						width, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParamsForDollarText.leftMargin = Utility.getPixelValue(this, 0);
				layoutParamsForDollarText.gravity = Gravity.CENTER_VERTICAL;
				TextView dollarText = new TextView(this);
				dollarText.setLayoutParams(layoutParamsForDollarText);
				dollarText.setTextColor(Color.BLACK);
				dollarText.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						AppConsts.LAYOUT_TEXT_SIZE_NORMAL);
				dollarText.setText(Utility.applyNumberFormat(list.get(j)
						.getPrice()));

				// income logo text
				LinearLayout.LayoutParams layoutParamsForIncomeLogo = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParamsForIncomeLogo.leftMargin = Utility.getPixelValue(this, 10);
				layoutParamsForIncomeLogo.gravity = Gravity.CENTER_VERTICAL;
				TextView incomeLogo = new TextView(this);
				incomeLogo.setLayoutParams(layoutParamsForIncomeLogo);
				incomeLogo.setTextColor(Color.BLACK);
				incomeLogo.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						AppConsts.LAYOUT_TEXT_SIZE_SMALL);
				incomeLogo.setText("Income:");

				// income value
				width = Utility.getPixelValue(this, 35);
				// Income is shown as "$" plus the raw value, without the number formatting used
				// for the price.
				LinearLayout.LayoutParams layoutParamsForIncomeText = new LinearLayout.LayoutParams(
						width, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParamsForIncomeText.leftMargin = Utility.getPixelValue(this, 5);
				layoutParamsForIncomeText.gravity = Gravity.CENTER_VERTICAL;
				// This local shadows the incomeText field, so the header income view is left
				// untouched.
				TextView incomeText = new TextView(this);
				incomeText.setLayoutParams(layoutParamsForIncomeText);
				incomeText.setTextColor(Color.BLACK);
				incomeText.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						AppConsts.LAYOUT_TEXT_SIZE_SMALL);
				incomeText.setText("$" + list.get(j).getIncome());

				// perform button
				width = Utility.getPixelValue(this, 65);
				// The button sits right-aligned and vertically centred in the row frame with an
				// 8-unit right margin.
				height = Utility.getPixelValue(this, 30);
				FrameLayout.LayoutParams layoutParamsForPerformButton = new FrameLayout.LayoutParams(
						width, height);
				layoutParamsForPerformButton.gravity = Gravity.RIGHT
						| Gravity.CENTER_VERTICAL;
				layoutParamsForPerformButton.rightMargin = Utility
						.getPixelValue(this, 8);
				performButtons[j] = new Button(this);
				performButtons[j].setLayoutParams(layoutParamsForPerformButton);
				performButtons[j]
						.setBackgroundResource(R.drawable.perform_button);
				performButtons[j]
						.setOnClickListener(new MyButtonOnClickListener(
								ActivitiesActivity.this) {
							// The identity search always ends on a match because every clicked
							// button is one stored in performButtons; i is then that activity's
							// index.
							public void onClick(View v) {
								super.onClick(v);
								int i;
								for (i = 0; i < performButtons.length; i++) {
									if (v == performButtons[i]) {
										break;
									}
								}
								// Cash is read fresh at click time; with cash 500 and price 300
								// the update sends 200, while a price of 600 only shows the "not
								// enough" toast.
								int playerCash = Integer.parseInt(myPrefs
										.getString(AppConsts.SP_CASH, ""));
								if (playerCash < list.get(i).getPrice()) {
									Toast.makeText(
											ActivitiesActivity.this,
											AppConsts.NOT_ENOUGH_MESSAGE
													+ "Cash",
											Toast.LENGTH_SHORT).show();
								} else {
									pDialog = ProgressDialog.show(
											ActivitiesActivity.this,
											AppConsts.GAME_TITLE,
											"Performing activity...",
											true);
									playerCash -= list.get(i).getPrice();
									// The request starts from the full stored player state and
									// then overrides only cash, activity id, income and date.
									player = new UserData();
									Utility.resetUserExtraInformation(ActivitiesActivity.this);
									Utility
											.sharedPreferencesToUser(
													ActivitiesActivity.this,
													player);
									player.setCash(playerCash);
									player.setActivityId(list.get(i)
											.getActivityId());
									player.setIncome(list.get(i).getIncome());
									player.setUserDate(Utility
											.getCurrentDate());

									serverThread = new GoToServer(
											ActivitiesActivity.this,
											activitiesHandler, player);
									// update player data request
									serverThread
											.setRequestType(AppConsts.REQUEST_TYPE_UPDATE_PLAYER);
									// This name differs from TIMER_LOAD_NAME, so if it expires the
									// handler reports no server response, interrupts serverThread
									// and finishes the screen.
									responseTimer = new TimerThread(
											"Response Timer",
											activitiesHandler,
											AppConsts.TIMER_SECS_SERVER);
									responseTimer.addCycle();
									responseTimer.start();

									// This message is shown when the player-updated reply arrives.
									toastMessage = "Activity performed...";
								}
							}
						});

				// The order of addView calls fixes the left-to-right order of the row's contents.
				rowLinear.addView(img);
				rowLinear.addView(name);
				criteriaLinear.addView(dollarLogo);
				criteriaLinear.addView(dollarText);
				rowLinear.addView(criteriaLinear);
				rowLinear.addView(incomeLogo);
				rowLinear.addView(incomeText);
				rowFrame.addView(rowLinear);
				rowFrame.addView(performButtons[j]);
				l.addView(rowFrame);
			}

			// last row linear
			LinearLayout.LayoutParams paramsForLastRowLinear = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// The closing row spans the full width and carries no button.
			paramsForLastRowLinear.gravity = Gravity.CENTER_VERTICAL
					| Gravity.LEFT;
			LinearLayout lastRowLinear = new LinearLayout(this);
			lastRowLinear.setLayoutParams(paramsForLastRowLinear);
			lastRowLinear.setOrientation(LinearLayout.HORIZONTAL);
			lastRowLinear.setBackgroundResource(R.drawable.row_background_b);

			// unlock image in last linear
			LinearLayout.LayoutParams layoutParamsForUnlock = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// The unlock icon and hint text sit after all activity rows, so they always end the
			// list.
			layoutParamsForUnlock.leftMargin = Utility.getPixelValue(this, 10);
			layoutParamsForUnlock.gravity = Gravity.CENTER_VERTICAL;
			ImageView unlockImg = new ImageView(this);
			unlockImg.setLayoutParams(layoutParamsForUnlock);
			unlockImg.setBackgroundResource(R.drawable.unlock);

			// text in last linear
			LinearLayout.LayoutParams layoutParamsForUnlockTxt = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParamsForUnlockTxt.leftMargin = Utility.getPixelValue(this, 5);
			layoutParamsForUnlockTxt.gravity = Gravity.CENTER_VERTICAL;
			TextView unlockTxt = new TextView(this);
			unlockTxt.setLayoutParams(layoutParamsForUnlockTxt);
			unlockTxt.setTextColor(Color.BLACK);
			unlockTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					AppConsts.LAYOUT_TEXT_SIZE_HEADING_2);
			unlockTxt.setText("Improve level and Unlock more Activities.");

			lastRowLinear.addView(unlockImg);
			lastRowLinear.addView(unlockTxt);

			l.addView(lastRowLinear);
		} catch (Exception e) {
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
		// Skipped when onDismissScreen has already destroyed the ad.
		if (!adDestroyed) {
			adView.destroy();
			adDestroyed = true;
			(findViewById(R.id.adBubble)).setVisibility(View.INVISIBLE);
		}
		super.onDestroy();
	}

	@Override
	public void onDismissScreen(Ad arg0) {
		if (!adDestroyed) {
			adView.destroy();
			adDestroyed = true;
			(findViewById(R.id.adBubble)).setVisibility(View.INVISIBLE);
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

	/**
	 * The bubble becomes visible only once an ad has actually loaded.
	 */
	@Override
	public void onReceiveAd(Ad arg0) {
		(findViewById(R.id.adBubble)).setVisibility(View.VISIBLE);
	}

	/**
	 * Receives messages from both TimerThread instances and from GoToServer.
	 */
	public Handler activitiesHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			// timer tick
			case AppConsts.HANDLER_TIMER_INCOMPLETE: {
				// Tick messages need no action here because this screen shows no countdown.
				break;
			}
			// request processed without returned data
			case AppConsts.HANDLER_PLAYER_UPDATED: {
				// Stopping the response timer first keeps its later expiry from being taken as a
				// server timeout that would finish the screen.
				responseTimer.stopTimer();
				Utility.resumeActivity(ActivitiesActivity.this);
				pDialog.dismiss();
				if (!toastMessage.equals("")) {
					(Toast
							.makeText(getApplicationContext(), toastMessage,
									Toast.LENGTH_SHORT)).show();
				}
				break;
			}
			// timer expired
			case AppConsts.HANDLER_TIMER_COMPLETE: {
				// Dismissing here closes either the loading dialog or the performing dialog,
				// whichever is current.
				pDialog.dismiss();
				String tname = msg.getData().getString("timername");
				// Only the load timer carries this name; any other expiry is the response timer,
				// meaning the server did not answer.
				if (tname.equals(AppConsts.TIMER_LOAD_NAME)) {
					dynamicContent(list.size());
				} else {
					(Toast.makeText(ActivitiesActivity.this,
							AppConsts.NO_SERVER_RESPONSE, Toast.LENGTH_SHORT))
							.show();
					serverThread.interrupt();
					ActivitiesActivity.this.finish();
				}
				break;
			}
			// no connection
			case AppConsts.HANDLER_NO_INTERNET: {
				(Toast.makeText(ActivitiesActivity.this,
						AppConsts.NO_INTERNET_CONNECTIVITY, Toast.LENGTH_SHORT))
						.show();
				// The screen closes after the toast because no update can complete without a
				// connection.
				responseTimer.stopTimer();
				pDialog.dismiss();
				ActivitiesActivity.this.finish();
				break;
			}
			// level upgrade required
			case AppConsts.HANDLER_LEVEL_UPGRADE: {
				// The screen finishes and the level-upgrade screen opens in its place;
				// startActivity still works after finish().
				responseTimer.stopTimer();
				pDialog.dismiss();
				finish();
				Intent lu = new Intent(ActivitiesActivity.this,
						LevelUpgradeActivity.class);
				startActivity(lu);
				break;
			}
			// exception on server side
			case AppConsts.HANDLER_EXCEPTION: {
				// The screen stays open after a server error, so the player can try again.
				Toast.makeText(ActivitiesActivity.this,
						AppConsts.EXCEPTION_OCCURED, Toast.LENGTH_SHORT)
						.show();
				responseTimer.stopTimer();
				pDialog.dismiss();
				break;
			}
			default:
				super.handleMessage(msg);
			}
		}
	};
}
