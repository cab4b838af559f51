/*
 * Stand-in for Vitamio's LibsChecker (io.vov.vitamio), which no registry here serves. The
 * stand-in MediaPlayer beside it hands on to android.media.MediaPlayer, which needs no native
 * libraries of its own, so the check passes.
 */
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {
	public static boolean checkVitamioLibs(Activity context) {
		return true;
	}
}
