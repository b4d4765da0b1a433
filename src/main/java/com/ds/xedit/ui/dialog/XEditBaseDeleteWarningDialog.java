/*
 * Shows a centered, non-cancelable confirmation before deleting a project, program or audio
 * record. The Type passed in picks the title and the warning text. The close button only
 * dismisses. The confirm button calls onSureClicked on the listener, if one is set, and then
 * dismisses. OnItemClickListenerWithParams lets a caller bundle extra values with the listener so
 * onSureClicked can read them when it runs.
 */
package com.ds.xedit.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;

/**
 * 基础的删除警告视图
 */
public class XEditBaseDeleteWarningDialog extends Dialog {

    // 当前删除警告的类型
    private XEditBaseDeleteWarningDialog.Type type;

    /**
     * 创建基础的删除警告视图
     * @param context   内容
     * @param type   删除警告的类型
     */
    public XEditBaseDeleteWarningDialog(Context context, XEditBaseDeleteWarningDialog.Type type) {
        super(context);
        this.type = type;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // type must be set and non-null before init, because onCreate reads it to build the title
        // and the message.
        this.init();
    }

    /**
     * 初始化
     */
    private void init() {
        Window window = this.getWindow();
        if (window != null) {
            // The no-title feature has to be requested before onCreate sets the content view.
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

    private void onCreate() {
        this.setContentView(R.layout.xedit_base_delete_warning_layout);
        this.findViewById(R.id.xedit_base_delete_warning_close_ib).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });
        ((TextView) this.findViewById(R.id.xedit_base_delete_warning_title_tv)).setText("删除" + type.getName());
        TextView descriptionTextView = this.findViewById(R.id.xedit_base_delete_warning_description_tv);
        // AUDIO_RECORD gets a fixed, longer message saying that audio clips in projects that use
        // this recording will also be deleted. The other types use the generic pattern with their
        // name inserted.
        if (type == Type.AUDIO_RECORD) {
            descriptionTextView.setText("删除后当前音频素材将无法恢复，工程中使用当前音频素材的音频片段也将被删除，确认删除吗？");
        } else {
            descriptionTextView.setText("删除后当前" + type.getName() + "将无法恢复，确认删除吗？");
        }
        this.findViewById(R.id.xedit_base_delete_warning_sure_tv).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The listener runs before dismiss. With no listener, confirm only closes the
                // dialog.
                if (onItemClickListener != null) {
                    onItemClickListener.onSureClicked();
                }
                dismiss();
            }
        });
    }

    // 子项点击监听
    private OnItemClickListener onItemClickListener;

    /**
     * 设置子项点击监听
     * @param onItemClickListener   子项点击监听
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 子类可实现此接口扩展参数
     */
    public interface OnItemClickListener {

        // 点击了确认
        void onSureClicked();

    }

    /**
     * 可直接使用, 也可实现扩展参数
     */
    public abstract static class OnItemClickListenerWithParams implements OnItemClickListener {

        // 参数
        @Nullable
        protected Object[] params;

        /**
         * 创建子项点击监听
         * @param params    参数
         */
        public OnItemClickListenerWithParams(@Nullable Object... params) {
            // params keeps the varargs array as passed. With no arguments it is an empty array,
            // and an explicit null array leaves it null, hence the annotation.
            this.params = params;
        }

    }

    /**
     * 基础的删除警告视图类型
     */
    public enum Type {

        // 删除工程
        PROJECT,

        // 删除作品
        PROGRAM,

        // 删除录音
        AUDIO_RECORD;

        /**
         * Each of the three constants maps to its Chinese noun, which is used in the dialog's
         * texts. The default branch returns an empty string only for a constant not listed here.
         */
        public String getName() {
            switch (this) {
                case PROJECT:
                    return "工程";
                case PROGRAM:
                    return "作品";
                case AUDIO_RECORD:
                    return "录音";
                default:
                    return "";
            }
        }

    }

}
