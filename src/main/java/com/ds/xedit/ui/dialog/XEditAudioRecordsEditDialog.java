/*
 * Builds a bottom sheet that asks which audio media section of the program a whole list of audio
 * records should be uploaded to. The constructor stores the list and turns off back-key and
 * outside-touch cancelling. It then calls init, which prepares the window and calls onCreate to
 * inflate the layout and add one row per section. Tapping a row passes the full list and that
 * row's section to the listener, then dismisses. The cancel button only dismisses. Unlike the
 * single-record sheet, rows are added without checking for any file.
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

import java.util.List;

/**
 * 音频录音编辑
 */
public class XEditAudioRecordsEditDialog extends Dialog {

    // 音频录音实体
    private List<XEditAudioRecord> audioRecords;

    /**
     * 创建音频录音编辑
     * @param context       内容
     * @param audioRecords  音频录音实体
     */
    public XEditAudioRecordsEditDialog(Context context, List<XEditAudioRecord> audioRecords) {
        super(context);
        this.audioRecords = audioRecords;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The records list is stored before init, although it is read only when a row is clicked.
        this.init();
    }

    /**
     * 初始化
     */
    private void init() {
        Window window = this.getWindow();
        if (window != null) {
            // The feature request has to come before setContentView inside onCreate. If the window
            // is null, no layout or rows exist.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            this.onCreate();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.windowAnimations = R.style.BottomInAndOutStyle;
            // Zero decor padding with MATCH_PARENT width makes the sheet full width, anchored at
            // the bottom with the slide-in style.
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    private void onCreate() {
        this.setContentView(R.layout.xedit_audio_records_edit_layout);
        // 取消
        this.findViewById(R.id.xedit_audio_records_edit_cancel_tv).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });

        // 填充音频节目小节视图
        List<XEditMediaSection> mediaSections = XEditMediaSectionManager.getInstance().getProgramMediaSections(XEditMediaSection.Type.AUDIO);
        // Walking backwards while inserting at index 0 keeps the section order on screen. For [A,
        // B], B goes in first and then A above it. An empty list leaves only the layout's own
        // views.
        for (int i = mediaSections.size() - 1; i >= 0; i--) {
            XEditMediaSection mediaSection = mediaSections.get(i);
            this.createMediaSectionView(mediaSection);
        }
    }

    /**
     * 创建节目小节视图
     * @param mediaSection  节目小节实体
     */
    private void createMediaSectionView(XEditMediaSection mediaSection) {
        // Each call puts a 1 dp divider and then a 56 dp text row at index 0, so the row sits
        // above its divider and above every row added earlier.
        LinearLayout container = this.findViewById(R.id.xedit_audio_records_edit_container);
        View dividerView = new View(this.getContext());
        dividerView.setBackgroundColor(Color.parseColor("#222222"));
        container.addView(dividerView, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PixelUtil.dp2px(this.getContext(), 1)));
        TextView mediaSectionTextView = new TextView(this.getContext());
        mediaSectionTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mediaSectionTextView.setTextColor(Color.WHITE);
        mediaSectionTextView.setBackgroundColor(Color.parseColor("#2C2B30"));
        mediaSectionTextView.setText(mediaSection.getName());
        mediaSectionTextView.setGravity(Gravity.CENTER);
        // The row's own id is used as the key both here and in the click handler, so every row
        // carries its own section.
        mediaSectionTextView.setTag(mediaSectionTextView.getId(), mediaSection);
        mediaSectionTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Exceptions from the cast or from the listener are printed and swallowed, and the
                // sheet is dismissed either way.
                try {
                    XEditMediaSection mediaSection = (XEditMediaSection) v.getTag(v.getId());
                    if (onEventListener != null) {
                        onEventListener.onUploadClick(audioRecords, mediaSection);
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
        // This field is read when a row is tapped, so the listener only needs to be set before the
        // user clicks.
        this.onEventListener = onEventListener;
    }

    /**
     * 子类可实现此接口扩展参数
     */
    public interface OnEventListener {

        // 点击了上传
        void onUploadClick(List<XEditAudioRecord> audioRecords, @Nullable XEditMediaSection mediaSection);

    }

}
