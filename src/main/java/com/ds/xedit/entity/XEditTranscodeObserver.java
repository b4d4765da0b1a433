/*
 * Bridges native transcode callbacks to an optional XEditITranscodeObserver set through
 * setTranscodeObserver, dropping the TranscodeSetting argument. Progress arrives as a Rational and
 * is passed on as a double clamped to the range 0 to 1.
 */
package com.ds.xedit.entity;

import com.ds.xedit.api.XEditITranscodeObserver;
import com.ds.xedit.jni.ITranscodeObserver;
import com.ds.xedit.jni.Rational;
import com.ds.xedit.jni.TranscodeSetting;

public class XEditTranscodeObserver extends ITranscodeObserver {

    private XEditITranscodeObserver transcodeObserver;

    public void setTranscodeObserver(XEditITranscodeObserver transcodeObserver){
        this.transcodeObserver = transcodeObserver;
    }

    public XEditITranscodeObserver getTranscodeObserver(){
        return this.transcodeObserver;
    }

    @Override
    public void onFinish(TranscodeSetting transcodeSetting, int i) {
        if (this.transcodeObserver != null){
            this.transcodeObserver.onFinish(i);
        }
    }

    @Override
    public void onUpdateProcess(TranscodeSetting transcodeSetting, Rational rational) {
        // A null rational is ignored. Out-of-range values are clamped, for example 3/2 becomes 1.0
        // and -1/4 becomes 0.0.
        if (rational != null){
            double progress = Math.max(0, Math.min(1, rational.doubleValue()));
            if (this.transcodeObserver != null){
                this.transcodeObserver.onUpdateProcess(progress);
            }
        }
    }
}
