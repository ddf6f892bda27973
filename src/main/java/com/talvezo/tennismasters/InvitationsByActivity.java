/*
 * Lists invitations fetched from the server and lets the player accept or reject each one.
 * onCreate builds a GoToServer request for the list and starts a TimerThread; both report to
 * invitationsByHandler. The handler either builds one row with accept and reject buttons per
 * invitation, or gives up when the timer completes first. A click marks that invitation's result,
 * sends it with a new request and timer, and records removeItemIndex and messageString for the
 * handler to read on confirmation. On confirmation, an accepted invitation adds one to the stored
 * partner count before the screen finishes.
 */
package com.talvezo.tennismasters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvezo.tennismasters.data.InvitationData;
import com.talvezo.tennismasters.util.AppConsts;
import com.talvezo.tennismasters.util.MyButtonOnClickListener;
import com.talvezo.tennismasters.util.Utility;

import java.util.ArrayList;

public class InvitationsByActivity extends Activity {

	ArrayList<InvitationData> list = new ArrayList<InvitationData>();
	ProgressDialog pDialog;
	/**
	 * Parallel to list, so index i holds row i's buttons; both arrays are sized when the list
	 * arrives.
	 */
	Button[] acceptButton;
	Button[] rejectButton;
	GoToServer serverThread;
	TimerThread responseTimer;
	/**
	 * Index of the invitation last answered, set by a button click and read by the handler when
	 * the update is confirmed.
	 */
	int removeItemIndex = 0;
	/**
	 * Toast text for that confirmation, set to match the button pressed.
	 */
	String messageString = "";
	
	SharedPreferences myPrefs;
	SharedPreferences.Editor prefsEditor;
	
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
			setContentView(R.layout.invitationsby);
		    
			myPrefs = this.getSharedPreferences(AppConsts.SP_GAME_DATA, Context.MODE_PRIVATE);
	    	prefsEditor = myPrefs.edit();
	    	
