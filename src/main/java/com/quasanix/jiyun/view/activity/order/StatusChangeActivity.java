/*
 * Submits a change to an order node, optionally with pictures. initView reads the order, status,
 * node and edit flags from the intent. In editable mode, the title bar's submit action calls
 * changeNode. changeNode picks the picture path, chooses the change-node or upload-node endpoint
 * by isCurrentNode, and posts a JSON body. The reply arrives in updateViewOKhttp, which posts
 * "statusChangeActivityRefresh" and closes the screen. Picture picking runs through the
 * TakePhotoBaseActivity callbacks and is capped by max.
 */
package com.quasanix.jiyun.view.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quasanix.jiyun.R;
import com.quasanix.jiyun.entity.BaseData;
import com.quasanix.jiyun.utils.AppViewUtils;
import com.quasanix.jiyun.utils.LogUtils;
import com.quasanix.jiyun.utils.RequestUrl;
import com.quasanix.jiyun.utils.Tools;
import com.quasanix.jiyun.view.activity.base.TakePhotoBaseActivity;
import com.quasanix.jiyun.view.ui.tagview.PicUploadFlexView;
import com.quasanix.jiyun.view.ui.tagview.PicUploadView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.devio.takephoto.model.TImage;
import org.simple.eventbus.EventBus;

/**
 * Description: 提交节点修改状态
 */
public class StatusChangeActivity extends TakePhotoBaseActivity implements PicUploadFlexView.UploadListener {
    @Bind(R.id.puf_status)
    PicUploadFlexView pufStatus;
    @Bind(R.id.tv_header)
    TextView tvHeader;

    private final static String UPLOAD_INIT = "上传图片";
    private final static String UPLOAD_LOADING = "正在上传图片";
    private final static String UPLOAD_SUCCESS = "上传图片成功";
    private final static String UPLOAD_ERROR = "上传图片失败";

    /**
     * Largest number of pictures accepted. It defaults to 1 and is replaced by the "max" extra in
     * initView.
     */
    private int max = 1;
    /**
     * When true, submitting needs a picture path from the upload view. When false, a picture is
     * optional, but the first one must not be uploading or failed.
     */
    private boolean isRequire = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChildView(R.layout.activity_status_change, "开始装货");
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        Intent intent = getIntent();

        String title = intent.getStringExtra("title");
        // The "title" extra replaces the fixed title given to setChildView.
        setTitle(title);

        long id = intent.getLongExtra("id", -1);    // 订单号ID
        int status = intent.getIntExtra("status", -1);
        String url = intent.getStringExtra("url");  // 上传的图片
        LogUtils.e("url:" + url);
        long nodeId = intent.getLongExtra("nodeId", -1);    // 节点Id
        boolean isCurrentNode = intent.getBooleanExtra("isCurrentNode", true);  // 是当前节点
        boolean canEdit = intent.getBooleanExtra("canEdit", true); // 是否可编辑
        max = intent.getIntExtra("max", 1);
        isRequire = intent.getBooleanExtra("isRequire", false);

        LogUtils.e("isRequire:"+isRequire);
        LogUtils.e("isCurrentNode:"+isCurrentNode);

        AppViewUtils.setUploadListener(this, pufStatus);
        AppViewUtils.setMaxPic(new int[]{max}, pufStatus);
        AppViewUtils.setPufEnabled(canEdit, pufStatus);

