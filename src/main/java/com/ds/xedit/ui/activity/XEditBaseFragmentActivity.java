/*
 * Generic host screen that builds one fragment, named by class in the launch intent, into a fixed
 * container and passes it all intent extras as arguments. The static start methods and the
 * subclasses both set that name, and subclasses write it into their own intent before calling
 * onCreate. onCreate runs in a fixed order: status bar, layout, fragment, then the initView and
 * initData hooks. The screen stays on until onDestroy, and back presses go to fragments first.
 */
package com.ds.xedit.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ds.xedit.R;
import com.github.ikidou.fragmentBackHandler.BackHandlerHelper;
import com.gyf.immersionbar.ImmersionBar;

import java.lang.reflect.Constructor;

public class XEditBaseFragmentActivity extends FragmentActivity {

    /**
     * Extra holding the fragment's fully qualified class name; it stays in the extras that become
     * the fragment's arguments.
     */
    public static final String KEY_FRAGMENT_NAME = "com.ds.xedit.XEditDefaultFragmentActivity_fragment_name";

    public static void start(Context context, String fragmentName) {
        Intent intent = new Intent(context, XEditBaseFragmentActivity.class);
        intent.putExtra(KEY_FRAGMENT_NAME, fragmentName);
        contextStartActivity(context, intent);
    }

    /**
     * The bundle is merged after the name is set, so a bundle carrying the same key replaces the
     * fragment name.
     */
    public static void start(Context context, String fragmentName, Bundle bundle) {
        Intent intent = new Intent(context, XEditBaseFragmentActivity.class);
        intent.putExtra(KEY_FRAGMENT_NAME, fragmentName);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        contextStartActivity(context, intent);
    }

    /**
     * Reuses the caller's intent and its extras, but setClass redirects it to this host whatever
     * component it named.
     */
    public static void start(Context context, String fragmentName, Intent intent) {
        if (intent == null) {
            intent = new Intent(context, XEditBaseFragmentActivity.class);
        } else {
            intent.setClass(context, XEditBaseFragmentActivity.class);
        }
        intent.putExtra(KEY_FRAGMENT_NAME, fragmentName);
        contextStartActivity(context, intent);
    }

    /**
     * A first failure, such as starting from a context that is not an activity, is retried once
     * with FLAG_ACTIVITY_NEW_TASK; a second failure is only logged.
     */
    public static void contextStartActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    protected Fragment fragment;
    protected LinearLayout topViewContainer;

    /**
     * An override must still provide the container and top bar ids that doIntent and initView look
     * up.
     */
    protected int getLayoutId() {
        return R.layout.xedit_default_fragment_activity_layout;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated instance finishes at once instead of restoring its fragment.
        if (savedInstanceState != null) {
            finish();
            return;
        }
        setStatusBar();
        // Set before doIntent, which adds the fragment into a container from this layout.
        setContentView(getLayoutId());
        doIntent();
        initView();
        initData();
        //keep screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    protected void setStatusBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(setBlackTextStatusBar(), 0.2f)
                .keyboardEnable(setKeyBoardEnable())
                .init();
    }

    /**
     * An empty name leaves the container blank, and so does any caught failure in class lookup,
     * construction or the cast.
     */
    private void doIntent() {
        String fragmentName = getIntent().getStringExtra(KEY_FRAGMENT_NAME);
        if (TextUtils.isEmpty(fragmentName)) {
            return;
        }

        try {
            //获得FragmentManager
            FragmentManager fm = getSupportFragmentManager();
            //开启一个事务
            FragmentTransaction ft = fm.beginTransaction();
            //寻找容器
            fragment = fm.findFragmentByTag("container_frag");
            // The tag lookup keeps a second copy from being added; a fragment already under the
            // tag is shown instead.
            if (fragment == null) {
                // Takes the first public constructor the class reports and calls it with no
                // arguments.
                Constructor<?>[] con = Class.forName(fragmentName).getConstructors();
                //通过第一个构造方法实例化fragment
                fragment = (Fragment) con[0].newInstance();
                fragment.setArguments(getIntent().getExtras());
                ft.add(R.id.xedit_defautl_fragment_activity_container_fl, fragment, "container_frag");
            } else {
                ft.show(fragment);
            }
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected boolean setBlackTextStatusBar() {
        return false;
    }

    protected boolean setKeyBoardEnable() {
        return false;
    }

    protected void initView() {
        topViewContainer = findViewById(R.id.xedit_defautl_fragment_activity_top_bar_ll);
        addTopView(topViewContainer);
    }

    protected void addTopView(LinearLayout topContainer) {
    }

    protected void initData() {
    }

    /**
     * Looks up the platform status_bar_height dimension by name and returns its pixel size, or 0
     * when no such resource exists.
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消keep screen on
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onBackPressed() {
        // Fragments get the first chance to consume back; only if none does does the default
        // handling run.
        if (!BackHandlerHelper.handleBackPress(this)) {
            super.onBackPressed();
        }
    }

}
