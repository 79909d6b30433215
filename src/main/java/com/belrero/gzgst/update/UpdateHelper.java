/*
 * Shows a non-cancelable update prompt and, on confirmation, either queues the package download
 * through DownloadManager or opens the link in a browser, reporting the choice through
 * UpdateListener. A queued download's id goes into ApkDownloadReceiver's static field, which lets
 * that receiver start the installer when the download finishes.
 */
package com.belrero.gzgst.update;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import cn.evmerix.base.util.ToastHelper;

public class UpdateHelper {

    public static void createUpdateDialog(final Context context, final String url, final String version, String message, final UpdateListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("新版本提示")
                .setMessage(message)
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only links ending in .apk are downloaded in the app; any other link goes
                        // to the browser branch.
                        if (url != null && url.endsWith(".apk")) {
                            try {
                                Uri apkUri = Uri.parse(url);
                                DownloadManager.Request req = new DownloadManager.Request(apkUri);
                                //设置下载的路径
                                req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, String.format("qtt-%s.apk", version));
                                req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                DownloadManager dManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                                long downloadFileId = dManager.enqueue(req);
                                ApkDownloadReceiver.downloadFileId = downloadFileId;

                            } catch (Exception e) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                context.startActivity(intent);
                            } finally {
                                ToastHelper.ShowToast("正在下载，下载完成后安装即可", context);
                                listener.onUpdate();
                            }
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            context.startActivity(intent);
                            ToastHelper.ShowToast("请在浏览器中下载并完成安装", context);
                            listener.onUpdate();
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onCancel();
            }
        }).setCancelable(false)
                .show();
    }

    /**
     * onUpdate fires after a download was queued or the browser was opened; onCancel fires when
     * the user declines.
     */
    public interface UpdateListener {

        void onUpdate();

        void onCancel();
    }
}
