/*
 * Static state for two rotations: debate splash screens spaced by the same settings gap as
 * AddHelper, and per-candidate banner lists that step once per request. init must run first,
 * because it creates the banner maps and resets the splash counters. set_CandidateBanners stores a
 * candidate's list, marks it loaded and resets its position.
 */
package com.dallenor.debaterepretel.helpers;

import java.util.ArrayList;
import java.util.HashMap;

public class DebateAddHelper {
	private static ArrayList<String> _screens;
	private static HashMap<String, ArrayList<String>> _candidateBanners;
	/**
	 * Holds the last banner position handed out per candidate, which is set to 0 when banners are
	 * stored.
	 */
	private static HashMap<String, Integer> _candidateCurrentBanner;
	/**
	 * Only true is ever stored, and an absent candidate counts as not loaded.
	 */
	private static HashMap<String, Boolean> _candidateBannersLoaded;
	private static int _currentSplashIndex;
	private static int _screenShowingRate;
	private static int _screenTapCounter;
	
	public static void init()
	{
		_screens = new ArrayList<String>();
		_currentSplashIndex =0;
		_screenShowingRate = 1;
		_screenTapCounter = 0 ;
		_candidateBanners = new HashMap<String, ArrayList<String>>();
		_candidateCurrentBanner = new HashMap<String, Integer>();
		_candidateBannersLoaded = new HashMap<String, Boolean>();
	}
	
	public static String get_CurrentSplashScreen ()
	{
		// Throws IndexOutOfBoundsException when no debate screens are set.
		return _screens.get(_currentSplashIndex);
	}
	
	public static int get_CurrentSplashIndex()
	{
		return _currentSplashIndex;
	}
	
	/**
	 * Swaps the list without resetting the index or the tap count.
	 */
	public static void set_Screens(ArrayList<String> screens) {
		DebateAddHelper._screens = screens;
	}

	/**
	 * Calling again for the same candidate replaces the list and restarts its rotation at position
	 * 0.
	 */
	public static void set_CandidateBanners(String candidate, ArrayList<String> screens) {
		_candidateBanners.put(candidate, screens);
		_candidateCurrentBanner.put(candidate, 0);
		_candidateBannersLoaded.put(candidate, true);
	}

	public static String get_CurrentCandidateBanner(String candidate)
	{
		int currentBanner = 0;
		// An empty string, not null, is returned when the candidate is unknown or has an empty
		// list.
		String bannerUrl = "";
		if (_candidateBanners.containsKey(candidate) &&_candidateBanners.get(candidate).size() > 0 )
		{
			// The position steps before it is read, so with three banners successive calls return
			// indexes 1, 2, 0, 1. With a single banner, every call returns index 0.
			currentBanner =_candidateCurrentBanner.get(candidate) +1;
			if (currentBanner >= _candidateBanners.get(candidate).size())
			{
				currentBanner =0;
			}
			_candidateCurrentBanner.put(candidate, currentBanner);
			bannerUrl = _candidateBanners.get(candidate).get(currentBanner);
		}
		return bannerUrl; 
	}
	
	public static ArrayList<String> get_Screens() {
		return _screens;
	}
	
	public static Boolean candidateBannersLoaded(String candidate)
	{
		Boolean loaded = false;
		if (_candidateBannersLoaded.containsKey(candidate))
		{
			loaded = _candidateBannersLoaded.get(candidate);
		}
		return loaded;
	}
	
	public static Boolean willDisplaySplash()
	{
		Boolean willDisplay = false;
		// Uses the same separacionPantallas gap as AddHelper, but this class keeps its own tap
		// count and index. A missing key throws NumberFormatException.
		_screenShowingRate = Integer.parseInt(AppSettingsHelper.getSetting("separacionPantallas"));
		if (!_screens.isEmpty())
		{
			// An empty screen list leaves the counter untouched and returns false.
			_screenTapCounter ++;
			if (_screenTapCounter >= _screenShowingRate)
			{
				willDisplay = true;
				_screenTapCounter = 0;
				// With two screens the index goes 1, 0, 1, advancing only on calls that return
				// true.
				_currentSplashIndex ++;
				if (_currentSplashIndex == _screens.size()) //reset splash to the first, and start from beginning
				{
					_currentSplashIndex = 0;
				}
			}
		}
		return willDisplay;
	}
}
