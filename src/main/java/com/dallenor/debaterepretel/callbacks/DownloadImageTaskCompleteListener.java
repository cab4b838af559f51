/*
 * Receives the Bitmap produced when an image download finishes.
 */
package com.dallenor.debaterepretel.callbacks;

import android.graphics.Bitmap;

public interface DownloadImageTaskCompleteListener {
	
	void downloadImageFinished (Bitmap image);

}
