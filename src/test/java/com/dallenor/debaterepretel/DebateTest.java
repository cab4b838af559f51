/*
 * Exercises the debate section end to end under Robolectric, on top of AppTestBase's per-test
 * service and screen walking. Each test starts MainActivity and drives the screens through clicks,
 * menu items and list taps. It follows the activities they start and checks texts, dialogs, cached
 * ads, calendar intents and media playback against what the service serves. A create-listener
 * records every MediaPlayer the app makes, so a test can take the latest one. playable registers
 * an audio URL with the shadow player so that it can play.
 */
package com.dallenor.debaterepretel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dallenor.debaterepretel.Activities.DebateInfoActivity;
import com.dallenor.debaterepretel.Activities.SplashScreenActivity;
import com.dallenor.debaterepretel.Activities.Debate.CommentsActivity;
import com.dallenor.debaterepretel.Activities.Debate.CreateCommentActivity;
import com.dallenor.debaterepretel.Activities.Debate.DebateAnswerDetailActivity;
import com.dallenor.debaterepretel.Activities.Debate.DebateAnswersActivity;
import com.dallenor.debaterepretel.Activities.Debate.DebateQuestionsActivity;
import com.dallenor.debaterepretel.Activities.Debate.DebateRankingActivity;
import com.dallenor.debaterepretel.Activities.Debate.DebateRankingQuestionListActivity;
import com.dallenor.debaterepretel.helpers.AppSettingsHelper;
import com.dallenor.debaterepretel.helpers.CacheHelper;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Jobs 11 to 15 and 17 to 19: the debate. */
public class DebateTest extends AppTestBase {

	/**
	 * Filled in creation order by the listener set in recordPlayers; the last element is the
	 * player made by the most recent screen.
	 */
	private final List<MediaPlayer> players = new ArrayList<>();
	@Before
	public void recordPlayers() {
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	/** The URL that the stand-in's audio would be played from, known to the player. */
	private String playable(String audio) {
		String url = service.baseURL() + "audio/" + audio;
		// Without media info for this data source the shadow player cannot prepare it. 60000 is
		// the duration in ms and 0 the preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
		return url;
	}

	private DebateAnswersActivity openAnswers(DebateQuestionsActivity questions, int row) {
		return openList(questions, row, DebateAnswersActivity.class);
	}

	/**
	 * Builds the options menu in the framework's order, create then prepare, so items hidden or
	 * retitled in onPrepareOptionsMenu appear as the user would see them.
	 */
	private static Menu menuOf(Activity activity) {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		return menu;
	}

	@Test
	public void debateButtonOpensNothingBeforeTheSettingsThenTheQuestionsOrTheInfo() {
		startMain();
		View debate = main.findViewById(R.id.GotoDebateSectionButton);
		HashMap<String, String> settings = new HashMap<>();
		// An empty settings map has no habilitarDebate key, and with it the click is expected to
		// start nothing.
		AppSettingsHelper.set_Settings(settings);
		debate.performClick();
		assertNull(shadowOf(main).peekNextStartedActivity());

		// The same map is changed after set_Settings. With "1" the click is expected to open the
		// questions, which are finished at once so that main resumes before the next click.
		settings.put("habilitarDebate", "1");
		debate.performClick();
		back(finished(follow(main, DebateQuestionsActivity.class)), main);
		settings.put("habilitarDebate", "0");
		debate.performClick();
		follow(main, DebateInfoActivity.class);
	}

	@Test
	public void debateInfoAddsTheDebateToTheCalendar() throws Exception {
		startMain();
		HashMap<String, String> settings = new HashMap<>();
		settings.put("habilitarDebate", "0");
		AppSettingsHelper.set_Settings(settings);
		main.findViewById(R.id.GotoDebateSectionButton).performClick();
		DebateInfoActivity info = follow(main, DebateInfoActivity.class);

		info.findViewById(R.id.AddCalendarEventButton).performClick();
		Intent event = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, event.getAction());
		assertEquals("vnd.android.cursor.item/event", event.getType());
		assertEquals("Debate presidencial Repretel 2014", event.getStringExtra("title"));
		// The expected begin time is parsed in the JVM's default time zone. The end must be 2 *
		// 3600 * 1000 = 7,200,000 ms, two hours, later.
		long begin = new SimpleDateFormat("yyyyMMddHHmm").parse("201401271900").getTime();
		assertEquals(begin, event.getLongExtra("beginTime", 0));
		assertEquals(begin + 2 * 3600 * 1000, event.getLongExtra("endTime", 0));
	}

