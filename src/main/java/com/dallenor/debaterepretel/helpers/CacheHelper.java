package com.dallenor.debaterepretel.helpers;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Two separate bitmap caches keyed by the splash screen's index. init() must run first. Entries
 * stay until init() replaces the maps.
 */
public class CacheHelper {

		private static HashMap<String, Bitmap> _screens;
		private static HashMap<String, Bitmap> _debateScreens;

		public static void init()
		{
			_screens = new HashMap<String, Bitmap>();
			_debateScreens = new HashMap<String, Bitmap>();
			
		}
		
		public static void setScreen(String index, Bitmap bitmap)
		{
			// A second put for the same index replaces the earlier bitmap.
			_screens.put(index, bitmap);	
		}
		
		public static void setDebateScreen(String index, Bitmap bitmap)
		{
			_debateScreens.put(index, bitmap);	
		}
		
		/**
		 * Returns null when the index is not cached.
		 */
		public static Bitmap getScreen(String index)
		{
			Bitmap bitmap = null;
			if (_screens.containsKey(index))
			{
				bitmap = _screens.get(index);
			}
			return bitmap;
		}
		
		public static Bitmap getDebateScreen(String index)
		{
			Bitmap bitmap = null;
			if (_debateScreens.containsKey(index))
			{
				bitmap = _debateScreens.get(index);
			}
			return bitmap;
		}
		
}
