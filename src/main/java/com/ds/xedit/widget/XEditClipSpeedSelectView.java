/*
 * Panel for picking a clip's playback speed: a normal tab with XEditClipSpeedSeekBar and a curve
 * tab with a list of speed templates. setClipSource fills both durations, picks which tab to show
 * and sets the bar's progress and the selected template from the clip. User actions are passed to
 * ClipSpeedSelectViewListener: a speed when a drag ends, a template id on a click, an edit
 * request, and completion. Templates are loaded once at construction and put behind a fixed empty
 * and default entry.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditSpeedTemplate;
import com.ds.xedit.jni.SpeedRamping;
import com.ds.xedit.ui.adapter.XEditBaseItemOffsetDecoration;
import com.ds.xedit.ui.adapter.XEditSpeedTemplateAdapter;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.XEditLinearLayoutManager;
import com.ds.xedit.utils.XEditServiceManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 裁剪编辑变速选择视图
 */
public class XEditClipSpeedSelectView extends LinearLayout {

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
     * 进度条
     */
    private XEditClipSpeedSeekBar seekBar;
    /**
     * 变速模板
     */
    private List<XEditSpeedTemplate> speeds = new ArrayList<>();
    /**
     * 变速模板视图
     */
    private RecyclerView recyclerView;
    /**
     * 变速模板视图适配器
     */
    private XEditSpeedTemplateAdapter adapter;
    /**
     * 常规变速显示
     */
    private TextView normalTextView;
    /**
     * 曲线变速显示
     */
    private TextView curveTextView;
    /**
     * 确定
     */
    private ImageButton sureImageButton;
    /**
     * 裁剪变速选择视图监听器
     */
    private ClipSpeedSelectViewListener listener;

    public XEditClipSpeedSelectView(Context context) {
        super(context);
        // Stored before init(), which inflates the layout and builds the adapter with this
        // context.
        this.context = context;

        init();
    }