	@Test
	public void debateQuestionsListThemAndOpenTheAnswersTheDebateSplashOrTheRanking() {
		DebateQuestionsActivity questions = openDebate();
		// The service serves two questions: row 0 is finished and row 1 is in progress.
		assertEquals(2, list(questions).getAdapter().getCount());
		assertEquals("Pregunta 1", rowText(questions, 0, R.id.QuestionIDLabel));
		assertEquals("Finalizada", rowText(questions, 0, R.id.QuestionStatusLabel));
		assertEquals("Carlos Jiménez", rowText(questions, 0, R.id.QuestionAskerNameLabel));
		assertEquals("¿Cuál es su plan para la seguridad?", rowText(questions, 0, R.id.QuestionText));
		assertEquals("En proceso", rowText(questions, 1, R.id.QuestionStatusLabel));

		// The first tap goes straight to the answers.
		tapRow(questions, 1);
		back(finished(follow(questions, DebateAnswersActivity.class)), questions);
		tapRow(questions, 1); // every second tap: the debate's ad first, cached apart from Yo Candidato's
		SplashScreenActivity splash = follow(questions, SplashScreenActivity.class);
		assertEquals("debate", splash.getIntent().getStringExtra("comingFrom"));
		ImageView image = (ImageView) splash.findViewById(R.id.splashImage);
		waitUntil(() -> image.getDrawable() != null);
		// The splash's image is cached with the debate's screens under key "1"; Yo Candidato's
		// screen cache holds nothing under that key.
		assertNotNull(CacheHelper.getDebateScreen("1"));
		assertNull(CacheHelper.getScreen("1"));
		// Moves the main looper's clock three seconds forward. The splash is then expected to have
		// finished, and its result, handed back with forResult true, makes the questions open the
		// answers.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		back(splash, questions, true);
		DebateAnswersActivity answers = follow(questions, DebateAnswersActivity.class);
		assertEquals("Pregunta 2", text(answers, R.id.QuestionIDLabel));
		back(finished(answers), questions);

		assertNotNull(menuOf(questions).findItem(R.id.DebateRankingMenuItem));
		shadowOf(questions).clickMenuItem(R.id.DebateRankingMenuItem);
		follow(questions, DebateRankingActivity.class);
	}

	@Test
	public void debateAnswersShowTheCandidatesAndOpenTheDetailTheNoticeOrTheQuestionsRanking() {
		// Row 1 is the question in progress. Its three candidates cover the three answer statuses:
		// answering, pending and finished.
		DebateAnswersActivity answers = openAnswers(openDebate(), 1);
		assertEquals("Pregunta 2", text(answers, R.id.QuestionIDLabel));
		assertEquals("Laura Chaves", text(answers, R.id.QuestionAskerNameLabel));
		assertEquals("¿Cómo reducirá la pobreza?", text(answers, R.id.QuestionText));
		assertEquals(3, list(answers).getAdapter().getCount());
		assertEquals("Elena Rojas", rowText(answers, 0, R.id.CandidateNameLabel));
		assertEquals("PA", rowText(answers, 0, R.id.CandidatePartyNameLabel));
		assertEquals("Respondiendo - Ir a respuesta", rowText(answers, 0, R.id.CandidateAnswerStatusLabel));
		assertEquals("Pendiente", rowText(answers, 1, R.id.CandidateAnswerStatusLabel));
		assertEquals("Finalizó - Ir a respuesta", rowText(answers, 2, R.id.CandidateAnswerStatusLabel));

		// The pending candidate at row 1 gets a notice dialog naming them, and no screen is
		// started.
		tapRow(answers, 1);
		waitForDialog("El candidato Jorge Castro aún no ha respondido a esta pregunta");
		assertNull(shadowOf(answers).peekNextStartedActivity());
		// openDetail waits until the answer's text has arrived before the screen is finished and
		// the answers come back.
		back(finished(openDetail(answers, 2)), answers);

		assertNotNull(menuOf(answers).findItem(R.id.DebateRankingMenuItem));
		shadowOf(answers).clickMenuItem(R.id.DebateRankingMenuItem);
		DebateRankingActivity ranking = follow(answers, DebateRankingActivity.class);
		assertEquals(1, waitForRows(ranking));
		assertEquals("Sofía Méndez", rowText(ranking, 0, R.id.UserNameLabel));
		assertEquals("5", rowText(ranking, 0, R.id.RankingScoreLabel));
	}

