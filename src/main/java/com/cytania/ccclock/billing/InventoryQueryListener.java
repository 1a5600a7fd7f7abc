/*
 * Callback receiving the inventory query's result together with the verified purchases.
 */
package com.cytania.ccclock.billing;

public interface InventoryQueryListener {
	void onQueryInventoryFinished(BillingResult result, Inventory inventory);
}
