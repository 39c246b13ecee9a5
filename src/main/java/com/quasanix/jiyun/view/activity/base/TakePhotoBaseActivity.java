/*
 * Lets subclasses get a photo from the camera or the gallery through the TakePhoto library, and
 * hands the result back on the main thread. selPic shows a two-option popup, applies compression
 * and option settings through initTakePhoto, then calls the subclass's onTakePhoto or onPicture
 * with the remembered view. The library's takeSuccess, takeFail and takeCancel callbacks are
 * posted to mHandler and forwarded to onSuccess, onFailure and onCancel with that same view.
 * Lifecycle, activity-result and permission callbacks are passed on to the TakePhoto instance, and
 * invoke keeps a pending InvokeParam so a later permission grant can resume the call.
 */
package com.quasanix.jiyun.view.activity.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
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

/**
 * 照相界面基类
 * */
public abstract class TakePhotoBaseActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener {

    /**
     * 相机操作
     */
    protected TakePhoto takePhoto;

    /**
     * 等待权限结果的调用参数
     */
    protected InvokeParam invokeParam;

    //线程处理器
    private Handler mHandler = new Handler(Looper.getMainLooper());

    //view
    private View mView;


    //***************************************** 抽象方法  *****************************//

    /**
     * 拍照成功
     */
    protected abstract void onSuccess(View view, ArrayList<TImage> images);

    /**
     *开始拍照
     * */
    protected abstract void onTakePhoto(View view);

    /**
     * 从图册获取
     * */
    protected abstract void onPicture(View view);

    /**
     * 拍照失败
     */
    protected void onFailure(View view, TResult result, String msg) {
    }

    /**
     * 取消拍照
     */
    protected void onCancel(View view) {
    }

    /**
     * 生成图片保存路径
     */
    protected Uri getPicUri() {
        // The name is precise only to the second, so two calls within the same second produce the
        // same file name.
        String dateStr = Tools.getCurrentDate("yyyyMMdd_HHmmss");
        // The directory sits under the external storage root; the File's path string is
        // concatenated with the folder name.
        File file = new File(Environment.getExternalStorageDirectory() + "/myImage/");
        //如果不存在首先创建文件夹
        if (!file.exists()) {
            //创建失败或创建成功的提示
            if (file.mkdirs()) {
                // The result of mkdirs is only logged, and the Uri below is built whether or not
                // the folder exists.
                LogUtils.e("create dir success.");
            } else {
                LogUtils.e("create dir fail.");
            }
        }
        // Only a Uri is built here; no file is created on disk.
        return Uri.fromFile(new File(file, dateStr + ".jpg"));
    }

    //**************************************重写方法  *****************************//
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Calling getTakePhoto here creates the instance before super.onCreate runs, so takePhoto
        // is non-null by the time initTakePhoto reads the field directly.
        getTakePhoto().onCreate(savedInstanceState);  //必须重写
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Lets the library save its own in-progress state into the same bundle it restores from in
        // onCreate.
        getTakePhoto().onSaveInstanceState(outState); //必须重写
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto interprets the camera or gallery result and then calls takeSuccess, takeFail
        // or takeCancel on this activity.
        getTakePhoto().onActivityResult(requestCode, resultCode, data); //必须重写
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Maps the grant results to a permission type, which handlePermissionsResult uses together
        // with the invokeParam stored by invoke to continue or report the waiting call.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);    //权限处理Activity
        PermissionManager.handlePermissionsResult(TakePhotoBaseActivity.this, type, invokeParam, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending posts are dropped so subclass callbacks do not run after destruction; nulling
        // the handler makes later take callbacks skip posting through their null checks.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    //***************************************** TakePhoto图片处理  *****************************//
    /**
     * 拍照选取
     */
    protected void selPic(View view) {
        // This view is the one passed to every later callback, so each new selPic call replaces
        // it.
        mView=view;
        SelectPopUtil selectPopUtil = new SelectPopUtil(this);
        selectPopUtil.showPopupWindow("拍照", "我的相册");
        // "0" and "1" follow the order of the two labels above; any other value only runs
        // initTakePhoto.
        selectPopUtil.setListener(type -> {
            // Compression and options are reapplied on every choice, just before the capture or
            // gallery call.
            initTakePhoto();
            if (type.equals("0")) {
                onTakePhoto(mView);
            } else if (type.equals("1")) {
                onPicture(mView);
            }
        });
    }

    /**
     * 压缩文件及纠正图片旋转
     */
    protected void initTakePhoto() {
        // 1024 * 1000 gives a limit of 1,024,000 bytes.
        CompressConfig compressConfig = new CompressConfig.Builder()
                .setMaxSize(1024 * 1000)  //压缩到1M以下
                .create();
        // With this enabled, the uncompressed original is kept alongside the compressed copy.
        compressConfig.enableReserveRaw(true);
        takePhoto.onEnableCompress(compressConfig, false);
        //自定义拍照和相册界面
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(true);//是否使用自带相册
        builder.setCorrectImage(false);//纠正拍照的照片旋转角度
        takePhoto.setTakePhotoOptions(builder.create());
    }

    /**
     * 获取TakePhoto实例
     */
    public TakePhoto getTakePhoto() {
        // The implementation is wrapped by TakePhotoInvocationHandler so that calls pass through
        // invoke() for a permission check before they run.
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    /**
     * 拍照成功
     * */
    @Override
    public void takeSuccess(TResult result) {
        // Results are moved onto the main looper before subclass code runs; after onDestroy the
        // handler is null and the result is dropped.
        if (mHandler != null) mHandler.post(()->{
            onSuccess(mView,result.getImages());
        });

    }

    /**
     * 拍照失败
     * */
    @Override
    public void takeFail(TResult result, String msg) {
        // Same route as takeSuccess: posted to the main thread and skipped once the handler has
        // been cleared.
        if (mHandler != null) mHandler.post(()->{
            onFailure(mView,result,msg);
        });

    }

    /**
     * 拍照取消
     * */
    @Override
    public void takeCancel() {
        // Cancellation also reaches the subclass only through the main-thread handler.
        if (mHandler != null) mHandler.post(()->{
            onCancel(mView);
        });

    }

    /**
     * 权限通知
     * */
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // The permissions needed by the wrapped TakePhoto method are checked against this
        // activity.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // WAIT means a permission request is still outstanding, so the call is kept for
        // onRequestPermissionsResult to resume; for other results the stored param is left as it
        // was.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }
}
