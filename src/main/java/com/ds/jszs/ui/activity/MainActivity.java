/*
 * Launch screen that decides where the user goes before the editor opens. It fetches the server's
 * login mode and app settings into AppControl, asks once for agreement to the user terms, then by
 * mode shows the public or private login and, when a token is stored, validates it, fetches a
 * second token and opens the editor. Login, register and config fragments share one container and
 * are switched with show and hide, with the config icon hidden while register or config is on top.
 * One loadingDialog field tracks the spinner, which hideLoading clears from any thread.
 */
package com.ds.jszs.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ds.http.exception.ApiException;
import com.ds.http.interceptor.Transformer;
import com.ds.http.utils.SPUtils;
import com.ds.jszs.MainApp;
import com.ds.jszs.R;
import com.ds.jszs.entity.AppControl;
import com.ds.jszs.entity.CcwToken;
import com.ds.jszs.entity.LoginMode;
import com.ds.jszs.entity.User;
import com.ds.jszs.module.ApiObserver;
import com.ds.jszs.ui.dialog.UserPrivacyDialog;
import com.ds.jszs.ui.fragment.ConfigFragment;
import com.ds.jszs.ui.fragment.PrivateLoginFragment;
import com.ds.jszs.ui.fragment.PublicLoginFragment;
import com.ds.jszs.ui.fragment.RegisterFragment;
import com.ds.jszs.util.DeviceInfoManager;
import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.entity.XEditBaseThread;
import com.ds.xedit.ui.activity.XEditBaseFragmentActivity;
import com.ds.xedit.ui.activity.XEditMainActivity;
import com.ds.xedit.ui.dialog.XEditBaseLoadingDialog;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.XEditToastHelper;
import com.gyf.immersionbar.ImmersionBar;

public class MainActivity extends AppCompatActivity {

    private ImageView logoIv;
    /**
     * Surface handed to DeviceInfoManager.readGpu in initView; it is not used anywhere else here.
     */
    private GLSurfaceView gpuInfoSurfaceView;

    private PrivateLoginFragment privateLoginFragment;
    private PublicLoginFragment publicLoginFragment;
    private RegisterFragment registerFragment;
    private ConfigFragment configFragment;

    private ImageView configIv;

