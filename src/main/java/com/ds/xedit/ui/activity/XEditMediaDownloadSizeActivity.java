/*
 * Hosts XEditMediaDownloadSizeFragment in the base fragment container with dark status bar text.
 */
package com.ds.xedit.ui.activity;

import android.os.Bundle;

import com.ds.xedit.ui.fragment.XEditMediaDownloadSizeFragment;

public class XEditMediaDownloadSizeActivity extends XEditBaseFragmentActivity {

    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, because the base reads this extra there to pick the fragment.
        getIntent().putExtra(KEY_FRAGMENT_NAME, XEditMediaDownloadSizeFragment.class.getName());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean setBlackTextStatusBar() {
        return true;
    }
}