	    	// The handler passed here receives the reply; the third argument is null for this
	    	// fetch, whereas an update request passes the invitation being answered.
	    	serverThread = new GoToServer(this, invitationsByHandler, null);
			serverThread.setRequestType(AppConsts.REQUEST_TYPE_GET_INVITATIONSBY);
			// The dialog stays up until the handler gets the list, a no-internet message or the
			// timer's completion.
			pDialog = ProgressDialog.show(this, AppConsts.GAME_TITLE, "Loading Invitations History ...", true); 
			responseTimer = new TimerThread("Response Timer", invitationsByHandler, AppConsts.TIMER_SECS_SERVER);
			responseTimer.addCycle();
			responseTimer.start();
		}catch(Exception e) {
			e.printStackTrace();
			Toast.makeText(this, AppConsts.EXCEPTION_OCCURED, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on the
	 * UI thread and may add views.
	 */
	public Handler invitationsByHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			//process incoming messages here
			
			switch(msg.what)
			{
				case AppConsts.HANDLER_NO_INTERNET: Toast.makeText(InvitationsByActivity.this, AppConsts.NO_INTERNET_CONNECTIVITY, Toast.LENGTH_SHORT).show();
						responseTimer.stopTimer();
						pDialog.dismiss();
						finish();
						break;
				
				// Stops the timer, then sizes both button arrays to the list before dynamicContent
				// fills them; a list of three yields three rows and six buttons.
				case AppConsts.HANDLER_INVITATIONSBY_GETALL: responseTimer.stopTimer();
				        list = msg.getData().getParcelableArrayList("invitationsby");
						acceptButton = new Button[list.size()];
						rejectButton = new Button[list.size()];	
						dynamicContent(list.size());
						pDialog.dismiss();
						break;
						
				case AppConsts.HANDLER_INVITATION_UPDATED: responseTimer.stopTimer();
					    pDialog.dismiss();
					    Toast.makeText(getApplicationContext(), messageString, Toast.LENGTH_SHORT).show();
						// The result is read before the item is removed, because after remove
						// removeItemIndex would point at the next invitation. For example,
						// answering row 1 of three removes it and leaves two entries.
						boolean accepted = list.get(removeItemIndex).getResult() == AppConsts.INVITE_RESULT_ACC;
						list.remove(removeItemIndex);
						dynamicContent(list.size());
						
						//update sharedpreferences for invitations: an acceptance adds one partner.
						// A missing or non-numeric count throws here.
						if (accepted) {
							int p = Integer.parseInt(myPrefs.getString(AppConsts.SP_PARTNERS, ""));
							prefsEditor.putString(AppConsts.SP_PARTNERS, Integer.toString(p+1));
							prefsEditor.commit();
						}
						// The screen closes after each confirmed answer, so one invitation is
						// answered per visit.
						finish();
						break;
				
				// The timer ran out before a reply, so the pending request thread is interrupted
				// and the screen closed.
				case AppConsts.HANDLER_TIMER_COMPLETE: 	Toast.makeText(InvitationsByActivity.this, AppConsts.NO_SERVER_RESPONSE, Toast.LENGTH_SHORT).show();
							pDialog.dismiss();
							serverThread.interrupt();
							finish();
							break;
				
				// Intermediate timer ticks need no action.
				case AppConsts.HANDLER_TIMER_INCOMPLETE: break;

				case AppConsts.HANDLER_EXCEPTION: Toast.makeText(InvitationsByActivity.this, AppConsts.EXCEPTION_OCCURED, Toast.LENGTH_SHORT).show();
				 		 break;
				 
				default: super.handleMessage(msg);
			}
		}
	};
	
	/**
	 * Appends two views per invitation to the strips layout: a 450 by 35 dip frame holding the
	 * message, then a right-aligned row with accept and reject buttons. listSize must not exceed
	 * list.size() or the length of the button arrays. Any exception is caught and shown as a
	 * toast.
	 */
	public void dynamicContent(int listSize ) {
		try{
			LinearLayout l = (LinearLayout) this.findViewById(R.id.invitationsByStrips);
			
			for (int i=0; i<listSize; i++) {
				
				int width = Utility.getPixelValue(this, 450);
				int height = Utility.getPixelValue(this, 35);
				LinearLayout.LayoutParams paramsForFrame = 
					new LinearLayout.LayoutParams(width, height);
				
				paramsForFrame.gravity = Gravity.CENTER_HORIZONTAL;
				
				FrameLayout f = new FrameLayout(this);
				f.setLayoutParams(paramsForFrame);
				f.setBackgroundResource(R.drawable.row_background_b);
				
				FrameLayout.LayoutParams layoutParamsForMsgText
					= new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, 
							      FrameLayout.LayoutParams.FILL_PARENT);
				layoutParamsForMsgText.gravity = Gravity.CENTER_HORIZONTAL;
				
				
				TextView msg1 = new TextView(this);
				msg1.setLayoutParams(layoutParamsForMsgText);
				msg1.setGravity(Gravity.CENTER);
				msg1.setTextColor(Color.BLACK);
				msg1.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConsts.LAYOUT_TEXT_SIZE_NORMAL);
				String m = "You have an invitation by ";
				
				m+=list.get(i).getInviteeName();
				m+=" on ";
				m+=Utility.dateToString(list.get(i).getInviteDate());
				msg1.setText(m);
				
				height = Utility.getPixelValue(this, 35);
				LinearLayout.LayoutParams layoutParamsForTwoButtons
					= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height);
				layoutParamsForTwoButtons.gravity = Gravity.CENTER_HORIZONTAL;
				
				LinearLayout layoutForTwoButtons = new LinearLayout(this);
				layoutForTwoButtons.setGravity(Gravity.RIGHT);
				 
				layoutForTwoButtons.setOrientation(LinearLayout.HORIZONTAL);
				
				width = Utility.getPixelValue(this, 65);
				height = Utility.getPixelValue(this, 30);
				LinearLayout.LayoutParams layoutParamsForAcceptButton =
					new LinearLayout.LayoutParams(width, height);
				layoutParamsForAcceptButton.rightMargin=Utility.getPixelValue(this, 20);
				
				acceptButton[i] = new Button(this);
				acceptButton[i].setLayoutParams(layoutParamsForAcceptButton);
				acceptButton[i].setBackgroundResource(R.drawable.accept_button);
				acceptButton[i].setOnClickListener(new MyButtonOnClickListener(this) {
					public void onClick(View v) {
						super.onClick(v);
						// Finds the tapped row by comparing the view with each accept button.
						// Tapping the second of three stops the loop at i = 1, so list entry 1 is
						// marked accepted, sent, and later removed.
						int i;
						for (i=0; i<acceptButton.length; i++)
							if (v == acceptButton[i]) {
								list.get(i).setResult(AppConsts.INVITE_RESULT_ACC);
								break;
							}
						// A fresh dialog, request and timer replace the earlier ones, all still
						// reporting to invitationsByHandler.
						pDialog = ProgressDialog.show(InvitationsByActivity.this, AppConsts.GAME_TITLE, "Sending response ...", true); 
						serverThread = new GoToServer(InvitationsByActivity.this, invitationsByHandler, list.get(i));
						serverThread.setRequestType(AppConsts.REQUEST_TYPE_UPDATE_INVITATION);
						responseTimer = new TimerThread("Response Timer", invitationsByHandler, AppConsts.TIMER_SECS_SERVER);
						responseTimer.addCycle();
						responseTimer.start();
						// Stored for the handler, which removes this entry once
						// HANDLER_INVITATION_UPDATED arrives.
						removeItemIndex = i;
						messageString = "Your acceptance has been sent...";
					}
				});
				
				LinearLayout.LayoutParams layoutParamsForRejectButton =
					new LinearLayout.LayoutParams(width, height);
				layoutParamsForRejectButton.rightMargin=Utility.getPixelValue(this, 20);

				rejectButton[i] = new Button(this);
				rejectButton[i].setLayoutParams(layoutParamsForRejectButton);
				rejectButton[i].setBackgroundResource(R.drawable.reject_button);
				rejectButton[i].setOnClickListener(new MyButtonOnClickListener(this) {
					public void onClick(View v) {
						super.onClick(v);
						// Same lookup over the reject buttons; the entry is marked rejected, so
						// the partner count is left unchanged on confirmation.
						int i;
						for (i=0; i<rejectButton.length; i++)
							if (v == rejectButton[i]) {
								list.get(i).setResult(AppConsts.INVITE_RESULT_REJ);
								break;
							}
						pDialog = ProgressDialog.show(InvitationsByActivity.this, AppConsts.GAME_TITLE, "Sending response ...", true); 
						serverThread = new GoToServer(InvitationsByActivity.this, invitationsByHandler, list.get(i));
						serverThread.setRequestType(AppConsts.REQUEST_TYPE_UPDATE_INVITATION);
						responseTimer = new TimerThread("Response Timer", invitationsByHandler, AppConsts.TIMER_SECS_SERVER);
						responseTimer.addCycle();
						responseTimer.start();
						removeItemIndex = i;
						messageString = "Your rejection has been sent...";
					}
				});
				
				f.addView(msg1);
				layoutForTwoButtons.addView(acceptButton[i]);
				layoutForTwoButtons.addView(rejectButton[i]);
				// The message frame is added before its button row, so each invitation's text sits
				// directly above its buttons.
				l.addView(f); l.addView(layoutForTwoButtons, layoutParamsForTwoButtons);
			}
		}catch(Exception e) {
			e.printStackTrace();
			Toast.makeText(this, AppConsts.EXCEPTION_OCCURED, Toast.LENGTH_SHORT).show();
		}
	}

	
}
