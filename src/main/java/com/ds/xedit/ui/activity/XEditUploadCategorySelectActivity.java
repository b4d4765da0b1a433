/*
 * Hosts XEditUploadCategorySelectFragment in the base fragment container with dark status bar
 * text.
 */
package com.ds.xedit.ui.activity;

import android.os.Bundle;

import com.ds.xedit.ui.fragment.XEditUploadCategorySelectFragment;

public class XEditUploadCategorySelectActivity extends XEditBaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must be written before super.onCreate, which reads it to choose the fragment.
        getIntent().putExtra(KEY_FRAGMENT_NAME, XEditUploadCategorySelectFragment.class.getName());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean setBlackTextStatusBar() {
        return true;
    }
}
