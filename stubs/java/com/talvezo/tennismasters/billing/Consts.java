// Stand-in for the in-app billing service's constants: the response codes and purchase states the
// purchase screen uses. No store is contacted.
package com.talvezo.tennismasters.billing;

public final class Consts {

	private Consts() {
	}

	/** The answer to a billing request. */
	public enum ResponseCode {
		RESULT_OK,
		RESULT_USER_CANCELED
	}

	/** The state of a purchased item. */
	public enum PurchaseState {
		PURCHASED,
		CANCELED,
		REFUNDED
	}
}
