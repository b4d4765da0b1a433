// Stand-in for the update library's com.loveplusplus.update.UpdateChecker (not served): runs an
// IApkUpdateChecker and offers the newer apk in a dialog; the system DownloadManager fetches it.
package com.loveplusplus.update;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

public class UpdateChecker {

    /**
     * Runs checker.checkUpdate() on a new thread; when it reports an update, shows the dialog on the
     * main thread. context must be able to show a dialog (an Activity). A forced update has no
     * cancel button and can't be dismissed.
     */
    public static void check(final Context context, final IApkUpdateChecker checker) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ApkCheckResult result = checker.checkUpdate();
                if (result == null || !result.hasUpdate()) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showDialog(context, result);
                    }
                });
            }
        }, "UpdateChecker").start();
    }

    private static void showDialog(final Context context, final ApkCheckResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + result.getVersion())
                .setMessage(result.getDescription())
                .setCancelable(!result.isForceUpdate())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(context, result);
                    }
                });
        if (!result.isForceUpdate()) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    /**
     * Hands the apk URL to the DownloadManager, which shows the progress and, when done, the
     * notification that installs it.
     */
    private static void download(Context context, ApkCheckResult result) {
        Uri uri = Uri.parse(result.getApkUrl());
        String name = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : "update.apk";
        DownloadManager.Request request = new DownloadManager.Request(uri)
                .setTitle(name)
                .setDescription(result.getDescription())
                .setMimeType("application/vnd.android.package-archive")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, name);
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManager.enqueue(request);
    }
}
