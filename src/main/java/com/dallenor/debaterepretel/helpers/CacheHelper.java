package com.dallenor.debaterepretel.helpers;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Two separate bitmap caches keyed by URL. init() must run first. Entries stay until init()
 * replaces the maps.
 */
public class CacheHelper {

		private static HashMap<String, Bitmap> _screens;
		private static HashMap<String, Bitmap> _debateScreens;

		public static void init()
		{
			_screens = new HashMap<String, Bitmap>();
			_debateScreens = new HashMap<String, Bitmap>();
			
		}
		
		public static void setScreen(String url, Bitmap bitmap)
		{
			// A second put for the same URL replaces the earlier bitmap.
			_screens.put(url, bitmap);	
		}
		
		public static void setDebateScreen(String url, Bitmap bitmap)
		{
			_debateScreens.put(url, bitmap);	
		}
		
		/**
		 * Returns null when the URL is not cached.
		 */
		public static Bitmap getScreen(String url)
		{
			Bitmap bitmap = null;
			if (_screens.containsKey(url))
			{
				bitmap = _screens.get(url);
			}
			return bitmap;
		}
		
		public static Bitmap getDebateScreen(String url)
		{
			Bitmap bitmap = null;
			if (_debateScreens.containsKey(url))
			{
				bitmap = _debateScreens.get(url);
			}
			return bitmap;
		}
		
}
