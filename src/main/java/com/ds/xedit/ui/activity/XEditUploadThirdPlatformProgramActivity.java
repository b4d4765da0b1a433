/*
 * Hosts the third-party program upload screen. onCreate stores
 * XEditUploadThirdPlatformProgramFragment's class name under the fragment-name intent extra before
 * super.onCreate runs, and setBlackTextStatusBar returns true.
 */
package com.ds.xedit.ui.activity;

import android.os.Bundle;

import com.ds.xedit.ui.fragment.XEditUploadThirdPlatformProgramFragment;

/**
 * 三方平台上传节目
 * <p>
 */
public class XEditUploadThirdPlatformProgramActivity extends XEditBaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("com.ds.xedit.XEditDefaultFragmentActivity_fragment_name", XEditUploadThirdPlatformProgramFragment.class.getName());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean setBlackTextStatusBar() {
        return true;
    }
}
