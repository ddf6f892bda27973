// Stand-in for the Mobclix ads SDK: the full-screen ad callbacks the screens implement. The
// stand-in never shows a full-screen ad, so they are never called.
package com.mobclix.android.sdk;

public interface MobclixFullScreenAdViewListener {

	void onFinishLoad(MobclixFullScreenAdView adView);

	void onFailedLoad(MobclixFullScreenAdView adView, int errorCode);

	void onPresentAd(MobclixFullScreenAdView adView);

	void onDismissAd(MobclixFullScreenAdView adView);
}
