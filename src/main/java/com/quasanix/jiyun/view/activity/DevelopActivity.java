/*
 * Lets a developer pick the backend base URL from three labelled environments. initChildViews
 * fills a RecyclerView with DevelopAdapter and passes it the domain RequestUrl currently reports,
 * so the matching row can be flagged. Tapping a row saves that row's URL through
 * SharePreferenceUtil and closes the screen.
 */
package com.quasanix.jiyun.view.activity;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

import com.quasanix.jiyun.R;
import com.quasanix.jiyun.utils.RequestUrl;
import com.quasanix.jiyun.utils.SharePreferenceUtil;
import com.quasanix.jiyun.view.activity.base.BaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换后台接口环境
 */

public class DevelopActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChildView(R.layout.activity_develop,"环境切换");
    }

    @Override
    public void initChildViews() {
        // Each pair holds a display label in first and a base URL in second; the adapter shows
        // both, and the click handler stores only second.
        List<Pair<String,String>> pairList = new ArrayList<>();
        pairList.add(new Pair<>("后台本地测试环境", "http://192.168.40.85:8080/jywl/api/"));
        pairList.add(new Pair<>("bone测试环境", "http://app.logistics.example/jywl/api/"));
        pairList.add(new Pair<>("外网测试环境", "http://203.0.113.11:28087/jywl/api/"));

        DevelopAdapter developAdapter=new DevelopAdapter(R.layout.item_develop,pairList,RequestUrl.getInstance(mContext).getDomain(mContext));
        RecyclerView rvContent=findViewById(R.id.rv_content);
        rvContent.setAdapter(developAdapter);
        // position indexes pairList directly, which works because the adapter displays this same
        // list in the same order.
        developAdapter.setOnItemClickListener((adapter, view, position) -> {
            SharePreferenceUtil.getInstance().setDomain(DevelopActivity.this,pairList.get(position).second);
            finish();
        });
    }

    private static class DevelopAdapter extends BaseQuickAdapter<Pair<String,String>, BaseViewHolder>{
        /**
         * The domain is captured once, at construction, and every row is compared against it, so
         * the flag does not refresh while the screen stays open.
         */
        private String domain;

        public DevelopAdapter(int layoutResId, @Nullable List<Pair<String,String>> data,String domain) {
            super(layoutResId, data);
            this.domain=domain;
        }

        /**
         * Header tint colours cycle by row position modulo 4: row 5 gives 5 % 4 = 1, the green
         * entry.
         */
        Integer[] colorList={R.color.icon_blue,R.color.icon_green,R.color.icon_orange,R.color.icon_red};
        @Override
        protected void convert(BaseViewHolder helper, Pair<String,String> item) {
            helper.setText(R.id.tv_header,item.first);
            helper.setText(R.id.tv_footer,item.second);
            ViewCompat.setBackgroundTintList(helper.getView(R.id.tv_header), ColorStateList.valueOf(ContextCompat.getColor(mContext,colorList[helper.getPosition() % 4])));
            // The check icon's visibility follows an exact string comparison between this row's
            // URL and the captured domain, so a trailing-slash difference counts as no match.
            if(item.second.equals(domain)){
                helper.setGone(R.id.iv_check,true);
            }else{
                helper.setGone(R.id.iv_check,false);
            }
        }
    }
}
