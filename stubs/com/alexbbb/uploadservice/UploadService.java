// Stand-in for android-upload-service 1.x (com.alexbbb.uploadservice), which no registry serves:
// startUpload sends the request's files as one multipart/form-data POST (HttpURLConnection) on a
// background thread and reports progress, errors and completion to the registered receivers on
// the main thread.
package com.alexbbb.uploadservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class UploadService {
	static final List<AbstractUploadServiceReceiver> receivers =
			new CopyOnWriteArrayList<AbstractUploadServiceReceiver>();

	/** Throws for a request with no files or a URL that is not http(s). */
	public static void startUpload(final UploadRequest request) throws MalformedURLException {
		if (request.files.isEmpty()) {
			throw new IllegalArgumentException("no file to upload");
		}
		final URL url = new URL(request.serverUrl);
		if (!url.getProtocol().startsWith("http")) {
			throw new MalformedURLException("not an http url: " + request.serverUrl);
		}
		// The upload runs on a plain thread of this process, unlike the library, whose
		// UploadService is an Android IntentService that gets the request through an Intent. Here
		// the upload does not outlive the process, and no notification is shown.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					upload(url, request);
				} catch (final IOException e) {
					post(request, new Event() {
						void deliver(AbstractUploadServiceReceiver r) {
							r.onError(request.uploadId, e);
						}
					});
				}
			}
		}, "upload-" + request.uploadId).start();
	}

	private static void upload(URL url, final UploadRequest request) throws IOException {
		String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
		byte[][] heads = new byte[request.files.size()][];
		byte[] tail = ("--" + boundary + "--\r\n").getBytes("UTF-8");
		long total = tail.length;
		for (int i = 0; i < heads.length; i++) {
			UploadRequest.FileToUpload f = request.files.get(i);
			heads[i] = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f.paramName
					+ "\"; filename=\"" + f.fileName + "\"\r\nContent-Type: " + f.contentType
					+ "\r\n\r\n").getBytes("UTF-8");
			total += heads[i].length + new File(f.path).length() + 2;
		}

		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		try {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			conn.setFixedLengthStreamingMode(total);
			OutputStream out = conn.getOutputStream();
			long sent = 0;
			int lastProgress = -1;
			byte[] buf = new byte[8192];
			for (int i = 0; i < heads.length; i++) {
				out.write(heads[i]);
				sent += heads[i].length;
				InputStream in = new FileInputStream(request.files.get(i).path);
				try {
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
						sent += n;
						final int progress = (int) (sent * 100 / total);
						if (progress != lastProgress) {
							lastProgress = progress;
							post(request, new Event() {
								void deliver(AbstractUploadServiceReceiver r) {
									r.onProgress(request.uploadId, progress);
								}
							});
						}
					}
				} finally {
					in.close();
				}
				out.write("\r\n".getBytes("UTF-8"));
			}
			out.write(tail);
			out.close();
			post(request, new Event() {
				void deliver(AbstractUploadServiceReceiver r) {
					r.onProgress(request.uploadId, 100);
				}
			});

			final int code = conn.getResponseCode();
			InputStream body = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			ByteArrayOutputStream response = new ByteArrayOutputStream();
			if (body != null) {
				int n;
				while ((n = body.read(buf)) != -1) {
					response.write(buf, 0, n);
				}
				body.close();
			}
			final String message = response.toString("UTF-8");
			post(request, new Event() {
				void deliver(AbstractUploadServiceReceiver r) {
					r.onCompleted(request.uploadId, code, message);
				}
			});
		} finally {
			conn.disconnect();
		}
	}

	/** One callback, handed on the main thread to each receiver registered at that moment in the request's application. */
	private abstract static class Event implements Runnable {
		Context app;

		abstract void deliver(AbstractUploadServiceReceiver receiver);

		@Override
		public void run() {
			for (AbstractUploadServiceReceiver r : receivers) {
				if (r.app == app) {
					deliver(r);
				}
			}
		}
	}

	private static void post(UploadRequest request, Event event) {
		event.app = request.context.getApplicationContext();
		new Handler(Looper.getMainLooper()).post(event);
	}
}
