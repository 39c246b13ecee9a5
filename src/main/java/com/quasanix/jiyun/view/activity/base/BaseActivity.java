/*
 * Base for screens that share one shell. onCreate registers the screen with MyApplication and the
 * default EventBus, and onDestroy undoes both and cancels OkGo requests tagged with the screen.
 * Subclasses call one of the setChildView forms after super.onCreate, and the title-bar and state
 * views stay null until then. It implements IBaseViewInterface, so the DefaultCallback objects
 * from the getCallback methods report back into the updateView methods, where a tag string tells
 * the replies apart. The paging fields and the three city lists are public state for subclasses
 * and the Tools pickers.
 */
package com.quasanix.jiyun.view.activity.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quasanix.jiyun.R;
import com.quasanix.jiyun.application.MyApplication;
import com.quasanix.jiyun.entity.BaseData;
import com.quasanix.jiyun.okhttp.DefaultCallback;
import com.quasanix.jiyun.okhttp.IBaseViewInterface;
import com.quasanix.jiyun.utils.GetJsonDataUtil;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity基类
 * setChildView puts the child layout under a title bar (back on the left, title, rlRight/tvRight
 * on the right), binds the views, then calls initChildViews() and initData(). The loading form
 * shows a loading view until showMainLayout() or a successful reply, and an error view whose
 * reload calls initData() again.
 */
public abstract class BaseActivity extends AppCompatActivity implements IBaseViewInterface {

    /**
     * The same object as this, kept as a Context field for subclasses.
     */
    protected Context mContext;
    //默认当前页面为1
    public int pageNo = 1;
    //默认每页显示10条
    public int pageSize = 10;
    //总页数
    public int pageCount = 0;

    /**
     * 省、市、区，供Tools.showPopCity使用，由loadCityData()填充
     */
    public List<String> options1Items = new ArrayList<>();
    /**
     * options2Items.get(i) holds the city names of province i in options1Items.
     */
    public List<List<String>> options2Items = new ArrayList<>();
    /**
     * options3Items.get(i).get(j) holds the districts of city j of province i, and loadCityData
     * keeps the three lists index-aligned.
     */
    public List<List<List<String>>> options3Items = new ArrayList<>();

    protected View rlHeadLayout;
    protected View rlBack;
    protected ImageView imBack;
    protected TextView tvBack;
    protected TextView tvTitle;
    protected View rlRight;
    protected TextView tvRight;
    /**
     * Holds the inflated child layout. flContainer, llLoading and llError are switched so that
     * only one of them is visible at a time.
     */
    private View flContainer;
    private View llLoading;
    private View llError;
    /**
     * Message text inside the error view.
     */
    private TextView tvError;

