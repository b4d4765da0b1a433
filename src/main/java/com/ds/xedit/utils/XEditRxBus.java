package com.ds.xedit.utils;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * @ClassName: XEditRxBus
 * @Description: 事件总线
 * <p>
 * Events go to whoever is subscribed when they are posted; nothing is kept for later subscribers.
 * post may be called from any thread.
 **/
public class XEditRxBus {

    private static final XEditRxBus instance = new XEditRxBus();

    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    private XEditRxBus() {
    }

    public static XEditRxBus getInstance() {
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /**
     * 订阅某一类事件
     */
    public <T> Observable<T> toObserverable(Class<T> eventType) {
        return bus.ofType(eventType);
    }
}
