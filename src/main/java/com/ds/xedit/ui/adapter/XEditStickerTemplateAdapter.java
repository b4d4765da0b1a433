/*
 * Shows sticker templates in a recycler list, highlighting the one whose sticker id matches the
 * selected id and loading each cover from a local file when it exists, otherwise from its URL. A
 * tap on a template that is not downloaded starts a file download through the service, then loads
 * the template through the engine, and only after both succeed reports it to the listener as
 * downloaded and clicked. A tap on a downloaded template reports the click directly. A long press
 * toggles the collected state through the service. Each row keeps its bound template as a view
 * tag, and the download callbacks compare against that tag before touching row views, since rows
 * are recycled.
 */
package com.ds.xedit.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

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
import com.ds.xedit.entity.XEditStickerTemplate;
import com.ds.xedit.utils.XEditServiceManager;
import com.ds.xedit.utils.XEditToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class XEditStickerTemplateAdapter extends XEditBaseRecyclerViewDataAdapter<XEditStickerTemplate> {
    /**
     * Used for the Glide cover requests and for the toasts shown by the download and collect
     * callbacks.
     */
    private Context context;

    /**
     * Compared with equals against each sticker id; while it is null no row is highlighted and
     * getSelectedTemplate finds no match.
     */
    private String selectedTemplateId;
    /**
     * Sticker ids whose download or engine load is in flight; an id is added on tap and removed by
     * whichever callback ends the attempt, so further taps on the same sticker meanwhile do
     * nothing.
     */
    private Set<String> downloadingIds = new HashSet<>();
    private OnItemClickListener onItemClickListener;

    public XEditStickerTemplateAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only stores the id; rows already bound keep their background until they are rebound.
     */
    public void setSelectedTemplateId(String selectedTemplateId) {
        this.selectedTemplateId = selectedTemplateId;
    }

    public String getSelectedTemplateId() {
        return selectedTemplateId;
    }

    /**
     * Linear scan of the adapter list for the first template whose sticker id equals the selected
     * id; returns null when none matches, including when nothing is selected.
     */
    public XEditStickerTemplate getSelectedTemplate() {
        for (XEditStickerTemplate template : list) {
            if (template.getStickerId().equals(selectedTemplateId)) {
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
    public XEditBaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new XEditBaseRecyclerViewHolder(R.layout.xedit_sticker_select_item_layout, parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull XEditBaseRecyclerViewHolder holder, int position) {
        final XEditStickerTemplate template = list.get(position);
        ImageView thumbIv = (ImageView) holder.getView(R.id.xedit_sticker_select_item_thumb_iv);
        ImageButton downloadIb = (ImageButton) holder.getView(R.id.xedit_sticker_select_item_download_ib);
        ProgressBar downloadingPb = (ProgressBar) holder.getView(R.id.xedit_sticker_select_item_downloading_pb);
        ImageView collectIv = (ImageView) holder.getView(R.id.xedit_sticker_select_item_collect_iv);

        thumbIv.setBackgroundResource(template.getStickerId().equals(selectedTemplateId) ? R.drawable.xedit_sticker_backgroud_selected_shape : R.drawable.xedit_sticker_backgroud_unselected_shape);

        File coverFile = null;
        Object coverSrcObj = null;
        // A cover path is used only if its file exists at bind time; with no path, or a path to a
        // deleted file, Glide loads the cover URL instead.
        if (template.getCoverPath() != null) {
            coverFile = new File(template.getCoverPath());
            coverSrcObj = coverFile;
        }
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

        Glide.with(context)
                .load(coverSrcObj != null && coverFile.exists() ? coverFile : template.getCoverUrl())
                .apply(options)
                .into(thumbIv);

        // A fresh bind always hides the progress bar, so a row rebound while its template is still
        // downloading shows the download button, and tapping it returns early at the in-flight
        // check.
        downloadIb.setVisibility(template.isDownloaded() ? View.GONE : View.VISIBLE);
        downloadingPb.setVisibility(View.GONE);
        collectIv.setVisibility(template.isCollected() ? View.VISIBLE : View.GONE);

        // The template is stored under the view's own id so the handlers read whatever template
        // the row holds when they run, not the one captured at this bind.
        holder.itemView.setTag(holder.itemView.getId(), template);
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                try {
                    XEditStickerTemplate template = (XEditStickerTemplate) v.getTag(v.getId());
                    // A template that is not downloaded goes through download and then engine load
                    // before the listener hears about it.
                    if (!template.isDownloaded()) {
                        // Set.add returns false when the id is already present, so a repeated tap
                        // while the first attempt runs is ignored.
                        if (!downloadingIds.add(template.getStickerId())) {
                            return;
                        }
                        ImageButton downloadIb = (ImageButton) v.findViewById(R.id.xedit_sticker_select_item_download_ib);
                        ProgressBar downloadingPb = (ProgressBar) v.findViewById(R.id.xedit_sticker_select_item_downloading_pb);
                        downloadIb.setVisibility(View.GONE);
                        downloadingPb.setVisibility(View.VISIBLE);
                        // The template and both views travel in the callback's params and are read
                        // back by index 0, 1 and 2 in the callbacks below.
                        XEditServiceManager.getInstance().getService().downloadFile(template.getDownloadUrl(), template.getZipPath(), null, new XEditBaseApiCallBack<Void>(template, downloadIb, downloadingPb) {
                            @Override
                            public void onSuccess(Void aVoid) {
                                ImageButton downloadIb = (ImageButton) params[1];
                                final ProgressBar downloadingPb = (ProgressBar) params[2];

                                final XEditStickerTemplate template = (XEditStickerTemplate) params[0];
                                // The engine takes a list, so the single template is wrapped in a
                                // one-element list.
                                List<XEditStickerTemplate> templateList = new ArrayList<>();
                                templateList.add(template);

                                XEditEngine.getInstance().loadStickerTemplates(templateList, new XEditBaseCallBack<Boolean>(template, downloadIb, downloadingPb) {
                                    @Override
                                    public void onCallBack(Boolean success) {
                                        ProgressBar downloadingPb = (ProgressBar) params[2];
                                        // The id is released before any other step, so the user
                                        // can retry after a failed load.
                                        downloadingIds.remove(((XEditStickerTemplate) params[0]).getStickerId());
                                        // The row may show another template by now.
                                        boolean bound = v.getTag(v.getId()) == params[0];
                                        if (bound) {
                                            downloadingPb.setVisibility(View.GONE);
                                        }
                                        // On success the template's cache is saved first, then the
                                        // listener gets onStickerDownloaded followed by
                                        // onStickerClicked, so a finished download is also treated
                                        // as a tap.
                                        if (success) {
                                            XEditStickerTemplate template = (XEditStickerTemplate) params[0];
                                            template.saveCache();
                                            if (onItemClickListener != null) {
                                                onItemClickListener.onStickerDownloaded(template);
                                                onItemClickListener.onStickerClicked(template);
                                            }
                                        } else {
                                            ImageButton downloadIb = (ImageButton) params[1];
                                            // The download button comes back only if the row still
                                            // shows this template; the toast is shown either way.
                                            if (bound) {
                                                downloadIb.setVisibility(View.VISIBLE);
                                            }
                                            XEditToastHelper.getInstance().showError(context, "加载失败，请稍后重试");
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onFailure(XEditApiError error) {
                                ImageButton downloadIb = (ImageButton) params[1];
                                ProgressBar downloadingPb = (ProgressBar) params[2];

                                // A failed download releases the id and restores the button only
                                // on a row still bound to this template; the service's error
                                // description is appended to the toast.
                                downloadingIds.remove(((XEditStickerTemplate) params[0]).getStickerId());
                                if (v.getTag(v.getId()) == params[0]) {
                                    downloadIb.setVisibility(View.VISIBLE);
                                    downloadingPb.setVisibility(View.GONE);
                                }
                                XEditToastHelper.getInstance().showError(context, "下载失败，" + error.getDescription());
                            }
                        });
                    } else {
                        // Downloaded templates skip the service and go straight to the listener.
                        if (onItemClickListener != null) {
                            onItemClickListener.onStickerClicked(template);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // A long press uncollects a collected template and collects any other, passing the
        // template's getId rather than its sticker id to the service.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try {
                    XEditStickerTemplate template = (XEditStickerTemplate) v.getTag(v.getId());
                    final ImageView collectIv = (ImageView) v.findViewById(R.id.xedit_sticker_select_item_collect_iv);

                    if (template.isCollected()) {
                        // On success the local flag and the collect icon are flipped before the
                        // listener is told; on failure only the error toast is shown and nothing
                        // changes.
                        XEditServiceManager.getInstance().getService().uncollectSticker(template.getId(), new XEditBaseApiCallBack<Void>(template, collectIv) {
                            @Override
                            public void onSuccess(Void data) {
                                XEditStickerTemplate template = (XEditStickerTemplate) params[0];
                                ImageView collectIv = (ImageView) params[1];
                                template.setCollected(false);
                                collectIv.setVisibility(View.GONE);
                                XEditToastHelper.getInstance().showText(context, "取消收藏成功");
                                if (onItemClickListener != null) {
                                    onItemClickListener.onStickerCollectStateChanged(template);
                                }
                            }

                            @Override
                            public void onFailure(XEditApiError error) {
                                XEditToastHelper.getInstance().showError(context, "取消收藏失败，" + error.getDescription());
                            }
                        });
                    } else {
                        XEditServiceManager.getInstance().getService().collectSticker(template.getId(), new XEditBaseApiCallBack<Void>(template, collectIv) {
                            @Override
                            public void onSuccess(Void data) {
                                XEditStickerTemplate template = (XEditStickerTemplate) params[0];
                                ImageView collectIv = (ImageView) params[1];
                                template.setCollected(true);
                                collectIv.setVisibility(View.VISIBLE);
                                XEditToastHelper.getInstance().showText(context, "收藏成功");
                                if (onItemClickListener != null) {
                                    onItemClickListener.onStickerCollectStateChanged(template);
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
                // Returning true consumes the long press, so the row's click listener does not
                // also fire.
                return true;
            }
        });
    }


    /**
     * onStickerClicked comes from taps on downloaded templates and after each successful download;
     * onStickerDownloaded only from the latter; onStickerCollectStateChanged after each successful
     * collect or uncollect.
     */
    public interface OnItemClickListener {
        void onStickerClicked(XEditStickerTemplate template);

        void onStickerDownloaded(XEditStickerTemplate template);

        void onStickerCollectStateChanged(XEditStickerTemplate template);
    }
}
