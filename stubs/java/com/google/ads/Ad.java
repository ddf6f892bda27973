// Stand-in for the Google AdMob ads SDK: the type the ad callbacks receive. No network, no ads.
package com.google.ads;

public interface Ad {
}
