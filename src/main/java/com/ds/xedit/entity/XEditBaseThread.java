/*
 * Process-wide holder of one background HandlerThread and a Handler on the main looper.
 * executeTask with a task and a callback runs the task on the worker, then posts its result to the
 * main thread for the callback. Plain Runnables can be posted to either thread. Because the worker
 * has a single looper, tasks posted to it run one at a time in posting order. stop detaches this
 * instance from the singleton, quits the worker looper and clears the handler's pending messages.
 */
package com.ds.xedit.entity;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

/**
 * @ClassName: XEditBaseThread
 * @Description: 公共线程
 **/
public class XEditBaseThread {

    private HandlerThread workThread;
    private XEditHandler workHandler;
    private Handler mainHandler;

    private static XEditBaseThread instance;
    private static final Object object = new Object();

    private XEditBaseThread() {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.workThread = new HandlerThread("xedit_thread");
        // The thread must be started before XEditHandler is built: HandlerThread.getLooper returns
        // null for a thread that was never started, and otherwise waits until the looper is ready.
        this.workThread.start();
        this.workHandler = new XEditHandler(workThread);
    }

    /**
     * Lazy singleton; the lock ensures only one worker thread is live at a time.
     */
    public static XEditBaseThread getInstance() {
        synchronized (object) {
            if (instance == null) {
                instance = new XEditBaseThread();
            }
        }
        return instance;
    }

    /**
     * The task runs on the worker thread and its return value, null included, is handed to the
     * callback on the main thread. A null callback simply discards the result.
     */
    public <D> void executeTask(@NonNull IBaseTask<D> task, IBaseCallback<D> baseCallback) {
        workHandler.post(new BaseTask<>(task, baseCallback));
    }

    public void executeTask(@NonNull Runnable task) {
        workHandler.post(task);
    }

    public void executeTaskOnMainThread(@NonNull Runnable task) {
        mainHandler.post(task);
    }

    public XEditHandler getWorkHandler() {
        return workHandler;
    }

    /**
     * Clears the static instance only if it still points to this object, so stopping an older
     * instance never drops a newer one. The next getInstance then builds a fresh worker thread.
     */
    public void stop() {
        synchronized (object) {
            if (instance == this) {
                instance = null;
            }
        }
        try {
            workThread.quitSafely();
            workThread = null;
            workHandler.removeCallbacksAndMessages(null);
            workHandler = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface IBaseTask<D> {
        D run();
    }

    public interface IBaseCallback<D> {
        void onCallBack(D data);
    }

    /**
     * 执行线程
     */
    private class BaseTask<E> implements Runnable {
        private IBaseTask<E> task;
        private IBaseCallback<E> callback;

        private BaseTask(@NonNull IBaseTask<E> task, IBaseCallback<E> callback) {
            this.task = task;
            this.callback = callback;
        }

        @Override
        public void run() {
            // If task.run throws, nothing is posted to the main thread and the callback is not
            // called.
            E e = task.run();
            mainHandler.post(new BaseMainRun<>(callback, e));
        }
    }

    /**
     * 主线程回调
     */
    private static class BaseMainRun<R> implements Runnable{

        private R r;
        private IBaseCallback<R> callback;

        private BaseMainRun(IBaseCallback<R> callback, R r) {
            this.callback = callback;
            this.r = r;
        }

        @Override
        public void run() {
            if (callback != null) {
                callback.onCallBack(r);
            }
        }
    }

    /**
     * Handler bound to the worker looper. Its private constructor lets only XEditBaseThread create
     * it, and handleMessage adds nothing to the base Handler.
     */
    public static class XEditHandler extends Handler {
        private XEditHandler(HandlerThread thread) {
            super(thread.getLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

}
