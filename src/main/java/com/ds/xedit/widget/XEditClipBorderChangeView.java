/*
 * Shows a panel for editing a clip border's width, inner softness and color, and reports each user
 * edit to a listener. updateState copies the given Border into a private working copy and moves
 * the two seek bars and the color list to match it. Seek bar drags, color taps and reset change
 * that copy and pass it to onClipBorderChanged. The confirm button calls
 * onClipBorderChangeCompleted. Setting the view GONE clears the controls and drops the copy, so no
 * edits are reported until updateState runs again.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.jni.Border;
import com.ds.xedit.ui.adapter.XEditBaseItemOffsetDecoration;
import com.ds.xedit.ui.adapter.XEditCanvasColorSelectAdapter;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.XEditLinearLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 更改边框布局
 */

public class XEditClipBorderChangeView extends LinearLayout {
    /**
     * Kept for init, which every constructor calls only after this field is assigned, because
     * inflation and dp conversion read it.
     */
    private Context context;

    private TextView widthTextView;
    private SeekBar widthSeekBar;
    private TextView softnessTextView;
    private SeekBar softnessSeekBar;
    private RecyclerView colorRecyclerView;
    private XEditCanvasColorSelectAdapter colorAdapter;
    private TextView resetTextView;
    private ImageButton sureImageButton;

    /**
     * Edits are applied and reported only while this is non-null; with no listener, drags and
     * color taps leave the border untouched.
     */
    private ClipBorderChangeViewListener listener;

    /**
     * Working copy owned by this view; it is created in updateState and is null before that and
     * after a GONE. The same instance is passed on every change callback.
     */
    private Border border;

    // 可选边框颜色集合
    private static List<Integer> colors = new ArrayList<>(Arrays.asList(
            -1, -3355444, -6710887, -10066330,
            -16777216, -12846, -95616, -109998,
            -1571011, -6941902, -9786, -29888,
            -693504, -5556169, -1596, -65907,
            -272019, -17663, -5540813, -341535,
            -3816193, -10072627, -12305812, -4727562,
            -7421191, -12149261, -13415040, -4392705,
            -9968911
    ));


    public XEditClipBorderChangeView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public XEditClipBorderChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public XEditClipBorderChangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // Inflating with this view as the root attaches the layout's children, which the
        // findViewById calls below depend on.
        LayoutInflater.from(context).inflate(R.layout.xedit_clip_border_change_layout, this);

        // 宽度调节
        widthTextView = (TextView) this.findViewById(R.id.xedit_clip_border_change_width_tv);
        widthSeekBar = (SeekBar) this.findViewById(R.id.xedit_clip_border_change_width_sb);
        // The fromUser check keeps the setProgress calls from updateState, reset and setVisibility
        // from writing back to the border or calling the listener. The label is repositioned in
        // every case.
        widthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 设置边框宽度
                if (fromUser && listener != null && border != null) {
                    // Progress is used directly as the width, so progress 40 sets a width of 40.
                    border.setFWidth(progress);
                    listener.onClipBorderChanged(border);
                }

