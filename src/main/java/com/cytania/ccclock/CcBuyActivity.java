/*
 * Screen for buying the unlock license through a billing helper. onCreate builds the helper and
 * starts setup; BuyLicenseListener then runs an inventory query; InventoryListener finishes the
 * screen if the license is already owned, otherwise it enables the buy button. A click disables
 * the button and launches the purchase flow, whose result comes back through onActivityResult to
 * the helper and then to PurchaseListener. All listeners share this activity's licenseChecker,
 * context and button helpers.
 */
package com.cytania.ccclock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.cytania.ccclock.billing.BillingHelper;
import com.cytania.ccclock.billing.InventoryQueryListener;
import com.cytania.ccclock.billing.PurchaseFinishedListener;

public class CcBuyActivity extends Activity {
	protected Context context = this;
	/**
	 * Created in onCreate and set to null in onDestroy, so every use must come after onCreate.
	 */
	BillingHelper licenseChecker;
	/**
	 * Listener instances are built once with the activity and handed to the helper for each query
	 * or purchase.
	 */
	InventoryQueryListener inventoryListener = new InventoryListener(this);
	PurchaseFinishedListener purchaseListener = new PurchaseListener(this);

	/**
	 * Builds a non-cancelable dialog, so only its single OK button, handled by
	 * BuyErrorDialogListener, can close it.
	 */
	protected AlertDialog buildDialog(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title)
			.setMessage(message)
			.setCancelable(false);
		builder.setPositiveButton(getResources().getString(R.string.ok_btn_label), new BuyErrorDialogListener(this));
		return builder.create();
	}
	
	/**
	 * Swaps both the background and the enabled state so the button's look always matches whether
	 * it can be tapped.
	 */
	public void enableBuyButton() {
		Button buyButton = findViewById(R.id.buy_button);
		buyButton.setBackgroundResource(R.drawable.btn_red_states);
		buyButton.setEnabled(true);
	}
	
	public void disableBuyButton() {
		Button buyButton = findViewById(R.id.buy_button);
		buyButton.setBackgroundResource(R.drawable.btn_gray_states);
		buyButton.setEnabled(false);
	}
	
	//let the billing helper handle the purchase flow result first
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // The helper reports whether the result belonged to its purchase flow; only results it
	    // does not consume go to the default handling.
	    if (!licenseChecker.handleActivityResult(requestCode, resultCode, data)) {
	        super.onActivityResult(requestCode, resultCode, data);
	    }
	}
	
	public void onBuyButtonClicked(View view) {
		// Disabling before the launch keeps a second tap from starting another purchase;
		// PurchaseListener re-enables the button only when the purchase fails.
		disableBuyButton();
		licenseChecker.launchPurchaseFlow(this, "unlock_license_key", 10514, purchaseListener);
	}
	
	public void onCancelButtonClicked(View view) {
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_layout);

		//encoded public key, assembled from parts
		StringBuffer str = new StringBuffer("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAqW7r92jbQGzwvfAJhQYyhQgugG9m1XihVfW");
		str.append("b+g8uDk3LrgPxPd5MqnVDQ7fsTOyJaMtRqwhHNYRKklBhx5KwwUhpkaX/J8SKDUOmsSAU8GzjouHW/J")
			.append("fL/JfrBNNJhCKWZBQjT9N0E9NFAbjtGxwg/mxwu1lzOEazUgGVsMqCn/CLqxL8yp2cywODG+NGuKUfK")
			.append("g9TrTaq/ovI0FOVbyDIuYUu0BGQEiVUBpkxTDqXcKT+16kowKzSpOwZKgUV0Dhgk5SYfDRx6zq2Lhkn")
			.append("e4LFR+WdUwoLFa5NlpAjcHY3uNJ4yAS4kyXiWSe1AW6+1LQfDopGT4lsjf2HSGecpagFuQIDAQAB");
		// The helper gets the complete key string; it must exist before startSetup and before any
		// purchase result arrives.
		licenseChecker = new BillingHelper(this, str.toString());	
		Toast.makeText(context, getResources().getString(R.string.license_check_msg), Toast.LENGTH_LONG).show();
		// Setup reports back through BuyLicenseListener, which begins the chain that decides
		// whether the buy button is enabled.
		licenseChecker.startSetup(new BuyLicenseListener(this));
	}
	
	@Override
	protected void onDestroy() {
		if (licenseChecker != null) {
        	try {
        		// Any exception from dispose is swallowed, so teardown always reaches
        		// super.onDestroy.
        		licenseChecker.dispose();
 		    } catch (Exception e) {
			}
   		}
   		licenseChecker = null;
		super.onDestroy();
	}
}
