/*
 * Displays a returned bill read-only. The weight, the advance-fee flag and the bill picture urls
 * all come from intent extras and are shown once in initView. The picture view is disabled, and
 * the inherited photo callbacks are left empty.
 */
package com.quasanix.jiyun.view.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quasanix.jiyun.R;
import com.quasanix.jiyun.utils.AppViewUtils;
import com.quasanix.jiyun.view.activity.base.TakePhotoBaseActivity;
import com.quasanix.jiyun.view.ui.tagview.PicUploadFlexView;

import java.util.ArrayList;

import org.devio.takephoto.model.TImage;

/**
 * Description: 查看返单
 */
public class LookBillActivity extends TakePhotoBaseActivity {
    @Bind(R.id.tv_weight)
    TextView tvWeight;
    @Bind(R.id.tv_advanceFee)
    TextView tvAdvanceFee;
    @Bind(R.id.puf_bill)
    PicUploadFlexView pufBill;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChildView(R.layout.activity_look_bill, "查看返单");
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        int advanceFee = intent.getIntExtra("advanceFee", 0); // 0：否，1：是
        String weight = intent.getStringExtra("weight");
        ArrayList<String> fileUrls = intent.getStringArrayListExtra("fileUrls");

        // Only 0, which is also the default when the extra is absent, shows 否. Any other value,
        // such as 1 or 2, shows 是.
        if (advanceFee == 0) {
            tvAdvanceFee.setText("否");
        } else {
            tvAdvanceFee.setText("是");
        }

        tvWeight.setText(weight);
        AppViewUtils.setPufEnabled(false, pufBill);

        // A null or empty list leaves the picture view unchanged.
        if (fileUrls != null && fileUrls.size() > 0) {
            pufBill.setPicList(fileUrls);
        }
    }

    @Override
    protected void onTakePhoto(View view) {

    }

    @Override
    protected void onPicture(View view) {

    }

    @Override
    protected void onSuccess(View view, ArrayList<TImage> images) {

    }
}
