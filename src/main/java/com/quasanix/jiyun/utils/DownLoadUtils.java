/*
 * Downloads an update package through a progress dialog and launches the system installer.
 * downAPKShowRoundProgress gets the file, and installApk opens it, building a content Uri on
 * Android 7.0 and above and a file Uri below that.
 */
package com.quasanix.jiyun.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.quasanix.jiyun.entity.VersionData;
import com.quasanix.jiyun.view.ui.dialog.APKDownloadDialog;

import java.io.File;

/**
 * 安装包下载和安装
 */
public class DownLoadUtils {

    public interface DownLoadToolsCallBack {
        void callBack(File file);
    }

    /**
     * 显示圆形进度的下载窗口，下载完成后关闭窗口并把文件交给callBack
     */
    public static void downAPKShowRoundProgress(Context context, VersionData versionData, DownLoadToolsCallBack callBack) {
        // A one-element array lets the lambda dismiss the dialog it is passed to, since a local
        // variable that is assigned afterwards cannot be captured.
        APKDownloadDialog[] dialog = new APKDownloadDialog[1];
        dialog[0] = new APKDownloadDialog(context, versionData, file -> {
            dialog[0].dismiss();
            // Dismisses before handing off, so the callback can go straight into installApk
            // without the dialog still showing.
            callBack.callBack(file);
        });
        dialog[0].show();
    }

    /**
     * 打开系统安装界面，7.0以上通过FileProvider提供文件
     */
    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must equal the FileProvider authority declared for this package, or
            // getUriForFile throws IllegalArgumentException.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            // Lets the installer read the content Uri, which it cannot open without this grant.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Needed when the context is not an Activity, because starting an activity from such a
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
