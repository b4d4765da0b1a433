/*
 * Collects basic device facts. The first getInstance call creates the singleton and posts one task
 * to a background HandlerThread. That task fills in brand/model, Android release, the CPU hardware
 * line, total memory and screen size as volatile fields, so the getters return empty strings or
 * zero until it finishes. The GPU name comes separately: readGpu installs a renderer on a
 * caller-supplied GLSurfaceView, and the GL thread writes the vendor and renderer strings once the
 * surface is created. Any read failure is printed and leaves that field at its default.
 */
package com.ds.jszs.util;

import android.content.Context;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Display;
import android.view.WindowManager;

import com.ds.xedit.utils.XEditServiceManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class DeviceInfoManager {
    /**
     * These are written on the DeviceInfo thread and read from callers' threads, hence volatile;
     * an empty string or 0 means not yet read or the read failed.
     */
    private volatile String phone = "", system = "", cpuName = "";
    private volatile long memory = 0;
    private volatile String resolution = "";
    private HandlerThread mThread;
    private Handler mHandler;
    private RendererUtil rendererUtil;
    private static DeviceInfoManager instance;
    private static final Object object = new Object();

    public static DeviceInfoManager getInstance() {
        // Creation and the posting of the read task both happen under the lock, so concurrent
        // first calls create one instance and start one reader thread; the method returns before
        // any data is read.
        synchronized (object) {
            if (instance == null) {
                instance = new DeviceInfoManager();
                instance.readDeviceInfo();
            }
        }
        return instance;
    }

    public void readGpu(GLSurfaceView surfaceView) {
        // Only the first call takes effect. The client version and config chooser are set before
        // setRenderer because GLSurfaceView rejects them afterwards. The config asks for 8-bit
        // RGBA with no depth or stencil buffer.
        if (rendererUtil != null) return;
        rendererUtil = new RendererUtil();
        surfaceView.setEGLContextClientVersion(1);
        surfaceView.setEGLConfigChooser(8, 8, 8, 8, 0, 0);
        surfaceView.setRenderer(rendererUtil);
    }

    public String getPhone() {
        return phone;
    }

    public String getSystem() {
        return system;
    }

    public String getCpuName() {
        return cpuName;
    }

    public long getMemory() {
        return memory;
    }

    public String getResolution() {
        return resolution;
    }

    public String getGpuName() {
        // This stays "" until a view passed to readGpu has created its surface and
        // onSurfaceCreated has run.
        if (rendererUtil == null) {
            return "";
        } else {
            return rendererUtil.gpuName;
        }
    }

    private void readDeviceInfo() {
        mThread = new HandlerThread("DeviceInfo");
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                phone = Build.BRAND + "/" + Build.MODEL;
                system = "Android " + Build.VERSION.RELEASE;
                readCpu();
                readMemory();
                readResolution();
            }
        });
    }

    private void readCpu() {
        String line;
        try {
            FileReader localFileReader = new FileReader("/proc/cpuinfo");
            BufferedReader localBufferedReader = new BufferedReader(localFileReader);
            while ((line = localBufferedReader.readLine()) != null) {
                if (line.contains("Hardware")) {
                    // Keeps the text between the first and second colon of the first line
                    // containing Hardware, leading space included, e.g. "Hardware : XYZ" gives "
                    // XYZ"; with no such line cpuName stays "".
                    cpuName = line.split(":")[1];
                    break;
                }
            }
            localBufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void readMemory() {
        try {
            FileReader localFileReader = new FileReader("/proc/meminfo");
            BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
            // The first line of /proc/meminfo is MemTotal in kB; dividing by 1024 and rounding
            // gives MB, e.g. 3880000 kB gives 3789.06, stored as 3789.
            memory = Math.round(Integer.parseInt(localBufferedReader.readLine().split("\\s+")[1]) / 1024.0f);
            localBufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void readResolution() {
        try {
            Display display = ((WindowManager) XEditServiceManager
                    .getInstance().getService().getApplication()
                    .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point localPoint = new Point();
            // getRealSize is called reflectively and fills the full display size into localPoint,
            // giving for example 1080x2340; any exception is caught and leaves resolution empty.
            Display.class.getMethod("getRealSize", Point.class).invoke(display, localPoint);
            resolution = localPoint.x + "x" + localPoint.y;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class RendererUtil implements GLSurfaceView.Renderer {
        private volatile String gpuName = "";

        /**
         * The Surface is created/init()
         */
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            try {
                // This runs on the GL thread; gpuName is volatile so getGpuName sees the value
                // from other threads.
                gpuName = gl.glGetString(GL10.GL_VENDOR) + " " + gl.glGetString(GL10.GL_RENDERER);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 这里不做任何处理
         */
        public void onSurfaceChanged(GL10 gl, int width, int height) {
        }

        /**
         * 这里也不做任何处理
         */
        public void onDrawFrame(GL10 gl) {

        }
    }
}
