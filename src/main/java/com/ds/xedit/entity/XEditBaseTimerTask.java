/*
 * Abstract TimerTask keeping its varargs constructor arguments in params for subclasses.
 */
package com.ds.xedit.entity;

import java.util.TimerTask;

public abstract class XEditBaseTimerTask extends TimerTask {

    protected Object[] params;

    public XEditBaseTimerTask(Object... params) {
        this.params = params;
    }
}
