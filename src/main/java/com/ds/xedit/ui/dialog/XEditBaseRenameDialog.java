/*
 * Shows a centered, non-cancelable dialog for typing a new name for a project or an audio asset.
 * The field is prefilled with the default name, takes focus and asks for the soft keyboard when
 * the dialog opens. Confirm passes the edited text and the original name to the listener, but only
 * when a listener is set and the text is non-empty. Close and confirm both call the overridden
 * cancel to drop focus and hide the keyboard, then dismiss. OnEventListenerWithParams lets a
 * caller carry extra values into onRenameClick.
 */
package com.ds.xedit.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.widget.ClearableEditText;

/**
 * 基础的重命名视图
 */
public class XEditBaseRenameDialog extends Dialog {

    // 当前重命名的类型
    private Type type;

    // 默认名称
    private String defaultName;

    // 名称编辑框
    private ClearableEditText nameEditText;

    /**
     * 创建基础的重命名视图
     * @param context   内容
     * @param type      重命名的类型
     * @param defaultName   默认名称
     */
    public XEditBaseRenameDialog(Context context, Type type, String defaultName) {
        super(context);
        this.type = type;
        // Both values must be set before init, because onCreate reads type for the title and
        // defaultName for the field.
        this.defaultName = defaultName;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.init();
    }

    /**
     * 设置事件侦听器
     * @param onEventListener   事件侦听器
     */
    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    /**
     * 初始化
     */
    private void init() {
        Window window = this.getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            this.onCreate();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * This override does not call the superclass, so it neither closes the dialog nor fires cancel
     * listeners. It only clears focus and hides the keyboard, which is why the buttons below call
     * dismiss after it.
     */
    @Override
    public void cancel() {
        nameEditText.clearFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (this.getWindow() != null && inputMethodManager != null) {
            // The keyboard is hidden through the decor view's window token, which needs the window
            // to be non-null.
            inputMethodManager.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    private void onCreate() {
        this.setContentView(R.layout.xedit_base_rename_layout);
        TextView titleTextView = this.findViewById(R.id.xedit_base_rename_title_tv);
        // type must be non-null here. PROJECT and AUDIO get their own titles, and any other value
        // falls back to the plain rename title.
        switch (type) {
            case PROJECT:
                titleTextView.setText("工程重命名");
                break;
            case AUDIO:
                titleTextView.setText("录音素材重命名");
                break;
            default:
                titleTextView.setText("重命名");
                break;
        }

        // 初始化编辑框
        nameEditText = this.findViewById(R.id.xedit_base_rename_et);

        // 关闭
        this.findViewById(R.id.xedit_base_rename_close_ib).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                cancel();
                dismiss();
            }
        });

        // 确定
        this.findViewById(R.id.xedit_base_rename_sure_tv).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // With empty text or no listener nothing is reported, yet the dialog still closes.
                // A name left unchanged is still reported, with newName equal to defaultName.
                if (onEventListener != null && nameEditText.getText() != null && !nameEditText.getText().toString().isEmpty()) {
                    onEventListener.onRenameClick(nameEditText.getText().toString(), defaultName);
                }
                cancel();
                dismiss();
            }
        });

        // The field is filled and focused after the listeners are attached, so it opens active
        // with the old name ready to edit.
        nameEditText.setText(defaultName);
        nameEditText.setFocusable(true);
        nameEditText.setFocusableInTouchMode(true);
        nameEditText.requestFocus();

        if (this.getWindow() != null) {
            // SOFT_INPUT_STATE_ALWAYS_VISIBLE asks the system to show the keyboard when the
            // dialog's window gains focus.
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

    }

    // 事件侦听器
    private OnEventListener onEventListener;

    /**
     * 子类可实现此接口扩展参数
     */
    public interface OnEventListener {

        // 点击了重命名
        void onRenameClick(String newName, String defaultName);

    }

    /**
     * 可直接使用, 也可实现扩展参数
     */
    public abstract static class OnEventListenerWithParams implements OnEventListener {

        // 参数
        @Nullable
        protected Object[] params;

        /**
         * 创建事件侦听器
         * @param params    参数
         */
        public OnEventListenerWithParams(@Nullable Object... params) {
            // params keeps the varargs array as passed. It is empty with no arguments and null
            // only when a null array is given.
            this.params = params;
        }

    }

    /**
     * 基础的重命名类型
     */
    public enum Type {

        // 工程重命名
        PROJECT,

        // 录音素材重命名
        AUDIO

    }

}
