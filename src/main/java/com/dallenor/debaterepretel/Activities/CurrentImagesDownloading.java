/*
 * Holds one shared, lazily created list of DownloadImageTask objects; the getter makes an empty
 * list on its first call, or on the next call after the setter stores null.
 */
package com.dallenor.debaterepretel.Activities;

import com.dallenor.debaterepretel.DownloadImageTask;

import java.util.ArrayList;

public class CurrentImagesDownloading {
	private static ArrayList<DownloadImageTask> downloadTasks;


	public static ArrayList<DownloadImageTask> getDownloadTasks() {
		if (downloadTasks == null)
			downloadTasks = new ArrayList<DownloadImageTask>();
		
		return downloadTasks;
	}


	public static void setDownloadTasks(ArrayList<DownloadImageTask> _downloadTasks) {
		downloadTasks = _downloadTasks;
	}
	
	
	
}
