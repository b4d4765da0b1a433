/*
 * Shows speed templates as a horizontal picker and tracks which template is selected by id, along
 * with the ids being downloaded. Binding marks two special ids: the empty template and "CUSTOM".
 * It also shows an edit overlay on the selected template (unless it is the empty one), a download
 * button on templates not yet downloaded, and a red name background on the selected row. A tap on
 * a usable template selects it, or asks for the editor if it is already selected. A tap on any
 * other template downloads its zip, loads it into XEditEngine, caches it and selects it when its
 * curve type is Hermite. Download and load callbacks reset the row's controls only if the row
 * still shows that template.
 */
package com.ds.xedit.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditBaseCallBack;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditSpeedTemplate;
import com.ds.xedit.jni.ESpeedRampingCurveType;
import com.ds.xedit.utils.XEditServiceManager;
import com.ds.xedit.utils.XEditToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 变速模板展示Adapter
 */
public class XEditSpeedTemplateAdapter
        extends XEditBaseRecyclerViewDataAdapter<XEditSpeedTemplate> {
    private Context context;

    public interface OnItemClickListener {
        void onSpeedTemplateEditClick();

        void onSpeedTemplateClick(String templateId);

        void onSpeedTemplateDownloaded(String templateId);
    }

    /**
     * Starts at the empty template's id, meaning no speed change is chosen.
     */
    private String selectedTemplateId = XEditSpeedTemplate.EMPTY_SPEED_TEMPLATE_ID;
    /**
     * Ids of templates with a download or load in progress. An id enters on the first tap and
     * leaves when the download fails or the load finishes.
     */
    private Set<String> downloadingIds = new HashSet<>();

    /**
     * Only stores the id. Rows are not rebound here, so the caller must notify the adapter for the
     * red name and the edit overlay to move.
     */
    public void setSelectedTemplateId(String templateId) {
        selectedTemplateId = templateId;
    }

    public String getSelectedTemplateId() {
        return selectedTemplateId;
    }

    /**
     * Linear search by id over the current list. Returns null when no template has the selected
     * id, for example after the list is replaced.
     */
    public XEditSpeedTemplate getSelectedTemplate() {
        for (XEditSpeedTemplate template : list) {
            if (template.getSpeedId().equals(selectedTemplateId)) {
                return template;
            }
        }

        return null;
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public XEditSpeedTemplateAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    @NonNull
    public XEditBaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                          int viewType) {
        return new XEditBaseRecyclerViewHolder(R.layout.xedit_speed_select_item_layout,
                parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull XEditBaseRecyclerViewHolder holder, int position) {
        XEditSpeedTemplate template = list.get(position);

        ImageView coverIv = (ImageView) holder.getView(R.id.xedit_speed_select_item_thumb_iv);
        ImageView emptyIv = (ImageView) holder.getView(R.id.xedit_speed_select_item_empty_iv);
        ImageView customIv = (ImageView) holder.getView(R.id.xedit_speed_select_item_custom_iv);
        ImageButton downloadIb = (ImageButton) holder.getView(R.id.xedit_speed_select_item_download_ib);
        ProgressBar downloadingPb = (ProgressBar) holder.getView(R.id.xedit_speed_select_item_downloading_pb);
        RelativeLayout editRl = (RelativeLayout) holder.getView(R.id.xedit_speed_select_item_edit_rl);
        TextView nameTv = (TextView) holder.getView(R.id.xedit_speed_select_item_name_tv);

        // When the path is null, dataModel stays null and the load below falls back to the cover
        // URL.
        Object dataModel = null;
        File coverFile = null;
        if (template.getCoverPath() != null) {
            coverFile = new File(template.getCoverPath());
            dataModel = coverFile;
        }
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        // A local cover file is used only if it exists. Otherwise the cover URL is loaded.
        Glide.with(context)
                .load(dataModel != null && coverFile.exists() ? dataModel : template.getCoverUrl())
                .apply(options)
                .into(coverIv);

        // The empty template and "CUSTOM" each show their own placeholder icon over the cover.
        // Every other id hides both.
        if (template.getSpeedId().equals(XEditSpeedTemplate.EMPTY_SPEED_TEMPLATE_ID)) {
            emptyIv.setVisibility(View.VISIBLE);
            customIv.setVisibility(View.GONE);
        } else if (template.getSpeedId().equals("CUSTOM")) {
            customIv.setVisibility(View.VISIBLE);
            emptyIv.setVisibility(View.GONE);
        } else {
            customIv.setVisibility(View.GONE);
            emptyIv.setVisibility(View.GONE);
        }

        // The edit overlay appears only on the selected row, and never for the empty template,
        // since it has nothing to edit.
        if (template.getSpeedId().equals(selectedTemplateId) &&
                !template.getSpeedId().equals(XEditSpeedTemplate.EMPTY_SPEED_TEMPLATE_ID)) {
            editRl.setVisibility(View.VISIBLE);
        } else {
            editRl.setVisibility(View.GONE);
        }

        // The two special ids never need downloading. Any other template shows the download button
        // until isDownloaded is true.
        if (template.getSpeedId().equals(XEditSpeedTemplate.EMPTY_SPEED_TEMPLATE_ID) ||
                template.getSpeedId().equals("CUSTOM")) {
            downloadIb.setVisibility(View.GONE);
        } else {
            downloadIb.setVisibility(template.isDownloaded() ? View.GONE : View.VISIBLE);
        }

        // Every bind hides the spinner, so a row rebound during a download shows the download
        // button again. A second tap on it is ignored while its id is still in downloadingIds.
        downloadingPb.setVisibility(View.GONE);

        // The selected row's name gets a red background, and every other row a black one.
        nameTv.setBackgroundColor(
                template.getSpeedId().equals(selectedTemplateId) ? Color.parseColor(
                        "#ED4040") :
                        Color.BLACK);
        nameTv.setText(template.getName());

        holder.itemView.setTag(holder.itemView.getId(), template);
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                try {
                    XEditSpeedTemplate template = (XEditSpeedTemplate) v.getTag(v.getId());

                    // Empty, CUSTOM and downloaded templates can be used at once. Any other
                    // template starts a download only when downloadingIds.add returns true,
                    // meaning its id was not already downloading.
                    if (template.getSpeedId().equals(XEditSpeedTemplate.EMPTY_SPEED_TEMPLATE_ID) ||
                            template.getSpeedId().equals("CUSTOM") ||
                            template.isDownloaded()) {
                        if (template.getSpeedId().equals(selectedTemplateId)) {
                            // 变速模板在选择情况下，再次点击
                            if (!selectedTemplateId.equals(XEditSpeedTemplate.EMPTY_SPEED_TEMPLATE_ID)) {
                                if (onItemClickListener != null) {
                                    // 跳转到编辑界面
                                    onItemClickListener.onSpeedTemplateEditClick();
                                }
                            }
                        } else {
                            // 选择模板
                            if (onItemClickListener != null) {
                                onItemClickListener.onSpeedTemplateClick(template.getSpeedId());
                            }
                        }
                    } else if (downloadingIds.add(template.getSpeedId())) {
                        // 下载变速模板
                        ImageButton downloadIb = v.findViewById(
                                R.id.xedit_speed_select_item_download_ib);
                        // v is the tapped item view, so its own button and spinner are looked up
                        // and switched to the downloading state.
                        ProgressBar downloadingPb = v.findViewById(
                                R.id.xedit_speed_select_item_downloading_pb);

                        downloadIb.setVisibility(View.GONE);
                        downloadingPb.setVisibility(View.VISIBLE);
                        // The template and both views go into the callback as params 0, 1 and 2,
                        // and both callbacks read them back by those indices.
                        XEditServiceManager.getInstance().getService().downloadFile(
                                template.getDownloadUrl(), template.getZipPath(), null,
                                new XEditBaseApiCallBack<Void>(template, downloadIb, downloadingPb) {
                                    @Override
                                    public void onSuccess(Void resp) {
                                        ImageButton downloadIb = (ImageButton) params[1];
                                        ProgressBar downloadingPb = (ProgressBar) params[2];

                                        // 加载模板
                                        XEditSpeedTemplate template = (XEditSpeedTemplate) params[0];
                                        // The engine loader takes a list, so the one downloaded
                                        // template is wrapped in a single-item list.
                                        List<XEditSpeedTemplate> templates = new ArrayList<>();
                                        templates.add(template);
                                        XEditEngine.getInstance()
                                                .loadSpeedTemplates(templates,
                                                new XEditBaseCallBack<Boolean>(template, downloadIb, downloadingPb) {
                                                    @Override
                                                    public void onCallBack(Boolean result) {
                                                        ProgressBar downloadingPb = (ProgressBar) params[2];
                                                        // The id is freed whether or not the load worked, so
                                                        // a failed template can be tapped again.
                                                        downloadingIds.remove(((XEditSpeedTemplate) params[0]).getSpeedId());
                                                        // The row may show another template by now.
                                                        boolean bound = v.getTag(v.getId()) == params[0];

                                                        // The spinner is hidden only when the tapped row
                                                        // still shows this template, so a row reused for
                                                        // another template is left as it is.
                                                        if (bound) {
                                                            downloadingPb.setVisibility(View.GONE);
                                                        }
                                                        if (result) {
                                                            XEditSpeedTemplate template = (XEditSpeedTemplate) params[0];
                                                            // After a successful load the template is cached,
                                                            // then its curve type is checked. Only Hermite
                                                            // curves are accepted.
                                                            template.saveCache();

                                                            if (XEditEngine.getSpeedTemplateCurveType(template.getSpeedId()) ==
                                                                    ESpeedRampingCurveType.ESpeedRampingCurveType_Hermite) {
                                                                if (onItemClickListener != null) {
                                                                    // The host is told of the download first and then
                                                                    // gets the usual select call, which has the same
                                                                    // effect as tapping a usable template.
                                                                    onItemClickListener.onSpeedTemplateDownloaded(template.getSpeedId());
                                                                    onItemClickListener.onSpeedTemplateClick(template.getSpeedId());
                                                                }
                                                            } else {
                                                                // Non-Hermite templates are loaded and cached but
                                                                // not selected. A toast says Bezier-curve templates
                                                                // are not supported yet.
                                                                XEditToastHelper.getInstance()
                                                                        .showError(context, "暂不支持贝塞尔曲线类型的模板");
                                                            }
                                                        } else {
                                                            ImageButton downloadIb = (ImageButton) params[1];

                                                            // On a failed load the download button comes back,
                                                            // but only on a row still showing this template, and
                                                            // a retry toast is shown.
                                                            if (bound) {
                                                                downloadIb.setVisibility(View.VISIBLE);
                                                            }

                                                            XEditToastHelper.getInstance()
                                                                    .showError(context, "加载失败，请稍后重试");
                                                        }
                                                    }
                                                });
                                    }

                                    @Override
                                    public void onFailure(XEditApiError error) {
                                        ImageButton downloadIb = (ImageButton) params[1];
                                        ProgressBar downloadingPb = (ProgressBar) params[2];

                                        // A failed download frees the id and, if the row still
                                        // shows this template, swaps the spinner back for the
                                        // download button. The toast adds the API error's
                                        // description to the failure text.
                                        downloadingIds.remove(((XEditSpeedTemplate) params[0]).getSpeedId());
                                        if (v.getTag(v.getId()) == params[0]) {
                                            downloadIb.setVisibility(View.VISIBLE);
                                            downloadingPb.setVisibility(View.GONE);
                                        }

                                        XEditToastHelper.getInstance()
                                                .showError(context , "下载失败，" + error.getDescription());
                                    }
                                });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
