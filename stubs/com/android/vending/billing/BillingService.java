// Stands in for Google Play's billing service, which this machine lacks: the calls that
// BillingHelper makes on the store once the host has bound it. Written for this project.
package com.android.vending.billing;

import android.app.PendingIntent;

import java.util.Map;

public interface BillingService {
	//extras of the purchase screen's result: the receipt (JSON naming its product) and its signature
	String RECEIPT = "RECEIPT";
	String SIGNATURE = "SIGNATURE";

	boolean isBillingSupported(String packageName);

	//each receipt of what is owned, with its signature
	Map<String, String> getPurchases(String packageName);

	//the store's purchase screen for the product, or null when the store refuses
	PendingIntent getBuyIntent(String packageName, String sku);
}
