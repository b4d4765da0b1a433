/*
 * Lets the user enter a server IP and port, checks that server, and switches the app to it. On
 * save, both fields must be non-empty; a loading dialog is shown and getLoginMode is called on a
 * URL built from the typed values. If the reply carries a known mode, its settings are copied into
 * AppControl, the address is saved with SPUtils, and RetrofitUrlManager's global domain is pointed
 * at it. OnConfigListener is then told whether the mode is public or private. The loadingDialog
 * field is shared by the click handler, both callbacks and onDestroyView through hideLoading.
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
import com.ds.jszs.entity.LoginMode;
import com.ds.jszs.module.ApiObserver;
import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.entity.XEditBaseThread;
import com.ds.xedit.ui.dialog.XEditBaseLoadingDialog;
import com.ds.xedit.utils.XEditToastHelper;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

public class ConfigFragment extends Fragment {
    private Context context;
    private TextView backTv, saveTv;
    private EditText ipEt, portEt;
    private OnConfigListener onConfigListener;
    /**
     * Set when the check starts and cleared by hideLoading, which makes repeated hide calls
     * harmless.
     */
    private XEditBaseLoadingDialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();
        return inflater.inflate(R.layout.config_layout, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        backTv = view.findViewById(R.id.config_back_tv);
        ipEt = view.findViewById(R.id.config_ip_et);
        portEt = view.findViewById(R.id.config_port_et);
        saveTv = view.findViewById(R.id.config_save_tv);
        backTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (onConfigListener != null) onConfigListener.onBackClick();
            }
        });
        saveTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                String ip = ipEt.getText().toString().trim();
                String port = portEt.getText().toString().trim();
                // Only emptiness is checked here; the text is not parsed as an address or a
                // number, so a malformed value only shows up as a request error.
                if (TextUtils.isEmpty(ip)) {
                    XEditToastHelper.getInstance().showError(context, "请输入IP地址");
                    return;
                }
                if (TextUtils.isEmpty(port)) {
                    XEditToastHelper.getInstance().showError(context, "请输入端口");
                    return;
                }
                loadingDialog = XEditBaseLoadingDialog.showLoading(context, "正在验证...");
                MainApp.getInstance().getApi().getLoginMode("http://" + ip + ":" + port + "/api/jszs/public/config#url_ignore")
                        .compose(Transformer.switchSchedulers())
                        .subscribe(new ApiObserver<LoginMode>(ip, port) {
                            @Override
                            protected void onSuccess(LoginMode loginMode) {
                                hideLoading();
                                LoginMode.Mode mode = loginMode.get();
                                // An unknown mode returns before anything is stored, so the
                                // previous AppControl values, saved address and global domain stay
                                // in effect.
                                if (mode == LoginMode.Mode.UNKNOWN) {
                                    XEditToastHelper.getInstance().showError(context, "未知的登录模式");
                                    return;
                                }
                                // The AppControl singleton keeps the server's settings, including
                                // the agreement and privacy URLs that UserPrivacyDialog opens.
                                AppControl.getInstance().setUserMode(loginMode.get());
                                AppControl.getInstance().setApkDownloadUrl(loginMode.getAndroid_download_url2());
                                AppControl.getInstance().setApkVersion(loginMode.getAndroid_version_code());
                                AppControl.getInstance().setApkUpdateDescription(loginMode.getAndroid_update_explain());
                                AppControl.getInstance().setApkMinVersion(loginMode.getAndroid_min_version());
                                AppControl.getInstance().setBaseShareUrl(loginMode.getPublish_player_url());
                                AppControl.getInstance().setAiEnabled(loginMode.isAi_audio_enabled());
                                AppControl.getInstance().setVoiceEnabled(loginMode.isVoice_synthetic_enabled());
                                AppControl.getInstance().setUserAgreementUrl(loginMode.getUser_agreement());
                                AppControl.getInstance().setPrivacyPolicyUrl(loginMode.getPrivacy_policy());
                                // Reads back the ip and port given to the observer's constructor,
                                // in that order.
                                String ip = (String) params[0];
                                String port = (String) params[1];
                                // Saving under IP and PORT makes the next view creation prefill
                                // these values instead of MainApp's defaults.
                                SPUtils.put("IP", ip);
                                SPUtils.put("PORT", port);
                                RetrofitUrlManager.getInstance().setGlobalDomain("http://" + ip + ":" + port + "/");
                                // A mode other than PUBLIC or PRIVATE gets no callback, even
                                // though the settings have already been saved.
                                if (onConfigListener != null) {
                                    if (mode == LoginMode.Mode.PUBLIC) {
                                        onConfigListener.onPublicConfigSuccess();
                                    } else if (mode == LoginMode.Mode.PRIVATE) {
                                        onConfigListener.onPrivateConfigSuccess();
                                    }
                                }
                            }

                            @Override
                            protected void onError(ApiException e) {
                                // On error nothing is stored and the global domain is unchanged;
                                // only the loading dialog is closed and the message is shown.
                                hideLoading();
                                XEditToastHelper.getInstance().showError(context, e.getLocalizedMessage());
                            }
                        });
            }
        });
        // Runs on each view creation, so the fields show the last saved address or MainApp's
        // defaults when none has been saved.
        String savedIp = SPUtils.get("IP", MainApp.getDefaultIp());
        String savedPort = SPUtils.get("PORT", MainApp.getDefaultPort());
        ipEt.setText(savedIp);
        portEt.setText(savedPort);
    }

    public void setOnConfigListener(OnConfigListener onConfigListener) {
        this.onConfigListener = onConfigListener;
    }

    private void hideLoading() {
        // The dialog is dismissed on the main thread; a call from any other thread is posted there
        // through XEditBaseThread.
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
        // Closes any loading dialog still showing when the view is torn down, so it does not
        // outlive the screen.
        hideLoading();
    }

    /**
     * The host implements this to go back, or to move on once a public or private server has been
     * configured.
     */
    public interface OnConfigListener {
        void onBackClick();

        void onPublicConfigSuccess();

        void onPrivateConfigSuccess();
    }
}