    /**
     * On by default; subclasses call setSwipeBackEnable(false) to turn off the edge swipe.
     */
    private boolean swipeBackEnable = true;
    /**
     * Set on ACTION_DOWN when the touch started near the left edge, and cleared on every
     * ACTION_UP.
     */
    private boolean isEdgeDown;
    /**
     * Start point of the current gesture, used to measure the drag on ACTION_UP.
     */
    private float downX, downY;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Paired with removeActivity in onDestroy.
        MyApplication.addActivity(this);
        // Paired with unregister in onDestroy; the two calls must stay together.
        EventBus.getDefault().register(this);
    }

    public void setChildView(int layoutId) {
        setChildView(layoutId, "", false);
    }

    public void setChildView(int layoutId, String title) {
        setChildView(layoutId, title, false);
    }

    public void setChildViewLoading(int layoutId, String title) {
        setChildView(layoutId, title, true);
    }

    private void setChildView(int layoutId, String title, boolean isLoading) {
        // The base layout replaces any earlier content, so every findViewById below must come
        // after it.
        setContentView(R.layout.activity_base);
        rlHeadLayout = findViewById(R.id.rl_head_layout);
        rlBack = findViewById(R.id.rl_back);
        imBack = findViewById(R.id.im_back);
        tvBack = findViewById(R.id.tv_back);
        tvTitle = findViewById(R.id.tv_title);
        rlRight = findViewById(R.id.rl_right);
        tvRight = findViewById(R.id.tv_right);
        flContainer = findViewById(R.id.fl_base_container);
        llLoading = findViewById(R.id.ll_base_loading);
        llError = findViewById(R.id.ll_base_error);
        tvError = findViewById(R.id.tv_base_error);
        // attachToRoot true adds the child layout straight into the container.
        LayoutInflater.from(this).inflate(layoutId, (ViewGroup) flContainer, true);

        // Goes through onBackPressed, so a subclass override of it also handles the title-bar back
        // button.
        rlBack.setOnClickListener(v -> onBackPressed());
        // setRightTitle(text, listener) replaces this; setRightTitle(text) keeps whichever is set.
        rlRight.setOnClickListener(v -> rightClick());
        // The error view's reload switches back to the loading view and repeats initData.
        findViewById(R.id.tv_base_reload).setOnClickListener(v -> {
            showLoadingLayout();
            initData();
        });
        // setTitle(String) is this class's overload, and a String argument picks it over the
        // framework's setTitle(CharSequence), which a CharSequence argument would still reach.
        setTitle(title);
        // The loading form keeps the child hidden until showMainLayout or updateViewOKhttpSuccess
        // is called.
        if (isLoading) {
            showLoadingLayout();
        } else {
            showMainLayout();
        }
        // Binding comes after inflation, so the annotated fields find their views.
        ButterKnife.bind(this);
        // initChildViews runs before initData, so views and listeners exist before any request is
        // sent.
        initChildViews();
        initData();
    }

    public void initChildViews() {
    }

    public void initData() {
    }

    /**
     * 右侧标题点击，子类重写
     */
    public void rightClick() {
    }

    public void setTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void setHeadGone() {
        if (rlHeadLayout != null) {
            rlHeadLayout.setVisibility(View.GONE);
        }
    }

    public void setBackGone() {
        if (rlBack != null) {
            rlBack.setVisibility(View.GONE);
        }
    }

    public void setBackVisible() {
        if (rlBack != null) {
            rlBack.setVisibility(View.VISIBLE);
        }
    }

    /**
     * -1 shows the default back arrow.
     */
    public void setLeftImg(int resId) {
        if (imBack == null) {
            return;
        }
        // -1 selects AppCompat's back-arrow drawable, and any other value is used as a drawable id
        // as given.
        imBack.setImageResource(resId == -1 ? R.drawable.abc_ic_ab_back_material : resId);
        imBack.setVisibility(View.VISIBLE);
        // The image and the text on the left exclude each other: showing one hides the other.
        tvBack.setVisibility(View.GONE);
    }

    public void setLeftText(String text) {
        if (tvBack == null) {
            return;
        }
        tvBack.setText(text);
        tvBack.setVisibility(View.VISIBLE);
        imBack.setVisibility(View.GONE);
    }

    /**
     * Also makes the right area visible, so a caller that wants it hidden must hide it after this
     * call.
     */
    public void setRightTitle(String text) {
        if (tvRight == null) {
            return;
        }
        tvRight.setText(text);
        rlRight.setVisibility(View.VISIBLE);
    }

    /**
     * The given listener replaces the one set in setChildView, so rightClick is no longer called.
     */
    public void setRightTitle(String text, View.OnClickListener listener) {
        setRightTitle(text);
        if (rlRight != null) {
            rlRight.setOnClickListener(listener);
        }
    }

    public void setBarStatusColor(int colorRes) {
        // The status bar colour can only be set from Lollipop on; on older versions the call does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
        }
    }

    /**
     * While enabled, a drag from the left edge over a third of the screen finishes the screen.
     */
    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the swipe is disabled, events go straight to the normal dispatch.
        if (swipeBackEnable) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    // The edge zone is 20dp wide: at density 3 a touch must start within 60px of
                    // the left side.
                    isEdgeDown = downX < 20 * getResources().getDisplayMetrics().density;
                    break;
                case MotionEvent.ACTION_UP:
                    float dx = ev.getX() - downX;
                    // For example, on a 1080px-wide screen the finger must move right by more than
                    // 360px, and further sideways than up or down; otherwise the gesture is left
                    // to the views.
                    if (isEdgeDown && dx > getResources().getDisplayMetrics().widthPixels / 3f
                            && dx > Math.abs(ev.getY() - downY)) {
                        isEdgeDown = false;
                        finish();
                        // Returning true keeps this ACTION_UP from reaching the views, so a tap
                        // handler under the finger does not fire as the screen closes.
                        return true;
                    }
                    isEdgeDown = false;
                    break;
            }
        }
        // Every other event, the recorded ones included, still goes through the normal dispatch.
        return super.dispatchTouchEvent(ev);
    }

    public void showMainLayout() {
        // Null until setChildView has run; the check makes the call do nothing before that.
        if (flContainer != null) {
            flContainer.setVisibility(View.VISIBLE);
            llLoading.setVisibility(View.GONE);
            llError.setVisibility(View.GONE);
        }
    }

    /**
     * No null check here: it is only called from setChildView and from the reload click, after the
     * views are found.
     */
    private void showLoadingLayout() {
        flContainer.setVisibility(View.GONE);
        llLoading.setVisibility(View.VISIBLE);
        llError.setVisibility(View.GONE);
    }

    /**
     * 读取assets下的省市区数据
     */
    public void loadCityData() {
        // Cleared first, so a second call rebuilds the lists instead of appending duplicates.
        options1Items.clear();
        options2Items.clear();
        options3Items.clear();
        // Expected JSON: an array of provinces, each with "name" and a "city" array whose items
        // have "name" and an "area" array of strings.
        String json = new GetJsonDataUtil().getJson(this, "province.json");
        try {
            JSONArray provinces = new JSONArray(json);
            for (int i = 0; i < provinces.length(); i++) {
                JSONObject province = provinces.getJSONObject(i);
                JSONArray cities = province.getJSONArray("city");
                List<String> cityList = new ArrayList<>();
                List<List<String>> areaList = new ArrayList<>();
                for (int j = 0; j < cities.length(); j++) {
                    JSONObject city = cities.getJSONObject(j);
                    JSONArray areas = city.getJSONArray("area");
                    List<String> areas1 = new ArrayList<>();
                    for (int k = 0; k < areas.length(); k++) {
                        areas1.add(areas.getString(k));
                    }
                    cityList.add(city.getString("name"));
                    areaList.add(areas1);
                }
                // A province is added to all three lists only after all of its cities have parsed,
                // so the lists stay index-aligned even when a JSONException stops the loop.
                options1Items.add(province.getString("name"));
                options2Items.add(cityList);
                options3Items.add(areaList);
            }
        } catch (JSONException e) {
            // A parse failure is only printed, and callers get whatever provinces were read before
            // it.
            e.printStackTrace();
        }
    }

    @Override
    public void updateViewOKhttp(BaseData msg, String cmd) {
    }

    @Override
    public void updateViewOKhttpError(String msg) {
        // Before setChildView the state views are null and no error is shown.
        if (flContainer != null) {
            flContainer.setVisibility(View.GONE);
            llLoading.setVisibility(View.GONE);
            llError.setVisibility(View.VISIBLE);
            // An empty or null message falls back to "加载失败".
            tvError.setText(TextUtils.isEmpty(msg) ? "加载失败" : msg);
        }
    }

    @Override
    public void updateViewOKhttpError(BaseData msg, String cmd, boolean isShowErrorLayout) {
        // Without the flag, nothing on screen changes here.
        if (isShowErrorLayout) {
            updateViewOKhttpError(msg.getMessage());
        }
    }

    @Override
    public void updateViewResult(String cmd) {
    }

    @Override
    public void updateViewOKhttpSuccess() {
        // A successful reply reveals the child layout when the loading form was used.
        showMainLayout();
    }

    public <T> DefaultCallback<T> getCallbackCustomData(Class<T> clazz, final String tag) {
        // this is passed both as the context and as the view interface that receives the replies;
        // the variants below differ only in the extra flags passed on.
        return new DefaultCallback<T>(this, clazz, tag, this);
    }

    public <T> DefaultCallback<T> getCallbackCustomDataNoDialog(Class<T> clazz, final String tag) {
        return new DefaultCallback<T>(this, clazz, tag, false, this);
    }

    public <T> DefaultCallback<T> getCallbackCustomDataShowError(Class<T> clazz, final String tag) {
        return new DefaultCallback<T>(this, clazz, tag, true, this, true);
    }

    public <T> DefaultCallback<T> getCallbackCustomDataNoDialogShowError(Class<T> clazz, final String tag) {
        return new DefaultCallback<T>(this, clazz, tag, false, this, true);
    }

    /**
     * Load-more stays on while pages remain, then it finishes whichever action is in progress.
     */
    public void stopLoad(SmartRefreshLayout mSmartRefreshLayout) {
        if (null != mSmartRefreshLayout) {
            // For example, pageNo 2 of pageCount 3 keeps load-more on, while pageNo 3 of 3 turns
            // it off, as does a pageCount of 0.
            if (pageNo < pageCount) {
                mSmartRefreshLayout.setEnableLoadMore(true);
            } else {
                mSmartRefreshLayout.setEnableLoadMore(false);
            }
            // Finishes the gesture that started the request: the refresh if one is running,
            // otherwise load-more.
            if (mSmartRefreshLayout.isRefreshing()) {
                mSmartRefreshLayout.finishRefresh();
            } else {
                mSmartRefreshLayout.finishLoadmore();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Replies to requests tagged with this screen no longer arrive.
        OkGo.getInstance().cancelTag(this);
        // Paired with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        // Removes the screen that onCreate added.
        MyApplication.removeActivity(this);
    }
}
