/*
 * Stand-in for Vitamio's MediaPlayer (io.vov.vitamio), which no registry here serves: only the
 * members that the app calls, each handed on to android.media.MediaPlayer, which does that work.
 */
package io.vov.vitamio;

import android.content.Context;

import java.io.IOException;

public class MediaPlayer {

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}

	private final android.media.MediaPlayer _player = new android.media.MediaPlayer();

	/**
	 * The context is ignored in this stub, unlike Vitamio's player, which keeps it.
	 */
	public MediaPlayer(Context context) {
	}

	public void setDataSource(String path) throws IOException {
		_player.setDataSource(path);
	}

	public void prepareAsync() {
		_player.prepareAsync();
	}

	public void start() {
		_player.start();
	}

	public void pause() {
		_player.pause();
	}

	public void stop() {
		_player.stop();
	}

	public void reset() {
		_player.reset();
	}

	public void release() {
		_player.release();
	}

	public boolean isPlaying() {
		return _player.isPlaying();
	}

	public void setOnPreparedListener(final OnPreparedListener listener) {
		_player.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(android.media.MediaPlayer mp) {
				listener.onPrepared(MediaPlayer.this);
			}
		});
	}

	public void setOnCompletionListener(final OnCompletionListener listener) {
		_player.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(android.media.MediaPlayer mp) {
				listener.onCompletion(MediaPlayer.this);
			}
		});
	}

	public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
		_player.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
				listener.onBufferingUpdate(MediaPlayer.this, percent);
			}
		});
	}
}
