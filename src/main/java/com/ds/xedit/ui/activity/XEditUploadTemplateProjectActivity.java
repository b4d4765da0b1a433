/*
 * Hosts the template-project upload screen. onCreate writes XEditUploadTemplateProjectFragment's
 * class name into the launching intent before the base activity's onCreate runs, and
 * setBlackTextStatusBar returns true.
 */
package com.ds.xedit.ui.activity;

import android.os.Bundle;

import com.ds.xedit.ui.fragment.XEditUploadTemplateProjectFragment;

/**
 * 上传模板工程
 * <p>
 */
public class XEditUploadTemplateProjectActivity extends XEditBaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("com.ds.xedit.XEditDefaultFragmentActivity_fragment_name", XEditUploadTemplateProjectFragment.class.getName());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean setBlackTextStatusBar() {
        return true;
    }
}
