package com.dallenor.debaterepretel.utils;

import android.os.AsyncTask;

import com.dallenor.debaterepretel.callbacks.AsyncConnectionListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * GETs the URL given to execute() in the background and hands the response body, as a string, to
 * the listener; null when the request fails.
 */
public class AsyncConnection extends AsyncTask<String, Void, String> {

	private AsyncConnectionListener _listener;

	public void setConnectionHandlerListener(AsyncConnectionListener listener) {
		_listener = listener;
	}

	@Override
	protected String doInBackground(String... urls) {
		try {
			InputStream in = new URL(urls[0]).openStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int read; (read = in.read(buffer)) != -1;) {
				body.write(buffer, 0, read);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		_listener.didReceiveData(result);
	}
}
