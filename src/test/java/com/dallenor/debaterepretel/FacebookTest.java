/*
 * Covers sharing an answer on Facebook and signing in, driving the real screens in the order a
 * user would. Both tests first act with no Facebook session and expect Facebook's login screen,
 * then sign in with signIn, which opens a session offline and hands AppContext a user without a
 * network me-request. The first test reads the feed dialog's fields, and the second checks what
 * happens when the login is cancelled and what AppContext keeps after a later sign-in.
 */
package com.dallenor.debaterepretel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;

import com.dallenor.debaterepretel.Activities.Debate.DebateAnswerDetailActivity;
import com.dallenor.debaterepretel.Activities.Debate.DebateAnswersActivity;
import com.dallenor.debaterepretel.Activities.YoCandidato.AnswersListActivity;
import com.dallenor.debaterepretel.Activities.YoCandidato.RateAnswerActivity;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.WebDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 16 and 20: sharing on Facebook and signing in. */
public class FacebookTest extends AppTestBase {

	/** Facebook's login screen, once the activity has asked for it. */
	private static ShadowActivity.IntentForResult loginAskedBy(Activity activity) {
		// The login screen is started for a result, so it shows up in the for-result queue, not in
		// the plain one that follow() reads.
		waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
		// Clearing the queue keeps this request from being taken by a later follow() or by the
		// next loginAskedBy on the same activity.
		shadowOf(activity).clearNextStartedActivities();
		assertEquals("com.facebook.LoginActivity", login.intent.getComponent().getClassName());
		return login;
	}

	@Test
	public void shareOpensTheFeedDialogForARecordedAnswerANoticeForALiveOneAndTheSignInWithoutASession() {
		// Debate question row 1, then that question's answers; row 2 there is the answer with a
		// link to a recording.
		DebateAnswersActivity answers = openList(openDebate(), 1, DebateAnswersActivity.class);
		DebateAnswerDetailActivity recorded = openDetail(answers, 2);

		// No session is open yet, so sharing asks for the login instead of showing the feed
		// dialog.
		recorded.findViewById(R.id.ShareButtonLinear).performClick();
		loginAskedBy(recorded);

		signIn(recorded, "2001", "Pedro Arias");
		recorded.findViewById(R.id.ShareButtonLinear).performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof WebDialog);
		Dialog feed = ShadowDialog.getLatestDialog();
		// The feed dialog keeps the URL it loads in its private "url" field, and the post's fields
		// are that URL's query parameters.
		Uri post = Uri.parse((String) ReflectionHelpers.getField(feed, "url"));
		assertEquals("Debate Repretel 2014", post.getQueryParameter("name"));
		assertEquals("Pregunta 2 - ¿Cómo reducirá la pobreza?", post.getQueryParameter("caption"));
		assertEquals("Respuesta de Sofía Méndez: Transferencias bien dirigidas.", post.getQueryParameter("description"));
		// Built from the service's base URL, which changes from run to run because the service
		// picks its port when it starts.
		assertEquals(service.baseURL() + "audio/smendez/pregunta2/smendez2.mp3", post.getQueryParameter("link"));
		assertEquals(service.baseURL() + "img/post.png", post.getQueryParameter("picture"));
		feed.dismiss();

		// Finishes the detail screen and brings the answer list back, so it can open another row.
		back(finished(recorded), answers);
		// open, not openDetail: this answer is not waited on for its text before sharing.
		DebateAnswerDetailActivity live = open(answers, 0, DebateAnswerDetailActivity.class);
		live.findViewById(R.id.ShareButtonLinear).performClick();
		waitForDialog("No es factible compartir la respuesta todavía.");
	}

	@Test
	public void signInAsksForFacebooksLoginThenKeepsTheUserAndTellsTheScreen() {
		// Yo Candidato category row 1, then its answer list.
		AnswersListActivity answers = openList(openCategories(), 1, AnswersListActivity.class);
		// Tapping an answer with no session asks for the login and opens no screen.
		tapRow(answers, 1);
		loginAskedBy(answers);

		signIn(answers, "2001", "Pedro Arias");
		RateAnswerActivity rate = open(answers, 1, RateAnswerActivity.class);
		// Closing the session and clearing its token makes the rating button ask for the login
		// again.
		Session.getActiveSession().closeAndClearTokenInformation();
		rate.findViewById(R.id.RateAnswerButton).performClick();
		ShadowActivity.IntentForResult login = loginAskedBy(rate);
		// The cancelled result reaches the session through the screen's onActivityResult and
		// closes it as a failed login.
		shadowOf(rate).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
		assertEquals(SessionState.CLOSED_LOGIN_FAILED, Session.getActiveSession().getState());

		// didReceiveFacebookUser casts the screen to FacebookSuccessListener, so the rating screen
		// must implement it; the greeting dialog comes from its OnLoginSuccess.
		signIn(rate, "2002", "Rosa Quesada");
		waitForDialog("Hola Rosa Quesada. Gracias por querer ser parte de esta iniciativa");
		// The later sign-in replaces the user that AppContext kept from the first one.
		assertEquals("2002", AppContext.getUser().getFacebookID());
		assertEquals("Rosa Quesada", AppContext.getUser().getName());
	}
}
