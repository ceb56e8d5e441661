/*
 * Sends a form-encoded POST on a new background thread and hands the outcome to a TaskHandler on
 * the main thread. post starts one thread per call, named HttpTask. That thread runs send and then
 * parseResponse, and only when both succeed does it post onSuccess through the main-looper
 * Handler. A SocketTimeoutException from connecting or reading posts onTimeout. Any other
 * Exception posts onFailure, including a non-2xx status or an exception thrown by parseResponse.
 */
package com.prinofen.shareplatform.net;

import android.os.Handler;
import android.os.Looper;

import com.prinofen.shareplatform.json.handle.TaskHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 异步 HTTP POST 请求：后台线程收发并解析，回调在主线程执行
 */
public final class HttpTask {
	/** 连接、读取超时（毫秒） */
	public static final int TIMEOUT = 5000;
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private HttpTask() {
	}

	/**
	 * 以表单方式 POST 到 url；params 为 名,值,名,值…
	 * 2xx 应答交给 parseResponse / onSuccess，超时 onTimeout，其余错误 onFailure
	 */
	public static <T> void post(final String url, final TaskHandler<T> handler, final String... params) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// parseResponse runs on the worker thread, so parsing stays off the UI thread;
					// its result is held in a final so the posted Runnable can read it.
					final T parsed = handler.parseResponse(send(url, params));
					MAIN.post(new Runnable() {
						@Override
						public void run() {
							handler.onSuccess(parsed);
						}
					});
				} catch (SocketTimeoutException e) {
					MAIN.post(new Runnable() {
						@Override
						public void run() {
							handler.onTimeout();
						}
					});
				} catch (Exception e) {
					MAIN.post(new Runnable() {
						@Override
						public void run() {
							handler.onFailure();
						}
					});
				}
			}
		}, "HttpTask").start();
	}

	private static String send(String url, String... params) throws IOException {
		StringBuilder form = new StringBuilder();
		// Pairs are read two at a time and a trailing odd name is dropped, so params a, "x y", b
		// give a=x+y. Only values pass through URLEncoder, which turns the space into a plus.
		for (int i = 0; i + 1 < params.length; i += 2)
			form.append(i == 0 ? "" : "&").append(params[i]).append('=')
					.append(URLEncoder.encode(params[i + 1], "UTF-8"));
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(form.toString().getBytes("UTF-8"));
			}
			int code = conn.getResponseCode();
			// Integer division accepts any 2xx: 204 / 100 is 2 and passes, while 404 / 100 is 4
			// and throws, which post turns into onFailure.
			if (code / 100 != 2)
				throw new IOException("HTTP " + code);
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) != -1; )
					body.write(buf, 0, n);
			}
			return body.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
