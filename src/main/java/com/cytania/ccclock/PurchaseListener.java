/*
 * Handles the purchase flow result for CcBuyActivity. A failed purchase re-enables the buy button;
 * a successful purchase of the unlock item shows thanks and closes the screen.
 */
package com.cytania.ccclock;

import android.widget.Toast;

import com.cytania.ccclock.billing.BillingResult;
import com.cytania.ccclock.billing.Purchase;
import com.cytania.ccclock.billing.PurchaseFinishedListener;

class PurchaseListener implements PurchaseFinishedListener {
	final CcBuyActivity activity;

	PurchaseListener(CcBuyActivity activity_) {
		activity = activity_;
	}

	@Override
	public void onPurchaseFinished(BillingResult result, Purchase purchase) {
		if (result.isFailure()) {
			activity.enableBuyButton();
		}
		else {
			// A success for any other item leaves the button disabled and the screen open.
			if (purchase.getSku().equals("unlock_license_key")) {
				Toast.makeText(activity.context, activity.getResources().getString(R.string.purchase_thankyou), Toast.LENGTH_LONG).show();
				activity.finish();
			}
		}
	}
}