    public XEditClipSpeedSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        init();
    }

    public XEditClipSpeedSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        init();
    }

    /**
     * 设置变速选择监听器
     *
     * @param listener 裁剪编辑变速选择视图监听器
     */
    public void setListener(ClipSpeedSelectViewListener listener) {
        this.listener = listener;
    }

    /**
     * 设置素材源
     *
     * @param clipSource                      素材源
     * @param canUpdateSpeedRampingSource     是否同步切换常规/曲线变速的显示
     */
    public void setClipSource(XEditClipSource clipSource, boolean canUpdateSpeedRampingSource) {
        // Frame count turned into seconds, one decimal; a count 2.5 times
        // TIMELINE_FRAMES_PER_SECOND shows as "2.5s".
        String originalDuration = decimalFormat.format(XEditEngine.getInstance().getClipDurationWithoutSpeedRateAndSpeedRamping(clipSource) / (float) XEditTimeLineView.TIMELINE_FRAMES_PER_SECOND);
        originalDurationTextView.setText(originalDuration);

        // The clip's own duration, which already reflects its current speed, next to the unchanged
        // original.
        String nowDuration = decimalFormat.format(clipSource.getDuration() / (float) XEditTimeLineView.TIMELINE_FRAMES_PER_SECOND);
        nowDurationTextView.setText(nowDuration);

        // Audio clips only get normal speed: the curve tab is hidden and the bar is always shown,
        // whatever canUpdateSpeedRampingSource says.
        if (clipSource.getClipType() == XEditClipSource.ClipType.AUDIO) {
            // 处理音频变速源设置
            normalTextView.setText("变速");
            curveTextView.setVisibility(GONE);
            normalTextView.setTextColor(Color.parseColor("#FFFFFFFF"));
            curveTextView.setTextColor(Color.parseColor("#80FFFFFF"));
            seekBar.setVisibility(VISIBLE);
            recyclerView.setVisibility(GONE);

            // Converts the rate to progress, e.g. 1.5 gives 15 - 1 = 14 and 0.25 rounds to 3,
            // giving 2 (shown as 0.3X).
            int position = Math.round(clipSource.getSpeedRate() * 10.0f) - seekBar.getMinValue();
            seekBar.setProgress(position);

            // Clears any template highlight, since audio has no curve speed.
            adapter.setSelectedTemplateId(XEditSpeedTemplate.EMPTY_SPEED_TEMPLATE_ID);
            adapter.notifyDataSetChanged();
        } else {
            // 处理非音频素材源设置
            normalTextView.setText("常规变速");
            curveTextView.setVisibility(VISIBLE);

            SpeedRamping speedRamping = XEditEngine.getInstance().getClipSpeedRamping(clipSource);
            // No ramping, or one with an empty template id, counts as normal speed; when
            // canUpdateSpeedRampingSource is false the user's current tab is left alone and only
            // the values are refreshed.
            if (speedRamping == null || TextUtils.isEmpty(speedRamping.getTemplateId())) {
                // 无有效变速模板
                if (canUpdateSpeedRampingSource) {
                    normalTextView.setTextColor(Color.parseColor("#FFFFFFFF"));
                    curveTextView.setTextColor(Color.parseColor("#80FFFFFF"));
                    seekBar.setVisibility(VISIBLE);
                    recyclerView.setVisibility(GONE);
                }

                int position = Math.round(clipSource.getSpeedRate() * 10.0f) - seekBar.getMinValue();
                seekBar.setProgress(position);

                adapter.setSelectedTemplateId(XEditSpeedTemplate.EMPTY_SPEED_TEMPLATE_ID);
                adapter.notifyDataSetChanged();
            } else {
                // 有有效变速模板
                if (canUpdateSpeedRampingSource) {
                    normalTextView.setTextColor(Color.parseColor("#80FFFFFF"));
                    curveTextView.setTextColor(Color.parseColor("#FFFFFFFF"));
                    seekBar.setVisibility(GONE);
                    recyclerView.setVisibility(VISIBLE);
                }

                // With a curve template active, the bar is reset to progress 9, i.e. (9 + 1) / 10
                // = 1.0X.
                int position = 10 - seekBar.getMinValue();
                seekBar.setProgress(position);

                // Highlights the clip's current template in the list.
                adapter.setSelectedTemplateId(speedRamping.getTemplateId());
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 初始化
     */
    private void init() {
        // Inflates into this view, so the layout's children become its children and the
        // findViewById calls below resolve.
        LayoutInflater.from(context).inflate(R.layout.xedit_clip_speed_select_layout, this);

        originalDurationTextView = findViewById(R.id.xedit_clip_speed_original_duration_tv);
        nowDurationTextView = findViewById(R.id.xedit_clip_speed_now_duration_tv);

        seekBar = findViewById(R.id.xedit_clip_speed_select_seek_bar);
        // Only the end of a drag reports a speed, so one change is sent per gesture instead of one
        // per step.
        seekBar.setOnClipSpeedSeekBarChangeListener(new XEditClipSpeedSeekBar.OnClipSpeedSeekBarChangeListener() {
            @Override
            public void onProgressChanged(XEditClipSpeedSeekBar seek, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(XEditClipSpeedSeekBar seek) {
            }

            @Override
            public void onStopTrackingTouch(XEditClipSpeedSeekBar seek) {
                if (listener != null) {
                    // Progress back to a rate, e.g. 14 gives (14 + 1) / 10 = 1.5.
                    listener.onClipSpeedChanged((seek.getProgress() + seek.getMinValue()) / 10.0f);
                }
            }
        });

        recyclerView = findViewById(R.id.xedit_clip_speed_select_template_rv);
        XEditLinearLayoutManager manager = new XEditLinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        manager.setSmoothScrollToCenter(true);
        recyclerView.setLayoutManager(manager);
        recyclerView.setClipToPadding(true);
        recyclerView.addItemDecoration(new XEditBaseItemOffsetDecoration(PixelUtil.dp2px(context, 2.0f), 0, PixelUtil.dp2px(context, 2.0f), 0));
        adapter = new XEditSpeedTemplateAdapter(context);
        adapter.setOnItemClickListener(new XEditSpeedTemplateAdapter.OnItemClickListener() {
            @Override
            public void onSpeedTemplateClick(String id) {
                if (listener != null) {
                    listener.onClipSpeedTemplateSelected(id);
                }
            }

            @Override
            public void onSpeedTemplateDownloaded(String id) {
                // Refreshes the download state of the first entry in the list last loaded whose id
                // matches; if none matches, nothing happens.
                for (XEditSpeedTemplate speed : speeds) {
                    if (speed.getSpeedId().equals(id)) {
                        speed.refreshDownloadState();
                        break;
                    }
                }
            }

            @Override
            public void onSpeedTemplateEditClick() {
                if (listener != null) {
                    listener.onClipSpeedTemplateEditClicked();
                }
            }
        });
        recyclerView.setAdapter(adapter);

        normalTextView = findViewById(R.id.xedit_clip_speed_select_normal_tv);
        normalTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Tab clicks only switch which control is visible and its colour; they neither
                // notify the listener nor change the clip.
                normalTextView.setTextColor(Color.parseColor("#FFFFFFFF"));
                curveTextView.setTextColor(Color.parseColor("#80FFFFFF"));
                seekBar.setVisibility(VISIBLE);
                recyclerView.setVisibility(GONE);
            }
        });
        curveTextView = findViewById(R.id.xedit_clip_speed_select_curve_tv);
        curveTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                normalTextView.setTextColor(Color.parseColor("#80FFFFFF"));
                curveTextView.setTextColor(Color.parseColor("#FFFFFFFF"));
                seekBar.setVisibility(GONE);
                recyclerView.setVisibility(VISIBLE);
            }
        });

        sureImageButton = findViewById(R.id.xedit_clip_speed_select_sure_ib);
        sureImageButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onClipSpeedSelectCompleted();
                }
            }
        });

        // Loads templates once when the view is built; the adapter stays empty until the callback
        // runs.
        querySpeeds();
    }

    /**
     * 查询变速
     */
    private void querySpeeds() {
        XEditServiceManager.getInstance().getService().querySpeeds(1, 10000, new XEditBaseApiCallBack<List<XEditSpeedTemplate>>() {
            @Override
            public void onSuccess(List<XEditSpeedTemplate> data) {
                List<XEditSpeedTemplate> speedTemplates = new ArrayList<>();
                // The empty and default templates always lead the list, ahead of the server data.
                speedTemplates.add(XEditSpeedTemplate.getEmptySpeedTemplate());
                speedTemplates.add(XEditSpeedTemplate.getDefaultSpeedTemplate());
                speedTemplates.addAll(data);

                // A new list replaces the old one, so onSpeedTemplateDownloaded searches what was
                // loaded last.
                speeds = speedTemplates;
                adapter.update(speeds, false);
            }

            @Override
            public void onFailure(XEditApiError error) {
                List<XEditSpeedTemplate> speedTemplates = new ArrayList<>();
                speedTemplates.add(XEditSpeedTemplate.getEmptySpeedTemplate());
                speedTemplates.add(XEditSpeedTemplate.getDefaultSpeedTemplate());
                // When the request fails, already downloaded templates are offered instead of the
                // server data.
                speedTemplates.addAll(XEditSpeedTemplate.getDownloadedCaches());

                speeds = speedTemplates;
                adapter.update(speeds, false);
            }
        });
    }

    /**
     * Callbacks through which the panel reports the user's speed choices; each call is skipped
     * when no listener is set.
     */
    public interface ClipSpeedSelectViewListener {

        /**
         * 需要通知变速进度发生改变
         *
         * @param speedRate 变速倍率
         */
        void onClipSpeedChanged(float speedRate);

        /**
         * 需要通知变速模板已被选中
         *
         * @param id 变速模板 ID
         */
        void onClipSpeedTemplateSelected(String id);

        /**
         * 需要通知曲线变速编辑视图已被点击进入编辑
         */
        void onClipSpeedTemplateEditClicked();

        /**
         * 需要通知变速选择完成
         */
        void onClipSpeedSelectCompleted();
    }
}
