/*
 * Handles the OK button on dialogs from CcBuyActivity.buildDialog; a click needs no action beyond
 * the dialog closing.
 */
package com.cytania.ccclock;

import android.content.DialogInterface;

class BuyErrorDialogListener implements DialogInterface.OnClickListener {
	final CcBuyActivity activity;
		
	BuyErrorDialogListener(CcBuyActivity activity_) {
		activity = activity_;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	    //do nothing
	}
}
