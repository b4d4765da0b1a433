/*
 * Measures the app's upload or download rate by sampling TrafficStats counters on a
 * java.util.Timer and posting the result string to a listener on the main thread. Each sample
 * divides the kilobyte change since the last sample by the time elapsed. The constructor takes the
 * baseline reading. start schedules the periodic task with the current delay and period, and stop
 * cancels the timer.
 */
package com.ds.xedit.utils;

import android.content.pm.ApplicationInfo;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;

import com.ds.xedit.entity.XEditBaseParamRunnable;

import java.util.Timer;
import java.util.TimerTask;

public class XEditNetworkSpeedTimer {

    private Timer networkTimer;
    /**
     * Posting to the main looper makes the listener run on the UI thread rather than the Timer
     * thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    private NetworkSpeed networkSpeed;
    private OnNetworkSpeedListener onNetworkSpeedListener;

    public interface OnNetworkSpeedListener {
        void onNetworkSpeedReceived(String speed);
    }

    /**
     * Delay and period are in milliseconds.
     */
    private long defaultDelay = 1000;
    private long defaultPeriod = 1000;

    private int uid;

    public XEditNetworkSpeedTimer(Type type, OnNetworkSpeedListener onNetworkSpeedListener) {
        this.onNetworkSpeedListener = onNetworkSpeedListener;
        // Uses the uid of the application returned by the service.
        ApplicationInfo applicationInfo = XEditServiceManager.getInstance().getService().getApplication().getApplicationInfo();
        uid = applicationInfo.uid;
        networkSpeed = new NetworkSpeed(type);
        // Takes the first reading now so that later readings measure from here.
        networkSpeed.getNetworkSpeed(uid);
    }

    /**
     * The setters take effect only at the next start call.
     */
    public void setDefaultDelay(long defaultDelay) {
        this.defaultDelay = defaultDelay;
    }

    public void setDefaultPeriod(long defaultPeriod) {
        this.defaultPeriod = defaultPeriod;
    }

    /**
     * Calling start again without stop adds a second task on the same timer. Both tasks share one
     * NetworkSpeed, so each sees shorter intervals.
     */
    public void start() {
        if (networkTimer == null) {
            networkTimer = new Timer();
        }
        networkTimer.schedule(new SpeedTimerTask(uid, networkSpeed) {
            @Override
            public void run(String speed) {
                mainHandler.post(new XEditBaseParamRunnable<String>(speed) {
                    @Override
                    public void run(String speed) {
                        if (onNetworkSpeedListener != null) {
                            onNetworkSpeedListener.onNetworkSpeedReceived(speed);
                        }
                    }
                });
            }
        }, defaultDelay, defaultPeriod);
    }

    /**
     * A cancelled Timer cannot be reused, so it is dropped and start creates a new one. The last
     * sample is kept as the baseline.
     */
    public void stop() {
        if (networkTimer != null) {
            networkTimer.cancel();
            networkTimer = null;
        }
    }

    private static abstract class SpeedTimerTask extends TimerTask {

        private int uid;

        private NetworkSpeed networkSpeed;

        public SpeedTimerTask(int uid, NetworkSpeed networkSpeed) {
            this.uid = uid;
            this.networkSpeed = networkSpeed;
        }

        @Override
        public void run() {
            // Runs on the Timer's own thread.
            run(networkSpeed.getNetworkSpeed(uid));
        }

        public abstract void run(String speed);

    }

    /**
     * Holds the previous sample. It is read and written without locks from the constructor's
     * thread and the Timer thread.
     */
    private static class NetworkSpeed {

        private long lastTotalBytes = 0;
        private long lastTimeStamp = 0;
        private Type type;

        public NetworkSpeed(Type type) {
            this.type = type;
        }

        public String getNetworkSpeed(int uid) {
            long totalBytes = 0;
            switch (type) {
                case UPLOAD:
                    totalBytes = getTotalTxBytes(uid);
                    break;
                case DOWNLOAD:
                    totalBytes = getTotalRxBytes(uid);
                    break;
            }
            long nowTimeStamp = System.currentTimeMillis();
            long elapsed = nowTimeStamp - lastTimeStamp;
            // For example, 1000 KB then 1500 KB 1000 ms later gives 500*1000/1000 = "500 kb/s". On
            // the first call lastTimeStamp is 0, so the result is meaningless, which is why the
            // constructor discards it.
            long speed = elapsed > 0 ? ((totalBytes - lastTotalBytes) * 1000 / elapsed) : 0;
            lastTimeStamp = nowTimeStamp;
            lastTotalBytes = totalBytes;
            return speed + " kb/s";
        }

        private long getTotalTxBytes(int uid) {
            // The uid reading only checks support. The value returned is the device-wide total in
            // KB, or 0 when unsupported.
            return TrafficStats.getUidTxBytes(uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalTxBytes() / 1024);
        }

        private long getTotalRxBytes(int uid) {
            return TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024);
        }

    }

    public enum Type {
        UPLOAD, DOWNLOAD
    }
}
