/*
 * Static shared state that decides when a splash screen shows. Each willDisplaySplash call counts
 * one tap, and when the count reaches the gap read from settings it returns true and moves to the
 * next screen, wrapping at the end. init must run before the other methods.
 */
package com.dallenor.debaterepretel.helpers;

import java.util.ArrayList;

public class AddHelper {
	private static ArrayList<String> _screens;
	private static int _currentSplashIndex;
	private static int _screenShowingRate;
	private static int _screenTapCounter;
	
	public static void init()
	{
		_screens = new ArrayList<String>();
		_currentSplashIndex =0;
		_screenShowingRate = 1;
		_screenTapCounter = 0 ;
	}
	
	public static String get_CurrentSplashScreen ()
	{
		// Throws IndexOutOfBoundsException when the screen list is empty, since index 0 does not
		// exist.
		return _screens.get(_currentSplashIndex);
	}
	
	public static int get_CurrentSplashIndex()
	{
		return _currentSplashIndex;
	}
	
	/**
	 * Swaps the list without resetting the current index or the tap count.
	 */
	public static void set_Screens(ArrayList<String> screens) {
		AddHelper._screens = screens;
	}

	public static ArrayList<String> get_Screens() {
		return _screens;
	}
	
	public static Boolean willDisplaySplash()
	{
		Boolean willDisplay = false;
		// The gap is reread on every call, so a settings change applies at once. A missing
		// separacionPantallas key makes parseInt throw NumberFormatException.
		_screenShowingRate = Integer.parseInt(AppSettingsHelper.getSetting("separacionPantallas"));
		// With no screens the counter is left alone and the result is false.
		if (!_screens.isEmpty())
		{
			_screenTapCounter ++;
			// With a gap of 3, the first two calls return false, and the third returns true and
			// resets the count to 0.
			if (_screenTapCounter >= _screenShowingRate)
			{
				willDisplay = true;
				_screenTapCounter = 0;
				// The index advances before returning true, so with three screens the first true
				// leaves index 1, then 2, then back to 0.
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
