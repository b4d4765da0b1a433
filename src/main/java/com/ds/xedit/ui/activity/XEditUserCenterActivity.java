/*
 * Hosts the user center screen. XEditUserCenterFragment's class name is put into the intent extra
 * before super.onCreate, and the status bar setup is replaced by a default ImmersionBar
 * initialization.
 */
package com.ds.xedit.ui.activity;

import android.os.Bundle;

import com.ds.xedit.ui.fragment.XEditUserCenterFragment;
import com.gyf.immersionbar.ImmersionBar;

/**
 * 个人中心活动
 * <p>
 */
public class XEditUserCenterActivity extends XEditBaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("com.ds.xedit.XEditDefaultFragmentActivity_fragment_name", XEditUserCenterFragment.class.getName());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this).init();
    }
}
