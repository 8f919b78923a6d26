package com.zenrelix.util;

import android.os.Handler;
import android.os.Looper;

/**
 * A countdown in whole seconds on the main thread: start() reports total, total-1, ... 1 through
 * getNum, one a second, then calls endTimer. The first report is posted, not made inside start().
 */
public class MyTimer {

	public interface TimerInterface {
		/** Seconds left. */
		void getNum(int i);

		void endTimer();
	}

	private final TimerInterface timerInterface;
	private final int total;
	private int num;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (num > 0) {
				timerInterface.getNum(num);
				num--;
				handler.postDelayed(this, 1000);
			} else {
				timerInterface.endTimer();
			}
		}
	};

	public MyTimer(TimerInterface timerInterface, int total) {
		this.timerInterface = timerInterface;
		this.total = total;
	}

	/**
	 * Starts the countdown, or restarts it from total when it is running.
	 */
	public void start() {
		handler.removeCallbacks(tick);
		num = total;
		handler.post(tick);
	}
}
