/*
 * Runnable that captures its constructor arguments as an array and hands that same array to the
 * abstract run(Object[]) each time run is called.
 */
package com.ds.xedit.entity;

/**
 * @ClassName: XEditBaseParamsRunnable
 * @Description: 携带参数的任务
 **/
public abstract class XEditBaseParamsRunnable implements Runnable {

    protected Object[] params;

    protected XEditBaseParamsRunnable(Object... params) {
        this.params = params;
    }

    @Override
    public void run() {
        run(params);
    }

    public abstract void run(Object[] params);
}
