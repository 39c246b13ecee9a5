/*
 * Shows a loading dialog with an optional message line. Both constructors go through initView, and
 * a null or empty message hides the text view instead of showing a blank line; setLoadingMsg
 * applies the same rule later.
 */
package com.quasanix.jiyun.view.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quasanix.jiyun.R;

/**
 * 加载进度窗口
 */
public class MyProgressDialog extends Dialog {

	// 内容显示
	private TextView tv_loadingmsg;

	protected Context mContext;

	public MyProgressDialog(Context context) {
		super(context, R.style.dialog);
		mContext = context;
		initView("");
	}

	public MyProgressDialog(Context context, String msg) {
		super(context, R.style.dialog);
		mContext = context;
		initView(msg);
	}

	private void initView(String msg) {
		// The window feature must be requested before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_progress_dialog);
		tv_loadingmsg = this.findViewById(R.id.tv_loadingmsg);

		// Null or "" hides the view; any other text shows it.
		if (TextUtils.isEmpty(msg)) {
			tv_loadingmsg.setVisibility(View.GONE);
		} else {
			tv_loadingmsg.setVisibility(View.VISIBLE);
			tv_loadingmsg.setText(msg);
		}
	}

	/**
	 * Can change the text while the dialog is showing.
	 */
	public void setLoadingMsg(String str) {
		if (TextUtils.isEmpty(str)) {
			tv_loadingmsg.setVisibility(View.GONE);
		} else {
			tv_loadingmsg.setVisibility(View.VISIBLE);
			tv_loadingmsg.setText(str);
		}
	}

}
