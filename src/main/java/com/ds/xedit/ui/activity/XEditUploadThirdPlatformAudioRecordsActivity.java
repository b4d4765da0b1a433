/*
 * Hosts the third-party audio-record upload screen. onCreate stores
 * XEditUploadThirdPlatformAudioRecordsFragment's class name under the fragment-name intent extra
 * before calling super.onCreate, and setBlackTextStatusBar returns true.
 */
package com.ds.xedit.ui.activity;

import android.os.Bundle;

import com.ds.xedit.ui.fragment.XEditUploadThirdPlatformAudioRecordsFragment;

/**
 * 三方平台上传录音活动
 * <p>
 */
public class XEditUploadThirdPlatformAudioRecordsActivity extends XEditBaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("com.ds.xedit.XEditDefaultFragmentActivity_fragment_name", XEditUploadThirdPlatformAudioRecordsFragment.class.getName());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean setBlackTextStatusBar() {
        return true;
    }
}
