/*
 * App widget provider that draws each widget instance from a layout chosen in CcConfigureActivity.
 * The chosen layout id is stored in the private "zsysconf32" preferences, keyed by the widget id
 * as a string, which is the same file LicenseUtil writes its license value into. updateWidget
 * stores the layout and draws it, onUpdate redraws every instance from the stored values, and
 * onDeleted removes the entries of removed widgets. Each drawn view gets a click intent that
 * reopens the configure screen for that instance.
 */
package com.cytania.ccclock;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.widget.RemoteViews;

public class CcClockWidget extends AppWidgetProvider {

	public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int theLayout, int id) {
		//write widget layout to preferences for use in each actual refresh
		SharedPreferences widgetConfig = context.getSharedPreferences("zsysconf32", Context.MODE_PRIVATE);
		Editor widgetStore = widgetConfig.edit();
		// Stored so that later onUpdate refreshes redraw this instance with the same layout;
		// without it the widget would fall back to the default layout.
		widgetStore.putInt(Integer.toString(id), theLayout);
		widgetStore.commit();
		RemoteViews view = new RemoteViews(context.getPackageName(), theLayout);	
		setClickIntent(context, view, id);
		appWidgetManager.updateAppWidget(id, view);
	}	
	
	private static void setClickIntent(Context context, RemoteViews view, int id) {
		Intent clickIntent = new Intent(Intent.ACTION_VIEW)
			.setComponent(new ComponentName("com.cytania.ccclock", "com.cytania.ccclock.CcConfigureActivity"));
		//this is the ID of the widget instance
		clickIntent.putExtra("CcClockWidgetId", id);
		// A per-instance data URI makes each intent differ under intent equality. Without it,
		// widgets 5 and 7 would share one PendingIntent with request code 0, and both would open
		// the screen with the same widget id extra.
		Uri data = Uri.withAppendedPath(Uri.parse("CCClock://widget/id/"), String.valueOf(id));
		clickIntent.setData(data);
		
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, clickIntent, 0);
		// The click target is the R.id.ccwidget view, so every selectable layout must contain a
		// view with that id.
		view.setOnClickPendingIntent(R.id.ccwidget, pendingIntent); 
	}
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		SharedPreferences widgetConfig = context.getSharedPreferences("zsysconf32", Context.MODE_PRIVATE);
		Editor widgetStore = widgetConfig.edit();
		// Only the entries of the removed ids are deleted; the license value and other widgets'
		// layouts stay.
		for (int widgetId : appWidgetIds) {
			widgetStore.remove(Integer.toString(widgetId));
		}
		widgetStore.commit();
	}
	
	@Override
	public void onUpdate (Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		SharedPreferences widgetConfig = context.getSharedPreferences("zsysconf32", Context.MODE_PRIVATE);
		ComponentName THIS_APPWIDGET = new ComponentName(context, CcClockWidget.class);
		// Redraws all instances of this provider, not only the ids passed in.
		int[] allWidgetIds = appWidgetManager.getAppWidgetIds(THIS_APPWIDGET);
		for (int widgetId : allWidgetIds) {
			// An instance with no stored layout, such as one never configured, is drawn with
			// muscle_layout.
			int refreshLayout = widgetConfig.getInt(Integer.toString(widgetId), R.layout.muscle_layout);
			RemoteViews view = new RemoteViews(context.getPackageName(), refreshLayout);
			setClickIntent(context, view, widgetId);
			appWidgetManager.updateAppWidget(widgetId, view);
		}
	}
}
