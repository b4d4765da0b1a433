/*
 * Adapts BaseObserver to two abstract hooks: each next value goes to onSuccess, each error to
 * onError, and completion and subscription are ignored. params carries caller values, such as a
 * token, into anonymous subclasses.
 */
package com.ds.jszs.module;

import com.ds.http.base.BaseObserver;
import com.ds.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

public abstract class ApiObserver<T> extends BaseObserver<T> {


    protected Object[] params;

    public ApiObserver(Object...params) {
        this.params=params;
    }

    protected abstract void onError(ApiException e);

    protected abstract void onSuccess(T t);

    @Override
    public void doOnCompleted() {

    }

    @Override
    public void doOnSubscribe(Disposable disposable) {

    }

    @Override
    public void doOnError(ApiException e) {
        onError(e);
    }

    @Override
    public void doOnNext(T t) {
        onSuccess(t);
    }
}
