// Stand-in for android-upload-service 1.x (com.alexbbb.uploadservice), which no registry serves:
// an upload request, the files of one multipart/form-data POST to a server URL.
package com.alexbbb.uploadservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class UploadRequest {
	/** One file part: its local path, form field name, file name sent and content type. */
	static class FileToUpload {
		final String path;
		final String paramName;
		final String fileName;
		final String contentType;

		FileToUpload(String path, String paramName, String fileName, String contentType) {
			this.path = path;
			this.paramName = paramName;
			this.fileName = fileName;
			this.contentType = contentType;
		}
	}

	final Context context;
	final String uploadId;
	final String serverUrl;
	final List<FileToUpload> files = new ArrayList<FileToUpload>();

	public UploadRequest(Context context, String uploadId, String serverUrl) {
		this.context = context;
		this.uploadId = uploadId;
		this.serverUrl = serverUrl;
	}

	public void addFileToUpload(String path, String parameterName, String fileName, String contentType) {
		files.add(new FileToUpload(path, parameterName, fileName, contentType));
	}

	/** Kept for the callers; this stand-in shows no notification. */
	public void setNotificationConfig(int iconResourceID, String title, String message,
			String completed, String error, boolean autoClearOnSuccess) {
	}
}
