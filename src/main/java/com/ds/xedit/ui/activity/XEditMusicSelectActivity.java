/*
 * Hosts XEditMusicSelectFragment in the base fragment container with dark status bar text.
 */
package com.ds.xedit.ui.activity;

import android.os.Bundle;

import com.ds.xedit.ui.fragment.XEditMusicSelectFragment;

public class XEditMusicSelectActivity extends XEditBaseFragmentActivity {

    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, where the base reads this extra.
        getIntent().putExtra(KEY_FRAGMENT_NAME, XEditMusicSelectFragment.class.getName());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean setBlackTextStatusBar() {
        return true;
    }

}
