/*
 * Shows a title-less notification dialog whose buttons and actions depend on a type code passed to
 * the constructor. The constructor sets the layout and stores the type, context and caller's
 * handler, then initializeDialog looks up the views and sets up one layout: close button only,
 * yes/no, rating, profile reset or announcement. The profile-reset path builds a fresh UserData,
 * hands it to a GoToServer thread and starts a TimerThread, and both report to dialogHandler. That
 * handler uses the shared pDialog, responseTimer and serverThread fields to close the progress
 * box, stop the timer or interrupt the server thread, and it passes a finished reset back to the
 * caller's handler.
 */
package com.talvezo.tennismasters;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvezo.tennismasters.data.UserData;
import com.talvezo.tennismasters.util.AppConsts;
import com.talvezo.tennismasters.util.MyButtonOnClickListener;
import com.talvezo.tennismasters.util.Utility;

/**************************************************************************
 * Notification box class
 **************************************************************************/

public class NotificationDialog extends Dialog {

	/**
	 * Starts as the close-button-only type, but the constructor always replaces it with the nType
	 * argument before initializeDialog reads it.
	 */
	int notifyType = AppConsts.DIALOG_NOBUTTON;
	
	Context mContext;
	/**
	 * Progress box, created only when the profile-reset Yes button is clicked; dialogHandler
	 * dismisses it when a server reply, no-connectivity message or timeout arrives.
	 */
	ProgressDialog pDialog;
	TextView title;
	TextView text;
	ImageView image;
	Button closeBtn;
	Button button1;
	Button button2;
	Button button3;
	TextView buttonTxt1;
	TextView buttonTxt2;
	TextView buttonTxt3;
	/**
	 * Fresh profile built with starting values in the reset path and passed to the server thread.
	 */
	UserData player;

