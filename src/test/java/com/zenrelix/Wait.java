package com.zenrelix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.easy.framework.os.AsyncTaskX;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Waits for work on the app's real background threads: runs the main looper, its clock moving on 100 ms a
 * turn (the screens' timers run), until the condition holds.
 */
public final class Wait {

	private Wait() {
	}

	public static void until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in time");
			}
			Thread.sleep(20);
		}
	}

	/**
	 * Waits until the app's requests are answered and the answers handled: a list that asks for its first
	 * page twice (its screen and its own first refresh) has both answers before the test pages on.
	 */
	public static void forAnswers() throws Exception {
		ThreadPoolExecutor http = (ThreadPoolExecutor) AsyncTaskX.DUAL_THREAD_EXECUTOR;
		until(() -> http.getActiveCount() == 0 && http.getQueue().isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
	}
}
