/*
 * Configuration screen that lets the user pick a clock face for one widget instance. onCreate
 * finds the widget id and sets a cancelled result; onResume reads the license state from
 * LicenseUtil and binds the face buttons. Buttons for allowed faces get a
 * WidgetConfigureClickListener that applies the face and finishes, and the rest are styled gray
 * and open CcBuyActivity. buttonIds, layoutIds and sizes are parallel arrays read by the same
 * index, so they must keep equal length and matching order.
 */
package com.cytania.ccclock;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.TextView;

public class CcConfigureActivity extends Activity {
	protected final static Integer[] buttonIds = new Integer[] { R.id.muscle_button, R.id.clutch_button, R.id.tach_button, 
		R.id.indy_button, R.id.flywheel_button, R.id.rat_button, R.id.lamp_button, R.id.offroad_button, R.id.steer_button,
		R.id.caddy_button, R.id.foglight_button, R.id.shift_button };
  	protected final static Integer[] layoutIds = new Integer[] { R.layout.muscle_layout, R.layout.clutch_layout, R.layout.tach_layout,
  		R.layout.indy_layout, R.layout.flywheel_layout, R.layout.rat_layout, R.layout.lamp_layout, R.layout.offroad_layout,
   		R.layout.steer_layout, R.layout.caddy_layout, R.layout.foglight_layout, R.layout.shift_layout }; 
	/**
	 * A face is available without a license only if its entry is above 15, which holds for the
	 * first three entries (16, 32, 64).
	 */
	private final static int[] sizes = new int[] { 16, 32, 64, 11, 4, 12, 9, 8, 4, 12, 10, 11 };
	public Context context = this;
	public float density;
	public int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	private String sizeKey = "16x16";

  	private void bindButtons(AppWidgetManager widgetManager) {
		for (int i = 0; i < buttonIds.length; i++) {
  			Button theButton = findViewById(buttonIds[i]);
  			// Example: index 3 has size 11, so its button opens the buy screen unless sizeKey is
  			// "48x48".
  			if (sizes[i] > 15 || "48x48".equals(sizeKey)) {
  	  			theButton.setOnClickListener(new WidgetConfigureClickListener(this, widgetManager, i));
  	  		}
  	  		else {
  	  			styleDisabledButton(theButton);
  	  		}
  		}
	}
	
  	private void styleDisabledButton(Button b) {
  		b.setBackgroundResource(R.drawable.btn_gray_states);
     	// Converts 16 dp to pixels with rounding; at density 2.0 this gives (int)(32 + 0.5) = 32.
     	b.setPadding(0, 0, (int)((16 * density) + 0.5f), 0);
     	b.setOnClickListener(new ConfigureBuyClickListener(this));
  	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		density = getResources().getDisplayMetrics().density;
		
		//get id of the widget from the intent
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The standard extra is present when the host launches configuration for a new widget;
			// CcClockWidget's click intent carries "CcClockWidgetId" instead.
			widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
				widgetId = extras.getInt("CcClockWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
			}
		}
		// A cancelled result is set first, so leaving without picking a face tells the host that
		// configuration did not complete.
		setResult(RESULT_CANCELED);
		// Without a valid widget id there is nothing to configure, so the screen closes at once.
		if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume, so a purchase made in CcBuyActivity unlocks the buttons when the
		// user returns here.
		sizeKey = LicenseUtil.getWidgetSize(context);
		setContentView(R.layout.config_layout);
		AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
		bindButtons(widgetManager);
		((TextView)this.findViewById(R.id.copyright_link)).setMovementMethod(LinkMovementMethod.getInstance());
	}
}
