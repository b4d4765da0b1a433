/*
 * Declares native calls that set up a native window on a Surface and fill a frame buffer from a
 * native frame, plus a wrapper exposing IBuffer.getCPtr.
 */
package com.ds.xedit.utils;

import android.view.Surface;

import com.ds.xedit.entity.XEditFrameBuffer;
import com.ds.xedit.jni.IBuffer;

public final class NativeHelper {

    public static class IBufferWrapper extends IBuffer {
        public static long getCPtr(IBuffer object) {
            return IBuffer.getCPtr(object);
        }
    }
    public static native int setupNativeWindow(Surface surface, int w, int h);
    public static native XEditFrameBuffer getVideoFrameBuffer(long frameObj, IBuffer iBuffer, XEditFrameBuffer xEditFrameBuffer);
}
