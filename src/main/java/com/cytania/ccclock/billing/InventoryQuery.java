/*
 * Posted by queryInventoryAsync, it asks the bound store for the owned receipts and keeps the
 * product ids of those that verify accepts.
 */
package com.cytania.ccclock.billing;

import java.util.Map;

class InventoryQuery implements Runnable {
	final BillingHelper helper;
	final InventoryQueryListener listener;

	InventoryQuery(BillingHelper helper_, InventoryQueryListener listener_) {
		helper = helper_;
		listener = listener_;
	}

	//keep only the purchases whose receipts are verified
	@Override
	public void run() {
		Inventory inventory = new Inventory();
		for (Map.Entry<String, String> owned : helper.store.getPurchases(helper.context.getPackageName()).entrySet()) {
			Purchase purchase = helper.verify(owned.getKey(), owned.getValue());
			if (purchase != null) {
				inventory.skus.add(purchase.getSku());
			}
		}
		// The result is always success; rejected receipts simply drop out of the inventory.
		listener.onQueryInventoryFinished(new BillingResult(true), inventory);
	}
}
