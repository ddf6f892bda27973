// Stand-in for the Leadbolt ads SDK: the notification and icon ad loaders do nothing (no
// notifications, no icons, no network).
package com.Leadbolt;

import android.content.Context;

public class AdController {

	public AdController(Context context, String sectionId) {
	}

	public void loadNotification() {
	}

	public void loadIcon() {
	}
}
