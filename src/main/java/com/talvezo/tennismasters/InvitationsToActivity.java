/*
 * Shows the invitations the player has sent and the reply to each, as read-only rows. onCreate
 * starts a GoToServer fetch and a TimerThread, and both report to invitationsToHandler. When the
 * list arrives, dynamicContent turns each entry into a text strip. If the timer completes first,
 * the screen shows a no-response toast and closes. There are no buttons, so the list is only read
 * after it is stored.
 */
package com.talvezo.tennismasters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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

import com.talvezo.tennismasters.data.InvitationData;
import com.talvezo.tennismasters.util.AppConsts;
import com.talvezo.tennismasters.util.Utility;

import java.util.ArrayList;

public class InvitationsToActivity extends Activity {
	
	/**
	 * Replaced wholesale by the list parceled in the server reply under the key invitationsto.
	 */
	ArrayList<InvitationData> list = new ArrayList<InvitationData>();
	ProgressDialog pDialog;
	GoToServer serverThread;
	TimerThread responseTimer;
	
	SharedPreferences myPrefs;
	SharedPreferences.Editor prefsEditor;
	
	/**
	 * The back key finishes this screen and consumes the event; other keys get default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean handled = false;
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	finish();
	    	handled = true;
	    } else {
	        handled = super.onKeyDown(keyCode, event);
	    }
	    return handled;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			//For full screen mode
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			        WindowManager.LayoutParams.FLAG_FULLSCREEN);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.invitationsto);
		    
			myPrefs = this.getSharedPreferences(AppConsts.SP_GAME_DATA, Context.MODE_PRIVATE);
	    	prefsEditor = myPrefs.edit();

			serverThread = new GoToServer(this, invitationsToHandler, null);
			serverThread.setRequestType(AppConsts.REQUEST_TYPE_GET_INVITATIONSTO);
			// Shown until the list, a no-internet message or the timer's completion dismisses it.
			pDialog = ProgressDialog.show(this, AppConsts.GAME_TITLE, "Loading Invitations History ...", true); 
			responseTimer = new TimerThread("Response Timer", invitationsToHandler, AppConsts.TIMER_SECS_SERVER);
			responseTimer.addCycle();
			responseTimer.start();
			
		}catch(Exception e) {
			e.printStackTrace();
			Toast.makeText(this, AppConsts.EXCEPTION_OCCURED, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Built on the main thread with the activity, so handleMessage runs on the UI thread and can
	 * add views.
	 */
	public Handler invitationsToHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			//process incoming messages here
			
			switch(msg.what)
			{
				case AppConsts.HANDLER_NO_INTERNET: Toast.makeText(InvitationsToActivity.this, AppConsts.NO_INTERNET_CONNECTIVITY, Toast.LENGTH_SHORT).show();
						responseTimer.stopTimer();
						pDialog.dismiss();
						finish();
						break;
				
				case AppConsts.HANDLER_INVITATIONSTO_GETALL: list = msg.getData().getParcelableArrayList("invitationsto");
						// dynamicContent catches its own exceptions, so stopTimer and dismiss
						// below still run if building a row fails.
						dynamicContent(list.size());
						responseTimer.stopTimer();
						pDialog.dismiss();
					    break;
					    
				// No reply came before the timer ran out, so the request thread is interrupted and
				// the screen closed.
				case AppConsts.HANDLER_TIMER_COMPLETE: 	Toast.makeText(InvitationsToActivity.this, AppConsts.NO_SERVER_RESPONSE, Toast.LENGTH_SHORT).show();
							pDialog.dismiss();
							serverThread.interrupt();
							finish();
							break;
					
				// Intermediate timer ticks need no action.
				case AppConsts.HANDLER_TIMER_INCOMPLETE: break;

				case AppConsts.HANDLER_EXCEPTION: Toast.makeText(InvitationsToActivity.this, AppConsts.EXCEPTION_OCCURED, Toast.LENGTH_SHORT).show();
			 		 break;
			 
	
				default: super.handleMessage(msg);
			}
		}
	};	
	
	/**
	 * Appends one strip per entry: a 450 by 35 dip frame with a row background, holding a centered
	 * 430 by 30 dip message. listSize must not exceed list.size(), and any exception is caught and
	 * shown as a toast.
	 */
	public void dynamicContent(int listSize ) {
		try {	
			LinearLayout l = (LinearLayout) this.findViewById(R.id.invitationsToStrips);
			Resources resources = getResources();
			for (int i=0; i<listSize; i++) {
				// Sizes are converted from dip to pixels and truncated by the int cast. At a
				// density of 1.5, 450 dip becomes 675 px and 35 dip becomes 52 px (52.5
				// truncated).
				int dipValueX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 450, resources.getDisplayMetrics());
				int dipValueY = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, resources.getDisplayMetrics());
				LinearLayout.LayoutParams paramsForFrame = 
					new LinearLayout.LayoutParams(dipValueX, dipValueY);
				paramsForFrame.gravity = Gravity.CENTER_HORIZONTAL;
				
				FrameLayout f = new FrameLayout(this);
				f.setLayoutParams(paramsForFrame);
				f.setBackgroundResource(R.drawable.row_background_b);
				
				dipValueX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 430, resources.getDisplayMetrics());
				dipValueY = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, resources.getDisplayMetrics());
				
				FrameLayout.LayoutParams layoutParamsForMsgText
					= new FrameLayout.LayoutParams(dipValueX, dipValueY);
				layoutParamsForMsgText.gravity = Gravity.CENTER_HORIZONTAL;
				
				
				TextView msg = new TextView(this);
				msg.setLayoutParams(layoutParamsForMsgText);
				msg.setGravity(Gravity.CENTER);
				msg.setTextColor(Color.BLACK);
				msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConsts.LAYOUT_TEXT_SIZE_NORMAL);
				
				// For an accepted invitation the text reads "Your invitation was sent to", the
				// name, "on", the formatted date, then "and has been accepted".
				String m = "Your invitation was sent to ";
				m+=list.get(i).getInviteeName();
				m+=" on ";
				m+=Utility.dateToString(list.get(i).getInviteDate());
				// Any other result is still awaiting a reply.
				if(list.get(i).getResult()==AppConsts.INVITE_RESULT_ACC) {
					m+=" and has been accepted";
				}
				else if(list.get(i).getResult()==AppConsts.INVITE_RESULT_REJ) {
					m+=" and has been rejected";
				}
				else {
					m+=" and the response is still awaited";
				}
				
				msg.setText(m);
				f.addView(msg);
				
				// Each frame is appended below the earlier ones, so rows keep the order of the
				// server list.
				l.addView(f);
			}
		}catch(Exception e) {
			e.printStackTrace();
			Toast.makeText(this, AppConsts.EXCEPTION_OCCURED, Toast.LENGTH_SHORT).show();
		}
	}
	
}
