/*
 * Holds the product ids whose receipts InventoryQuery verified; hasPurchase checks membership.
 */
package com.cytania.ccclock.billing;

import java.util.HashSet;
import java.util.Set;

public class Inventory {
	final Set<String> skus = new HashSet<String>();

	public boolean hasPurchase(String sku) {
		return skus.contains(sku);
	}
}
