/*
 * Shows filter templates in a RecyclerView, loading each thumbnail from the local cover file when
 * it exists and otherwise from the cover URL. A tap on a template that is not downloaded downloads
 * it through the service and then passes it to the engine's loadFilterTemplates. Only after that
 * does the listener hear that it was downloaded and clicked. A tap on a template that is already
 * downloaded reports a click unless that template is already selected. A long press toggles the
 * collected state through the service. The in-progress download ids and the selected id are shared
 * between binding and the callbacks, so a rebind of any holder shows the current download state.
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
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditFilterTemplate;
import com.ds.xedit.utils.XEditServiceManager;
import com.ds.xedit.utils.XEditToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class XEditFilterTemplateAdapter extends XEditBaseRecyclerViewDataAdapter<XEditFilterTemplate> {
    private Context context;
    private OnItemClickListener onItemClickListener;

    /**
     * Compared with equals against each template's fx id. It starts as the empty-filter id, so the
     * no-filter row is highlighted until another id is set. setSelectedTemplateId does not notify
     * the adapter, so the highlight moves only on the next bind.
     */
    private String selectedTemplateId;

    /**
     * Fx ids whose download or engine load is still running. An id is added when a download starts
     * and removed in both the success and failure callbacks. Binding reads it to show the spinner
     * and hide the download button, and the click handler reads it to ignore repeat taps.
     */
    private Set<String> downloadingIds = new HashSet<>();

    public XEditFilterTemplateAdapter(Context context) {
        this.selectedTemplateId = XEditFilterTemplate.EMPTY_FILTER_TEMPLATE_ID;
        this.context = context;
    }

    public void setSelectedTemplateId(String selectedTemplateId) {
        this.selectedTemplateId = selectedTemplateId;
    }

    public String getSelectedTemplateId(){
        return this.selectedTemplateId;
    }

    /**
     * Scans the current list in order and returns the first template whose fx id equals the
     * selected id, or null when no template in the list matches.
     */
    public XEditFilterTemplate getSelectedTemplate() {
        for (XEditFilterTemplate template : list) {
            if (template.getFxId().equals(selectedTemplateId)) {
                return template;
            }
        }

        return null;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public XEditBaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new XEditBaseRecyclerViewHolder(R.layout.xedit_filter_select_item_layout, viewGroup, i);
    }

    @Override
    public void onBindViewHolder(@NonNull XEditBaseRecyclerViewHolder xEditBaseRecyclerViewHolder, int i) {
        XEditFilterTemplate filterTemplate = list.get(i);

        ImageView thumbIv = (ImageView) xEditBaseRecyclerViewHolder.getView(R.id.xedit_filter_select_item_thumb_iv);
        ImageView emptyIv = (ImageView) xEditBaseRecyclerViewHolder.getView(R.id.xedit_filter_select_item_empty_iv);
        ImageButton downloadBtn = (ImageButton) xEditBaseRecyclerViewHolder.getView(R.id.xedit_filter_select_item_download_ib);
        ProgressBar downloadingPb = (ProgressBar) xEditBaseRecyclerViewHolder.getView(R.id.xedit_filter_select_item_downloading_pb);
        ImageView collectIv = (ImageView) xEditBaseRecyclerViewHolder.getView(R.id.xedit_filter_select_item_collect_iv);
        TextView nameTv = (TextView) xEditBaseRecyclerViewHolder.getView(R.id.xedit_filter_select_item_name_tv);

        // Declared as Object so the ternary below can hand Glide either this File or the cover
        // URL.
        Object coverFile = null;
        if (filterTemplate.getCoverPath() != null) {
            coverFile = new File(filterTemplate.getCoverPath());
        }

        RequestOptions requestOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

        // The local file is used only when a path is set and that file exists; in every other case
        // Glide loads the cover URL.
        Glide.with(context).load((coverFile != null && ((File) coverFile).exists()) ? coverFile : filterTemplate.getCoverUrl()).apply(requestOptions).into(thumbIv);

        // Only the empty-filter row shows this icon, and every other row hides it.
        emptyIv.setVisibility(filterTemplate.getFxId().equals(XEditFilterTemplate.EMPTY_FILTER_TEMPLATE_ID) ? View.VISIBLE : View.GONE);

        // The empty-filter template has nothing to download, so its button stays hidden.
        if (filterTemplate.getFxId().equals(XEditFilterTemplate.EMPTY_FILTER_TEMPLATE_ID)) {
            downloadBtn.setVisibility(View.GONE);
        } else {
            // Hidden once the template is downloaded or while its id is in downloadingIds. Because
            // this is set on every bind, a recycled holder does not keep the button state of the
            // row it showed before.
            downloadBtn.setVisibility((filterTemplate.isDownloaded() || downloadingIds.contains(filterTemplate.getFxId())) ? View.GONE : View.VISIBLE);
        }

        // Always set on bind because the holder may be recycled from a row whose spinner was
        // shown.
        downloadingPb.setVisibility(downloadingIds.contains(filterTemplate.getFxId()) ? View.VISIBLE : View.GONE);

        // The empty-filter row never shows the collected mark, because it cannot be long-pressed
        // into a collection.
        if (filterTemplate.getFxId().equals(XEditFilterTemplate.EMPTY_FILTER_TEMPLATE_ID)) {
            collectIv.setVisibility(View.GONE);
        } else {
            collectIv.setVisibility(filterTemplate.isCollected() ? View.VISIBLE : View.GONE);
        }

        // The name background depends on selectedTemplateId at bind time: the selected row gets
        // the highlight color and every other row gets black.
        nameTv.setBackgroundColor(filterTemplate.getFxId().equals(selectedTemplateId) ? Color.parseColor("#ED4040") : Color.parseColor("#000000"));
        nameTv.setText(filterTemplate.getName());

        // Stores the template as a keyed tag under the item view's own id. Click handlers read the
        // template currently bound to the holder from this tag, and the download callbacks compare
        // it by identity to tell whether the holder still shows the same template.
        xEditBaseRecyclerViewHolder.itemView.setTag(xEditBaseRecyclerViewHolder.itemView.getId(), filterTemplate);
        xEditBaseRecyclerViewHolder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                try {
                    XEditFilterTemplate tag = (XEditFilterTemplate) v.getTag(v.getId());
                    // Templates that are neither the empty filter nor downloaded take the download
                    // path. The empty filter and downloaded templates go to the selection branch.
                    if (!tag.getFxId().equals(XEditFilterTemplate.EMPTY_FILTER_TEMPLATE_ID) && !tag.isDownloaded()) {
                        // A repeat tap while the same id is still downloading is ignored, so this
                        // adapter starts at most one download per id at a time.
                        if (downloadingIds.contains(tag.getFxId())) {
                            return;
                        }
                        ImageButton downloadBtn = v.findViewById(R.id.xedit_filter_select_item_download_ib);
                        ProgressBar downloadingPb = v.findViewById(R.id.xedit_filter_select_item_downloading_pb);

                        // The row switches to the spinner before the request starts. The id is
                        // recorded so that any rebind of this holder, or of a recycled one, keeps
                        // the same state.
                        downloadBtn.setVisibility(View.GONE);
                        downloadingPb.setVisibility(View.VISIBLE);
                        downloadingIds.add(tag.getFxId());
                        // Lets the callbacks check, through the keyed tag, whether this holder was
                        // rebound to another template while the request ran.
                        final View itemView = v;

                        // The callback receives its params in the order template, button, spinner,
                        // and the callbacks below read params[0], params[1] and params[2] in that
                        // order.
                        XEditServiceManager.getInstance().getService().downloadFile(tag.getDownloadUrl(), tag.getZipPath(), null, new XEditBaseApiCallBack<Void>(tag, downloadBtn, downloadingPb) {
                            @Override
                            public void onSuccess(Void v) {
                                ImageButton downloadBtn = (ImageButton) params[1];
                                ProgressBar downloadingPb = (ProgressBar) params[2];
                                XEditFilterTemplate template = (XEditFilterTemplate) params[0];

                                // loadFilterTemplates takes a list, so the single template is
                                // wrapped in a new one-element list.
                                List<XEditFilterTemplate> list = new ArrayList<>();
                                list.add(template);
                                XEditEngine.getInstance().loadFilterTemplates(list, new XEditBaseCallBack<Boolean>(template, downloadBtn, downloadingPb) {
                                    @Override
                                    public void onCallBack(Boolean success) {
                                        ProgressBar downloadingPb = (ProgressBar) params[2];
                                        // The id leaves downloadingIds before any view update, so
                                        // a refresh triggered below already binds the finished
                                        // state.
                                        downloadingIds.remove(((XEditFilterTemplate) params[0]).getFxId());
                                        // Identity check of the holder's current tag against the
                                        // downloaded template. If the holder still shows it, only
                                        // this spinner is hidden. If the holder was recycled for
                                        // another template, the captured views belong to that row,
                                        // so the whole list is rebound instead.
                                        boolean sameRow = itemView.getTag(itemView.getId()) == params[0];
                                        if (sameRow) {
                                            downloadingPb.setVisibility(View.GONE);
                                        } else {
                                            XEditFilterTemplateAdapter.this.notifyDataSetChanged();
                                        }

                                        if (success) {
                                            XEditFilterTemplate template = (XEditFilterTemplate) params[0];
                                            // The template is cached before the listener hears
                                            // about it. The listener then gets the downloaded
                                            // callback first and the click callback second.
                                            template.saveCache();
                                            if (onItemClickListener != null) {
                                                onItemClickListener.onFilterTemplateDownloaded(template);
                                                onItemClickListener.onFilterTemplateClick(template);
                                            }
                                        } else {
                                            ImageButton downloadBtn = (ImageButton) params[1];
                                            // The download button comes back only when the holder
                                            // still shows this template. Otherwise the refresh
                                            // above rebinds the row from isDownloaded and
                                            // downloadingIds.
                                            if (sameRow) {
                                                downloadBtn.setVisibility(View.VISIBLE);
                                            }

                                            XEditToastHelper.getInstance().showError(context, "加载失败，请稍后重试");
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onFailure(XEditApiError error) {
                                ImageButton downloadBtn = (ImageButton) params[1];
                                ProgressBar downloadingPb = (ProgressBar) params[2];

                                // Same cleanup as the engine-load path: drop the id, then either
                                // reset this row's views when the holder still shows the template,
                                // or rebind every row.
                                downloadingIds.remove(((XEditFilterTemplate) params[0]).getFxId());
                                if (itemView.getTag(itemView.getId()) == params[0]) {
                                    downloadBtn.setVisibility(View.VISIBLE);
                                    downloadingPb.setVisibility(View.GONE);
                                } else {
                                    XEditFilterTemplateAdapter.this.notifyDataSetChanged();
                                }
                                XEditToastHelper.getInstance().showError(context, "下载失败，" + error.getDescription());
                            }
                        });
                    } else {
                        // A tap on the template that is already selected does nothing. This
                        // handler never changes selectedTemplateId itself; only the listener is
                        // told.
                        if (tag.getFxId().equals(selectedTemplateId)) {
                            return;
                        }

                        if (onItemClickListener != null) {
                            onItemClickListener.onFilterTemplateClick(tag);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Clearing the listener here removes one left behind by a recycled holder, so the empty
        // filter cannot be long-pressed.
        if (filterTemplate.getFxId().equals(XEditFilterTemplate.EMPTY_FILTER_TEMPLATE_ID)) {
            xEditBaseRecyclerViewHolder.itemView.setOnLongClickListener(null);
        } else {
            xEditBaseRecyclerViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    try {
                        XEditFilterTemplate tag = (XEditFilterTemplate) v.getTag(v.getId());
                        ImageView collectIv = v.findViewById(R.id.xedit_filter_select_item_collect_iv);
                        // The template's current collected flag picks the request: a collected
                        // template is uncollected, and any other is collected. The flag and the
                        // mark change only in onSuccess, so a failed request leaves both
                        // unchanged.
                        if (tag.isCollected()) {
                            XEditServiceManager.getInstance().getService().uncollectFilter(tag.getId(), new XEditBaseApiCallBack<Void>(tag, collectIv) {
                                @Override
                                public void onSuccess(Void v) {
                                    XEditFilterTemplate template = (XEditFilterTemplate) params[0];
                                    ImageView collectIv = (ImageView) params[1];
                                    template.setCollected(false);
                                    collectIv.setVisibility(View.GONE);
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
                            XEditServiceManager.getInstance().getService().collectFilter(tag.getId(), new XEditBaseApiCallBack<Void>(tag, collectIv) {
                                @Override
                                public void onSuccess(Void v) {
                                    XEditFilterTemplate template = (XEditFilterTemplate) params[0];
                                    ImageView collectIv = (ImageView) params[1];
                                    template.setCollected(true);
                                    collectIv.setVisibility(View.VISIBLE);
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

                    // Returns true whether or not the request later succeeds, which consumes the
                    // long press.
                    return true;
                }
            });
        }
    }

    /**
     * Each callback is skipped when no listener has been set.
     */
    public interface OnItemClickListener {
        void onFilterTemplateClick(XEditFilterTemplate template);

        void onFilterTemplateDownloaded(XEditFilterTemplate template);

        void onFilterTemplateCollectStateChanged(XEditFilterTemplate template);
    }
}
