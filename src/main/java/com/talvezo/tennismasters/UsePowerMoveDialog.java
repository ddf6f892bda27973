/*
 * Shows a title-less dialog where the player picks which power moves (serve, shot, run) to use. It
 * reads the player's sex and the three owned counts from the game-data shared preferences. Each
 * picture toggles its own flag between AppConsts.INT_NO and INT_YES, refuses to select when the
 * count is zero, and swaps between the _ds and _s drawables of the male or female set. OK packs
 * the three flags into a Message with what set to HANDLER_VSMODE_POWERMOVE, sends it to the
 * caller's Handler and dismisses. Close dismisses without sending, and the dialog itself never
 * changes the stored counts.
 */
package com.talvezo.tennismasters;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvezo.tennismasters.util.AppConsts;

public class UsePowerMoveDialog extends Dialog
{               
	TextView title,powerServeCount,powerShotCount,powerRunCount;
		
    ImageView powerServe,powerShot,powerRun;
	   
    Button okBtn,closeBtn;
    
    String playerSex;

    int playerPowerServes,playerPowerShots,playerPowerRuns;
	
	/**
	 * Each flag starts at INT_NO, so pressing OK without any taps reports all three moves as
	 * unused.
	 */
	int shotSelect = AppConsts.INT_NO, serveSelect = AppConsts.INT_NO, runSelect = AppConsts.INT_NO;
	
