// Stand-in for the in-app billing service: it answers the purchase screen without any store.
// Billing is reported as supported, and a purchase request comes back as canceled by the user
// (nothing is bought) unless a test has called setNextPurchasePaid(true) first.
package com.talvezo.tennismasters.billing;

import android.content.Context;

public class BillingService {

	private static boolean nextPurchasePaid = false;

	private Context context;

	/** A purchase request, as the observer's onRequestPurchaseResponse receives it. */
	public static class RequestPurchase {
		public final String mProductId;
		public final String mDeveloperPayload;

		RequestPurchase(String productId, String developerPayload) {
			mProductId = productId;
			mDeveloperPayload = developerPayload;
		}
	}

	/** A restore request, as the observer's onRestoreTransactionsResponse receives it. */
	public static class RestoreTransactions {
		RestoreTransactions() {
		}
	}

	/**
	 * For tests only; the app never calls it. With true, the next purchase request is paid: the
	 * observer gets RESULT_OK and then PURCHASED for the SKU, and the SKU is recorded as owned.
	 * The flag then goes back to false (unpaid).
	 */
	public static synchronized void setNextPurchasePaid(boolean paid) {
		nextPurchasePaid = paid;
	}

	/**
	 * For tests only; the app never calls it. Forgets the owned SKUs and makes the next purchase
	 * unpaid again.
	 */
	public static synchronized void resetForTests() {
		nextPurchasePaid = false;
		PurchaseDatabase.clearOwned();
	}

	private static synchronized boolean takeNextPurchasePaid() {
		boolean paid = nextPurchasePaid;
		nextPurchasePaid = false;
		return paid;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/** Reports onBillingSupported(true) to the registered observer. */
	public boolean checkBillingSupported() {
		ResponseHandler.billingSupported(true);
		return true;
	}

	/**
	 * Answers RESULT_USER_CANCELED (nothing bought), or, after setNextPurchasePaid(true),
	 * RESULT_OK followed by onPurchaseStateChange(PURCHASED, sku, 1, now, payload).
	 */
	public boolean requestPurchase(String productId, String developerPayload) {
		RequestPurchase request = new RequestPurchase(productId, developerPayload);
		if (takeNextPurchasePaid()) {
			PurchaseDatabase.addOwned(productId);
			ResponseHandler.requestPurchaseResponse(request, Consts.ResponseCode.RESULT_OK);
			ResponseHandler.purchaseStateChange(Consts.PurchaseState.PURCHASED, productId, 1,
					System.currentTimeMillis(), developerPayload);
		} else {
			ResponseHandler.requestPurchaseResponse(request,
					Consts.ResponseCode.RESULT_USER_CANCELED);
		}
		return true;
	}

	/** Reports onRestoreTransactionsResponse(request, RESULT_OK); there is nothing to restore. */
	public void restoreTransactions() {
		ResponseHandler.restoreTransactionsResponse(new RestoreTransactions(),
				Consts.ResponseCode.RESULT_OK);
	}

	public void unbind() {
		context = null;
	}
}
