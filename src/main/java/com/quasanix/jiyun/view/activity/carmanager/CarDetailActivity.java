/*
 * Displays one vehicle's details, loaded by the id passed in the launching intent, and opens the
 * edit screen from the title bar. getCarDetail requests the record; updateViewOKhttp stores the
 * returned data in mDetailData under the "car/carDetail/v1" tag, renders it through showContent
 * and only then enables editing. Once editing has been launched, isRefresh stays true, so every
 * later onResume fetches the record again and picks up the changes. The four picture views are
 * limited to one image each and disabled, so they only show stored pictures.
 */
package com.quasanix.jiyun.view.activity.carmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quasanix.jiyun.R;
import com.quasanix.jiyun.entity.BaseData;
import com.quasanix.jiyun.entity.CarDetailData;
import com.quasanix.jiyun.utils.AppViewUtils;
import com.quasanix.jiyun.utils.LogUtils;
import com.quasanix.jiyun.utils.RequestUrl;
import com.quasanix.jiyun.view.activity.base.TakePhotoBaseActivity;
import com.quasanix.jiyun.view.ui.tagview.PicUploadFlexView;
import com.quasanix.jiyun.view.ui.tagview.PicUploadView;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.Collections;

import org.devio.takephoto.model.TImage;

public class CarDetailActivity extends TakePhotoBaseActivity {

    @Bind(R.id.tv_carNum)
    TextView tvCarNum;
    @Bind(R.id.puf_carCardPath)
    PicUploadFlexView pufCarCardPath;
    @Bind(R.id.puf_driverCardPath)
    PicUploadFlexView pufDriverCardPath;
    @Bind(R.id.tv_carType)
    TextView tvCarType;
    @Bind(R.id.tv_addr)
    TextView tvAddr;
    @Bind(R.id.tv_transitWeight)
    TextView tvTransitWeight;
    @Bind(R.id.tv_driverName)
    TextView tvDriverName;
    @Bind(R.id.tv_driverTel)
    TextView tvDriverTel;
    @Bind(R.id.tv_driverCardNum)
    TextView tvDriverCardNum;
    @Bind(R.id.puf_corporateIdentity)
    PicUploadFlexView pufCorporateIdentity;
    @Bind(R.id.puf_corporateIdentity2)
    PicUploadFlexView pufCorporateIdentity2;

    /**
     * 车辆id
     */
    private long mId;
    /**
     * Set when the edit screen is opened and never reset, so from then on each resume reloads the
     * details.
     */
    private boolean isRefresh;
    private CarDetailData.DataBean mDetailData;
    /**
     * The picture limit applied to every picture view; each one shows a single stored image.
     */
    private int max = 1;
    /**
     * Stays false until the first successful load, so the edit action cannot hand over a null
     * mDetailData.
     */
    private boolean canEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChildViewLoading(R.layout.activity_car_detail, "车辆详情");
        ButterKnife.bind(this);
    }

    @Override
    public void initChildViews() {
        // A missing "id" extra yields -1, and that value is still sent as the id in the detail
        // request.
        mId = getIntent().getLongExtra("id", -1);
        LogUtils.e("id:" + mId);
        AppViewUtils.setMaxPic(new int[]{max, max, max, max}, pufCarCardPath, pufDriverCardPath, pufCorporateIdentity, pufCorporateIdentity2);
        // Disabling the picture views makes them display-only on this screen.
        AppViewUtils.setPufEnabled(false, pufCarCardPath, pufDriverCardPath, pufCorporateIdentity, pufCorporateIdentity2);
        setRightTitle("修改", v -> {
            if (canEdit) {
                isRefresh = true;
                Intent intent = new Intent(CarDetailActivity.this, CarEditActivity.class);
                // The edit screen receives the last loaded record together with the CAR_EDIT type.
                intent.putExtra("data", mDetailData);
                intent.putExtra("type", CarEditActivity.CAR_EDIT);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        getCarDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before any edit has been opened, isRefresh is false and no fetch happens here.
        if (isRefresh) {
            getCarDetail();
        }
    }

    private void getCarDetail() {
        String url = RequestUrl.getInstance(this).getUrl_carDetail(this, String.valueOf(mId));
        LogUtils.e(url);
        OkGo.get(url)
                .tag(this)
                .execute(getCallbackCustomDataNoDialogShowError(CarDetailData.class, "car/carDetail/v1"));
    }

    private void showContent() {
        // Rendering is skipped when the response carried no data.
        if (mDetailData != null) {
            AppViewUtils.setTextStr(tvCarNum, mDetailData.getCarNum());
            AppViewUtils.setTextStr(tvCarType, mDetailData.getCarType());
            // The address joins province, city and district with no separator; for example, the
            // parts "A", "B" and "C" give "ABC".
            AppViewUtils.setTextStr(tvAddr, AppViewUtils.getStr(mDetailData.getProvince())
                    + AppViewUtils.getStr(mDetailData.getCity())
                    + AppViewUtils.getStr(mDetailData.getDistricts()));
            AppViewUtils.setTextStr(tvTransitWeight, mDetailData.getTransitWeight());
            AppViewUtils.setTextStr(tvDriverName, mDetailData.getDriverName());
            AppViewUtils.setTextStr(tvDriverTel, mDetailData.getDriverTel());
            AppViewUtils.setTextStr(tvDriverCardNum, mDetailData.getDriverCardNum());
            setPufView(pufCarCardPath, AppViewUtils.getStr(mDetailData.getCarCardPath()));
            setPufView(pufDriverCardPath, AppViewUtils.getStr(mDetailData.getDriverCardPath()));
            setPufView(pufCorporateIdentity, AppViewUtils.getStr(mDetailData.getCorporateIdentity()));
            setPufView(pufCorporateIdentity2, AppViewUtils.getStr(mDetailData.getCorporateIdentity2()));
        }
    }

    private void setPufView(PicUploadFlexView pufView, String url) {
        // Each picture view gets a one-item list with the upload-none status, matching the limit
        // of one; the list always holds exactly one entry, whatever getStr returned for the path.
        pufView.setPicList(Collections.singletonList(url), PicUploadView.Upload_status.STATUS_UPLOAD_NONE);
    }

    @Override
    public void updateViewOKhttp(BaseData baseData, String tagflag) {
        switch (tagflag) {
            case "car/carDetail/v1":
                mDetailData = ((CarDetailData) baseData).getData();
                showContent();
                // Editing is enabled only after the content has been rendered from the new data.
                canEdit = true;
                break;
            default:
                break;
        }
    }

    @Override
    protected void onTakePhoto(View view) {

    }

    @Override
    protected void onSuccess(View v, ArrayList<TImage> images) {

    }

    @Override
    protected void onPicture(View v) {
    }
}
