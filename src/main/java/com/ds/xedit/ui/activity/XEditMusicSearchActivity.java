/*
 * Hosts XEditMusicSearchFragment in the base fragment container with dark status bar text.
 */
package com.ds.xedit.ui.activity;

import android.os.Bundle;

import com.ds.xedit.ui.fragment.XEditMusicSearchFragment;

public class XEditMusicSearchActivity extends XEditBaseFragmentActivity {

    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(KEY_FRAGMENT_NAME, XEditMusicSearchFragment.class.getName());
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns true so the base status bar setup requests dark text.
     */
    @Override
    protected boolean setBlackTextStatusBar() {
        return true;
    }

}
