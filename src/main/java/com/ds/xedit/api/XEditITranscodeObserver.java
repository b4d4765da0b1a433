package com.ds.xedit.api;

/**
 * 转码返回接口
 */
public interface XEditITranscodeObserver {
    /**
     * 进度回调接口
     */
    void onUpdateProcess(double process);

    /**
     * 停止回调接口
     */
    void onFinish(int state);
}
