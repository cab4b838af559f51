/*
 * Covers the start in MainActivity against the service started for each test: the loading dialog,
 * the settings, both sections' ad screens and the request for Facebook's login. Other tests check
 * that settings polling starts again when the main screen comes back, and that a failed poll, or a
 * service that can't be reached from the start, shows a single connection dialog and keeps the app
 * open.
 */
package com.dallenor.debaterepretel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.ViewGroup;

import com.dallenor.debaterepretel.Activities.MainActivity;
import com.dallenor.debaterepretel.Activities.YoCandidato.CategoryListActivity;
import com.dallenor.debaterepretel.helpers.AddHelper;
import com.dallenor.debaterepretel.helpers.AppSettingsHelper;
import com.dallenor.debaterepretel.helpers.DebateAddHelper;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 1: the start. */
public class StartTest extends AppTestBase {

	@Test
	public void mainShowsLoadingUntilTheSettingsArriveThenHoldsThemAndBothSectionsScreens() {
		// start, not startMain, so the loading dialog can be seen before the waits for the
		// settings.
		MainActivity main = start(MainActivity.class, null);
		assertNotNull(main.findViewById(R.id.mainScreenLayout).getBackground());

		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Cargando", shadowOf(progress).getTitle());
		// The loading dialog closes once the settings have arrived.
		waitUntil(() -> !progress.isShowing());
		assertTrue(AppSettingsHelper.hasSettings());
		// This value comes from the service's settings reply.
		assertEquals("3", AppSettingsHelper.getSetting("timeOutPantalla"));
		waitUntil(() -> !AddHelper.get_Screens().isEmpty() && !DebateAddHelper.get_Screens().isEmpty());
		String images = service.baseURL() + "img/";
		// Both lists keep the order of the service's reply, with image URLs under its base URL.
		assertEquals(Arrays.asList(images + "ad1.png", images + "ad2.png"), AddHelper.get_Screens());
		assertEquals(Arrays.asList(images + "debate1.png", images + "debate2.png"), DebateAddHelper.get_Screens());

		// No session yet: Facebook's login screen is asked for.
		assertEquals("com.facebook.LoginActivity",
				shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void settingsPollingGoesOnWhenMainComesBack() {
		startMain();
		((ViewGroup) main.findViewById(R.id.mainScreenLayout)).getChildAt(0).performClick();
		CategoryListActivity categories = follow(main, CategoryListActivity.class);
		// Emptying the settings leaves hasSettings false until a poll after the return fills them
		// again.
		AppSettingsHelper.set_Settings(new HashMap<String, String>());
		back(finished(categories), main);
		waitUntil(AppSettingsHelper::hasSettings);
	}

	@Test
	public void aFailedPollKeepsTheSettingsAndShowsOneDialogWhoseOkKeepsTheAppOpen() {
		startMain();
		// getBaseURL reads this property on every call, so the next poll goes to an address where
		// the app's requests fail.
		System.setProperty("debate.baseURL", "http://127.0.0.1:9/ServicioDebate.svc/");
		// Longer than the default wait, because the failure only shows at the next poll.
		waitUntil(() -> ShadowDialog.getShownDialogs().size() == 2, 15000); // the next poll's, over the loading one
		AlertDialog dialog = waitForDialog("No se pudo conectar al servidor");
		// The failed poll leaves the settings from the earlier load in place.
		assertEquals("3", AppSettingsHelper.getSetting("timeOutPantalla"));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Pressing OK on the dialog does not finish the main screen.
		assertFalse(main.isFinishing());
		// Calls the settings callback directly with null, as a failed poll does; failTwice checks
		// that only one dialog is showing.
		failTwice(() -> main.didReceiveSettings(null));
	}

	@Test
	public void anUnreachableServiceShowsTheConnectionDialog() {
		// Set before the start, so even the first settings load fails.
		System.setProperty("debate.baseURL", "http://127.0.0.1:9/ServicioDebate.svc/");
		start(MainActivity.class, null);
		waitForDialog("No se pudo conectar al servidor. Por favor verifica tu conexion a internet");
	}
}
