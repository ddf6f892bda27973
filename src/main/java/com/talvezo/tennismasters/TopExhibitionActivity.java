/*
 * Shows a ranking of players by exhibition wins on a full-screen screen, one row per player.
 * onCreate sets up a GoToServer with topExhibitionsHandler and the top-exhibition request type,
 * shows a progress dialog and starts a response TimerThread on the same handler. When the list
 * arrives, topExhibitionsHandler stops the timer, stores the list in the list field, builds the
 * rows through dynamicContent and then dismisses the dialog. A no-internet or timeout message ends
 * the screen with a toast.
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

/**
 * ---------------------------------------------------------------------------
 * TopExhibitionActivity is used to display top exhibition winners.
 * ---------------------------------------------------------------------------
 */
public class TopExhibitionActivity extends Activity {

	/**
	 * Declared as an ArrayList, which matches the type returned by getParcelableArrayList; the
	 * handler replaces it when data arrives.
	 */
	ArrayList<UserData> list = new ArrayList<UserData>();
	/**
	 * Kept for the timeout case, which interrupts it.
	 */
	GoToServer serverThread;
	/**
	 * Dismissed by the list, no-internet and timeout cases; the exception case leaves it up.
	 */
	ProgressDialog pDialog;
	/**
	 * Started in onCreate and stopped by the list and no-internet cases.
	 */
	TimerThread responseTimer;
	
