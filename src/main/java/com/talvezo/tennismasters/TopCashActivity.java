/*
 * Shows a ranking of players by cash, one row per player, on a full-screen screen. onCreate sets
 * up a GoToServer with topCashHandler and the top-cash request type, opens a progress dialog and
 * starts a TimerThread that reports to the same handler. topCashHandler then takes one of two main
 * paths. If the list arrives, dynamicContent builds the rows from the shared list field and the
 * timer and dialog are stopped. If there is no connection or the timer completes, the activity
 * shows a toast and finishes.
 */
package com.talvezo.tennismasters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvezo.tennismasters.data.UserData;
import com.talvezo.tennismasters.util.AppConsts;
import com.talvezo.tennismasters.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * -------------------------------------------------------------------------
 * TopCashActivity is used to display top cash masters.
 * -------------------------------------------------------------------------
 */
public class TopCashActivity extends Activity {

	/**
	 * Starts empty and is replaced by the parcelable list from the handler message; dynamicContent
	 * reads it by index.
	 */
	List<UserData> list = new ArrayList<UserData>();
	/**
	 * Kept as a field so the timeout case in topCashHandler can interrupt it.
	 */
	GoToServer serverThread;
	/**
	 * Created in onCreate and dismissed only by the handler's list, no-internet and timeout cases.
	 */
	ProgressDialog pDialog;
	/**
	 * Both GoToServer and this timer post to topCashHandler, so the handler has to tell their
	 * message codes apart.
	 */
	TimerThread responseTimer;

	/**
	 * Handles key press actions
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean check;

		// Back finishes the screen and returns true, so the event is consumed. Other keys go to
		// the default Activity handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			check = true;
			finish();
		} else {
			check = super.onKeyDown(keyCode, event);
		}

		return check;

	}

	/**
	 * Creates activity with a progress dialog.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		try {

			super.onCreate(savedInstanceState);

			// requestWindowFeature must run before setContentView, because Android rejects window
			// features once content has been added. Both window calls therefore come before the
			// layout is set.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			requestWindowFeature(Window.FEATURE_NO_TITLE);

			setContentView(R.layout.topcash);

			// Results come back as Messages on topCashHandler, so the handler field must already
			// be set when this constructor runs; field initialisers run before onCreate.
			serverThread = new GoToServer(this, topCashHandler, null);
			// request type for the top cash list
			serverThread.setRequestType(AppConsts.REQUEST_TYPE_GET_TOP_CASH);

			// The last argument makes the dialog indeterminate. It stays up until one of the
			// handler cases dismisses it.
			pDialog = ProgressDialog.show(TopCashActivity.this,
					AppConsts.GAME_TITLE, "Loading Highest Cash Masters ...",
					true);

			// The timer uses the same handler as the server thread. Its complete message ends the
			// wait as a timeout.
			responseTimer = new TimerThread("Response Timer", topCashHandler,
					AppConsts.TIMER_SECS_SERVER);
			responseTimer.addCycle();
			responseTimer.start();

		} catch (Exception e) {
			// Any failure during setup only logs and shows a toast; the activity stays open.
			e.printStackTrace();
			Toast.makeText(this, AppConsts.EXCEPTION_OCCURED, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Handles server and internal messages
	 */
	public Handler topCashHandler = new Handler() {

		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {

			// Every case runs on the thread that owns the handler, which here is the thread that
			// created the activity, so the view changes in dynamicContent happen there.
			switch (msg.what) {
			
				// top cash list received
				case AppConsts.HANDLER_LEADERBOARD_TOPCASH:
					
					// The list is read under the key "topcash".
					list = msg.getData().getParcelableArrayList("topcash");
					// The rows are built before the timer is stopped and the dialog dismissed.
					// With an empty list no rows are added and the dialog still closes.
					dynamicContent(list.size());
					
					responseTimer.stopTimer();
					pDialog.dismiss();
					break;
	
				// no internet connectivity
				case AppConsts.HANDLER_NO_INTERNET:
	
					// After a no-internet message, the timer is stopped, the dialog is dismissed
					// and the screen closes.
					Toast.makeText(TopCashActivity.this, AppConsts.NO_INTERNET_CONNECTIVITY,
							Toast.LENGTH_SHORT).show();
					responseTimer.stopTimer();
					pDialog.dismiss();
					finish();
					break;
	
				// server response timeout
				case AppConsts.HANDLER_TIMER_COMPLETE:
	
					// On timeout the server thread is interrupted and the screen is closed. The
					// timer is not stopped here because it has already completed.
					Toast.makeText(TopCashActivity.this, AppConsts.NO_SERVER_RESPONSE,
							Toast.LENGTH_SHORT).show();
					pDialog.dismiss();
					serverThread.interrupt();
					finish();
	
					break;
	
				// Intermediate timer ticks need no action.
				case AppConsts.HANDLER_TIMER_INCOMPLETE:
					break;
	
				// exception occurred
				case AppConsts.HANDLER_EXCEPTION:
					// This case only shows a toast. It neither stops the timer, dismisses the
					// dialog nor finishes the activity.
					Toast.makeText(TopCashActivity.this, AppConsts.EXCEPTION_OCCURED,
							Toast.LENGTH_SHORT).show();
	
					break;
	
				default:
					super.handleMessage(msg);
					break;
			}
		}
	};
	
