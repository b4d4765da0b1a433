package com.ds.xedit.api;

/**
 * 生成返回接口
 */
public interface XEditIGenerateObserver {
    /**
     * 进度回调接口
     */
    void onGenerateProcess(double process);

    /**
     * 停止回调接口
     */
    void onFinish(int state);
}
