/*
 * Shows a dialog that, on OK, downloads an APK from the given URL in a background AsyncTask, shows
 * percentage progress in the dialog's bar and label, and on success hands the file to the package
 * installer through a view intent. The constructor stores the URL and wires both buttons. OK
 * creates and starts a DownloadTask. Cancel clears downloadFlag, cancels the task and closes the
 * dialog. The worker thread checks downloadFlag after each read, so the copy stops at the next
 * chunk, and any failure returns null, which onPostExecute turns into an error toast.
 */
package com.syronix.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syronix.uishare.R;
import com.syronix.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadDialogIOS extends SyronixIOSInfoDialog {
	private Button btn_ok;
	private Button btn_cancel;
	private ProgressBar progressBar;
	/**
	 * Volatile because the UI thread writes it on Cancel while doInBackground reads it once per
	 * chunk on the worker thread.
	 */
	private volatile boolean downloadFlag = true;
	private static String url;
	private Context mContext;
	private DownloadTask downloadTask;

	private TextView progDesc;

	public DownloadDialogIOS(Context context, int width, int height, String url) {
		super(context);
		mContext = context;
		this.url = url;
		View v = getLayoutInflater().inflate(R.layout.download_ios, null);
		initWidget(v);
		setContentView(v);
		setTitle(R.string.tips);
	}

	private void initWidget(View v) {
		// Button
		btn_ok = (Button) v.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new task is built on each click because an AsyncTask can be executed only
				// once; disabling OK right after keeps a second task from starting.
				downloadTask = new DownloadTask();
				downloadTask.execute(url);
				btn_ok.setEnabled(false);
				findViewById(R.id.ll_prog).setVisibility(View.VISIBLE);
			}
		});

		progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
		progDesc = (TextView) v.findViewById(R.id.text_view);
		btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is cleared before cancel(true) so the copy loop stops at its next chunk
				// even if the interrupt does not end a blocking read. A cancelled task runs
				// onCancelled instead of onPostExecute.
				downloadFlag=false;
				if(downloadTask!=null && !downloadTask.isCancelled())
					downloadTask.cancel(true);
				cancel();
			}
		});
	}

	// 打开APK程序代码

	private void openFile(File file) {

		Intent intent = new Intent();

		// Needed because mContext may not be an Activity; the package-archive MIME type below
		// routes the file to the package installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		intent.setAction(android.content.Intent.ACTION_VIEW);

		String type = "application/vnd.android.package-archive";

		intent.setDataAndType(Uri.fromFile(file), type);

		mContext.startActivity(intent);

	}

	public void setContent(String content) {
		TextView tips = (TextView) findViewById(R.id.tv_download_tips);
		tips.setText(content);
	}

	class DownloadTask extends AsyncTask<String, Integer, File> {
		String TAG="avitDownLoad";
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected File doInBackground(String... params) {
			InputStream is = null;
			FileOutputStream fos = null;
			Utils.disableConnectionReuseIfNecessary();
			File downloadDir=Utils.getExternalFilesDir(mContext);
			File myTempFile = null;
			try {
				Log.d(LOG_TAG, "url=" + url);
				// An invalid URL ends the task with a null result before any connection is opened,
				// which the UI shows as the error toast.
				if (!URLUtil.isValidUrl(url)) {
					Log.e(LOG_TAG, "ERR : url = <" + url
							+ "> is invalid!!!");
					return myTempFile;
				}
				URL myURL = new URL(url);
				Log.d(TAG, "myURL="+myURL.toString());
				HttpURLConnection conn = (HttpURLConnection) myURL.openConnection();
				conn.setRequestMethod("GET");
				// The 3000 ms limit covers only connecting; no read timeout is set here. Any
				// status other than 200 yields a null result.
				conn.setConnectTimeout(3000);
				if (conn.getResponseCode() != 200) {
					Log.e(LOG_TAG, "ERR : http respond code == "
							+ conn.getResponseCode());
					return myTempFile;
				}

           
				is = conn.getInputStream();  
				if (is == null) {
					Log.e(LOG_TAG, "ERR : inputstream is null!!!");
					return myTempFile;
				}
				

				downloadDir.mkdirs();

				// createTempFile puts a unique part between the prefix and the .apk suffix, so
				// each download gets a fresh file in the directory created just above.
				myTempFile = File.createTempFile("com.avit.ott", ".apk", downloadDir);

				Log.d(LOG_TAG, "file path = " + myTempFile.getAbsolutePath());

				// getContentLength returns -1 when the server sends no length; then sdSpace <
				// total is false, the space check passes and no progress is published.
				final int total = conn.getContentLength();
				long sdSpace = Utils.getUsableSpace(myTempFile);
				if (sdSpace < total) {
					Log.e(LOG_TAG, "ERR : sd Card space = <" + sdSpace
							+ "> is not  enough!!!");
					myTempFile.delete();
					return null;
				}

				fos = new FileOutputStream(myTempFile);
				byte[] buf = new byte[2 * 1024];
				int count;
				int posStart = 0;
				// Example: with total 8192 and posStart 2048 the percentage is (2048 / 8192.0) *
				// 100 = 25; dividing by a double keeps the ratio from truncating to 0 before the
				// multiply.
				while ((count =  is.read(buf, 0, buf.length)) != -1){
					if (!downloadFlag)
						break;
					fos.write(buf, 0, count);
					posStart += count;
					if (total > 0)
						publishProgress((int) ((posStart / (total * 1.0)) * 100));
				}
				
				// A stopped copy leaves a partial file, which is deleted so that null reaches
				// onPostExecute.
				if (!downloadFlag){
					if(myTempFile.exists())
						myTempFile.delete();
					myTempFile = null;	
				} else
					fos.flush();
			
			} catch (IOException e) {
				e.printStackTrace();
				// Any exception sets the result to null so onPostExecute shows the error toast.
				myTempFile = null;
			} catch (Exception e) {
				e.printStackTrace();
				myTempFile = null;
			} finally {
				if (is != null) {
					try {
						is.close();// 关闭吧~
					} catch (IOException e) {
						// ignored
					}
				}

				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						// ignored
					}
				}
			}
			return myTempFile;
		}

		@Override
		protected void onProgressUpdate(Integer... progresses) {
			progressBar.setProgress(progresses[0]);
			progDesc.setText(progresses[0]+"%");
		}
		@Override
		protected void onPostExecute(File result) {
			// The dialog closes before either outcome, so the installer or the toast appears over
			// the screen beneath it.
			DownloadDialogIOS.this.cancel();
			if (result != null)
				openFile(result);
			else
				Toast.makeText(mContext, R.string.download_err, Toast.LENGTH_LONG).show();
		}
		@Override
		protected void onCancelled() {
			// Runs on the UI thread after cancel(true), resetting the progress widgets and closing
			// the dialog.
			Log.i(TAG,"onCancelled() called");
			progDesc.setText("cancelled");
			progressBar.setProgress(0);
			DownloadDialogIOS.this.cancel();
		}

	}
}
