/*
 * Shows a title-less dialog that starts downloading an APK as soon as it is constructed, draws the
 * percent done on a round progress bar and passes the saved file to the IDownloadSuccess callback.
 * The constructor reads the update flag from VersionData, wires the button and then starts an OkGo
 * file download tagged with the context. The button's text doubles as its state: it reads cancel
 * while a download runs and switches to re-download after an error. The update flag decides
 * whether the cancel button and the back key may close the dialog.
 */
package com.quasanix.jiyun.view.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.quasanix.jiyun.R;
import com.quasanix.jiyun.entity.VersionData;
import com.quasanix.jiyun.utils.LogUtils;
import com.quasanix.jiyun.utils.Tools;
import com.quasanix.jiyun.view.ui.progressbar.RoundProgressBarWidthNumber;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.Locale;

public class APKDownloadDialog extends Dialog {

    private Button mBtnCancel;
    private VersionData mData;
    private RoundProgressBarWidthNumber round_progress;
    private Context myContext;
    /**
     * Update flag taken from VersionData in the constructor: "2" lets the cancel button abort and
     * close, "1" makes the back key do nothing, and any other value allows back but blocks cancel.
     */
    private String mIsUpdate = "1";

    private void setRound_progress(int progress) {
        round_progress.setProgress(progress);
    }

    public APKDownloadDialog(Context context, VersionData data, IDownloadSuccess iDownloadSuccess) {
        super(context, R.style.dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_download_round_dialog);
        myContext = context;
        setCanceledOnTouchOutside(false);
        this.mData = data;
        // VersionData must carry a non-null inner data object, since it is dereferenced here and
        // again in startDownload.
        mIsUpdate = data.getData().getIsUpdate();
        // Assigned before startDownload runs, so the success handler can reach the callback.
        this.iDownloadSuccess = iDownloadSuccess;
        initView();
        // The download begins during construction, before show() is called.
        startDownload();
    }


    private void initView() {
        round_progress = findViewById(R.id.round_progress);
        mBtnCancel = findViewById(R.id.btn_cancel);

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text is the state: the switch matches these exact strings, so they
                // must stay identical to the ones set in setBtnReload and in the re-download
                // branch, or taps do nothing.
                String msg = ((Button) v).getText().toString();
                switch (msg) {
                    case "重新下载":
                        mBtnCancel.setText("取消");
                        startDownload();
                        break;
                    case "取消":
                        if (mIsUpdate.equals("2")) {
                            // Cancels every OkGo request tagged with this context, not only this
                            // download.
                            OkGo.getInstance().cancelTag(myContext);
                            dismiss();
                        } else {
                            // For any flag other than "2" the dialog stays open and the download
                            // keeps running.
                            Tools.showToast(myContext, "此版本是强制更新，不可取消");
                        }

                        break;
                }
            }
        });
    }

    /**
     * Called from onError: resets the bar to 0 and relabels the button, so the next tap goes
     * through the re-download branch and calls startDownload again.
     */
    private void setBtnReload() {
        mBtnCancel.setText("重新下载");
        setRound_progress(0);
    }

    private void startDownload() {
        String url = mData.getData().getDownloadUrl();
        LogUtils.e("下载地址：" + url);
        // With a null or empty URL only a toast is shown; no request is made and the bar stays at
        // 0.
        if (TextUtils.isEmpty(url)) {
            Tools.showToast(myContext.getApplicationContext(), "暂无更新地址");
            return;
        }

        String dir = Tools.getDownloadDir();
        LogUtils.e("dir:" + dir);
        OkGo.<File>get(url)
                .tag(myContext)
                .execute(new FileCallback(dir, String.format(Locale.CHINESE, "示例应用_%s.apk", mData.getData().getAppVersion())) {
                    @Override
                    public void onSuccess(Response<File> response) {
                        // The dialog is not dismissed here; closing it is left to the callback.
                        iDownloadSuccess.success(response.body());
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        LogUtils.e("当前进度" + progress.fraction * 100);
                        // fraction runs from 0 to 1 and is scaled and truncated, e.g. 0.456
                        // becomes 45.
                        setRound_progress((int) (progress.fraction * 100));
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        LogUtils.e("下载失败");
                        setBtnReload();
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so with flag "1" it never reaches Dialog's
            // default handling.
            if (mIsUpdate.equals("1")) {
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Receives the downloaded file when the request succeeds.
     */
    public interface IDownloadSuccess {
        void success(File file);
    }

    private IDownloadSuccess iDownloadSuccess;
}
