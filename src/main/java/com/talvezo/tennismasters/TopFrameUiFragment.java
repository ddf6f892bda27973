/*
 * Fills a top-of-screen frame with player stats read from the game's private SharedPreferences.
 * onCreateView inflates the layout and caches every TextView and the ProgressBar.
 * onActivityCreated then opens the preferences and calls setData, which copies each stored string
 * into its view. setData needs both steps done first, because it uses the cached views and
 * myPrefs.
 */
package com.talvezo.tennismasters;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvezo.tennismasters.util.AppConsts;
import com.talvezo.tennismasters.util.Utility;

/**
 * Fragment displays player information in a frame on the top of the screen.
 */
public class TopFrameUiFragment extends Fragment {

	/**
	 * These views are assigned in onCreateView and stay null until it runs.
	 */
	TextView nameText = null;
	TextView energyText = null;
	TextView energyTimer = null;
	TextView staminaText = null;
	TextView staminaTimer = null;
	TextView agilityText = null;
	TextView strengthText = null;
	TextView partnersText = null;
	TextView seedsPoint = null;
	TextView levelText = null;
	TextView cashText = null;

	ProgressBar progressBar = null;

	/**
	 * Opened in onActivityCreated; setData reads every value from it.
	 */
	SharedPreferences myPrefs;
	SharedPreferences.Editor prefsEditor;

	/**
	 * @see android.support.v4.app.Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The view is inflated without being attached, because the fragment manager adds it to the
		// container itself.
		View view = inflater.inflate(R.layout.topframeuifragment, container, false);
		
		nameText = (TextView) view.findViewById(R.id.nameText);
		energyText = (TextView) view.findViewById(R.id.energyText);
		energyTimer = (TextView) view.findViewById(R.id.energyTimer);
		staminaText = (TextView) view.findViewById(R.id.staminaText);
		staminaTimer = (TextView) view.findViewById(R.id.staminaTimer);
		agilityText = (TextView) view.findViewById(R.id.agilityText);
		strengthText = (TextView) view.findViewById(R.id.strengthText);
		partnersText = (TextView) view.findViewById(R.id.partnersText);
		seedsPoint = (TextView) view.findViewById(R.id.seedsText);
		levelText = (TextView) view.findViewById(R.id.levelText);
		cashText = (TextView) view.findViewById(R.id.cashText);

		progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
		// A maximum of 100 means the stored sub-level is read as a value from 0 to 100.
		progressBar.setMax(100);

		return view;
	}

	/**
	 * @see android.support.v4.app.Fragment#onActivityCreated(Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// Private mode keeps these preferences to this app. The activity is available here because
		// onActivityCreated runs after the fragment is attached.
		myPrefs = this.getActivity().getSharedPreferences(AppConsts.SP_GAME_DATA, Context.MODE_PRIVATE);
		prefsEditor = myPrefs.edit();

		setData();
	}

	/**
	 * Public so it can be called again to redraw the frame from the current stored values.
	 */
	public void setData() {

		nameText.setText(myPrefs.getString(AppConsts.SP_NAME, ""));

		// Shows current over total; for example, stored values "40" and "100" show as "40/100".
		energyText.setText( myPrefs.getString(AppConsts.SP_ENERGY, "") + "/"
							+ myPrefs.getString(AppConsts.SP_TOTAL_ENERGY, "") );

		staminaText.setText(myPrefs.getString(AppConsts.SP_STAMINA, "") + "/"
							+ myPrefs.getString(AppConsts.SP_TOTAL_STAMINA, ""));

		agilityText.setText(myPrefs.getString(AppConsts.SP_AGILITY, ""));
		strengthText.setText(myPrefs.getString(AppConsts.SP_STRENGTH, ""));
		partnersText.setText(myPrefs.getString(AppConsts.SP_PARTNERS, ""));

		seedsPoint.setText(myPrefs.getString(AppConsts.SP_SEEDS, ""));
		levelText.setText(myPrefs.getString(AppConsts.SP_LEVEL, ""));

		// parseInt of the empty default throws NumberFormatException, so the cash value must be
		// stored as an integer string before the frame is shown.
		int cash = Integer.parseInt(myPrefs.getString(AppConsts.SP_CASH, ""));
		cashText.setText(Utility.applyNumberFormat(cash));

		// Like cash, the sub-level must be stored as an integer string; it sets how far the bar is
		// filled out of 100.
		progressBar.setProgress(Integer.parseInt(myPrefs.getString(
				AppConsts.SP_SUB_LEVEL, "")));

	}

}
