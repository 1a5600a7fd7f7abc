/*
 * Robolectric tests of the widget, its configure and buy screens, and the launcher icon. Each test
 * starts from one freshly added widget. bindStore chooses the billing store that the buy screen
 * will bind; with none bound, setup fails. StandInBillingService supports billing but owns and
 * sells nothing. PaidStore owns one receipt whose signature is not Base64 and offers a buy screen.
 */
package com.cytania.ccclock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import com.android.vending.billing.BillingService;
import com.android.vending.billing.StandInBillingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CcClockTest {
	//a paid store's signatures: one that is no Base64, one that the app's key never made
	static final String RECEIPT = "{\"productId\":\"unlock_license_key\"}";
	static final String FOREIGN_SIGNATURE = Base64.encodeToString(new byte[256], Base64.NO_WRAP);

	static class PaidStore extends StandInBillingService {
		@Override
		public Map<String, String> getPurchases(String packageName) {
			return Collections.singletonMap(RECEIPT, "not base64 !");
		}

		@Override
		public PendingIntent getBuyIntent(String packageName, String sku) {
			// Newer Android requires a mutability flag on a PendingIntent; a non-null intent lets
			// launchPurchaseFlow start the intent sender, which Robolectric records.
			return PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
		}
	}

	Application app;
	ShadowAppWidgetManager widgets;
	int widgetId;

	@Before
	public void addWidget() {
		app = RuntimeEnvironment.getApplication();
		widgets = shadowOf(AppWidgetManager.getInstance(app));
		// Every widget starts out showing muscle_layout.
		widgetId = widgets.createWidget(CcClockWidget.class, R.layout.muscle_layout);
	}

	void bindStore(StandInBillingService store) {
		// Registers store as the binder that Robolectric hands to the app's bindService calls.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.android.vending", "BillingService"), store);
	}

	int shownLayout() {
		// Reads the layout from the view the widget host inflated, so it shows what the user would
		// see.
		return widgets.getViewFor(widgetId).getSourceLayoutResId();
	}

	CcConfigureActivity configure(String extra) {
		// The widget id goes under whichever extra key is given, so both keys the screen accepts,
		// and a wrong one, can be tested.
		return Robolectric.buildActivity(CcConfigureActivity.class, new Intent().putExtra(extra, widgetId)).setup().get();
	}

	CcBuyActivity buy() {
		CcBuyActivity activity = Robolectric.buildActivity(CcBuyActivity.class).setup().get();
		// Runs work posted to the main looper, such as BillingHelper's inventory query, before the
		// test checks the screen.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void widgetShowsMuscleLayoutAndItsTapConfiguresIt() {
		assertEquals(R.layout.muscle_layout, shownLayout());
		widgets.getViewFor(widgetId).performClick();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(CcConfigureActivity.class.getName(), opened.getComponent().getClassName());
		// The widget's tap passes its id under CcClockWidgetId, not the standard extra.
		assertEquals(widgetId, opened.getIntExtra("CcClockWidgetId", -1));
	}

	@Test
	public void storedLayoutSurvivesUpdateUntilDeleted() {
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		CcClockWidget provider = (CcClockWidget)widgets.getAppWidgetProviderFor(widgetId);
		CcClockWidget.updateWidget(app, manager, R.layout.rat_layout, widgetId);
		// An update after the choice was stored must keep rat_layout.
		provider.onUpdate(app, manager, new int[] { widgetId });
		assertEquals(R.layout.rat_layout, shownLayout());
		int other = widgets.createWidget(CcClockWidget.class, R.layout.muscle_layout);
		// Deleting the widget removes its stored layout, so the next update falls back to
		// muscle_layout; other in the same array checks that each deleted id is handled.
		provider.onDeleted(app, new int[] { other, widgetId });
		provider.onUpdate(app, manager, new int[] { widgetId });
		assertEquals(R.layout.muscle_layout, shownLayout());
	}

	@Test
	public void freeStyleConfiguresTheWidget() {
		CcConfigureActivity activity = configure(AppWidgetManager.EXTRA_APPWIDGET_ID);
		activity.findViewById(R.id.clutch_button).performClick();
		assertEquals(R.layout.clutch_layout, shownLayout());
		// The widget host adds the widget only on RESULT_OK with the widget id in the result.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(widgetId, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void widgetIdComesFromEitherExtraOrTheScreenFinishesCanceled() {
		configure("CcClockWidgetId").findViewById(R.id.tach_button).performClick();
		assertEquals(R.layout.tach_layout, shownLayout());
		// With neither key present, the screen cancels and finishes.
		CcConfigureActivity none = configure("other");
		assertEquals(Activity.RESULT_CANCELED, shadowOf(none).getResultCode());
		assertTrue(none.isFinishing());
	}

	@Test
	public void lockedStyleOpensTheBuyScreen() {
		// indy is a locked style, so tapping it opens the buy screen instead of configuring the
		// widget.
		configure(AppWidgetManager.EXTRA_APPWIDGET_ID).findViewById(R.id.indy_button).performClick();
		assertEquals(CcBuyActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void buyingFromTheUnpaidStoreIsRefused() {
		bindStore(new StandInBillingService());
		CcBuyActivity activity = buy();
		View buyButton = activity.findViewById(R.id.buy_button);
		// Setup succeeded, because this store supports billing.
		assertTrue(buyButton.isEnabled());
		buyButton.performClick();
		// getBuyIntent gives null here, so launchPurchaseFlow reports failure without starting any
		// intent sender.
		assertTrue(buyButton.isEnabled());
		assertNull(shadowOf(activity).getLastIntentSenderRequest());
		activity.findViewById(R.id.cancel_button).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void noBillingServiceShowsTheGooglePlayError() {
		CcBuyActivity activity = buy();
		// With no store bound, setup fails and the screen shows the Google Play error.
		AlertDialog dialog = (AlertDialog)ShadowAlertDialog.getLatestDialog();
		assertEquals(app.getString(R.string.google_play_error), shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// Dismissing the dialog leaves buying disabled.
		assertFalse(activity.findViewById(R.id.buy_button).isEnabled());
	}

	@Test
	public void foreignSignaturesLeaveTheLicenceLocked() {
		bindStore(new PaidStore());
		CcBuyActivity activity = buy();
		// PaidStore's owned receipt fails verify because its signature is not Base64, so the
		// screen stays open.
		assertFalse(activity.isFinishing());
		activity.findViewById(R.id.buy_button).performClick();
		assertNotNull(shadowOf(activity).getLastIntentSenderRequest());
		Intent result = new Intent().putExtra(BillingService.RECEIPT, RECEIPT).putExtra(BillingService.SIGNATURE, FOREIGN_SIGNATURE);
		// The receipt is valid JSON, but FOREIGN_SIGNATURE fails verification, so the purchase is
		// reported as failed.
		shadowOf(activity).callOnActivityResult(10514, Activity.RESULT_OK, result);
		assertTrue(activity.findViewById(R.id.buy_button).isEnabled());
		assertFalse(activity.isFinishing());
		// A request code other than the purchase's own is not claimed.
		assertFalse(activity.licenseChecker.handleActivityResult(1, Activity.RESULT_OK, result));
		assertFalse(LicenseUtil.verifyAndStore(app, "", RECEIPT, ""));
		// Failed checks must store nothing in this preference.
		assertFalse(app.getSharedPreferences("zsysconf32", 0).contains("pxdepth"));
		assertEquals("16x16", LicenseUtil.getWidgetSize(app));
	}

	@Test
	public void launcherIconOpensInfoAndCloseFinishesIt() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = Robolectric.buildActivity(CcInfoActivity.class, launch).setup().get();
		// The launcher intent resolves to CcInfoActivity.
		assertEquals(CcInfoActivity.class.getName(), launch.getComponent().getClassName());
		activity.findViewById(R.id.close_button).performClick();
		assertTrue(activity.isFinishing());
	}
}
