/*
 * Reacts to system download-complete broadcasts and, when the finished download is the update
 * package recorded by UpdateHelper, launches the system installer for it. UpdateHelper stores the
 * enqueue id in the shared static field. This receiver compares each broadcast against that id,
 * checks the download status through a DownloadManager query, and then resets the field.
 */
package com.belrero.gzgst.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

/**
 * 安装包下载完成后打开安装界面
 */
public class ApkDownloadReceiver extends BroadcastReceiver {

    /**
     * Id of the awaited update download; -1 marks that no download is awaited.
     */
    public static long downloadFileId = -1;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            long downloadId = intent.getExtras().getLong(DownloadManager.EXTRA_DOWNLOAD_ID);
            // Downloads started elsewhere send the same broadcast and are ignored here.
            if (downloadFileId == downloadId) {
                // 调用安装程序
                DownloadManager downManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                DownloadManager dManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                Cursor c = dManager.query(query);
                if (c.moveToFirst()) {
                    int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        // 处理下载完成后续操作
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Uri uri = dManager.getUriForDownloadedFile(downloadId);
                            Intent apkintent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                            apkintent.setData(uri);
                            // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from
                            // a non-activity context such as a receiver's.
                            apkintent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(apkintent);
                        } else {
                            String path = "file://" + c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                            //通过apk路径获取到apk
                            Intent apkintent = new Intent(Intent.ACTION_VIEW);
                            apkintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//行为
                            apkintent.setDataAndType(Uri.parse(path), downManager.getMimeTypeForDownloadedFile(downloadFileId));//类型
                            apkintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//行为
                            context.startActivity(apkintent);
                        }
                    }
                }
                c.close();
                // Reset whatever the download status was, so any later broadcast for the same id
                // is ignored.
                downloadFileId = -1;
            }
        }

    }

}
