/*
 * Shows and edits four qualification photos for the current member: business license, transport
 * permit, and the front and back of a corporate ID card. initData fetches the user info, and
 * updateViewOKhttp routes each response by its interface key, either filling the views and setting
 * flag or returning to view mode after a save. The right-title button is both the mode and the
 * action: "修改" enables the views for editing, and "保存" checks that all four have a picture and
 * posts them as JSON. Photos captured or picked through the base class arrive in onSuccess and are
 * added to the view that asked, capped at max per view.
 */
package com.quasanix.jiyun.view.activity.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quasanix.jiyun.R;
import com.quasanix.jiyun.entity.BaseData;
import com.quasanix.jiyun.entity.UserInfoData;
import com.quasanix.jiyun.utils.AppViewUtils;
import com.quasanix.jiyun.utils.LogUtils;
import com.quasanix.jiyun.utils.RequestUrl;
import com.quasanix.jiyun.utils.SharePreferenceUtil;
import com.quasanix.jiyun.utils.Tools;
import com.quasanix.jiyun.view.activity.base.TakePhotoBaseActivity;
import com.quasanix.jiyun.view.ui.dialog.MyConfirmDialog;
import com.quasanix.jiyun.view.ui.tagview.PicUploadFlexView;
import com.quasanix.jiyun.view.ui.tagview.PicUploadView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.Collections;

import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

/**  
 *  资质证件信息
 */
