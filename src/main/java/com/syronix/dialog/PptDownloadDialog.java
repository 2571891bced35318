/*
 * Downloads a course's PowerPoint file from a URL into the shared Download folder, showing
 * progress in the dialog, and then opens it in PPTViewActivity. The constructor picks the .ppt or
 * .pptx suffix from the URL. The background task builds the target path from the course name and
 * that suffix and stores it in mLocalFilePath, where openFile reads it later. Before writing, the
 * path must resolve inside the Download folder. OK starts the task and Cancel clears downloadFlag
 * and cancels it, while a null result from any failure becomes an error toast.
 */
package com.syronix.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syronix.models.Course;
import com.syronix.nongcaibao.R;
import com.syronix.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import rts.pptviewer.PPTViewActivity;

/**
 * ppt文件的下载和打开
 */
public class PptDownloadDialog extends SyronixIOSInfoDialog {
    private Button btn_ok;
    private Button btn_cancel;
    private ProgressBar progressBar;
    private volatile boolean downloadFlag = true;
    private String url;
    private Context mContext;
    private DownloadTask downloadTask;
    /**
     * Default kept when the URL contains no ".ppt"; otherwise the constructor replaces it.
     */
    private String mSuffix = ".ppt";
    /**
     * Written on the worker thread in doInBackground and read on the UI thread by openFile, so it
     * holds a path only once a download has reached the file-naming step.
     */
    private String mLocalFilePath;
    private TextView progDesc;
    private Course mCourse;

    public PptDownloadDialog(Context context, int width, int height, String url, Course data) {
        super(context);
        mContext = context;
        this.url = url;
        mCourse = data;
        View v = getLayoutInflater().inflate(R.layout.download_ios, null);
        initWidget(v);
        setContentView(v);
        setTitle(R.string.tips);
        // 获取文件名后缀
        int index = url.indexOf(".ppt");
        if (index >= 0) {
            mSuffix = url.startsWith(".pptx", index) ? ".pptx" : ".ppt";
        }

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
                // The flag is cleared first so the copy loop stops at its next chunk even if
                // cancel(true) does not end a blocking read.
                downloadFlag = false;
                if (downloadTask != null && !downloadTask.isCancelled())
                    downloadTask.cancel(true);
                cancel();
            }
        });
    }

    /**
     * 打开下载好的PPT文件
     */
    private void openFile(File file) {
        Intent intent = new Intent();
        // The viewer gets the path from mLocalFilePath as the intent data rather than from the
        // file argument; the explicit class target means no MIME type is set.
        intent.setData(Uri.parse(mLocalFilePath));
        intent.setClass(mContext, PPTViewActivity.class);
        mContext.startActivity(intent);
    }

    public void setContent(String content) {
        TextView tips = (TextView) findViewById(R.id.tv_download_tips);
        tips.setText(content);
    }

    /**
     * Canonical paths resolve ".." segments and symbolic links before the prefix test. A separator
     * is appended to the base so a sibling such as /d/Download2/x does not count as inside
     * /d/Download. Example: a course name of "../a" resolves to /d/a, which fails the test. Any
     * IOException from canonicalising ends up in the caller's catch as a null result.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    class DownloadTask extends AsyncTask<String, Integer, File> {
        String TAG = "avitDownLoad";

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected File doInBackground(String... params) {
            InputStream is = null;
            FileOutputStream fos = null;
            Utils.disableConnectionReuseIfNecessary();

            // The trailing slash lets the file name be appended directly when the full path is
            // built below.
            String fileDir = Environment.getExternalStorageDirectory().getPath() + "/Download/";
            File dir = new File(fileDir);
            File downloadedFile = null;
            try {
                Log.d(LOG_TAG, "url=" + url);
                if (!URLUtil.isValidUrl(url)) {
                    Log.e(LOG_TAG, "ERR : url = <" + url
                            + "> is invalid!!!");
                    return downloadedFile;
                }
                URL myURL = new URL(url);
                Log.d("pptDownLoad", "myURL=" + myURL.toString());
                HttpURLConnection conn = (HttpURLConnection) myURL.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(3000);
                if (conn.getResponseCode() != 200) {
                    Log.e(LOG_TAG, "ERR : http respond code == "
                            + conn.getResponseCode());
                    return downloadedFile;
                }


                is = conn.getInputStream();
                if (is == null) {
                    Log.e(LOG_TAG, "ERR : inputstream is null!!!");
                    return downloadedFile;
                }

                // 查看目录时候存在
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // The course name becomes the file name, so repeated downloads of one course write
                // to the same file; the check below rejects a name that would resolve outside dir.
                mLocalFilePath = fileDir + mCourse.getCourseName() + mSuffix;
                downloadedFile = new File(mLocalFilePath);
                if (!isInsideDir(dir, downloadedFile)) {
                    Log.e(LOG_TAG, "ERR : file path = <" + mLocalFilePath
                            + "> is outside the download directory!!!");
                    downloadedFile = null;
                    return downloadedFile;
                }

                Log.d(LOG_TAG, "file path = " + downloadedFile.getAbsolutePath());

                // The length is an int and is -1 when the server sends none.
                final int total = conn.getContentLength();
                Utils.getUsableSpace(downloadedFile);

                // Opening the stream truncates any existing file of the same name before the copy
                // starts.
                fos = new FileOutputStream(downloadedFile);

                byte[] buf = new byte[2 * 1024];
                int count;
                int posStart = 0;
                // Reads up to 2 KB per pass. Example: with total 4096, the second chunk brings
                // posStart to 4096 and publishes (4096 / 4096.0) * 100 = 100.
                while ((count = is.read(buf, 0, buf.length)) != -1) {
                    if (!downloadFlag)
                        break;
                    fos.write(buf, 0, count);
                    posStart += count;
                    // A server that sends no length (-1) gives no percentage.
                    if (total > 0)
                        publishProgress((int) ((posStart / (total * 1.0)) * 100));
                }

                // A stopped copy deletes the partial file and returns null.
                if (!downloadFlag) {
                    if (downloadedFile.exists())
                        downloadedFile.delete();
                    downloadedFile = null;
                } else
                    fos.flush();

            } catch (IOException e) {
                // Any exception, including one from isInsideDir, makes the result null so the
                // error toast is shown.
                e.printStackTrace();
                downloadedFile = null;
            } catch (Exception e) {
                e.printStackTrace();
                downloadedFile = null;
            } finally {
                // Both streams are closed here on every path, including the early returns inside
                // the try block.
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
            return downloadedFile;
        }

        @Override
        protected void onProgressUpdate(Integer... progresses) {
            progressBar.setProgress(progresses[0]);
            progDesc.setText(progresses[0] + "%");
        }

        @Override
        protected void onPostExecute(File result) {
            // The dialog closes in both cases; on success a "download finished" toast is shown
            // before the viewer starts.
            PptDownloadDialog.this.cancel();
            if (result != null) {
                Toast.makeText(mContext, "下载完成", Toast.LENGTH_LONG).show();
                openFile(result);

            } else {
                Toast.makeText(mContext, R.string.download_err, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onCancelled() {
            // Runs instead of onPostExecute when the task was cancelled, so neither the viewer nor
            // the error toast appears.
            Log.i(TAG, "onCancelled() called");
            progDesc.setText("cancelled");
            progressBar.setProgress(0);
            PptDownloadDialog.this.cancel();
        }

    }
}
