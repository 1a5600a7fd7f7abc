/*
 * Shows the info layout and closes when its close button is pressed, through
 * InfoCloseClickListener.
 */
package com.cytania.ccclock;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class CcInfoActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_layout);
		final View closeButton = findViewById(R.id.close_button);
		closeButton.setOnClickListener(new InfoCloseClickListener(this));
	}
}
