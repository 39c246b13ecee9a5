/*
 * Screen for submitting a returned bill: a settlement weight, a yes/no advance-fee choice and
 * attached bill photos. initView reads the order id, prior weight, photo URLs, photo limit, fee
 * flag and upload or reject mode from the Intent, fills the views and adds an input filter on the
 * weight. The title-bar action runs returnBill, which checks the weight and photos and posts them
 * as JSON through OkGo. updateViewOKhttp closes the screen when that request's method name comes
 * back. The camera and gallery overrides share the max photo limit.
 */
package com.quasanix.jiyun.view.activity.order;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quasanix.jiyun.R;
import com.quasanix.jiyun.entity.BaseData;
import com.quasanix.jiyun.utils.AppViewUtils;
import com.quasanix.jiyun.utils.LogUtils;
import com.quasanix.jiyun.utils.RequestUrl;
import com.quasanix.jiyun.utils.Tools;
import com.quasanix.jiyun.view.activity.base.TakePhotoBaseActivity;
import com.quasanix.jiyun.view.ui.tagview.PicUploadFlexView;
import com.quasanix.jiyun.view.ui.textview.DecimalEditText;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.devio.takephoto.model.TImage;

/**
 * 上传返单
 *
 */
public class UploadBillActivity extends TakePhotoBaseActivity implements PicUploadFlexView.UploadListener {
    /**
     * Maximum digits allowed before the decimal point. The text watcher removes keystrokes that go
     * past it, and returnBill rejects a value with no dot that is longer than it.
     */
    private final int mSaveIntBit = 6;

    private Drawable mYesDrawable;
    private Drawable mNoDrawable;
    @Bind(R.id.et_weight)
    DecimalEditText etWeight;
    @Bind(R.id.tv_yes)
    TextView tvYes;
    @Bind(R.id.tv_no)
    TextView tvNo;
    @Bind(R.id.puf_bill)
    PicUploadFlexView pufBill;
    @Bind(R.id.view_stub_reject_reason)
    ViewStub viewStubRejectReason;
    /**
     * Filled from the reject-reason stub the first time the screen opens in reject mode; until
     * then it stays null.
     */
    LinearLayout llRejectReason;
    TextView tvRejectReason;

    private long mOrderId;
    private boolean isAdvanceFee;
    /**
     * Photo limit from the Intent. It stays 0 when the extra is absent, and then both pick paths
     * refuse every photo.
     */
    private int max = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChildView(R.layout.activity_upload_bill, "上传返单");
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mYesDrawable = ContextCompat.getDrawable(this, R.mipmap.check);
        if (null != mYesDrawable) mYesDrawable.setBounds(0, 0, mYesDrawable.getIntrinsicWidth(), mYesDrawable.getIntrinsicHeight());
        mNoDrawable = ContextCompat.getDrawable(this, R.mipmap.uncheck);
        if (null != mNoDrawable) mNoDrawable.setBounds(0, 0, mNoDrawable.getIntrinsicWidth(), mNoDrawable.getIntrinsicHeight());
        Intent intent = getIntent();
        //不为true及不是上传
        final boolean isUpload = intent.getBooleanExtra("isUpload", true);
        String reason = intent.getStringExtra("reason");
        // -1 marks a missing order id, and that value is sent unchanged in the request.
        mOrderId = intent.getLongExtra("id", -1);
        int advanceFee = intent.getIntExtra("advanceFee", 0);
        ArrayList<String> fileUrls = intent.getStringArrayListExtra("fileUrls");
        String weight = intent.getStringExtra("weight");
        max = intent.getIntExtra("max", 0);
        // Only 0 and 1 call setIsYes. Any other value leaves isAdvanceFee false and sets no check
        // icon on either label.
        if (0 == advanceFee) {
            setIsYes(false);
        } else if (1 == advanceFee) {
            setIsYes(true);
        }
        if (isUpload) {
            if (null != llRejectReason) {
                llRejectReason.setVisibility(View.GONE);
            }
        } else {
            // A ViewStub can be inflated only once, so the inflated layout and its text view are
            // kept in fields and reused.
            if (null == llRejectReason) {
                llRejectReason = (LinearLayout) viewStubRejectReason.inflate();
                tvRejectReason = llRejectReason.findViewById(R.id.tv_reject_reason);
            }
            llRejectReason.setVisibility(View.VISIBLE);
            tvRejectReason.setText(AppViewUtils.getStr(reason));

        }
        AppViewUtils.setUploadListener(this, pufBill);
        AppViewUtils.setMaxPic(new int[]{max}, pufBill);

