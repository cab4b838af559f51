package com.dallenor.debaterepretel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dallenor.debaterepretel.Activities.MainActivity;
import com.dallenor.debaterepretel.Activities.Debate.DebateAnswerDetailActivity;
import com.dallenor.debaterepretel.Activities.Debate.DebateQuestionsActivity;
import com.dallenor.debaterepretel.Activities.YoCandidato.CategoryListActivity;
import com.dallenor.debaterepretel.helpers.AddHelper;
import com.dallenor.debaterepretel.helpers.AppSettingsHelper;
import com.dallenor.debaterepretel.helpers.CacheHelper;
import com.dallenor.debaterepretel.helpers.DebateAddHelper;
import com.facebook.AccessToken;
import com.facebook.Session;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import debateservice.DebateService;

import java.nio.file.Paths;
import java.io.InputStream;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the app under Robolectric against the stand-in debate service, started fresh for each test,
 * and walks from screen to screen as the app itself starts them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected DebateService service;
	protected MainActivity main;
	private final Map<Activity, ActivityController<?>> started = new LinkedHashMap<>();

	@Before
	public void startService() throws Exception {
		service = DebateService.start(0, Paths.get("stubs/debate-service"));
		System.setProperty("debate.baseURL", service.baseURL());
		// The app's static state outlives a test; empty it so that each test sees only its own.
		AddHelper.init();
		DebateAddHelper.init();
		AppSettingsHelper.init();
		CacheHelper.init();
		// Facebook's SDK keeps its token cache in the first test's application: start from this one's.
		ReflectionHelpers.setStaticField(Session.class, "staticContext", null);
		Session.setActiveSession(null);
	}

	@After
	public void stopAll() {
		for (ActivityController<?> controller : started.values()) {
			try {
				controller.pause().stop().destroy();
			} catch (RuntimeException alreadyGone) {
			}
		}
		service.stop();
		System.clearProperty("debate.baseURL");
	}

	protected <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		started.put(controller.get(), controller);
		return controller.get();
	}

	/** MainActivity, once it has loaded the settings and both sections' screens. */
	protected MainActivity startMain() {
		main = start(MainActivity.class, null);
		waitUntil(() -> AppSettingsHelper.hasSettings() && !AddHelper.get_Screens().isEmpty()
				&& !DebateAddHelper.get_Screens().isEmpty());
		shadowOf(main).clearNextStartedActivities(); // Facebook's login screen, asked for at the start
		return main;
	}

	/** The screen that the activity starts next, started in turn while the activity stops. */
	protected <T extends Activity> T follow(Activity from, Class<T> type) {
		waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent next = shadowOf(from).getNextStartedActivity();
		shadowOf(from).clearNextStartedActivities();
		assertEquals(type.getName(), next.getComponent().getClassName());
		started.get(from).pause();
		T screen = start(type, next);
		started.get(from).stop();
		return screen;
	}

	/** Yo Candidato's question list, reached from MainActivity with its "Yo Candidato" control. */
	protected CategoryListActivity openCategories() {
		startMain();
		((ViewGroup) main.findViewById(R.id.mainScreenLayout)).getChildAt(0).performClick();
		CategoryListActivity categories = follow(main, CategoryListActivity.class);
		waitForRows(categories);
		return categories;
	}

	/** The debate's questions, reached from MainActivity with its debate button. */
	protected DebateQuestionsActivity openDebate() {
		startMain();
		main.findViewById(R.id.GotoDebateSectionButton).performClick();
		DebateQuestionsActivity questions = follow(main, DebateQuestionsActivity.class);
		waitForRows(questions);
		return questions;
	}

	/** The screen that tapping the list's row opens. */
	protected <T extends Activity> T open(Activity list, int row, Class<T> type) {
		tapRow(list, row);
		return follow(list, type);
	}

	/** Likewise, once the list screen that it opens shows its rows. */
	protected <T extends Activity> T openList(Activity list, int row, Class<T> type) {
		T screen = open(list, row, type);
		waitForRows(screen);
		return screen;
	}

	/** A candidate's answer, once its text has arrived. */
	protected DebateAnswerDetailActivity openDetail(Activity answers, int row) {
		DebateAnswerDetailActivity detail = open(answers, row, DebateAnswerDetailActivity.class);
		waitUntil(() -> text(detail, R.id.CandidateAnswerText).length() > 0);
		return detail;
	}

	protected static <T extends Activity> T finished(T activity) {
		activity.finish();
		return activity;
	}

	/** The screen has finished: the one below it comes back. */
	protected void back(Activity finished, Activity below) {
		back(finished, below, false);
	}

	/** Likewise, handing the finished screen's result to the one that started it for a result. */
	protected void back(Activity finished, Activity below, boolean forResult) {
		waitUntil(finished::isFinishing);
		started.remove(finished).pause().stop().destroy();
		if (forResult)
			shadowOf(below).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), null);
		started.get(below).restart().resume();
	}

	/** A GET of the stand-in, to read what it has stored. */
	protected String serviceGet(String request) throws Exception {
		try (InputStream in = new URL(service.baseURL() + request).openStream()) {
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	/** Opens the Facebook session offline and hands AppContext the user as the me-request would. */
	protected void signIn(Activity activity, String facebookId, String name) {
		Session.openActiveSessionWithAccessToken(activity,
				AccessToken.createFromExistingAccessToken("token", null, null, null, null), null);
		GraphUser user = GraphObject.Factory.create(GraphUser.class);
		user.setId(facebookId);
		user.setName(name);
		AppContext.didReceiveFacebookUser(activity, user);
	}

	protected static void waitUntil(BooleanSupplier condition) {
		waitUntil(condition, 10000);
	}

	protected static void waitUntil(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static ListView list(Activity activity) {
		return (ListView) activity.findViewById(android.R.id.list);
	}

	/** Waits until the activity's list holds rows, and answers how many. */
	protected static int waitForRows(Activity activity) {
		waitUntil(() -> list(activity).getAdapter() != null && list(activity).getAdapter().getCount() > 0);
		return list(activity).getAdapter().getCount();
	}

	/** The list's row at that position, as the adapter builds it. */
	protected static View row(Activity activity, int position) {
		ListView list = list(activity);
		return list.getAdapter().getView(position, null, list);
	}

	/** The text of a view in that row, or of the row itself for id 0. */
	protected static String rowText(Activity activity, int position, int id) {
		View row = row(activity, position);
		return ((TextView) (id == 0 ? row : row.findViewById(id))).getText().toString();
	}

	protected static void tapRow(Activity activity, int position) {
		ListView list = list(activity);
		list.performItemClick(null, position, position);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** A poll that fails twice in a row: one dialog shows, not one on top of the other. */
	protected static void failTwice(Runnable failedPoll) {
		failedPoll.run();
		failedPoll.run();
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
		ShadowDialog.getLatestDialog().dismiss();
	}

	/** The message of the latest dialog, once one with that text shows. */
	protected static AlertDialog waitForDialog(String message) {
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains(message));
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
