/*
 * Hosts the video recording screen. XEditVideoRecordFragment's class name goes into the
 * fragment-name intent extra before super.onCreate, and setStatusBar is replaced by a default
 * ImmersionBar initialization.
 */
package com.ds.xedit.ui.activity;

import android.os.Bundle;

import com.ds.xedit.ui.fragment.XEditVideoRecordFragment;
import com.gyf.immersionbar.ImmersionBar;

/**
 * 视频拍摄
 * <p>
 */
public class XEditVideoRecordActivity extends XEditBaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("com.ds.xedit.XEditDefaultFragmentActivity_fragment_name", XEditVideoRecordFragment.class.getName());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this).init();
    }
}
