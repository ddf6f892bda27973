/*
 * Shows a full-screen list of the matches the user played against opponents they challenged.
 * onCreate prepares a GoToServer object with the challenged-to request type and
 * challengedToHandler, opens a progress dialog and starts a TimerThread posting to the same
 * handler. When the handler gets the list stored under "challengedto" it passes its size to
 * dynamicContent, which adds one sentence row per match to challengedToStrips. No connectivity or
 * timer expiry instead closes the screen.
 */
package com.talvezo.tennismasters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvezo.tennismasters.data.VsModeData;
import com.talvezo.tennismasters.util.AppConsts;
import com.talvezo.tennismasters.util.Utility;

import java.util.ArrayList;

/*
 * 	Service Request - 7
 */
public class ChallengedToActivity extends Activity {
	
	SharedPreferences myPrefs;
	SharedPreferences.Editor prefsEditor;
	/**
	 * Read by index in dynamicContent; the handler replaces it with the server's list before rows
	 * are built.
	 */
	ArrayList<VsModeData> list;
	/**
	 * The handler stops it on data or on no connectivity, and its expiry means the server did not
	 * answer in time.
	 */
	TimerThread responseTimer;
	GoToServer serverThread;
	ProgressDialog pDialog;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		
		// Back finishes the activity directly and reports the key as handled.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			this.finish();
		    return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void onCreate(Bundle savedInstanceState){
		try{
			
			list = new ArrayList<VsModeData>();
			super.onCreate(savedInstanceState);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);    
		    // Has to precede setContentView, because adding a window feature once content is set
		    // throws an exception, which would end in the catch below.
		    requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.challengedto);
			
			myPrefs = getSharedPreferences(AppConsts.SP_GAME_DATA, MODE_PRIVATE);
			prefsEditor = myPrefs.edit();
			
			// The timer below posts to this same handler, so results and timeouts share one
			// dispatch point.
			serverThread = new GoToServer(this, challengedToHandler, null);
			serverThread.setRequestType(AppConsts.REQUEST_TYPE_GET_CHALLENGEDTO);
			
			// Stays visible until a handler branch dismisses it.
			pDialog = ProgressDialog.show(ChallengedToActivity.this, AppConsts.GAME_TITLE, "Loading Challenge History...", true);
			
			responseTimer = new TimerThread("Response Timer", challengedToHandler, AppConsts.TIMER_SECS_SERVER);
			responseTimer.addCycle();
			responseTimer.start();
		}catch(Exception e){
			e.printStackTrace();
			Toast.makeText(ChallengedToActivity.this, AppConsts.EXCEPTION_OCCURED, Toast.LENGTH_SHORT).show();
		}
	}
	
	public Handler challengedToHandler = new Handler(){
		public void handleMessage(Message msg){
			
			switch(msg.what){
				// no internet connectivity
				case AppConsts.HANDLER_NO_INTERNET:
					
					Toast.makeText(ChallengedToActivity.this, AppConsts.NO_INTERNET_CONNECTIVITY, Toast.LENGTH_SHORT).show();
					responseTimer.stopTimer();
					pDialog.dismiss();
					finish();
					break;
				// server not responding
				case AppConsts.HANDLER_TIMER_COMPLETE:
				
					Toast.makeText(ChallengedToActivity.this, AppConsts.NO_SERVER_RESPONSE, Toast.LENGTH_SHORT).show();
					pDialog.dismiss();
					// The timer has already run out here, so only the server work is interrupted
					// before closing.
					serverThread.interrupt();
					finish();
					break;  
				// service call completed
				case AppConsts.HANDLER_CHALLENGEDTO_GETALL:
					
						// Rows are drawn before the wait ends, so the dialog covers the row
						// building.
						list = msg.getData().getParcelableArrayList("challengedto");
					
						dynamicContent(list.size());
					
						responseTimer.stopTimer();
						pDialog.dismiss();
					break;
				// Stops waiting and removes the dialog without adding rows.
				case AppConsts.HANDLER_PLAYER_UPDATED:
					responseTimer.stopTimer();
					pDialog.dismiss();
					break;
				// Intermediate timer ticks are ignored.
				case AppConsts.HANDLER_TIMER_INCOMPLETE:
					break;
				// exception in the server call
				case AppConsts.HANDLER_EXCEPTION:
					
					// The dialog and timer are left running, unlike the other failure branches.
					Toast.makeText(ChallengedToActivity.this, AppConsts.EXCEPTION_OCCURED, Toast.LENGTH_SHORT).show();
					break;
				default:
					super.handleMessage(msg);
			}
		}
	};
	
	/**
	 * Adds listSize rows to challengedToStrips without removing earlier ones, so calling it twice
	 * duplicates them, and 0 adds nothing. Each row is a 450x35 dp frame with a centred 430x30 dp
	 * black label. Density scaling turns dp into pixels, so 35 dp at density 1.5 becomes 52 px
	 * after the int cast.
	 */
	public void dynamicContent(int listSize){
		try{
			
			int layHeight, layWidth;
			LinearLayout.LayoutParams paramsForFrame;
			FrameLayout rowFrame;
			
			FrameLayout.LayoutParams layoutParamsForMsgText;
			TextView msg;
			String rowText;
			
			LinearLayout strips = (LinearLayout)findViewById(R.id.challengedToStrips);
			Resources r = getResources();
			
			for(int i=0; i<listSize; i++){
				layWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 450, r.getDisplayMetrics());
				layHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, r.getDisplayMetrics());
				
				paramsForFrame= new LinearLayout.LayoutParams(layWidth, layHeight);
				paramsForFrame.gravity=Gravity.CENTER_HORIZONTAL;
				
				rowFrame=new FrameLayout(ChallengedToActivity.this);
				rowFrame.setLayoutParams(paramsForFrame);
				rowFrame.setBackgroundResource(R.drawable.row_background_g);
				
				layWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 430, r.getDisplayMetrics());
				layHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, r.getDisplayMetrics());
				
				layoutParamsForMsgText=new FrameLayout.LayoutParams(layWidth, layHeight);
				layoutParamsForMsgText.gravity=Gravity.CENTER_HORIZONTAL;
				
				msg=new TextView(ChallengedToActivity.this);
				msg.setLayoutParams(layoutParamsForMsgText);
				msg.setGravity(Gravity.CENTER);
				msg.setTextColor(Color.BLACK);
				msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConsts.LAYOUT_TEXT_SIZE_NORMAL);
				// Produces text such as "You played with X and won on D", with D formatted by
				// Utility.dateToString.
				rowText = "You played with "+list.get(i).getOpponentName()+" and ";
				// MATCH_RESULT_WON reads as a win for the user, and any other value reads as a
				// loss.
				if(list.get(i).getResult() == AppConsts.MATCH_RESULT_WON){
					rowText = rowText+"won";
				}else{
					rowText = rowText+"lost";
				}
				rowText = rowText+" on "+Utility.dateToString(list.get(i).getMatchDate());
				msg.setText(rowText);
				
				rowFrame.addView(msg);
				strips.addView(rowFrame);
			}
			
		}catch(Exception e){
			// Any exception ends the loop, and rows added so far remain.
			e.printStackTrace();
			Toast.makeText(ChallengedToActivity.this, AppConsts.EXCEPTION_OCCURED, Toast.LENGTH_SHORT).show();
		}
	}
}
