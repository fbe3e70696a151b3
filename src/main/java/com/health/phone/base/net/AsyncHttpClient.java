/*
 * Runs HTTP requests off the main thread. The constructor starts a dedicated looper thread whose
 * handler receives each enqueued Request and passes it to a three-thread pool, where a fresh
 * OkHttpClientEngine executes it. A latch blocks the constructor until that handler exists, and
 * quit2 stops the looper.
 */
package com.health.phone.base.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步网络管理器 用于管理http请求
 *
 */
public class AsyncHttpClient {
	private static AsyncHttpClient instance;
	private Handler handler;
	private int threadCount = 3;
	private ExecutorService executor = Executors.newFixedThreadPool(threadCount);
	private Context context;
	private final CountDownLatch handlerReady = new CountDownLatch(1);

	class LooperRunnable implements Runnable {
		public void run() {
			Looper.prepare();
			// The no-argument Handler binds to the looper just prepared on this thread, so
			// requests are only dispatched here and run on the pool.
			handler = new Handler() {
				@Override
				public void handleMessage ( final android.os.Message msg ) {
					final Request request = (Request) msg.obj;
					executor.execute(new Runnable() {
						public void run() {
							performRequest(request);
						}
					});
				}
			};
			handlerReady.countDown();
			Looper.loop();
		}
	}

	/**
	 * getInstance builds this once, so the context of the first call is the one every later
	 * request uses.
	 */
	public AsyncHttpClient(Context context) {
		this.context = context;
		// The handler is created asynchronously on the new thread; wait for it so that an enqueue
		// right after init does not throw.
		new Thread(new LooperRunnable()).start();
		try {
			handlerReady.await();
		} catch ( InterruptedException e ) {
			// If interrupted, the constructor returns with the flag restored and the handler
			// possibly still null, in which case enqueue throws.
			Thread.currentThread().interrupt();
		}
	}

	public static AsyncHttpClient getInstance ( Context context ) {
		if ( instance == null ) {
			instance = new AsyncHttpClient(context);
		}
		return instance;
	}

	/**
	 * 执行Http请求
	 *
	 * @param request
	 */
	private void performRequest ( Request request ) {
		if ( null != request ) {
			// A new engine per request keeps each request's listener separate, since the engine
			// stores the listener in a field.
			new OkHttpClientEngine().executeRequest(context, request);
		}
	}

	public void quit2() {
		if ( null != instance && null != instance.handler ) {
			instance.handler.getLooper().quit();
		}
	}

	/**
	 * 将任务入队
	 *
	 * @param request
	 */
	public void enqueue ( Request request ) {
		if ( null != handler ) {
			android.os.Message.obtain(this.handler, 0, request).sendToTarget();
		}
		else {
			throw new RuntimeException("Http Request Task not lunched!");
		}
	}
}
