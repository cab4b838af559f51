package com.dallenor.debaterepretel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.dallenor.debaterepretel.callbacks.DownloadImageTaskCompleteListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the image at the URL given to execute() and shows it in the ImageView. The listener,
 * where one is set, gets the image too, or null when the download failed.
 */
public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

	private ImageView _imageView;
	private DownloadImageTaskCompleteListener _listener;

	public DownloadImageTask(ImageView imageView) {
		_imageView = imageView;
	}

	public void setListener(DownloadImageTaskCompleteListener listener) {
		_listener = listener;
	}

	@Override
	protected Bitmap doInBackground(String... urls) {
		try {
			InputStream in = new URL(urls[0]).openStream();
			Bitmap image = BitmapFactory.decodeStream(in);
			in.close();
			return image;
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if (result != null) {
			_imageView.setImageBitmap(result);
		}
		if (_listener != null) {
			_listener.downloadImageFinished(result);
		}
	}
}
