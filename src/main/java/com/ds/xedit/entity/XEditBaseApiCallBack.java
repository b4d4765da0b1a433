/*
 * Base for API callbacks that keeps any constructor arguments in params, where subclasses can read
 * them in their callback methods.
 */
package com.ds.xedit.entity;

import com.ds.xedit.api.XEditIApiCallBack;

/**
 * @ClassName: XEditBaseApiCallBack
 * @Description: 携带参数的接口回调
 **/
public abstract class XEditBaseApiCallBack<T> implements XEditIApiCallBack<T> {

    protected Object[] params;

    public XEditBaseApiCallBack(Object... params) {
        this.params = params;
    }
}