	@Test
	public void answerDetailShowsTheAnswerAndBannerAndPlaysTheRecordingWithTheSoundToggle() {
		// Registered before any screen opens, so the detail's player can prepare this URL when it
		// is set as the source.
		String recording = playable("erojas/pregunta1/erojas1.m3u8");
		DebateAnswersActivity answers = openAnswers(openDebate(), 0);
		DebateAnswerDetailActivity detail = openDetail(answers, 0);
		assertEquals("Más policías en los barrios.", text(detail, R.id.CandidateAnswerText));
		assertEquals("Elena Rojas", text(detail, R.id.CandidateNameLabel));
		assertEquals("PA", text(detail, R.id.CandidatePartyNameLabel));
		assertEquals("Pregunta 1", text(detail, R.id.QuestionTitle));
		ImageView banner = (ImageView) detail.findViewById(R.id.bannerImageView);
		waitUntil(() -> banner.getVisibility() == View.VISIBLE && banner.getDrawable() != null);
		// The top-left pixel of the banner's bitmap is kept to tell this banner from the one shown
		// on the next visit.
		int shown = ((BitmapDrawable) banner.getDrawable()).getBitmap().getPixel(0, 0);

		// The player made by the detail screen; it is expected to be playing the recording's URL.
		MediaPlayer player = players.get(players.size() - 1);
		waitUntil(player::isPlaying);
		assertEquals(DataSource.toDataSource(recording), shadowOf(player).getDataSource());
		// Each toggle is expected to flip the same player: the first pauses it, the second resumes
		// it.
		shadowOf(detail).clickMenuItem(R.id.ToggleSoundButton);
		assertFalse(player.isPlaying());
		shadowOf(detail).clickMenuItem(R.id.ToggleSoundButton);
		assertTrue(player.isPlaying());

		shadowOf(detail).clickMenuItem(R.id.ShowCommentsMenuButton);
		follow(detail, CommentsActivity.class);

		// A later visit shows the candidate's next banner.
		back(finished(detail), answers);
		DebateAnswerDetailActivity again = openDetail(answers, 0);
		ImageView nextBanner = (ImageView) again.findViewById(R.id.bannerImageView);
		waitUntil(() -> nextBanner.getDrawable() != null);
		// A different top-left pixel is taken to mean that a different banner is shown.
		assertTrue(shown != ((BitmapDrawable) nextBanner.getDrawable()).getBitmap().getPixel(0, 0));
	}

	@Test
	public void aLiveAnswerPlaysTheLiveStreamAndPollsItsText() {
		String live = playable("envivo.m3u8");
		// Question row 1 is in progress, so its first candidate's detail plays the live stream and
		// not a recording.
		DebateAnswerDetailActivity detail = openDetail(openAnswers(openDebate(), 1), 0);
		assertEquals("Empleo para las familias", text(detail, R.id.CandidateAnswerText));
		MediaPlayer player = players.get(players.size() - 1);
		waitUntil(player::isPlaying);
		assertEquals(DataSource.toDataSource(live), shadowOf(player).getDataSource());

		// Changes the text of answer "4" in the service while the screen is open. The screen must
		// pick it up by polling within 20000 ms, instead of the default 10000.
		service.updateCandidateAnswerText("4", "Empleo para las familias y becas.");
		waitUntil(() -> text(detail, R.id.CandidateAnswerText).equals("Empleo para las familias y becas."), 20000);
	}

	@Test
	public void eachPollingScreenShowsOneConnectionDialogAtATime() {
		// The detail screen opened below plays the live stream, so its URL must be known to the
		// player first.
		playable("envivo.m3u8");
		DebateQuestionsActivity questions = openDebate();
		// Calling a screen's callback with null stands for a failed poll. failTwice then expects
		// exactly one showing dialog and dismisses it before the next screen is checked.
		failTwice(() -> questions.didReceiveDebateQuestions(null));
		DebateAnswersActivity answers = openAnswers(questions, 1);
		failTwice(() -> answers.didReceiveDebateAnswer(null));
		DebateAnswerDetailActivity detail = openDetail(answers, 0);
		failTwice(() -> detail.didReceiveCandidateAnswerText(null));
		shadowOf(detail).clickMenuItem(R.id.ShowCommentsMenuButton);
		CommentsActivity comments = follow(detail, CommentsActivity.class);
		failTwice(() -> comments.didReceiveComments(null));
	}

