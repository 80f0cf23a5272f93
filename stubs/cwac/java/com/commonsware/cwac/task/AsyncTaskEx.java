/*
 * Stand-in for the CommonsWare cwac-task library (com.commonsware.cwac.task.AsyncTaskEx), which the
 * app vendored but the first commit lacks and no registry serves: only what the app and its
 * thumbnail cache use.
 */
package com.commonsware.cwac.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Like AsyncTask: doInBackground runs on a small shared pool of worker threads, onPostExecute on
 * the main thread. Unlike AsyncTask the shared queue can be emptied (clearQueue), dropping the
 * tasks that have not started yet, e.g. image loads of a screen being left.
 */
public abstract class AsyncTaskEx<Params, Progress, Result> {

	private static final LinkedBlockingQueue<Runnable> sWorkQueue = new LinkedBlockingQueue<Runnable>();

	private static final ThreadPoolExecutor sExecutor = new ThreadPoolExecutor(3, 3, 10, TimeUnit.SECONDS,
			sWorkQueue, new ThreadFactory() {
				private int count = 0;

				@Override
				public synchronized Thread newThread(Runnable r) {
					Thread t = new Thread(r, "AsyncTaskEx #" + (++count));
					t.setDaemon(true);
					return t;
				}
			});

	static {
		sExecutor.allowCoreThreadTimeOut(true);
	}

	protected abstract Result doInBackground(Params... params);

	protected void onPreExecute() {
	}

	protected void onPostExecute(Result result) {
	}

	public final AsyncTaskEx<Params, Progress, Result> execute(final Params... params) {
		onPreExecute();
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final Result result = doInBackground(params);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						onPostExecute(result);
					}
				});
			}
		});
		return this;
	}

	public static void clearQueue() {
		sWorkQueue.clear();
	}
}