        // In editable mode, a non-empty url is preloaded and the submit action is added. Otherwise
        // the url is only shown as a single picture, and no submit action exists.
        if (canEdit) {
            tvHeader.setText(UPLOAD_INIT);
            if (!TextUtils.isEmpty(url)) {
                pufStatus.addPic(url);
            }
            setRightTitle("提交", view -> changeNode(isCurrentNode, id, status, nodeId));
        } else {
            tvHeader.setText("查看图片");
            pufStatus.setPicList(Collections.singletonList(AppViewUtils.getStr(url)));
        }
    }

    /**
     * 提交节点修改状态
     *
     * @param isCurrentNode 是当前节点
     * @param id            订单Id
     * @param status        订单状态
     * @param nodeId        节点Id
     */
    private void changeNode(boolean isCurrentNode, long id, int status, long nodeId) {
        // path stays empty when a picture is optional and none was added; the request then sends
        // an empty nodeUrl.
        String path = "";
        if (isRequire) { // 必选图片
            path = AppViewUtils.getPicPath(pufStatus);
            if (TextUtils.isEmpty(path)) {
                Tools.showToast(this, "请选择图片");
                return;
            }
        } else {
            // Only the first picture's status is checked. Uploading or failed blocks submission;
            // any other status uses its first value as the path.
            List<Pair<String, PicUploadView.Upload_status>> pics = pufStatus.getPicStatus();
            if (pics.size() > 0) {
                Pair<String, PicUploadView.Upload_status> pic = pics.get(0);
                if (pic.second == PicUploadView.Upload_status.STATUS_UPLOADING) {
                    Tools.showToast(this, "有图片正在上传");
                    return;
                } else if (pic.second == PicUploadView.Upload_status.STATUS_UPLOAD_ERROR) {
                    Tools.showToast(this, "图片上传失败");
                    return;
                } else {
                    path = pic.first;
                }
            }
        }

        String url = "";
        String what = "";
        Map<String, String> paramsList = new HashMap<>();
        // isCurrentNode picks the endpoint and the extra key: the current node sends the order
        // status, and any other node sends its node id. For example, id 12, status 3 on the
        // current node gives {"id":"12","status":"3","nodeUrl":path}.
        if (isCurrentNode) {
            url = RequestUrl.getInstance(this).getUrl_orderChangeNode(this);
            what = "order/changeNode/v1";
            paramsList.put("status", String.valueOf(status));
        } else {
            url = RequestUrl.getInstance(this).getUrl_orderUploadNode(this);
            what = "order/uploadNode/v1";
            paramsList.put("nodeId", String.valueOf(nodeId));
        }
        LogUtils.e(url);

        paramsList.put("id", String.valueOf(id));
        paramsList.put("nodeUrl", path);
        OkGo.<BaseData>post(url)
                .upJson(new Gson().toJson(paramsList))
                .tag(this)
                .execute(getCallbackCustomData(BaseData.class, what));
    }

    @Override
    public void updateViewOKhttp(BaseData data, String what) {
        switch (what) {
            case "order/changeNode/v1":
            case "order/uploadNode/v1":
                Tools.showToast(this, "提交成功");
                EventBus.getDefault().post("", "statusChangeActivityRefresh");
                this.finish();
                break;
        }
    }

    @Override
    protected void onTakePhoto(View view) {
        // Camera capture is refused once the view already holds max pictures.
        if (((PicUploadFlexView) view).getData().size() >= max) {
            Tools.showToast(getApplicationContext(), "最多上传" + max + "张图片");
        } else {
            takePhoto.onPickFromCapture(getPicUri());
        }
    }

    @Override
    protected void onPicture(View view) {
        PicUploadFlexView flexView = (PicUploadFlexView) view;
        if (flexView.getData().size() >= max) {
            Tools.showToast(getApplicationContext(), "最多上传" + max + "张图片");
        } else {
            // Gallery picking is limited to the remaining room. For example, max 3 with 1 picture
            // present allows 2 more.
            takePhoto.onPickMultiple(max - flexView.getData().size());
        }
    }

    @Override
    protected void onSuccess(View view, ArrayList<TImage> images) {
        // Each picked image is added by its compressed path. A null list is ignored.
        if (images != null) {
            PicUploadFlexView uploadView = (PicUploadFlexView) view;
            for (int i = 0; i < images.size(); i++) {
                LogUtils.e(images.get(i).getCompressPath());
                uploadView.addPic(images.get(i).getCompressPath());
            }
        }
    }

    @Override
    public void uploadPic(PicUploadFlexView view) {
        selPic(view);
    }
}
