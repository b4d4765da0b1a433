/*
 * Keeps the Application given to init, which getContext hands to other classes such as SPUtils,
 * and a map from tag to a CompositeDisposable of requests still running. BaseObserver adds its
 * Disposable here on subscribe and removes it when the request ends; cancel takes a tag's whole
 * group out and disposes it. Every access to the map is synchronized on the map itself.
 */
package com.ds.http;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 网络请求工具：保存应用的Context，并按tag管理进行中的请求，以便取消。
 */
public class RxHttpUtils {
    private static Application context;
    private static final Map<String, CompositeDisposable> tagDisposables = new HashMap<>();

    /**
     * 在Application.onCreate中调用，SPUtils读写的是此Application的SharedPreferences。
     */
    public static void init(Application app) {
        context = app;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * 取消tag下所有未结束的请求，被取消的请求不再回调。
     */
    public static void cancel(String tag) {
        CompositeDisposable disposables;
        synchronized (tagDisposables) {
            // The group is taken out under the lock but disposed after the lock is released. A
            // later addDisposable for the same tag then starts a fresh group.
            disposables = tagDisposables.remove(tag);
        }
        if (disposables != null) {
            disposables.dispose();
        }
    }

    public static void addDisposable(String tag, Disposable disposable) {
        synchronized (tagDisposables) {
            // A tag's group is created on the first add for it.
            CompositeDisposable disposables = tagDisposables.get(tag);
            if (disposables == null) {
                disposables = new CompositeDisposable();
                tagDisposables.put(tag, disposables);
            }
            disposables.add(disposable);
        }
    }

    public static void removeDisposable(String tag, Disposable disposable) {
        synchronized (tagDisposables) {
            CompositeDisposable disposables = tagDisposables.get(tag);
            if (disposables != null) {
                // delete drops the entry without disposing it. If cancel has already taken the
                // group, nothing is found and the call does nothing.
                disposables.delete(disposable);
            }
        }
    }
}
