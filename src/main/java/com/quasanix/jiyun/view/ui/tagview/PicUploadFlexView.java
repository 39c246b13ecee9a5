/*
 * Lays out picture tiles in a wrapping flexbox grid of mLineNum columns, followed by one add tile
 * that must stay the last child. addPic and setPicList turn each path into a PicUploadView: paths
 * starting with "http" are shown as already uploaded, and local ones start uploading at once.
 * mPathList, mImageMap and the child views are kept in step: each tile's viewId maps to the path
 * it shows, and delete uses that map to drop the path again. Tiles report deletes and thumbnail
 * taps back through UploadOperatorListener, while the add tile forwards its click to
 * UploadListener. getAttachments and checkAttachements gather the uploaded addresses as one
 * comma-separated string.
 */
package com.quasanix.jiyun.view.ui.tagview;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.quasanix.jiyun.R;
import com.quasanix.jiyun.entity.SerializableMap;
import com.quasanix.jiyun.utils.LogUtils;
import com.quasanix.jiyun.utils.Tools;
import com.quasanix.jiyun.view.activity.PhotoActivity;
import com.quasanix.jiyun.view.ui.tagview.PicUploadView.Upload_status;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.JustifyContent;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PicUploadFlexView extends FlexboxLayout implements PicUploadView.UploadOperatorListener{
	private View vAdd;
	private boolean isShowAdd = true;
	private boolean isReUpload = false;
	private boolean isChildEditVisible = true;
	/**
	 * Cap on pictures. addPic ignores further paths once mPathList holds this many, and reaching
	 * it hides the add tile.
	 */
	private int mMax = 100;
	/**
	 * Columns per row. mPercent is its inverse and becomes each tile's flex basis, so 3 columns
	 * give each tile a third of the row width.
	 */
	private int mLineNum = 3;
	private float mPercent = 0.33f;
	/**
	 * Height in pixels of every tile and of each row; onMeasure multiplies it by the row count.
	 */
	private float mLineHeight;
	private Context mContext;
	/**
	 * Filled by checkAttachements with the ids of tiles that have no network address, and read by
	 * reUploadPic. Entries stay until resetTempData clears them.
	 */
	private List<String> mTempList = new ArrayList<>();
	private List<String> mReloadList = new ArrayList<>();
	private Map<String, PicUploadView> mTempPicMap = new HashMap<>();
	
	/**
	 * Maps a tile's viewId to its local path, or to its network path when there is no local one.
	 * Insertion order follows tile order and gives the index passed to PhotoActivity.
	 */
	private LinkedHashMap<String, String> mImageMap = new LinkedHashMap<>();
	
	/** 添加的图片地址**/
	private List<String> mPathList = new ArrayList<>();
	
	public PicUploadFlexView(Context context) {
		this(context, null);
	}
	
	public PicUploadFlexView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public PicUploadFlexView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PicUploadFlexView, defStyleAttr, 0);
		isShowAdd = typedArray.getBoolean(R.styleable.PicUploadFlexView_addVisible, true);
		mLineHeight = typedArray.getDimension(R.styleable.PicUploadFlexView_lineHeight, Tools.dip2px(context,80));
		// lineCount must be at least 1, because onMeasure divides by mLineNum and takes its
		// remainder.
		mLineNum = typedArray.getInt(R.styleable.PicUploadFlexView_lineCount, 3);
		mPercent = 1f / mLineNum;
		LogUtils.e("percent:"+mPercent);
		typedArray.recycle();
		init();
	}
	
	private void init(){
		// 换行排列，从行首开始
		setFlexWrap(FlexWrap.WRAP);
		setJustifyContent(JustifyContent.FLEX_START);
		// The layout is inflated without a parent; setAddView gives it its layout params.
		setAddView(LayoutInflater.from(mContext).inflate(R.layout.view_pic_add, null));
	}
	
	@Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is fixed to whole rows: the tiles plus a visible add tile, divided by mLineNum
		// and rounded up. With 5 paths, a visible add tile and 3 columns, total is 6 and gives 2
		// rows; 7 gives 3 rows.
		int total = mPathList.size();
		if(isShowAdd){
			if(vAdd != null && vAdd.getVisibility() == View.VISIBLE){
				total = total + 1;
			}
		}
		int line = total / mLineNum;
		if(total % mLineNum > 0){
			line = line + 1;
		}
		
		// When the parent gives only an upper bound, one- or two-column views take one or two
		// thirds of the screen width less 16dp, so a tile keeps its three-column size. Other
		// column counts keep the parent's spec.
		if(View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.AT_MOST){
			if(mLineNum == 1){
				widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((Tools.getScreenWidth(getContext()) - Tools.dip2px(getContext(), 16)) / 3, View.MeasureSpec.EXACTLY);
			}else if(mLineNum == 2){
				widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((Tools.getScreenWidth(getContext()) - Tools.dip2px(getContext(), 16)) / 3 * 2, View.MeasureSpec.EXACTLY);
			}
		}
		super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec((int) (mLineHeight * line), View.MeasureSpec.EXACTLY));
	}
	
	public void setUploadListener(UploadListener uploadListener) {
		this.uploadListener = uploadListener;
	}
	
	private UploadListener uploadListener;
	public interface UploadListener{
		void uploadPic(PicUploadFlexView view);
	}
	
	/**
	 * Replaces any earlier add tile and appends the new one, which keeps it after all picture
	 * tiles. Its visibility comes only from isShowAdd, not from how many pictures are present.
	 */
	public void setAddView(View view){
		if(vAdd != null){
			removeView(vAdd);
		}
		this.vAdd = view;
		// Width 0 with a flex basis percent sizes the tile from the row width, so mLineNum tiles
		// fill one row.
		FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(0, (int) mLineHeight);
		layoutParams.setFlexBasisPercent(mPercent);
		vAdd.setLayoutParams(layoutParams);
		int dp15 = Tools.dip2px(getContext(), 15);
		int dp5 = Tools.dip2px(getContext(), 5);
		vAdd.setPadding(dp5, dp15, dp15, 0);
		vAdd.setOnClickListener(v->{
			if(uploadListener != null){
				uploadListener.uploadPic(this);
			}
		});
		addView(vAdd);
		if(isShowAdd){
			vAdd.setVisibility(View.VISIBLE);
		}else{
			vAdd.setVisibility(View.GONE);
		}
	}
	
	public void setAddViewBg(int id){
		// The add layout must contain an iv_add view.
		vAdd.findViewById(R.id.iv_add).setBackgroundResource(id);
	}
	
	public void addPic(String path){
		if(mPathList.size() >= mMax){
			return;
		}
		// The path is added before addPicView so that the max check there sees the new count. With
		// mMax 3, the third picture hides the add tile.
		mPathList.add(path);
		String localPath = path;
		String netPath = "";
		Upload_status status = Upload_status.STATUS_UPLOADING;
		// A path starting with "http", which also covers "https", counts as already uploaded and
		// shows without an upload. Other paths are local and begin uploading when the tile is
		// built.
		if(path.startsWith("http") || path.startsWith("https")){ // 网络地址
			netPath = path;
			localPath = "";
			status = Upload_status.STATUS_UPLOAD_SUCCESS;
		}
		addPicView(localPath, netPath, status);
	}
	
	/** 
	 * <br/> 功能简述:加载数据，不上传，只显示
	 */
	public void setPicList(List<String> urlList){
		setPicList(urlList, Upload_status.STATUS_UPLOAD_NONE);
	}
	
	/**
	 * <br/> 功能简述:加载数据，本地图片会上传
	 */
	public void setPicListUpload(List<String> urlList){
		setPicList(urlList, Upload_status.STATUS_UPLOADING);
	}
	
	/**
	 * The caller's list becomes mPathList itself, so later additions and deletes change that list.
	 * Its tiles replace those shown before; the add view stays last.
	 * With STATUS_UPLOAD_NONE every entry is shown as a remote path and nothing is uploaded.
	 */
	public void setPicList(List<String> urlList, Upload_status status){
		removeViews(0, getChildCount() - 1);
		mImageMap.clear();
		this.mPathList = urlList;
		for(int i=0; i<urlList.size(); i++){
			if(status == Upload_status.STATUS_UPLOAD_NONE){
				addPicView("", urlList.get(i), status);
			}else{
				String localPath = urlList.get(i);
				String netPath = "";
				Upload_status itemStatus = status;
				if(localPath.startsWith("http") || localPath.startsWith("https")){
					netPath = localPath;
					localPath = "";
					itemStatus = Upload_status.STATUS_UPLOAD_SUCCESS;
				}
				addPicView(localPath, netPath, itemStatus);
			}
		}
	}
	
	private void addPicView(String localPath, String netPath, Upload_status status){
		// The id from Tools keys mImageMap, tags the tile's upload request and names the tile in
		// listener callbacks.
		PicUploadView picUploadView = new PicUploadView(mContext, localPath, netPath, Tools.getCurrentViewId(), status);
		picUploadView.setUploadOperatorListener(this);
		// This is applied after construction, so tiles built while editing is off still lose their
		// operate and error icons.
		picUploadView.setEditViewVisible(isChildEditVisible);
		FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(0, (int) mLineHeight);
		layoutParams.setFlexBasisPercent(mPercent);
		picUploadView.setLayoutParams(layoutParams);
		
		int dp10 = Tools.dip2px(mContext, 10);
		picUploadView.setPadding(0, dp10, dp10, 0);
		if(mPathList.size() >= mMax){
			vAdd.setVisibility(View.GONE);
		}
		// Inserting just before the add tile keeps the add tile last.
		addView(picUploadView, getChildCount() - 1);
		// Stores the path the tile actually shows; delete later removes this same string from
		// mPathList.
		mImageMap.put(picUploadView.getViewId(), !TextUtils.isEmpty(picUploadView.getLocalPath()) ? picUploadView.getLocalPath() : picUploadView.getNetPath());
	}
	
	/** 最大可以添加的图片数
	 */
	public void setMaxPic(int mMax) {
		// The value is only stored. The add tile's visibility follows the new limit at the next
		// added or deleted picture.
		this.mMax = mMax;
	}
	
	/** 
	 * <br/> 功能简述:设置所有子项的状态
	 */
	public void setStatus(Upload_status status){
		// Skips the last child, the add tile. Setting STATUS_UPLOADING makes every tile start a
		// new upload.
		int childCount = getChildCount();
		if(childCount > 1){
			for(int i=0; i<childCount-1; i++){
				View view = getChildAt(i);
				if(view instanceof PicUploadView){
					((PicUploadView)view).setStatus(status);
				}
			}
		}
	}
	
	public void setChildEditVisible(boolean visible){
		// Kept so that tiles created later get the same setting.
		isChildEditVisible = visible;
		int childCount = getChildCount();
		for(int i=0; i<childCount; i++){
			View view = getChildAt(i);
			if(view instanceof PicUploadView){
				((PicUploadView)view).setEditViewVisible(visible);
			}
		}
	}
	
	public List<String> getData(){
		// Returns the live list, the same one setPicList received, not a copy.
		return mPathList;
	}
	
	/**
	 * Stops at the first tile without a network address and returns false with the partial string.
	 * It returns true only when every tile has an address and at least one tile exists: addresses
	 * a and b give (true, "a,b"), and no tiles give (false, "").
	 */
	public Pair<Boolean, String> getAttachments(){
		boolean flag = true;
		StringBuilder builder = new StringBuilder();
		int childCount = getChildCount();
		for(int i=0; i<childCount; i++){
			View view = getChildAt(i);
			if(view instanceof PicUploadView){
				PicUploadView picUploadView = (PicUploadView) view;
				if(!TextUtils.isEmpty(picUploadView.getNetPath())){
					builder.append(picUploadView.getNetPath()).append(",");
				}else{
					flag = false;
					break;
				}
			}
		}
		if(flag && builder.length() > 0){
			builder = new StringBuilder(builder.substring(0, builder.length() - 1));
		}else{
			flag = false;
		}
		return new Pair<>(flag, builder.toString());
	}
	
	public List<Pair<String, Upload_status>> getPicStatus(){
		List<Pair<String, Upload_status>> picStatusList = new ArrayList<>();
		int childCount = getChildCount();
		for(int i=0; i<childCount; i++){
			View view = getChildAt(i);
			if(view instanceof PicUploadView){
				PicUploadView picUploadView = (PicUploadView) view;
				// The network path is empty for tiles not yet uploaded.
				picStatusList.add(new Pair<>(picUploadView.getNetPath(), picUploadView.getStatus()));
			}
		}
		return picStatusList;
	}
	
	/**
	 * <br/> 功能简述:检查每个子项的上传情况，未上传成功的会重新上传
	 * @return Pair first--是否全部上传成功，second--多张图片网络地址以逗号分隔的字符串
	 */
	public Pair<Boolean, String> checkAttachements(){
		boolean flag = true;
		StringBuilder builder = new StringBuilder();
		int childCount = getChildCount();
		for(int i=0; i<childCount; i++){
			View view = getChildAt(i);
			if(view instanceof PicUploadView){
				PicUploadView picUploadView = (PicUploadView) view;
				if(TextUtils.isEmpty(picUploadView.getNetPath())){
					// Ids stay recorded until resetTempData. Calling this twice before then lists
					// a tile twice, and reUploadPic uploads it once per entry.
					mTempList.add(picUploadView.getViewId());
					mTempPicMap.put(picUploadView.getViewId(), picUploadView);
					flag = false;
				}
				builder.append(picUploadView.getNetPath()).append(",");
			}
		}
		if(flag){
			if(builder.length() > 0){
				builder = new StringBuilder(builder.substring(0, builder.length() - 1));
			}
		}else{ // 有失败的，重传
			isReUpload = true;
			reUploadPic();
		}
		return new Pair<>(flag, builder.toString());
	}
	
	/**
	 * Starts a fresh upload for every tile recorded by checkAttachements since the last
	 * resetTempData.
	 */
	public void reUploadPic(){
		if(mTempList.size() > 0){
			for(String string : mTempList){
				mTempPicMap.get(string).upload();
			}
		}
	}
	
	/**
	 * Call this once the results of checkAttachements are handled, so later checks start with no
	 * recorded tiles.
	 */
	public void resetTempData(){
		mTempList.clear();
		mReloadList.clear();
		mTempPicMap.clear();
		isReUpload = false;
	}
	
	@Override public void delete(String viewId) {
		int childCount = getChildCount();
		for(int i=0; i<childCount; i++){
			View view = getChildAt(i);
			if(view instanceof PicUploadView){
				if(((PicUploadView) view).getViewId().equals(viewId)){
					// The tile's upload is tagged with its viewId, so this cancels any request
					// still running for it.
					OkGo.getInstance().cancelTag(viewId);
					// List.remove(Object) drops the first entry equal to the path the tile showed.
					mPathList.remove(mImageMap.get(viewId));
					mImageMap.remove(viewId);
					removeViewAt(i);
					break;
				}
			}
		}
		// getChildCount() still includes the add view here. A view set to hide the add tile keeps
		// it hidden.
		if(isShowAdd && getChildCount() <= mMax){
			vAdd.setVisibility(View.VISIBLE);
		}
	}
	
	@Override public void reUpload(String viewId, boolean flag) {
	
	}
	
	@Override public void showPic(String viewId, Upload_status status) {
		Intent intent = new Intent(mContext, PhotoActivity.class);
		// Tools looks up this tile's position among mImageMap's keys, so the viewer opens on the
		// tapped picture with all the others available.
		intent.putExtra("currentIndex", Tools.getIndexFromTreeMapByKey(mImageMap, viewId));
		SerializableMap serializableMap = new SerializableMap(mImageMap);
		intent.putExtra("imageMap", serializableMap);
		// isLong is true only for tiles shown without an upload.
		if(status == Upload_status.STATUS_UPLOAD_NONE){
			intent.putExtra("isLong", true);
		}else{
			intent.putExtra("isLong", false);
		}
		mContext.startActivity(intent);
	}
}
