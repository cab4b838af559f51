/*
 * Probes the service's base URL in the background and reports the result on the main thread.
 * doInBackground opens an HTTP connection and compares its status code with 200. onPostExecute
 * hands that boolean to the listener, which must be set before execute().
 */
package com.dallenor.debaterepretel.helpers;

import android.os.AsyncTask;

import com.dallenor.debaterepretel.AppContext;
import com.dallenor.debaterepretel.callbacks.InternetConnectionListener;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Tells the listener whether the debate service at AppContext.getBaseURL() answers with HTTP 200.
 */
public class InternetConnectionHelper extends AsyncTask<Void, Void, Boolean> {

	private InternetConnectionListener _listener;

	public void setInternetConnectionListener(InternetConnectionListener listener) {
		_listener = listener;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(AppContext.getBaseURL()).openConnection();
			// Only the connect timeout is bounded, at 30000 ms, which is 30 seconds; reading the
			// response code has no timeout of its own.
			connection.setConnectTimeout(30000);
			return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (IOException e) {
			// Any IOException, from a malformed or null URL to a failed connection, is reported as
			// unreachable.
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean isReachable) {
		_listener.InternetReachableStatus(isReachable);
	}
}
