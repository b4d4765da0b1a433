/*
 * Builds a bottom sheet for one audio record that offers rename, delete and cancel, plus one
 * upload row per audio media section of the program when the record's file exists on disk. The
 * constructor stores the record and turns off back-key and outside-touch cancelling. It then calls
 * init, which prepares the window and calls onCreate to inflate the layout and add the section
 * rows. Every button except cancel hands the record, and for upload the tapped section, to the
 * listener from setOnEventListener, then dismisses. If no listener is set, the buttons only close
 * the sheet.
 */
package com.ds.xedit.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditAudioRecord;
import com.ds.xedit.entity.XEditMediaSection;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.XEditMediaSectionManager;

import java.io.File;
import java.util.List;

/**
 * 音频录音编辑
 */
public class XEditAudioRecordEditDialog extends Dialog {

    // 音频录音实体
    private XEditAudioRecord audioRecord;

    /**
     * 创建音频录音编辑
     * @param context       内容
     * @param audioRecord   音频录音实体
     */
    public XEditAudioRecordEditDialog(Context context, XEditAudioRecord audioRecord) {
        super(context);
        this.audioRecord = audioRecord;
        // With both cancel flags off, the sheet closes only when one of its own buttons calls
        // dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.init();
    }

    /**
     * 初始化
     */
    private void init() {
        Window window = this.getWindow();
        if (window != null) {
            // requestFeature must run before any content view is set, so onCreate is called only
            // after it. If the window is null, no layout is inflated and no rows are added.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            this.onCreate();
            // Zero decor padding together with MATCH_PARENT width lets the sheet span the full
            // screen width, pinned to the bottom with the slide-in style.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.windowAnimations = R.style.BottomInAndOutStyle;
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    private void onCreate() {
        this.setContentView(R.layout.xedit_audio_record_edit_layout);
        // 重命名
        this.findViewById(R.id.xedit_audio_record_edit_rename_tv).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The listener is called before dismiss, so it still sees the dialog showing. A
                // null listener just skips the callback.
                if (onEventListener != null) {
                    onEventListener.onRenameClick(audioRecord);
                }
                dismiss();
            }
        });
        // 删除
        this.findViewById(R.id.xedit_audio_record_edit_delete_tv).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (onEventListener != null) {
                    onEventListener.onDeleteClick(audioRecord);
                }
                dismiss();
            }
        });
        // 取消
        this.findViewById(R.id.xedit_audio_record_edit_cancel_tv).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });

        // 填充音频节目小节视图
        if (new File(audioRecord.getResourcePath()).exists()) {
            List<XEditMediaSection> mediaSections = XEditMediaSectionManager.getInstance().getProgramMediaSections(XEditMediaSection.Type.AUDIO);
            // The list is walked backwards while every row is inserted at index 0, so the screen
            // keeps the list order. For sections [A, B], B is inserted first and A then lands
            // above it.
            for (int i = mediaSections.size() - 1; i >= 0; i--) {
                XEditMediaSection mediaSection = mediaSections.get(i);
                this.createMediaSectionView(mediaSection);
            }
        }
    }

    /**
     * 创建节目小节视图
     * @param mediaSection  节目小节实体
     */
    private void createMediaSectionView(XEditMediaSection mediaSection) {
        // The divider and then the text row both go in at index 0, so each row sits directly above
        // its own divider and ahead of the layout's existing children. With [A, B] the container
        // ends as A, divider, B, divider, then the buttons.
        LinearLayout container = this.findViewById(R.id.xedit_audio_record_edit_container);
        View dividerView = new View(this.getContext());
        dividerView.setBackgroundColor(Color.parseColor("#222222"));
        container.addView(dividerView, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PixelUtil.dp2px(this.getContext(), 1)));
        TextView mediaSectionTextView = new TextView(this.getContext());
        mediaSectionTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mediaSectionTextView.setTextColor(Color.WHITE);
        mediaSectionTextView.setBackgroundColor(Color.parseColor("#2C2B30"));
        mediaSectionTextView.setText(mediaSection.getName());
        mediaSectionTextView.setGravity(Gravity.CENTER);
        // The section is stored on the row under the row's own id, and the click handler reads it
        // back with the same key, so each row reports its own section.
        mediaSectionTextView.setTag(mediaSectionTextView.getId(), mediaSection);
        mediaSectionTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A failed cast or an exception from the listener is printed and swallowed, and
                // dismiss still runs after it.
                try {
                    XEditMediaSection mediaSection = (XEditMediaSection) v.getTag(v.getId());
                    if (onEventListener != null) {
                        onEventListener.onUploadClick(audioRecord, mediaSection);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismiss();
            }
        });
        container.addView(mediaSectionTextView, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PixelUtil.dp2px(this.getContext(), 56)));
    }

    // 事件侦听器
    private OnEventListener onEventListener;

    /**
     * 设置事件侦听器
     * @param onEventListener   事件侦听器
     */
    public void setOnEventListener(OnEventListener onEventListener) {
        // The click handlers read this field at click time, so it can be set after construction.
        // It must be set before the user taps to receive events.
        this.onEventListener = onEventListener;
    }

    /**
     * 子类可实现此接口扩展参数
     */
    public interface OnEventListener {

        // 点击了重命名
        void onRenameClick(XEditAudioRecord audioRecord);

        // 点击了删除
        void onDeleteClick(XEditAudioRecord audioRecord);

        // 点击了上传
        void onUploadClick(XEditAudioRecord audioRecord, @Nullable XEditMediaSection mediaSection);

    }

}