    /**
     * The spinner currently shown, or null; each showLoading call replaces it, and hideLoading
     * dismisses and clears it.
     */
    private XEditBaseLoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the launcher starts this activity again while its task already holds other
        // activities, it closes at once instead of opening a second login screen on top.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    // Returning skips the layout and all setup for this finishing instance.
                    return;
                }
            }
        }
        setStatusBar();
        setContentView(R.layout.main_layout);
        // initView ends by starting the server check, so the whole login flow begins here.
        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a spinner that is still open so it does not outlive the activity window.
        hideLoading();
    }

    private void setStatusBar(){
        // statusBarDarkFont(false, ...) keeps light status-bar icons.
        ImmersionBar.with(this)
                .statusBarDarkFont(false, 0.2f)
                .keyboardEnable(false)
                .init();
    }

    private void initView(){
        logoIv=findViewById(R.id.main_logo_iv);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) logoIv.getLayoutParams();
        // Top margin is the status bar height plus 20 dp, for example 24 px + 60 px = 84 px at 3x
        // density, so the logo sits below the status bar.
        layoutParams.topMargin= XEditBaseFragmentActivity.getStatusBarHeight(this) +PixelUtil.dp2px(this,20);
        logoIv.setLayoutParams(layoutParams);

        gpuInfoSurfaceView=findViewById(R.id.main_gpu_info_sv);
        DeviceInfoManager.getInstance().readGpu(gpuInfoSurfaceView);

        configIv=findViewById(R.id.main_config_iv);
        configIv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                 // Adds the config fragment on first open and only shows it later, because adding
                 // an already-added fragment instance again throws.
                 if (getSupportFragmentManager().findFragmentByTag("ConfigFragment") == null) {
                    getSupportFragmentManager().beginTransaction().add(R.id.main_detail_container_fl, configFragment, "ConfigFragment").commitAllowingStateLoss();
                } else {
                    getSupportFragmentManager().beginTransaction().show(configFragment).commitAllowingStateLoss();
                }
                 // The icon stays hidden while config is on top; the config listener's callbacks
                 // restore it.
                 configIv.setVisibility(View.GONE);
            }
        });

        // After recreation the fragment manager restores fragments by tag, so existing instances
        // are reused and new ones are made only on a first start; these tags must match those used
        // in every add call.
        privateLoginFragment=(PrivateLoginFragment) getSupportFragmentManager().findFragmentByTag("PrivateLoginFragment");
        if (privateLoginFragment == null) {
            privateLoginFragment=new PrivateLoginFragment();
        }
        publicLoginFragment=(PublicLoginFragment) getSupportFragmentManager().findFragmentByTag("PublicLoginFragment");
        if (publicLoginFragment == null) {
            publicLoginFragment=new PublicLoginFragment();
        }
        registerFragment=(RegisterFragment) getSupportFragmentManager().findFragmentByTag("RegisterFragment");
        if (registerFragment == null) {
            registerFragment=new RegisterFragment();
        }
        configFragment=(ConfigFragment) getSupportFragmentManager().findFragmentByTag("ConfigFragment");
        if (configFragment == null) {
            configFragment=new ConfigFragment();
        }

        // Listeners are attached again on every initView, so restored fragment instances also
        // report back to this activity.
        privateLoginFragment.setOnLoginListener(new PrivateLoginFragment.OnLoginListener() {
            @Override
            public void loginSuccess() {
                goToXEdit();
            }
        });
        publicLoginFragment.setOnLoginListener(new PublicLoginFragment.OnLoginListener() {
            @Override
            public void registerClick() {
                // Register opens over the public login and hides the config icon until onBackClick
                // or registerSuccess shows it again.
                if (getSupportFragmentManager().findFragmentByTag("RegisterFragment") == null) {
                    getSupportFragmentManager().beginTransaction().add(R.id.main_detail_container_fl, registerFragment, "RegisterFragment").commitAllowingStateLoss();
                } else {
                    getSupportFragmentManager().beginTransaction().show(registerFragment).commitAllowingStateLoss();
                }
                configIv.setVisibility(View.GONE);
            }

            @Override
            public void loginSuccess() {
                goToXEdit();
            }
        });

        registerFragment.setOnRegisterListener(new RegisterFragment.OnRegisterListener() {
            @Override
            public void onBackClick() {
                getSupportFragmentManager().beginTransaction().hide(registerFragment).commitAllowingStateLoss();
                configIv.setVisibility(View.VISIBLE);
            }

            @Override
            public void registerSuccess() {
                // After registering, the register panel is hidden, then the editor opens and this
                // activity finishes.
                getSupportFragmentManager().beginTransaction().hide(registerFragment).commitAllowingStateLoss();
                configIv.setVisibility(View.VISIBLE);
                goToXEdit();
            }
        });
        configFragment.setOnConfigListener(new ConfigFragment.OnConfigListener() {
            @Override
            public void onBackClick() {
                getSupportFragmentManager().beginTransaction().hide(configFragment).commitAllowingStateLoss();
                configIv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPrivateConfigSuccess() {
                // Private mode chosen in config: the visible login switches to the private one.
                getSupportFragmentManager().beginTransaction().hide(configFragment).commitAllowingStateLoss();
                showPrivateLogin();
                configIv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPublicConfigSuccess() {
                getSupportFragmentManager().beginTransaction().hide(configFragment).commitAllowingStateLoss();
                // The private login is hidden only when it was added earlier, then the public
                // login is shown again.
                if (getSupportFragmentManager().findFragmentByTag("PrivateLoginFragment") != null) {
                    getSupportFragmentManager().beginTransaction().hide(privateLoginFragment).commitAllowingStateLoss();
                }
                getSupportFragmentManager().beginTransaction().show(publicLoginFragment).commitAllowingStateLoss();
                configIv.setVisibility(View.VISIBLE);
            }
        });

        // The public login is the default panel, added once; on recreation the restored one is
        // kept.
        if (getSupportFragmentManager().findFragmentByTag("PublicLoginFragment") == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.main_detail_container_fl, publicLoginFragment,"PublicLoginFragment").commitAllowingStateLoss();
        }

        // Runs last so every listener is in place before the server response can switch panels.
        checkServer();
    }

    private void checkServer(){
        // First spinner; both callbacks below hide it before any later request shows its own.
        loadingDialog = XEditBaseLoadingDialog.showLoading(this, null);
        // Fetches the login mode and app settings; on error only a toast appears and neither the
        // privacy dialog nor a token check follows, so the user stays on the public login.
        MainApp.getInstance().getApi()
                .getLoginMode()
                .compose(Transformer.switchSchedulers())
                .subscribe(new ApiObserver<LoginMode>() {
                    @Override
                    protected void onSuccess(LoginMode loginMode) {
                        hideLoading();
                        // The mode is stored before checkIsFirstLaunch, which switches on it
                        // through AppControl; the apk values are kept for the update check that
                        // follows.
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
                        // 检查新版本：有新版本时弹窗提示更新。有已存的登录时本界面随即转到编辑器，
                        // 由编辑器首页提示
                        if (TextUtils.isEmpty(SPUtils.get("USER_TOKEN", ""))) {
                            MainApp.getInstance().checkUpdate(MainActivity.this);
                        }
                        // Runs after every successful mode fetch, whether or not an update prompt
                        // was opened.
                        checkIsFirstLaunch();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        hideLoading();
                        XEditToastHelper.getInstance().showError(MainActivity.this, e.getLocalizedMessage());
                    }
                });
    }

    private void checkIsFirstLaunch(){
        // Agreement is stored once; until then the dialog appears on each launch, before any token
        // check.
        if (!SPUtils.<Boolean>get("USER_AGREE_AGREEMENT_AND_PRIVACY",false)) {
            UserPrivacyDialog cooperationIntentionDialog = new UserPrivacyDialog(this);
            cooperationIntentionDialog.setOnUserPrivacyListener(new UserPrivacyDialog.OnUserPrivacyListener() {
                @Override
                public void onUserAgree() {
                    // Saved before routing so the dialog is skipped on later launches.
                    SPUtils.put("USER_AGREE_AGREEMENT_AND_PRIVACY", true);
                    // Same routing as the else branch; a mode other than PUBLIC or PRIVATE does
                    // nothing and leaves the public login shown.
                    switch (AppControl.getInstance().getUserMode()) {
                        case PUBLIC:
                            checkPublicUserValidity();
                            break;
                        case PRIVATE:
                            showPrivateLogin();
                            checkPrivateUserValidity();
                            break;
                    }
                }

                @Override
                public void onUserDisagree() {
                    // Declining ends the whole process, not just this activity.
                    System.exit(0);
                }
            });
            cooperationIntentionDialog.show();
        } else {
            switch (AppControl.getInstance().getUserMode()) {
                case PUBLIC:
                    checkPublicUserValidity();
                    break;
                case PRIVATE:
                    showPrivateLogin();
                    checkPrivateUserValidity();
                    break;
            }

        }

    }

    /** Public login is hidden and private login shown, added the first time only. */
    private void showPrivateLogin() {
        getSupportFragmentManager().beginTransaction().hide(publicLoginFragment).commitAllowingStateLoss();
        // The tag lookup keeps the same instance from being added twice.
        if (getSupportFragmentManager().findFragmentByTag("PrivateLoginFragment") == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.main_detail_container_fl, privateLoginFragment,"PrivateLoginFragment").commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().show(privateLoginFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Validates a stored private-mode token; with no token the private login simply stays on
     * screen.
     */
    private void checkPrivateUserValidity(){
        String token= SPUtils.get("USER_TOKEN","");
        if(TextUtils.isEmpty(token)){
            return;
        }
        // The spinner stays up through both requests and is hidden in each final callback.
        loadingDialog = XEditBaseLoadingDialog.showLoading(this, null);
        MainApp.getInstance().getApi()
                .getPrivateUserValidity()
                .compose(Transformer.switchSchedulers())
                .subscribe(new ApiObserver<User.Staff>(token) {
                    @Override
                    protected void onSuccess(User.Staff staff) {
                        // The token reaches the inner observer as params[0] and the staff as
                        // params[1]; inside the inner class, params means its own array, so both
                        // values are read back from there.
                        MainApp.getInstance().getApi().getCcwToken()
                                .compose(Transformer.switchSchedulers())
                                .subscribe(new ApiObserver<CcwToken>(params[0],staff) {
                                    @Override
                                    protected void onSuccess(CcwToken ccwToken) {
                                        // A non-empty second token is stored under CCW_USER_TOKEN;
                                        // an empty one removes any old value so a stale token is
                                        // not left behind.
                                        if(!TextUtils.isEmpty(ccwToken.getToken())){
                                            SPUtils.put("CCW_USER_TOKEN",ccwToken.getToken());
                                        }else{
                                            SPUtils.remove("CCW_USER_TOKEN");
                                        }
                                        hideLoading();
                                        // Whether or not the second token arrived, the session is
                                        // built from the validated token and staff and the editor
                                        // opens.
                                        User user=new User((String)params[0],(User.Staff)params[1]);
                                        AppControl.getInstance().setCurrentUser(user);
                                        goToXEdit();
                                    }

                                    @Override
                                    protected void onError(ApiException e) {
                                        // A failed second-token request only clears
                                        // CCW_USER_TOKEN; login still goes ahead.
                                        SPUtils.remove("CCW_USER_TOKEN");
                                        hideLoading();
                                        User user=new User((String)params[0],(User.Staff)params[1]);
                                        AppControl.getInstance().setCurrentUser(user);
                                        goToXEdit();
                                    }
                                });
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // A failed validation keeps the stored token and only shows the error, so
                        // the login panel remains.
                        hideLoading();
                        XEditToastHelper.getInstance().showError(MainActivity.this, e.getLocalizedMessage());
                    }
                });
    }

    /**
     * Public-mode counterpart of checkPrivateUserValidity, with an extra expiry check on the
     * returned record.
     */
    private void checkPublicUserValidity(){
        String token= SPUtils.get("USER_TOKEN","");
        if(TextUtils.isEmpty(token)){
            return;
        }
        loadingDialog = XEditBaseLoadingDialog.showLoading(this, null);
        MainApp.getInstance().getApi()
                .getPublicUserValidity()
                .compose(Transformer.switchSchedulers())
                .subscribe(new ApiObserver<User>(token) {
                    @Override
                    protected void onSuccess(User user) {
                        // getUser returns staff when present, else user, so the expiry comes from
                        // whichever record the response filled.
                        long expire_seconds=user.getUser().getExpire_seconds();
                        // Zero or negative remaining seconds, for example 0, counts as expired:
                        // the spinner is hidden and a notice shown, and neither the second token
                        // nor the editor is requested.
                        if(expire_seconds<=0){
                            hideLoading();
                            new AlertDialog.Builder(MainActivity.this)
                                    .setTitle("账号已过期")
                                    .setMessage("你的账号已过期，如果需要继续使用服务，请联系销售人员")
                                    .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // Only closes the notice; the user stays on the public
                                            // login.
                                            dialogInterface.dismiss();
                                        }
                                    }).create().show();
                        }else{
                            // As in the private flow, the outer params[0] token and the record
                            // from getUser travel into the inner observer's params.
                            MainApp.getInstance().getApi().getCcwToken()
                                    .compose(Transformer.switchSchedulers())
                                    .subscribe(new ApiObserver<CcwToken>(params[0],user.getUser()) {
                                        @Override
                                        protected void onSuccess(CcwToken ccwToken) {
                                            if(!TextUtils.isEmpty(ccwToken.getToken())){
                                                SPUtils.put("CCW_USER_TOKEN",ccwToken.getToken());
                                            }else{
                                                SPUtils.remove("CCW_USER_TOKEN");
                                            }
                                            hideLoading();
                                            // This local user shadows the outer response; the
                                            // session is rebuilt from params, with staff set to
                                            // the record getUser returned.
                                            User user=new User((String)params[0],(User.Staff)params[1]);
                                            AppControl.getInstance().setCurrentUser(user);
                                            goToXEdit();
                                        }

                                        @Override
                                        protected void onError(ApiException e) {
                                            // Same fallback as the private flow: the second token
                                            // is dropped and the editor still opens.
                                            SPUtils.remove("CCW_USER_TOKEN");
                                            hideLoading();
                                            User user=new User((String)params[0],(User.Staff)params[1]);
                                            AppControl.getInstance().setCurrentUser(user);
                                            goToXEdit();
                                        }
                                    });

                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        hideLoading();
                        XEditToastHelper.getInstance().showError(MainActivity.this, e.getLocalizedMessage());
                    }
                });
    }

    private void goToXEdit(){
        // finish closes this screen so Back from the editor does not return here.
        startActivity(new Intent(this,XEditMainActivity.class));
        finish();
    }

    private void hideLoading() {
        // On the main thread the dialog is dismissed at once; from any other thread the same work
        // is posted to the main thread, so loadingDialog is read and cleared only there.
        if (Looper.getMainLooper().getThread()== Thread.currentThread()){
            if(loadingDialog!=null){
                loadingDialog.dismiss();
                // Clearing the field makes repeated calls, such as onDestroy after a callback
                // already hid the spinner, do nothing.
                loadingDialog=null;
            }
        }else{
            XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if(loadingDialog!=null){
                        loadingDialog.dismiss();
                        loadingDialog=null;
                    }
                }
            });
        }
    }
}
