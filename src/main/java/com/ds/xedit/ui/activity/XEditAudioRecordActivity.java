/*
 * Hosts XEditAudioRecordFragment in the base fragment container, with a plain status bar setup.
 */
package com.ds.xedit.ui.activity;

import android.os.Bundle;

import com.ds.xedit.ui.fragment.XEditAudioRecordFragment;
import com.gyf.immersionbar.ImmersionBar;

public class XEditAudioRecordActivity extends XEditBaseFragmentActivity {

    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, because the base reads this extra there to build the
        // fragment.
        getIntent().putExtra(KEY_FRAGMENT_NAME, XEditAudioRecordFragment.class.getName());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this).init();
    }
}
