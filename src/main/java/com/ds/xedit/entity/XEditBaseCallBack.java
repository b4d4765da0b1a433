/*
 * Base for XEditBaseThread callbacks that keeps constructor arguments in params. When no arguments
 * are given, params is an empty array.
 */
package com.ds.xedit.entity;

/**
 * @ClassName: XEditBaseCallBack
 * @Description: 回调
 **/
public abstract class XEditBaseCallBack<T>  implements XEditBaseThread.IBaseCallback<T> {

    protected Object[] params;

    public XEditBaseCallBack(Object... params) {
        this.params = params;
    }

}
