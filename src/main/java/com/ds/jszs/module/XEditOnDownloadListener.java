/*
 * Forwards download completion and errors to abstract overloads that also receive the stored
 * callback, so subclasses can report the download through it; params holds extra caller values for
 * them to read.
 */
package com.ds.jszs.module;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.ds.xedit.entity.XEditBaseApiCallBack;

public abstract class XEditOnDownloadListener<T> implements OnDownloadListener {
    private XEditBaseApiCallBack<T> callBack;
    protected Object[] params;

    public XEditOnDownloadListener(XEditBaseApiCallBack<T> callBack,Object...params) {
        this.callBack=callBack;
        this.params=params;
    }

    protected abstract void onDownloadComplete(XEditBaseApiCallBack<T> callBack);

    protected abstract void onError(Error error,XEditBaseApiCallBack<T> callBack);


    @Override
    public void onDownloadComplete() {
        onDownloadComplete(callBack);
    }

    @Override
    public void onError(Error error) {
        onError(error,callBack);
    }
}
