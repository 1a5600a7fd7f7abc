/*
 * Handles the inventory query result for CcBuyActivity. If the license is already owned it shows a
 * message and closes the screen.
 */
package com.cytania.ccclock;

import android.widget.Toast;

import com.cytania.ccclock.billing.BillingResult;
import com.cytania.ccclock.billing.Inventory;
import com.cytania.ccclock.billing.InventoryQueryListener;

class InventoryListener implements InventoryQueryListener {
	final CcBuyActivity activity;

	InventoryListener(CcBuyActivity activity_) {
		activity = activity_;
	}

	@Override
	public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
		if (result.isSuccess()) {
			if (inventory.hasPurchase("unlock_license_key")) {
				Toast.makeText(activity.context, activity.getResources().getString(R.string.already_purchased), Toast.LENGTH_LONG).show();
				activity.finish();
			}
		}
		// Runs whether the query succeeded or failed, so the user can still try to buy after a
		// failed query; it also runs just after finish when the license is owned.
		activity.enableBuyButton();
	}
}
