/*
 * Routes BaseObserver results to abstract hooks that also receive the callback given at
 * construction, so a subclass can turn a response of type T into a callback of type D. Completion
 * and subscription are ignored, and params carries extra caller values.
 */
package com.ds.jszs.module;

import com.ds.http.base.BaseObserver;
import com.ds.http.exception.ApiException;
import com.ds.xedit.entity.XEditBaseApiCallBack;

import io.reactivex.disposables.Disposable;

public abstract class XEditApiObserver<T,D> extends BaseObserver<T> {
    private XEditBaseApiCallBack<D> callBack;
    protected Object[] params;

    public XEditApiObserver(XEditBaseApiCallBack<D> callBack,Object...params) {
        this.callBack=callBack;
        this.params=params;
    }

    protected abstract void onError(ApiException e,XEditBaseApiCallBack<D> callBack);

    protected abstract void onSuccess(T t,XEditBaseApiCallBack<D> callBack);

    @Override
    public void doOnCompleted() {

    }

    @Override
    public void doOnSubscribe(Disposable disposable) {

    }

    @Override
    public void doOnError(ApiException e) {
        onError(e,callBack);
    }

    @Override
    public void doOnNext(T t) {
        onSuccess(t,callBack);
    }
}
