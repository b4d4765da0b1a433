/*
 * Shows a horizontal list of watermark templates together with the watermarks the engine already
 * uses, plus an add-local button and a confirm button, and forwards each user action to a
 * WatermarkSelectViewListener. init inflates the layout, wires the adapter and starts
 * queryWatermarks. The service result, or the downloaded caches on failure, becomes the template
 * list and triggers updateUsingWatermarks. That method sorts the engine's watermarks into local
 * and template lists for the adapter. addNewUsingWatermark adds a single watermark from outside
 * and marks it selected.
 */
package com.ds.xedit.widget;

import android.content.Context;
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
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditWatermarkSource;
import com.ds.xedit.entity.XEditWatermarkTemplate;
import com.ds.xedit.ui.adapter.XEditBaseItemOffsetDecoration;
import com.ds.xedit.ui.adapter.XEditWatermarkTemplateAdapter;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.XEditLinearLayoutManager;
import com.ds.xedit.utils.XEditServiceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 水印选择布局
 * </pre>
 */
public class XEditWatermarkSelectView extends LinearLayout {

    private WatermarkSelectViewListener listener;
    /**
     * Kept for inflation and sizing, because init runs inside each constructor.
     */
    private Context context;
    private TextView addLocalTextView;
    private RecyclerView recyclerView;
    private XEditWatermarkTemplateAdapter adapter;
    private ImageButton sureImageButton;

    /**
     * Template list shown by the adapter; each query result replaces it with a new list instead of
     * changing it in place.
     */
    private List<XEditWatermarkTemplate> watermarks = new ArrayList<>();

