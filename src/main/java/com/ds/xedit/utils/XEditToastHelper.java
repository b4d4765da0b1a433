/*
 * Shows one custom-layout toast at a time, centered on screen, through a lazily created shared
 * instance. Each show call first cancels any pending timer and any toast still on screen, then
 * inflates a layout, shows it and starts a one-second timer. When that timer finishes it cancels
 * the toast, so a toast stays visible for at most about a second, and a newer message replaces an
 * older one at once. The timer and toast fields are the shared state these steps keep in step.
 */
package com.ds.xedit.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ds.xedit.R;

//用于管理Toast的帮助类
public class XEditToastHelper {

    private static XEditToastHelper instance;

    private static final Object object = new Object();

    private CountDownTimer countDownTimer;

    private Toast currentToast;

    public static XEditToastHelper getInstance() {
        // Locking on a private object makes concurrent first calls build only one instance.
        synchronized (object) {
            if (instance == null) {
                instance = new XEditToastHelper();
            }
        }
        return instance;
    }

    public void showText(@NonNull Context context, @Nullable String text) {
        stopCountDownTimer();
        stopCurrentToast();
        View view = LayoutInflater.from(context).inflate(R.layout.xedit_base_toast_layout,null);
        TextView textView = view.findViewById(R.id.xedit_base_toast_tv);
        textView.setText(text);
        currentToast = new Toast(context);
        currentToast.setView(view);
        //设置为全局居中
        currentToast.setGravity(Gravity.CENTER, 0, 0);
        currentToast.show();
        startCountDownTimer();
    }

    public void showError(@NonNull Context context, @Nullable String text) {
        stopCountDownTimer();
        stopCurrentToast();
        View view = LayoutInflater.from(context).inflate(R.layout.xedit_error_toast_layout,null);
        TextView textView = view.findViewById(R.id.xedit_error_toast_tv);
        // Empty or null text falls back to a fixed label, so the error toast is never blank.
        textView.setText(TextUtils.isEmpty(text) ? "错误" : text);
        currentToast = new Toast(context);
        currentToast.setView(view);
        //设置为全局居中
        currentToast.setGravity(Gravity.CENTER, 0, 0);
        currentToast.show();
        startCountDownTimer();
    }



    private void startCountDownTimer() {
        // The total time and the tick interval are both 1000 ms, so onTick does no work and
        // onFinish fires after one second.
        countDownTimer = new CountDownTimer(1000,1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                stopCountDownTimer();
                stopCurrentToast();
            }
        };
        countDownTimer.start();
    }

    private void stopCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void stopCurrentToast() {
        if (currentToast != null) {
            currentToast.cancel();
            currentToast = null;
        }
    }


    private XEditToastHelper() {

    }

}
