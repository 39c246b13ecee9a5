/*
 * Runs every request through one shared lifecycle. onStart checks connectivity, adds the saved
 * token as the JywlAuthToken header and may show a progress dialog. onSuccess sorts the BaseData
 * body by its code into success, forced re-login or error, while onError and onFinish report
 * failure and completion. Each outcome reaches the IBaseViewInterface together with the cmd
 * string, so one screen can tell its requests apart. The dialog field is shared state: onStart
 * creates it, and both onSuccess and onFinish dismiss it.
 */
package com.quasanix.jiyun.okhttp;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.quasanix.jiyun.entity.BaseData;
import com.quasanix.jiyun.utils.Constants;
import com.quasanix.jiyun.utils.LogUtils;
import com.quasanix.jiyun.utils.LoginHelper;
import com.quasanix.jiyun.utils.SharePreferenceUtil;
import com.quasanix.jiyun.utils.Tools;
import com.quasanix.jiyun.view.activity.login.LoginActivity;
import com.quasanix.jiyun.view.ui.dialog.MyProgressDialog;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public class DefaultCallback<T> extends JsonCallback<T> {

	private MyProgressDialog dialog;
	private IBaseViewInterface iBaseViewInterface;
	private Context mContext;
	private boolean isShowDialog = true;
	private boolean isShowErrorLayout = false;

	private String cmd = "";

	public DefaultCallback(Context context, Class<T> clazz, String cmd, boolean isShowDialog, IBaseViewInterface iBaseViewInterface) {
		super(clazz);
		this.mContext = context;
		this.cmd = cmd;
		this.isShowDialog = isShowDialog;
		this.iBaseViewInterface = iBaseViewInterface;
	}

	public DefaultCallback(Context context, Class<T> clazz, String cmd, boolean isShowDialog, IBaseViewInterface iBaseViewInterface, boolean isShowErrorLayout) {
		super(clazz);
		this.mContext = context;
		this.cmd = cmd;
		this.isShowDialog = isShowDialog;
		this.iBaseViewInterface = iBaseViewInterface;
		this.isShowErrorLayout = isShowErrorLayout;
	}

	/**
	 * Leaves isShowDialog true and isShowErrorLayout false, taken from their field defaults.
	 */
	public DefaultCallback(Context context, Class<T> clazz, String cmd, IBaseViewInterface iBaseViewInterface) {
		super(clazz);
		this.mContext = context;
		this.cmd = cmd;
		this.iBaseViewInterface = iBaseViewInterface;
	}

	@Override
	public void onStart(Request<T, ? extends Request> request) {
		// When offline, the view gets the no-network toast, an optional error layout and
		// updateViewResult, and no header or dialog is set up.
		if (!Tools.isNetworkConnected(mContext)) {
			Tools.showToast(mContext, Constants.RESPONSE_NOWIFI);
			if (isShowErrorLayout){
				iBaseViewInterface.updateViewOKhttpError("");
			}
			iBaseViewInterface.updateViewResult(cmd);
		} else {
			// 请求头带上token
			String JywlAuthToken = SharePreferenceUtil.getString(mContext, Constants.USER_TOKEN);
			LogUtils.e("cmd:" + cmd);
			request.headers("JywlAuthToken", JywlAuthToken);

			if (isShowDialog) {
				dialog = new MyProgressDialog(mContext);
				dialog.show();
			}

		}
	}

	@Override
	public void onSuccess(Response<T> response) {
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			T body = response.body();
			//-----根据自己项目的约定,对响应的数据进行统一的处理
			if (body != null) {
				// The cast needs T to be BaseData or a subclass. Any other type throws
				// ClassCastException, which the catch below turns into a "未知异常" toast with the
				// HTTP code.
				BaseData baseData = (BaseData) body;
				if (baseData.getCode() != null && baseData.getCode().equals("200")) {
					iBaseViewInterface.updateViewOKhttpSuccess();
					iBaseViewInterface.updateViewOKhttp(baseData, cmd);
				} else if("201".equals(baseData.getCode())){
					Tools.showToast(mContext, baseData.getMessage());
					LoginHelper.clearData(mContext);
					Intent intent = new Intent(mContext, LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					mContext.startActivity(intent);
				}else{
					// Example: a body with code "500" and an empty message, on an HTTP 200 reply,
					// shows "服务器异常200".
					if(!TextUtils.isEmpty(baseData.getMessage())){
						Tools.showToast(mContext, baseData.getMessage());
					}else{
						Tools.showToast(mContext, "服务器异常" +response.code());
					}
					iBaseViewInterface.updateViewOKhttpError(baseData, cmd, isShowErrorLayout);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e(cmd + "回调失败!"+e.toString());
			LogUtils.e(Log.getStackTraceString(e));
			Tools.showToast(mContext, "未知异常" +response.code());
		}
	}

	@Override
	public void onError(Response<T> response) {
		LogUtils.e("onError请求code" + response.code());
		if (!Tools.isNetworkConnected(mContext)){
			Tools.showToast(mContext, Constants.RESPONSE_NOWIFI);
		}else {
			// A null response falls back to the error text for 500.
			if (response!=null)
				Tools.showError(mContext,response.code());
			else
				Tools.showError(mContext,500);
		}
		if (isShowErrorLayout)
			iBaseViewInterface.updateViewOKhttpError("");
	}

	@Override
	public void onFinish() {
		// Called after both success and error, so updateViewResult is the one hook a screen always
		// gets. The isShowing check makes the second dismissal after onSuccess do nothing.
		iBaseViewInterface.updateViewResult(cmd);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public void uploadProgress(Progress progress) {
		//这里回调上传进度(该回调在主线程,可以直接更新ui)
	}

	@Override
	public void downloadProgress(Progress progress) {
		//这里回调下载进度(该回调在主线程,可以直接更新ui)
	}
}
