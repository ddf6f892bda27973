/*
 * Shows a screen of offers read from the local database and applies the chosen one to the player.
 * The offer tiles are built only when the load timer reports completion through offersHandler. A
 * tap reloads the player from shared preferences and compares seeds with the price: short players
 * go to the in-app purchase screen; otherwise the offer's effect is applied, the price deducted
 * and a server update prepared, whose result returns through offersHandler. pDialog, responseTimer
 * and serverThread are shared fields replaced on every request. Ad callbacks show or hide the ad
 * bubble and destroy the ad view at most once.
 */
package com.talvezo.tennismasters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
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
import com.talvezo.tennismasters.data.OfferData;
import com.talvezo.tennismasters.data.UserData;
import com.talvezo.tennismasters.util.AppConsts;
import com.talvezo.tennismasters.util.MyButtonOnClickListener;
import com.talvezo.tennismasters.util.Utility;

import java.util.ArrayList;

/** This class is used for controlling Offers */
public class OffersActivity extends FragmentActivity implements AdListener {

	GridView grid_main;
	/**
	 * Filled in onCreate; its order matches offerButtons, so a button's index selects the offer it
	 * sells.
	 */
	ArrayList<OfferData> offerList;
	/**
	 * Holds the most recently shown progress dialog; the handler dismisses whichever dialog this
	 * field points to at that moment.
	 */
	ProgressDialog pDialog;

	// response timer thread
	TimerThread responseTimer;
	// server thread
	GoToServer serverThread;

	// shared preferences
	SharedPreferences myPrefs;
	/**
	 * Used to store the ad-free flag when that offer is bought.
	 */
	SharedPreferences.Editor prefsEditor;
	/**
	 * Rebuilt from shared preferences on every offer click, then changed and handed to the server
	 * thread.
	 */
	UserData player;

	// Advertisement object
	AdView adView;
	/**
	 * Set by whichever of onDestroy or onDismissScreen runs first, so the ad view is destroyed
	 * only once.
	 */
	boolean adDestroyed = false; // to check if the ad is destroyed or not

	// buttons
	Button[] offerButtons;
	Button moreButton;
	View backButton = null;

	/**
	 * Created anew each time the change-name offer is chosen; the handler dismisses it after a
	 * successful update.
	 */
	Dialog chngNameDialog; // change name
	/**
	 * Tells the handler that the pending update came from the change-name dialog, so that dialog
	 * must be closed too; reset there.
	 */
	boolean isChangeName = false; // true if change name is clicked

