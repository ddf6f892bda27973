/*
 * Shows the player a list of exhibition tournaments fetched from a server and lets them enter one.
 * onCreate sends a fetch request through GoToServer and starts a response timer. The list arrives
 * in exhibitionHandler, which sizes the button arrays and calls dynamicContent to build two
 * stacked views per exhibition. A click on an entry button checks the player's stored stats, works
 * out the tournament outcome on the device and sends it back through a new GoToServer request.
 * Stat changes are staged in the shared SharedPreferences editor and are only committed when the
 * handler gets the entry confirmation.
 */
package com.talvezo.tennismasters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.talvezo.tennismasters.data.ExhibitionData;
import com.talvezo.tennismasters.data.UserExhibitionData;
import com.talvezo.tennismasters.util.AppConsts;
import com.talvezo.tennismasters.util.MyButtonOnClickListener;
import com.talvezo.tennismasters.util.Utility;

import java.util.ArrayList;
import java.util.Random;

/**
 * Activity that also listens to its AdView; the suppression covers deprecated APIs it calls, such
 * as FILL_PARENT and ProgressDialog.
 */
@SuppressWarnings("deprecation")
public class ExhibitionActivity extends FragmentActivity implements AdListener {

	/**
	 * Current request object; replaced for each request so that the timeout case interrupts the
	 * most recent one.
	 */
	GoToServer serverThread;
	/**
	 * Progress dialog shared by the fetch and the entry flows; each handler case that ends a
	 * request dismisses whichever one is showing.
	 */
	ProgressDialog pDialog;
	/**
	 * Watchdog for the current server request; it must be stopped when a reply arrives, or its
	 * HANDLER_TIMER_COMPLETE message closes the screen.
	 */
	TimerThread responseTimer;
	AdView adView;
	/**
	 * Guards against destroying the AdView twice, since both onDestroy and onDismissScreen tear it
	 * down.
	 */
	boolean adDestroyed = false;
	View backButton = null;
	/**
	 * Indexed like list; a row gets either a singles or a doubles button, so at each index one of
	 * the two arrays may hold null.
	 */
	Button singlesBtn[];
	Button doublesBtn[];
	/**
	 * Replaced by the server's result in the HANDLER_EXHIBITIONS_GETALL case; row i in the layout
	 * and button index i both refer to list.get(i).
	 */
	ArrayList<ExhibitionData> list = new ArrayList<ExhibitionData>();
	SharedPreferences myPrefs;
	/**
	 * Shared editor: click handlers stage cash, energy and stamina here, and the entry-confirmed
	 * case commits them.
	 */
	SharedPreferences.Editor prefsEditor;

	/**
	 * Set by a click just before the entry request and read later by the handler to start the
	 * matching energy and stamina cycles.
	 */
	int energyConsume = 0;
	int staminaConsume = 0;
	/**
	 * Parsed from preferences in onCreate; rows whose entry carries this id are shown as already
	 * entered.
	 */
	int playerId = 0;

