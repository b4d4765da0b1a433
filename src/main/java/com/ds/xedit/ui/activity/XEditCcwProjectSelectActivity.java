/*
 * Hosts XEditCcwProjectSelectFragment in the base fragment container, with a plain status bar
 * setup.
 */
package com.ds.xedit.ui.activity;

import android.os.Bundle;

import com.ds.xedit.ui.fragment.XEditCcwProjectSelectFragment;
import com.gyf.immersionbar.ImmersionBar;

public class XEditCcwProjectSelectActivity extends XEditBaseFragmentActivity {

    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(KEY_FRAGMENT_NAME, XEditCcwProjectSelectFragment.class.getName());
        super.onCreate(savedInstanceState);
    }

    /**
     * Replaces the base setup, so neither dark text nor the keyboard option is applied.
     */
    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this).init();
    }

}
