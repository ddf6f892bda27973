/*
 * Shows the outcome of a versus match in a title-less dialog that closes only through its Close
 * button. The caller constructs it and fills the title, result text, consumed energy, stamina and
 * cash, and gained experience through the setters. Each setter writes straight into a view looked
 * up in the constructor, so the setters work only if that lookup succeeded.
 */
package com.talvezo.tennismasters;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class VsModeResult extends Dialog
{               
	TextView title, resultMsg, energyConsumeTxt, staminaConsumeTxt, cashConsumeTxt, experienceTxt;
		
    ImageView image;
    	   
    Button closeBtn;
    	
	public VsModeResult(Context context)
    {
        super(context);
        
        try
        {
            // This has to run before setContentView, because window features cannot be requested
            // after content is added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);         
            setContentView(R.layout.vsmode_result);
            title=  (TextView)  findViewById(R.id.notificationTitle);
            
            resultMsg = (TextView)  findViewById(R.id.resultMsg);
            
            energyConsumeTxt = (TextView)  findViewById(R.id.energyConsumeTxt);
            staminaConsumeTxt = (TextView)  findViewById(R.id.staminaConsumeTxt);
            cashConsumeTxt = (TextView)  findViewById(R.id.cashConsumeTxt);
            experienceTxt = (TextView)  findViewById(R.id.experienceTxt);
      
            closeBtn = (Button)  findViewById(R.id.closeBtn);
    	
    		closeBtn.setOnClickListener(new Button.OnClickListener() 
        	{
    			
    			@Override
    			public void onClick(View v) 
    			{
    				VsModeResult.this.dismiss();		    				
    			}
    		});    		
        }
        catch(Exception ex)
        {
            // Failures are only logged. If the layout failed to load, the view fields stay null
            // and each setter would then throw a NullPointerException.
            ex.printStackTrace();
        }
    }
    
    public void setDialogTitle(String t)
	{
		title.setText(t);
	}
    
    public void setResultMessage(String t)
	{
		resultMsg.setText(t);
	}
    
    /**
     * The values are shown as plain decimal strings in the order energy, stamina, cash; e.g. (10,
     * 5, 200) displays "10", "5" and "200".
     */
    public void setResultConsumed(int energy, int stamina, int cash)
	{
    	energyConsumeTxt.setText(Integer.toString(energy));
    	staminaConsumeTxt.setText(Integer.toString(stamina));
    	cashConsumeTxt.setText(Integer.toString(cash));
	}
    
    public void setResultGained(int exp)
	{
    	experienceTxt.setText(Integer.toString(exp));
	}
	
}
