/*
 * Binds Google Play's billing service and checks its receipts against the app's public key.
 * startSetup must succeed before a purchase or an inventory query, because both call store, which
 * StoreConnection sets only when billing is supported. A purchase runs from launchPurchaseFlow
 * through the store's buy screen and back to handleActivityResult, which the activity must forward
 * its results to. purchaseRequestCode and purchaseListener carry the state between those two
 * calls. Every receipt passes verify, which stores the licence when it succeeds.
 */
package com.cytania.ccclock.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.BillingService;
import com.cytania.ccclock.LicenseUtil;

import org.json.JSONException;

public class BillingHelper {
	final Context context;
	final String publicKey;
	BillingService store;
	StoreConnection connection;
	/**
	 * Stays -1 until a purchase starts, so no activity result is claimed before then.
	 */
	int purchaseRequestCode = -1;
	PurchaseFinishedListener purchaseListener;

	public BillingHelper(Context context_, String base64PublicKey_) {
		context = context_;
		publicKey = base64PublicKey_;
	}

	//bind to Google Play's billing service; the listener hears whether billing can be used
	public void startSetup(SetupFinishedListener listener) {
		Intent bindIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		StoreConnection storeConnection = new StoreConnection(this, listener);
		// If the bind is refused, the listener hears failure at once; otherwise StoreConnection
		// answers later.
		if (context.bindService(bindIntent, storeConnection, Context.BIND_AUTO_CREATE)) {
			connection = storeConnection;
		}
		else {
			listener.onSetupFinished(new BillingResult(false));
		}
	}

	public void queryInventoryAsync(InventoryQueryListener listener) {
		// Posted to the main looper, so the listener is called on the main thread after this
		// method has returned.
		new Handler(Looper.getMainLooper()).post(new InventoryQuery(this, listener));
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseFinishedListener listener) {
		purchaseRequestCode = requestCode;
		purchaseListener = listener;
		PendingIntent buyIntent = store.getBuyIntent(context.getPackageName(), sku);
		if (buyIntent != null) {
			try {
				activity.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, null, 0, 0, 0);
				return;
			} catch (IntentSender.SendIntentException e) {
			}
		}
		// A null buy intent or a failed send reports failure at once, because no activity result
		// will follow.
		listener.onPurchaseFinished(new BillingResult(false), null);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Results of other requests are left to the caller, which learns this from the false
		// return.
		if (requestCode != purchaseRequestCode) return false;
		Purchase purchase = null;
		if (resultCode == Activity.RESULT_OK && data != null) {
			purchase = verify(data.getStringExtra(BillingService.RECEIPT), data.getStringExtra(BillingService.SIGNATURE));
		}
		purchaseListener.onPurchaseFinished(new BillingResult(purchase != null), purchase);
		return true;
	}

	//a receipt counts only when its signature matches the app's key; the licence is stored then
	Purchase verify(String receipt, String signature) {
		if (!LicenseUtil.verifyAndStore(context, publicKey, receipt, signature)) return null;
		try {
			return new Purchase(receipt);
		} catch (JSONException e) {
			return null;
		}
	}

	public void dispose() {
		if (connection != null) {
			context.unbindService(connection);
		}
		connection = null;
		store = null;
	}
}
