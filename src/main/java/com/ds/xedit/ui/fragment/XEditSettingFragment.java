/*
 * Provides the editor's settings screen. On view creation, each row and switch is bound to a
 * handler, a bus subscription for download-size changes is opened, and every switch and label is
 * filled from values saved through XEditSettingParamUtil. Most switches save their checked state
 * directly on click. The GPU decode switch instead asks XEditEngine to switch first and saves only
 * on success. Logout posts an XEditLogoutEvent and finishes the activity. One loadingDialog field
 * serves both the decode and logout flows and is dismissed on the main thread by hideLoading.
 * onDestroyView hides that dialog and disposes the subscription.
 */
package com.ds.xedit.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditBaseCallBack;
import com.ds.xedit.entity.XEditBaseThread;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.rxevent.XEditLogoutEvent;
import com.ds.xedit.rxevent.XEditMediaDownloadSizeEvent;
import com.ds.xedit.ui.activity.XEditBaseFragmentActivity;
import com.ds.xedit.ui.dialog.XEditBaseLoadingDialog;
import com.ds.xedit.utils.FragUtil;
import com.ds.xedit.utils.XEditRxBus;
import com.ds.xedit.utils.XEditServiceManager;
import com.ds.xedit.utils.XEditSettingParamUtil;
import com.ds.xedit.utils.XEditToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 设置模块
 */
public class XEditSettingFragment extends Fragment {
    private View statusBarView;
    private ImageView backImageView;
    private RelativeLayout clearCacheRelativeLayout;
    private Switch autoClearCacheSwitch;
    private Switch gpuDecodeSwitch;
    private Switch gpuEncodeSwitch;
    private Switch downloadSwitch;
    private Switch warningSwitch;
    private RelativeLayout mediaDownloadSizeRelativeLayout;
    private TextView mediaDownloadSizeTextView;
    private TextView versionTextView;
    private RelativeLayout userAgreementRelativeLayout;
    private RelativeLayout privacyPolicyRelativeLayout;
    private TextView logoutTextView;
    /**
     * Captured in onCreateView and used by every click handler, by the bus consumer and by the
     * settings reads.
     */
    private Context context;
    /**
     * Subscription opened in initRegister; disposing it in onDestroyView stops events from
     * reaching this screen's views.
     */
    private Disposable disposable;
    /**
     * Set when a loading dialog is shown and cleared by hideLoading, so a second hideLoading call
     * does nothing.
     */
    private XEditBaseLoadingDialog loadingDialog;//加载弹窗

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();
        return inflater.inflate(R.layout.xedit_setting_layout, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because initRegister and the update methods use the view fields
        // it assigns. The update methods call setChecked, which does not fire the click listeners,
        // so restoring saved state writes nothing back.
        initView(view);
        initRegister();
        updateAutoClearCacheState();
        updateGpuState();
        updateDownloadState();
        updateWarningState();
        updateVersionState();
    }

