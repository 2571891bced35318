package com.alexbbb.uploadservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.syronix.standin.StandInServer;
import com.syronix.utils.Global;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The photo upload that the consultation, reply, custom plan and avatar screens start. */
@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest {
	private final List<Integer> progress = new ArrayList<Integer>();
	private Exception error;
	private int code;
	private String body;

	private final AbstractUploadServiceReceiver receiver = new AbstractUploadServiceReceiver() {
		@Override
		public void onProgress(String uploadId, int p) {
			progress.add(p);
		}

		@Override
		public void onError(String uploadId, Exception exception) {
			error = exception;
		}

		@Override
		public void onCompleted(String uploadId, int serverResponseCode, String serverResponseMessage) {
			code = serverResponseCode;
			body = serverResponseMessage;
		}
	};

	@Test
	public void twoFilesReachTheServerIntactAndTheUploadCompletes() throws Exception {
		StandInServer.start();
		Context context = RuntimeEnvironment.getApplication();
		byte[] first = new byte[100000];
		byte[] second = "second photo".getBytes("UTF-8");
		for (int i = 0; i < first.length; i++) {
			first[i] = (byte) i;
		}
		UploadRequest request = new UploadRequest(context, "u1",
				Global.getJBabseUrl() + "/consultationImageServlet?consultationId=q1");
		request.addFileToUpload(write(context, "a.png", first), "image", "rotate_90_a.png", "application/octet-stream");
		request.addFileToUpload(write(context, "b.png", second), "image", "rotate_0_b.png", "application/octet-stream");
		receiver.register(context);
		try {
			UploadService.startUpload(request);
			long end = System.currentTimeMillis() + 10000;
			while (body == null && error == null && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
		} finally {
			receiver.unregister(context);
		}

		assertEquals(null, error);
		assertEquals(200, code);
		assertEquals(100, (int) progress.get(progress.size() - 1));
		JSONArray images = new JSONObject(body).getJSONArray("data");
		int n = images.length();
		assertTrue(n >= 2);
		String base = Global.getJBabseUrl().replaceFirst("/app/$", "");
		assertArrayEquals(first, read(base + images.getJSONObject(n - 2).getString("path")));
		assertArrayEquals(second, read(base + images.getJSONObject(n - 1).getString("path")));
	}

	private static String write(Context context, String name, byte[] data) throws Exception {
		File file = new File(context.getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();
		return file.getPath();
	}

	private static byte[] read(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
