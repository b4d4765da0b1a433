/*
 * Hosts XEditBaseWebFragment in the base fragment container with dark status bar text.
 */
package com.ds.xedit.ui.activity;

import android.os.Bundle;

import com.ds.xedit.ui.fragment.XEditBaseWebFragment;

public class XEditBaseWebActivity extends XEditBaseFragmentActivity {

    protected void onCreate(Bundle savedInstanceState) {
        // Written before super.onCreate, which reads it to build the fragment.
        getIntent().putExtra(KEY_FRAGMENT_NAME, XEditBaseWebFragment.class.getName());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean setBlackTextStatusBar() {
        return true;
    }
}
