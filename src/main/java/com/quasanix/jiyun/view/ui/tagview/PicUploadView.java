/*
 * Shows one picture tile with its upload state and runs the upload of its local file. The
 * Upload_status value decides which overlay icons show: a progress image while uploading, an error
 * icon that retries, and an operate icon that asks the listener to delete the tile. Entering
 * STATUS_UPLOADING posts the file with OkGo, tagged by the tile's view id. Results come back
 * through the IBaseViewInterface callbacks, which set the network path and move the tile to
 * success or error. Taps are bound by ButterKnife and reported to an UploadOperatorListener such
 * as PicUploadFlexView.
 */
package com.quasanix.jiyun.view.ui.tagview;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quasanix.jiyun.R;
import com.quasanix.jiyun.entity.BaseData;
import com.quasanix.jiyun.entity.UploadFileData;
import com.quasanix.jiyun.okhttp.DefaultCallback;
import com.quasanix.jiyun.okhttp.IBaseViewInterface;
import com.quasanix.jiyun.utils.LogUtils;
import com.quasanix.jiyun.utils.RequestUrl;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;

/**
 * <br/> 功能简述:可显示图片上传状态的view
 */

public class PicUploadView extends FrameLayout implements IBaseViewInterface{
	/**
	 * Top of the Drawable level range of 0 to 10000. A full level resets the progress image before
	 * an upload.
	 */
	private static final int MAX_LEVEL = 10000;
	public enum Upload_status{
		STATUS_UPLOAD_NONE, STATUS_UPLOADING, STATUS_UPLOAD_ERROR, STATUS_UPLOAD_SUCCESS
	}
	
	/**
	 * The default for tiles built by the XML constructors.
	 */
	private Upload_status mStatus = Upload_status.STATUS_UPLOAD_NONE;
	@Bind(R.id.iv_bg) ImageView ivBg;
	@Bind(R.id.iv_thumbnail) ImageView ivThumbnail;
	@Bind(R.id.iv_progress) ImageView ivProgress;
	@Bind(R.id.iv_operate) ImageView ivOperate;
	@Bind(R.id.iv_error) ImageView ivError;
	
	/**图片本地地址 **/
	private String mLocalPath = "";
	/**上传成功后的地址 **/
	private String mNetPath = "";
	
	private String mViewId = "";
	
	private boolean mEditVisible = true;
	/**
	 * False when a tile has neither a local nor a network path; thumbnail taps then open nothing.
	 */
	private boolean mCanShow = true;
	
	private UploadOperatorListener uploadOperatorListener;
	public void setUploadOperatorListener(UploadOperatorListener uploadOperatorListener) {
		this.uploadOperatorListener = uploadOperatorListener;
	}
	
	public PicUploadView(@NonNull Context context) {
		this(context, null);
	}
	