	/**
	 * Started together with serverThread in the reset path; dialogHandler stops it when a reply
	 * arrives, and its HANDLER_TIMER_COMPLETE message is the timeout case.
	 */
	TimerThread responseTimer;
	GoToServer serverThread;
	/**
	 * Caller's handler; it may be null, which the close button checks before posting
	 * HANDLER_DIALOG_CLOSE to it.
	 */
	Handler mHandler;
	Typeface font = null;

	
	/**
	 * Receives messages from responseTimer and serverThread, which are both given this handler,
	 * and runs them on the thread that built the dialog, so dialogs and toasts can be touched
	 * here.
	 */
	public Handler dialogHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) 
			{
				case AppConsts.HANDLER_TIMER_COMPLETE:
					// if server is not responding
					Toast.makeText(mContext, AppConsts.NO_SERVER_RESPONSE, Toast.LENGTH_SHORT).show();

					pDialog.dismiss();
					// On timeout, the still-running server request is interrupted and this dialog
					// closes, so a late reply is not handled.
					serverThread.interrupt();
					dismiss();
				    break;
	            case AppConsts.HANDLER_EXCEPTION:
					Toast.makeText(mContext, AppConsts.EXCEPTION_OCCURED, Toast.LENGTH_SHORT).show();
					break;
	            case AppConsts.HANDLER_TIMER_INCOMPLETE:
					break;
				// A successful server update closes only the timer and progress box; this dialog
				// was already dismissed when Yes was clicked.
				case AppConsts.HANDLER_PLAYER_UPDATED:
					//when server call completes close the timer and progressbar 
					responseTimer.stopTimer();
					pDialog.dismiss();
					
					break;
				case AppConsts.HANDLER_NO_INTERNET:
					//call service was not initiated, close timer and pbar
					Toast.makeText(mContext, AppConsts.NO_INTERNET_CONNECTIVITY, Toast.LENGTH_SHORT).show();

					responseTimer.stopTimer();
					pDialog.dismiss();
					dismiss();
					break;
				// The reset reply is handled here and then forwarded with the same what code to
				// the caller's handler, so the caller can reload the reset profile.
				case AppConsts.HANDLER_OPTIONS_RESET_PROFILE:
					responseTimer.stopTimer();
					pDialog.dismiss();
					
					Toast.makeText(mContext, "Profile Reset Complete...", Toast.LENGTH_SHORT).show();

					Message m = mHandler.obtainMessage();
					m.what = AppConsts.HANDLER_OPTIONS_RESET_PROFILE;
					mHandler.sendMessage(m);

					break;
				default:
					// Unknown codes, including HANDLER_TIMER_INCOMPLETE's no-op, fall through
					// without effect.
					super.handleMessage(msg);
					break;
			}
		}
	};
	
    public NotificationDialog(Context context, int nType, Handler handler) {
        super(context);
        
        try {
	        // The no-title feature must be requested before setContentView, because window
	        // features can't be changed once content is set.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.notificationdlgbox);
	
	        // These fields must be set before initializeDialog, which switches on notifyType and
	        // passes mContext to the button listeners.
	        notifyType = nType;
	        mContext = context;
	        mHandler = handler;
	        initializeDialog();
	
    	}catch(Exception e){
			e.printStackTrace();
			Toast.makeText(mContext, AppConsts.EXCEPTION_OCCURED, Toast.LENGTH_SHORT).show();
		}
    }

    //disable back button when the dialog is open
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the back key super is not called, so the dialog's own back handling, which would
		// cancel it, never starts.
		return (keyCode == KeyEvent.KEYCODE_BACK) ? false
				: super.onKeyDown(keyCode, event);
	}
    
    protected Dialog onCreateDialog(int id, Bundle args) {
        // Returns this same dialog instance for any id.
        return this;
    }
    
    public void initializeDialog() {
    	try {
	    	title = (TextView)findViewById(R.id.notificationTitle);
	    	text = (TextView)findViewById(R.id.notificationTxt);
	    	image = (ImageView)findViewById(R.id.notificationImg);
	    	closeBtn = (Button)findViewById(R.id.closeBtn);
	    	button1 = (Button)findViewById(R.id.button1);
	    	button2 = (Button)findViewById(R.id.button2);
	    	button3 = (Button)findViewById(R.id.button3);

	    	buttonTxt1 = (TextView)findViewById(R.id.buttonTxt1);
	    	buttonTxt2 = (TextView)findViewById(R.id.buttonTxt2);
	    	buttonTxt3 = (TextView)findViewById(R.id.buttonTxt3);
	
	    	((FrameLayout)findViewById(R.id.buttonsFrame)).setVisibility(View.INVISIBLE);

	    	// Default layout is the close button alone with the button frame hidden; each type
	    	// case below changes this, and unknown types keep it.
	    	closeBtn.setVisibility(View.VISIBLE);
	
			switch(notifyType) {
			// Yes/No labels are shown, but no click listeners are set here, so these buttons do
			// nothing on their own.
			case AppConsts.DIALOG_YESNO:
				// show the buttons(yes, no) without click events
				((FrameLayout)findViewById(R.id.buttonsFrame)).setVisibility(View.VISIBLE);
				closeBtn.setVisibility(View.INVISIBLE);
				buttonTxt1.setText("Yes");
				buttonTxt2.setText("No");
				button3.setVisibility(View.INVISIBLE);
				buttonTxt3.setVisibility(View.INVISIBLE);
				
				break;
			case AppConsts.DIALOG_RATING:
				//game update button press
				// show and set the click events for the buttons(yes, no)
				((FrameLayout)findViewById(R.id.buttonsFrame)).setVisibility(View.VISIBLE);
				closeBtn.setVisibility(View.INVISIBLE);
				buttonTxt1.setText("Yes");
				buttonTxt2.setText("No");
				button3.setVisibility(View.INVISIBLE);
				buttonTxt3.setVisibility(View.INVISIBLE);
				
				button1.setOnClickListener(new MyButtonOnClickListener(mContext) {
					@Override
					public void onClick(android.view.View v) {
						super.onClick(v);
						dismiss();

						// Yes opens the market URI with an ACTION_VIEW intent after closing this
						// dialog.
						Uri marketUri = Uri.parse("market://details?id=com.talvezo.tennismasters");
						Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
						mContext.startActivity(marketIntent);
					}
				});

				button2.setOnClickListener(new MyButtonOnClickListener(mContext) {
					@Override
					public void onClick(android.view.View v) {
						super.onClick(v);
						dismiss();
					}
				});
				
				
				break;
			case AppConsts.DIALOG_RESET_PROFILE:
				//reset profile confirmation
				// show and set the click events for the buttons(yes, no)
				((FrameLayout)findViewById(R.id.buttonsFrame)).setVisibility(View.VISIBLE);
				closeBtn.setVisibility(View.INVISIBLE);
				buttonTxt1.setText("Yes");
				buttonTxt2.setText("No");
				button3.setVisibility(View.INVISIBLE);
				buttonTxt3.setVisibility(View.INVISIBLE);
				
				button1.setOnClickListener(new MyButtonOnClickListener(mContext) {
					@Override
					public void onClick(android.view.View v) {
						super.onClick(v);
						// This dialog is dismissed first and a separate indeterminate progress box
						// takes its place until dialogHandler closes it.
						dismiss();
						
						// reset profile
						pDialog = ProgressDialog.show(mContext, AppConsts.GAME_TITLE, "Reseting profile. Please wait...", true);

						Utility.resetSharedPreferences(mContext);

						player = new UserData();

						SharedPreferences myPrefs = mContext.getSharedPreferences(AppConsts.SP_GAME_DATA, Context.MODE_PRIVATE);
						// The user id is read from the same preferences after the reset call and
						// parsed as an integer for the new profile.
						String uid = myPrefs.getString(AppConsts.SP_USER_ID, "");
						
						player.setUserId(Integer.parseInt(uid));
						player.setUserDate(Utility.getCurrentDate());
						player.setStrength(3);
						player.setAgility(3);
						player.setLevel(1);
						player.setSubLevel(0);
						player.setPartners(0);
						player.setCash(10000);				// initial game money
						player.setIncome(0);
						player.setEnergy(10);				// initial available matches
						player.setTotalEnergy(10);
						player.setStamina(5);				// initial available training attempts
						player.setTotalStamina(5);
						player.setSeeds(0);
						player.setGearValue(0);
						
						// The server thread and timer both get dialogHandler, so the reply or the
						// timeout comes back through the same switch.
						serverThread = new GoToServer(mContext, dialogHandler, player);
						serverThread.setRequestType(AppConsts.REQUEST_TYPE_RESET_PROFILE);

						responseTimer = new TimerThread( "Response Timer", dialogHandler, AppConsts.TIMER_SECS_SERVER ) ;
						// One cycle of TIMER_SECS_SERVER is queued before start, giving the server
						// that long before HANDLER_TIMER_COMPLETE fires.
						responseTimer.addCycle();
						responseTimer.start();
					}
				});

				button2.setOnClickListener(new MyButtonOnClickListener(mContext) {
					@Override
					public void onClick(android.view.View v) {
						super.onClick(v);
						dismiss();
					}
				});
				
				
				break;
			case AppConsts.DIALOG_POWER_MOVES:
				//announcement to the user about new features etc
				// show and set the click events for the buttons(ok, don't show again)
				((FrameLayout)findViewById(R.id.buttonsFrame)).setVisibility(View.VISIBLE);
				closeBtn.setVisibility(View.INVISIBLE);
				buttonTxt1.setText("Ok");
				buttonTxt2.setText("Don't Show Again");
				
				
				// The 120 by 25 size and the 50 right margin are converted by
				// Utility.getPixelValue before use.
				int w = Utility.getPixelValue(mContext, 120);
				int h = Utility.getPixelValue(mContext, 25);
		    	FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, h);
		    	layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL ;
		    			
		    	layoutParams.rightMargin = Utility.getPixelValue(mContext, 50);
		    	// The same LayoutParams object goes on both the label and the button, so the wider
		    	// Don't Show Again text sits exactly over button2, right-aligned and vertically
		    	// centred.
		    	buttonTxt2.setLayoutParams(layoutParams);
				button2.setLayoutParams(layoutParams);

				button3.setVisibility(View.INVISIBLE);
				buttonTxt3.setVisibility(View.INVISIBLE);
				
				button1.setOnClickListener(new MyButtonOnClickListener(mContext) {
					@Override
					public void onClick(android.view.View v) {
						super.onClick(v);
						dismiss();
					}
				});

				button2.setOnClickListener(new MyButtonOnClickListener(mContext) {
					@Override
					public void onClick(android.view.View v) {
						super.onClick(v);
						SharedPreferences myPrefs = mContext.getSharedPreferences(AppConsts.SP_GAME_DATA, Context.MODE_PRIVATE);
						SharedPreferences.Editor prefsEditor;
						
						prefsEditor = myPrefs.edit();
						// Stores the string "false", not a boolean, and commit writes it
						// synchronously before the dialog closes.
						prefsEditor.putString(AppConsts.SP_ABOUT_POWER_MOVES, "false");
						prefsEditor.commit();
						
						dismiss();
					}
				});
				
				break;
			default:
				break;
			}
			
			// Set for every type, even where the close button is hidden.
			closeBtn.setOnClickListener(new android.view.View.OnClickListener() {  
		        public void onClick(android.view.View v) {  
		        	dismiss();
		        	
					if (mHandler != null) {
						// notify the caller that the dialog was closed
						Message m = mHandler.obtainMessage();
						m.what = AppConsts.HANDLER_DIALOG_CLOSE;
						mHandler.sendMessage(m);
					}
		        }  
		    });
		
    	}catch(Exception e){
			e.printStackTrace();
			Toast.makeText(mContext, AppConsts.EXCEPTION_OCCURED, Toast.LENGTH_SHORT).show();
		}
    }
    
    /**
     * These setters use views found in initializeDialog, so they only work after construction has
     * completed without an exception.
     */
    public void setDialogTitle(String t) {
    	title.setText(t);
    }

    public void setMessage(String t) {
    	text.setText(t);
    }

    public void setMessageImage(int resId) {
    	image.setImageResource(resId);
    }
    
}
