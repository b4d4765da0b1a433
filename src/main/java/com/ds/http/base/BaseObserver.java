/*
 * Adapts RxJava's Observer to four abstract hooks. On subscribe it reads the tag from setTag once
 * and, when that is non-null, registers the Disposable with RxHttpUtils. On error or completion it
 * unregisters before calling the hook, and an error is first converted by
 * ApiException.handleException.
 */
package com.ds.http.base;

import com.ds.http.RxHttpUtils;
import com.ds.http.exception.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 请求的观察者：错误统一转换为ApiException。setTag返回非空时，请求登记在该tag下，
 * RxHttpUtils.cancel(tag)可取消。
 */
public abstract class BaseObserver<T> implements Observer<T> {
    private Disposable disposable;
    private String tag;

    public abstract void doOnSubscribe(Disposable d);

    public abstract void doOnNext(T t);

    public abstract void doOnError(ApiException e);

    public abstract void doOnCompleted();

    /**
     * 请求的tag，默认没有。
     */
    protected String setTag() {
        return null;
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
        // Read once here; release uses this stored value, so setTag is not consulted again.
        tag = setTag();
        if (tag != null) {
            RxHttpUtils.addDisposable(tag, d);
        }
        doOnSubscribe(d);
    }

    @Override
    public void onNext(T t) {
        doOnNext(t);
    }

    @Override
    public void onError(Throwable e) {
        // Unregistering first keeps a finished request out of its tag's group.
        release();
        doOnError(ApiException.handleException(e));
    }

    @Override
    public void onComplete() {
        release();
        doOnCompleted();
    }

    private void release() {
        if (tag != null) {
            RxHttpUtils.removeDisposable(tag, disposable);
        }
    }
}
