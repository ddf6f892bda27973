// Stand-in for the Mobclix ads SDK: the full-screen ad, which the screens only name in their
// listener callbacks. Nothing creates or shows one.
package com.mobclix.android.sdk;

public class MobclixFullScreenAdView {
}