	/**
	 * Creating TextViews and LinearLayout's in a loop dynamically.
	 * 
	 * @param total 			represents total list size
	 */
	public void dynamicContent(int total){
		
		try {
	
			// dynamicContent appends to the container without clearing it, so calling it twice
			// would show every row twice. total must not exceed list.size(), or list.get throws.
			int i = 0, width, height;
					
			// All rows go into this container from the topcash layout, in list order.
			LinearLayout linearLayout1 = (LinearLayout) findViewById(R.id.topCashLinearLayout1);
	
			// For example, with total 3, three rows are appended in order for list entries 0, 1
			// and 2.
			for (i = 0; i < total; i++) {
				
	           // Every size and margin here goes through Utility.getPixelValue before being used
	           // in LayoutParams.
	           width = Utility.getPixelValue(this, 350);
	 	       height = Utility.getPixelValue(this, 35);
			   
			   LinearLayout.LayoutParams linearLayoutParamsForRow = new LinearLayout.LayoutParams(width, height);
			   // Centres each fixed-width row inside the parent container.
			   linearLayoutParamsForRow.gravity = Gravity.CENTER_HORIZONTAL;
			   
			   LinearLayout linearLayoutForRow = new LinearLayout(this);
			   linearLayoutForRow.setLayoutParams(linearLayoutParamsForRow);
			   linearLayoutForRow.setBackgroundResource(R.drawable.row_background_o);
			   
			   // linearlayout for image -----------------------------------------------------------------------------
			   
			   width = Utility.getPixelValue(this, 25);
			   height = Utility.getPixelValue(this, 25);
			   
			   // LinearLayout's default orientation is horizontal, so the four children are laid
			   // out left to right in the order they are added below.
			   LinearLayout.LayoutParams playerImageParams = new LinearLayout.LayoutParams(width, height);
			   playerImageParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			   playerImageParams.leftMargin = Utility.getPixelValue(this, 8);
			   
			   ImageView playerImage = new ImageView(this);
			   playerImage.setLayoutParams(playerImageParams);
			   playerImage.setImageResource(R.drawable.player_pic);
			   
			   // linearlayout for name ------------------------------------------------------------------------------
			   
			   width = Utility.getPixelValue(this, 130);
			   height = Utility.getPixelValue(this, 20);
			   
			   LinearLayout.LayoutParams playerNameParams = new LinearLayout.LayoutParams(width, height);
			   playerNameParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			   playerNameParams.leftMargin = Utility.getPixelValue(this, 10);
			   
			   TextView playerName = new TextView(this);
			   playerName.setLayoutParams(playerNameParams);
			   playerName.setTextColor(Color.BLACK);
			   playerName.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConsts.LAYOUT_TEXT_SIZE_NORMAL);
			   // The name view has a fixed width, so a long name is limited to that width rather
			   // than pushing the cash columns to the right.
			   playerName.setText(list.get(i).getUserName());
			   
			   // linearlayout for Cash text -------------------------------------------------------------------------
			   
			   width = LinearLayout.LayoutParams.WRAP_CONTENT;
			   height = LinearLayout.LayoutParams.WRAP_CONTENT;
			   
			   LinearLayout.LayoutParams cashTextParams = new LinearLayout.LayoutParams(width, height);
			   cashTextParams.gravity = Gravity.CENTER_VERTICAL;
			   // The label wraps its content, so its width follows the text "Cash:".
			   cashTextParams.leftMargin = Utility.getPixelValue(this, 10);
			   
			   TextView cashText = new TextView(this);
			   cashText.setLayoutParams(cashTextParams);
			   cashText.setTextColor(Color.BLACK);
			   cashText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConsts.LAYOUT_TEXT_SIZE_NORMAL);
			   cashText.setText("Cash:");
			   
			   // linearlayout for Cash value ------------------------------------------------------------------------
			   
			   width = Utility.getPixelValue(this, 100);
			   
			   // The value column width is fixed so the amounts line up across rows.
			   LinearLayout.LayoutParams cashValueParams = new LinearLayout.LayoutParams(width,	LinearLayout.LayoutParams.WRAP_CONTENT);
			   cashValueParams.gravity = Gravity.CENTER_VERTICAL;
			   cashValueParams.leftMargin = Utility.getPixelValue(this, 10);
			   
			   TextView cashValue = new TextView(this);
			   cashValue.setLayoutParams(cashValueParams);
			   cashValue.setTextColor(Color.BLACK);
			   cashValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConsts.LAYOUT_TEXT_SIZE_NORMAL);
			   // The cash value goes through Utility.applyNumberFormat and then gets a "$" in
			   // front.
			   cashValue.setText("$" + Utility.applyNumberFormat(list.get(i).getCash()));
			   
			   
			   /** --------------------------------------
			    *   Adding player pic to row
			    * --------------------------------------- */
			   linearLayoutForRow.addView(playerImage);
			   
			   /** --------------------------------------
			    *   Adding player name to row
			    * --------------------------------------- */
			   linearLayoutForRow.addView(playerName);
			   
			   /** --------------------------------------
			    *   Adding Cash Text to row
			    * --------------------------------------- */
			   linearLayoutForRow.addView(cashText);
			   
			   /** --------------------------------------
			    *   Adding Cash value to row
			    * --------------------------------------- */
			   linearLayoutForRow.addView(cashValue);
			   
			   /** --------------------------------------
			    *   Adding Row to screen
			    * --------------------------------------- */
			   linearLayout1.addView(linearLayoutForRow);
			   
			} // closing for(int i = 0; i < total; i++)
			
		}catch (Exception e) {
			// An exception stops the loop, but any rows already added stay on screen.
			e.printStackTrace();
			Toast.makeText(this, AppConsts.EXCEPTION_OCCURED, Toast.LENGTH_SHORT).show();
		}
		
	} // closing dynamicContent()
	
} // closing TopCashActivity
