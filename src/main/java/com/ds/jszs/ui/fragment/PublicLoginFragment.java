/*
 * Shows a login form that takes a phone number and a verification code, requests codes, and runs
 * the login chain against the app API. The get-code button starts a 60-second countdown that
 * disables it, then sends the request, and stops the countdown again if the request fails. Login
 * checks both fields, shows a loading dialog and calls publicLogin. It rejects accounts whose
 * expire_seconds is zero or less; otherwise it stores the token, checks validity, clears the web
 * cache and fetches a CCW token, then sets the current user and notifies the listener. The
 * countdown timer and loading dialog are the shared state, and onDestroyView releases both.
 */
package com.ds.jszs.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.ds.http.exception.ApiException;
import com.ds.http.interceptor.Transformer;
import com.ds.http.utils.SPUtils;
import com.ds.jszs.MainApp;
import com.ds.jszs.R;
import com.ds.jszs.entity.AppControl;
import com.ds.jszs.entity.BaseResponseResult;
import com.ds.jszs.entity.CcwToken;
import com.ds.jszs.entity.User;
import com.ds.jszs.module.ApiObserver;
import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.entity.XEditBaseThread;
import com.ds.xedit.ui.dialog.XEditBaseLoadingDialog;
import com.ds.xedit.utils.CacheUtil;
import com.ds.xedit.utils.XEditToastHelper;

import java.util.HashMap;

/**
 * 登录界面
 */
public class PublicLoginFragment extends Fragment {
    //    手机号码
    private EditText phoneEt;
    //    验证码
    private EditText authCodeEt;
    //    获取验证码
    private RadioButton getAuthCodeTv;
    //    登录
    private TextView loginTv;
    //    注册
    private TextView registerTv;
    /**
     * Captured in onCreateView from getContext and used by every toast, loading dialog and alert
     * on this screen.
     */
    private Context context;

    //    计时器
    private CountDownTimer countDownTimer;
    //    登录点击监听
    private OnLoginListener onLoginListener;
    //    全局 loading 提示框
    private XEditBaseLoadingDialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The context is taken here, before onViewCreated attaches the listeners that use it.
        context = getContext();
        return inflater.inflate(R.layout.public_login_layout, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up once here, and every listener and timer helper reads these fields,
        // so none of them may run before onViewCreated.
        phoneEt = view.findViewById(R.id.public_login_phone_number_et);
        authCodeEt = view.findViewById(R.id.public_login_auth_code_et);
        getAuthCodeTv = view.findViewById(R.id.public_login_auth_code_tv);
        loginTv = view.findViewById(R.id.public_login_tv);
        registerTv = view.findViewById(R.id.public_login_register_tv);

        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        getAuthCodeTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Only emptiness after trimming is checked and no format check is made here, so a
                // value such as "  1 " passes as "1".
                String phoneNumber = phoneEt.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    XEditToastHelper.getInstance().showError(context, "请输入手机号");
                    return;
                }

