/*
 * Shows a ranking of players by level on a full-screen screen, one row per player. onCreate sets
 * up a GoToServer with topLevelHandler and the top-level request type, shows a progress dialog and
 * starts a TimerThread that reports to the same handler. When the list message arrives,
 * topLevelHandler stops the timer, stores the list in the list field and calls dynamicContent,
 * which builds one row per entry, and then closes the dialog. A no-internet or timeout message
 * shows a toast and finishes the activity.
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
 * TopChampActivity is used to display top level champs.
 * -------------------------------------------------------------------------
 */
public class TopChampActivity extends Activity {

	/**
	 * Replaced by the handler with the received list; dynamicContent reads entries by index from
	 * it.
	 */
	List<UserData> list = new ArrayList<UserData>();

	/**
	 * Kept so that the timeout case can interrupt it.
	 */
	GoToServer serverThread;
	TimerThread responseTimer;
	/**
	 * Stays visible until the list, no-internet or timeout case dismisses it.
	 */
	ProgressDialog pDialog;

	/**
	 * Handles key press actions
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean check;

		// Back closes this screen and returns true to consume the key; other keys use the default
		// behaviour.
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

			// Window features must be requested before setContentView, which is why both window
			// calls come first.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			requestWindowFeature(Window.FEATURE_NO_TITLE);

			setContentView(R.layout.levelchamp);

			// Replies are delivered to topLevelHandler, which has already been set by the field
			// initialiser when onCreate runs.
			serverThread = new GoToServer(this, topLevelHandler, null);
			// request type for the top level list
			serverThread.setRequestType(AppConsts.REQUEST_TYPE_GET_TOP_LEVEL);

			pDialog = ProgressDialog.show(TopChampActivity.this, AppConsts.GAME_TITLE,
					"Loading Highest Level Masters ...", true);

			// The timer posts its messages to the same handler as the server thread; a complete
			// message is treated as no server response.
			responseTimer = new TimerThread("Response Timer", topLevelHandler,
					AppConsts.TIMER_SECS_SERVER);
			responseTimer.addCycle();
			responseTimer.start();

		} catch (Exception e) {
			// A setup failure is logged and shown as a toast, and the activity stays open.
			e.printStackTrace();
			Toast.makeText(this, AppConsts.EXCEPTION_OCCURED,
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Handles server and internal messages
	 */
	public Handler topLevelHandler = new Handler() {

		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {

			// The cases run on the handler's thread, which is the activity's creating thread, so
			// dynamicContent can change views directly.
			switch (msg.what) {
			
				// top level list received
				case AppConsts.HANDLER_LEADERBOARD_TOPLEVEL:
	
					// Unlike the cash screen, this stops the timer first, so rows are built only
					// after the timeout can no longer interfere.
					responseTimer.stopTimer();
	
					// The list is read under the key "toplevel". An empty list adds no rows, and
					// the dialog still closes.
					list = msg.getData().getParcelableArrayList("toplevel");
					dynamicContent(list.size());
					pDialog.dismiss();
	
					break;
	
				// no internet connectivity
				case AppConsts.HANDLER_NO_INTERNET:
					Toast.makeText(TopChampActivity.this, AppConsts.NO_INTERNET_CONNECTIVITY,
							Toast.LENGTH_SHORT).show();
					// Without internet the timer is stopped and the dialog dismissed before the
					// activity finishes.
					responseTimer.stopTimer();
					pDialog.dismiss();
					finish();
					break;
	
				// server response timeout
				case AppConsts.HANDLER_TIMER_COMPLETE:
					Toast.makeText(TopChampActivity.this, AppConsts.NO_SERVER_RESPONSE,
							Toast.LENGTH_SHORT).show();
					pDialog.dismiss();
					// The timer has already completed, so only the server thread is interrupted
					// before the screen closes.
					serverThread.interrupt();
					finish();
	
					break;
	
				// Intermediate timer messages are ignored.
				case AppConsts.HANDLER_TIMER_INCOMPLETE:
					break;
	
				// exception occurred
				case AppConsts.HANDLER_EXCEPTION:
					// This only shows a toast. The dialog, the timer and the activity are left as
					// they are.
					Toast.makeText(TopChampActivity.this, AppConsts.EXCEPTION_OCCURED,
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
	
			// Rows are appended without clearing the container first. total must be at most
			// list.size() for list.get to succeed.
			int i = 0, width, height;
			
			// This container comes from the levelchamp layout.
			LinearLayout linearLayout1 = (LinearLayout) findViewById(R.id.levelChampLinearLayout1);
	
			// Row k shows list entry k, so the order on screen follows the server's list order.
			for (i = 0; i < total; i++) {
								
			   // The row's width and height come from Utility.getPixelValue with 350 and 35. Child
			   // sizes are worked out the same way below.
			   width = Utility.getPixelValue(this, 350);
		 	   height = Utility.getPixelValue(this, 35);
			   
			   LinearLayout.LayoutParams linearLayoutParamsForFrame = new LinearLayout.LayoutParams(width, height);
			   linearLayoutParamsForFrame.gravity = Gravity.CENTER_HORIZONTAL;
			   
			   LinearLayout linearLayoutForFrame = new LinearLayout(this);
			   linearLayoutForFrame.setLayoutParams(linearLayoutParamsForFrame);
			   // Each row is a horizontal LinearLayout, so its four children appear left to right
			   // in the order they are added.
			   linearLayoutForFrame.setBackgroundResource(R.drawable.row_background_o);
			   
			   // linearlayout for image -----------------------------------------------------------------------------
			   
			   width = Utility.getPixelValue(this, 25);
			   height = Utility.getPixelValue(this, 25);
			   
			   LinearLayout.LayoutParams playerImageParams = new LinearLayout.LayoutParams(width, height);
			   playerImageParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			   playerImageParams.leftMargin = Utility.getPixelValue(this, 8);
			   
			   ImageView playerImage = new ImageView(this);
			   playerImage.setLayoutParams(playerImageParams);
			   // Here the picture is set as the background, so it is stretched to fill the 25 by
			   // 25 box, whereas setImageResource would scale it by the view's scale type.
			   playerImage.setBackgroundResource(R.drawable.player_pic);
			   
			   // linearlayout for name ------------------------------------------------------------------------------
			   
			   width = Utility.getPixelValue(this, 150);
			   height = Utility.getPixelValue(this, 20);
			   
			   LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(width, height);
			   nameParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			   nameParams.leftMargin = Utility.getPixelValue(this, 10);
			   
			   TextView nameText = new TextView(this);
			   nameText.setLayoutParams(nameParams);
			   nameText.setTextColor(Color.BLACK);
			   nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConsts.LAYOUT_TEXT_SIZE_NORMAL);
			   nameText.setText(list.get(i).getUserName());
			   
			   // linearlayout for level text ------------------------------------------------------------------------
			   
			   width = LinearLayout.LayoutParams.WRAP_CONTENT;
			   height = LinearLayout.LayoutParams.WRAP_CONTENT;
			   
			   LinearLayout.LayoutParams levelTextParams = new LinearLayout.LayoutParams(width, height);
			   levelTextParams.gravity = Gravity.CENTER_VERTICAL;
			   levelTextParams.leftMargin = Utility.getPixelValue(this, 40);
			   
			   TextView levelText = new TextView(this);
			   levelText.setLayoutParams(levelTextParams);
			   levelText.setTextColor(Color.BLACK);
			   levelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConsts.LAYOUT_TEXT_SIZE_NORMAL);
			   levelText.setText("Level:");
			   
			   // linearlayout for level value -----------------------------------------------------------------------
			   
			   width = Utility.getPixelValue(this, 60);
			   
			   // The level value column has a fixed width so the values line up across rows.
			   LinearLayout.LayoutParams levelValueParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
			   levelValueParams.leftMargin = Utility.getPixelValue(this, 10);
			   levelValueParams.gravity = Gravity.CENTER_VERTICAL;
			   
			   TextView levelValue = new TextView(this);
			   levelValue.setLayoutParams(levelValueParams);
			   levelValue.setTextColor(Color.BLACK);
			   levelValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConsts.LAYOUT_TEXT_SIZE_NORMAL);
			   // Concatenating with an empty string turns the level into its decimal text; for
			   // example, a level of 7 shows as "7".
			   levelValue.setText("" + list.get(i).getLevel());
			   
			   /** --------------------------------------
			    *   Adding player pic to row.
			    * --------------------------------------- */
			   linearLayoutForFrame.addView(playerImage);
			   
			   /** --------------------------------------
			    *   Adding player name to row.
			    * --------------------------------------- */
			   linearLayoutForFrame.addView(nameText);
			   
			   /** --------------------------------------
			    *   Adding Level Text to row.
			    * --------------------------------------- */
			   linearLayoutForFrame.addView(levelText);
			   
			   /** --------------------------------------
			    *   Adding Level value to row.
			    * --------------------------------------- */
			   linearLayoutForFrame.addView(levelValue);
			   
			   /** --------------------------------------
			    *   Adding the row to panel.
			    * --------------------------------------- */
			   linearLayout1.addView(linearLayoutForFrame);
			   
			} // closing for(int i = 0; i < total; i++)
			
		}catch (Exception e) {
			// An exception ends the loop early; any rows already added stay visible.
			e.printStackTrace();
			Toast.makeText(this, AppConsts.EXCEPTION_OCCURED,	Toast.LENGTH_SHORT).show();
		}
		
	} // closing dynamicContent()
	
} // closing TopChampActivity
