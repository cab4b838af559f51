/*
 * Callbacks for the settings map and three string lists: general screens, debate screens and
 * candidate banners.
 */
package com.dallenor.debaterepretel.callbacks;

import java.util.ArrayList;
import java.util.HashMap;

public interface SettingsServiceListener {
	void didReceiveSettings(HashMap<String, String> settings);
	void didReceiveScreens(ArrayList<String> screens);
	void didReceiveDebateScreens(ArrayList<String> screens);
	void didReceiveCandidateBanners(ArrayList<String> screens);
}
