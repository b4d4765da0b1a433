/*
 * Builds the watermark picker. The first rows are the local watermarks in use, followed by the
 * templates in the data list. Taps on local rows, and on downloaded templates that already have a
 * using watermark, move selectedWatermarkId and report that watermark source. Taps on other
 * downloaded templates ask the listener to apply the template with the config for the project's
 * aspect ratio. Taps on templates not yet downloaded start a download and then load the template
 * into the engine. In-flight ids are tracked so one template is not downloaded twice at once.
 */
package com.ds.xedit.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.entity.XEditWatermarkSource;
import com.ds.xedit.entity.XEditWatermarkTemplate;
import com.ds.xedit.utils.GCDUtil;
import com.ds.xedit.utils.XEditMediaManager;
import com.ds.xedit.utils.XEditServiceManager;
import com.ds.xedit.utils.XEditToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 水印模板列表适配器
 */
public class XEditWatermarkTemplateAdapter extends XEditBaseRecyclerViewDataAdapter<XEditWatermarkTemplate> {
    private OnItemClickListener onItemClickListener;

    //正在使用的本地水印
    private List<XEditWatermarkSource> usingLocalWatermarks = new ArrayList<>();
    //正在使用的模板水印
    private List<XEditWatermarkSource> usingTemplateWatermarks = new ArrayList<>();
    /**
     * Id of the selected watermark source. Local rows compare it with their own id, and template
     * rows compare it with the using watermark found for them, so template rows match by source
     * id, not template id.
     */
    private long selectedWatermarkId;

    private Context context;
    /**
     * Watermark ids of templates whose download or load is still running. An id is added on tap
     * and cleared in the load callback or the download failure callback.
     */
    private Set<String> downloadingIds = new HashSet<>();

    public XEditWatermarkTemplateAdapter(Context context) {
        this.context = context;
    }

    /**
     * The setters here only replace the stored values, and nothing is redrawn until the caller
     * notifies the adapter. The list is kept by reference, so later changes to it show on the next
     * bind.
     */
    public void setUsingLocalWatermarks(List<XEditWatermarkSource> usingLocalWatermarks) {
        this.usingLocalWatermarks = usingLocalWatermarks;
    }

    public List<XEditWatermarkSource> getUsingLocalWatermarks() {
        return usingLocalWatermarks;
    }

    public void setUsingTemplateWatermarks(List<XEditWatermarkSource> usingTemplateWatermarks) {
        this.usingTemplateWatermarks = usingTemplateWatermarks;
    }

    public List<XEditWatermarkSource> getUsingTemplateWatermarks() {
        return usingTemplateWatermarks;
    }