	@Test
	public void commentsShowNewestFirstAndANewCommentLandsOnTop() {
		DebateAnswersActivity answers = openAnswers(openDebate(), 0);
		DebateAnswerDetailActivity detail = openDetail(answers, 0);
		shadowOf(detail).clickMenuItem(R.id.ShowCommentsMenuButton);
		CommentsActivity comments = follow(detail, CommentsActivity.class);
		// Two stored comments come back newest first, so "Faltan detalles." is on top.
		assertEquals(2, waitForRows(comments));
		assertEquals("Pregunta 1", text(comments, R.id.QuestionTitle));
		assertEquals("Elena Rojas", text(comments, R.id.CandidateNameLabel));
		assertEquals("Faltan detalles.", rowText(comments, 0, R.id.UserCommentText));
		assertEquals("Marta Vargas", rowText(comments, 0, R.id.UserNameLabel));
		assertEquals("Buena respuesta.", rowText(comments, 1, R.id.UserCommentText));

		// Signing in registers Pedro Arias with the service, so the create screen can show his
		// name.
		signIn(comments, "2001", "Pedro Arias");
		shadowOf(comments).clickMenuItem(R.id.AddCommentButton);
		CreateCommentActivity create = follow(comments, CreateCommentActivity.class);
		assertEquals("Pedro Arias", text(create, R.id.UserNameLabel));
		assertEquals("Pregunta 1", text(create, R.id.QuestionTitle));
		((EditText) create.findViewById(R.id.AnswerText)).setText("Muy clara.");
		shadowOf(create).clickMenuItem(R.id.SendAnswerMenuButton);
		// back waits for the create screen to finish after sending. When the comments resume, they
		// are expected to reload with the new comment at row 0.
		back(create, comments);
		waitUntil(() -> list(comments).getAdapter().getCount() == 3);
		assertEquals("Muy clara.", rowText(comments, 0, R.id.UserCommentText));
		assertEquals("Pedro Arias", rowText(comments, 0, R.id.UserNameLabel));
		assertEquals("Faltan detalles.", rowText(comments, 1, R.id.UserCommentText));
	}

	@Test
	public void candidatesRankingSwitchesBetweenGeneralAndOneQuestions() {
		DebateQuestionsActivity questions = openDebate();
		shadowOf(questions).clickMenuItem(R.id.DebateRankingMenuItem);
		DebateRankingActivity general = follow(questions, DebateRankingActivity.class);
		assertEquals(3, waitForRows(general));
		general.didReceiveRanking(null); // a failed request: the list stays
		waitForDialog("No se pudo conectar al servidor");
		assertEquals("Elena Rojas", rowText(general, 0, R.id.UserNameLabel));
		assertEquals("9", rowText(general, 0, R.id.RankingScoreLabel));
		assertEquals("Jorge Castro", rowText(general, 2, R.id.UserNameLabel));
		// The score bar's progress matches the label's score of 9.
		assertEquals(9, ((ProgressBar) row(general, 0).findViewById(R.id.RankingScoreBar)).getProgress());
		// The menu title names the other mode: the general ranking offers "Por pregunta".
		assertEquals("Por pregunta", menuOf(general).findItem(R.id.ChangeRankingModeButton).getTitle());

		shadowOf(general).clickMenuItem(R.id.ChangeRankingModeButton);
		DebateRankingQuestionListActivity pick = follow(general, DebateRankingQuestionListActivity.class);
		assertEquals(2, waitForRows(pick));
		pick.didReceiveDebateQuestions(null);
		waitForDialog("No se pudo conectar al servidor");
		tapRow(pick, 1);
		// Tapping question row 1 opens a ranking for that question, with one rated user.
		DebateRankingActivity byQuestion = follow(pick, DebateRankingActivity.class);
		assertEquals(1, waitForRows(byQuestion));
		assertEquals("Sofía Méndez", rowText(byQuestion, 0, R.id.UserNameLabel));
		assertEquals("General", menuOf(byQuestion).findItem(R.id.ChangeRankingModeButton).getTitle());

		// Switching back reloads this same screen's list with the general ranking's three rows and
		// flips the title back.
		shadowOf(byQuestion).clickMenuItem(R.id.ChangeRankingModeButton);
		waitUntil(() -> list(byQuestion).getAdapter().getCount() == 3);
		assertEquals("Por pregunta", menuOf(byQuestion).findItem(R.id.ChangeRankingModeButton).getTitle());
	}
}