    public XEditWatermarkSelectView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public XEditWatermarkSelectView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        init();
    }

    public XEditWatermarkSelectView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.context = context;
        init();
    }

    public interface WatermarkSelectViewListener {
        /**
         * 本地添加发生点击
         */
        void onWatermarkAddLocalClicked();

        /**
         * 添加模板点击
         *
         * @param template 水印模板
         * @param config   水印模板配置
         */
        void onWatermarkTemplateClicked(XEditWatermarkTemplate template, XEditWatermarkTemplate.Config config);

        /**
         * 某个水印被选择
         *
         * @param watermarkSource 水印源
         */
        void onWatermarkUsingSelected(XEditWatermarkSource watermarkSource);

        /**
         * 水印选择完成
         */
        void onWatermarkSelectCompleted();
    }

    /**
     * The listener can be set after init has already wired callbacks, so every callback checks it
     * for null.
     */
    public void setListener(WatermarkSelectViewListener listener) {
        this.listener = listener;
    }

    /**
     * 其他地方添加新的水印
     */
    public void addNewUsingWatermark(XEditWatermarkSource source) {
        // Local watermarks are inserted at the front of their list and template watermarks are
        // appended at the end.
        switch (source.getSource()) {
            case LOCAL:
                adapter.getUsingLocalWatermarks().add(0, source);
                break;
            case TEMPLATE:
                adapter.getUsingTemplateWatermarks().add(source);
                break;
        }
        // 设置被选中
        adapter.setSelectedWatermarkId(source.getId());
        // The whole list is refreshed, because the new item and the selection change can each move
        // several rows.
        adapter.notifyDataSetChanged();
        if (listener != null) {
            listener.onWatermarkUsingSelected(source);
        }
    }

    /**
     * 更新已使用的水印
     */
    public void updateUsingWatermarks() {
        // 初始化使用的本地和模板水印
        List<XEditWatermarkSource> watermarks = XEditEngine.getInstance().getWatermarks();
        // The engine's watermarks are split by source; those with a null source are skipped and
        // appear in neither list.
        List<XEditWatermarkSource> local = new ArrayList<>();
        List<XEditWatermarkSource> template = new ArrayList<>();
        for (XEditWatermarkSource watermarkSource : watermarks) {
            if (watermarkSource.getSource() == null) {
                continue;
            }
            switch (watermarkSource.getSource()) {
                case LOCAL:
                    local.add(watermarkSource);
                    break;
                case TEMPLATE:
                    template.add(watermarkSource);
                    break;
            }
        }
        adapter.setUsingLocalWatermarks(local);
        adapter.setUsingTemplateWatermarks(template);
        // 重置选中状态
        adapter.setSelectedWatermarkId(0);
        adapter.update(this.watermarks, false);
    }

    private void init() {
        // Inflates the layout into this view, so the findViewById calls below look inside it.
        LayoutInflater.from(context).inflate(R.layout.xedit_watermark_select_layout, this);

        // 添加本地
        addLocalTextView = findViewById(R.id.xedit_watermark_select_local_tv);
        addLocalTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (listener != null) {
                    listener.onWatermarkAddLocalClicked();
                }
            }
        });

        // 水印模板
        recyclerView = findViewById(R.id.xedit_watermark_select_rv);
        // Horizontal list that scrolls the chosen item toward the center; the decoration adds 4 dp
        // on the left and right of each item.
        XEditLinearLayoutManager linearLayoutManager = new XEditLinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        linearLayoutManager.setSmoothScrollToCenter(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new XEditBaseItemOffsetDecoration(PixelUtil.dp2px(context, 4),
                0, PixelUtil.dp2px(context, 4), 0));
        adapter = new XEditWatermarkTemplateAdapter(context);
        adapter.setOnItemClickListener(new XEditWatermarkTemplateAdapter.OnItemClickListener() {
            @Override
            public void onWatermarkTemplateClick(XEditWatermarkTemplate template, XEditWatermarkTemplate.Config config) {
                if (listener != null) {
                    listener.onWatermarkTemplateClicked(template, config);
                }
            }

            @Override
            public void onUsingWatermarkSelected(XEditWatermarkSource watermarkSource) {
                if (listener != null) {
                    listener.onWatermarkUsingSelected(watermarkSource);
                }
            }

            // When a download finishes, it refreshes the download state of the first template
            // whose id equals the downloaded one; ids are compared with equals, not by reference.
            @Override
            public void onWatermarkTemplateDownloaded(XEditWatermarkTemplate template1) {
                for (XEditWatermarkTemplate item : watermarks) {
                    if (item.getWatermarkId().equals(template1.getWatermarkId())) {
                        item.refreshDownloadState();
                        break;
                    }
                }
            }
        });
        // The adapter gets its data later, from updateUsingWatermarks, after the query calls back.
        recyclerView.setAdapter(adapter);

        // 确定按钮
        sureImageButton = findViewById(R.id.xedit_watermark_select_sure_ib);
        sureImageButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (listener != null) {
                    listener.onWatermarkSelectCompleted();
                }
            }
        });

        // 请求水印信息
        queryWatermarks();
    }

    /**
     * Both outcomes end in updateUsingWatermarks, so the used watermarks are shown even when the
     * request fails.
     */
    private void queryWatermarks() {
        // 请求水印信息
        XEditServiceManager.getInstance().getService()
                .queryWatermarks(1, 10000, new XEditBaseApiCallBack<List<XEditWatermarkTemplate>>() {
                    @Override
                    public void onSuccess(List<XEditWatermarkTemplate> watermarkTemplates) {
                        // Copies the result so the view's list does not share a list object with
                        // the caller.
                        watermarks = new ArrayList<>(watermarkTemplates);
                        updateUsingWatermarks();
                    }

                    @Override
                    public void onFailure(XEditApiError error) {
                        // 请求失败取缓存展示
                        List<XEditWatermarkTemplate> caches = XEditWatermarkTemplate.getDownloadedCaches();
                        // On failure it shows only the templates already downloaded and cached,
                        // which may be empty.
                        watermarks = new ArrayList<>(caches);
                        updateUsingWatermarks();
                    }
                });
    }
}
