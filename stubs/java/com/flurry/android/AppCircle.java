// Stand-in for the Flurry analytics SDK: the app-promotion catalog. Opening it does nothing.
package com.flurry.android;

import android.content.Context;

public class AppCircle {

	AppCircle() {
	}

	public void openCatalog(Context context, String hook) {
	}
}
