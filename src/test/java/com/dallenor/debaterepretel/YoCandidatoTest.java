package com.dallenor.debaterepretel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.dallenor.debaterepretel.Activities.SplashScreenActivity;
import com.dallenor.debaterepretel.Activities.YoCandidato.AnswersListActivity;
import com.dallenor.debaterepretel.Activities.YoCandidato.CategoryListActivity;
import com.dallenor.debaterepretel.Activities.YoCandidato.CreateAnswerActivity;
import com.dallenor.debaterepretel.Activities.YoCandidato.RankingActivity;
import com.dallenor.debaterepretel.Activities.YoCandidato.RateAnswerActivity;
import com.dallenor.debaterepretel.Activities.YoCandidato.ReadAnswerDetailActivity;
import com.dallenor.debaterepretel.helpers.CacheHelper;

import java.time.Duration;

import org.junit.Test;

/** Jobs 2 to 10: Yo Candidato. */
public class YoCandidatoTest extends AppTestBase {

	private AnswersListActivity openAnswers(CategoryListActivity categories, int row) {
		return openList(categories, row, AnswersListActivity.class);
	}

	@Test
	public void yoCandidatoListsCategoriesAsSectionsWithTheirQuestionsAndAQuestionOpensItsAnswers() {
		CategoryListActivity categories = openCategories();
		assertEquals(5, list(categories).getAdapter().getCount());
		assertEquals("Economía", rowText(categories, 0, 0));
		assertEquals("¿Cómo crearía más empleo?", rowText(categories, 1, 0));
		assertEquals("¿Qué haría con el déficit fiscal?", rowText(categories, 2, 0));
		assertEquals("Educación", rowText(categories, 3, 0));
		assertEquals("¿Cómo mejoraría la educación pública?", rowText(categories, 4, 0));
		assertFalse(list(categories).getAdapter().isEnabled(3));
		assertTrue(list(categories).getAdapter().isEnabled(4));

		AnswersListActivity answers = openAnswers(categories, 4);
		assertEquals("Pregunta 3", text(answers, R.id.QuestionTitle));
	}

	@Test
	public void rankingMenuShowsTheUsersRankingFromTheStoredRates() {
		CategoryListActivity categories = openCategories();
		shadowOf(categories).clickMenuItem(R.id.ShowRankingButton);
		RankingActivity ranking = follow(categories, RankingActivity.class);
		assertEquals(2, waitForRows(ranking));
		ranking.didReceiveRanking(null); // a failed request: the list stays
		waitForDialog("No se pudo conectar al servidor");
		assertEquals("Ana Mora", rowText(ranking, 0, R.id.UserNameLabel));
		assertEquals("7", rowText(ranking, 0, R.id.RankingScoreLabel));
		assertEquals("Luis Solano", rowText(ranking, 1, R.id.UserNameLabel));
		assertEquals(5, ((ProgressBar) row(ranking, 1).findViewById(R.id.RankingScoreBar)).getProgress());
	}

	@Test
	public void answersListShowsTheQuestionAndItsAnswersWithTheirAuthors() {
		AnswersListActivity answers = openAnswers(openCategories(), 1);
		assertEquals("Pregunta 1", text(answers, R.id.QuestionTitle));
		assertEquals("¿Cómo crearía más empleo?", text(answers, R.id.QuestionText));
		assertEquals(2, list(answers).getAdapter().getCount());
		assertEquals("Ana Mora", rowText(answers, 0, R.id.UserNameLabel));
		assertEquals("Con apoyo a las pequeñas empresas.", rowText(answers, 0, R.id.AnswerText));
		assertEquals("Luis Solano", rowText(answers, 1, R.id.UserNameLabel));
	}

	@Test
	public void aFailedAnswersRequestShowsTheConnectionDialog() {
		CategoryListActivity categories = openCategories();
		System.setProperty("debate.baseURL", "http://127.0.0.1:9/ServicioDebate.svc/");
		tapRow(categories, 1);
		follow(categories, AnswersListActivity.class);
		waitForDialog("No se pudo conectar al servidor.");
	}

	@Test
	public void tappingAnAnswerOpensItsDetailWhenOwnOrRatedAndTheRatingOtherwise() {
		AnswersListActivity answers = openAnswers(openCategories(), 1);
		signIn(answers, "1001", "Ana Mora");
		tapRow(answers, 0); // her own answer
		ReadAnswerDetailActivity own = follow(answers, ReadAnswerDetailActivity.class);
		assertEquals("7", text(own, R.id.AnswerRatingScore));
		back(finished(own), answers);

		tapRow(answers, 1); // Luis's answer, which she rated 5
		ReadAnswerDetailActivity rated = follow(answers, ReadAnswerDetailActivity.class);
		assertEquals("5", text(rated, R.id.MyRatingScoreLabel));
		back(finished(rated), answers);

		signIn(answers, "2001", "Pedro Arias");
		tapRow(answers, 1); // not rated by him yet
		RateAnswerActivity rate = follow(answers, RateAnswerActivity.class);
		assertEquals("Atrayendo inversión extranjera.", text(rate, R.id.AnswerText));
	}

