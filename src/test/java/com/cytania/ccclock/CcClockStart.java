/*
 * Keeps the opened activities in screens as a stack with the newest on top. window chooses what is
 * in front, and show prints it through print's depth-first walk. open and every tap first idle the
 * main looper, so work the screens posted finishes before anything is printed. widgets and
 * widgetId let the home screen's widget be printed once no activity is left.
 */
package com.cytania.ccclock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.StandInBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayDeque;

//The start, with Robolectric as host: binds the stand-in Google Play store (none with -Dstore=none), adds a widget,
//opens its configure screen, taps the views that -Dtaps names ("icon": the launcher icon) and prints each screen.
@RunWith(RobolectricTestRunner.class)
public class CcClockStart {
	final Application app = RuntimeEnvironment.getApplication();
	final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
	final ArrayDeque<ActivityController<? extends Activity>> screens = new ArrayDeque<ActivityController<? extends Activity>>();
	int widgetId;

	@Test
	public void start() throws Exception {
		// Any value but none, including no value at all, binds StandInBillingService as the store.
		if (!"none".equals(System.getProperty("store"))) {
			shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.android.vending", "BillingService"), new StandInBillingService());
		}
		widgetId = widgets.createWidget(CcClockWidget.class, R.layout.muscle_layout);
		show();
		open(new Intent(app, CcConfigureActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
		// With taps unset, the split gives one empty entry, which is skipped, so no tap happens;
		// -Dtaps=icon,close_button opens the launcher activity and then taps its close_button.
		for (String tap : System.getProperty("taps", "").split(",")) {
			if (tap.isEmpty()) continue;
			System.out.println("tap " + tap);
			if (tap.equals("icon")) {
				app.startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
			}
			else {
				// An id name is looked up among the app's ids first and then among the
				// framework's, so dialog buttons such as button1 can be tapped too.
				int id = app.getResources().getIdentifier(tap, "id", app.getPackageName());
				window().findViewById(id != 0 ? id : app.getResources().getIdentifier(tap, "id", "android")).performClick();
			}
			// Posted work from the tap runs first; then either the activity it started is opened,
			// or the current foreground is printed again.
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) open(next); else show();
		}
	}

	void open(Intent intent) throws Exception {
		// The started intent's component names the activity class, and setup takes it through the
		// lifecycle to a resumed, visible screen.
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		screens.push(Robolectric.buildActivity(screen, intent).setup());
		shadowOf(Looper.getMainLooper()).idle();
		show();
	}

	//the foreground: a dialog, else the top screen that has not finished, else the home screen's widget
	View window() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) return dialog.getWindow().getDecorView();
		while (!screens.isEmpty() && screens.peek().get().isFinishing()) screens.pop().pause().stop().destroy();
		return screens.isEmpty() ? widgets.getViewFor(widgetId) : screens.peek().get().getWindow().getDecorView();
	}

	void show() {
		View window = window();
		// The home screen line names the widget's layout resource, such as "home screen: widget 1
		// in muscle_layout"; otherwise it names the top activity's class.
		System.out.println(screens.isEmpty() ? "home screen: widget " + widgetId + " in " + app.getResources().getResourceEntryName(window.getSourceLayoutResId())
			: screens.peek().get().getLocalClassName());
		print(window);
	}

	//each shown view with an id: its id name, text, button colour and whether it is disabled
	void print(View view) {
		if (view.getVisibility() != View.VISIBLE) return;
		// 0x7f in an id's top byte marks the app's own resources, so views with framework ids are
		// printed only when they are text views.
		if (view.getId() > 0 && (view instanceof TextView || view.getId() >>> 24 == 0x7f)) {
			String line = "  " + view.getResources().getResourceEntryName(view.getId());
			if (view instanceof TextView) line += " \"" + ((TextView)view).getText() + "\"";
			Drawable background = view.getBackground() == null ? null : view.getBackground().getCurrent();
			// Masking drops the alpha byte: a colour of 0xFF2196F3 prints as #2196F3.
			if (background instanceof GradientDrawable) line += String.format(" #%06X", ((GradientDrawable)background).getColor().getDefaultColor() & 0xFFFFFF);
			System.out.println(view.isEnabled() ? line : line + " (disabled)");
		}
		// Children are visited depth-first; a view that is not visible skips its whole subtree.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup)view).getChildCount(); i++) {
			print(((ViewGroup)view).getChildAt(i));
		}
	}
}
