package com.talvezo.tennismasters;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.talvezo.tennismasters.data.UserData;
import com.talvezo.tennismasters.util.AppConsts;
import com.talvezo.tennismasters.util.Utility;

/**
 * Holds the header views of the current screen, energy and stamina, and runs the global
 * regeneration timers. Each screen's onCreate reassigns the views, so they always point at the
 * latest screen's header.
 */
public class ApplicationController extends Application {

	SharedPreferences myPrefs;
	SharedPreferences.Editor prefsEditor;
	public TextView energyTextView, energyTimerView, staminaTextView,
			staminaTimerView;
	private TimerThread energyTimerThread, staminaTimerThread;
	private GoToServer serverThreadForEnergy, serverThreadForStamina;
	UserData energyPlayer, staminaPlayer;

	@Override
	public void onCreate() {
		super.onCreate();
		myPrefs = getSharedPreferences(AppConsts.SP_GAME_DATA, MODE_PRIVATE);
		prefsEditor = myPrefs.edit();

		energyTimerThread = null;
		staminaTimerThread = null;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	/**
	 * Starts an energy timer if none exists or the old one has terminated. While a timer is
	 * alive, it gets the new cycles.
	 */
	public void addEnergyCycle(int cycles) {
		if (energyTimerThread == null) {
			energyTimerThread = new TimerThread("Energy Timer",
					energyTimerHandler, AppConsts.TIMER_SECS_ENERGY);
			// Cycles are added before start so the thread sees the count from its first run.
			energyTimerThread.addCycle(cycles);
			energyTimerThread.start();
		} else if (energyTimerThread.getState().equals(Thread.State.TERMINATED)) {
			energyTimerThread = new TimerThread("Energy Timer",
					energyTimerHandler, AppConsts.TIMER_SECS_ENERGY);
			energyTimerThread.addCycle(cycles);
			energyTimerThread.start();
		} else
			energyTimerThread.addCycle(cycles);
	}

	public void addStaminaCycle(int cycles) {
		if (staminaTimerThread == null) {
			staminaTimerThread = new TimerThread("Stamina Timer",
					staminaTimerHandler, AppConsts.TIMER_SECS_STAMINA);
			staminaTimerThread.addCycle(cycles);
			staminaTimerThread.start();
		} else if (staminaTimerThread.getState().equals(
				Thread.State.TERMINATED)) {
			staminaTimerThread = new TimerThread("Stamina Timer",
					staminaTimerHandler, AppConsts.TIMER_SECS_STAMINA);
			staminaTimerThread.addCycle(cycles);
			staminaTimerThread.start();
		} else
			staminaTimerThread.addCycle(cycles);
	}

	public Handler energyTimerHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// timer tick
			case AppConsts.HANDLER_TIMER_INCOMPLETE: {
				energyTimerView.setText(msg.getData().getString("timelapsed"));
				break;
			}
			// timer expired
			case AppConsts.HANDLER_TIMER_COMPLETE: {
				// While the stamina update is on its way, wait for it, so this update holds its +1.
				if (serverThreadForStamina != null && serverThreadForStamina.isAlive()) {
					sendMessageDelayed(Message.obtain(msg), 100);
					break;
				}
				// Each expiry grants one energy through a server update, and the text shows the new count.
				int energy = Integer.parseInt(myPrefs.getString(
						AppConsts.SP_ENERGY, ""));
				energy = energy + 1;
				energyTimerView.setText("");
				energyPlayer = new UserData();
				Utility.resetUserExtraInformation(ApplicationController.this);
				Utility.sharedPreferencesToUser(ApplicationController.this,
						energyPlayer);
				energyPlayer.setEnergy(energy);
				serverThreadForEnergy = new GoToServer(ApplicationController.this,
						energyTimerHandler, energyPlayer);
				// update player data request
				serverThreadForEnergy
						.setRequestType(AppConsts.REQUEST_TYPE_UPDATE_PLAYER);
				energyTextView.setText(energy
						+ "/"
						+ myPrefs.getString(AppConsts.SP_TOTAL_ENERGY, ""));
				break;
			}
			// request processed without returned data
			case AppConsts.HANDLER_PLAYER_UPDATED: {
				break;
			}
			// no connection
			case AppConsts.HANDLER_NO_INTERNET: {
				(Toast
						.makeText(ApplicationController.this,
								"Oops! No internet connectivity found. Please retry.",
								Toast.LENGTH_SHORT)).show();
				break;
			}
			default:
				super.handleMessage(msg);
			}
		}
	};

	public Handler staminaTimerHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// timer tick
			case AppConsts.HANDLER_TIMER_INCOMPLETE: {
				staminaTimerView
						.setText(msg.getData().getString("timelapsed"));
				break;
			}
			// timer expired
			case AppConsts.HANDLER_TIMER_COMPLETE: {
				// While the energy update is on its way, wait for it, so this update holds its +1.
				if (serverThreadForEnergy != null && serverThreadForEnergy.isAlive()) {
					sendMessageDelayed(Message.obtain(msg), 100);
					break;
				}
				// Mirrors the energy expiry: one stamina per expiry, sent to the server and shown.
				int stamina = Integer.parseInt(myPrefs.getString(
						AppConsts.SP_STAMINA, ""));
				stamina = stamina + 1;
				staminaTimerView.setText("");
				staminaPlayer = new UserData();
				Utility.resetUserExtraInformation(ApplicationController.this);
				Utility.sharedPreferencesToUser(ApplicationController.this,
						staminaPlayer);
				staminaPlayer.setStamina(stamina);
				serverThreadForStamina = new GoToServer(
						ApplicationController.this, staminaTimerHandler,
						staminaPlayer);
				// update player data request
				serverThreadForStamina
						.setRequestType(AppConsts.REQUEST_TYPE_UPDATE_PLAYER);
				staminaTextView.setText(stamina
						+ "/"
						+ myPrefs.getString(AppConsts.SP_TOTAL_STAMINA, ""));
				break;
			}
			// request processed without returned data
			case AppConsts.HANDLER_PLAYER_UPDATED: {
				break;
			}
			// no connection
			case AppConsts.HANDLER_NO_INTERNET: {
				(Toast
						.makeText(ApplicationController.this,
								"Oops! No internet connectivity found. Please retry.",
								Toast.LENGTH_SHORT)).show();
				break;
			}
			default:
				super.handleMessage(msg);
			}
		}
	};

	/**
	 * Stops every timer that is still alive.
	 */
	public void stopThreads() {
		if (energyTimerThread != null) {
			if (energyTimerThread.isAlive()) {
				energyTimerThread.stopTimer();
				energyTimerView.setText("");
			}
		}
		if (staminaTimerThread != null) {
			if (staminaTimerThread.isAlive()) {
				staminaTimerThread.stopTimer();
				staminaTimerView.setText("");
			}
		}
	}
}
