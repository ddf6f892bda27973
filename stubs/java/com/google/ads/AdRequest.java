// Stand-in for the Google AdMob ads SDK: holds the error codes of a failed ad request. No
// network, no ads.
package com.google.ads;

public class AdRequest {

	public enum ErrorCode {
		INVALID_REQUEST,
		NO_FILL,
		NETWORK_ERROR,
		INTERNAL_ERROR
	}
}
