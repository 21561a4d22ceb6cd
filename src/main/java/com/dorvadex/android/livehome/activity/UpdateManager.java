/*
 * UpgradeActivity passes the APK address through CheckUpdate and then calls showDownloadDialog.
 * That method shows a progress dialog and runs downloadApk on a worker thread. The worker reports
 * only through mHandler, which is bound to the main looper, so the progress bar, the dialog and
 * the installer launch are all handled on the UI thread. The dialog's cancel button and the worker
 * share the volatile cancelUpdate flag, and the worker checks it before every read. Both cancel
 * and failure re-enable UpgradeActivity's upgrade button.
 */
package com.dorvadex.android.livehome.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.zallalio.android.livehome.R;
import com.dorvadex.android.livehome.util.Util;

/**
 * 新版本下载: downloads the APK that UpgradeActivity offers, shows the progress in the
 * upgrade_progress layout and hands the file to the package installer.
 */
public class UpdateManager {

    private static final String TAG = "UpdateManager";

    private static final String APK_TYPE = "application/vnd.android.package-archive";

    // 下载中
    private static final int DOWNLOAD = 1;

    // 下载结束
    private static final int DOWNLOAD_FINISH = 2;

    // 下载失败
    private static final int DOWNLOAD_FAIL = 3;

    private Context mContext;

    /**
     * Empty until CheckUpdate is called, which also turns null into "". An empty address fails in
     * downloadApk and takes the failure path.
     */
    private String apkUrl = "";

    /**
     * Set by downloadApk before writing; installApk reads it after DOWNLOAD_FINISH.
     */
    private File apkFile = null;

    /**
     * Percentage from 0 to 100, written by the worker and shown by the handler on each DOWNLOAD
     * message.
     */
    private int progress = 0;

    // 取消下载
    private volatile boolean cancelUpdate = false;

    private ProgressBar mProgress = null;

    private Dialog mDownloadDialog = null;

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:
                    // mProgress is assigned in showDownloadDialog before the worker starts, so it
                    // is set by the time a DOWNLOAD message arrives.
                    mProgress.setProgress(progress);
                    break;
                case DOWNLOAD_FINISH:
                    mDownloadDialog.dismiss();
                    installApk();
                    break;
                case DOWNLOAD_FAIL:
                    mDownloadDialog.dismiss();
                    if (UpgradeActivity.bunUpgrade != null) {
                        UpgradeActivity.bunUpgrade.setEnabled(true);
                    }
                    Util.showToast(mContext, R.string.error_moblie_network_info);
                    break;
                default:
                    break;
            }
        }
    };

    public UpdateManager(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the address of the new version's APK for showDownloadDialog.
     */
    public void CheckUpdate(String url) {
        apkUrl = url == null ? "" : url;
    }

    /**
     * Shows the progress dialog and downloads the APK on a worker thread; cancel stops the
     * download and lets the upgrade button be pressed again.
     */
    public void showDownloadDialog() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.upgrade_progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
        // Reset so that a download started after an earlier cancel is not stopped at once.
        cancelUpdate = false;
        mDownloadDialog = new AlertDialog.Builder(mContext)
                .setTitle(R.string.upgrading_now)
                .setView(v)
                .setCancelable(false)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The worker sees the flag at its next loop check, stops, deletes the
                        // partial file and sends no message.
                        cancelUpdate = true;
                        UpgradeActivity.bunUpgrade.setEnabled(true);
                    }
                }).create();
        mDownloadDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                downloadApk();
            }
        }).start();
    }

    private void downloadApk() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
            conn.connect();
            int length = conn.getContentLength();
            // App-specific external downloads directory; mkdirs creates it if it is missing.
            File dir = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            dir.mkdirs();
            // Named after the URL's last path segment; for example, a URL ending in /x.apk saves
            // x.apk.
            apkFile = new File(dir, Uri.parse(apkUrl).getLastPathSegment());
            InputStream is = conn.getInputStream();
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(apkFile);
                byte[] buf = new byte[1024];
                int count = 0;
                int numread;
                // read returns -1 at end of stream, which ends the loop like a cancel does, but
                // without deleting the file.
                while (!cancelUpdate && (numread = is.read(buf)) > 0) {
                    fos.write(buf, 0, numread);
                    count += numread;
                    if (length > 0) {
                        // Skipped when the server sends no length (value ≤ 0). Example: 512000 of
                        // 2048000 bytes gives 25. The long multiply keeps count*100 from
                        // overflowing an int past 21474836 bytes.
                        progress = (int) (count * 100L / length);
                        mHandler.sendEmptyMessage(DOWNLOAD);
                    }
                }
            } finally {
                // The streams and the connection are closed even when a read throws. The exception
                // then reaches the outer catch and sends DOWNLOAD_FAIL.
                if (fos != null) {
                    fos.close();
                }
                is.close();
                conn.disconnect();
            }
            if (cancelUpdate) {
                apkFile.delete();
            } else {
                mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
            }
        } catch (Exception e) {
            Log.e(TAG, "download " + apkUrl + ": " + e);
            mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
        }
    }

    /**
     * 安装APK文件
     */
    private void installApk() {
        Intent i = new Intent(Intent.ACTION_VIEW);
        // The content URI authority is the package name plus ".fileprovider", so it must match a
        // FileProvider the app declares. The read grant lets the installer open the file.
        i.setDataAndType(FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apkFile), APK_TYPE);
        // FLAG_ACTIVITY_NEW_TASK is added because mContext may not be an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(i);
    }
}
