/*
 * Minimal background task. executeOnExecutor runs doInBackground on the given executor, then posts
 * onPostExecute to the main looper; publishProgress posts onProgressUpdate the same way. If
 * doInBackground throws, the exception stays on the worker thread and onPostExecute is not posted.
 */
package com.easy.framework.os;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 简化的异步任务：doInBackground在线程池中执行，publishProgress/结果回到主线程。
 */
public abstract class AsyncTaskX<Params, Progress, Result> {

	/** 两个后台线程的执行器 */
	public static final Executor DUAL_THREAD_EXECUTOR = Executors.newFixedThreadPool(2);

	/**
	 * Bound to the main looper, so it works no matter which thread first loads the class.
	 */
	private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

	protected abstract Result doInBackground(Params... params);

	protected void onProgressUpdate(Progress... values) {
	}

	protected void onPostExecute(Result result) {
	}

	protected final void publishProgress(final Progress... values) {
		sMainHandler.post(new Runnable() {
			@Override
			public void run() {
				onProgressUpdate(values);
			}
		});
	}

	/**
	 * Returns at once. Each call queues another run of doInBackground with its own params, even on
	 * the same instance.
	 */
	public final AsyncTaskX<Params, Progress, Result> executeOnExecutor(Executor executor, final Params... params) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Result result = doInBackground(params);
				sMainHandler.post(new Runnable() {
					@Override
					public void run() {
						onPostExecute(result);
					}
				});
			}
		});
		return this;
	}
}
