/*
 * Binds floor templates to rows of a selection list, showing each one's cover, name, download
 * state and favourite state, and highlighting the selected row's name. Tapping a row that isn't
 * downloaded fetches its zip and loads it into the engine. It then fetches any fonts the template
 * references, saves the template to cache and reports it to the listener as downloaded and then
 * clicked. Tapping a downloaded row reports a click unless that row is already selected.
 * Long-pressing a non-default row toggles its favourite state through the service. The click
 * handlers share downloadingIds, and each row's view tag holds the template it currently shows, so
 * async callbacks can tell whether the row was rebound.
 */
package com.ds.xedit.ui.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.ds.xedit.entity.XEditCGFloorTemplate;
import com.ds.xedit.entity.XEditCGFontTemplate;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.rxevent.XEditRefreshCGFontsEvent;
import com.ds.xedit.utils.XEditRxBus;
import com.ds.xedit.utils.XEditServiceManager;
import com.ds.xedit.utils.XEditToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class XEditCGFloorTemplateAdapter extends XEditBaseRecyclerViewDataAdapter<XEditCGFloorTemplate> {

    private Context context;
    /**
     * Floor id of the highlighted row. It starts non-null because onBindViewHolder and the click
     * handler call equals on it.
     */
    private String selectedTemplateId = "";
    /**
     * Floor ids whose download or engine load is in progress. An id is added before the download
     * starts and removed when the download fails or the engine load finishes, whichever happens.
     */
    private Set<String> downloadingIds = new HashSet<>();
    private OnItemClickListener onItemClickListener;

    /**
     * Only stores the id. Rows change their highlight when they are next bound, so the caller must
     * refresh the list for the change to show.
     */
    public void setSelectedTemplateId(String selectedTemplateId) {
        this.selectedTemplateId = selectedTemplateId;
    }

    public String getSelectedTemplateId() {
        return selectedTemplateId;
    }

    /**
     * Scans list in order for the first template whose floor id equals selectedTemplateId, and
     * returns null when none matches.
     */
    public XEditCGFloorTemplate getSelectedTemplate() {
        XEditCGFloorTemplate template = null;
        for (XEditCGFloorTemplate item : list) {
            if (item.getFloorId().equals(selectedTemplateId)) {
                template = item;
                break;
            }
        }
        return template;
    }

    /**
     * Makes sure referenced fonts are on disk and loaded, then calls callBack with null on every
     * path, success or failure, so the caller always continues. Ids already downloaded, and
     * repeats, are left out of downloadFontIds, which only decides whether a query is made. For
     * example, ids [a, b, a] with b already downloaded give [a] and trigger a query. With nothing
     * to fetch, the callback runs at once.
     */
    private void downloadFontsIfNeeded(List<String> fontIds, XEditBaseCallBack<Void> callBack) {
        List<String> downloadFontIds = new ArrayList<>();
        for (String item : fontIds) {
            if (!XEditEngine.isCGFontTemplateDownloaded(item) && !downloadFontIds.contains(item)) {
                downloadFontIds.add(item);
            }
        }

        if (downloadFontIds.size() > 0) {
            // The query is sent the full fontIds list. The callback object carries callBack in
            // params so the anonymous handler can reach it by index.
            XEditServiceManager.getInstance().getService().queryCGFonts(fontIds, new XEditBaseApiCallBack<List<XEditCGFontTemplate>>(callBack) {
                @Override
                public void onSuccess(List<XEditCGFontTemplate> fonts) {
                    XEditBaseCallBack<Void> callBack = (XEditBaseCallBack<Void>) params[0];
                    // urls and paths are filled in step, so index i of each describes the same
                    // font for downloadFiles.
                    List<String> urls = new ArrayList<>();
                    List<String> paths = new ArrayList<>();
                    for (XEditCGFontTemplate item : fonts) {
                        urls.add(item.getDownloadUrl());
                        paths.add(item.getZipPath());
                    }

                    // Both fonts and callBack are passed on, and the handlers below read them back
                    // as params[0] and params[1].
                    XEditServiceManager.getInstance().getService().downloadFiles(urls, paths, new XEditBaseApiCallBack<Void>(fonts, callBack) {
                        @Override
                        public void onSuccess(Void data) {
                            XEditBaseCallBack<Void> callBack = (XEditBaseCallBack<Void>) params[1];
                            List<XEditCGFontTemplate> fonts = (List<XEditCGFontTemplate>) params[0];
                            // Registers the downloaded fonts with the engine. The fonts are cached
                            // only when the engine reports success for the whole batch.
                            XEditEngine.getInstance().loadCgFontTemplates(fonts, new XEditBaseCallBack<Boolean>(fonts, callBack) {
                                @Override
                                public void onCallBack(Boolean data) {
                                    XEditBaseCallBack<Void> callBack = (XEditBaseCallBack<Void>) params[1];
                                    if (data) {
                                        List<XEditCGFontTemplate> fontTemplates = (List<XEditCGFontTemplate>) params[0];
                                        for (XEditCGFontTemplate item : fontTemplates) {
                                            item.saveCache();
                                        }

                                        // 使本地最新下载的字体生效
                                        XEditRxBus.getInstance().post(new XEditRefreshCGFontsEvent());
                                    }

                                    // Runs whether or not loading succeeded, so a font failure
                                    // never stops the template from being applied.
                                    callBack.onCallBack(null);
                                }
                            });
                        }

                        @Override
                        public void onFailure(XEditApiError apiError) {
                            XEditBaseCallBack<Void> callBack = (XEditBaseCallBack<Void>) params[1];
                            callBack.onCallBack(null);
                        }
                    });
                }

                @Override
                public void onFailure(XEditApiError apiError) {
                    // A failed font query also just hands null to callBack, so the template flow
                    // goes on without the fonts.
                    XEditBaseCallBack<Void> callBack = (XEditBaseCallBack<Void>) params[0];
                    callBack.onCallBack(null);
                }
            });
        } else {
            callBack.onCallBack(null);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public XEditCGFloorTemplateAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public XEditBaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row inflates the same item layout, and viewType is passed through unchanged.
        XEditBaseRecyclerViewHolder holder = new XEditBaseRecyclerViewHolder(R.layout.xedit_cg_floor_select_item_layout, parent, viewType);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull XEditBaseRecyclerViewHolder holder, int position) {
        XEditCGFloorTemplate template = list.get(position);
        ImageView ivThumb = holder.getView(R.id.xedit_cg_floor_select_item_thumb_iv);
        ImageView ivEmpty = holder.getView(R.id.xedit_cg_floor_select_item_empty_iv);
        ImageButton btnDownload = holder.getView(R.id.xedit_cg_floor_select_item_download_ib);
        ProgressBar pbDownloading = holder.getView(R.id.xedit_cg_floor_select_item_downloading_pb);
        ImageView ivCollect = holder.getView(R.id.xedit_cg_floor_select_item_collect_iv);
        TextView tvName = holder.getView(R.id.xedit_cg_floor_select_item_name_tv);

        // A local cover file is used when its path is set and the file exists. Otherwise Glide
        // loads the cover URL.
        File thumbFile = null;
        if (template.getCoverPath() != null) {
            thumbFile = new File(template.getCoverPath());
        }

        // AUTOMATIC lets Glide choose disk caching per source, so a remote cover is cached after
        // its first load.
        RequestOptions cacheOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(context)
                .load(thumbFile != null && thumbFile.exists() ? thumbFile : template.getCoverUrl())
                .apply(cacheOptions)
                .into(ivThumb);

        // The empty-state icon marks only the default template.
        ivEmpty.setVisibility(template.getFloorId().equals(XEditCGFloorTemplate.DEFAULT_CG_FLOOR_TEMPLATE_ID) ? View.VISIBLE : View.GONE);
        btnDownload.setVisibility(template.isDownloaded() ? View.GONE : View.VISIBLE);
        // The progress bar is reset on every bind. A download still running for this template
        // keeps its id in downloadingIds, which stops a second tap from starting another.
        pbDownloading.setVisibility(View.GONE);
        // The default template never shows the favourite mark, and it also gets no long-press
        // handler below.
        if (template.getFloorId().equals(XEditCGFloorTemplate.DEFAULT_CG_FLOOR_TEMPLATE_ID)) {
            ivCollect.setVisibility(View.GONE);
        } else {
            ivCollect.setVisibility(template.isCollected() ? View.VISIBLE : View.GONE);
        }
        // The selected row's name gets a coloured background, and all other rows get black.
        tvName.setBackgroundColor(selectedTemplateId.equals(template.getFloorId()) ? Color.parseColor("#ED4040") : Color.BLACK);
        tvName.setText(template.getName());

        // Stores the bound template on the row under the view's own id. The handlers read it from
        // the view rather than capturing it, so a recycled row acts on whatever it shows now.
        // Async callbacks compare it by identity to detect rebinding.
        holder.itemView.setTag(holder.itemView.getId(), template);
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Any exception in the handler is caught and printed, so a failed tap does not
                // propagate.
                try {
                    XEditCGFloorTemplate template = (XEditCGFloorTemplate) v.getTag(v.getId());
                    if (!template.isDownloaded()) {
                        // Set.add returns false when the id is already present, so a repeated tap
                        // during a download does nothing.
                        if (!downloadingIds.add(template.getFloorId())) {
                            return;
                        }
                        // 实现下载逻辑
                        ImageButton btnDownload = v.findViewById(R.id.xedit_cg_floor_select_item_download_ib);
                        ProgressBar pbDownloading = v.findViewById(R.id.xedit_cg_floor_select_item_downloading_pb);

                        // Swaps the download button for the spinner on this row before the request
                        // starts.
                        btnDownload.setVisibility(View.GONE);
                        pbDownloading.setVisibility(View.VISIBLE);

                        // The template and both views travel in params as [template, button,
                        // progress bar], and the handlers read them back by those indexes.
                        XEditServiceManager.getInstance().getService().downloadFile(template.getDownloadUrl(), template.getZipPath(), null, new XEditBaseApiCallBack<Void>(template, btnDownload, pbDownloading) {
                            @Override
                            public void onSuccess(Void data) {
                                ImageButton btnDownload = (ImageButton) params[1];
                                ProgressBar pbDownloading = (ProgressBar) params[2];

                                XEditCGFloorTemplate template = (XEditCGFloorTemplate) params[0];

                                // The engine loader takes a list, so the single template is
                                // wrapped in one.
                                List<XEditCGFloorTemplate> loadTemplates = new ArrayList<>();
                                loadTemplates.add(template);
                                XEditEngine.getInstance().loadCgFloorTemplates(loadTemplates, new XEditBaseCallBack<Boolean>(template, btnDownload, pbDownloading) {
                                    @Override
                                    public void onCallBack(Boolean loadData) {
                                        ProgressBar pbDownloading = (ProgressBar) params[2];

                                        // The id is freed as soon as the engine load finishes and
                                        // before any font work, so a tap after a failed load can
                                        // retry.
                                        downloadingIds.remove(((XEditCGFloorTemplate) params[0]).getFloorId());
                                        // The row may show another template by now.
                                        boolean bound = v.getTag(v.getId()) == params[0];
                                        // Views are touched only when bound is true, so a recycled
                                        // row showing another template keeps its own state.
                                        if (bound) {
                                            pbDownloading.setVisibility(View.GONE);
                                        }

                                        if (loadData) {
                                            XEditCGFloorTemplate template = (XEditCGFloorTemplate) params[0];

                                            // Templates that reference fonts wait for
                                            // downloadFontsIfNeeded before being cached and
                                            // reported. Both branches then call the listener in
                                            // the same order: downloaded first, then click.
                                            if (template.getRefFontIds() != null && template.getRefFontIds().size() > 0) {
                                                // 处理模板可能引用的字体
                                                downloadFontsIfNeeded(template.getRefFontIds(), new XEditBaseCallBack<Void>(template) {
                                                    @Override
                                                    public void onCallBack(Void data) {
                                                        XEditCGFloorTemplate template = (XEditCGFloorTemplate) params[0];
                                                        template.saveCache();
                                                        // The listener field is read when the callback runs,
                                                        // so a listener set or cleared during the download
                                                        // is the one used.
                                                        if (onItemClickListener != null) {
                                                            onItemClickListener.onCgFloorTemplateDownloaded(template);
                                                            onItemClickListener.onCgFloorTemplateClick(template);
                                                        }
                                                    }
                                                });
                                            } else {
                                                template.saveCache();
                                                if (onItemClickListener != null) {
                                                    onItemClickListener.onCgFloorTemplateDownloaded(template);
                                                    onItemClickListener.onCgFloorTemplateClick(template);
                                                }
                                            }
                                        } else {
                                            ImageButton btnDownload = (ImageButton) params[1];
                                            // After a failed engine load, the download button
                                            // comes back only if the row still shows this
                                            // template. The error toast is shown either way.
                                            if (bound) {
                                                btnDownload.setVisibility(View.VISIBLE);
                                            }
                                            XEditToastHelper.getInstance().showError(context, "加载失败，请稍后重试");
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onFailure(XEditApiError apiError) {
                                ImageButton btnDownload = (ImageButton) params[1];
                                ProgressBar pbDownloading = (ProgressBar) params[2];
                                // Same cleanup as a finished load: the id is freed, and the button
                                // and spinner are restored only while the row still shows this
                                // template.
                                downloadingIds.remove(((XEditCGFloorTemplate) params[0]).getFloorId());
                                if (v.getTag(v.getId()) == params[0]) {
                                    btnDownload.setVisibility(View.VISIBLE);
                                    pbDownloading.setVisibility(View.GONE);
                                }
                                // The toast appends the service's error description to the fixed
                                // message.
                                XEditToastHelper.getInstance().showError(context, "下载失败，" + apiError.getDescription());
                            }
                        });

                        return;
                    }
                    // A tap on the downloaded template that is already selected is ignored, so the
                    // listener is not asked to apply it again.
                    if (selectedTemplateId.equals(template.getFloorId())) {
                        return;
                    }
                    // 实现应用模板逻辑
                    if (onItemClickListener != null) {
                        onItemClickListener.onCgFloorTemplateClick(template);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The default template gets no long-press action. Setting null also clears a handler left
        // over from a recycled row.
        if (template.getFloorId().equals(XEditCGFloorTemplate.DEFAULT_CG_FLOOR_TEMPLATE_ID)) {
            holder.itemView.setOnLongClickListener(null);
        } else {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    try {
                        XEditCGFloorTemplate template = (XEditCGFloorTemplate) v.getTag(v.getId());
                        ImageView ivCollect = v.findViewById(R.id.xedit_cg_floor_select_item_collect_iv);
                        // The current favourite flag picks uncollect or collect. The flag and the
                        // icon change only after the service reports success.
                        if (template.isCollected()) {
                            // The service is given getId rather than getFloorId to identify the
                            // template.
                            XEditServiceManager.getInstance().getService().uncollectCGFloor(template.getId(), new XEditBaseApiCallBack<Void>(template, ivCollect) {
                                @Override
                                public void onSuccess(Void data) {
                                    XEditCGFloorTemplate template = (XEditCGFloorTemplate) params[0];
                                    ImageView ivCollect = (ImageView) params[1];
                                    template.setCollected(false);
                                    ivCollect.setVisibility(View.GONE);
                                    XEditToastHelper.getInstance().showText(context, "取消收藏成功");

                                    // The listener is told after the local flag and the icon are
                                    // updated.
                                    if (onItemClickListener != null) {
                                        onItemClickListener.onCgFloorTemplateCollectStateChanged(template);
                                    }
                                }

                                @Override
                                public void onFailure(XEditApiError apiError) {
                                    // On failure the local state stays unchanged, and only an
                                    // error toast is shown.
                                    XEditToastHelper.getInstance().showError(context, "取消收藏失败，" + apiError.getDescription());
                                }
                            });
                        } else {
                            XEditServiceManager.getInstance().getService().collectCGFloor(template.getId(), new XEditBaseApiCallBack<Void>(template, ivCollect) {
                                @Override
                                public void onSuccess(Void data) {
                                    XEditCGFloorTemplate template = (XEditCGFloorTemplate) params[0];
                                    ImageView ivCollect = (ImageView) params[1];
                                    template.setCollected(true);
                                    ivCollect.setVisibility(View.VISIBLE);
                                    XEditToastHelper.getInstance().showText(context, "收藏成功");

                                    if (onItemClickListener != null) {
                                        onItemClickListener.onCgFloorTemplateCollectStateChanged(template);
                                    }
                                }

                                @Override
                                public void onFailure(XEditApiError apiError) {
                                    XEditToastHelper.getInstance().showError(context, "收藏失败，" + apiError.getDescription());
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Returning true consumes the long press, so the row's click handler does not
                    // also fire on release.
                    return true;
                }
            });
        }
    }

    /**
     * Click is sent for taps on downloaded, unselected rows and after each successful download.
     * Downloaded is sent only after a download, just before that click. Collect state change is
     * sent after a favourite toggle succeeds.
     */
    public interface OnItemClickListener {
        void onCgFloorTemplateClick(XEditCGFloorTemplate template);

        void onCgFloorTemplateDownloaded(XEditCGFloorTemplate template);

        void onCgFloorTemplateCollectStateChanged(XEditCGFloorTemplate template);
    }
}
