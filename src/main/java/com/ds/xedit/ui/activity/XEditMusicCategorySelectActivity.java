/*
 * Hosts XEditMusicCategorySelectFragment in the base fragment container with dark status bar text.
 */
package com.ds.xedit.ui.activity;

import android.os.Bundle;

import com.ds.xedit.ui.fragment.XEditMusicCategorySelectFragment;

public class XEditMusicCategorySelectActivity extends XEditBaseFragmentActivity {

    protected void onCreate(Bundle savedInstanceState) {
        // Must be written before super.onCreate, which reads it to build the fragment.
        getIntent().putExtra(KEY_FRAGMENT_NAME, XEditMusicCategorySelectFragment.class.getName());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean setBlackTextStatusBar() {
        return true;
    }
}
