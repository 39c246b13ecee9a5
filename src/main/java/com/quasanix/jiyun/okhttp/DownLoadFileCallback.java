/*
 * Downloads a file through OkGo into the directory and file name given to FileCallback, showing
 * percentage progress in a modal dialog. onStart creates and shows the dialog, downloadProgress
 * updates its text, and onFinish dismisses it. On success the saved path is shown in a toast and
 * then opened in PreviewFileActivity; on error only a failure toast appears.
 */
package com.quasanix.jiyun.okhttp;

import android.content.Context;
import android.content.Intent;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.quasanix.flutter.quicklook.gy_flutter_quicklook.ui.PreviewFileActivity;
import com.quasanix.jiyun.utils.Tools;
import com.quasanix.jiyun.view.ui.dialog.MyProgressDialog;

import java.io.File;

/**
 * 下载文件到 dir/fileName，显示下载进度，完成后提示保存位置并打开预览
 */
public class DownLoadFileCallback extends FileCallback {

	private final Context mContext;
	/**
	 * Created only in onStart, so it stays null if progress or finish arrive without a start; the
	 * null checks below cover that.
	 */
	private MyProgressDialog dialog;

	public DownLoadFileCallback(Context context, String dir, String fileName) {
		super(dir, fileName);
		mContext = context;
	}

	@Override
	public void onStart(Request<File, ? extends Request> request) {
		dialog = new MyProgressDialog(mContext, "下载中 0%");
		dialog.show();
	}

	@Override
	public void downloadProgress(Progress progress) {
		if (dialog != null) {
			// fraction runs from 0 to 1 and the int cast truncates: 0.257 × 100 = 25.7 shows as
			// "下载中 25%".
			dialog.setLoadingMsg("下载中 " + (int) (progress.fraction * 100) + "%");
		}
	}

	@Override
	public void onSuccess(Response<File> response) {
		String path = response.body().getAbsolutePath();
		Tools.showToast(mContext, "文件已保存至：" + path);
		// Hands the absolute path to the preview screen under the "filePath" extra; the receiver
		// must read that same key.
		mContext.startActivity(new Intent(mContext, PreviewFileActivity.class).putExtra("filePath", path));
	}

	@Override
	public void onError(Response<File> response) {
		// Keeps FileCallback's own error handling before showing the failure toast.
		super.onError(response);
		Tools.showToast(mContext, "下载失败");
	}

	@Override
	public void onFinish() {
		// OkGo calls onFinish after both success and error, so the dialog is closed either way;
		// isShowing avoids dismissing an already closed dialog.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
