/*
 * Binds filter templates to the rows of a multi-select filter picker and turns taps on those rows
 * into selection, download and favourite actions. Each bind sets the cover, badges and name
 * styling from the template and from selectedTemplateIds. It then stores the template as the row
 * view's tag, so the click handlers always act on what the row currently shows. A tap on a
 * selected template reports an unselect. A tap on a template that is not yet downloaded fetches
 * its archive, loads it into the engine, caches it, and then reports both the download and the
 * selection; any other tap reports a selection. A long press toggles the collected state through
 * the service, and results reach the host only through OnItemClickListener.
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
import com.ds.xedit.entity.XEditFilterTemplate;
import com.ds.xedit.utils.XEditServiceManager;
import com.ds.xedit.utils.XEditToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Rows come from the inherited list; this adapter adds only the selection, download and favourite
 * state on top of it.
 */
public class XEditMultiFilterTemplateAdapter extends XEditBaseRecyclerViewDataAdapter<XEditFilterTemplate> {
    /**
     * Used for Glide image loads and for toast messages; it is set once in the constructor.
     */
    private Context context;
    /**
     * Ids rendered as selected. The setter stores the caller's list itself, so changes the caller
     * makes show up on the next bind, and click handling reads the list at tap time.
     */
    private List<String> selectedTemplateIds = new ArrayList<>();
    /**
     * Ids whose download or engine load is still in flight. Adding an id before a download starts
     * blocks a second start from a repeated tap. Both the download failure path and the load
     * callback remove the id, so a later tap can retry.
     */
    private final Set<String> downloadingTemplateIds = new HashSet<>();
    private OnItemClickListener onItemClickListener;

    /**
     * Replaces the selection list without refreshing any rows; visible rows keep their old styling
     * until they are rebound.
     */
    public void setSelectedTemplateIds(List<String> selectTemplates) {
        this.selectedTemplateIds = selectTemplates;
    }

    /**
     * Host callbacks. After a successful download, onFilterTemplateDownloaded is called before
     * onFilterTemplateClick for the same template.
     */
    public interface OnItemClickListener {
        void onFilterTemplateClick(XEditFilterTemplate template);

        void onFilterTemplateDownloaded(XEditFilterTemplate template);

        void onFilterTemplateUnClick(XEditFilterTemplate template);

        void onFilterTemplateCollectStateChanged(XEditFilterTemplate template);
    }

    public XEditMultiFilterTemplateAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public XEditBaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup group, int viewType) {
        // Every view type uses the same row layout.
        return new XEditBaseRecyclerViewHolder(R.layout.xedit_filter_select_item_layout, group, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull XEditBaseRecyclerViewHolder holder, int position) {
        XEditFilterTemplate template = list.get(position);

        ImageView thumbImageView = (ImageView) holder.getView(R.id.xedit_filter_select_item_thumb_iv);
        ImageView emptyIndicator = (ImageView) holder.getView(R.id.xedit_filter_select_item_empty_iv);
        ImageButton downloadImageButton = (ImageButton) holder.getView(R.id.xedit_filter_select_item_download_ib);
        ProgressBar downloadingProgressBar = (ProgressBar) holder.getView(R.id.xedit_filter_select_item_downloading_pb);
        ImageView collectIndicator = (ImageView) holder.getView(R.id.xedit_filter_select_item_collect_iv);
        RelativeLayout cancelUseLayout = (RelativeLayout) holder.getView(R.id.xedit_filter_select_item_cancel_use_rl);
        TextView templateNameTextView = (TextView) holder.getView(R.id.xedit_filter_select_item_name_tv);

        // object stays null when there is no cover path, which makes the load below use the URL
        // without touching the file system.
        Object object = null;
        File file = null;
        if (template.getCoverPath() != null) {
            file = new File(template.getCoverPath());
            object = file;
        }

        // Prefer the local cover file when it exists, otherwise fall back to the remote cover URL
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        // Example: cover path set but the file is missing, so exists() is false and the cover URL
        // is loaded; with a null path the short-circuit skips file.exists(), so the null file is
        // never dereferenced.
        Glide.with(context).load(object == null || !file.exists() ? template.getCoverUrl() : object).apply(requestOptions).into(thumbImageView);

        // The empty template is the clear-all entry: it shows the empty indicator and never shows
        // the download, collect or cancel overlays, whatever its own flags say.
        emptyIndicator.setVisibility(template.getFxId().equals(XEditFilterTemplate.EMPTY_FILTER_TEMPLATE_ID) ? View.VISIBLE : View.GONE);
        if (template.getFxId().equals(XEditFilterTemplate.EMPTY_FILTER_TEMPLATE_ID)) {
            downloadImageButton.setVisibility(View.GONE);
        } else {
            downloadImageButton.setVisibility(template.isDownloaded() ? View.GONE : View.VISIBLE);
        }
        // Rows are recycled, so every bind resets the progress bar to hidden; only the click path
        // makes it visible.
        downloadingProgressBar.setVisibility(View.GONE);
        if (template.getFxId().equals(XEditFilterTemplate.EMPTY_FILTER_TEMPLATE_ID)) {
            collectIndicator.setVisibility(View.GONE);
        } else {
            collectIndicator.setVisibility(template.isCollected() ? View.VISIBLE : View.GONE);
        }
        if (template.getFxId().equals(XEditFilterTemplate.EMPTY_FILTER_TEMPLATE_ID)) {
            cancelUseLayout.setVisibility(View.GONE);
        } else {
            // The cancel overlay and the highlighted name background both come from membership in
            // selectedTemplateIds.
            cancelUseLayout.setVisibility(selectedTemplateIds.contains(template.getFxId()) ? View.VISIBLE : View.GONE);
        }
        if (template.getFxId().equals(XEditFilterTemplate.EMPTY_FILTER_TEMPLATE_ID)) {
            templateNameTextView.setBackgroundColor(Color.parseColor("#353439"));
            // The clear-all row gets a fixed label and background instead of the template's name.
            templateNameTextView.setText("清除所有");
        } else {
            templateNameTextView.setBackgroundColor(selectedTemplateIds.contains(template.getFxId()) ? Color.parseColor("#ED4040") : Color.parseColor("#000000"));
            templateNameTextView.setText(template.getName());
        }

        // The template is stored under the view's own id as the tag key. Handlers read it back
        // instead of capturing the bound variable, so a recycled row acts on its current template,
        // and the async callbacks compare it by reference to tell whether the row was rebound
        // meanwhile.
        holder.itemView.setTag(holder.itemView.getId(), template);
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                try {
                    final XEditFilterTemplate template = (XEditFilterTemplate) v.getTag(v.getId());

                    // Tapping a selected template only reports an unselect; no download or
                    // selection happens.
                    if (selectedTemplateIds.contains(template.getFxId())) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onFilterTemplateUnClick(template);
                        }
                    } else {
                        if (!template.getFxId().equals(XEditFilterTemplate.EMPTY_FILTER_TEMPLATE_ID) && !template.isDownloaded()) {
                            // 未下载，开始下载
                            if (!downloadingTemplateIds.add(template.getFxId())) {
                                // add returns false when the id is already present, meaning a
                                // download for it is running, so this tap is ignored.
                                return;
                            }
                            // Views are looked up from the tapped row so the button-to-progress
                            // swap appears at once.
                            final ImageButton downloadImageButton = (ImageButton) v.findViewById(R.id.xedit_filter_select_item_download_ib);
                            final ProgressBar downloadingProgressBar = (ProgressBar) v.findViewById(R.id.xedit_filter_select_item_downloading_pb);
                            downloadImageButton.setVisibility(View.GONE);
                            downloadingProgressBar.setVisibility(View.VISIBLE);

                            // Downloads the archive to the template's zip path. The template,
                            // button and progress bar passed to the callback come back as
                            // params[0], params[1] and params[2].
                            XEditServiceManager.getInstance().getService().downloadFile(template.getDownloadUrl(), template.getZipPath(), null, new XEditBaseApiCallBack<Void>(template, downloadImageButton, downloadingProgressBar) {
                                @Override
                                public void onSuccess(Void response) {
                                    // Values are read back from params rather than captured, in
                                    // the same order they were given to the callback constructor.
                                    final ImageButton downloadImageButton = (ImageButton) params[1];
                                    final ProgressBar downloadingProgressBar = (ProgressBar) params[2];
                                    final XEditFilterTemplate template = (XEditFilterTemplate) params[0];

                                    List<XEditFilterTemplate> templates = new ArrayList<>();
                                    templates.add(template);

                                    // The engine is given a one-element list, so only this
                                    // template is loaded.
                                    XEditEngine.getInstance().loadFilterTemplates(templates, new XEditBaseCallBack<Boolean>(template, downloadImageButton, downloadingProgressBar) {
                                        @Override
                                        public void onCallBack(Boolean success) {
                                            final ProgressBar downloadingProgressBar = (ProgressBar) params[2];
                                            // The row may show another template by now.
                                            boolean bound = v.getTag(v.getId()) == params[0];
                                            if (bound) {
                                                downloadingProgressBar.setVisibility(View.GONE);
                                            }
                                            // The id is cleared whether loading succeeded or not,
                                            // so the template can be tapped again later.
                                            downloadingTemplateIds.remove(((XEditFilterTemplate) params[0]).getFxId());
                                            if (success) {
                                                // 加载成功
                                                final XEditFilterTemplate template = (XEditFilterTemplate) params[0];

                                                // saveCache runs before the host callbacks, so the
                                                // template is cached by the time the host hears of
                                                // it.
                                                template.saveCache();

                                                if (onItemClickListener != null) {
                                                    onItemClickListener.onFilterTemplateDownloaded(template);
                                                    // A successful download counts as a selection: the
                                                    // host gets the download notice first, then the
                                                    // click.
                                                    onItemClickListener.onFilterTemplateClick(template);
                                                }
                                            } else {
                                                // 加载失败
                                                final ImageButton downloadImageButton = (ImageButton) params[1];
                                                // Restoring the download button lets the user retry
                                                // from this row, but only while the row still shows
                                                // this template.
                                                if (bound) {
                                                    downloadImageButton.setVisibility(View.VISIBLE);
                                                }
                                                XEditToastHelper.getInstance().showError(context, "加载失败，请稍后重试");
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(XEditApiError error) {
                                    final ImageButton downloadImageButton = (ImageButton) params[1];
                                    final ProgressBar downloadingProgressBar = (ProgressBar) params[2];
                                    // Same reference check as in the load callback: the views are
                                    // reset only while the row still shows this template.
                                    if (v.getTag(v.getId()) == params[0]) {
                                        downloadImageButton.setVisibility(View.VISIBLE);
                                        downloadingProgressBar.setVisibility(View.GONE);
                                    }
                                    // Clearing the id allows a retry tap to start a fresh
                                    // download.
                                    downloadingTemplateIds.remove(((XEditFilterTemplate) params[0]).getFxId());
                                    // The service's error description is appended to the fixed
                                    // failure text.
                                    XEditToastHelper.getInstance().showError(context, "下载失败，" + error.getDescription());
                                }
                            });
                        } else {
                            if (selectedTemplateIds.contains(template.getFxId())) {
                                return;
                            }

                            // Empty or already downloaded templates are reported to the host as a
                            // click straight away.
                            if (onItemClickListener != null) {
                                onItemClickListener.onFilterTemplateClick(template);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception in the handler, such as a failed cast of the tag, is printed
                    // and the tap is dropped.
                    e.printStackTrace();
                }
            }
        });

        // The clear-all row gets no long-press handler. The listener is cleared explicitly so a
        // recycled row does not keep one from an earlier item.
        if (template.getFxId().equals(XEditFilterTemplate.EMPTY_FILTER_TEMPLATE_ID)) {
            holder.itemView.setOnLongClickListener(null);
        } else {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    try {
                        final XEditFilterTemplate template = (XEditFilterTemplate) v.getTag(v.getId());
                        ImageView collectIndicator = (ImageView) v.findViewById(R.id.xedit_filter_select_item_collect_iv);
                        // The current flag picks the service call, so each long press toggles the
                        // collected state.
                        if (template.isCollected()) {
                            // 已收藏，取消收藏
                            XEditServiceManager.getInstance().getService().uncollectFilter(template.getId(), new XEditBaseApiCallBack<Void>(template, collectIndicator) {
                                @Override
                                public void onSuccess(Void response) {
                                    final XEditFilterTemplate template = (XEditFilterTemplate) params[0];
                                    final ImageView collectIndicator = (ImageView) params[1];
                                    // The model and the badge change only after the server
                                    // confirms; on failure both stay as they were and only a toast
                                    // is shown.
                                    template.setCollected(false);
                                    collectIndicator.setVisibility(View.GONE);

                                    XEditToastHelper.getInstance().showText(context, "取消收藏成功");

                                    if (onItemClickListener != null) {
                                        onItemClickListener.onFilterTemplateCollectStateChanged(template);
                                    }
                                }

                                @Override
                                public void onFailure(XEditApiError error) {
                                    XEditToastHelper.getInstance().showError(context, "取消收藏失败，" + error.getDescription());
                                }
                            });
                        } else {
                            // 未收藏，收藏
                            XEditServiceManager.getInstance().getService().collectFilter(template.getId(), new XEditBaseApiCallBack<Void>(template, collectIndicator) {
                                @Override
                                public void onSuccess(Void response) {
                                    final XEditFilterTemplate template = (XEditFilterTemplate) params[0];
                                    final ImageView collectIndicator = (ImageView) params[1];
                                    // This mirrors the uncollect path: the flag and badge are set
                                    // only on success, and then the host is told.
                                    template.setCollected(true);
                                    collectIndicator.setVisibility(View.VISIBLE);

                                    XEditToastHelper.getInstance().showText(context, "收藏成功");

                                    if (onItemClickListener != null) {
                                        onItemClickListener.onFilterTemplateCollectStateChanged(template);
                                    }
                                }

                                @Override
                                public void onFailure(XEditApiError error) {
                                    XEditToastHelper.getInstance().showError(context, "收藏失败，" + error.getDescription());
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Returning true consumes the long press even when the handler threw, so no
                    // click follows it.
                    return true;
                }
            });
        }
    }
}