                // The countdown starts before the request is sent, so the button is disabled at
                // once and cannot send another request during the 60 seconds unless onError stops
                // it.
                startCountdownTimer();
                HashMap<String, Object> stringObjectHashMap = new HashMap<>();
                stringObjectHashMap.put("phone_number", phoneNumber);
                // The code request sends type 5 here, while the registration screen sends 1 for
                // the same call.
                stringObjectHashMap.put("type", 5);
                MainApp.getInstance().getApi().requestAuthCode(stringObjectHashMap).compose(Transformer.switchSchedulers()).subscribe(new ApiObserver<BaseResponseResult<Boolean>>() {
                    @Override
                    protected void onError(ApiException e) {
                        // Stopping the timer re-enables the button and restores its label, so the
                        // user can retry straight away.
                        stopCountdownTimer();
                        XEditToastHelper.getInstance().showError(context, e.getLocalizedMessage());
                    }

                    @Override
                    protected void onSuccess(BaseResponseResult<Boolean> userResponseResult) {
                    }
                });
            }
        });

        loginTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                String phoneNumber = phoneEt.getText().toString().trim();
                String authCode = authCodeEt.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    XEditToastHelper.getInstance().showError(context, "请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(authCode)) {
                    XEditToastHelper.getInstance().showError(context, "请输入验证码");
                    return;
                }
                // The dialog is kept in the field so that hideLoading can dismiss it from
                // whichever success or failure branch below ends the chain.
                loadingDialog = XEditBaseLoadingDialog.showLoading(context, "登录中...");

                HashMap<String, Object> stringObjectHashMap = new HashMap<>();
                stringObjectHashMap.put("phone_number", phoneNumber);
                stringObjectHashMap.put("verification_code", authCode);
                MainApp.getInstance().getApi().publicLogin(stringObjectHashMap).compose(Transformer.switchSchedulers()).subscribe(new ApiObserver<User>() {
                    @Override
                    protected void onError(ApiException e) {
                        hideLoading();
                        XEditToastHelper.getInstance().showError(context, e.getLocalizedMessage());
                    }

                    @Override
                    protected void onSuccess(User user) {
                        // An account with expire_seconds of 0 or less, such as 0 or -30, gets the
                        // expired alert and no token is stored; any positive value continues the
                        // chain.
                        if (user.getUser().getExpire_seconds() <= 0) {
                            hideLoading();
                            new AlertDialog
                                    .Builder(context)
                                    .setTitle("账号已过期")
                                    .setMessage("你的账号已过期，如果需要继续使用服务，请联系销售人员")
                                    .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                        } else {
                            // The token is saved before the validity request, and the same token
                            // is passed to that request's observer.
                            SPUtils.put("USER_TOKEN", user.getToken());
                            MainApp.getInstance().getApi().getPublicUserValidity().compose(Transformer.switchSchedulers()).subscribe(new ApiObserver<User>(user.getToken()) {
                                @Override
                                protected void onSuccess(User user1) {
                                    // The web cache is cleared only after the validity check
                                    // succeeds, and before the CCW token is fetched.
                                    CacheUtil.clearWebCache();
                                    // This observer is given the login token taken from the
                                    // enclosing observer's params and the staff record from the
                                    // validity response. Both handlers rebuild the current user
                                    // from params[0] and params[1], so the outcome of the CCW
                                    // fetch never blocks login.
                                    MainApp.getInstance().getApi().getCcwToken().compose(Transformer.switchSchedulers()).subscribe(new ApiObserver<CcwToken>(params[0], user1.getUser()) {
                                        @Override
                                        protected void onSuccess(CcwToken ccwToken) {
                                            // An empty CCW token removes any stored one instead of
                                            // saving an empty value, so a token from an earlier
                                            // session is not left behind.
                                            if (TextUtils.isEmpty(ccwToken.getToken())) {
                                                SPUtils.remove("CCW_USER_TOKEN");
                                            } else {
                                                SPUtils.put("CCW_USER_TOKEN", ccwToken.getToken());
                                            }
                                            hideLoading();
                                            // The current user is set before loginSuccess is
                                            // called, so the listener can already read it.
                                            User currentUser = new User((String) params[0], (User.Staff) params[1]);
                                            AppControl.getInstance().setCurrentUser(currentUser);
                                            if (onLoginListener != null) {
                                                onLoginListener.loginSuccess();
                                            }
                                        }

                                        @Override
                                        protected void onError(ApiException e) {
                                            // A failed CCW fetch still completes login, only
                                            // without a stored CCW token.
                                            SPUtils.remove("CCW_USER_TOKEN");
                                            hideLoading();
                                            User currentUser = new User((String) params[0], (User.Staff) params[1]);
                                            AppControl.getInstance().setCurrentUser(currentUser);
                                            if (onLoginListener != null) {
                                                onLoginListener.loginSuccess();
                                            }
                                        }
                                    });
                                }

                                @Override
                                protected void onError(ApiException e) {
                                    // A failed validity check shows the error and stops, but the
                                    // USER_TOKEN saved above stays in storage.
                                    hideLoading();
                                    XEditToastHelper.getInstance().showError(context, e.getLocalizedMessage());
                                }
                            });
                        }
                    }
                });
            }
        });

        registerTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (onLoginListener != null) {
                    onLoginListener.registerClick();
                }
            }
        });
    }

    /**
     * Set by the host; while it is null, both the login success and the register tap are ignored.
     */
    public void setOnLoginListener(OnLoginListener onLoginListener) {
        this.onLoginListener = onLoginListener;
    }

    /**
     * 隐藏 loading
     */
    private void hideLoading() {
        // On the main thread the dialog is dismissed directly; from any other thread the dismissal
        // is posted to the main thread. Nulling the field makes repeated calls harmless.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            return;
        }
        XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        });
    }

    /**
     * 开始计时
     */
    private void startCountdownTimer() {
        // Any running timer is cancelled first, so two timers never write to the same label.
        stopCountdownTimer();
        getAuthCodeTv.setEnabled(false);
        getAuthCodeTv.setTextColor(Color.parseColor("#717171"));
        getAuthCodeTv.setText("已发送（60）");

        // The timer runs 60 000 ms in total with a tick every 1 000 ms, and each tick shows the
        // whole seconds left; for example, 42 500 ms remaining shows 42.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getAuthCodeTv.setText("已发送（" + millisUntilFinished / 1000 + "）");
            }

            @Override
            public void onFinish() {
                // Finishing goes through stopCountdownTimer, the only place where the button is
                // re-enabled and its label reset.
                stopCountdownTimer();
            }
        };
        countDownTimer.start();
    }

    /**
     * 取消计时
     */
    private void stopCountdownTimer() {
        // Does nothing when no timer exists, so the button's state and label change only when a
        // countdown was running.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            getAuthCodeTv.setEnabled(true);
            getAuthCodeTv.setTextColor(Color.WHITE);
            getAuthCodeTv.setText("获取验证码");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both are released when the view goes away, so no loading dialog stays on screen and no
        // tick updates the label of a destroyed view.
        hideLoading();
        stopCountdownTimer();
    }

    /**
     * The host implements this; loginSuccess is called only after the current user has been set,
     * and registerClick is called for the register link.
     */
    public interface OnLoginListener {
        void loginSuccess();

        void registerClick();
    }
}