                // 更新进度文本显示
                updateWidthTextViewLayout();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The value label is visible only while a finger is on the bar, and is hidden
                // again when tracking stops.
                widthTextView.setVisibility(VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                widthTextView.setVisibility(INVISIBLE);
            }
        });

        // 羽化调节
        softnessTextView = (TextView) this.findViewById(R.id.xedit_clip_border_change_softness_tv);
        softnessSeekBar = (SeekBar) this.findViewById(R.id.xedit_clip_border_change_softness_sb);
        softnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 设置羽化
                if (fromUser && listener != null && border != null) {
                    // Same rule as width: only user drags change the inner softness, with progress
                    // used as the value.
                    border.setFInnerSoftness(progress);
                    listener.onClipBorderChanged(border);
                }

                // 更新进度文本显示
                updateSoftnessTextViewLayout();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                softnessTextView.setVisibility(VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                softnessTextView.setVisibility(INVISIBLE);
            }
        });


        // 颜色选择区域
        colorRecyclerView = (RecyclerView) this.findViewById(R.id.xedit_clip_border_change_color_rv);
        XEditLinearLayoutManager layoutManager = new XEditLinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        layoutManager.setSmoothScrollToCenter(true);
        colorRecyclerView.setLayoutManager(layoutManager);
        // Adds a 3 dp gap on the left and right of each color item and none above or below.
        colorRecyclerView.addItemDecoration(new XEditBaseItemOffsetDecoration(PixelUtil.dp2px(context, 3.0f), 0, PixelUtil.dp2px(context, 3.0f), 0));
        colorAdapter = new XEditCanvasColorSelectAdapter();
        colorAdapter.setAutoSelectedColor(true);
        colorRecyclerView.setAdapter(colorAdapter);
        // A tap sets the inside and outside colors to the same value, so they match after any
        // pick. The effect softness is not changed.
        colorAdapter.setOnItemClickListener(new XEditCanvasColorSelectAdapter.OnItemClickListener() {
            @Override
            public void onColorClicked(int color) {
                // 设置边框颜色
                if (listener != null && border != null) {
                    border.setNColorInside(color);
                    border.setNColorOutside(color);
                    listener.onClipBorderChanged(border);
                }
            }
        });

        // 重置
        resetTextView = (TextView) this.findViewById(R.id.xedit_clip_border_change_reset_tv);
        // Reset does nothing until both a listener and a border exist. The controls are set first,
        // then read back, so the border ends up matching what is shown: width 0, softness 0, and
        // opaque white for both colors. These programmatic setProgress calls do not fire change
        // callbacks.
        resetTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (listener != null && border != null) {

                    // 重置进度条
                    widthSeekBar.setProgress(0);
                    softnessSeekBar.setProgress(0);

                    // 重置颜色选择为白色
                    colorAdapter.setSelectedColor(0xFFFFFFFF);
                    colorAdapter.notifyDataSetChanged();

                    // 重置设置参数
                    border.setFWidth(widthSeekBar.getProgress());
                    border.setFInnerSoftness(softnessSeekBar.getProgress());
                    border.setNColorInside(colorAdapter.getSelectedColor());
                    border.setNColorOutside(colorAdapter.getSelectedColor());
                    listener.onClipBorderChanged(border);
                }
            }
        });

        // 确定
        sureImageButton = (ImageButton) this.findViewById(R.id.xedit_clip_border_change_sure_ib);
        // Confirm only needs a listener; it fires even if no border was loaded.
        sureImageButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (listener != null) {
                    listener.onClipBorderChangeCompleted();
                }
            }
        });

        // 设置默认颜色值
        colorAdapter.update(colors, false);
    }

    /**
     * 更新宽度百分比文本布局
     */
    private void updateWidthTextViewLayout() {
        // 设置当前进度
        String progressText = String.valueOf(widthSeekBar.getProgress());
        // The label's center follows the thumb's position along the padded track. For example, a
        // bar 300 wide with 20 padding on each side has 260 usable, so progress 50 of max 100
        // gives a center of 20 + 130 = 150. A 40-wide label is then placed at x = 130.
        widthTextView.setText(progressText);

        // 进度条可显示的宽度
        int showWidth = widthSeekBar.getWidth() - widthSeekBar.getPaddingLeft() - widthSeekBar.getPaddingRight();

        // 获取进度缩略图区域
        Rect thumbRect = new Rect();
        widthSeekBar.getThumb().getPadding(thumbRect);

        // 文本中心点处于进度条的位置
        int progressCenterX = (int) Math.ceil(widthSeekBar.getPaddingLeft() + showWidth * widthSeekBar.getProgress() / widthSeekBar.getMax());

        // 居中显示进度文本
        widthTextView.setX((progressCenterX - (int) Math.ceil(widthTextView.getWidth() / 2.0f)));
    }

    /**
     * 更新羽化百分比文本布局
     */
    private void updateSoftnessTextViewLayout() {
        // 设置当前进度
        String progressText = String.valueOf(softnessSeekBar.getProgress());
        // Positions the softness label in the same way as the width label, using the softness
        // bar's padding, width and progress.
        softnessTextView.setText(progressText);

        // 进度条可显示的宽度
        int showWidth = softnessSeekBar.getWidth() - softnessSeekBar.getPaddingLeft() - softnessSeekBar.getPaddingRight();

        // 获取进度缩略图区域
        Rect thumbRect = new Rect();
        softnessSeekBar.getThumb().getPadding(thumbRect);

        // 文本中心点处于进度条的位置
        int progressCenterX = (int) Math.ceil(softnessSeekBar.getPaddingLeft() + showWidth * softnessSeekBar.getProgress() / softnessSeekBar.getMax());

        // 居中显示进度文本
        softnessTextView.setX((progressCenterX - (int) Math.ceil(softnessTextView.getWidth() / 2.0f)));
    }

    // 设置监听
    public void setListener(ClipBorderChangeViewListener listener) {
        // Passing null turns off all edit reporting and also stops edits from changing the border.
        this.listener = listener;
    }

    /**
     * 更新状态
     */
    public void updateState(Border border) {
        // A null input is ignored, leaving the previous copy and control positions in place.
        if (border == null) {
            return;
        }

        // 设置参数
        this.border = new Border();
        // 宽度
        this.border.setFWidth(border.getFWidth());
        // 羽化
        this.border.setFInnerSoftness(border.getFInnerSoftness());
        // 内部颜色
        this.border.setNColorInside(border.getNColorInside());
        // 外部羽化
        this.border.setFEffectSoftness(border.getFEffectSoftness());
        // 外部颜色
        this.border.setNColorOutside(border.getNColorOutside());

        // 设置宽度进度条
        int width = Math.min(100, Math.max(0, Math.round(border.getFWidth())));
        // The stored width is rounded and clamped to 0..100 for the bar only, so 12.6 shows as 13
        // and 150 shows as 100. The copied border keeps the exact value. Because this call is not
        // from the user, it only moves the label and does not notify the listener.
        widthSeekBar.setProgress(width);

        // 设置羽化进度条
        int softness = Math.min(100, Math.max(0, Math.round(border.getFInnerSoftness())));
        // Softness is rounded and clamped the same way, for example -3 shows as 0.
        softnessSeekBar.setProgress(softness);

        // 设置颜色
        colorAdapter.setSelectedColor(border.getNColorOutside());
        // The outside color drives the selection, and notifyDataSetChanged redraws the list so the
        // highlighted item updates.
        colorAdapter.notifyDataSetChanged();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // Only GONE clears the state. Because border becomes null, later drags and taps report
        // nothing until updateState supplies a new border. INVISIBLE and VISIBLE keep the current
        // values.
        if (visibility == GONE) {
            // 重置默认宽度
            widthSeekBar.setProgress(0);
            // 重置默认羽化
            softnessSeekBar.setProgress(0);
            // 清除颜色选择
            colorAdapter.setSelectedColor(0);
            colorAdapter.notifyDataSetChanged();
            // 清除配置
            border = null;
        }
    }

    /**
     * 边框变化监听
     */
    public interface ClipBorderChangeViewListener {
        // 边框变化
        void onClipBorderChanged(Border border);
        // 边框调节完成
        void onClipBorderChangeCompleted();
    }
}