	@Test
	public void addAnswerMenuOpensTheUsersAnswerOrTheNewAnswerForm() {
		AnswersListActivity answers = openAnswers(openCategories(), 1);
		signIn(answers, "1001", "Ana Mora");
		shadowOf(answers).clickMenuItem(R.id.AddNewAnswerButton);
		ReadAnswerDetailActivity detail = follow(answers, ReadAnswerDetailActivity.class);
		assertEquals("Con apoyo a las pequeñas empresas.", text(detail, R.id.AnswerText));
		back(finished(detail), answers);

		signIn(answers, "2001", "Pedro Arias");
		shadowOf(answers).clickMenuItem(R.id.AddNewAnswerButton);
		follow(answers, CreateAnswerActivity.class);
	}

	@Test
	public void aNewAnswerIsStoredThankedAndThenListedUnderTheUsersName() {
		AnswersListActivity answers = openAnswers(openCategories(), 1);
		signIn(answers, "2001", "Pedro Arias");
		shadowOf(answers).clickMenuItem(R.id.AddNewAnswerButton);
		CreateAnswerActivity create = follow(answers, CreateAnswerActivity.class);
		assertEquals("Pedro Arias", text(create, R.id.UserNameLabel));
		assertEquals("Pregunta 1", text(create, R.id.QuestionTitle));

		((EditText) create.findViewById(R.id.AnswerText)).setText("Con más turismo rural.");
		shadowOf(create).clickMenuItem(R.id.SendAnswerMenuButton);
		waitForDialog("Gracias por participar").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		back(create, answers);
		waitUntil(() -> list(answers).getAdapter().getCount() == 3);
		assertEquals("Pedro Arias", rowText(answers, 2, R.id.UserNameLabel));
		assertEquals("Con más turismo rural.", rowText(answers, 2, R.id.AnswerText));
	}

	@Test
	public void rateNeedsTheSliderThenStoresTheRateWhichTheDetailThenShows() throws Exception {
		AnswersListActivity answers = openAnswers(openCategories(), 1);
		signIn(answers, "2001", "Pedro Arias");
		RateAnswerActivity rate = open(answers, 0, RateAnswerActivity.class);

		rate.findViewById(R.id.RateAnswerButton).performClick();
		waitForDialog("Por favor utiliza el slider para calificar la respuesta");
		assertTrue(serviceGet("ObtenerCalificacionRespuesta?idRespuesta=1&facebookId=2001").contains("\"MiCalificacion\":\"\""));

		((SeekBar) rate.findViewById(R.id.ScoreSeekBar)).setProgress(10);
		rate.findViewById(R.id.RateAnswerButton).performClick();
		waitForDialog("Gracias por calificar la respuesta").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		back(rate, answers);

		ReadAnswerDetailActivity detail = open(answers, 0, ReadAnswerDetailActivity.class);
		assertEquals("10", text(detail, R.id.MyRatingScoreLabel));
		assertEquals("8", text(detail, R.id.AnswerRatingScore));
	}

	@Test
	public void answerDetailShowsTheAnswerItsAuthorAndTheScoresWithADashForAnEmptyOne() {
		AnswersListActivity answers = openAnswers(openCategories(), 1);
		signIn(answers, "1001", "Ana Mora");
		ReadAnswerDetailActivity detail = open(answers, 0, ReadAnswerDetailActivity.class);
		assertEquals("Pregunta 1", text(detail, R.id.QuestionTitle));
		assertEquals("¿Cómo crearía más empleo?", text(detail, R.id.QuestionText));
		assertEquals("Con apoyo a las pequeñas empresas.", text(detail, R.id.AnswerText));
		assertEquals("Ana Mora", text(detail, R.id.UserNameLabel));
		assertEquals("-", text(detail, R.id.MyRatingScoreLabel));
		assertEquals("7", text(detail, R.id.GeneralRatingScore));
		assertEquals("7", text(detail, R.id.AnswerRatingScore));
	}

	@Test
	public void everySecondTapShowsTheNextAdDownloadedThenCachedBeforeTheAskedScreen() {
		CategoryListActivity categories = openCategories();
		for (int tap = 1; tap <= 6; tap++) {
			tapRow(categories, 1);
			if (tap % 2 == 1) {
				back(finished(follow(categories, AnswersListActivity.class)), categories);
				continue;
			}
			SplashScreenActivity splash = follow(categories, SplashScreenActivity.class);
			assertEquals("yocandidato", splash.getIntent().getStringExtra("comingFrom"));
			ImageView image = (ImageView) splash.findViewById(R.id.splashImage);
			waitUntil(() -> image.getDrawable() != null);
			if (tap == 2) {
				assertNotNull(CacheHelper.getScreen("1"));
				assertNull(CacheHelper.getDebateScreen("1"));
			}
			if (tap == 6) // the same ad again, from the cache
				assertSame(CacheHelper.getScreen("1"), ((BitmapDrawable) image.getDrawable()).getBitmap());
			assertFalse(splash.isFinishing());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			back(splash, categories, true);
			back(finished(follow(categories, AnswersListActivity.class)), categories);
		}
	}
}