	/**
	 * returns true if back button is pressed
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean analyzed = false;
		// Back closes the screen and reports the key as consumed; every other key goes to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			analyzed = true;
		} else {
			analyzed = super.onKeyDown(keyCode, event);
		}
		return analyzed;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			// Window flags and the no-title feature are set before setContentView, because a
			// window feature cannot be requested once content has been added.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			setContentView(R.layout.offers);
			myPrefs = getSharedPreferences(AppConsts.SP_GAME_DATA,
					Activity.MODE_PRIVATE);
			prefsEditor = myPrefs.edit();

			// Records a page view with the analytics agent.
			FlurryAgent.onPageView();

			// set up the adView
			adView = (AdView) findViewById(R.id.adView);
			adView.setAdListener(this);

			// Hands this screen's energy and stamina views to the application object, so code
			// holding that object can reach the views shown now.
			ApplicationController appControl = ((ApplicationController) this
					.getApplication());
			appControl.energyTextView = (TextView) findViewById(R.id.energyText);
			appControl.energyTimerView = (TextView) findViewById(R.id.energyTimer);
			appControl.staminaTextView = (TextView) findViewById(R.id.staminaText);
			appControl.staminaTimerView = (TextView) findViewById(R.id.staminaTimer);

			backButton = (Button) findViewById(R.id.backButton);
			Utility.setBackFunction(this, backButton, false);
			
			// check for ad purchases
			if (AppConsts.ref_isAdfree) {
				// INVISIBLE hides the ad frame but keeps its space in the layout.
				View adFrame = findViewById(R.id.adFrame);
				adFrame.setVisibility(View.INVISIBLE);
			}

			moreButton = (Button) findViewById(R.id.moreBtn);
			// The click goes through the shared listener's own onClick before opening the purchase
			// screen.
			moreButton.setOnClickListener(new MyButtonOnClickListener(this) {

				public void onClick(View v) {
					super.onClick(v);
					Intent purchase = new Intent(OffersActivity.this,
							InappPurchaseActivity.class);
					startActivity(purchase);
				}
			});

			// Stays up until the load timer completes; the handler dismisses it and then builds
			// the grid.
			pDialog = ProgressDialog.show(this, AppConsts.GAME_TITLE,
					"Loading Offers...", true);

			// Its name is what the handler checks to choose between building the grid and treating
			// a timeout as a lost server reply.
			responseTimer = new TimerThread(AppConsts.TIMER_LOAD_NAME,
					offersHandler, AppConsts.TIMER_SECS_LOAD);
			responseTimer.addCycle();
			responseTimer.start();

			// The handler created with this activity runs its messages on this thread after
			// onCreate returns, so offerList and offerButtons are assigned before the timer's
			// message is handled.
			offerList = AppConsts.ref_localDB.getAllOffersList();

			// One slot per offer; offersDynamicContent fills them at the same indexes as
			// offerList.
			offerButtons = new Button[offerList.size()];

		} catch (Exception e) {

			// A failure here only logs and shows a toast; the screen stays open with whatever was
			// built.
			e.printStackTrace();
	    	 Toast.makeText(this, AppConsts.EXCEPTION_OCCURED, Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 * method to create screen components dynamically
	 * 
	 * @param listSize number of offers
	 * */
	public void offersDynamicContent(final int listSize) {
		try {

			// Tiles are added to this vertical container as rows, each followed by a spacer of the
			// same height as this first one.
			LinearLayout linearVer = (LinearLayout) findViewById(R.id.offersLinearLayout);

			int height = Utility
					.getPixelValue(this,
							AppConsts.GRID_COLUMN_EMPTY_OFFERS_H);
			LinearLayout.LayoutParams paramsForEmptyVerFrame = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, height);
			paramsForEmptyVerFrame.gravity = Gravity.LEFT;
			FrameLayout emptyVerFrame = new FrameLayout(this);
			emptyVerFrame.setLayoutParams(paramsForEmptyVerFrame);

			linearVer.addView(emptyVerFrame);

			// i is advanced by the inner loop, one row at a time
			for (int i = 0; i < listSize;) {
				// Each outer pass builds one horizontal row; i is not advanced here.
				LinearLayout.LayoutParams paramsForLinearHor = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				paramsForLinearHor.gravity = Gravity.CENTER_HORIZONTAL;
				LinearLayout linearHor = new LinearLayout(OffersActivity.this);
				linearHor.setLayoutParams(paramsForLinearHor);
				linearHor.setOrientation(LinearLayout.HORIZONTAL);

				// Both counters advance together, so a row ends after GRID_COLUMNS_OFFERS tiles or
				// at the list's end. With 7 offers and 3 columns, the rows hold 3, 3 and 1 tiles
				// and the outer loop stops when i reaches 7. With listSize 0, only the top spacer
				// is added.
				for (int j = 0; i < listSize
						&& j < AppConsts.GRID_COLUMNS_OFFERS; ++j, ++i) {

					LinearLayout.LayoutParams paramsForOfferFrame = new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					paramsForOfferFrame.gravity = Gravity.LEFT;
					LinearLayout offerFrame = new LinearLayout(
							OffersActivity.this);
					offerFrame.setLayoutParams(paramsForOfferFrame);
					offerFrame.setOrientation(LinearLayout.VERTICAL);

					int width = Utility.getPixelValue(this, 40);
					int height1 = Utility.getPixelValue(this, 40);
					LinearLayout.LayoutParams layoutParamsForImage = new LinearLayout.LayoutParams(
							width, height1);
					layoutParamsForImage.gravity = Gravity.CENTER_HORIZONTAL;
					// layout the items
					ImageView img = new ImageView(OffersActivity.this);
					img.setLayoutParams(layoutParamsForImage);
					img.setImageResource(offerList.get(i).getResId());

					width = Utility.getPixelValue(this, 75);
					height1 = Utility.getPixelValue(this, 30);
					LinearLayout.LayoutParams paramsForButtonFrame = new LinearLayout.LayoutParams(
							width, height1);
					paramsForButtonFrame.gravity = Gravity.CENTER_HORIZONTAL;
					FrameLayout buttonFrame = new FrameLayout(OffersActivity.this);
					buttonFrame.setLayoutParams(paramsForButtonFrame);

					width = Utility.getPixelValue(this, 75);
					height1 = Utility.getPixelValue(this, 30);
					FrameLayout.LayoutParams layoutParamsForTitle = new FrameLayout.LayoutParams(
							width, height1);
					layoutParamsForTitle.gravity = Gravity.CENTER_HORIZONTAL;
					TextView titleTxt = new TextView(OffersActivity.this);
					titleTxt.setLayoutParams(layoutParamsForTitle);
					titleTxt.setText(offerList.get(i).getName());
					titleTxt.setGravity(Gravity.CENTER);
					titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP,
							AppConsts.LAYOUT_TEXT_SIZE_NORMAL);
					titleTxt.setTextColor(Color.WHITE);

					FrameLayout.LayoutParams layoutParamsForButton = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.FILL_PARENT,
							FrameLayout.LayoutParams.FILL_PARENT);
					layoutParamsForButton.gravity = Gravity.CENTER_VERTICAL;
					// Stored at index i so the click listener can find the offer by comparing the
					// clicked view with each array entry.
					offerButtons[i] = new Button(OffersActivity.this);
					offerButtons[i].setLayoutParams(layoutParamsForButton);
					offerButtons[i].setBackgroundResource(R.drawable.offer_title);

					offerButtons[i]
							.setOnClickListener(new MyButtonOnClickListener(this) {
								/** offer purchase */
								public void onClick(View v) {
									super.onClick(v);
									// Scans all buttons for the clicked view; x then indexes
									// offerList, and the break stops the scan after the match.
									for (int x = 0; x < offerButtons.length; x++) {
										if (v == offerButtons[x]) {
											boolean updatePlayer = true;
											
											// The player is reloaded from shared preferences on
											// every click after the extra information is reset, so
											// each purchase starts from the stored values.
											player = new UserData();
											Utility.resetUserExtraInformation(OffersActivity.this);
									    	 Utility.sharedPreferencesToUser(OffersActivity.this, player);

											int playerRespect = player
													.getSeeds();
											// Only fewer seeds than the price sends the player to
											// buy more; with 10 seeds and a price of 10 the offer
											// proceeds and leaves 0 seeds.
											if (playerRespect < offerList.get(x)
													.getPrice()) {
												// go to in app purchase window
												Intent purchase = new Intent(
														getApplicationContext(),
														InappPurchaseActivity.class);
												startActivity(purchase);
											} else {
												// Kept here and deducted later, either in the shared
												// update below or in the change-name confirmation.
												int respectConsume = offerList
														.get(x).getPrice(); // price
																			// of
																			// the
																			// offer
												String offerName = offerList
														.get(x).getName();
												// calculate offers locally
												if (offerName.equals("Player Boost")) { // player boost
													// Offers are matched by exact name. A name not
													// listed changes no stat but still reaches the
													// shared update below and is charged.
													player.setTotalEnergy(player
															.getTotalEnergy() + 5);
													player.setTotalStamina(player
															.getTotalStamina() + 5);													
												} else if (offerName.equals("Level Jump")) {
													player.setLevel(player
															.getLevel() + 2);
												} else if (offerName.equals("Level Boost")) {
													player.setLevel(player
															.getLevel() + 5);
												} else if (offerName.equals("Say Hello")) {
													player.setPartners(player
															.getPartners() + 3);
												} else if (offerName.equals("Partner Boost")) {
													player.setPartners(player
															.getPartners() + 10);
												} else if (offerName.equals("Big Money")) {
													player.setCash(player.getCash() + 15000);
												} else if (offerName.equals("Silver Shoe")) {
													player.setAgility(player.getAgility() + 5);
													player.setStrength(player.getStrength() + 5);
												} else if (offerName.equals("Golden Shoe")) {
													player.setAgility(player.getAgility() + 10);
													player.setStrength(player.getStrength() + 10);
												} else if (offerName.equals("Ad-Free Mania")) {
													// The ad-free purchase only stores the string "true"
													// under SP_OFFER_ADFREE; updatePlayer stays true, so
													// the price is still deducted and the update sent.
													Toast.makeText(OffersActivity.this, "Please restart the game for Ad-Free experience.", Toast.LENGTH_LONG).show();
													prefsEditor
															.putString(
																	AppConsts.SP_OFFER_ADFREE,
																	"true");
													prefsEditor.commit();
												} else if (offerName.equals("Change Name")){
													// Skips the shared update below; the charge and
													// server request happen only if the user confirms a
													// new name.
													updatePlayer = false;
													isChangeName = true;
													
													// Copied into final locals so the nested anonymous
													// listeners can capture them.
													final int rConsume = respectConsume;
													final int oId = offerList.get(x).getOfferId();
													final String oName = offerList.get(x).getName();
													
													// get users name in a dialog
													chngNameDialog = new Dialog(OffersActivity.this);
													// Reuses the password dialog layout with the caption
													// replaced.
													chngNameDialog.setContentView(R.layout.passworddlgbox);
													chngNameDialog.setTitle("Change Master Name");
													chngNameDialog.setCancelable(true);

													// typography of dialog box
													TextView textBoxCaption = (TextView) chngNameDialog.findViewById(R.id.passwordTextView);
													textBoxCaption.setText("New Name");
													final EditText nameTxtBox = (EditText) chngNameDialog.findViewById(R.id.pwdTextBox);
													Button okBtn = (Button) chngNameDialog.findViewById(R.id.okButton);

													okBtn.setOnClickListener(new OnClickListener() {
														@Override
														public void onClick(View v) {
															final String newName = nameTxtBox.getText().toString();
															// An empty name shows a toast and keeps the dialog
															// open; a name of only spaces is not empty and
															// passes.
															if (newName.equals("")) {
																Toast.makeText(OffersActivity.this, AppConsts.EMPTY_VALUE_MESSAGE + "New Name", Toast.LENGTH_SHORT).show();
															} else {
																// If a new name
																// is entered then ask for confirmation
																AlertDialog.Builder builder = new AlertDialog.Builder(
																		OffersActivity.this)
																		.setIcon(R.drawable.warning)
																		.setTitle(
																				"Change Confirmation")
																		.setMessage(
																				"Are you sure you want to change your name to "
																						+ newName
																						+ "?")
																		.setPositiveButton(
																				"Yes",
																				new DialogInterface.OnClickListener() {
																					public void onClick(
																							DialogInterface dialog,
																							int whichButton) {
																						// Mirrors the shared update path: progress dialog,
																						// new name, seed deduction, offer id, server request
																						// and a fresh response timer.
																						pDialog = ProgressDialog
																								.show(OffersActivity.this,
																										AppConsts.GAME_TITLE,
																										"Availing " + oName + " ...",
																										true);
																						player
																								.setUserName(newName);
																						player.setSeeds(player.getSeeds() - rConsume);
																						player.setOfferId(oId);
																						serverThread = new GoToServer(OffersActivity.this, offersHandler,player);
																						serverThread
																								.setRequestType(AppConsts.REQUEST_TYPE_UPDATE_PLAYER);
																						responseTimer = new TimerThread(
																								"Response Timer",
																								offersHandler,
																								AppConsts.TIMER_SECS_SERVER);
																						responseTimer
																								.addCycle();
																						responseTimer
																								.start();
																					}
																				})
																		.setNegativeButton(
																				"No",
																				new DialogInterface.OnClickListener() {
																					public void onClick(
																							DialogInterface dialog,
																							int whichButton) {
																						// Closes only the confirmation; the name dialog
																						// stays open for another try.
																						dialog.cancel();
																					}
																				});
																AlertDialog alert1 = builder
																		.create();
																alert1.show();
															}
														}
													});

													Button cancelBtn = (Button) chngNameDialog.findViewById(R.id.cancelButton);
													// if cancel is clicked dismiss the
													// dialog
													cancelBtn.setOnClickListener(new OnClickListener() {
														@Override
														public void onClick(View v) {
															// Closes the name dialog without charging anything.
															chngNameDialog.dismiss();
														}
													});

													chngNameDialog.show();																										
												} else if (offerName.equals("Golden Ball")) {
													player.setGearId(AppConsts.GEAR_GOLDEN_BALL);
													player.setGearIsGift(AppConsts.INT_NO);
													// Expects SP_GEAR_VALUE to hold an integer string.
													// The new value adds the gear's category point times
													// its gear value: stored 20 with category point 2
													// and gear value 5 gives 30.
													int gValue = Integer.parseInt(myPrefs.getString(AppConsts.SP_GEAR_VALUE,""));
													
													GearData g = AppConsts.ref_localDB.getGear(AppConsts.GEAR_GOLDEN_BALL);
													gValue += (g.getCategoryPoint()*g.getGearValue());
													player.setGearValue(gValue);
												} else if (offerName.equals("Golden Racquet")) {
													player.setGearId(AppConsts.GEAR_GOLDEN_RACQUET);
													player.setGearIsGift(AppConsts.INT_NO);
													int gValue = Integer.parseInt(myPrefs.getString(AppConsts.SP_GEAR_VALUE,""));
													
													GearData g = AppConsts.ref_localDB.getGear(AppConsts.GEAR_GOLDEN_RACQUET);
													gValue += (g.getCategoryPoint()*g.getGearValue());
													player.setGearValue(gValue);
												} else if (offerName.equals("Power Serves")) {
													// Each single power offer adds 5 to its counter; the
													// bundle below adds 5 to all three.
													int serves = player.getPowerServes();
													player.setPowerServes(serves+5);
												} else if (offerName.equals("Power Shots")) {
													int shots = player.getPowerShots();
													player.setPowerShots(shots+5);
												} else if (offerName.equals("Power Runs")) {
													int runs = player.getPowerRuns();
													player.setPowerRuns(runs+5);
												} else if (offerName.equals("Moves Bundle")) {
													int serves = player.getPowerServes();
													int shots = player.getPowerShots();
													int runs = player.getPowerRuns();
													
													player.setPowerServes(serves+5);
													player.setPowerShots(shots+5);
													player.setPowerRuns(runs+5);													
												}
												
												// False only for the change-name offer, whose update
												// runs from its confirmation dialog.
												if (updatePlayer) {
													pDialog = ProgressDialog.show(
															OffersActivity.this,
															AppConsts.GAME_TITLE,
															"Availing " + offerList
																	.get(x)
																	.getName()
																	+ " ...", true);
													// Seeds are reduced by the price here, after the
													// effect was applied to the same player object.
													player.setSeeds(player
															.getSeeds()
															- respectConsume);
													player.setOfferId(offerList
															.get(x)
															.getOfferId());
													// The server thread reports back through
													// offersHandler, which stops the response timer on
													// success.
													serverThread = new GoToServer(OffersActivity.this, offersHandler,player);
													serverThread
															.setRequestType(AppConsts.REQUEST_TYPE_UPDATE_PLAYER);
													// Replaces the field, so the handler's stopTimer and
													// timeout paths act on the timer for this request.
													responseTimer = new TimerThread(
															"Response Timer",
															offersHandler,
															AppConsts.TIMER_SECS_SERVER);
													responseTimer.addCycle();
													responseTimer.start();
												}
											}
											break;
										}
									}
								}
							});

					width = Utility.getPixelValue(this, 110);
					height1 = Utility.getPixelValue(this, 17);
					LinearLayout.LayoutParams layoutParamsForPriceTxt = new LinearLayout.LayoutParams(
							width, height1);
					layoutParamsForPriceTxt.gravity = Gravity.CENTER_VERTICAL;
					// The price label sits 8 units from the left, measured in the same units as
					// the other sizes passed through getPixelValue.
					layoutParamsForPriceTxt.leftMargin = Utility.getPixelValue(
							OffersActivity.this, 8);
					TextView priceTxt = new TextView(OffersActivity.this);
					priceTxt.setLayoutParams(layoutParamsForPriceTxt);
					priceTxt.setGravity(Gravity.CENTER);
					// Shows the price immediately followed by its unit text.
					priceTxt.setText(String.valueOf(offerList.get(i).getPrice())
							+ offerList.get(i).getUnit());

					priceTxt.setGravity(Gravity.CENTER_VERTICAL);
					priceTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP,
							AppConsts.LAYOUT_TEXT_SIZE_NORMAL);
					priceTxt.setTextColor(Color.BLACK);
					priceTxt.setBackgroundResource(R.drawable.offers_text_normal);

