/*
 * Third step of a member-info form: it collects one photo each for four documents through
 * PicUploadFlexView widgets. initViews caps each widget at max pictures and pre-fills it from the
 * AddMemberInfoData returned by the hosting WriteInfoActivity. Taps reach the base class's selPic,
 * and picked images arrive in onSuccess. On submit, all four paths must be non-empty before
 * setData copies them into that data object and the activity's submit runs.
 */
package com.quasanix.jiyun.view.fragment.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.quasanix.jiyun.R;
import com.quasanix.jiyun.entity.AddMemberInfoData;
import com.quasanix.jiyun.utils.AppViewUtils;
import com.quasanix.jiyun.utils.LogUtils;
import com.quasanix.jiyun.utils.Tools;
import com.quasanix.jiyun.view.activity.login.WriteInfoActivity;
import com.quasanix.jiyun.view.fragment.base.TakePhotoBaseFragment;
import com.quasanix.jiyun.view.ui.tagview.PicUploadFlexView;

import java.util.ArrayList;

import org.devio.takephoto.model.TImage;

public class WriteInfoStep3Fragment extends TakePhotoBaseFragment implements PicUploadFlexView.UploadListener {

    @Bind(R.id.puf_business_license)
    PicUploadFlexView pufBusinessLicense;
    @Bind(R.id.puf_transport_permit)
    PicUploadFlexView pufTransportPermit;
    @Bind(R.id.puf_corporate_id_card_front)
    PicUploadFlexView pufCorporateIdCardFront;
    @Bind(R.id.puf_corporate_id_card_back)
    PicUploadFlexView pufCorporateIdCardBack;
    @Bind(R.id.tv_submit)
    TextView tvSubmit;

    /**
     * Stays null unless the host is a WriteInfoActivity; setData dereferences it unchecked, so it
     * must be set before submitting.
     */
    private AddMemberInfoData addMemberInfoData;

    /**
     * The title is stored twice, on the fragment directly and in the arguments bundle under TITLE.
     */
    public static WriteInfoStep3Fragment newInstance(String titleName) {
        WriteInfoStep3Fragment fragment = new WriteInfoStep3Fragment();
        Bundle bundle = new Bundle();
        fragment.setTitle(titleName);
        bundle.putString(TITLE, titleName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews() {
        // Hides the keyboard, which may still be open from an earlier text step.
        Tools.hideSoftInput(getActivity());
        AppViewUtils.setUploadListener(this, pufBusinessLicense, pufTransportPermit, pufCorporateIdCardFront, pufCorporateIdCardBack);
        // max is a field initialised to 1 at construction, before initViews runs, so each of the
        // four views accepts one picture.
        AppViewUtils.setMaxPic(new int[]{max, max, max, max}, pufBusinessLicense, pufTransportPermit, pufCorporateIdCardFront, pufCorporateIdCardBack);
        pufCorporateIdCardFront.setAddViewBg(R.mipmap.pic_upload_id_front);
        pufCorporateIdCardBack.setAddViewBg(R.mipmap.pic_upload_id_back);
        // Restores previously saved paths, so returning to this step shows the chosen pictures
        // again.
        if (getActivity() instanceof WriteInfoActivity) {
            addMemberInfoData = ((WriteInfoActivity) getActivity()).getAddData();
            AppViewUtils.setPufView(pufBusinessLicense, addMemberInfoData.getBusLicense());
            AppViewUtils.setPufView(pufTransportPermit, addMemberInfoData.getCarriageLicence());
            AppViewUtils.setPufView(pufCorporateIdCardFront, addMemberInfoData.getCorporateIdentity());
            AppViewUtils.setPufView(pufCorporateIdCardBack, addMemberInfoData.getCorporateIdentity2());
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Only fetches when still null, so an existing reference is kept across resumes.
        if (addMemberInfoData == null) {
            if (getActivity() instanceof WriteInfoActivity) {
                addMemberInfoData = ((WriteInfoActivity) getActivity()).getAddData();
            }
        }
    }

    /**
     * Overwrites all four paths with what the views currently hold, including empty values if
     * called outside submit.
     */
    public void setData() {
        addMemberInfoData.setBusLicense(AppViewUtils.getPicPath(pufBusinessLicense));
        addMemberInfoData.setCarriageLicence(AppViewUtils.getPicPath(pufTransportPermit));
        addMemberInfoData.setCorporateIdentity(AppViewUtils.getPicPath(pufCorporateIdCardFront));
        addMemberInfoData.setCorporateIdentity2(AppViewUtils.getPicPath(pufCorporateIdCardBack));
    }

    private void submit() {
        // Checks run in view order and stop at the first empty one, so the user sees one toast per
        // tap regardless of how many are missing.
        if (TextUtils.isEmpty(AppViewUtils.getPicPath(pufBusinessLicense))) {
            Tools.showToast(getContext(),"请上传全部图片");
            return;
        }
        if (TextUtils.isEmpty(AppViewUtils.getPicPath(pufTransportPermit))) {
            Tools.showToast(getContext(),"请上传全部图片");
            return;
        }
        if (TextUtils.isEmpty(AppViewUtils.getPicPath(pufCorporateIdCardFront))) {
            Tools.showToast(getContext(),"请上传全部图片");
            return;
        }
        if (TextUtils.isEmpty(AppViewUtils.getPicPath(pufCorporateIdCardBack))) {
            Tools.showToast(getContext(),"请上传全部图片");
            return;
        }
        // Saves the paths before the activity's submit so it reads the current pictures.
        setData();
        if (getActivity() instanceof WriteInfoActivity) {
            ((WriteInfoActivity) getActivity()).submit();
        }
    }

    @OnClick({R.id.tv_submit})
    public void onViewClicked() {
        submit();
    }

    private int max = 1;

    @Override
    public void uploadPic(PicUploadFlexView view) {
        // Hands the tapped view to the base class's selection flow.
        selPic(view);
    }

    @Override
    protected void onTakePhoto(View view) {
        // With max 1, a view already holding one picture shows the limit toast instead of opening
        // the camera.
        if (((PicUploadFlexView) view).getData().size() >= max) {
            Tools.showToast(getContext(), "最多上传" + max + "张图片");
        } else
            takePhoto.onPickFromCapture(getPicUri());
    }

    @Override
    protected void onPicture(View view) {
        PicUploadFlexView flexView = (PicUploadFlexView) view;
        if (flexView.getData().size() >= max) {
            Tools.showToast(getContext(), "最多上传" + max + "张图片");
        } else
            takePhoto.onPickMultiple(max - flexView.getData().size());
    }

    @Override
    protected void onSuccess(View view, ArrayList<TImage> images) {
        // A null list adds nothing; otherwise each compressed path is logged and appended to the
        // view that started the pick.
        if (images != null) {
            PicUploadFlexView flexView = (PicUploadFlexView) view;
            for (int i = 0; i < images.size(); i++) {
                LogUtils.e(images.get(i).getCompressPath());
                flexView.addPic(images.get(i).getCompressPath());
            }
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_write_info_step_3;
    }
}
