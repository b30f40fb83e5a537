/*
 * Counts down on the main thread, calling onTick at a fixed interval and onFinish once the end
 * time passes. start sets an end time on the elapsed-realtime clock and posts a message, and each
 * handled message ticks and posts the next one. pause saves the time left and makes handled
 * messages return early. resume sets a new end time from the saved time, and cancel removes queued
 * messages and stops rescheduling.
 */
package audio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

public abstract class CountDownTimer {

	private long stopTimeMillis;
	private long pausedMillis;
	private boolean isCancelled = false;
	private boolean isPaused = false;
	private final long countdownInterval;
	private final long millisInFuture;
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(final Message msg) {
			synchronized (CountDownTimer.this) {
				if (isPaused) {
					return;
				}
				long millisLeft = stopTimeMillis - SystemClock.elapsedRealtime();

				if (millisLeft <= 0) {
					onFinish();
				} else if (millisLeft < countdownInterval) {
					sendMessageDelayed(obtainMessage(1), millisLeft);
				} else {
					long lastTickStart = SystemClock.elapsedRealtime();
					onTick(millisLeft);

					long delay;
					// Skips whole intervals that onTick overran: with a 1000 ms interval and a
					// 2500 ms onTick, delay goes -1500, then -500, then 500.
					for (delay = lastTickStart + countdownInterval - SystemClock.elapsedRealtime();
					     delay < 0; delay += countdownInterval) {
					}

					if (!isCancelled) {
						sendMessageDelayed(obtainMessage(1), delay);
					}
				}
			}
		}
	};

	public CountDownTimer(final long millisInFuture, final long countDownInterval) {
		this.millisInFuture = millisInFuture;
		this.countdownInterval = countDownInterval;
	}

	public final void cancel() {
		handler.removeMessages(1);
		isCancelled = true;
	}

	public long pause() {
		pausedMillis = stopTimeMillis - SystemClock.elapsedRealtime();
		isPaused = true;
		return pausedMillis;
	}

	/**
	 * Restarts from the saved remainder and sends a message at once, so a tick follows right away.
	 * A message still queued from before the pause is dropped, so only one tick chain runs.
	 */
	public long resume() {
		stopTimeMillis = pausedMillis + SystemClock.elapsedRealtime();
		isPaused = false;
		handler.removeMessages(1);
		handler.sendMessage(handler.obtainMessage(1));
		return pausedMillis;
	}

	public abstract void onFinish();

	public abstract void onTick(long millisUntilFinished);

	public synchronized final CountDownTimer start() {
		// A zero or negative duration finishes at once without any tick.
		if (millisInFuture <= 0) {
			onFinish();
			return this;
		} else {
			stopTimeMillis = SystemClock.elapsedRealtime() + millisInFuture;
			handler.sendMessage(handler.obtainMessage(1));
			isCancelled = false;
			isPaused = false;
			return this;
		}
	}
}
