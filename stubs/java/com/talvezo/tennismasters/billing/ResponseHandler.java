// Stand-in for the in-app billing service's response dispatcher: it holds the registered
// observer and posts the stand-in BillingService's answers to it. No store is contacted.
package com.talvezo.tennismasters.billing;

public class ResponseHandler {

	private static PurchaseObserver observer;

	public static synchronized void register(PurchaseObserver purchaseObserver) {
		observer = purchaseObserver;
	}

	public static synchronized void unregister(PurchaseObserver purchaseObserver) {
		if (observer == purchaseObserver) {
			observer = null;
		}
	}

	private static synchronized PurchaseObserver registered() {
		return observer;
	}

	// Each answer goes to the observer registered now, on that observer's Handler. Without an
	// observer the answer is dropped.

	static void billingSupported(final boolean supported) {
		final PurchaseObserver target = registered();
		if (target != null) {
			target.post(new Runnable() {
				public void run() {
					target.onBillingSupported(supported);
				}
			});
		}
	}

	static void requestPurchaseResponse(final BillingService.RequestPurchase request,
			final Consts.ResponseCode responseCode) {
		final PurchaseObserver target = registered();
		if (target != null) {
			target.post(new Runnable() {
				public void run() {
					target.onRequestPurchaseResponse(request, responseCode);
				}
			});
		}
	}

	static void purchaseStateChange(final Consts.PurchaseState purchaseState, final String itemId,
			final int quantity, final long purchaseTime, final String developerPayload) {
		final PurchaseObserver target = registered();
		if (target != null) {
			target.post(new Runnable() {
				public void run() {
					target.onPurchaseStateChange(purchaseState, itemId, quantity, purchaseTime,
							developerPayload);
				}
			});
		}
	}

	static void restoreTransactionsResponse(final BillingService.RestoreTransactions request,
			final Consts.ResponseCode responseCode) {
		final PurchaseObserver target = registered();
		if (target != null) {
			target.post(new Runnable() {
				public void run() {
					target.onRestoreTransactionsResponse(request, responseCode);
				}
			});
		}
	}
}
