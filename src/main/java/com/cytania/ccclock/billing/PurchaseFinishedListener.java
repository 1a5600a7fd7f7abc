/*
 * Callback for a purchase's outcome; purchase is null exactly when the result is a failure.
 */
package com.cytania.ccclock.billing;

public interface PurchaseFinishedListener {
	void onPurchaseFinished(BillingResult result, Purchase purchase);
}
