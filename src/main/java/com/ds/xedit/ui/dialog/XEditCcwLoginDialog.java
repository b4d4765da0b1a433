/*
 * Shows a centered login form for the section flagged by isCcw and calls the service's loginCcw
 * with the trimmed user name and password while a loading dialog is up. The constructor runs init,
 * which builds the views through onCreate. The login callback first hides the loader. On success
 * it closes the form and calls onLoginSuccess; on failure it keeps the form open with an error
 * toast. The close button and the success path both call cancel before dismiss, so the keyboard is
 * hidden before the window goes away.
 */
package com.ds.xedit.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditBaseThread;
import com.ds.xedit.entity.XEditMediaSection;
import com.ds.xedit.utils.XEditMediaSectionManager;
import com.ds.xedit.utils.XEditServiceManager;
import com.ds.xedit.utils.XEditToastHelper;

import java.util.List;

public class XEditCcwLoginDialog extends Dialog {

    private TextView sectionNameTextView;
    private EditText nameEditText;
    private EditText passwordEditText;
    /**
     * Holds the loader for the current login attempt; hideLoading dismisses it and resets it to
     * null, so a repeated hide does nothing.
     */
    private XEditBaseLoadingDialog loadingDialog;
    /**
     * Optional; each callback checks it for null, so the dialog still works without one.
     */
    private OnEventListener onEventListener;

    public XEditCcwLoginDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        init();
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    private void init() {
        Window window = getWindow();
        if (window != null) {
            // requestFeature has to come before setContentView, which onCreate calls, because
            // Android rejects window features once content is added; when there is no window, no
            // views are built at all.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            onCreate();
            // Clearing the decor padding together with MATCH_PARENT width lets the layout span the
            // full screen width, and the transparent background leaves all drawing to the layout.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * Overridden to only clear focus from both fields and hide the soft keyboard; it does not
     * close the dialog, so each close path here calls dismiss right after it.
     */
    @Override
    public void cancel() {
        nameEditText.clearFocus();
        passwordEditText.clearFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getWindow() != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    //创建弹出框布局
    private void onCreate() {
        setContentView(R.layout.xedit_ccw_login_layout);
        sectionNameTextView = findViewById(R.id.xedit_ccw_login_title_tv);
        // Takes the first section whose isCcw is true, e.g. a section named X gives the title 登录X;
        // when none matches, the layout's own title text stays.
        List<XEditMediaSection> mediaSections = XEditMediaSectionManager.getInstance().getMaterialMediaSections();
        for (XEditMediaSection mediaSection : mediaSections) {
            if (mediaSection.isCcw()) {
                sectionNameTextView.setText("登录" + mediaSection.getName());
                break;
            }
        }
        findViewById(R.id.xedit_ccw_login_close_ib).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                cancel();
                dismiss();
                if (onEventListener != null) {
                    onEventListener.onCancelClick();
                }
            }
        });

        //用户名密码
        nameEditText = findViewById(R.id.xedit_ccw_login_name_et);
        passwordEditText = findViewById(R.id.xedit_ccw_login_password_et);
        // 确定按钮
        findViewById(R.id.xedit_ccw_login_sure_tv).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Both values are trimmed, so input made only of spaces counts as empty and is
                // rejected below before any request is sent.
                String userName = nameEditText.getText().toString().trim();
                String password = passwordEditText.getText().toString().trim();
                if (TextUtils.isEmpty(userName)) {
                    XEditToastHelper.getInstance().showError(getContext(), "请输入用户名");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    XEditToastHelper.getInstance().showError(getContext(), "请输入密码");
                    return;
                }
                // Kept in a field so the callback, which may run off the main thread, can close it
                // through hideLoading.
                loadingDialog = XEditBaseLoadingDialog.showLoading(getContext(), "正在登录...");
                XEditServiceManager.getInstance().getService().loginCcw(userName, password, new XEditBaseApiCallBack<Void>() {
                    @Override
                    public void onSuccess(Void value) {
                        hideLoading();
                        //登录成功
                        cancel();
                        dismiss();
                        if (onEventListener != null) {
                            onEventListener.onLoginSuccess();
                        }
                    }

                    @Override
                    public void onFailure(XEditApiError error) {
                        // On failure the form stays open with its text kept, so the user can
                        // correct it and press again; the message adds the API error's
                        // description.
                        hideLoading();
                        XEditToastHelper.getInstance().showError(getContext(), "登录失败，" + error.getDescription());
                    }
                });
            }
        });
        // 把焦点设置到人名字输入框到时候
        nameEditText.setFocusable(true);
        nameEditText.setFocusableInTouchMode(true);
        nameEditText.requestFocus();
        // 软键盘弹出
        if (getWindow() != null) {
            // Asks for the keyboard to show whenever this window takes focus, paired with the
            // focus request on the name field above.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Dismisses the loader directly when called on the main thread. From any other thread it hands
     * the same step to XEditBaseThread's executeTaskOnMainThread. The null check in both branches
     * keeps a second call from acting twice.
     */
    private void hideLoading() {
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

    public interface OnEventListener {

        void onCancelClick();

        void onLoginSuccess();

    }

}