	public PicUploadView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public PicUploadView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(R.layout.view_pic_upload, this, true);
		ButterKnife.bind(this);
		init();
	}
	
	/**
	 * Pass an empty localPath for a remote picture. The view id is set before switchStatus because
	 * STATUS_UPLOADING uploads right away and tags the request with mViewId. Set later, the tag
	 * would be empty and delete could not cancel the request.
	 */
	public PicUploadView(Context context, String localPath, String netPath, String viewId, Upload_status status){
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_pic_upload, this, true);
		ButterKnife.bind(this);
		if(TextUtils.isEmpty(localPath)){
			if(!TextUtils.isEmpty(netPath)){
				setNetPath(netPath);
			}else{
				mCanShow = false;
			}
		}else{
			setLocalPath(localPath);
		}
		this.mStatus = status;
		this.mViewId = viewId;
		switchStatus();
		init();
	}

	private void init(){}
	
	/**
	 * mEditVisible gates the operate and error icons. The STATUS_UPLOADING branch also starts a
	 * new upload every time it runs, so setStatus(STATUS_UPLOADING) uploads again.
	 */
	private void switchStatus(){
		LogUtils.e("mEditVisible:"+mEditVisible);
		switch(mStatus){
			case STATUS_UPLOAD_NONE:
				ivProgress.setVisibility(GONE);
					ivOperate.setVisibility(GONE);
					ivError.setVisibility(GONE);
				break;
			case STATUS_UPLOADING:
				upload();
				ivProgress.setVisibility(VISIBLE);
				// Starts at full level; uploadProgress lowers it as the bytes go out.
				ivProgress.getDrawable().setLevel(MAX_LEVEL);
				if(mEditVisible){
					ivOperate.setVisibility(VISIBLE);
				}else{
					ivOperate.setVisibility(GONE);
				}
				ivError.setVisibility(GONE);
			break;
			case STATUS_UPLOAD_ERROR:
				ivProgress.setVisibility(GONE);
				if(mEditVisible){
					ivOperate.setVisibility(VISIBLE);
					ivError.setVisibility(VISIBLE);
				}else{
					ivOperate.setVisibility(GONE);
					ivError.setVisibility(GONE);
				}
				break;
			case STATUS_UPLOAD_SUCCESS:
				ivProgress.setVisibility(GONE);
				if(mEditVisible){
					ivOperate.setVisibility(VISIBLE);
				}else{
					ivOperate.setVisibility(GONE);
				}
				ivError.setVisibility(GONE);
				break;
		}
	}
	
	@OnClick({R.id.iv_error, R.id.iv_operate, R.id.iv_thumbnail}) public void onViewClicked(View view) {
		switch(view.getId()){
			case R.id.iv_thumbnail:
				if(uploadOperatorListener != null && mCanShow){
					uploadOperatorListener.showPic(mViewId, mStatus);
				}
				break;
			case R.id.iv_operate:
				operate();
				break;
			case R.id.iv_error:
				error();
				break;
		}
	}
	
	public interface UploadOperatorListener{
		void delete(String viewId);
		
		void reUpload(String viewId, boolean isShow);
		
		void showPic(String viewId, Upload_status status);
	}
	
	private void operate(){
		// Tiles in STATUS_UPLOAD_NONE ignore the operate tap; every other status asks the listener
		// to delete the tile.
		switch(mStatus){
			case STATUS_UPLOADING:
			case STATUS_UPLOAD_ERROR:
			case STATUS_UPLOAD_SUCCESS:
				if(uploadOperatorListener != null){
					uploadOperatorListener.delete(mViewId);
				}
				break;
		}
	}
	
	/**
	 * Retries the upload: the tile counts as uploading again, the error icon hides and the
	 * progress image resets to full.
	 */
	private void error(){
		mStatus = Upload_status.STATUS_UPLOADING;
		ivError.setVisibility(GONE);
		upload();
		ivProgress.setVisibility(VISIBLE);
		ivProgress.getDrawable().setLevel(MAX_LEVEL);
	}
	
	public void upload(){
		File file = new File(mLocalPath);
		String url = RequestUrl.getInstance(getContext()).getUrl_systemUploadFile(getContext());
		LogUtils.e(url);
		// Sends the file as the form field picFile. The tag lets OkGo.cancelTag(mViewId) stop the
		// request. Passing this as the view interface routes the reply to updateViewOKhttp or to
		// an updateViewOKhttpError overload.
		OkGo.<UploadFileData>post(url)
				.tag(mViewId)
				.params("picFile", file)
				.execute(new DefaultCallback<UploadFileData>(getContext(),
						UploadFileData.class, "system/uploadFile/v1", false, this, true) {
					@Override public void uploadProgress(Progress progress) {
						super.uploadProgress(progress);
						// The level falls as the upload advances: fraction 0.4 gives percent 40
						// and level 10000 - 4000 = 6000, and a finished upload gives 0.
						int percent = (int) (progress.fraction * 100);
						LogUtils.e("progress:"+percent);
						ivProgress.getDrawable().setLevel(MAX_LEVEL - percent * 100);
					}
				});
	}
	
	public String getLocalPath() {
		return mLocalPath;
	}
	
	public void setLocalPath(String localPath) {
		this.mLocalPath = localPath;
		// Glide shows a gray placeholder while loading and center-crops the result.
		Glide.with(getContext()).load(localPath).apply(new RequestOptions().placeholder(R.drawable.box_gray_right_angle).centerCrop()).into(ivThumbnail);
	}
	
	public String getNetPath() {
		return mNetPath;
	}
	
	public void setNetPath(String netPath) {
		this.mNetPath = netPath;
		Glide.with(getContext()).load(netPath).apply(new RequestOptions().placeholder(R.drawable.box_gray_right_angle).centerCrop()).into(ivThumbnail);
	}
	
	public String getViewId() {
		return mViewId;
	}
	
	public void setViewId(String viewId) {
		this.mViewId = viewId;
	}
	
	public void setStatus(Upload_status status){
		LogUtils.e("status:"+status);
		this.mStatus = status;
		switchStatus();
	}
	
	public Upload_status getStatus() {
		return mStatus;
	}
	
	/**
	 * Turning editing on shows only the operate icon. An error tile gets its error icon back at
	 * the next switchStatus.
	 */
	public void setEditViewVisible(boolean hasEdit){
		mEditVisible = hasEdit;
		LogUtils.e("mEditVisible:"+mEditVisible);
		if(hasEdit){
			ivOperate.setVisibility(VISIBLE);
		}else{
			ivOperate.setVisibility(GONE);
			ivError.setVisibility(GONE);
		}
	}
	
	@Override public void updateViewResult(String result) {
	
	}
	
	@Override public void updateViewOKhttp(BaseData baseData, String url) {
		switch(url){
			// Matches the string given to DefaultCallback in upload.
			case "system/uploadFile/v1":
				UploadFileData uploadFileData = (UploadFileData) baseData;
				mNetPath = uploadFileData.getData().getFileUrl();
				// A tile in STATUS_UPLOAD_NONE keeps that status even after it gets an address.
				if(mStatus != Upload_status.STATUS_UPLOAD_NONE){
					mStatus = Upload_status.STATUS_UPLOAD_SUCCESS;
				}
				switchStatus();
				break;
		}
	}
	
	@Override public void updateViewOKhttpSuccess() {
	
	}
	
	@Override public void updateViewOKhttpError(BaseData baseData, String url, boolean hasError) {
		// Any failure marks the tile as errored. With editing on, the error icon then offers a
		// retry through error().
		mStatus = Upload_status.STATUS_UPLOAD_ERROR;
		switchStatus();
	}
	
	@Override public void updateViewOKhttpError(String error) {
		mStatus = Upload_status.STATUS_UPLOAD_ERROR;
		switchStatus();
	}
}
