// Stand-in for the Flurry analytics SDK: the static calls the screens make. Nothing is recorded
// or sent.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {

	private static final AppCircle APP_CIRCLE = new AppCircle();

	private FlurryAgent() {
	}

	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}

	public static void onPageView() {
	}

	public static void setUserId(String userId) {
	}

	public static void setAge(int age) {
	}

	public static void setGender(byte gender) {
	}

	public static void setCatalogIntentName(String intentName) {
	}

	public static void enableAppCircle() {
	}

	public static AppCircle getAppCircle() {
		return APP_CIRCLE;
	}
}
