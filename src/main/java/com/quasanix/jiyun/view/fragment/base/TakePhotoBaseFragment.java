/*
 * Base for fragments that get an image from the camera or gallery through the TakePhoto library.
 * selPic remembers a view and shows a two-choice popup, and the choice sets up compression and
 * options before calling the subclass's onTakePhoto or onPicture. The TakePhoto instance is made
 * lazily behind a permission-checking proxy, and create, save-state, activity-result and
 * permission-result events are forwarded to it. Its results come back through takeSuccess,
 * takeFail and takeCancel, which post to the main thread and hand the remembered view to
 * onSuccess, onFailure or onCancel.
 */
package com.quasanix.jiyun.view.fragment.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.quasanix.jiyun.utils.LogUtils;
import com.quasanix.jiyun.utils.Tools;
import com.quasanix.jiyun.view.ui.popwindow.SelectPopUtil;

import java.io.File;
import java.util.ArrayList;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

public abstract class TakePhotoBaseFragment extends BaseFragment implements TakePhoto.TakeResultListener, InvokeListener {


    protected TakePhoto takePhoto;
    protected InvokeParam invokeParam;
    /**
     * Set to null in onDestroy, so results that arrive afterwards are dropped.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * View given to the latest selPic; every result callback receives it, so one pick runs at a
     * time.
     */
    private View mView;

    @Override
    public int getLayoutID() {
        return 0;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Creates the TakePhoto instance and lets it restore its state before the fragment's own
        // onCreate.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera and gallery replies go to TakePhoto, which then calls takeSuccess, takeFail or
        // takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the invokeParam kept by invoke, so the library can continue the call that waited
        // for permission.
        PermissionManager.handlePermissionsResult(getActivity(), type, invokeParam, this);
    }

    /**
     * Uses takePhoto directly, so it relies on onCreate having created the instance already.
     */
    protected void initTakePhoto() {
        // Caps compressed images at 1024 * 1000 = 1,024,000 and keeps the original file as well.
        CompressConfig compressConfig = new CompressConfig.Builder().setMaxSize(1024 * 1000).create();
        //config压缩设置
        compressConfig.enableReserveRaw(true);
        //是否保留原图
        takePhoto.onEnableCompress(compressConfig, false);
        //设置压缩参数
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        // Picks from the library's own gallery and leaves image orientation uncorrected.
        builder.setWithOwnGallery(true);
        builder.setCorrectImage(false);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    protected Uri getPicUri() {
        String filename;
        File file;
        // Names come from the current time to the second, so two calls in the same second give the
        // same Uri.
        String timeStamp = Tools.getCurrentDate("yyyyMMdd_HHmmss");
        File outDir = new File(Tools.getDownloadDir());
        // A failed mkdirs is only logged; the Uri is returned either way.
        if (!outDir.exists()) {
            boolean flag = outDir.mkdirs();
            if (flag) {
                LogUtils.e("create dir success.");
            } else {
                LogUtils.e("create dir fail.");
            }

        }
        filename = timeStamp + ".jpg";
        file = new File(outDir, filename);
        return Uri.fromFile(file);
    }

    protected abstract void onTakePhoto(View view);

    protected abstract void onPicture(View view);


    protected void selPic(View view) {
        mView = view;
        SelectPopUtil selectPopUtil = new SelectPopUtil(getContext());
        selectPopUtil.showPopupWindow("拍照", "我的相册");
        // "0" is the first choice and "1" the second; any other value does nothing, and options
        // are reapplied before every pick.
        selectPopUtil.setListener(value -> {
            initTakePhoto();
            if (value.equals("0")) {
                onTakePhoto(mView);
            } else if (value.equals("1")) {
                onPicture(mView);
            }

        });
    }


    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The proxy checks permissions through invoke before the call reaches TakePhotoImpl.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }


    protected abstract void onSuccess(View view, ArrayList<TImage> images);

    protected void onFailure(View view, TResult result, String msg) {

    }

    protected void onCancel(View view) {

    }


    @Override
    public void takeSuccess(TResult result) {
        // Posted to the main thread so the subclass can touch views.
        if (mHandler != null) mHandler.post(() -> onSuccess(mView, result.getImages()));
    }

    @Override
    public void takeFail(TResult result, String msg) {
        if (mHandler != null) mHandler.post(() -> onFailure(mView, result, msg));
    }

    @Override
    public void takeCancel() {
        if (mHandler != null) mHandler.post(() -> onCancel(mView));
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // WAIT means permission was requested; the param is kept for onRequestPermissionsResult to
        // resume.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }
}