public class QualificationInfoActivity extends
		TakePhotoBaseActivity implements PicUploadFlexView.UploadListener {
	/**
	 * These fields are package-private so the generated ViewBinder can assign them in
	 * ButterKnife.bind; they are null after unbind in onDestroy.
	 */
	@Bind(R.id.puf_business_license)
	PicUploadFlexView pufBusinessLicense;
	@Bind(R.id.puf_transport_permit)
	PicUploadFlexView pufTransportPermit;
	@Bind(R.id.puf_corporate_id_card_front)
	PicUploadFlexView pufCorporateIdCardFront;
	@Bind(R.id.puf_corporate_id_card_back)
	PicUploadFlexView pufCorporateIdCardBack;
	
	/**
	 * Per-view picture limit. It is applied to every view in initView, and both the capture path
	 * and the gallery path check against it, so with max 1 a view that already holds one picture
	 * only shows the limit toast.
	 */
	private int max = 1;
	/**
	 * Becomes true only once user info with a non-null data body has been shown; until then the
	 * right-title click returns early, so editing cannot start before the current pictures are
	 * loaded.
	 */
	private boolean flag = false;
	
	@Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because the binder finds the four views
        // by id in that content, and initView uses the bound fields.
        setChildViewLoading(R.layout.activity_qualification_info, "资质证件信息");
        ButterKnife.bind(this);
        initView();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
	}

	@Override
	public void onBackPressed(){
		// The title text doubles as the mode flag: "修改" means viewing, so back leaves; any other
		// text means editing, so the user is asked before the edit is dropped.
		if(tvRight.getText().toString().equals("修改")){
			super.onBackPressed();
		}else {
			MyConfirmDialog dialog = new MyConfirmDialog(this, "是否取消编辑",
					new MyConfirmDialog.IMyConfirmDialogCallBack() {
						@Override
						public void btnOK() {
							// Confirming puts the screen back into view mode the same way a
							// successful save does.
							setRightTitle("修改");
							setPufEnabled(false);
							setPufStatus(PicUploadView.Upload_status.STATUS_UPLOAD_NONE);//恢复显示+
						}

						@Override
						public void btnCancel() {
						}
					});
			dialog.setCancleBtnText("否").setConfirmBtnText("是").show();
		}
	}

	@Override
	public void initData() {
		// The response returns through updateViewOKhttp under the key "user/userInfo/v1".
		getUserInfo();
	}

	private void initView() {
		AppViewUtils.setUploadListener(this, pufBusinessLicense, pufTransportPermit, pufCorporateIdCardFront, pufCorporateIdCardBack);
		AppViewUtils.setMaxPic(new int[]{max,max,max,max}, pufBusinessLicense, pufTransportPermit, pufCorporateIdCardFront, pufCorporateIdCardBack);
		setPufEnabled(false);
		pufCorporateIdCardFront.setAddViewBg(R.mipmap.pic_upload_id_front);
		pufCorporateIdCardBack.setAddViewBg(R.mipmap.pic_upload_id_back);
		// In view mode a click switches to editing and marks pictures deletable. In edit mode
		// ("保存") it validates and submits, and the title only goes back to "修改" when the save
		// response arrives.
		setRightTitle("修改", view -> {
			if(!flag)
				return;
			if (tvRight.getText().toString().equals("修改")) {
				setRightTitle("保存");
				setPufEnabled(true);
				setPufStatus(PicUploadView.Upload_status.STATUS_UPLOAD_SUCCESS);//可删除
			} else if (tvRight.getText().toString().equals("保存")) {
				editMemberInfo();
			}
		});
		// Only when Tools.isManager is true can the edit button be seen at all.
		if(Tools.isManager(this)){
			rlRight.setVisibility(View.VISIBLE);
		}else {
			rlRight.setVisibility(View.GONE);
		}
   }
	
	 /* 用户信息 */
    private void getUserInfo(){
    	String url = RequestUrl.getInstance(this).getUrl_userInfo(this);
    	LogUtils.e(url);
		// The key passed to the callback factory is the same string updateViewOKhttp switches on,
		// so the two must match exactly.
		OkGo.<UserInfoData>get(url)
				.tag(this)
				.execute(getCallbackCustomDataNoDialogShowError(UserInfoData.class, "user/userInfo/v1"));
    }

    private void setPufStatus(PicUploadView.Upload_status status){
    	setPufStatus(status, pufBusinessLicense, pufTransportPermit, pufCorporateIdCardFront, pufCorporateIdCardBack);
	}

	private void setPufStatus(PicUploadView.Upload_status status, PicUploadFlexView... pufs){
    	for(PicUploadFlexView puf : pufs){
    		puf.setStatus(status);
		}
	}

	private void setPufEnabled(boolean enabled){
    	setPufEnabled(enabled, pufBusinessLicense, pufTransportPermit, pufCorporateIdCardFront, pufCorporateIdCardBack);
	}

	/**
	 * Enabled state, clickability and the child edit controls always change together, so a view is
	 * never clickable while read-only.
	 */
	private void setPufEnabled(boolean enabled, PicUploadFlexView... pufs){
    	for(PicUploadFlexView puf : pufs){
			puf.setEnabled(enabled);
			puf.setClickable(enabled);
			puf.setChildEditVisible(enabled);
		}
	}

	/* 展示内容 */
    private void showContent(final UserInfoData.DataBean data) {
    	// With null data, flag stays false and the edit button stays inert.
    	if(data != null){
			flag = true;

			// Each field is a single path, wrapped as a one-item list for the view; the view adds to
			// and deletes from that list, so it must be modifiable.
			pufBusinessLicense.setPicList(new ArrayList<>(Collections.singletonList(data.getBusLicense())));
			pufTransportPermit.setPicList(new ArrayList<>(Collections.singletonList(data.getCarriageLicence())));
			pufCorporateIdCardFront.setPicList(new ArrayList<>(Collections.singletonList(data.getCorporateIdentity())));
			pufCorporateIdCardBack.setPicList(new ArrayList<>(Collections.singletonList(data.getCorporateIdentity2())));
		}
    }
	
	/* 修改用户信息 */
	private void editMemberInfo(){
		// The first empty path stops the save with the toast. Nothing is sent, and the button is
		// not disabled.
		if(TextUtils.isEmpty(AppViewUtils.getPicPath(pufBusinessLicense))){
			Tools.showToast(QualificationInfoActivity.this, "请上传全部图片");
			return;
		}
		if(TextUtils.isEmpty(AppViewUtils.getPicPath(pufTransportPermit))){
			Tools.showToast(QualificationInfoActivity.this, "请上传全部图片");
			return;
		}
		if(TextUtils.isEmpty(AppViewUtils.getPicPath(pufCorporateIdCardFront))){
			Tools.showToast(QualificationInfoActivity.this, "请上传全部图片");
			return;
		}
		if(TextUtils.isEmpty(AppViewUtils.getPicPath(pufCorporateIdCardBack))){
			Tools.showToast(QualificationInfoActivity.this, "请上传全部图片");
			return;
		}
		// Disabled while the post is in flight so a second tap cannot resend;
		// updateViewOKhttpError and updateViewResult re-enable it for this key.
		rlRight.setEnabled(false);
		String memberId = SharePreferenceUtil.getString(this, "com.quasanix.jiyun.memberId");
		MemberInfo info = new MemberInfo();
		info.setMemberId(memberId);
		info.setBusLicense(AppViewUtils.getPicPath(pufBusinessLicense));
		info.setCarriageLicence(AppViewUtils.getPicPath(pufTransportPermit));
		info.setCorporateIdentity(AppViewUtils.getPicPath(pufCorporateIdCardFront));
		info.setCorporateIdentity2(AppViewUtils.getPicPath(pufCorporateIdCardBack));
		// Gson writes MemberInfo's private fields by name, so the JSON keys are memberId,
		// busLicense, carriageLicence, corporateIdentity and corporateIdentity2.
		String resultInfo = new Gson().toJson(info);
		LogUtils.e("resultInfo:"+resultInfo);
		String url = RequestUrl.getInstance(this).getUrl_userEditMember(this);
		LogUtils.e(url);
		OkGo.<BaseData>post(url)
				.upJson(resultInfo)
				.tag(this)
				.execute(getCallbackCustomData(BaseData.class, "user/editMember/v1"));
	}

	@Override
	public void updateViewOKhttp(BaseData baseData, String interURL) {
		switch (interURL){
			case "user/userInfo/v1":
				showContent(((UserInfoData)baseData).getData());
				break;

			case "user/editMember/v1":
				setRightTitle("修改");
				setPufEnabled(false);
				setPufStatus(PicUploadView.Upload_status.STATUS_UPLOAD_NONE);//恢复显示+
                break;
		}
	}

	@Override
	public void updateViewOKhttpError(BaseData baseData, String interURL, boolean showNetError) {
		// Only the save call touches the button; a failed user-info load leaves the screen
		// unchanged.
		if(interURL.equals("user/editMember/v1")){
			rlRight.setEnabled(true);
		}
	}

	@Override
	public void updateViewResult(String interURL) {
		if(interURL.equals("user/editMember/v1")){
			rlRight.setEnabled(true);
		}
	}

	@Override
	protected void onTakePhoto(View view) {
		PicUploadFlexView uploadFlexView = (PicUploadFlexView) view;
		switch (view.getId()) {
			default:
				// With max 1, a view holding one picture shows "最多上传1张图片"; an empty view opens
				// camera capture.
				if (uploadFlexView.getData().size() >= max) {
					Tools.showToast(getApplicationContext(), "最多上传" + max + "张图片");
				} else {
					takePhoto.onPickFromCapture(getPicUri());
				}
				break;
		}
	}

	@Override
	protected void onPicture(View view) {
		PicUploadFlexView uploadFlexView = (PicUploadFlexView) view;
		if(uploadFlexView.getData().size() >= max){
			Tools.showToast(getApplicationContext(), "最多上传" + max + "张图片");
		}else {
			// Asks for only the remaining capacity, so with max 1 and an empty view the picker
			// allows one image.
			takePhoto.onPickMultiple(max - uploadFlexView.getData().size());
		}
	}

	@Override
	protected void onSuccess(View view, ArrayList<TImage> images) {
		// Each compressed path is added to the view that started the pick; a null list adds
		// nothing.
		if(images!=null){
			PicUploadFlexView uploadFlexView = (PicUploadFlexView) view;
			for (int i = 0; i < images.size(); i++) {
				TImage tImage = images.get(i);
				LogUtils.e(tImage.getCompressPath());
				uploadFlexView.addPic(tImage.getCompressPath());
			}
		}
	}

	@Override
	public void uploadPic(PicUploadFlexView uploadFlexView) {
		selPic(uploadFlexView);
	}

	@Override
	protected void onFailure(View view, TResult result, String msg) {
		super.onFailure(view, result, msg);
	}

	@Override
	protected void onCancel(View view) {
		super.onCancel(view);
	}

	/**
	 * Request body for the save call. It has only setters because Gson reads the fields directly
	 * when serialising.
	 */
	private static class MemberInfo{
    	private String memberId;
    	private String busLicense;
    	private String carriageLicence;
    	private String corporateIdentity;
    	private String corporateIdentity2;

		public void setMemberId(String memberId) {
			this.memberId = memberId;
		}

		public void setBusLicense(String busLicense) {
			this.busLicense = busLicense;
		}

		public void setCarriageLicence(String carriageLicence) {
			this.carriageLicence = carriageLicence;
		}

		public void setCorporateIdentity(String corporateIdentity) {
			this.corporateIdentity = corporateIdentity;
		}

		public void setCorporateIdentity2(String corporateIdentity2) {
			this.corporateIdentity2 = corporateIdentity2;
		}
	}
}
