/*
 * Receives the billing setup result for CcBuyActivity. On failure it shows a Google Play error
 * dialog; on success it starts the inventory query, whose result goes to the activity's
 * InventoryListener.
 */
package com.cytania.ccclock;

import android.app.AlertDialog;

import com.cytania.ccclock.billing.BillingResult;
import com.cytania.ccclock.billing.SetupFinishedListener;

class BuyLicenseListener implements SetupFinishedListener {
	final CcBuyActivity activity;

	BuyLicenseListener(CcBuyActivity activity_) {
		activity = activity_;
	}

	@Override
	public void onSetupFinished(BillingResult result) {
		// After a failed setup nothing here enables the buy button, because only InventoryListener
		// and a failed purchase call enableBuyButton.
		if (result.isFailure()) {
			AlertDialog gpErrorDialog = activity.buildDialog(activity.getResources().getString(R.string.google_play_error_title), 
							activity.getResources().getString(R.string.google_play_error));
			gpErrorDialog.show();
		}
		else {
			activity.licenseChecker.queryInventoryAsync(activity.inventoryListener);	
		}
	} 
}
