package com.talvezo.tennismasters;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talvezo.tennismasters.util.AppConsts;

/**
 * Posts -4 ticks on every loop pass and a -3 message each time cycleTime seconds pass, once per
 * added cycle.
 */
public class TimerThread extends Thread{
	
	private String threadName;
	private int cycleTime, cycleTimeInMins, totalSeconds, minLapsed, secLapsed;
	// Read by the loop and changed from other threads, so every change is seen at once.
	private volatile int noOfCycles;
	private long startMillisecs = 0;
	private long miliseconds;
	private Handler mHandle;
	
    public TimerThread(String tName, Handler handle, int forHowLongInSecs) {
    	
    	threadName = tName;
    	mHandle = handle;
    	cycleTime = forHowLongInSecs;
    	// Integer division: with a 70-second cycle this is 1.
    	cycleTimeInMins = cycleTime / 60; 
    	noOfCycles = 0;
    	totalSeconds = 0;
    	minLapsed = 0;
    	secLapsed = 0;
    }    

    public synchronized void addCycle() {
    	
    	noOfCycles++;
    }

    public synchronized void addCycle(int n) {
    	
    	for(int i=0; i<n; i++) {

    		noOfCycles++;
    	}
    }
    
    public int getMinutesLapsed() {
    	
    	return minLapsed;
    }
    
    public int getSecondsLapsed() {
    	
    	return secLapsed;
    }
    
    public synchronized void stopTimer() {
    	
    	// Clearing the count ends the while loop on its next check; the interrupt cuts its wait short.
    	noOfCycles = 0;
    	this.interrupt();
    }
    
    @Override
    public void run() {
		
		startMillisecs = System.currentTimeMillis();
    	
		while(noOfCycles > 0) {

			miliseconds = System.currentTimeMillis() - startMillisecs;				
			totalSeconds = (int)(miliseconds / 1000.0F);
			minLapsed = totalSeconds/60;
			secLapsed = totalSeconds%60;
			
			// The check is on exact multiples, but the count restarts after each hit, so each
			// cycle fires once, at cycleTime seconds.
			if(totalSeconds > 0 && (totalSeconds % cycleTime) == 0) {

				// Cycle time reached: report no server response
				Message msg = mHandle.obtainMessage();
				msg.what = AppConsts.HANDLER_TIMER_COMPLETE;
                Bundle b = new Bundle();
                b.putString("timername", threadName);
                msg.setData(b);
                mHandle.sendMessage(msg);
				
				if (AppConsts.ENABLE_LOG) Log.d("TennisMasters_Debug","Time "+cycleTime+"secs reached!!");
				synchronized (this) {
					noOfCycles--;
				}
				startMillisecs = System.currentTimeMillis();
			}

			else {
			    // The time left in this cycle, e.g. "1:10" at 0 seconds lapsed with a 70-second cycle.
			    int minLeft = (cycleTime - totalSeconds) / 60;
			    int secLeft = (cycleTime - totalSeconds) % 60;
			    String timeLapsed;
			    if(secLeft < 10)
			    	timeLapsed = "" + minLeft + ":0" + secLeft;
			    else
			    	timeLapsed = "" + minLeft + ":" + secLeft;
			    
			    // Timer tick with the remaining time
			    Message msg = mHandle.obtainMessage();
			    msg.what = AppConsts.HANDLER_TIMER_INCOMPLETE;
                Bundle b = new Bundle();
                b.putString("timelapsed", timeLapsed);
                msg.setData(b);
                mHandle.sendMessage(msg);				
			}
			
			// Wait a short while between passes, well under a second, so no whole second is skipped
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {}
		}//End of while
    }
}
