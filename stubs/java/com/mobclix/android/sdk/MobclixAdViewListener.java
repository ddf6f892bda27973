// Stand-in for the Mobclix ads SDK: the banner callbacks the screens implement.
package com.mobclix.android.sdk;

public interface MobclixAdViewListener {

	void onSuccessfulLoad(MobclixAdView adView);

	void onFailedLoad(MobclixAdView adView, int errorCode);

	void onAdClick(MobclixAdView adView);

	void onCustomAdTouchThrough(MobclixAdView adView, String string);

	boolean onOpenAllocationLoad(MobclixAdView adView, int openAllocationCode);

	/** The screens return null (no keywords). */
	String keywords();

	/** The screens return null (no query). */
	String query();
}