	/**
	 * Handles key press actions
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean check;

		// Back finishes the activity and returns true; other keys fall through to Activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			check = true;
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
			// requestWindowFeature has to come before setContentView, since features can no longer
			// be requested once content exists.
			getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			requestWindowFeature(Window.FEATURE_NO_TITLE);

			setContentView(R.layout.topexhibitions);

			// The handler field is already set by its initialiser, so the server thread gets a
			// non-null handler.
			serverThread = new GoToServer(this, topExhibitionsHandler, null);
			// request type for the top exhibitions list
			serverThread.setRequestType(AppConsts.REQUEST_TYPE_GET_TOP_EXHIBITION);

			// An indeterminate dialog that stays up until the handler closes it.
			pDialog = ProgressDialog.show(TopExhibitionActivity.this, AppConsts.GAME_TITLE,
					"Loading Highest Exhibition Wins ...", true);

			
			// The timer posts to the same handler as the server thread, and its complete message
			// is shown as no server response.
			responseTimer = new TimerThread("Response Timer",
					 						topExhibitionsHandler, AppConsts.TIMER_SECS_SERVER);
			responseTimer.addCycle();
			responseTimer.start();
			
		} catch (Exception e) {
			// A setup failure only logs and shows a toast.
			e.printStackTrace();
			Toast.makeText(this, AppConsts.EXCEPTION_OCCURED, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Handles server and internal messages
	 */
	public Handler topExhibitionsHandler = new Handler() {

		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			
			// The cases run on the handler's thread, which is the activity's creating thread, so
			// dynamicContent can add views here.
			switch (msg.what) {
			// top exhibitions list received
			case AppConsts.HANDLER_LEADERBOARD_TOPEXHIBITION:
			
				// The timer is stopped before the rows are built, so a late timeout will not close
				// the screen while the list is being shown.
				responseTimer.stopTimer();
				
				// The list is read under the key "topexhibition". An empty list leaves the
				// container empty but still closes the dialog.
				list = msg.getData().getParcelableArrayList("topexhibition");
				dynamicContent(list.size());
				pDialog.dismiss();
			
				break;
			
			// no internet connectivity
			case AppConsts.HANDLER_NO_INTERNET:
				Toast.makeText(TopExhibitionActivity.this, AppConsts.NO_INTERNET_CONNECTIVITY,
						Toast.LENGTH_SHORT).show();
				// Stops the timer and closes the dialog before the activity finishes.
				responseTimer.stopTimer();
				pDialog.dismiss();
				finish();
				break;
			
			// server response timeout
			case AppConsts.HANDLER_TIMER_COMPLETE:
				Toast.makeText(TopExhibitionActivity.this, AppConsts.NO_SERVER_RESPONSE,
						Toast.LENGTH_SHORT).show();
				pDialog.dismiss();
				// The timer is already done, so only the server thread is interrupted before
				// finishing.
				serverThread.interrupt();
				finish();
			
				break;
			
			// Intermediate timer messages need no handling.
			case AppConsts.HANDLER_TIMER_INCOMPLETE:
				break;
			
			// exception occurred
			case AppConsts.HANDLER_EXCEPTION:
				// Only a toast is shown. The timer keeps its state and the activity stays open.
				Toast.makeText(TopExhibitionActivity.this, AppConsts.EXCEPTION_OCCURED,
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
			
			// New rows are appended to whatever the container already holds. total must not be
			// larger than list.size().
			int i = 0, width, height;
			
			// Rows go into this container from the topexhibitions layout, in list order.
			LinearLayout linearLayout1 = (LinearLayout) findViewById(R.id.topExhibitionsStrips);
			
			// For example, with total 2 there are two rows, for entries 0 and 1.
			for (i = 0; i < total; i++) {
				
				// The row's size comes from Utility.getPixelValue with 350 and 35, and the row is
				// centred in the container.
				width = Utility.getPixelValue(this, 350);
				height = Utility.getPixelValue(this, 35);
				LinearLayout.LayoutParams linearLayoutParamsForRow = new LinearLayout.LayoutParams(width, height);
				linearLayoutParamsForRow.gravity = Gravity.CENTER_HORIZONTAL;
			
				LinearLayout linearLayoutForRow = new LinearLayout(this);
				linearLayoutForRow.setLayoutParams(linearLayoutParamsForRow);
				// Each row is a horizontal LinearLayout, so the order of the addView calls below
				// sets the left-to-right order.
				linearLayoutForRow.setBackgroundResource(R.drawable.row_background_o);
			
				// linearlayout for image -----------------------------------------------------------------------------
			
				width = Utility.getPixelValue(this, 25);
				height = Utility.getPixelValue(this, 25);
			
				// The picture uses setImageResource, so it is scaled inside the 25 by 25 box by
				// the view's scale type.
				LinearLayout.LayoutParams playerImageParams = new LinearLayout.LayoutParams(width, height);
				playerImageParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
				playerImageParams.leftMargin = Utility.getPixelValue(this, 8);
			
				ImageView playerImage = new ImageView(this);
				playerImage.setLayoutParams(playerImageParams);
				playerImage.setImageResource(R.drawable.player_pic);
			
				// linearlayout for name ---------------------------------------------------------------------------------
			
				width = Utility.getPixelValue(this, 150);
				height = Utility.getPixelValue(this, 20);
			
				LinearLayout.LayoutParams playerNameParams = new LinearLayout.LayoutParams(width, height);
				playerNameParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
				playerNameParams.leftMargin = Utility.getPixelValue(this, 10);
				
				TextView playerName = new TextView(this);
				playerName.setLayoutParams(playerNameParams);
				playerName.setTextColor(Color.BLACK);
				playerName.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConsts.LAYOUT_TEXT_SIZE_NORMAL);
				// The name gets a fixed-width column so the wins columns start at the same place
				// in every row.
				playerName.setText(list.get(i).getUserName());
			
				// linearlayout for exhibition wins  --------------------------------------------------------------
				
				width = LinearLayout.LayoutParams.WRAP_CONTENT;
				height = LinearLayout.LayoutParams.WRAP_CONTENT;
				
				LinearLayout.LayoutParams exhibitionTextParams = new LinearLayout.LayoutParams(width, height);
				exhibitionTextParams.gravity = Gravity.CENTER_VERTICAL;
				// The 40 margin separates the "Wins:" label from the name column.
				exhibitionTextParams.leftMargin = Utility.getPixelValue(this, 40);
				
				TextView exhibitionWinsText = new TextView(this);
				exhibitionWinsText.setLayoutParams(exhibitionTextParams);
				exhibitionWinsText.setTextColor(Color.BLACK);
				exhibitionWinsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConsts.LAYOUT_TEXT_SIZE_NORMAL);
				exhibitionWinsText.setText("Wins:");
				
				// linearlayout for exhibition value ------------------------------------------------------------------
				
				width = Utility.getPixelValue(this, 30);
				
				// The wins value column is the narrowest of the three screens (30 against 60 and
				// 100), because it holds a count.
				LinearLayout.LayoutParams exhibitionValueParams = new LinearLayout.LayoutParams(width,	LinearLayout.LayoutParams.WRAP_CONTENT);
				exhibitionValueParams.gravity = Gravity.CENTER_VERTICAL;
				exhibitionValueParams.leftMargin = Utility.getPixelValue(this, 10);
				
				TextView exhibitionWinsValue = new TextView(this);
				exhibitionWinsValue.setLayoutParams(exhibitionValueParams);
				exhibitionWinsValue.setTextColor(Color.BLACK);
				exhibitionWinsValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConsts.LAYOUT_TEXT_SIZE_NORMAL);
				// Concatenating with an empty string turns the count into text; for example, 12
				// shows as "12".
				exhibitionWinsValue.setText("" + list.get(i).getExhibitionCount());
				
				
				/** --------------------------------------
				 *   Adding player pic to row
				 * --------------------------------------- */
				linearLayoutForRow.addView(playerImage);
			
				/** --------------------------------------
				 *   Adding player name to row
				 * --------------------------------------- */
				linearLayoutForRow.addView(playerName);
			
				/** ------------------------------------------------------
				 * Adding exhibition wins text to row.
				 * -------------------------------------------------------- */
				linearLayoutForRow.addView(exhibitionWinsText);
				
				/** ------------------------------------------------------
				 * Adding exhibition wins value to row.
				 * -------------------------------------------------------- */
				linearLayoutForRow.addView(exhibitionWinsValue);
				
				/** --------------------------------------
				 *   Adding Row to screen
				 * --------------------------------------- */
				linearLayout1.addView(linearLayoutForRow);
				
			} // closing for(int i = 0; i < total; i++)
			
		} catch (Exception e) {
			// An exception stops the loop, and rows added before it stay in the container.
			e.printStackTrace();
			Toast.makeText(this, AppConsts.EXCEPTION_OCCURED, Toast.LENGTH_SHORT).show();
		}
		
	} // closing dynamicContent()
	
} // closing TopExhibitionActivity