	/**
	 * Appends one row and one action strip per exhibition, for the first listSize entries of list,
	 * to the central layout; singlesBtn and doublesBtn must already hold at least listSize slots.
	 */
	public void dynamicContent(int listSize) {
		try
		{
			// Rows are appended, not replaced, so calling this twice would show each exhibition
			// twice.
			LinearLayout l = (LinearLayout) findViewById(R.id.linearCentralExhibitions);
	
			for (int i = 0; i < listSize; i++) {
				int w = Utility.getPixelValue(ExhibitionActivity.this,500);
				int h = Utility.getPixelValue(ExhibitionActivity.this,45);
				LayoutParams paramsForRowLinear = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				paramsForRowLinear.gravity = Gravity.CENTER_HORIZONTAL;
				
				LinearLayout rowLinear = new LinearLayout(
						ExhibitionActivity.this);
				rowLinear.setLayoutParams(paramsForRowLinear);
				rowLinear.setBackgroundResource(R.drawable.row_background_g);
				rowLinear.setOrientation(LinearLayout.HORIZONTAL);
	
				LayoutParams layoutParamsForImage = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				layoutParamsForImage.leftMargin = Utility.getPixelValue(ExhibitionActivity.this,10);
				layoutParamsForImage.gravity = Gravity.CENTER_VERTICAL;
				ImageView img = new ImageView(ExhibitionActivity.this);
				img.setLayoutParams(layoutParamsForImage);
				// The image bytes come from the server; decodeByteArray returns null for bytes it
				// cannot decode, which leaves the ImageView empty, while a null array throws and
				// is caught below.
				Bitmap bm = BitmapFactory.decodeByteArray(list.get(i).getImage(), 0, list.get(i).getImage().length);
				img.setImageBitmap(bm);
				
				w = Utility.getPixelValue(ExhibitionActivity.this,100);
				LayoutParams layoutParamsForName = new LinearLayout.LayoutParams(
						w, LayoutParams.WRAP_CONTENT);
				layoutParamsForName.leftMargin = Utility.getPixelValue(ExhibitionActivity.this,5);
				layoutParamsForName.gravity = Gravity.CENTER_VERTICAL;
				TextView nameText = new TextView(ExhibitionActivity.this);
				nameText.setLayoutParams(layoutParamsForName);
				nameText.setTextColor(Color.BLACK);
				nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						AppConsts.LAYOUT_TEXT_SIZE_NORMAL);
				nameText.setText(list.get(i).getName());
				
				w = Utility.getPixelValue(ExhibitionActivity.this,230);
				LayoutParams paramsForCriteria = new LinearLayout.LayoutParams(
						w, LayoutParams.WRAP_CONTENT);
				// Criteria block groups the cost to enter: energy, stamina, fee and minimum level.
				paramsForCriteria.gravity = Gravity.LEFT
						| Gravity.CENTER_VERTICAL;
				paramsForCriteria.leftMargin = Utility.getPixelValue(ExhibitionActivity.this,2);
				LinearLayout criteriaLinear = new LinearLayout(
						ExhibitionActivity.this);
				criteriaLinear.setLayoutParams(paramsForCriteria);
				criteriaLinear.setOrientation(LinearLayout.HORIZONTAL);
				criteriaLinear.setBackgroundResource(R.drawable.criteria_bkgrnd_g);
	
				LayoutParams layoutParamsForEnergyLogo = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				layoutParamsForEnergyLogo.leftMargin = Utility.getPixelValue(ExhibitionActivity.this,15);
				layoutParamsForEnergyLogo.gravity = Gravity.CENTER_VERTICAL;
				ImageView energyLogo = new ImageView(ExhibitionActivity.this);
				energyLogo.setLayoutParams(layoutParamsForEnergyLogo);
				energyLogo.setBackgroundResource(R.drawable.energy_logo);
				
				w = Utility.getPixelValue(ExhibitionActivity.this,10);
				LayoutParams layoutParamsForEnergyText = new LinearLayout.LayoutParams(
						w, LayoutParams.WRAP_CONTENT);
				layoutParamsForEnergyText.leftMargin = Utility.getPixelValue(ExhibitionActivity.this,2);
				layoutParamsForEnergyText.gravity = Gravity.CENTER_VERTICAL;
				TextView energyText = new TextView(ExhibitionActivity.this);
				energyText.setLayoutParams(layoutParamsForEnergyText);
				energyText.setTextColor(Color.BLACK);
				energyText.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						AppConsts.LAYOUT_TEXT_SIZE_NORMAL);
				energyText.setText(Integer.toString(list.get(i).getEnergy()));
	
				LayoutParams layoutParamsForStaminaLogo = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				layoutParamsForStaminaLogo.leftMargin = Utility.getPixelValue(ExhibitionActivity.this,0);
				layoutParamsForStaminaLogo.gravity = Gravity.CENTER_VERTICAL;
				ImageView staminaLogo = new ImageView(ExhibitionActivity.this);
				staminaLogo.setLayoutParams(layoutParamsForStaminaLogo);
				staminaLogo.setBackgroundResource(R.drawable.stamina_logo);
				
				w = Utility.getPixelValue(ExhibitionActivity.this,10);
				LayoutParams layoutParamsForStaminaText = new LinearLayout.LayoutParams(
						w, LayoutParams.WRAP_CONTENT);
				layoutParamsForStaminaText.leftMargin = Utility.getPixelValue(ExhibitionActivity.this,2);
				layoutParamsForStaminaText.gravity = Gravity.CENTER_VERTICAL;
				TextView staminaText = new TextView(ExhibitionActivity.this);
				staminaText.setLayoutParams(layoutParamsForStaminaText);
				staminaText.setTextColor(Color.BLACK);
				staminaText.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						AppConsts.LAYOUT_TEXT_SIZE_NORMAL);
				staminaText.setText(Integer.toString(list.get(i).getStamina()));
	
