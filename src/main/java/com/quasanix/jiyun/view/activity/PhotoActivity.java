/*
 * Full-screen image viewer. onCreate hides the title and status bars, inflates the layout, binds
 * the views and calls init. init turns the Intent's "imageMap" extra into a list of image strings
 * for PhotoPagerAdapter, opens at the "currentIndex" page, and keeps the "n/total" counter in step
 * through a page-change listener.
 */
package com.quasanix.jiyun.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quasanix.jiyun.R;
import com.quasanix.jiyun.entity.SerializableMap;
import com.quasanix.jiyun.view.adapter.PhotoPagerAdapter;
import com.quasanix.jiyun.view.ui.viewpager.NoExceptionViewPager;

import java.util.ArrayList;
import java.util.Map;

/**
 * 图片浏览界面
 */
public class PhotoActivity extends AppCompatActivity {
    @Bind(R.id.vp_photo)
    NoExceptionViewPager vpPhoto;
    @Bind(R.id.btn_back)
    RelativeLayout btnBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.btn_setting)
    RelativeLayout btnSetting;
    @Bind(R.id.tv_page_num)
    TextView tvPageNum;

    /**
     * The page listener reads this list's size for the counter total; init always assigns it
     * before adding the listener, even when no images arrive.
     */
    private ArrayList<String> mImageList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes before
        // the layout is inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_photo);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        tvTitle.setText("查看大图");
        tvPageNum.setVisibility(View.GONE);

        // The extras have defaults: currentIndex 0, and isShow (counter visibility) and isLong
        // (passed to the adapter) both true.
        int currentIndex = getIntent().getIntExtra("currentIndex", 0);
        boolean isShow = getIntent().getBooleanExtra("isShow", true);
        boolean isLong = getIntent().getBooleanExtra("isLong", true);

        if(isShow){
            tvPageNum.setVisibility(View.VISIBLE);
        }else{
            tvPageNum.setVisibility(View.GONE);
        }

        SerializableMap map = (SerializableMap) getIntent().getSerializableExtra("imageMap");

        mImageList = new ArrayList<>();
        if (map != null && map.getMap() != null && map.getMap().size() > 0) {

            // Only the map's values are kept, in the map's own iteration order, so page order and
            // currentIndex follow whichever map the sender built.
            for (Map.Entry<String, String> entry : map.getMap().entrySet()) {
                mImageList.add(entry.getValue());
            }

            PhotoPagerAdapter adapter = new PhotoPagerAdapter(PhotoActivity.this, mImageList,isLong);
            vpPhoto.setAdapter(adapter);
            // An out-of-range index is ignored: the pager stays on page 0 and the counter has no
            // text until a page change. Example: index 2 with five images opens page 3 and shows
            // "3/5".
            if (currentIndex < mImageList.size()) {
                vpPhoto.setCurrentItem(currentIndex);
                int pageNum = currentIndex + 1;
                tvPageNum.setText(pageNum + "/" + mImageList.size());
            }
        }

        // The listener is registered after setCurrentItem, so the initial jump never reaches
        // onPageSelected; that is why init writes the first counter text itself.
        vpPhoto.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                int pageNum = position + 1;
                tvPageNum.setText(pageNum + "/" + mImageList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @OnClick({R.id.btn_back})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            finish();
        }
    }

}
