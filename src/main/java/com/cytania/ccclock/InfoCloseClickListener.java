/*
 * Close button handler for CcInfoActivity; a click finishes that activity.
 */
package com.cytania.ccclock;

import android.view.View;

class InfoCloseClickListener implements View.OnClickListener {
	final CcInfoActivity activity;
	
	InfoCloseClickListener(CcInfoActivity activity_) {
	  activity = activity_;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();	
	}
}
