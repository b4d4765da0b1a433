/*
 * A Runnable that binds one argument at construction; run() forwards it to the abstract run(T).
 */
package com.ds.xedit.entity;

/**
 * @ClassName: XEditBaseParamRunnable
 * @Description: 携带一个参数的任务
 **/
public abstract class XEditBaseParamRunnable<T> implements Runnable {

    private final T param;

    protected XEditBaseParamRunnable(T param) {
        this.param = param;
    }

    @Override
    public void run() {
        run(param);
    }

    public abstract void run(T param);
}
