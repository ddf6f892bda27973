// Stand-in for the Airpush push-ads SDK: constructing it does nothing (no notifications, no
// network).
package com.airpush.android;

import android.content.Context;

public class Airpush {

	/** The three switches (the app passes false, true, true) are ignored. */
	public Airpush(Context context, String appId, String apiKey, boolean switch1,
			boolean switch2, boolean switch3) {
	}
}
