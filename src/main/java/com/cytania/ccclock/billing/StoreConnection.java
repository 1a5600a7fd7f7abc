/*
 * Receives the billing service's binder after BillingHelper.startSetup and tells the setup
 * listener whether billing can be used.
 */
package com.cytania.ccclock.billing;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.BillingService;

class StoreConnection implements ServiceConnection {
	final BillingHelper helper;
	final SetupFinishedListener listener;

	StoreConnection(BillingHelper helper_, SetupFinishedListener listener_) {
		helper = helper_;
		listener = listener_;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// A binder of another type, or one whose store refuses billing for this package, leaves
		// store unset, so setup reports failure.
		if (service instanceof BillingService && ((BillingService)service).isBillingSupported(helper.context.getPackageName())) {
			helper.store = (BillingService)service;
		}
		listener.onSetupFinished(new BillingResult(helper.store != null));
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		//the system binds the store again by itself
	}
}
