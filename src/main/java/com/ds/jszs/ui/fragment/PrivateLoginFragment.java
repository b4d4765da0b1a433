/*
 * Logs a user in to a private-mode server through three requests in a row, then reports success to
 * OnLoginListener. The login request returns a token, which is saved as USER_TOKEN. The validity
 * request returns the staff record. The CCW-token request then decides whether CCW_USER_TOKEN is
 * stored or removed. Only the first two requests can fail the login: a failure there closes the
 * loading dialog and shows an error. The CCW step sets the current User in AppControl whether it
 * succeeds or fails.
 */
package com.ds.jszs.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ds.http.exception.ApiException;
import com.ds.http.interceptor.Transformer;
import com.ds.http.utils.SPUtils;
import com.ds.jszs.MainApp;
import com.ds.jszs.R;
import com.ds.jszs.entity.AppControl;
import com.ds.jszs.entity.CcwToken;
import com.ds.jszs.entity.User;
import com.ds.jszs.module.ApiObserver;
import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.entity.XEditBaseThread;
import com.ds.xedit.ui.dialog.XEditBaseLoadingDialog;
import com.ds.xedit.utils.CacheUtil;
import com.ds.xedit.utils.XEditToastHelper;

import java.util.HashMap;

public class PrivateLoginFragment extends Fragment {
    private Context context;
    private EditText usernameEt, passwordEt;
    private TextView loginTv;
    private OnLoginListener onLoginListener;
    /**
     * One dialog covers the whole three-request chain; it is set on click and cleared by
     * hideLoading.
     */
    private XEditBaseLoadingDialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();
        return inflater.inflate(R.layout.private_login_layout, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        usernameEt = view.findViewById(R.id.private_login_username_et);
        passwordEt = view.findViewById(R.id.private_login_password_et);
        loginTv = view.findViewById(R.id.private_login_tv);
        loginTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                String username = usernameEt.getText().toString().trim();
                // The password is trimmed like the username, so leading and trailing spaces are
                // never sent.
                String password = passwordEt.getText().toString().trim();
                if (TextUtils.isEmpty(username)) {
                    XEditToastHelper.getInstance().showError(context, "请输入用户名");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    XEditToastHelper.getInstance().showError(context, "请输入密码");
                    return;
                }
                loadingDialog = XEditBaseLoadingDialog.showLoading(context, "登录中...");
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("username", username);
                hashMap.put("password", password);
                // Every request sends remember_login as true; the user has no control over it.
                hashMap.put("remember_login", true);
                MainApp.getInstance().getApi().privateLogin(hashMap)
                        .compose(Transformer.switchSchedulers())
                        .subscribe(new ApiObserver<User>() {
                            @Override
                            protected void onSuccess(User user) {
                                // The token is saved before the validity check and stays saved
                                // even if that check fails.
                                SPUtils.put("USER_TOKEN", user.getToken());
                                MainApp.getInstance().getApi().getPrivateUserValidity()
                                        .compose(Transformer.switchSchedulers())
                                        .subscribe(new ApiObserver<User.Staff>(user.getToken()) {
                                            @Override
                                            protected void onSuccess(User.Staff staff) {
                                                // The web cache is cleared only once the account has
                                                // been confirmed valid, and before the CCW token is
                                                // fetched.
                                                CacheUtil.clearWebCache();
                                                MainApp.getInstance().getApi().getCcwToken()
                                                        .compose(Transformer.switchSchedulers())
                                                        .subscribe(new ApiObserver<CcwToken>(params[0], staff) {
                                                            @Override
                                                            protected void onSuccess(CcwToken ccwToken) {
                                                                // An empty CCW token removes any stored one, so a
                                                                // value from an earlier login is not left behind.
                                                                if (!TextUtils.isEmpty(ccwToken.getToken())) {
                                                                    SPUtils.put("CCW_USER_TOKEN", ccwToken.getToken());
                                                                } else {
                                                                    SPUtils.remove("CCW_USER_TOKEN");
                                                                }
                                                                // The loading dialog closes before the current user
                                                                // is set and the listener is called.
                                                                hideLoading();
                                                                User loginUser = new User((String) params[0], (User.Staff) params[1]);
                                                                AppControl.getInstance().setCurrentUser(loginUser);
                                                                if (onLoginListener != null) onLoginListener.loginSuccess();
                                                            }

                                                            // A failed CCW-token request does not stop the
                                                            // login: the stored CCW token is removed and the
                                                            // user is logged in exactly as on success.
                                                            @Override
                                                            protected void onError(ApiException e) {
                                                                SPUtils.remove("CCW_USER_TOKEN");
                                                                hideLoading();
                                                                User loginUser = new User((String) params[0], (User.Staff) params[1]);
                                                                AppControl.getInstance().setCurrentUser(loginUser);
                                                                if (onLoginListener != null) onLoginListener.loginSuccess();
                                                            }
                                                        });
                                            }

                                            // If the validity check fails, no current user is set
                                            // and the listener is not called, though USER_TOKEN
                                            // saved above remains.
                                            @Override
                                            protected void onError(ApiException e) {
                                                hideLoading();
                                                XEditToastHelper.getInstance().showError(context, e.getLocalizedMessage());
                                            }
                                        });
                            }

                            // A failed login request stores nothing and only shows the error.
                            @Override
                            protected void onError(ApiException e) {
                                hideLoading();
                                XEditToastHelper.getInstance().showError(context, e.getLocalizedMessage());
                            }
                        });
            }
        });
    }

    public void setOnLoginListener(OnLoginListener onLoginListener) {
        this.onLoginListener = onLoginListener;
    }

    private void hideLoading() {
        // The dialog is dismissed on the main thread, posting the work there from any other
        // thread; the null check makes a second call a no-op.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } else {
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
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes any loading dialog still showing when the view is destroyed during the request
        // chain.
        hideLoading();
    }

    /**
     * Called only after the CCW step, on both its success and its failure paths.
     */
    public interface OnLoginListener {
        void loginSuccess();
    }
}
