package com.ds.xedit.jni;

import android.view.Surface;

import com.ds.xedit.entity.XEditFrameBuffer;
import com.ds.xedit.utils.NativeHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native half of com.ds.xedit.utils.NativeHelper (part of the engine library,
 * which can't be had), as a Robolectric shadow for runs under the host: a frame buffer the
 * stand-in engine hands out (StandInFrames) is copied out as a blank RGBA frame of its size.
 * Nothing is rendered.
 */
@Implements(NativeHelper.class)
public class ShadowNativeHelper {

    @Implementation
    protected static int setupNativeWindow(Surface surface, int w, int h) {
        return surface == null || w <= 0 || h <= 0 ? -1 : 0;
    }

    @Implementation
    protected static XEditFrameBuffer getVideoFrameBuffer(long frameObj, IBuffer iBuffer, XEditFrameBuffer frameBuffer) {
        StandInModel.Struct b = StandInModel.struct(frameObj);
        if (b == null || frameBuffer == null || !"IVideoBuffer".equals(b.type)) {
            return null;
        }
        frameBuffer.width = b.i("nWidth");
        frameBuffer.height = b.i("nHeight");
        frameBuffer.data = new byte[frameBuffer.width * frameBuffer.height * 4];
        for (int i = 3; i < frameBuffer.data.length; i += 4) {
            frameBuffer.data[i] = (byte) 0xff;
        }
        return frameBuffer;
    }
}
