/*
 * Fragment that shows the activity_test layout and does nothing on view setup or data load.
 */
package com.quasanix.jiyun.view.fragment;

import android.os.Bundle;

import com.quasanix.jiyun.R;
import com.quasanix.jiyun.view.fragment.base.BaseFragment;

public class TestFragment extends BaseFragment {

    /**
     * The title goes on the instance and into the arguments under TITLE; only the arguments bundle
     * survives the fragment being recreated.
     */
    public static TestFragment newInstance(String titleName) {
        TestFragment fragment = new TestFragment();
        Bundle args = new Bundle();
        fragment.setTitle(titleName);
        args.putString(TITLE, titleName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_test;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }


}
