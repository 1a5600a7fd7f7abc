/*
 * Click handler for an allowed face button on the configure screen. It stores and draws the face's
 * layout for the widget being configured, then returns an OK result with the widget id and closes
 * the screen.
 */
package com.cytania.ccclock;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

class WidgetConfigureClickListener implements View.OnClickListener {
	
	final CcConfigureActivity configureActivity;
	final AppWidgetManager appWidgetManager;
	final int buttonIndex;
	
	WidgetConfigureClickListener(CcConfigureActivity configureActivity_, AppWidgetManager appWidgetManager_, int buttonIndex_) {
		configureActivity = configureActivity_; 
		appWidgetManager = appWidgetManager_;
		buttonIndex = buttonIndex_;
	}

	@Override
	public void onClick(View v) {
		// buttonIndex picks the layout from the array parallel to the button ids, so button i
		// always applies layoutIds[i].
		CcClockWidget.updateWidget(configureActivity.context, appWidgetManager, CcConfigureActivity.layoutIds[buttonIndex], configureActivity.widgetId);
		Intent resultValue = new Intent();
		// The OK result with the widget id replaces the cancelled result set in onCreate; the host
		// needs it to keep a newly added widget.
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, configureActivity.widgetId);
		configureActivity.setResult(Activity.RESULT_OK, resultValue);
		configureActivity.finish();
	}
}