    public void setSelectedWatermarkId(long selectedWatermarkId) {
        this.selectedWatermarkId = selectedWatermarkId;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public XEditBaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new XEditBaseRecyclerViewHolder(R.layout.xedit_watermark_select_item_layout, parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull XEditBaseRecyclerViewHolder holder, int position) {
        ImageView thumbIv = holder.getView(R.id.xedit_watermark_select_item_thumb_iv);
        ImageButton downloadIb = holder.getView(R.id.xedit_watermark_select_item_download_ib);
        ImageView usingIv = holder.getView(R.id.xedit_watermark_select_item_using_iv);
        ProgressBar downloadingPb = holder.getView(R.id.xedit_watermark_select_item_downloading_pb);
        TextView nameTv = holder.getView(R.id.xedit_watermark_select_item_name_tv);

        // Positions below the local count map to local watermarks, and the rest map into the
        // template list shifted by that count. With 2 local watermarks and 3 templates there are 5
        // rows, and position 3 shows template index 1.
        if (position < this.usingLocalWatermarks.size()) {
            //本地水印
            XEditWatermarkSource watermark = this.usingLocalWatermarks.get(position);
            if (watermark.getPath() != null) {
                File watermarkFile = new File(watermark.getPath());
                // If the media manager has an entry for this path, the thumbnail loads from that
                // entry's url as a file. Otherwise it loads from the path itself.
                XEditMedia folderMedia = XEditMediaManager.getInstance().search(watermark.getPath());
                File cacheFile = folderMedia != null ? new File(folderMedia.getUrl()) : watermarkFile;

                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                Glide.with(context).load(cacheFile).apply(options).into(thumbIv);
            } else {
                // With no path, the pending Glide request and the background are cleared, so a
                // recycled row does not keep another item's thumbnail.
                Glide.with(context).clear(thumbIv);
                thumbIv.setBackground(null);
            }

            // Local rows never show a download button. They always carry the fixed local-file
            // label and always show the selected using icon.
            downloadIb.setVisibility(View.GONE);
            nameTv.setText("本地文件");

            usingIv.setVisibility(View.VISIBLE);
            usingIv.setBackgroundResource(R.mipmap.xedit_icon_watermark_selected);

            // Both branches set the row background and the name color, so a recycled row never
            // keeps a stale highlight.
            if (watermark.getId() == this.selectedWatermarkId) {
                //已选中
                holder.itemView.setBackgroundResource(R.drawable.xedit_watermark_select_item_selected_background_shape);
                nameTv.setBackgroundColor(Color.parseColor("#ED4040"));
            } else {
                holder.itemView.setBackgroundColor(Color.parseColor("#353439"));
                nameTv.setBackgroundColor(Color.BLACK);
            }
        } else {
            XEditWatermarkTemplate template = this.list.get(position - this.usingLocalWatermarks.size());
            // The local cover file is used only when its path is set and the file exists.
            // Otherwise Glide loads the cover url.
            File thumbFile = template.getCoverPath() != null ? new File(template.getCoverPath()) : null;
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            Glide.with(context).load(thumbFile != null && thumbFile.exists() ? thumbFile : template.getCoverUrl()).apply(options).into(thumbIv);

            // The download button and the using icon are never both visible, because isDownloaded
            // picks one. For downloaded templates, the icon's image shows whether a using
            // watermark exists for this template.
            downloadIb.setVisibility(template.isDownloaded() ? View.GONE : View.VISIBLE);
            nameTv.setText(template.getName());

            XEditWatermarkSource usingWatermark = getUsingWatermarkByTemplateId(template.getWatermarkId());
            usingIv.setVisibility(template.isDownloaded() ? View.VISIBLE : View.GONE);
            usingIv.setBackgroundResource(usingWatermark != null ?
                    R.mipmap.xedit_icon_watermark_selected :
                    R.mipmap.xedit_icon_watermark_unselected);

            // A template row is highlighted only when a using watermark exists for it and that
            // watermark's id is the selected one.
            if (usingWatermark != null && usingWatermark.getId() == this.selectedWatermarkId) {
                //已选中
                holder.itemView.setBackgroundResource(R.drawable.xedit_watermark_select_item_selected_background_shape);
                nameTv.setBackgroundColor(Color.parseColor("#ED4040"));
            } else {
                holder.itemView.setBackgroundColor(Color.parseColor("#353439"));
                nameTv.setBackgroundColor(Color.BLACK);
            }
        }

        // The spinner is hidden on every bind, so a recycled row does not show a spinner for a
        // download started from another item.
        downloadingPb.setVisibility(View.GONE);
        // Download callbacks check this to touch the row only while it still shows their template.
        downloadIb.setTag(downloadIb.getId(), position < this.usingLocalWatermarks.size() ? null : this.list.get(position - this.usingLocalWatermarks.size()));
        // The row stores its bound position. The click handler maps that position through the same
        // local-then-template split used above.
        holder.itemView.setTag(holder.itemView.getId(), position);
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                try {
                    int position = (int) view.getTag(view.getId());
                    if (position < usingLocalWatermarks.size()) {
                        //本地水印
                        XEditWatermarkSource selectedWatermark = usingLocalWatermarks.get(position);
                        // A repeat tap on the selected local watermark returns before redrawing or
                        // notifying.
                        if (selectedWatermark.getId() == selectedWatermarkId) return;
                        selectedWatermarkId = selectedWatermark.getId();
                        notifyDataSetChanged();
                        if (onItemClickListener != null) {
                            onItemClickListener.onUsingWatermarkSelected(selectedWatermark);
                        }
                    } else {
                        XEditWatermarkTemplate selectedTemplate = list.get(position - usingLocalWatermarks.size());
                        if (!selectedTemplate.isDownloaded()) {
                            // Set.add returns false when this template's id is already in flight,
                            // so a second tap during a download does nothing.
                            if (!downloadingIds.add(selectedTemplate.getWatermarkId())) return;
                            //未下载，下载水印包
                            ImageButton downloadIb = view.findViewById(R.id.xedit_watermark_select_item_download_ib);
                            ImageView usingIv = view.findViewById(R.id.xedit_watermark_select_item_using_iv);
                            ProgressBar downloadingPb = view.findViewById(R.id.xedit_watermark_select_item_downloading_pb);
                            downloadIb.setVisibility(View.GONE);
                            downloadingPb.setVisibility(View.VISIBLE);
                            // The archive is fetched from the template's download url to its zip
                            // path. Success goes on to loading, and failure goes to restoring the
                            // button.
                            XEditServiceManager.getInstance().getService().downloadFile(
                                    selectedTemplate.getDownloadUrl(),
                                    selectedTemplate.getZipPath(),
                                    null,
                                    new XEditBaseApiCallBack<Void>(selectedTemplate, downloadIb, usingIv, downloadingPb) {
                                        @Override
                                        public void onSuccess(Void aVoid) {
                                            ImageButton downloadIb = (ImageButton) params[1];
                                            ImageView usingIv = (ImageView) params[2];
                                            ProgressBar downloadingPb = (ProgressBar) params[3];
                                            XEditWatermarkTemplate template = (XEditWatermarkTemplate) params[0];
                                            List<XEditWatermarkTemplate> templates = new ArrayList<>();
                                            templates.add(template);
                                            // The downloaded template is loaded into the engine
                                            // alone, as a one-element list, and the Boolean result
                                            // decides which branch below runs.
                                            XEditEngine.getInstance().loadWatermarkTemplates(templates, new XEditBaseCallBack<Boolean>(template, downloadIb, usingIv, downloadingPb) {
                                                @Override
                                                public void onCallBack(Boolean result) {
                                                    // The id is released before any view work, so the
                                                    // template can be tapped again whether loading
                                                    // succeeded or failed.
                                                    downloadingIds.remove(((XEditWatermarkTemplate) params[0]).getWatermarkId());
                                                    // The row may show another template by now.
                                                    boolean bound = ((View) params[1]).getTag(((View) params[1]).getId()) == params[0];
                                                    if (bound) {
                                                        ((ProgressBar) params[3]).setVisibility(View.GONE);
                                                    }
                                                    // A successful load still saves the template's cache
                                                    // and informs the listener even when the row now
                                                    // shows another template. Only the view changes are
                                                    // skipped.
                                                    if (result) {
                                                        ImageView usingIv = (ImageView) params[2];
                                                        if (bound) {
                                                            usingIv.setVisibility(View.VISIBLE);
                                                        }
                                                        XEditWatermarkTemplate template = (XEditWatermarkTemplate) params[0];
                                                        template.saveCache();
                                                        //下载水印模板成功
                                                        if (onItemClickListener != null) {
                                                            onItemClickListener.onWatermarkTemplateDownloaded(template);
                                                            // The listener hears of the download first. It then
                                                            // gets the same click call a downloaded template
                                                            // would, with the config for the project's ratio,
                                                            // which can be null.
                                                            onItemClickListener.onWatermarkTemplateClick(template, getCurrentConfig(template));
                                                        }
                                                    } else {
                                                        ImageButton downloadIb = (ImageButton) params[1];
                                                        if (bound) {
                                                            downloadIb.setVisibility(View.VISIBLE);
                                                        }
                                                        // A failed load restores the download button when
                                                        // the row is still bound, and shows an error toast
                                                        // either way.
                                                        XEditToastHelper.getInstance().showError(context, "加载失败，请稍后重试");
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void onFailure(XEditApiError exception) {
                                            ImageButton downloadIb = (ImageButton) params[1];
                                            ProgressBar downloadingPb = (ProgressBar) params[3];
                                            // On a failed download the id is released. If the row
                                            // still shows this template, the button returns and
                                            // the spinner hides, and the toast appends the error's
                                            // description.
                                            downloadingIds.remove(((XEditWatermarkTemplate) params[0]).getWatermarkId());
                                            if (downloadIb.getTag(downloadIb.getId()) == params[0]) {
                                                downloadIb.setVisibility(View.VISIBLE);
                                                downloadingPb.setVisibility(View.GONE);
                                            }
                                            XEditToastHelper.getInstance().showError(context, "下载失败，" + exception.getDescription());
                                        }
                                    });
                        } else {
                            //已下载
                            XEditWatermarkSource usingWatermark = getUsingWatermarkByTemplateId(selectedTemplate.getWatermarkId());
                            // For a downloaded template with a using watermark, the tap selects
                            // that watermark like a local row, with the same early return for a
                            // repeat tap. Without one, the listener is asked to apply the template
                            // and the selection is left unchanged.
                            if (usingWatermark != null) {
                                if (usingWatermark.getId() == selectedWatermarkId) return;
                                selectedWatermarkId = usingWatermark.getId();
                                notifyDataSetChanged();

                                if (onItemClickListener != null) {
                                    onItemClickListener.onUsingWatermarkSelected(usingWatermark);
                                }

                            } else if (onItemClickListener != null) {
                                onItemClickListener.onWatermarkTemplateClick(selectedTemplate, getCurrentConfig(selectedTemplate));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Searches the template watermarks in use in order. The first source whose watermark id equals
     * the given id wins, and null means none.
     */
    private XEditWatermarkSource getUsingWatermarkByTemplateId(String templateId) {
        for (XEditWatermarkSource watermarkSource : this.usingTemplateWatermarks) {
            if (watermarkSource.getWatermarkId().equals(templateId)) {
                return watermarkSource;
            }
        }
        return null;
    }

    /**
     * Picks the config whose ratio string equals the project's reduced width-to-height ratio, or
     * returns null when the template has no configs or none match. Width and height are divided by
     * GCDUtil.GCD of the two, so if it gives 120 for a 1920 by 1080 project, the key is 16:9.
     */
    private XEditWatermarkTemplate.Config getCurrentConfig(XEditWatermarkTemplate template) {
        if (template.getConfigs() == null) return null;
        Size size = XEditEngine.getInstance().getCurrentProjectSize();
        int gcd = GCDUtil.GCD(size.getWidth(), size.getHeight());
        String ratioStr = size.getWidth() / gcd + ":" + size.getHeight() / gcd;
        for (XEditWatermarkTemplate.Config config : template.getConfigs()) {
            if (config.getRatio().equals(ratioStr)) {
                return config;
            }
        }

        return null;
    }

    @Override
    public int getItemCount() {
        // The row count adds the local watermarks to the templates, which makes the position shift
        // in onBindViewHolder line up.
        return super.getItemCount() + this.usingLocalWatermarks.size();
    }

    public interface OnItemClickListener {
        /**
         * 已选择使用水印
         */
        void onUsingWatermarkSelected(XEditWatermarkSource watermark);

        /**
         * 水印模板被点击
         */
        void onWatermarkTemplateClick(XEditWatermarkTemplate watermarkTemplate, XEditWatermarkTemplate.Config currentConfig);

        /**
         * 水印模板被下载
         */
        void onWatermarkTemplateDownloaded(XEditWatermarkTemplate watermarkTemplate);
    }
}