					width = Utility.getPixelValue(this, 75);
					height1 = Utility.getPixelValue(this, 35);
					LinearLayout.LayoutParams layoutParamsForDesc = new LinearLayout.LayoutParams(
							width, height1);
					layoutParamsForDesc.gravity = Gravity.CENTER_HORIZONTAL;
					TextView descTxt = new TextView(OffersActivity.this);
					descTxt.setLayoutParams(layoutParamsForDesc);
					descTxt.setText(offerList.get(i).getDescription());
					descTxt.setGravity(Gravity.CENTER);
					descTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP,
							AppConsts.LAYOUT_TEXT_SIZE_SMALL);
					descTxt.setTextColor(Color.BLACK);

					// A fixed-width spacer before each tile gives every tile, including the first
					// in a row, a left gap.
					width = Utility.getPixelValue(this,
							AppConsts.GRID_COLUMN_EMTPY_OFFERS_W);
					LinearLayout.LayoutParams paramsForEmptyHorFrame = new LinearLayout.LayoutParams(
							width, LayoutParams.WRAP_CONTENT);
					paramsForEmptyHorFrame.gravity = Gravity.LEFT;
					FrameLayout emptyHorFrame = new FrameLayout(
							OffersActivity.this);
					emptyHorFrame.setLayoutParams(paramsForEmptyHorFrame);

					linearHor.addView(emptyHorFrame);

					// Each tile stacks the icon, the button frame, the price and the description
					// vertically.
					offerFrame.addView(img);
					buttonFrame.addView(offerButtons[i]);
					// Added after the button, so the title is drawn over the button inside the
					// frame.
					buttonFrame.addView(titleTxt);
					offerFrame.addView(buttonFrame);
					offerFrame.addView(priceTxt);
					offerFrame.addView(descTxt);

					linearHor.addView(offerFrame);
				}
				// Each row is followed by a spacer sharing the top spacer's layout params, keeping
				// vertical gaps equal.
				FrameLayout emptyVerFrame1 = new FrameLayout(
						OffersActivity.this);
				emptyVerFrame1.setLayoutParams(paramsForEmptyVerFrame);

				linearVer.addView(linearHor);
				linearVer.addView(emptyVerFrame1);
			}
		} catch (Exception e) {
			// A failure while building the grid only logs and shows a toast; rows added before it
			// remain.
			e.printStackTrace();
	    	 Toast.makeText(this, AppConsts.EXCEPTION_OCCURED, Toast.LENGTH_SHORT).show();

		}
	}

	/** handles the process after activity is paused and resumed */
	@Override
	public void onResume() {
		// Runs the shared resume step before the superclass resume.
		Utility.resumeActivity(this);
		super.onResume();
	}

	/**
	 * offers handler
	 * 
	 * Messages from different threads that are handled in this handler are :
	 * 
	 *  TIMEOUT(-3) : check the timer name;
	 *  for the load timer the offers are laid out, otherwise a Toast is
	 *  shown, the server thread is interrupted and the screen is closed
	 *  
	 *  NO_INTERNET_CONNECTIVITY(0) : a Toast is shown and the screen is closed
	 *  RESPONSE_PURCHASE(-2) : context is refreshed
	 *  EXCEPTION(-5) : an exception Toast is shown
	 *  DBMESSAGE(-4) :  nothing
	 */
	public Handler offersHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Dismisses the current progress dialog first. The load timer's name builds the grid;
			// any other timer name means the server did not answer, so the server thread is
			// interrupted and the screen closed.
			case AppConsts.HANDLER_TIMER_COMPLETE: {
				pDialog.dismiss();
				String tname = msg.getData().getString("timername");
				if (tname.equals(AppConsts.TIMER_LOAD_NAME))
					offersDynamicContent(offerList.size());
				else {
					Toast.makeText(OffersActivity.this, AppConsts.NO_SERVER_RESPONSE, Toast.LENGTH_SHORT).show();
					serverThread.interrupt();

					finish();
				}

				break;
			}
			// Ignored here.
			case AppConsts.HANDLER_TIMER_INCOMPLETE: {
				break;
			}
			case AppConsts.HANDLER_PLAYER_UPDATED: {
				// Stopping the timer first keeps it from later reporting completion and closing
				// the screen as a lost reply.
				responseTimer.stopTimer();
				pDialog.dismiss();
				if (isChangeName) {
					chngNameDialog.dismiss();
					isChangeName = false;
				}
				Toast.makeText(OffersActivity.this, "Offer availed.", Toast.LENGTH_SHORT).show();
				// Runs the same refresh step as onResume so the screen reflects the updated
				// player.
				Utility.resumeActivity(OffersActivity.this);
				break;
			}
			case AppConsts.HANDLER_EXCEPTION: {
				// Only a toast; the progress dialog and response timer are left as they are.
				Toast.makeText(OffersActivity.this, AppConsts.EXCEPTION_OCCURED, Toast.LENGTH_SHORT).show();
								break;
			}
			case AppConsts.HANDLER_NO_INTERNET: {
				Toast.makeText(OffersActivity.this, AppConsts.NO_INTERNET_CONNECTIVITY, Toast.LENGTH_SHORT).show();
				// Stops the timer and closes the dialog before closing the screen.
				responseTimer.stopTimer();
				pDialog.dismiss();
				finish();
				break;
			}
			// Unknown message codes go to the base handler.
			default:
				super.handleMessage(msg);
				break;
			}
		}
	};

	@Override
	public void onDestroy() {
		// Skipped if onDismissScreen already destroyed the ad; the bubble is hidden along with it.
		if (!adDestroyed) {
			adView.destroy();
			adDestroyed = true;

			View adBubbleParent = findViewById(R.id.adBubble);
			adBubbleParent.setVisibility(View.INVISIBLE);
		}

		super.onDestroy();
	}

	@Override
	public void onDismissScreen(Ad arg0) {
		// Same destroy-once step as onDestroy.
		if (!adDestroyed) {
			adView.destroy();
			adDestroyed = true;
			View adBubbleParent = findViewById(R.id.adBubble);

			adBubbleParent.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {

	}

	@Override
	/* when ad leaves for somewhere else */
	public void onLeaveApplication(Ad arg0) {

	}

	@Override
	public void onPresentScreen(Ad arg0) {

	}

	@Override
	public void onReceiveAd(Ad arg0) {
		// The bubble becomes visible only once an ad has arrived.
		View adBubbleParent = findViewById(R.id.adBubble);

		adBubbleParent.setVisibility(View.VISIBLE);
	}
}
