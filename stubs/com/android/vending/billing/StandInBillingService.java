// Stands in for Google Play's billing service, which this machine lacks. It answers unpaid:
// billing supported, nothing owned, purchases refused. It holds no key and signs nothing.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.os.Binder;

import java.util.Collections;
import java.util.Map;

public class StandInBillingService extends Binder implements BillingService {

	@Override
	public boolean isBillingSupported(String packageName) {
		return true;
	}

	@Override
	public Map<String, String> getPurchases(String packageName) {
		return Collections.emptyMap();
	}

	@Override
	public PendingIntent getBuyIntent(String packageName, String sku) {
		return null;
	}
}
