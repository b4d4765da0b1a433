/*
 * Shows a registration form for organization, name, phone number and verification code, requests
 * codes, and submits the registration to the app API. The code button disables itself for a
 * 60-second countdown before sending its request and is re-enabled if the request fails.
 * Registration checks the four fields in order, shows a loading dialog and calls publicRegister.
 * For an account with positive expire_seconds it then stores the token, confirms validity, sets
 * the current user and notifies the listener; any other account gets an expired alert. The
 * countdown timer and loading dialog are shared state, cleared in onDestroyView.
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
import com.ds.jszs.entity.User;
import com.ds.jszs.module.ApiObserver;
import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.entity.XEditBaseThread;
import com.ds.xedit.ui.dialog.XEditBaseLoadingDialog;
import com.ds.xedit.utils.XEditToastHelper;

import java.util.HashMap;

/**
 * 注册界面
 */
public class RegisterFragment extends Fragment {
    //    单位
    private EditText organizationEt;
    //    姓名
    private EditText nameEt;
    //    手机号码
    private EditText phoneEt;
    //    验证码
    private EditText authCodeEt;
    //    获取验证码
    private RadioButton getAuthCodeTv;
    //    注册
    private TextView registerTv;
    //    返回登录
    private TextView backTv;
    /**
     * Taken from getContext in onCreateView and used for every toast, loading dialog and alert on
     * this screen.
     */
    private Context context;