				LayoutParams layoutParamsForDollarLogo = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				layoutParamsForDollarLogo.leftMargin = Utility.getPixelValue(ExhibitionActivity.this,0);
				layoutParamsForDollarLogo.gravity = Gravity.CENTER_VERTICAL;
				ImageView dollarLogo = new ImageView(ExhibitionActivity.this);
				dollarLogo.setLayoutParams(layoutParamsForDollarLogo);
				dollarLogo.setBackgroundResource(R.drawable.dollar_sign);
				
				
				w = Utility.getPixelValue(ExhibitionActivity.this,30);
				LayoutParams layoutParamsForDollarText = new LinearLayout.LayoutParams(
						w, LayoutParams.WRAP_CONTENT);
				layoutParamsForDollarText.leftMargin = Utility.getPixelValue(ExhibitionActivity.this,2);
				layoutParamsForDollarText.gravity = Gravity.CENTER_VERTICAL;
				TextView dollarText = new TextView(ExhibitionActivity.this);
				dollarText.setLayoutParams(layoutParamsForDollarText);
				dollarText.setTextColor(Color.BLACK);
				dollarText.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						AppConsts.LAYOUT_TEXT_SIZE_NORMAL);
				// The fee is shown without a currency sign here, unlike the prize below which is
				// prefixed with "$".
				dollarText.setText(Utility.applyNumberFormat(list.get(i).getFee()));
				
				LayoutParams layoutParamsForLevelText = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				layoutParamsForLevelText.leftMargin = Utility.getPixelValue(ExhibitionActivity.this,13);
				layoutParamsForLevelText.gravity = Gravity.CENTER_VERTICAL;
				TextView levelText = new TextView(ExhibitionActivity.this);
				levelText.setLayoutParams(layoutParamsForLevelText);
				levelText.setTextColor(Color.BLACK);
				levelText.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						AppConsts.LAYOUT_TEXT_SIZE_NORMAL);
				levelText.setText("Level:");
				
				
				w = Utility.getPixelValue(ExhibitionActivity.this,30);
				LayoutParams layoutParamsForLevelValue = new LinearLayout.LayoutParams(
						w, LayoutParams.WRAP_CONTENT);
				layoutParamsForLevelValue.leftMargin = Utility.getPixelValue(ExhibitionActivity.this,2);
				layoutParamsForLevelValue.gravity = Gravity.CENTER_VERTICAL;
				TextView levelVal = new TextView(ExhibitionActivity.this);
				levelVal.setLayoutParams(layoutParamsForLevelValue);
				levelVal.setTextColor(Color.BLACK);
				levelVal.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						AppConsts.LAYOUT_TEXT_SIZE_NORMAL);
				levelVal.setText(Integer.toString(list.get(i).getMinLevel()));
				
				
	
				w = Utility.getPixelValue(ExhibitionActivity.this,30);
				h = Utility.getPixelValue(ExhibitionActivity.this,30);
				LayoutParams layoutParamsForPrizeLogo = new LinearLayout.LayoutParams(
						w, h);
				layoutParamsForPrizeLogo.leftMargin = Utility.getPixelValue(ExhibitionActivity.this,0);
				layoutParamsForPrizeLogo.gravity = Gravity.CENTER_VERTICAL;
				ImageView prizeLogo = new ImageView(ExhibitionActivity.this);
				prizeLogo.setLayoutParams(layoutParamsForPrizeLogo);
				prizeLogo.setImageResource(R.drawable.prize);
	
				w = Utility.getPixelValue(ExhibitionActivity.this,45);
				LayoutParams layoutParamsForPrizeValue = new LinearLayout.LayoutParams(
						w, LayoutParams.WRAP_CONTENT);
				layoutParamsForPrizeValue.leftMargin = Utility.getPixelValue(ExhibitionActivity.this,2);
				layoutParamsForPrizeValue.gravity = Gravity.CENTER_VERTICAL;
				TextView prizeValue = new TextView(ExhibitionActivity.this);
				prizeValue.setLayoutParams(layoutParamsForPrizeValue);
				prizeValue.setTextColor(Color.BLACK);
				prizeValue.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						AppConsts.LAYOUT_TEXT_SIZE_NORMAL);
				prizeValue.setText("$" + Utility.applyNumberFormat(list.get(i).getPrizeMoney()));
				
				
				w = Utility.getPixelValue(ExhibitionActivity.this,30);
				LayoutParams layoutParamsForExpText = new LinearLayout.LayoutParams(
						w, LayoutParams.WRAP_CONTENT);
				layoutParamsForExpText.leftMargin = Utility.getPixelValue(ExhibitionActivity.this,8);
				layoutParamsForExpText.gravity = Gravity.CENTER_VERTICAL;
				TextView expText = new TextView(ExhibitionActivity.this);
				expText.setLayoutParams(layoutParamsForExpText);
				expText.setTextColor(Color.BLACK);
				expText.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						AppConsts.LAYOUT_TEXT_SIZE_NORMAL);
				expText.setText("Exp:");
				
				w = Utility.getPixelValue(ExhibitionActivity.this,20);
				LayoutParams layoutParamsForExpVal = new LinearLayout.LayoutParams(
						w, LayoutParams.WRAP_CONTENT);
				layoutParamsForExpVal.leftMargin = Utility.getPixelValue(ExhibitionActivity.this,1);
				layoutParamsForExpVal.gravity = Gravity.CENTER_VERTICAL;
				TextView expVal = new TextView(ExhibitionActivity.this);
				expVal.setLayoutParams(layoutParamsForExpVal);
				expVal.setTextColor(Color.BLACK);
				expVal.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						AppConsts.LAYOUT_TEXT_SIZE_NORMAL);
				expVal.setText(Integer.toString(list.get(i).getExperience()));

				h = Utility.getPixelValue(ExhibitionActivity.this,25);
				
				LayoutParams layoutParamsForTwoButtons = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				layoutParamsForTwoButtons.gravity = Gravity.CENTER_HORIZONTAL;
				// Second strip under the row, right-aligned, holding the deadline and then exactly
				// one of: an entry button, CLOSED, or ALREADY ENTERED.
				LinearLayout layoutForTwoButtons = new LinearLayout(
						ExhibitionActivity.this);
				layoutForTwoButtons.setLayoutParams(layoutParamsForTwoButtons);
				layoutForTwoButtons.setGravity(Gravity.RIGHT);
				layoutForTwoButtons.setOrientation(LinearLayout.HORIZONTAL);
				
				LayoutParams layoutParamsForDeadlineTxt = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				layoutParamsForDeadlineTxt.rightMargin = Utility.getPixelValue(ExhibitionActivity.this,5);
				layoutParamsForDeadlineTxt.gravity = Gravity.CENTER_VERTICAL;
				TextView deadlineTxt = new TextView(ExhibitionActivity.this);
				deadlineTxt.setLayoutParams(layoutParamsForDeadlineTxt);
				deadlineTxt.setTextColor(Color.WHITE);
				deadlineTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						AppConsts.LAYOUT_TEXT_SIZE_NORMAL);
				deadlineTxt.setText("Last date to enter:");
				
				LayoutParams layoutParamsForDeadlineVal = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				layoutParamsForDeadlineVal.rightMargin = Utility.getPixelValue(ExhibitionActivity.this,25);
				layoutParamsForDeadlineVal.gravity = Gravity.CENTER_VERTICAL;
				TextView deadlineVal = new TextView(ExhibitionActivity.this);
				deadlineVal.setLayoutParams(layoutParamsForDeadlineVal);
				deadlineVal.setTextColor(Color.WHITE);
				deadlineVal.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						AppConsts.LAYOUT_TEXT_SIZE_NORMAL);
				deadlineVal.setText(Utility.dateToString(list.get(i).getDeadline()));
				
				layoutForTwoButtons.addView(deadlineTxt);
				layoutForTwoButtons.addView(deadlineVal);
				
				// Three-way choice per row: the entry already belongs to this player, otherwise
				// the deadline is still ahead, otherwise it has passed; since before() is strict,
				// a deadline equal to the current date counts as closed.
				if (list.get(i).getPlayerId() != playerId)
				{
					if (Utility.getCurrentDate().before(list.get(i).getDeadline()))
					{
						// Singles button inside new horizontal linear layout
						if (list.get(i).getGamesType() == AppConsts.MATCH_TYPE_SINGLES)
						{
							// Any game type other than MATCH_TYPE_SINGLES falls to the doubles
							// branch below.
							w = Utility.getPixelValue(ExhibitionActivity.this,55);
							h = Utility.getPixelValue(ExhibitionActivity.this,30);
							LayoutParams layoutParamsForSinglesButton = new LinearLayout.LayoutParams(
									w, h);
							layoutParamsForSinglesButton.rightMargin = Utility.getPixelValue(ExhibitionActivity.this,20);
							layoutParamsForSinglesButton.gravity = Gravity.CENTER_VERTICAL;
							// The button is stored at the row's index so the click listener can
							// recover which exhibition was tapped.
							singlesBtn[i] = new Button(ExhibitionActivity.this);
							singlesBtn[i].setLayoutParams(layoutParamsForSinglesButton);
							singlesBtn[i].setBackgroundResource(R.drawable.singles_button);
							
							
							// The listener does not capture i; onClick recovers the index by
							// scanning singlesBtn for the clicked view, which relies on v being
							// one of the stored buttons.
							singlesBtn[i].setOnClickListener(new MyButtonOnClickListener(this) {
	
	
								@Override
								public void onClick(View v) {
									super.onClick(v);
									int i;
									for (i = 0; i < singlesBtn.length; i++) {
										if (v == singlesBtn[i])
											break;
									}
									// Every stat key must already hold an integer string; the
									// empty default is not a number and Integer.parseInt throws on
									// it, and this code runs outside dynamicContent's try block.
									String playerSex = myPrefs.getString(AppConsts.SP_SEX, "");
									int playerLevel = Integer.parseInt(myPrefs.getString(AppConsts.SP_LEVEL,""));
									int playerSubLevel = Integer.parseInt(myPrefs.getString(AppConsts.SP_SUB_LEVEL,""));
									int playerEnergy = Integer.parseInt(myPrefs.getString(AppConsts.SP_ENERGY,""));
									int playerStamina = Integer.parseInt(myPrefs.getString(AppConsts.SP_STAMINA,""));
									int playerAgility = Integer.parseInt(myPrefs.getString(AppConsts.SP_AGILITY,""));
									int playerStrength = Integer.parseInt(myPrefs.getString(AppConsts.SP_STRENGTH,""));
									int playerGearValue = Integer.parseInt(myPrefs.getString(AppConsts.SP_GEAR_VALUE,""));
									int playerCash = Integer.parseInt(myPrefs.getString(AppConsts.SP_CASH,""));
									
									// Kept in fields, not locals, because the handler needs them
									// after the server confirms the entry.
									energyConsume = list.get(i).getEnergy();
									staminaConsume = list.get(i).getStamina();
									int addSubLevel = 0;
									
									// Checks run in order level, energy, stamina, cash; the first
									// failure shows a toast and nothing is sent or staged.
									if (playerLevel < list.get(i).getMinLevel()) {
										Toast.makeText(getApplicationContext(),"You should have at least Level:"+ list.get(i).getMinLevel()+ " to enter the tournament...",Toast.LENGTH_SHORT).show();
										// Prompt action start from here
										runOnUiThread(new Runnable(){
											public void run() {
												Utility.displayNotification(ExhibitionActivity.this, AppConsts.COACH_TITLE_ADVICE, AppConsts.COACH_EXHIBITION_QUALIFY, R.drawable.coach_intro, AppConsts.DIALOG_NOBUTTON, null);
											}
										});
									} else if (playerEnergy < energyConsume) {
										Toast.makeText(getApplicationContext(),"You should have at least Energy:"+ energyConsume+ " to enter the tournament...",Toast.LENGTH_SHORT).show();
									} else if (playerStamina < staminaConsume) {
										Toast.makeText(getApplicationContext(),"You should have at least Stamina:"+ staminaConsume+ " to enter the tournament...",Toast.LENGTH_SHORT).show();
									} else if (playerCash < list.get(i).getFee()) {
										Toast.makeText(getApplicationContext(),"You should have at least Cash:"+ list.get(i).getFee()+ " to enter the tournament...",Toast.LENGTH_SHORT).show();
									} else {
	
										if (AppConsts.ENABLE_LOG) Log.d("TennisMasters_Debug", "Preference Data: Energy-"+ playerEnergy+ ", Stamina-"+ playerStamina+ ", Agility-"+ playerAgility+ ", Strength-"+ playerStrength+ ", Gearvalue-"+ playerGearValue);
										
										// Stays up until a handler case dismisses it:
										// confirmation, timeout, exception or level upgrade.
										pDialog = ProgressDialog.show(ExhibitionActivity.this, AppConsts.GAME_TITLE, "Enrolling for the tournament ...",true);
										
										// The last argument is the partner count; singles passes 0
										// while the doubles click passes the stored partner count.
										double playerWinValue = Utility.generateWinValue(playerEnergy,playerStamina, playerAgility,playerStrength, playerSubLevel, playerGearValue,0);
										
										if (AppConsts.ENABLE_LOG)
											Log.d("TennisMasters_Debug","Player Winvalue-" + playerWinValue);
										
										int winnerMoney = list.get(i).getPrizeMoney();
										
										int result = 0;
										int notifyDelay = 0;
										// Thresholds are tested in ascending order, which assumes
										// Rounds ≤ Quarter ≤ Semi ≤ Final; e.g. with 10, 20, 30,
										// 40 and a win value of 25 the first two tests fail and
										// the semi branch gives 40 experience, 60% of the prize
										// and a two-day delay.
										if (playerWinValue < list.get(i).getWinValue_Rounds()) {
											Random randomGenerator = new Random();
											// nextInt(n) yields 0..n-1 and 0 is bumped to 1, so an
											// early exit reports a round from 1 to n-1 with no
											// experience and no delay.
											result = randomGenerator.nextInt(AppConsts.EXHIBITION_RESULT_ROUNDS);
											if (result == 0)
												result = 1;
											// Cast truncates: a prize of 999 gives 199.
											winnerMoney = (int) (0.2 * winnerMoney);
										} else
											if (playerWinValue < list.get(i).getWinValue_Quarter()) {
												result = AppConsts.EXHIBITION_RESULT_QUARTER;
												addSubLevel = 30;
												winnerMoney = (int) (0.4 * winnerMoney);
												notifyDelay = 1;	// Winner can be notified after 1 day
										} else if (playerWinValue < list.get(i).getWinValue_Semi()) {
											result = AppConsts.EXHIBITION_RESULT_SEMI;
											addSubLevel = 40;
											winnerMoney = (int) (0.6 * winnerMoney);
											notifyDelay = 2;	//Winner can be notified after 2 days
										} else if(playerWinValue < list.get(i).getWinValue_Final()){
											result = AppConsts.EXHIBITION_RESULT_FINAL;
											addSubLevel = 50;
											winnerMoney = (int) (0.8 * winnerMoney);
											notifyDelay = 3;	//Winner can be notified after 3 days
										}
										else {
											// One past the final result code marks an outright
											// win, paying the full prize and 100 experience.
											result = AppConsts.EXHIBITION_RESULT_FINAL+1;
											addSubLevel = 100;
											winnerMoney = (int) (1.0 * winnerMoney);
											notifyDelay = 3;	//Winner can be notified after 3 days
										}
										// Bundles the outcome computed here on the device; the
										// server receives the result rather than deciding it.
										UserExhibitionData ped = new UserExhibitionData();
										ped.setPlayerId(playerId);
										ped.setExhibitionId(list.get(i).getExhibitionId());
										ped.setSex(playerSex);
										ped.setEnergyToUpdate(energyConsume);
										ped.setStaminaToUpdate(staminaConsume);
										ped.setExpToUpdate(addSubLevel);
										ped.setCashToUpdate(winnerMoney);
										ped.setResult(result);
										// The notify date counts from the exhibition deadline, not
										// from today; e.g. a quarter-final exit is dated deadline
										// plus 1 day.
										ped.setNotifyDate(Utility.addDaysToDate(list.get(i).getDeadline(),notifyDelay));
										// Only the fee is taken here: with 500 cash and a 150 fee
										// the stored cash becomes 350; winnings travel separately
										// in cashToUpdate.
										ped.setPlayerCash(playerCash-list.get(i).getFee());
										
										// Replaces the fetch request object, so later timeouts
										// interrupt this entry request.
										serverThread = new GoToServer(ExhibitionActivity.this,exhibitionHandler, ped);
										serverThread.setRequestType(AppConsts.REQUEST_TYPE_ENTER_PLAYER_EXHIBITION);
										// If no reply arrives within TIMER_SECS_SERVER, the
										// timer's HANDLER_TIMER_COMPLETE message closes the
										// screen.
										responseTimer = new TimerThread("Response Timer",exhibitionHandler, AppConsts.TIMER_SECS_SERVER);
										responseTimer.addCycle();
										responseTimer.start();
										// Staged only: these values reach storage when the
										// HANDLER_EXHIBITION_ENTERED case commits the shared
										// editor.
										prefsEditor.putString(AppConsts.SP_CASH, Integer.toString(ped.getPlayerCash()));
										prefsEditor.putString(AppConsts.SP_ENERGY, Integer.toString(playerEnergy - energyConsume));
										prefsEditor.putString(AppConsts.SP_STAMINA, Integer.toString(playerStamina - staminaConsume));
									}
								}
	
							});
							
							layoutForTwoButtons.addView(singlesBtn[i]);
						}
						else // i.e. Doubles 
						{
							w = Utility.getPixelValue(ExhibitionActivity.this,55);
							h = Utility.getPixelValue(ExhibitionActivity.this,30);
							LayoutParams layoutParamsForDoublesButton = new LinearLayout.LayoutParams(
									w, h);
							layoutParamsForDoublesButton.rightMargin = Utility.getPixelValue(ExhibitionActivity.this,20);
							layoutParamsForDoublesButton.gravity = Gravity.CENTER_VERTICAL;
							// Same index scheme as singlesBtn, so a doubles row leaves
							// singlesBtn[i] null and the reverse also holds.
							doublesBtn[i] = new Button(ExhibitionActivity.this);
							doublesBtn[i].setLayoutParams(layoutParamsForDoublesButton);
							doublesBtn[i].setBackgroundResource(R.drawable.doubles_button);
							
							
							// Mirrors the singles flow; the differences are the partner
							// requirement and passing the partner count into the win-value
							// calculation.
							doublesBtn[i].setOnClickListener(new MyButtonOnClickListener(this) {
	
	
								@Override
								public void onClick(View v) {
									super.onClick(v);
									int i;
									for (i = 0; i < doublesBtn.length; i++) {
										if (v == doublesBtn[i])
											break;
									}
									
									// Needs at least two partners; the empty default makes
									// parseInt throw if the key is missing.
									int	playerPartners = Integer.parseInt(myPrefs.getString(AppConsts.SP_PARTNERS, ""));
									
									if(playerPartners > 1)
									{
										String playerSex = myPrefs.getString(AppConsts.SP_SEX, "");
										int playerLevel = Integer.parseInt(myPrefs.getString(AppConsts.SP_LEVEL,""));
										int playerSubLevel = Integer.parseInt(myPrefs.getString(AppConsts.SP_SUB_LEVEL,""));
										int playerEnergy = Integer.parseInt(myPrefs.getString(AppConsts.SP_ENERGY,""));
										int playerStamina = Integer.parseInt(myPrefs.getString(AppConsts.SP_STAMINA,""));
										int playerAgility = Integer.parseInt(myPrefs.getString(AppConsts.SP_AGILITY,""));
										int playerStrength = Integer.parseInt(myPrefs.getString(AppConsts.SP_STRENGTH,""));
										int playerGearValue = Integer.parseInt(myPrefs.getString(AppConsts.SP_GEAR_VALUE,""));
										int playerCash = Integer.parseInt(myPrefs.getString(AppConsts.SP_CASH,""));
										
										// Doubles uses the same energy and stamina costs as listed
										// on the row, regardless of partners.
										energyConsume = list.get(i).getEnergy();
										staminaConsume = list.get(i).getStamina();
										int addSubLevel = 0;
										
										if (playerLevel < list.get(i).getMinLevel()) {
											Toast.makeText(getApplicationContext(),"You should have at least Level:"+ list.get(i).getMinLevel()+ " to enter the tournament...",Toast.LENGTH_SHORT).show();
										} else if (playerEnergy < energyConsume) {
											Toast.makeText(getApplicationContext(),"You should have at least Energy:"+ energyConsume+ " to enter the tournament...",Toast.LENGTH_SHORT).show();
										} else if (playerStamina < staminaConsume) {
											Toast.makeText(getApplicationContext(),"You should have at least Stamina:"+ staminaConsume+ " to enter the tournament...",Toast.LENGTH_SHORT).show();
										} else if (playerCash < list.get(i).getFee()) {
											Toast.makeText(getApplicationContext(),"You should have at least Cash:"+ list.get(i).getFee()+ " to enter the tournament...",Toast.LENGTH_SHORT).show();
										} else {
		
											if (AppConsts.ENABLE_LOG) Log.d("TennisMasters_Debug", "Preference Data: Energy-"+ playerEnergy+ ", Stamina-"+ playerStamina+ ", Agility-"+ playerAgility+ ", Strength-"+ playerStrength+ ", Gearvalue-"+ playerGearValue);
											
											pDialog = ProgressDialog.show(ExhibitionActivity.this, AppConsts.GAME_TITLE, "Enrolling for the tournament ...",true);
											
											// A higher partner count feeds generateWinValue, so
											// the same stats can land in a different result tier
											// than in singles.
											double playerWinValue = Utility.generateWinValue(playerEnergy,playerStamina, playerAgility,playerStrength, playerSubLevel, playerGearValue, playerPartners);
											
											if (AppConsts.ENABLE_LOG)
												Log.d("TennisMasters_Debug","Player Winvalue-" + playerWinValue);
											
											int winnerMoney = list.get(i).getPrizeMoney();
											
											int result = 0;
											int notifyDelay = 0;
											// Same tier table and payout fractions as singles:
											// 20%, 40%, 60%, 80% or 100% of the prize.
											if (playerWinValue < list.get(i).getWinValue_Rounds()) {
												Random randomGenerator = new Random();
												result = randomGenerator.nextInt(AppConsts.EXHIBITION_RESULT_ROUNDS);
												if (result == 0)
													result = 1;
												winnerMoney = (int) (0.2 * winnerMoney);
											} else
												if (playerWinValue < list.get(i).getWinValue_Quarter()) {
													result = AppConsts.EXHIBITION_RESULT_QUARTER;
													addSubLevel = 30;
													winnerMoney = (int) (0.4 * winnerMoney);
													notifyDelay = 1;	// Winner can be notified after 1 day
											} else if (playerWinValue < list.get(i).getWinValue_Semi()) {
												result = AppConsts.EXHIBITION_RESULT_SEMI;
												addSubLevel = 40;
												winnerMoney = (int) (0.6 * winnerMoney);
												notifyDelay = 2;	//Winner can be notified after 2 days
											} else if(playerWinValue < list.get(i).getWinValue_Final()){
												result = AppConsts.EXHIBITION_RESULT_FINAL;
												addSubLevel = 50;
												winnerMoney = (int) (0.8 * winnerMoney);
												notifyDelay = 3;	//Winner can be notified after 3 days
											}
											else {
												result = AppConsts.EXHIBITION_RESULT_FINAL+1;
												addSubLevel = 100;
												winnerMoney = (int) (1.0 * winnerMoney);
												notifyDelay = 3;	//Winner can be notified after 3 days
											}
											UserExhibitionData ped = new UserExhibitionData();
											ped.setPlayerId(playerId);
											ped.setExhibitionId(list.get(i).getExhibitionId());
											ped.setSex(playerSex);
											ped.setEnergyToUpdate(energyConsume);
											ped.setStaminaToUpdate(staminaConsume);
											ped.setExpToUpdate(addSubLevel);
											ped.setCashToUpdate(winnerMoney);
											ped.setResult(result);
											ped.setNotifyDate(Utility.addDaysToDate(list.get(i).getDeadline(),notifyDelay));
											// Fee is deducted in full from this player's cash, not
											// split among partners.
											ped.setPlayerCash(playerCash-list.get(i).getFee());
											
											serverThread = new GoToServer(ExhibitionActivity.this,exhibitionHandler, ped);
											serverThread.setRequestType(AppConsts.REQUEST_TYPE_ENTER_PLAYER_EXHIBITION);
											responseTimer = new TimerThread("Response Timer",exhibitionHandler, AppConsts.TIMER_SECS_SERVER);
											responseTimer.addCycle();
											responseTimer.start();
											// Staged like the singles path and committed only on
											// the entry confirmation.
											prefsEditor.putString(AppConsts.SP_CASH, Integer.toString(ped.getPlayerCash()));
											prefsEditor.putString(AppConsts.SP_ENERGY, Integer.toString(playerEnergy - energyConsume));
											prefsEditor.putString(AppConsts.SP_STAMINA, Integer.toString(playerStamina - staminaConsume));
										}
									}else
									{
										Toast.makeText(getApplicationContext(),"Sorry cannot play doubles match. Make partners to be a part of Doubles Challenge ...",Toast.LENGTH_SHORT).show();
									}
								}
	
							});
							layoutForTwoButtons.addView(doublesBtn[i]);
						}
					}
					else // i.e. deadline has passed
					{
						// Deadline reached or passed: no button, so the exhibition cannot be
						// entered from this row.
						LayoutParams layoutParamsForClosed = new LinearLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						layoutParamsForClosed.leftMargin = Utility.getPixelValue(ExhibitionActivity.this,20);
						layoutParamsForClosed.gravity = Gravity.CENTER_VERTICAL;
						TextView closedTxt = new TextView(ExhibitionActivity.this);
						closedTxt.setLayoutParams(layoutParamsForClosed);
						closedTxt.setTextColor(Color.WHITE);
						closedTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP,
								AppConsts.LAYOUT_TEXT_SIZE_NORMAL);
						closedTxt.setText("CLOSED...");
						
						layoutForTwoButtons.addView(closedTxt);
					}
				}
				else
				{
					// This row's exhibition carries the current player's id, so no entry button is
					// offered.
					LayoutParams layoutParamsForEntered = new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					layoutParamsForEntered.leftMargin = Utility.getPixelValue(ExhibitionActivity.this,20);
					layoutParamsForEntered.gravity = Gravity.CENTER_VERTICAL;
					TextView enteredTxt = new TextView(ExhibitionActivity.this);
					enteredTxt.setLayoutParams(layoutParamsForEntered);
					enteredTxt.setTextColor(Color.BLACK);
					enteredTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP,
							AppConsts.LAYOUT_TEXT_SIZE_NORMAL);
					enteredTxt.setText("ALREADY ENTERED...");
					
					layoutForTwoButtons.addView(enteredTxt);
				}
	
				// Order of addView calls fixes left-to-right order: image, name, criteria block,
				// prize, experience.
				rowLinear.addView(img);
				rowLinear.addView(nameText);
	
				rowLinear.addView(criteriaLinear);
				// Adding children after the block is attached is fine; layout happens later on the
				// UI thread.
				criteriaLinear.addView(energyLogo);
				criteriaLinear.addView(energyText);
				criteriaLinear.addView(staminaLogo);
				criteriaLinear.addView(staminaText);
				criteriaLinear.addView(dollarLogo);
				criteriaLinear.addView(dollarText);
				criteriaLinear.addView(levelText);
				criteriaLinear.addView(levelVal);
				
				rowLinear.addView(prizeLogo);
				rowLinear.addView(prizeValue);
				rowLinear.addView(expText);
				rowLinear.addView(expVal);
				// Row and strip go in as two separate children of the central layout, row first.
				l.addView(rowLinear);
				l.addView(layoutForTwoButtons);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Toast.makeText(ExhibitionActivity.this, AppConsts.EXCEPTION_OCCURED,Toast.LENGTH_SHORT).show();
		}
	}// end dynamic content

	// method to handle messages sent by different threads - they can impact UI
	public Handler exhibitionHandler = new Handler() {
		// Created in a field initializer on the main thread, so the no-argument Handler binds to
		// the main looper and these cases may touch views directly.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			/*
			 * msg from GoToServer thread when the exhibition entry is submitted
			 */
			case AppConsts.HANDLER_EXHIBITION_ENTERED:
			{
				// Stopped first so a late timeout cannot close the screen after a successful
				// entry.
				responseTimer.stopTimer();
				ApplicationController appControl = (ApplicationController) getApplication();
				// Uses the amounts saved by the click, since the message itself carries no stat
				// data.
				appControl.addEnergyCycle(energyConsume);
				appControl.addStaminaCycle(staminaConsume);
				// Writes the cash, energy and stamina staged by the click that led here.
				prefsEditor.commit();
				pDialog.dismiss();
				runOnUiThread(new Runnable(){
					public void run() {
						// This coach dialog is given exhibitionHandler, unlike the qualify prompt
						// that passes null.
						Utility.displayNotification(ExhibitionActivity.this, AppConsts.COACH_TITLE_APPRECIATE, AppConsts.COACH_EXHIBITION_ENTERED, R.drawable.coach_goodjob, AppConsts.DIALOG_NOBUTTON, exhibitionHandler);
				}
			});
				break;
			}
			
			/*
			 * msg received from Timer thread when Response Timer expires
			 * interrupt threads and inform user if continuous no response
			 */
			case AppConsts.HANDLER_TIMER_COMPLETE: // Server is down. Screen is closed
			{
				Toast.makeText(ExhibitionActivity.this, AppConsts.NO_SERVER_RESPONSE,Toast.LENGTH_SHORT).show();
				pDialog.dismiss();
				// Interrupts whichever request object serverThread holds last, then leaves the
				// screen.
				serverThread.interrupt();
				finish();
				break;
			}

			////////// msg from GoToServer thread when information from server is received "exhibitions" ////////////
			case AppConsts.HANDLER_EXHIBITIONS_GETALL: {
				// Replaces the placeholder empty list; the button arrays must be sized before
				// dynamicContent writes to index i.
				list = msg.getData().getParcelableArrayList("exhibitions");
				singlesBtn = new Button[list.size()];
				doublesBtn = new Button[list.size()];
				dynamicContent(list.size());
				// The timer is stopped only after rows are built; dynamicContent catches its own
				// exceptions, so this still runs if building fails.
				responseTimer.stopTimer();
				pDialog.dismiss();
				break;
			}
			
			//msg from GoToServer indicates no internet
			case AppConsts.HANDLER_NO_INTERNET: {
				// Leaves the screen without stopping the response timer.
				Toast.makeText(ExhibitionActivity.this, AppConsts.NO_INTERNET_CONNECTIVITY,Toast.LENGTH_SHORT).show();
				pDialog.dismiss();
				finish();
				break;
			}
			
			
			//msg from GoToServer thread, exception occured
			case AppConsts.HANDLER_EXCEPTION: {
				// Unlike no-internet and timeout, the screen stays open so the user can try again.
				Toast.makeText(ExhibitionActivity.this, AppConsts.EXCEPTION_OCCURED,Toast.LENGTH_SHORT).show();
				responseTimer.stopTimer();
				pDialog.dismiss();
				break;
			}
			
			// back to level upgrade screen
			case AppConsts.HANDLER_LEVEL_UPGRADE:
			{
				// Closes this screen and opens the level-upgrade screen in its place.
				responseTimer.stopTimer();
				pDialog.dismiss();
				finish();
				Intent lu = new Intent(ExhibitionActivity.this, LevelUpgradeActivity.class);
				startActivity(lu);
				break;
			}
			
			// back button
			case AppConsts.HANDLER_DIALOG_CLOSE:
			{
				// Closes the screen without touching the timer or the progress dialog.
				finish();
				break;
			}
			
			// create notification
			case AppConsts.HANDLER_TIMER_INCOMPLETE:
			{
				// Received and ignored here.
				break;
			}
			
			default: { // for any other msg
				// Other codes get the base Handler behaviour.
				super.handleMessage(msg);
				break;

			}

			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back always closes this screen and consumes the key; other keys go to the default
		// handling.
		if (keyCode==KeyEvent.KEYCODE_BACK){
			finish();
			result = true;
		}
		else
			result = super.onKeyDown(keyCode, event);
		
		return result;
	}

	// method on loading screen
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try
		{
			super.onCreate(savedInstanceState);
			 
			// Fullscreen flags set before setContentView so the layout is inflated without a
			// status bar.
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// requestWindowFeature must come before setContentView or Android throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE); 
			setContentView(R.layout.exhibition);
			
			// Same preference file the click handlers read stats from and the editor writes back
			// to.
			myPrefs = getSharedPreferences(AppConsts.SP_GAME_DATA,Context.MODE_PRIVATE);
			prefsEditor = myPrefs.edit();
		
			FlurryAgent.onPageView();
			
			adView = (AdView) this.findViewById(R.id.adView);
			adView.setAdListener(this);
			
			// Hands this screen's energy and stamina views to the application object so it can
			// update them.
			ApplicationController appControl = (ApplicationController) getApplication();
			appControl.energyTextView = (TextView)findViewById(R.id.energyText);
			appControl.energyTimerView = (TextView)findViewById(R.id.energyTimer);
			appControl.staminaTextView = (TextView)findViewById(R.id.staminaText);
			appControl.staminaTimerView = (TextView)findViewById(R.id.staminaTimer);
			
			backButton = (Button)findViewById(R.id.backButton);
			Utility.setBackFunction(ExhibitionActivity.this, backButton, false);		
			
			// For ad-free users the frame is hidden but the AdView is still found and given this
			// listener above.
			if (AppConsts.ref_isAdfree){
				findViewById(R.id.adFrame).setVisibility(View.INVISIBLE);
			}
			
			// A missing id leaves the empty default, which makes parseInt throw; the catch below
			// shows a toast and the fetch is never set up.
			playerId = Integer.parseInt(myPrefs.getString(AppConsts.SP_USER_ID, ""));

			// First request built with the player id only; its reply arrives as
			// HANDLER_EXHIBITIONS_GETALL.
			serverThread = new GoToServer(ExhibitionActivity.this, exhibitionHandler, playerId);
			serverThread.setRequestType(AppConsts.REQUEST_TYPE_GET_EXHIBITIONS);
			pDialog = ProgressDialog.show(ExhibitionActivity.this, AppConsts.GAME_TITLE, "Exhibit your best skills  ...", true);
			// Starts the watchdog for the fetch; the list case stops it once rows are built.
			responseTimer  = new TimerThread("Response Timer", exhibitionHandler, AppConsts.TIMER_SECS_SERVER);
			responseTimer.addCycle();
			responseTimer.start();
		}
		catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(ExhibitionActivity.this,AppConsts.EXCEPTION_OCCURED, Toast.LENGTH_SHORT).show();
		}
	}

	// method when same screen is loaded again
	@Override
	public void onResume() {
		Utility.resumeActivity(this);
		super.onResume();
	}

	// method when moving to other screen
	@Override
	public void onDestroy() {
		// Shares the adDestroyed flag with onDismissScreen so the AdView is destroyed once
		// whichever runs first.
		if(!adDestroyed)
		{
			adView.destroy();
			adDestroyed = true;
			findViewById(R.id.adBubble).setVisibility(View.INVISIBLE);
		}
		super.onDestroy();
	} 

	@Override
	public void onDismissScreen(Ad arg0) {
		// Once the ad's full screen is dismissed the AdView is torn down for the rest of this
		// screen's life, so no further ads show here.
		if(!adDestroyed)
		{
			adView.destroy();
			adDestroyed = true;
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
		// The bubble is shown only once an ad has loaded and is hidden again when the AdView is
		// destroyed.
		findViewById(R.id.adBubble).setVisibility(View.VISIBLE);
	}
}
