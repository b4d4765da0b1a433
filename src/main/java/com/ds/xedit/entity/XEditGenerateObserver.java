/*
 * Adapts engine generation callbacks to a listener and turns each reported position into a
 * fraction of the total duration. After release detaches the listener, finish and progress
 * callbacks are dropped.
 */
package com.ds.xedit.entity;

import com.ds.xedit.api.XEditIGenerateObserver;
import com.ds.xedit.jni.GenerateSetting;
import com.ds.xedit.jni.IGenerateObserver;
import com.ds.xedit.jni.Rational;

public class XEditGenerateObserver extends IGenerateObserver {

    private XEditIGenerateObserver generateListener;
    private Rational totalDuration;

    public XEditGenerateObserver(XEditIGenerateObserver generateListener, long totalDuration) {
        this.generateListener = generateListener;
        // The total is kept as totalDuration/25, and reported positions are divided by it on that
        // same scale.
        this.totalDuration = new Rational(totalDuration, 25L);
    }

    public void release() {
        generateListener = null;
    }

    @Override
    public void onFinish(GenerateSetting generateSetting, int i) {
        // local copy, release() may clear the field concurrently
        XEditIGenerateObserver listener = this.generateListener;
        if (listener != null) {
            listener.onFinish(i);
        }
    }

    @Override
    public void onUpdateProcess(GenerateSetting generateSetting, Rational rational) {
        if (rational != null) {
            // Example: a totalDuration of 250 becomes 10, and a reported position of 5 gives 0.5.
            // Results below 0 clamp to 0 and results past the end clamp to 1.
            Rational divide = rational.divide(totalDuration);
            double process = Math.max(0.0, Math.min(1.0, divide.doubleValue()));
            XEditIGenerateObserver listener = this.generateListener;
            if (listener != null) {
                listener.onGenerateProcess(process);
            }
        }
    }
}
