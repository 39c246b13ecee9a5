/*
 * Shows a list of image addresses as zoomable PhotoViews in a ViewPager. Every view is created and
 * handed to Glide in the constructor, so all images start loading at once. Paging only attaches
 * and detaches these views. When saving is enabled, a long press opens a popup, and its "0" choice
 * downloads a web image into the download directory. The download then asks the media scanner to
 * index the file and reports the result with a toast.
 */
package com.quasanix.jiyun.view.adapter;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.quasanix.jiyun.R;
import com.quasanix.jiyun.utils.LogUtils;
import com.quasanix.jiyun.utils.Tools;
import com.quasanix.jiyun.view.ui.popwindow.SelectPopUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import uk.co.senab.photoview.PhotoView;

/**
 * <pre>
 *     desc   : photo的adapter
 * </pre>
 */

public class PhotoPagerAdapter extends PagerAdapter {

    /**
     * There is one view per photo, built once and reused for the adapter's lifetime.
     */
    private ArrayList<PhotoView> mPhotoViews;

    private Context mContext;

    public PhotoPagerAdapter(Context context, ArrayList<String> photos, boolean isSavePhoto) {

        this.mContext = context;

        //构建集合
        mPhotoViews = new ArrayList<>();
        for (int i = 0; i < photos.size(); i++) {
            PhotoView photoView = new PhotoView(context);
            // The address is captured as a final local so each long-press listener keeps its own
            // url.
            final String url = photos.get(i);

            LogUtils.e("url:" + url);
            // The placeholder shows until the image arrives, and fitCenter scales it to fit inside
            // the view.
            Glide.with(context).load(photos.get(i))
                    .apply(new RequestOptions().placeholder(R.drawable.ic_pic_loading).fitCenter())
                    .into(photoView);
            if (isSavePhoto) {
                photoView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showSelPhotoPop(url);
                        // Returning false reports the long click as not handled.
                        return false;
                    }
                });
            }
            mPhotoViews.add(photoView);
        }
    }

    @Override
    public int getCount() {
        return mPhotoViews.size();
    }

    //初始化
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The prebuilt view is added as is. Because destroyItem removes it, it has no parent when
        // it is added again on a later visit.
        PhotoView photoView = mPhotoViews.get(position);
        container.addView(photoView);
        return photoView;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Items are identified by identity, since each page's key object is its own view.
        return view == object;
    }

    /**
     * This opens a popup titled "下载图片" (download image) and acts on the code the popup returns.
     */
    private void showSelPhotoPop(String url) {
        SelectPopUtil selectPopUtil = new SelectPopUtil(mContext);
        selectPopUtil.showPopupWindow("下载图片", null);
        selectPopUtil.setListener(new SelectPopUtil.SelectPopListener() {
            @Override
            public void send(String code) {
                // Only code "0" does anything, and every other code is ignored.
                if (code.equals("0")) {
                    if (!TextUtils.isEmpty(url)) {
                        // An address containing "http" is downloaded. Any other non-empty address
                        // is treated as a local file, and the "图片已存在" (image already exists) toast
                        // is shown.
                        if (url.contains("http") || url.contains("https")) {
                            OkGo.<File>get(url)
                                    .tag(this)
                                    .execute(new FileCallback(Tools.getDownloadDir(), String.format(Locale.CHINESE, "jiyun_%d.jpg", System.currentTimeMillis())) {
                                        @Override
                                        public void onSuccess(Response<File> response) {
                                            LogUtils.e(response.body().getAbsolutePath());
                                            String[] filePaths = new String[]{response.body().getAbsolutePath()};
                                            String[] mimeTypes = new String[]{"image/jpeg"};
                                            // Scanning the saved file with MIME type image/jpeg
                                            // lets the media store index it. No completion
                                            // callback is passed.
                                            MediaScannerConnection.scanFile(mContext.getApplicationContext(), filePaths, mimeTypes, null);
                                            Tools.showToast(mContext.getApplicationContext(), "保存成功");
                                        }

                                        @Override
                                        public void onError(Response<File> response) {
                                            // The parent error handling runs first, then the
                                            // "保存失败" (save failed) toast.
                                            super.onError(response);
                                            Tools.showToast(mContext.getApplicationContext(), "保存失败");
                                        }
                                    });
                        } else {
                            Tools.showToast(mContext.getApplicationContext(), "图片已存在");
                        }
                    } else {
                        // A null or empty address gets the "图片地址有误" (bad image address) toast.
                        Tools.showToast(mContext.getApplicationContext(), "图片地址有误");
                    }
                }
            }
        });
    }
}
