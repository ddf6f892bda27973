// Stand-in for the Mobclix ads SDK: an empty banner view that layouts can declare. getAd()
// reports a successful load to its listeners and a click on the view reports an ad click; no
// network, no content.
package com.mobclix.android.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MobclixAdView extends FrameLayout {

	private final List<MobclixAdViewListener> listeners = new ArrayList<MobclixAdViewListener>();

	public MobclixAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				for (MobclixAdViewListener listener : listenersCopy()) {
					listener.onAdClick(MobclixAdView.this);
				}
			}
		});
	}

	public void addMobclixAdViewListener(MobclixAdViewListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeMobclixAdViewListener(MobclixAdViewListener listener) {
		listeners.remove(listener);
	}

	/** "Loads" an ad: reports onSuccessfulLoad(this) to the listeners. */
	public void getAd() {
		for (MobclixAdViewListener listener : listenersCopy()) {
			listener.onSuccessfulLoad(this);
		}
	}

	/** Drops all listeners; the view reports nothing afterwards. */
	public void destroy() {
		listeners.clear();
	}

	// A copy, so that a listener may remove itself while being called.
	private List<MobclixAdViewListener> listenersCopy() {
		return new ArrayList<MobclixAdViewListener>(listeners);
	}
}