    //    计时器
    private CountDownTimer countDownTimer;
    //    注册点击监听
    private OnRegisterListener onRegisterListener;
    //    全局 loading 提示框
    private XEditBaseLoadingDialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The context is captured before onViewCreated attaches the listeners that need it.
        context = getContext();
        return inflater.inflate(R.layout.register_layout, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All views are resolved here once; the click handlers and timer helpers depend on these
        // fields being set.
        backTv = view.findViewById(R.id.register_back_tv);
        organizationEt = view.findViewById(R.id.register_organization_et);
        nameEt = view.findViewById(R.id.register_name_et);
        phoneEt = view.findViewById(R.id.register_phone_number_et);
        authCodeEt = view.findViewById(R.id.register_auth_code_et);
        getAuthCodeTv = view.findViewById(R.id.register_auth_code_tv);
        registerTv = view.findViewById(R.id.register_tv);

        backTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Without a listener the back tap does nothing.
                if (onRegisterListener != null){
                    onRegisterListener.onBackClick();
                }
            }
        });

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
                // Only a non-empty trimmed number is required; no format check is made here.
                String phoneNumber = phoneEt.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    XEditToastHelper.getInstance().showError(context, "请输入手机号");
                    return;
                }

                // Starting the countdown before the request disables the button immediately, which
                // blocks repeated sends for 60 seconds unless the request fails.
                startCountdownTimer();
                HashMap<String, Object> stringObjectHashMap = new HashMap<>();
                stringObjectHashMap.put("phone_number", phoneNumber);
                // Registration asks for a code with type 1, while the login screen uses 5 for the
                // same call.
                stringObjectHashMap.put("type", 1);
                MainApp.getInstance().getApi().requestAuthCode(stringObjectHashMap).compose(Transformer.switchSchedulers()).subscribe(new ApiObserver<BaseResponseResult<Boolean>>() {
                    @Override
                    protected void onError(ApiException e) {
                        // On failure the timer is stopped, which re-enables the button so the user
                        // can ask again.
                        stopCountdownTimer();
                        XEditToastHelper.getInstance().showError(context, e.getLocalizedMessage());
                    }

                    @Override
                    protected void onSuccess(BaseResponseResult<Boolean> userResponseResult) {
                    }
                });
            }
        });

        registerTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                String organization = organizationEt.getText().toString().trim();
                String name = nameEt.getText().toString().trim();
                String phoneNumber = phoneEt.getText().toString().trim();
                String authCode = authCodeEt.getText().toString().trim();
                // Fields are checked in form order and the first empty one stops the request, so
                // an empty organization is reported even when every other field is empty too.
                if (TextUtils.isEmpty(organization)) {
                    XEditToastHelper.getInstance().showError(context, "请填写你所在的单位");
                    return;
                }
                if (TextUtils.isEmpty(name)) {
                    XEditToastHelper.getInstance().showError(context, "请填写你的姓名");
                    return;
                }
                if (TextUtils.isEmpty(phoneNumber)) {
                    XEditToastHelper.getInstance().showError(context, "请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(authCode)) {
                    XEditToastHelper.getInstance().showError(context, "请输入验证码");
                    return;
                }
                // Kept in the field so that hideLoading can dismiss it from every success or
                // failure branch below.
                loadingDialog = XEditBaseLoadingDialog.showLoading(context, "注册中...");

                HashMap<String, Object> stringObjectHashMap = new HashMap<>();
                stringObjectHashMap.put("organization", organization);
                stringObjectHashMap.put("nickname", name);
                stringObjectHashMap.put("phone_number", phoneNumber);
                stringObjectHashMap.put("verification_code", authCode);
                MainApp.getInstance().getApi().publicRegister(stringObjectHashMap).compose(Transformer.switchSchedulers()).subscribe(new ApiObserver<User>() {
                    @Override
                    protected void onError(ApiException e) {
                        hideLoading();
                        XEditToastHelper.getInstance().showError(context, e.getLocalizedMessage());
                    }

                    @Override
                    protected void onSuccess(User user) {
                        // A positive expire_seconds, such as 3600, continues the chain; 0 or a
                        // negative value shows the expired alert, and no token is stored.
                        if (user.getUser().getExpire_seconds() > 0) {
                            // The token is stored before the validity request, and the same token
                            // is passed to that request's observer.
                            SPUtils.put("USER_TOKEN", user.getToken());
                            MainApp.getInstance().getApi().getPublicUserValidity().compose(Transformer.switchSchedulers()).subscribe(new ApiObserver<User>(user.getToken()) {
                                @Override
                                protected void onSuccess(User user) {
                                    hideLoading();
                                    // The user is rebuilt from the token given to this observer
                                    // and the staff record in the validity response, since this
                                    // parameter shadows the registration response's user. Unlike
                                    // login, no web cache clear or CCW token fetch follows.
                                    User currentUser = new User((String) params[0], user.getUser());
                                    AppControl.getInstance().setCurrentUser(currentUser);
                                    if (onRegisterListener != null) {
                                        onRegisterListener.registerSuccess();
                                    }
                                }

                                @Override
                                protected void onError(ApiException e) {
                                    // A failed validity check shows the error, but the USER_TOKEN
                                    // stored above stays in storage.
                                    hideLoading();
                                    XEditToastHelper.getInstance().showError(context, e.getLocalizedMessage());
                                }
                            });
                        } else {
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
                        }
                    }
                });
            }
        });
    }

    /**
     * Set by the host; while it is null, the back tap and the registration success are ignored.
     */
    public void setOnRegisterListener(OnRegisterListener onRegisterListener) {
        this.onRegisterListener = onRegisterListener;
    }

    /**
     * 隐藏 loading
     */
    private void hideLoading() {
        // On the main thread the dialog is dismissed directly; from any other thread the dismissal
        // is posted to the main thread. Nulling the field makes a second call do nothing.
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
        // Cancelling an earlier timer first keeps two countdowns from updating the same label.
        stopCountdownTimer();
        getAuthCodeTv.setEnabled(false);
        getAuthCodeTv.setTextColor(Color.parseColor("#717171"));
        getAuthCodeTv.setText("已发送（60）");

        // The timer runs 60 000 ms with a 1 000 ms tick, and the label shows whole seconds left;
        // for example, 7 900 ms remaining shows 7.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getAuthCodeTv.setText("已发送（" + millisUntilFinished / 1000 + "）");
            }

            @Override
            public void onFinish() {
                // The finish goes through stopCountdownTimer, which restores the enabled state,
                // the white colour and the original label.
                stopCountdownTimer();
            }
        };
        countDownTimer.start();
    }

    /**
     * 取消计时
     */
    private void stopCountdownTimer() {
        // Only acts when a timer exists, so calling it with no countdown running leaves the button
        // untouched.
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
        // Releasing both here keeps the dialog from outliving the view and stops ticks from
        // writing to a destroyed label.
        hideLoading();
        stopCountdownTimer();
    }

    /**
     * The host implements this; registerSuccess is called only after the current user has been
     * set.
     */
    public interface OnRegisterListener {
        void onBackClick();
        void registerSuccess();
    }
}
