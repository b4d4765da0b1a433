/*
 * Receives an API call's outcome, either a typed result or an XEditApiError.
 */
package com.ds.xedit.api;

import com.ds.xedit.entity.XEditApiError;

/**
 * 接口返回接口
 */
public interface XEditIApiCallBack<T> {
    void onSuccess(T t);
    void onFailure(XEditApiError error);
}
