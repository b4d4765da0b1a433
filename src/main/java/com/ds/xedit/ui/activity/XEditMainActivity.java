/*
 * Home screen of the editor: three list fragments sit in a pager that cannot be swiped, and a
 * radio-button tab bar switches between them. On a fresh start it builds the pages and tabs,
 * subscribes to logout events, asks for storage permission and starts the category, project config
 * and media section queries. Once permission is granted, the engine is initialized behind a
 * loading dialog. An engine failure or a denied permission shows an error dialog, and closing that
 * dialog finishes the screen.
 */
package com.ds.xedit.ui.activity;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ds.xedit.R;
import com.ds.xedit.entity.XEditBaseCallBack;
import com.ds.xedit.entity.XEditBaseThread;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.rxevent.XEditLogoutEvent;
import com.ds.xedit.ui.dialog.XEditBaseLoadingDialog;
import com.ds.xedit.ui.dialog.XEditBaseResultDialog;
import com.ds.xedit.ui.fragment.XEditProgramListFragment;
import com.ds.xedit.ui.fragment.XEditProjectCategoryListFragment;
import com.ds.xedit.ui.fragment.XEditProjectListFragment;
import com.ds.xedit.utils.XEditCategoryManager;
import com.ds.xedit.utils.XEditMediaSectionManager;
import com.ds.xedit.utils.XEditProjectConfigManager;
import com.ds.xedit.utils.XEditRxBus;
import com.ds.xedit.utils.XEditServiceManager;
import com.ds.xedit.widget.XEditViewPager;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class XEditMainActivity extends FragmentActivity {

    /**
     * Page order is tab order: a checked button's child index selects the page, so the buttons
     * must stay direct children of the group in this same order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private RadioGroup tabGroup;
    private XEditViewPager fragContainer;
    private XEditBaseLoadingDialog loadingDialog;
    private Disposable logoutDisposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // A recreated instance asks the service for a new login and closes instead of
            // rebuilding its pages.
            XEditServiceManager.getInstance().getService().applicationNeedReLogin(this);
            finish();
            return;
        }
        setStatusBar();
        setContentView(R.layout.xedit_main_layout);
        initFragments();
        initView();
        initRegister();
        checkPermissions();
        // These four queries start at creation, whether or not storage permission is granted
        // later.
        XEditCategoryManager.getInstance().queryCategories();
        XEditProjectConfigManager.getInstance().queryProjectConfigs();
        XEditMediaSectionManager.getInstance().queryMaterialMediaSections();
        XEditMediaSectionManager.getInstance().queryProgramMediaSections();
    }

    private void setStatusBar() {
        ImmersionBar.with(this).init();
    }

    private void initFragments() {
        fragments.add(new XEditProjectListFragment());
        fragments.add(new XEditProjectCategoryListFragment());
        fragments.add(new XEditProgramListFragment());
    }

    private void initView() {
        fragContainer = findViewById(R.id.xedit_main_fragment_container);
        // With swiping off, the page changes only through the tabs.
        fragContainer.setCanScroll(false);
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible page.
        fragContainer.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        tabGroup = findViewById(R.id.xedit_main_tab_rg);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkID) {
                View rb = radioGroup.findViewById(checkID);
                int position = radioGroup.indexOfChild(rb);
                fragContainer.setCurrentItem(position, false);
            }
        });
        // The listener is already set, so this first check also moves the pager to the project
        // button's page.
        tabGroup.check(R.id.xedit_main_tab_project_rb);
    }

    private void initRegister() {
        // A logout event closes this screen; the logout has already told the server that use
        // stopped. The subscription is disposed in onDestroy.
        logoutDisposable = XEditRxBus.getInstance().toObserverable(XEditLogoutEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<XEditLogoutEvent>() {
                    @Override
                    public void accept(XEditLogoutEvent drLogoutEvent) {
                        finish();
                    }
                });
    }

    private void checkPermissions() {
        // Requests external storage read and write; the engine starts only after the grant.
        TedPermission.with(this)
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        initEngine();
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {
                        // Closing this dialog finishes the screen.
                        XEditBaseResultDialog.showError(XEditMainActivity.this, "请在设置中为该应用打开读写权限，否则无法正常使用", new XEditBaseResultDialog.OnItemClickListener() {
                            @Override
                            public void onCloseClick() {
                                finish();
                            }
                        });
                    }
                })
                .setDeniedMessage(getResources().getString(R.string.denied_message))
                .setPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }

    private void initEngine() {
        // Kept in a field so hideLoading can dismiss it from the callback or from onDestroy.
        loadingDialog = XEditBaseLoadingDialog.showLoading(this, "初始化...");
        XEditEngine.initialize(this, new XEditBaseCallBack<Boolean>() {
            @Override
            public void onCallBack(Boolean success) {
                // hideLoading works from any thread, so the thread this callback runs on does not
                // matter here.
                hideLoading();
                if (!success) {
                    XEditBaseResultDialog.showError(XEditMainActivity.this, "初始化失败，请重启再次尝试", new XEditBaseResultDialog.OnItemClickListener() {
                        @Override
                        public void onCloseClick() {
                            finish();
                        }
                    });
                } else {
                    // Use of the service starts only after engine initialization has succeeded,
                    // and the host offers a newer version on this screen then.
                    XEditServiceManager.getInstance().getService().startUse();
                    XEditServiceManager.getInstance().getService().checkUpdate(XEditMainActivity.this);
                }
            }
        });
    }

    private void hideLoading() {
        // On the main thread the dialog is dismissed directly; from any other thread the dismissal
        // is posted there, and the null check repeats because the field may have changed by then.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                // Clearing the field turns any later call, such as the one in onDestroy, into a
                // no-op.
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
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a loading dialog that is still showing so it does not stay attached to a
        // finished screen.
        hideLoading();
        // Ends the logout subscription so a destroyed screen no longer receives events.
        if (logoutDisposable != null) {
            logoutDisposable.dispose();
        }
    }
}
