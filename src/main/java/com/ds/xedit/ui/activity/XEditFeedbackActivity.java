/*
 * Hosts XEditFeedbackFragment in the base fragment container with dark status bar text.
 */
package com.ds.xedit.ui.activity;

import android.os.Bundle;

import com.ds.xedit.ui.fragment.XEditFeedbackFragment;

public class XEditFeedbackActivity extends XEditBaseFragmentActivity {

    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, where the base reads this extra.
        getIntent().putExtra(KEY_FRAGMENT_NAME, XEditFeedbackFragment.class.getName());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean setBlackTextStatusBar() {
        return true;
    }
}
