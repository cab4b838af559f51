/*
 * Static string-to-string settings map read by AddHelper and DebateAddHelper. init installs an
 * empty map, and set_Settings stores the reference it is given.
 */
package com.dallenor.debaterepretel.helpers;

import java.util.HashMap;

public class AppSettingsHelper {
	private static HashMap<String, String> _settings;
	
	public static void init()
	{
		_settings = new HashMap<String, String>();
	}

	public static void set_Settings(HashMap<String, String> _settings) {
		AppSettingsHelper._settings = _settings;
	}
	
	/**
	 * Returns null for an absent key, and throws NullPointerException if neither init nor
	 * set_Settings has run.
	 */
	public static String getSetting(String key)
	{
		return _settings.get(key);
	}
	
	public static Boolean hasSettings()
	{
		return (_settings != null && !_settings.isEmpty());
	}
	
}
