/*
 * Runs the version check and the apk download on background threads and brings each result back
 * through mainHandler, so dialogs, the progress bar and checkCancelled are touched only on the
 * main thread. checkUpdate stores the parsed version file in mInfo before the notice dialog opens,
 * and downloadApk later reads the apk URL and file name from it. The caller's handler receives
 * only the 0 and 1 messages.
 */
package com.syronix.library.upgrade;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.syronix.library.R;
import com.syronix.library.ui.utils.CommonUtils;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 版本更新。checkUpdate 在后台读取服务器的版本文件：
 * &lt;update&gt;&lt;version&gt;版本号&lt;/version&gt;&lt;name&gt;文件名&lt;/name&gt;&lt;url&gt;apk地址&lt;/url&gt;&lt;/update&gt;
 * 版本号大于已安装的 versionCode 时给 handler 发 0 并询问是否更新；否则（含出错）不发消息，由调用者照常继续。
 * 选择更新则下载 apk（显示进度）并交给安装程序；稍后更新、取消或下载失败发 1（调用者照常继续）。
 */
public class UpdateManager {
	private static final String APK_TYPE = "application/vnd.android.package-archive";

	private final Context mContext;
	private final Handler mHandler;
	/**
	 * Bound to the main looper so posts from either worker thread run where views and dialogs may
	 * be changed.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** 只在主线程读写：取消检查后不再发消息、不弹对话框 */
	private boolean checkCancelled = false;
	/**
	 * Volatile because the Cancel button sets it on the main thread while the download thread
	 * polls it between reads.
	 */
	private volatile boolean downloadCancelled = false;
	private HashMap<String, String> mInfo;
	private AlertDialog mDownloadDialog;
	private ProgressBar mProgress;

	public UpdateManager(Context context, Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
	}

	public void checkUpdate(final String url, final String packageName) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> info = null;
				try {
					// An exception only prints its stack trace; the null result then reaches
					// isNewer and counts as no update.
					info = readVersionFile(url);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final HashMap<String, String> result = info;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (checkCancelled) {
							return;
						}
						if (isNewer(result, packageName)) {
							// Kept for downloadApk; isNewer has already ensured url is present.
							mInfo = result;
							mHandler.sendEmptyMessage(0);
							showNoticeDialog();
						}
					}
				});
			}
		}).start();
	}

	/** 放弃这次检查：之后的结果不再通知 */
	public void cancelCheck() {
		// Stops only results not yet delivered; the worker thread keeps running and a dialog
		// already shown stays open.
		checkCancelled = true;
	}

	private boolean isNewer(HashMap<String, String> info, String packageName) {
		if (info == null || info.get("version") == null || info.get("url") == null) {
			return false;
		}
		try {
			// Strictly greater: version 12 against installed code 11 is newer, 11 against 11 is
			// not; surrounding spaces are trimmed first.
			return Integer.parseInt(info.get("version").trim())
					> CommonUtils.getCurrentVersionCode(mContext, packageName);
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** 读取版本文件中 update 下各元素的文本 */
	private static HashMap<String, String> readVersionFile(String url) throws Exception {
		// Each timeout is 5000 ms, so an unreachable server ends the check with an exception
		// instead of hanging.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(5000);
		InputStream in = conn.getInputStream();
		try {
			HashMap<String, String> info = new HashMap<String, String>();
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			String tag = null;
			// tag holds the most recently opened element until an end tag clears it, so text is
			// stored under that element's name; a repeated name keeps its last text.
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					tag = parser.getName();
				} else if (event == XmlPullParser.TEXT && tag != null) {
					info.put(tag, parser.getText());
				} else if (event == XmlPullParser.END_TAG) {
					tag = null;
				}
			}
			return info;
		} finally {
			in.close();
			conn.disconnect();
		}
	}

	private void showNoticeDialog() {
		new AlertDialog.Builder(mContext)
				.setTitle(R.string.soft_update_title)
				.setMessage(R.string.soft_update_info)
				.setCancelable(false)
				.setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog();
					}
				})
				.setNegativeButton(R.string.soft_update_later, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						mHandler.sendEmptyMessage(1);
					}
				})
				.show();
	}

	private void showDownloadDialog() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) view.findViewById(R.id.update_progress);
		mDownloadDialog = new AlertDialog.Builder(mContext)
				.setTitle(R.string.soft_updating)
				.setView(view)
				.setCancelable(false)
				.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						downloadCancelled = true;
						mHandler.sendEmptyMessage(1);
					}
				})
				.show();
		downloadApk();
	}

	private void downloadApk() {
		final String apkUrl = mInfo.get("url").trim();
		// A missing name falls back to update, so the file becomes update.apk.
		String name = mInfo.get("name") != null ? mInfo.get("name").trim() : "update";
		File dir = mContext.getExternalFilesDir(null);
		// getExternalFilesDir returns null when shared storage is unavailable; the app's internal
		// files directory is used then.
		final File apkFile = new File(dir != null ? dir : mContext.getFilesDir(), name + ".apk");
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean done = false;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
					// -1 when the server sends no length, and then no progress is posted.
					int total = conn.getContentLength();
					InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(apkFile);
					try {
						byte[] buf = new byte[4096];
						int count = 0;
						int n;
						// Cancel is checked before each read, so it takes effect within one
						// 4096-byte buffer.
						while (!downloadCancelled && (n = in.read(buf)) != -1) {
							out.write(buf, 0, n);
							count += n;
							if (total > 0) {
								// Multiplied as long to avoid int overflow: 1,048,576 of 4,194,304
								// bytes gives 104,857,600 / 4,194,304 = 25.
								final int progress = (int) (count * 100L / total);
								mainHandler.post(new Runnable() {
									@Override
									public void run() {
										mProgress.setProgress(progress);
									}
								});
							}
						}
						// Leaving the loop by cancel keeps done false even if part of the file was
						// written.
						done = !downloadCancelled;
					} finally {
						out.close();
						in.close();
						conn.disconnect();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				final boolean success = done;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// The Cancel button already dismissed the dialog and sent 1, so nothing
						// more is done here.
						if (downloadCancelled) {
							return;
						}
						mDownloadDialog.dismiss();
						if (success) {
							installApk(apkFile);
						} else {
							mHandler.sendEmptyMessage(1);
						}
					}
				});
			}
		}).start();
	}

	private void installApk(File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the installer; the file URI
		// with the package MIME type picks the package installer.
		intent.setDataAndType(Uri.fromFile(apkFile), APK_TYPE);
		mContext.startActivity(intent);
	}
}