        // Loads the photos passed in the Intent; a null or empty list leaves the view as laid out.
        if (null != fileUrls && fileUrls.size() > 0) {
            pufBill.setPicListUpload(fileUrls);
        }
        //结算重量
        etWeight.setText(AppViewUtils.getStr(weight));
        etWeight.addTextChangedListener(new TextWatcher() {
            // Position just past the last inserted character, and how many were inserted.
            // onTextChanged records them so afterTextChanged can remove those characters.
            private int sStart = 0;
            private int sCount = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 此处的参数start，代表着，开始进行【输入】操作的起始位置，而不是整个字符串的起始位置，需要特别注意
                sStart = start + count;
                sCount = count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // For example, "1234567" has 7 digits before any dot, more than 6, so the last
                // keystroke is undone. "123456.78" passes because only the part before the dot is
                // counted.
                int i = str.indexOf(".");
                //含小数点时整数部分超过设置位数
                if ((i >= 0 && str.substring(0, i).length() > mSaveIntBit) ||
                        //不含小数点时超过设置位数
                        ((i < 0 && str.length() > mSaveIntBit))) {
                    // Removes only the characters just typed. For example, typing "7" at the end of
                    // "123456" gives start 6 and sStart 7, and delete(6, 7) restores "123456". A
                    // deletion inserts nothing, so nothing is removed.
                    s.delete(sStart - sCount, sStart);
                }
            }
        });
        // The title-bar submit action is the only caller of returnBill.
        setRightTitle("提交", v -> returnBill());
    }

    /**
     * Stores the choice that is submitted as advanceFee. It puts the check icon on the chosen
     * label and the empty icon on the other.
     */
    private void setIsYes(boolean isAdvanceFee) {
        this.isAdvanceFee = isAdvanceFee;
        if (isAdvanceFee) {
            AppViewUtils.setTvDrawableLeft(tvYes, mYesDrawable);
            AppViewUtils.setTvDrawableLeft(tvNo, mNoDrawable);
        } else {
            AppViewUtils.setTvDrawableLeft(tvYes, mNoDrawable);
            AppViewUtils.setTvDrawableLeft(tvNo, mYesDrawable);
        }
    }

    //提交返单重量
    private void returnBill() {
        // Checks run in order, and the first failure shows a toast and returns, so no request is
        // sent until the weight and photos pass.
        if (AppViewUtils.tvIsEmpty(etWeight)) {
            Tools.showToast(this, "结算重量为空");
            return;
        }
        String weight = etWeight.getText().toString();
        int length = weight.length();
        int dotIndex = weight.indexOf('.');
        // Only values without a dot are length-checked here; the integer part of dotted values is
        // limited by the text watcher.
        if (length > mSaveIntBit && dotIndex < 0) {
            Tools.showToast(this, "结算重量过大");
            return;
        }
        // length - dotIndex counts the dot plus the decimals, so more than 5 means more than four
        // decimals. "12.3456" gives 7 - 2 = 5 and passes; "12.34567" gives 8 - 2 = 6 and is
        // refused.
        if (dotIndex >= 0 && (length - dotIndex) > 5) {
            Tools.showToast(this, "结算重量不超过4位小数");
            return;
        }
        Pair<Boolean, String> attachments = pufBill.getAttachments();
        // A null flag is accepted; only an explicit false stops the submit.
        if (null != attachments.first && !attachments.first) {
            Tools.showToast(this, "请上传返单");
            return;
        }

        // A lone dot is sent as "0.00" instead of as text that is not a number.
        String settleWeight = ".".equals(AppViewUtils.getTextStr(etWeight)) ? "0.00" : AppViewUtils.getTextStr(etWeight);
        List<String> imgs = new ArrayList<>();
        // The attachment string is comma-separated, so "a.jpg,b.jpg" becomes two entries. A null
        // string leaves the list empty.
        if (null != attachments.second) imgs.addAll(Arrays.asList(attachments.second.split(",")));
        String url_orderReturnBill = RequestUrl.getInstance(this).getUrl_orderReturnBill(this);
        LogUtils.e(url_orderReturnBill);
        UploadBillData uploadBillData = new UploadBillData();
        uploadBillData.setId(mOrderId);
        uploadBillData.setSettleWeight(settleWeight);
        uploadBillData.setAdvanceFee(isAdvanceFee ? 1 : 0);
        uploadBillData.setFileUrls(imgs);
        Gson gson = new Gson();
        String uploadBill = gson.toJson(uploadBillData);
        LogUtils.e("uploadBill:"+uploadBill);
        // Tagging the request with this activity lets OkGo cancel it by tag. The method name
        // passed to the callback is the value updateViewOKhttp switches on.
        OkGo.<BaseData>post(url_orderReturnBill).upJson(uploadBill)
                .tag(this)
                .execute(getCallbackCustomData(BaseData.class, "order/returnBill/v1"));
    }

    @Override
    public void updateViewOKhttp(BaseData data, String methodName) {
        // Only the return-bill response is handled: it shows a toast and closes the screen. Other
        // method names are ignored.
        switch (methodName) {
            case "order/returnBill/v1":
                Tools.showToast(this, "提交成功");
                finish();
                break;
        }
    }

    @OnClick({R.id.tv_yes, R.id.tv_no})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_yes:
                setIsYes(true);
                break;
            case R.id.tv_no:
                setIsYes(false);
                break;
        }
    }

    @Override
    protected void onTakePhoto(View view) {
        // The view's photo count is compared with max before the camera opens, so a full view
        // never starts a capture.
        if (((PicUploadFlexView) view).getData().size() >= max) {
            Tools.showToast(getApplicationContext(), "最多上传" + max + "张图片");
            return;
        }
        takePhoto.onPickFromCapture(getPicUri());
    }

    @Override
    protected void onPicture(View view) {
        PicUploadFlexView pufv = (PicUploadFlexView) view;
        if (pufv.getData().size() >= max) {
            Tools.showToast(getApplicationContext(), "最多上传" + max + "张图片");
            return;
        }
        // Requests only the remaining slots; for example, max 5 with 2 photos allows picking up to
        // 3.
        takePhoto.onPickMultiple(max - pufv.getData().size());
    }

    @Override
    protected void onSuccess(View view, ArrayList<TImage> images) {
        // A null result adds nothing. Otherwise each image's compressed path is added to the view
        // that started the pick.
        if (null == images) return;
        PicUploadFlexView pufv = (PicUploadFlexView) view;
        for (int i = 0; i < images.size(); i++) {
            LogUtils.e(images.get(i).getCompressPath());
            pufv.addPic(images.get(i).getCompressPath());
        }
    }

    //选择图片
    @Override
    public void uploadPic(PicUploadFlexView picUploadView) {
        // PicUploadFlexView calls this through UploadListener when a picture is wanted, and the
        // view is handed to selPic.
        selPic(picUploadView);
    }

    /**
     * Request body for returnBill. Gson writes the four fields under their own names, so renaming
     * a field changes the JSON key that is sent.
     */
    private static class UploadBillData {
        private long id;
        private String settleWeight;
        private int advanceFee;
        private List<String> fileUrls;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getSettleWeight() {
            return settleWeight;
        }

        public void setSettleWeight(String settleWeight) {
            this.settleWeight = settleWeight;
        }

        public int getAdvanceFee() {
            return advanceFee;
        }

        public void setAdvanceFee(int advanceFee) {
            this.advanceFee = advanceFee;
        }

        public List<String> getFileUrls() {
            return fileUrls;
        }

        public void setFileUrls(List<String> fileUrls) {
            this.fileUrls = fileUrls;
        }
    }
}
