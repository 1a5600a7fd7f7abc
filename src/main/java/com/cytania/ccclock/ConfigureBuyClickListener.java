/*
 * Click handler for locked face buttons on the configure screen; it opens CcBuyActivity on top of
 * it, so the user returns to configuration afterwards.
 */
package com.cytania.ccclock;

import android.content.Intent;
import android.view.View;

class ConfigureBuyClickListener implements View.OnClickListener {
	final CcConfigureActivity activity;
	
	ConfigureBuyClickListener(CcConfigureActivity activity_) {
		activity = activity_;
	}
	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity.context, CcBuyActivity.class));		
	}
}
