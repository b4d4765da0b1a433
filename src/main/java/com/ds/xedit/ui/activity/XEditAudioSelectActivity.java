/*
 * Hosts XEditAudioSelectFragment in the base fragment container, with a plain status bar setup.
 */
package com.ds.xedit.ui.activity;

import android.os.Bundle;

import com.ds.xedit.ui.fragment.XEditAudioSelectFragment;
import com.gyf.immersionbar.ImmersionBar;

public class XEditAudioSelectActivity extends XEditBaseFragmentActivity {

    protected void onCreate(Bundle savedInstanceState) {
        // Must be written before super.onCreate, which reads it to choose the fragment.
        getIntent().putExtra(KEY_FRAGMENT_NAME, XEditAudioSelectFragment.class.getName());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this).init();
    }

}