    /**
     * 初始化View
     *
     * @param view View
     */
    private void initView(View view) {
        statusBarView = view.findViewById(R.id.xedit_setting_status_view);
        // The cast requires the status view's parent to be a LinearLayout. Setting the view's
        // height to the status bar height pushes the content below the status bar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
        layoutParams.height = XEditBaseFragmentActivity.getStatusBarHeight(context);
        statusBarView.setLayoutParams(layoutParams);
        backImageView = (ImageView) view.findViewById(R.id.xedit_setting_back_iv);
        backImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        clearCacheRelativeLayout = (RelativeLayout) view.findViewById(R.id.xedit_setting_clear_cache_rl);
        clearCacheRelativeLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                //跳转缓存清理界面
                FragUtil.startClearCache(context);
            }
        });
        autoClearCacheSwitch = (Switch) view.findViewById(R.id.xedit_setting_auto_clear_cache_switch);
        // A Switch toggles before its click listener runs, so isChecked here already holds the new
        // state.
        autoClearCacheSwitch.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                //记录是否实时清理缓存
                XEditSettingParamUtil.setAutoClearCache(context, autoClearCacheSwitch.isChecked());
            }
        });
        gpuDecodeSwitch = (Switch) view.findViewById(R.id.xedit_setting_decode_use_gpu_switch);
        gpuDecodeSwitch.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                boolean useGpuDecode = gpuDecodeSwitch.isChecked();
                loadingDialog = XEditBaseLoadingDialog.showLoading(context, null);
                // The requested value is passed to the callback's constructor and read back as
                // params[0]. This way, the outcome is judged against the value chosen at click
                // time, not the switch's current state.
                XEditEngine.changeUseGpuDecode(useGpuDecode, new XEditBaseCallBack<Boolean>(useGpuDecode) {
                    @Override
                    public void onCallBack(Boolean result) {
                        hideLoading();
                        boolean useGpuDecode = (Boolean) params[0];
                        if (result) {
                            XEditSettingParamUtil.setUseGpuDecode(context, useGpuDecode);
                        } else {
                            // On failure the switch is flipped back to its previous position and
                            // the saved setting is left unchanged.
                            gpuDecodeSwitch.setChecked(!useGpuDecode);
                            XEditToastHelper.getInstance().showError(context, "修改解码设置失败，请稍后再试");
                        }
                    }
                });
            }
        });
        gpuEncodeSwitch = (Switch) view.findViewById(R.id.xedit_setting_encode_use_gpu_switch);
        gpuEncodeSwitch.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Unlike decoding, the encode choice is saved immediately, with no engine call.
                XEditSettingParamUtil.setUseGpuEncode(context, gpuEncodeSwitch.isChecked());
            }
        });
        downloadSwitch = (Switch) view.findViewById(R.id.xedit_setting_media_download_switch);
        downloadSwitch.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                XEditSettingParamUtil.setMediaDownloadEnabled(context, downloadSwitch.isChecked());
                // The size row is shown only while downloading is enabled. Its label converts the
                // saved byte count to whole megabytes by integer division; for example, 524288000
                // bytes gives 524288000 / 1024 / 1024 = 500, shown as "500MB".
                mediaDownloadSizeRelativeLayout.setVisibility(downloadSwitch.isChecked() ? View.VISIBLE : View.GONE);
                //更新存储大小
                mediaDownloadSizeTextView.setText(XEditSettingParamUtil.getMediaDownloadByteSize(context) / 1024L / 1024L + "MB");
            }
        });
        warningSwitch = (Switch) view.findViewById(R.id.xedit_setting_warning_switch);
        warningSwitch.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                XEditSettingParamUtil.setWarningEnabled(context, warningSwitch.isChecked());
            }
        });
        mediaDownloadSizeRelativeLayout = (RelativeLayout) view.findViewById(R.id.xedit_setting_media_download_size_rl);
        mediaDownloadSizeRelativeLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                //跳转素材库存储大小设置界面
                FragUtil.startMediaDownloadSize(context);
            }
        });
        mediaDownloadSizeTextView = (TextView) view.findViewById(R.id.xedit_setting_media_download_size_tv);
        versionTextView = (TextView) view.findViewById(R.id.xedit_setting_version_tv);
        userAgreementRelativeLayout = (RelativeLayout) view.findViewById(R.id.xedit_setting_user_agreement_rl);
        userAgreementRelativeLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The agreement and policy URLs are read from the service on each click rather
                // than cached.
                FragUtil.startWeb(context, XEditServiceManager.getInstance().getService().getUserAgreementUrl());
            }
        });
        privacyPolicyRelativeLayout = (RelativeLayout) view.findViewById(R.id.xedit_setting_privacy_policy_rl);
        privacyPolicyRelativeLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                FragUtil.startWeb(context, XEditServiceManager.getInstance().getService().getPrivacyPolicyUrl());
            }
        });
        logoutTextView = (TextView) view.findViewById(R.id.xedit_setting_logout_tv);
        logoutTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                loadingDialog = XEditBaseLoadingDialog.showLoading(context, "正在退出...");
                XEditServiceManager.getInstance().getService().logout(context, new XEditBaseApiCallBack<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        hideLoading();
                        // The event is posted before the activity finishes, so subscribers to
                        // XEditLogoutEvent learn of the logout even though this screen is closing.
                        XEditRxBus.getInstance().post(new XEditLogoutEvent());
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onFailure(XEditApiError error) {
                        hideLoading();
                        XEditToastHelper.getInstance().showError(context, "退出登录失败，" + error.getDescription());
                    }
                });
            }
        });
    }

    /**
     * 初始化注册事务监听
     */
    private void initRegister() {
        // Events are observed on the main thread because the consumer updates a TextView. The
        // event size is in megabytes and is stored as bytes; for example, 200 becomes 200 * 1024 *
        // 1024 = 209715200.
        disposable = XEditRxBus.getInstance().toObserverable(XEditMediaDownloadSizeEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<XEditMediaDownloadSizeEvent>() {
            @Override
            public void accept(XEditMediaDownloadSizeEvent event) {
                //更新存储大小
                mediaDownloadSizeTextView.setText(event.getSize() + "MB");
                //记录存储大小
                XEditSettingParamUtil.setMediaDownloadByteSize(context, event.getSize() * 1024L * 1024L);
            }
        });
    }

    /**
     * 自动清理缓存状态更新
     */
    private void updateAutoClearCacheState() {
        //根据保存值更新状态
        autoClearCacheSwitch.setChecked(XEditSettingParamUtil.getAutoClearCache(context));
    }

    /**
     * GPU使用状态更新
     */
    private void updateGpuState() {
        //根据保存值更新状态
        gpuDecodeSwitch.setChecked(XEditSettingParamUtil.getUseGpuDecode(context));
        gpuEncodeSwitch.setChecked(XEditSettingParamUtil.getUseGpuEncode(context));
    }

    /**
     * 素材调用下载状态更新
     */
    private void updateDownloadState() {
        //根据保存值更新状态
        boolean mediaDownloadEnabled = XEditSettingParamUtil.getMediaDownloadEnabled(context);
        // The switch, the row visibility and the size label are all derived from saved values,
        // using the same megabyte conversion as the download switch handler.
        downloadSwitch.setChecked(mediaDownloadEnabled);
        mediaDownloadSizeRelativeLayout.setVisibility(mediaDownloadEnabled ? View.VISIBLE : View.GONE);
        mediaDownloadSizeTextView.setText(XEditSettingParamUtil.getMediaDownloadByteSize(context) / 1024L / 1024L + "MB");
    }

    /**
     * 警告标识状态更新
     */
    private void updateWarningState() {
        //根据保存值更新状态
        warningSwitch.setChecked(XEditSettingParamUtil.getWarningEnabled(context));
    }

    /**
     * 版本更新
     */
    private void updateVersionState() {
        //更新版本
        versionTextView.setText(XEditServiceManager.getInstance().getService().getAppVersion());
    }

    /**
     * 隐藏加载弹窗
     */
    private void hideLoading() {
        //判断线程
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
        //隐藏加载弹窗
        hideLoading();
        //取消事务绑定
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
