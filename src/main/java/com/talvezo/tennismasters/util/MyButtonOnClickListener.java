package com.talvezo.tennismasters.util;

import android.content.Context;
import android.view.View;

// Click listener for buttons: plays the button click, then the screen's own onClick runs.
public class MyButtonOnClickListener implements View.OnClickListener {

	private Context mContext;

	public MyButtonOnClickListener(Context c) {
		mContext = c;
	}

	/**
	 * A screen that overrides onClick must call super.onClick(v) to keep the sound.
	 */
	public void onClick(View v) {
		Utility.playButtonClick(mContext);
	}
}
