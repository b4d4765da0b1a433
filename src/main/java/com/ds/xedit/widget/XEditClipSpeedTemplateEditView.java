/*
 * Panel for editing a curve speed template around XEditClipSpeedCurveView. updateState shows the
 * original and current durations and hands the clip to the curve view, and updatePosition passes
 * the playback position on to it. Curve changes, position changes and stop requests from the curve
 * view go out through ClipSpeedTemplateEditViewListener. The reset and point buttons act on the
 * curve view, and the point button's label follows the state that the curve view reports.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.jni.SpeedRamping;

import java.text.DecimalFormat;

/**
 * 裁剪编辑变速选择曲线编辑视图
 * <p>
 * 功能：编辑曲线变速模板
 */
public class XEditClipSpeedTemplateEditView extends LinearLayout {

    /**
     * 上下文
     */
    private Context context;
    /**
     * 时间格式
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.0s");
    /**
     * 时间显示
     */
    private TextView originalDurationTextView;
    /**
     * 时间显示
     */
    private TextView nowDurationTextView;
    /**
     * 恢复默认
     */
    private TextView resetTextView;
    /**
     * 曲线控制点
     */
    private TextView pointTextView;
    /**
     * 确定
     */
    private ImageButton sureImageButton;
    /**
     * 素材源
     */
    private XEditClipSource clipSource;
    /**
     * 曲线变速编辑视图
     */
    private XEditClipSpeedCurveView curveView;
    /**
     * 监听器
     */
    private ClipSpeedTemplateEditViewListener listener;

    public XEditClipSpeedTemplateEditView(Context context) {
        super(context);
        // Stored before init(), which inflates the layout with this context.
        this.context = context;

        init();
    }

    public XEditClipSpeedTemplateEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        init();
    }

    public XEditClipSpeedTemplateEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        init();
    }

    /**
     * 设置监听器
     *
     * @param listener 监听器
     */
    public void setListener(ClipSpeedTemplateEditViewListener listener) {
        this.listener = listener;
    }

    /**
     * 更新状态
     *
     * @param clipSource          变速源
     * @param continueEditCurve   继续编辑曲线变速
     */
    public void updateState(XEditClipSource clipSource, boolean continueEditCurve) {
        this.clipSource = clipSource;

        // Same frame-to-seconds display as the selection panel, for the clip without and with its
        // speed.
        String originalDuration = decimalFormat.format(XEditEngine.getInstance().getClipDurationWithoutSpeedRateAndSpeedRamping(this.clipSource) / (float) XEditTimeLineView.TIMELINE_FRAMES_PER_SECOND);
        originalDurationTextView.setText(originalDuration);

        String nowDuration = decimalFormat.format(this.clipSource.getDuration() / (float) XEditTimeLineView.TIMELINE_FRAMES_PER_SECOND);
        nowDurationTextView.setText(nowDuration);

        // continueEditCurve is passed straight to the curve view, which decides how to treat the
        // clip's existing curve.
        curveView.updateClipSource(clipSource, continueEditCurve);
    }

    /**
     * 更新位置
     *
     * @param position 位置
     */
    public void updatePosition(long position) {
        // Keeps the curve view's marker in step with playback.
        curveView.updatePosition(position);
    }

    /**
     * 初始化
     */
    private void init() {
        LayoutInflater.from(context).inflate(R.layout.xedit_clip_speed_template_edit_layout, this);

        curveView = findViewById(R.id.xedit_clip_speed_template_edit_curve_view);
        curveView.setClipSpeedCurveViewListener(new XEditClipSpeedCurveView.ClipSpeedCurveViewListener() {
            @Override
            public void onSpeedRampingChanged(SpeedRamping speedRamping) {
                if (listener != null) {
                    listener.onClipSpeedTemplateEditChanged(speedRamping);
                }
            }

            @Override
            public void onControlPointStateChanged(XEditClipSpeedCurveView.ControlPointState controlPointState) {
                // The point button's label says what a tap will do: ENABLED_ADD shows "add",
                // ENABLED_DELETE shows "delete", and any other state hides the button.
                switch (controlPointState) {
                    case ENABLED_ADD:
                        pointTextView.setVisibility(VISIBLE);
                        pointTextView.setText("+ 增加点");
                        break;
                    case ENABLED_DELETE:
                        pointTextView.setVisibility(VISIBLE);
                        pointTextView.setText("- 删除点");
                        break;
                    default:
                        pointTextView.setVisibility(GONE);
                        break;
                }
            }

            @Override
            public void onPositionChanged(long position) {
                // Position picked on the curve goes out so the player can seek there.
                if (listener != null) {
                    listener.onClipSpeedTemplateEditPositionChanged(position);
                }
            }

            @Override
            public void onShouldStop() {
                if (listener != null) {
                    listener.onClipSpeedTemplateEditShouldStop();
                }
            }
        });

        originalDurationTextView = findViewById(R.id.xedit_clip_speed_template_edit_original_duration_tv);
        nowDurationTextView = findViewById(R.id.xedit_clip_speed_template_edit_now_duration_tv);

        resetTextView = findViewById(R.id.xedit_clip_speed_template_edit_reset_tv);
        resetTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Restoring the default curve is left to the curve view, which reports the result
                // through onSpeedRampingChanged.
                curveView.resetControlPoints();
            }
        });
        pointTextView = findViewById(R.id.xedit_clip_speed_template_point_tv);
        pointTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Adds or deletes a point, in line with the last control point state that set the
                // label.
                curveView.changeControlPoint();
            }
        });

        sureImageButton = findViewById(R.id.xedit_clip_speed_template_edit_sure_ib);
        sureImageButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    // Finishing does not send the curve itself; changes were already sent through
                    // onClipSpeedTemplateEditChanged.
                    listener.onClipSpeedTemplateEditCompleted();
                }
            }
        });
    }

    /**
     * {@link XEditClipSpeedTemplateEditView} 监听器
     */
    public interface ClipSpeedTemplateEditViewListener {

        /**
         * 需要通知曲线变速模板已被修改
         *
         * @param speedRamping 变速
         */
        void onClipSpeedTemplateEditChanged(SpeedRamping speedRamping);

        /**
         * 需要通知曲线变速编辑完成
         */
        void onClipSpeedTemplateEditCompleted();

        /**
         * 应该播放到某个位置
         *
         * @param milliseconds 位置
         */
        void onClipSpeedTemplateEditPositionChanged(long milliseconds);

        /**
         * 需要通知外部停止播放
         */
        void onClipSpeedTemplateEditShouldStop();
    }
}
