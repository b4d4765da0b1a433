/*
 * RxJava Consumer that stores a parameter at construction and passes it, with each received value,
 * to the abstract call method. A subscriber can carry context this way without capturing outer
 * variables.
 */
package com.ds.xedit.entity;

import io.reactivex.functions.Consumer;

public abstract class XEditBaseActionCallback<P, T> implements Consumer<T> {

    public P param;

    protected XEditBaseActionCallback(P param) {
        this.param = param;
    }

    @Override
    public void accept(T resultBean) {
        call(param, resultBean);
    }

    public abstract void call(P param, T resultBean);
}
