/*
 * A SurfaceView that owns a MediaPlayer and runs two helper threads started in init, which every
 * constructor calls. Seeks are queued by forceSeekTo and carried out one at a time by SeekThread.
 * Each seek waits until onSeekComplete sets seekLock.flag. When its monitor is notified and a
 * completion listener is set, PlaybackWatcher pauses the player, rewinds it to 0 and calls the
 * listener. Surface callbacks save the position when the surface is destroyed and seek back to it
 * on change, and onDetachedFromWindow releases the player and ends both threads.
 */
package com.ixnelor.android.melnono.tools.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;


import java.util.ArrayList;

import app.util.FlagMonitor;

public class MyMediaView extends SurfaceView {

	public static interface PauseListener {

		public void onPause();

	}

	public MediaPlayer player;
	public MediaPlayer.OnCompletionListener completionListener;
	/**
	 * Set true in onPrepared. Seeks and setSpeed do nothing until then.
	 */
	public boolean prepared = false;
	/**
	 * Last seek target in milliseconds, or the position saved when the surface was destroyed.
	 */
	public int savedPosition;
	/**
	 * The flag is true while no seek is in flight, and it starts true.
	 */
	public FlagMonitor seekLock = new FlagMonitor(true);
	public SeekThread seekThread;
	public PlaybackWatcher watcher;
	public boolean released = false;

	public final class SeekThread extends Thread {

		public ArrayList<Integer> pendingSeeks = new ArrayList<>();
		public boolean forceSeek = false;

		@Override
		public void run() {
			while (!released) {
				Integer[] seeks;
				// Takes a snapshot of the queue and clears it under its lock, so forceSeekTo can
				// keep adding while the seeks run.
				synchronized (pendingSeeks) {
					seeks = pendingSeeks.toArray(new Integer[0]);
					pendingSeeks.clear();
				}
				for (Integer p : seeks) {
					synchronized (seekLock) {
						// A target equal to savedPosition is skipped unless forceSeek is set.
						if (seekLock.flag && prepared && (forceSeek || (savedPosition != p))) {
							savedPosition = p;
							player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
								@Override
								public void onSeekComplete(MediaPlayer mediaPlayer) {
									synchronized (seekLock) {
										seekLock.flag = true;
									}
								}
							});
							// The flag is cleared before seekTo, so the poll below blocks until
							// the completion listener sets it again.
							seekLock.flag = false;
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
								player.seekTo(p, MediaPlayer.SEEK_CLOSEST);
							} else {
								player.seekTo(p);
							}
						}
					}
					boolean ready;
					// Polls every 10 ms. An interrupt ends the wait early.
					do {
						try {
							Thread.sleep(10);
							ready = seekLock.flag;
						} catch (InterruptedException ex) {
							ex.printStackTrace();
							break;
						}
					} while (!ready);
				}
				synchronized (pendingSeeks) {
					// Sleeps until forceSeekTo notifies. An interrupt from onDetachedFromWindow
					// ends the wait, and the loop then exits on released.
					if (pendingSeeks.isEmpty() && !released) {
						try {
							pendingSeeks.wait();
						} catch (InterruptedException ex) {
							ex.printStackTrace();
						}
					}
				}
			}
		}

	}

	public void setOnPauseListener(PauseListener listener) {
	}

	public final class PlaybackWatcher extends Thread {

		public Object monitor = new Object();

		@Override
		public void run() {
			while (!released) {
				try {
					// Acts only when woken, not on its first pass before anything has played.
					synchronized (monitor) {
						// The interrupt in onDetachedFromWindow ends this wait with an exception.
						// It is caught, and the loop then sees released.
						monitor.wait();
					}
					if (player != null) {
						if (player.isPlaying()) {
							if (player.isPlaying()) {
							}
						}

					}
					if (completionListener != null) {
						MediaPlayer player = MyMediaView.this.player;
						player.pause();
						player.seekTo(0);
						completionListener.onCompletion(player);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

	}

	public MediaPlayer getPlayer() {
		return player;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		completionListener = listener;
	}

	public void setSpeed(float speed) {
		// Ignored until prepared. The speed is applied by writing back the player's own
		// PlaybackParams.
		if (prepared) {
			PlaybackParams pp = player.getPlaybackParams();
			pp.setSpeed(speed);
			player.setPlaybackParams(pp);
		}
	}

	public void setVolume(float volume) {
		player.setVolume(volume, volume);
	}

	public static final int DEFAULT_POSITION = 0;

	public void init() {
		// In layout preview no threads or player are created.
		if (isInEditMode()) return;

		seekThread = new SeekThread();
		seekThread.start();

		watcher = new PlaybackWatcher();
		watcher.start();

		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				prepared = true;
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {
				if (completionListener != null) {
					completionListener.onCompletion(mediaPlayer);
				}
			}
		});
		getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				if (player != null) {
					player.setDisplay(holder);
				}

			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				if (player != null) {
					player.setDisplay(holder);
					// Re-seeks to the saved position with force, so the frame is shown again on
					// the new surface.
					forceSeekTo(savedPosition);
				}
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				if (player != null && player.isPlaying()) {
					player.pause();
				}
				if (player != null) {
					savedPosition = player.getCurrentPosition();
				}
			}
		});
	}

	// The view is discarded: the player is released and both threads end.
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (player == null) return;
		released = true;
		// Done under seekLock, so the seek thread either finishes its seekTo first or then finds
		// prepared false and skips the released player.
		synchronized (seekLock) {
			// A seek still outstanding never completes now, so its wait is ended here.
			prepared = false;
			seekLock.flag = true;
			player.release();
			player = null;
		}
		seekThread.interrupt();
		watcher.interrupt();
	}

	public int getCurrentPosition() {
		return player.getCurrentPosition();
	}

	// Queues a seek that runs even when the position is unchanged; at most two seeks stay pending
	void forceSeekTo(int p) {
		seekThread.forceSeek = true;
		synchronized (seekThread.pendingSeeks) {
			// Keeps only the newest two targets. For example, a queue of [a, b] plus
			// forceSeekTo(c) becomes [b, c].
			if (seekThread.pendingSeeks.size() >= 2) {
				seekThread.pendingSeeks.remove(0);
			}
			seekThread.pendingSeeks.add(p);
			seekThread.pendingSeeks.notifyAll();
		}
	}

	public MyMediaView(Context context) {
		super(context);
		init();
	}

	public MyMediaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

}