	/**
	 * The context is used for reading preferences and showing toasts, and the handler receives the
	 * selection only when OK is pressed.
	 */
	public UsePowerMoveDialog(final Context context,final  Handler handler)
    {
        super(context);
        
        try
        {
            // This has to run before setContentView, because Android rejects window feature
            // requests once content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);         
            setContentView(R.layout.use_power_move);
            title= (TextView)  findViewById(R.id.notificationTitle);
           
            powerServe = (ImageView)  findViewById(R.id.powerServePic);
            powerShot = (ImageView)  findViewById(R.id.powerShotPic);
            powerRun = (ImageView)  findViewById(R.id.powerRunPic);
            
            powerServeCount = (TextView)  findViewById(R.id.powerServeCount);
            powerShotCount = (TextView)  findViewById(R.id.powerShotCount);
            powerRunCount = (TextView)  findViewById(R.id.powerRunCount);
          
            okBtn= (Button)  findViewById(R.id.okBtn);
            closeBtn= (Button)  findViewById(R.id.closeBtn);
            
            SharedPreferences myPrefs = context.getSharedPreferences(AppConsts.SP_GAME_DATA, Context.MODE_PRIVATE);
            
            playerSex = myPrefs.getString(AppConsts.SP_SEX, "");  
            
            // The counts are stored as strings and parsed here. If one is absent or not numeric,
            // parseInt throws, the catch at the end only logs it, and the listeners below are
            // never attached.
            playerPowerServes = Integer.parseInt(myPrefs.getString(AppConsts.SP_POWER_SERVES, ""));  
            
            playerPowerShots = Integer.parseInt(myPrefs.getString(AppConsts.SP_POWER_SHOTS, ""));  
            
            playerPowerRuns = Integer.parseInt(myPrefs.getString(AppConsts.SP_POWER_RUNS, ""));  
            
            // The labels show the count with an x prefix, e.g. three stored power serves display
            // as "x3".
            powerServeCount.setText("x" + playerPowerServes);
    		
    		powerShotCount.setText("x" + playerPowerShots);
    		
    		powerRunCount.setText("x" + playerPowerRuns);
            
            // Any value other than "m", including the default when no sex is stored, selects the
            // female drawable set.
            if(playerSex.equals("m"))
    		{
    			powerServe.setImageResource(R.drawable.vsmode_mpsv_ds);	
    			powerShot.setImageResource(R.drawable.vsmode_mpsh_ds);	
    			powerRun.setImageResource(R.drawable.vsmode_mprn_ds);	
    		}
    		else
    		{
    			powerServe.setImageResource(R.drawable.vsmode_fpsv_ds);	
    			powerShot.setImageResource(R.drawable.vsmode_fpsh_ds);	 
    			powerRun.setImageResource(R.drawable.vsmode_fprn_ds);	 
    		}
            
            closeBtn.setOnClickListener(new Button.OnClickListener() 
        	{
    			
    			@Override
    			public void onClick(View v) 
    			{
    				UsePowerMoveDialog.this.dismiss();
    				
    			}			
    		});
    		
            powerServe.setOnClickListener(new Button.OnClickListener() 
        	{
    			
    			@Override
    			public void onClick(View v) 
    			{
    				
    				// Tapping a selected move deselects it without looking at the count. Tapping
    				// an unselected move selects it only when at least one is owned; e.g. with
    				// playerPowerServes at 0 it stays INT_NO and a toast appears instead.
    				if(serveSelect == AppConsts.INT_YES)
    				{
    					serveSelect = AppConsts.INT_NO;
    					if(playerSex.equals("m"))
    			    		powerServe.setImageResource(R.drawable.vsmode_mpsv_ds);	
    			    		else
    			    		powerServe.setImageResource(R.drawable.vsmode_fpsv_ds);	
    				}
    				else
    				{
	    				if(playerPowerServes > 0)
	    				{
	    					serveSelect = AppConsts.INT_YES;
	    					if(playerSex.equals("m"))
	    						powerServe.setImageResource(R.drawable.vsmode_mpsv_s);	
	    			    		else
	    			    		powerServe.setImageResource(R.drawable.vsmode_fpsv_s);
	    				}
	    				else
	    				{
	        		 		Toast.makeText(context,AppConsts.NOT_ENOUGH_MESSAGE+ "Power Serves", Toast.LENGTH_SHORT).show();	  
	    				}
    				}
    			}
    		});
    		
            powerShot.setOnClickListener(new Button.OnClickListener() 
        	{
    			
    			@Override
    			public void onClick(View v) 
    			{
    				
    				// This is the same toggle as the serve picture, gated on playerPowerShots and
    				// using the shot drawables.
    				if(shotSelect == AppConsts.INT_YES)
    				{
    					shotSelect = AppConsts.INT_NO;
    					if(playerSex.equals("m"))
    			    		powerShot.setImageResource(R.drawable.vsmode_mpsh_ds);	
    			    		else
    			    		powerShot.setImageResource(R.drawable.vsmode_fpsh_ds);	
    				}
    				else
    				{
	    				if(playerPowerShots > 0)
	    				{
	    					shotSelect = AppConsts.INT_YES;
	    					if(playerSex.equals("m"))
	    						powerShot.setImageResource(R.drawable.vsmode_mpsh_s);	
	    			    		else
	    			    		powerShot.setImageResource(R.drawable.vsmode_fpsh_s);
	    				}
	    				else
	    				{
	        		 		Toast.makeText(context,AppConsts.NOT_ENOUGH_MESSAGE+ "Power Shots", Toast.LENGTH_SHORT).show();	  
	    				}
    				}
    			}
    		});
    		
            powerRun.setOnClickListener(new Button.OnClickListener() 
        	{
    			
    			@Override
    			public void onClick(View v) 
    			{
    				
    				// This is the same toggle again, gated on playerPowerRuns and using the run
    				// drawables.
    				if(runSelect == AppConsts.INT_YES)
    				{
    					runSelect = AppConsts.INT_NO;
    					if(playerSex.equals("m"))
    			    		powerRun.setImageResource(R.drawable.vsmode_mprn_ds);	
    			    		else
    			    		powerRun.setImageResource(R.drawable.vsmode_fprn_ds);	
    				}
    				else
    				{
	    				if(playerPowerRuns > 0)
	    				{
	    					runSelect = AppConsts.INT_YES;
	    					if(playerSex.equals("m"))
	    						powerRun.setImageResource(R.drawable.vsmode_mprn_s);	
	    			    		else
	    			    		powerRun.setImageResource(R.drawable.vsmode_fprn_s);
	    				}
	    				else
	    				{
	        		 		Toast.makeText(context,AppConsts.NOT_ENOUGH_MESSAGE+ "Power Runs", Toast.LENGTH_SHORT).show();	  
	    				}
    				}
    			}
    		});
    		
            okBtn.setOnClickListener(new Button.OnClickListener() 
        	{
    			@Override
    			public void onClick(View v) 
    			{
    				// obtainMessage binds the message to this handler, and the receiver must read
    				// the INT_YES/INT_NO flags by the Bundle keys set below.
    				Message msg = handler.obtainMessage();
        	        msg.what = AppConsts.HANDLER_VSMODE_POWERMOVE;
        	        
        	        Bundle b = new Bundle();
        	        b.putInt("usePowerServe", serveSelect);
        	        b.putInt("usePowerShot", shotSelect);
        	        b.putInt("usePowerRun", runSelect);
        	        msg.setData(b);
        	        
        	        handler.sendMessage(msg);
        	        
    				// putInt has already copied the int flags into the Bundle, so dismissing right
    				// after the asynchronous send does not change what the handler receives.
    				UsePowerMoveDialog.this.dismiss();				
    			}			
    		});
        }
        catch(Exception ex)
        {
            // Any setup failure is only logged, so the dialog can still be shown with some counts,
            // images or listeners unset.
            ex.printStackTrace();
        }
    }
	
}
