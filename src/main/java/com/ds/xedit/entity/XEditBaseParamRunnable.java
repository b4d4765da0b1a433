package com.ds.xedit.entity;

/**
 * @ClassName: XEditBaseParamRunnable
 * @Description: 携带一个参数的任务
 **/
public abstract class XEditBaseParamRunnable<T> implements Runnable {

    /**
     * Captured when the task is made, so a later change of the caller's variable does not reach it.
     */
    protected T param;

    protected XEditBaseParamRunnable(T param) {
        this.param = param;
    }

    @Override
    public void run() {
        run(param);
    }

    public abstract void run(T param);
}
