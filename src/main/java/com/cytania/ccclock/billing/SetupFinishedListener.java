/*
 * Callback telling whether the billing service was bound and supports billing.
 */
package com.cytania.ccclock.billing;

public interface SetupFinishedListener {
	void onSetupFinished(BillingResult result);
}
