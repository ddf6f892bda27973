package com.talvezo.tennismasters.util;

import android.content.Context;
import android.view.View;

// Click listener for menu buttons: plays the menu click, then the screen's own onClick runs.
public class MyMenuOnClickListener implements View.OnClickListener {

	private Context mContext;

	public MyMenuOnClickListener(Context c) {
		mContext = c;
	}

	/**
	 * A screen that overrides onClick must call super.onClick(v) to keep the sound.
	 */
	public void onClick(View v) {
		Utility.playMenuClick(mContext);
	}
}
