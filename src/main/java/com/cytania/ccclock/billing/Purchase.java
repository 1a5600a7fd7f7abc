/*
 * Reads the product id from a receipt's JSON; malformed JSON or a missing productId throws
 * JSONException.
 */
package com.cytania.ccclock.billing;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	final String sku;

	//the receipt is the store's JSON naming the product bought
	Purchase(String receipt_) throws JSONException {
		sku = new JSONObject(receipt_).getString("productId");
	}

	public String getSku() {
		return sku;
	}
}
