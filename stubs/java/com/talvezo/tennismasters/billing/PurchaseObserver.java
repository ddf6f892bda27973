// Stand-in for the in-app billing service's observer: the screen's callbacks, which the stand-in
// delivers on the observer's Handler. No store is contacted.
package com.talvezo.tennismasters.billing;

import android.app.Activity;
import android.os.Handler;

public abstract class PurchaseObserver {

	private final Activity activity;
	private final Handler handler;

	public PurchaseObserver(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public abstract void onBillingSupported(boolean supported);

	public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
			int quantity, long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
			Consts.ResponseCode responseCode);

	/** Runs a callback on this observer's Handler thread. */
	void post(Runnable callback) {
		handler.post(callback);
	}
}
