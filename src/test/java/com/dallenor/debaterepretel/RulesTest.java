/*
 * Checks the ad counters of AddHelper and DebateAddHelper directly, with settings put in by hand
 * and no service or screens involved. The first test traces when a tap brings up the splash, and
 * the second traces how a candidate's banners rotate.
 */
package com.dallenor.debaterepretel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dallenor.debaterepretel.helpers.AddHelper;
import com.dallenor.debaterepretel.helpers.AppSettingsHelper;
import com.dallenor.debaterepretel.helpers.DebateAddHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

/** The rules that the ad splash and the candidates' banners follow. */
public class RulesTest {

	@Test
	public void tapsCountTowardsTheSplashOnlyWhileThereAreScreensAndEachSectionCountsItsOwn() {
		// Puts the separation between splashes at 3 counted taps.
		HashMap<String, String> settings = new HashMap<>();
		settings.put("separacionPantallas", "3");
		AppSettingsHelper.set_Settings(settings);
		AddHelper.init();
		DebateAddHelper.init();
		// No screens are loaded yet, so these two taps are not counted; otherwise the third tap
		// below would not be the first to bring up the splash.
		assertFalse(AddHelper.willDisplaySplash());
		assertFalse(AddHelper.willDisplaySplash());
		AddHelper.set_Screens(new ArrayList<>(Arrays.asList("a1", "a2")));
		DebateAddHelper.set_Screens(new ArrayList<>(Arrays.asList("d1", "d2")));
		assertFalse(AddHelper.willDisplaySplash());
		assertFalse(AddHelper.willDisplaySplash());
		// The debate section's first counted tap: it does not move the Yo Candidato count, which
		// stands at 2.
		assertFalse(DebateAddHelper.willDisplaySplash());
		// The third counted Yo Candidato tap reaches the separation of 3.
		assertTrue(AddHelper.willDisplaySplash());
		assertEquals("a2", AddHelper.get_CurrentSplashScreen());
		assertEquals("d1", DebateAddHelper.get_CurrentSplashScreen());
	}

	@Test
	public void bannersRotateFromTheSecondAndAnUnknownCandidateHasNone() {
		// Empties the banners that an earlier test may have left.
		DebateAddHelper.init();
		assertEquals("", DebateAddHelper.get_CurrentCandidateBanner("1"));
		assertFalse(DebateAddHelper.candidateBannersLoaded("1"));
		DebateAddHelper.set_CandidateBanners("1", new ArrayList<>(Arrays.asList("b1", "b2", "b3")));
		DebateAddHelper.set_CandidateBanners("2", new ArrayList<>(Arrays.asList("c1")));
		// The first banner given is the second in the list: b2, then b3, then back to b1.
		assertEquals("b2", DebateAddHelper.get_CurrentCandidateBanner("1"));
		assertEquals("b3", DebateAddHelper.get_CurrentCandidateBanner("1"));
		assertEquals("b1", DebateAddHelper.get_CurrentCandidateBanner("1"));
		// With a single banner, every call returns that one.
		assertEquals("c1", DebateAddHelper.get_CurrentCandidateBanner("2"));
		assertEquals("c1", DebateAddHelper.get_CurrentCandidateBanner("2"));
	}
}
