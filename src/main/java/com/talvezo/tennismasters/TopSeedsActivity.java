/*
 * Fetches the top seeds from a server and shows one row per player. onCreate starts a server
 * request and a response timer, and opens a progress dialog; both background threads report back
 * through topSeedsHandler. A reply holding the list builds the rows with dynamicContent, a timeout
 * or lost connection closes the screen, and each of these paths dismisses the dialog. The list
 * field is shared: the handler fills it and dynamicContent reads it by index.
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

public class TopSeedsActivity extends Activity 
{
	/**
	 * Replaced by the server's list on success; dynamicContent reads names and seeds from it by
	 * index.
	 */
	ArrayList<UserData> list = new ArrayList<UserData>();
	GoToServer serverThread;
	TimerThread responseTimer;
	ProgressDialog pDialog;
	
	/**
	 * Created during construction on the main thread, so its messages run there and may change
	 * views; the server thread and the timer both post to it.
	 */
	public Handler topSeedsHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
		        // The timer is stopped first so it cannot later post a timeout after the activity
		        // has finished.
		        case AppConsts.HANDLER_NO_INTERNET:
		        	Toast.makeText(TopSeedsActivity.this, AppConsts.NO_INTERNET_CONNECTIVITY, Toast.LENGTH_SHORT).show();
					responseTimer.stopTimer();
					pDialog.dismiss();
					finish();
					break;
				// Intermediate timer reports need no action.
				case AppConsts.HANDLER_TIMER_INCOMPLETE:
					break;
		        case AppConsts.HANDLER_EXCEPTION:
					Toast.makeText(TopSeedsActivity.this, AppConsts.EXCEPTION_OCCURED, Toast.LENGTH_SHORT).show();
					break;
		        // Here the timer itself has reported completion, so only the server thread is
		        // interrupted before leaving.
		        case AppConsts.HANDLER_TIMER_COMPLETE:
					Toast.makeText(TopSeedsActivity.this, AppConsts.NO_SERVER_RESPONSE, Toast.LENGTH_SHORT).show();
					pDialog.dismiss();
					serverThread.interrupt();
					finish();
					break;
		        // The timer is stopped before drawing so a late timeout cannot close the screen;
		        // the list comes from the "topseed" key and its size sets the row count.
		        case AppConsts.HANDLER_LEADERBOARD_TOPSEED:
		        	responseTimer.stopTimer();
		        	Bundle data = msg.getData();
					list = data.getParcelableArrayList("topseed");
					dynamicContent(list.size());
					pDialog.dismiss();
					break;
				default:
					super.handleMessage(msg);
					break;
            }
        }
    };
	
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
        // Back ends the activity directly and returning true consumes the key, so the default
        // handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {        	
        	finish();
        	           
        	return true;
        }
          
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
	public void onCreate(Bundle savedInstanceState) 
	{
		try 
		{			
			super.onCreate(savedInstanceState);
			
			// requestWindowFeature must be called before setContentView, or the platform throws.
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    	
			setContentView(R.layout.topseeds);

			// The request type is set after construction; setRequestType also starts the thread.
			serverThread = new GoToServer(this, topSeedsHandler, null);
			serverThread.setRequestType(AppConsts.REQUEST_TYPE_GET_TOP_SEED);
			
			// Indeterminate dialog, closed by the handler's no-internet, timeout and success
			// paths.
			pDialog = ProgressDialog.show(this, AppConsts.GAME_TITLE, "Loading Highest Repect Masters ...", true);
			
			// The timer posts to the same handler as the server thread; addCycle is called before
			// start.
			responseTimer = new TimerThread("Response Timer", topSeedsHandler, AppConsts.TIMER_SECS_SERVER);
			responseTimer.addCycle();
			responseTimer.start();
			
		} 
		catch (Exception e) 
		{
			// A failure during setup only shows a toast; the activity stays open.
			e.printStackTrace();
			Toast.makeText(TopSeedsActivity.this, AppConsts.EXCEPTION_OCCURED, Toast.LENGTH_SHORT).show();
		}

	}
	
	/****
	 * Adds one row per top seed, showing the player's picture, name and respect.
	 * @param listSize number of rows to add
	 */
	public void dynamicContent(int listSize)
	{
		try
		{
			// Rows are appended after whatever the layout already holds.
			LinearLayout stripsLayout = (LinearLayout) findViewById(R.id.topSeedsStrips);
		
			for(int i = 0; i<listSize; i++)
			{

				// Each row is a 350 by 35 strip, sized through Utility.getPixelValue and centred
				// horizontally.
				int width = Utility.getPixelValue(this, 350);
				int height = Utility.getPixelValue(this, 35);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
				layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
				
				LinearLayout rowLayout = new LinearLayout(this);
				rowLayout.setLayoutParams(layoutParams);
				rowLayout.setBackgroundResource(R.drawable.row_background_o);
				
				// Horizontal budget: 8 margin + 25 image + 10 + 150 name + 40 + label + 10 + 60
				// value = 303 plus the label's own width, inside the 350 row.
				width = Utility.getPixelValue(this, 25);
				height = Utility.getPixelValue(this, 25);
				layoutParams = new LinearLayout.LayoutParams(width, height);
				layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
				layoutParams.leftMargin = Utility.getPixelValue(this, 8);

				ImageView img = new ImageView(this);
				img.setLayoutParams(layoutParams);
				img.setImageResource(R.drawable.player_pic);

				// A fixed 150 width keeps the following columns aligned from row to row.
				width = Utility.getPixelValue(this, 150);
				height = Utility.getPixelValue(this, 20);
				layoutParams = new LinearLayout.LayoutParams(width, height);
				layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
				layoutParams.leftMargin = Utility.getPixelValue(this, 10);

				TextView playerName = new TextView(this);
				playerName.setLayoutParams(layoutParams);
				playerName.setTextColor(Color.BLACK);
				playerName.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConsts.LAYOUT_TEXT_SIZE_NORMAL);
				playerName.setText((list.get(i)).getUserName());

				// The label is as wide as its text.
				layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.gravity = Gravity.CENTER_VERTICAL;
				layoutParams.leftMargin = Utility.getPixelValue(this, 40);
				
				TextView labelPlayerRespect = new TextView(this);
				labelPlayerRespect.setLayoutParams(layoutParams);
				labelPlayerRespect.setTextColor(Color.BLACK);
				labelPlayerRespect.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConsts.LAYOUT_TEXT_SIZE_NORMAL);
				labelPlayerRespect.setText("Respect:");

				width = Utility.getPixelValue(this, 60);
				layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.leftMargin = Utility.getPixelValue(this, 10);
				layoutParams.gravity = Gravity.CENTER_VERTICAL;
				
				TextView playerRespect = new TextView(this);
				playerRespect.setLayoutParams(layoutParams);
				playerRespect.setTextColor(Color.BLACK);
				playerRespect.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConsts.LAYOUT_TEXT_SIZE_NORMAL);
				// Concatenation turns the seed value into text before it is set.
				playerRespect.setText((list.get(i)).getSeeds() + "");
				
				// LinearLayout defaults to horizontal, so the order of these calls is the
				// left-to-right order on screen.
				rowLayout.addView(img);				//	image
				rowLayout.addView(playerName);		//	player name		
				rowLayout.addView(labelPlayerRespect);
				rowLayout.addView(playerRespect);
				
				stripsLayout.addView(rowLayout);
			}
		}
		catch (Exception e)
		{
			// If a row fails part way, rows already added stay on screen.
			e.printStackTrace();
			Toast.makeText(TopSeedsActivity.this, AppConsts.EXCEPTION_OCCURED, Toast.LENGTH_SHORT).show();
		}
	}

}
