package com.talvezo.tennismasters.util;

import android.util.Base64;

// Decodes the base64 images that come in the server's JSON replies.
public class MyBase64 {

	/**
	 * DEFAULT tolerates line breaks in the input; bad padding throws IllegalArgumentException.
	 */
	public byte[] decode(String s) {
		return Base64.decode(s, Base64.DEFAULT);
	}
}
