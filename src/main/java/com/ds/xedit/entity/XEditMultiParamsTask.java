/*
 * Adapts a task that takes varargs to the no-argument run of XEditBaseThread.IBaseTask by storing
 * the arguments at construction and passing them back when run is called.
 */
package com.ds.xedit.entity;

public abstract class XEditMultiParamsTask<D> implements XEditBaseThread.IBaseTask<D> {

    private Object[] params;

    protected XEditMultiParamsTask(Object ... params) {
        this.params = params;
    }

    @Override
    public D run() {
        return run(params);
    }

    public abstract D run(Object ... params);
}
