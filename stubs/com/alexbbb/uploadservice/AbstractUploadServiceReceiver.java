// Stand-in for android-upload-service 1.x (com.alexbbb.uploadservice), which no registry serves:
// receives the progress, error and completion of every upload while it is registered. The
// callbacks run on the main thread.
package com.alexbbb.uploadservice;

import android.content.Context;

public abstract class AbstractUploadServiceReceiver {
	Context app;

	public void register(Context context) {
		app = context.getApplicationContext();
		UploadService.receivers.add(this);
	}

	public void unregister(Context context) {
		UploadService.receivers.remove(this);
	}

	/** progress: 0 to 100, the share of the request body sent. */
	public abstract void onProgress(String uploadId, int progress);

	/** The request could not be sent or its response not read. */
	public abstract void onError(String uploadId, Exception exception);

	/** The server answered: its response code and body. */
	public abstract void onCompleted(String uploadId, int serverResponseCode, String serverResponseMessage);
}
