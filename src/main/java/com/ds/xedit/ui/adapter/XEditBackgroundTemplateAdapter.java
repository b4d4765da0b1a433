/*
 * Feeds a RecyclerView with background choices. Row 0 clears the background, row 1 shows or adds a
 * local image, and rows from 2 map onto the template list shifted by two. Tapping a template that
 * is not yet downloaded fetches its zip through the service, loads it into the engine, and then
 * reports it to OnItemClickListener. The downloadingIds set is shared by clicks and callbacks, so
 * the same id cannot be downloaded twice at once. Each row's view tag ties a recycled row to the
 * template it shows, so late callbacks only touch views that still show their template.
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
import com.ds.xedit.entity.GlideRoundTransformation;
import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditBackgroundTemplate;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditBaseCallBack;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.XEditMediaManager;
import com.ds.xedit.utils.XEditServiceManager;
import com.ds.xedit.utils.XEditToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class XEditBackgroundTemplateAdapter extends XEditBaseRecyclerViewDataAdapter<XEditBackgroundTemplate>
{
    /**
     * Used for Glide loads and error toasts.
     */
    private Context context;
    /**
     * Corner radius in pixels, worked out once from 2dp and passed to every
     * GlideRoundTransformation.
     */
    private int     radius;
    /**
     * Compared with getBackgroundId() to show the selected mark and to ignore taps on the template
     * already in use.
     */
    private String  selectedTemplateId;
    /**
     * When non-null, row 1 shows this file as a selected thumbnail instead of the add-local icon.
     */
    private String  localBackgroundPath;
    /**
     * Ids with a download or engine load in flight; an id is added on tap and removed in either
     * result callback.
     */
    private Set<String> downloadingIds = new HashSet<>();

    private OnItemClickListener onItemClickListener;

    public XEditBackgroundTemplateAdapter(Context context)
    {
        super();
        this.context = context;
        radius = PixelUtil.dp2px(context, 2.0F);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener)
    {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Sets the id only and does not notify, so rows change on their next bind.
     */
    public void setSelectedTemplateId(String selectedTemplateId)
    {
        this.selectedTemplateId = selectedTemplateId;
    }

    /**
     * If the media manager finds a record for the path, its URL is kept; otherwise the raw path is
     * kept as given.
     */
    public void setLocalBackgroundPath(String path)
    {
        XEditMedia m = XEditMediaManager.getInstance().search(path);
        if (m != null) {
            this.localBackgroundPath = m.getUrl();
        } else {
            this.localBackgroundPath = path;
        }
    }

    /**
     * Every row, fixed or template, uses the same layout; the bind step decides which views show.
     */
    @NonNull @Override public XEditBaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return new XEditBaseRecyclerViewHolder(R.layout.xedit_background_select_item_layout, parent, viewType);
    }

    @Override public void onBindViewHolder(@NonNull final XEditBaseRecyclerViewHolder holder, int position)
    {
        final ImageView     thumbIV       = holder.getView(R.id.xedit_background_select_item_thumb_iv);
        ImageView           emptyIV       = holder.getView(R.id.xedit_background_select_item_empty_iv);
        final ImageButton   downloadIB    = holder.getView(R.id.xedit_background_select_item_download_ib);
        final ProgressBar   downloadingPB = holder.getView(R.id.xedit_background_select_item_downloading_pb);
        // Rows 0 and 1 show no template, so a pending download must not find its template here.
        holder.itemView.setTag(holder.itemView.getId(), null);

        // Row 0 is the clear option: the empty icon shows, and the download button and progress
        // bar are hidden.
        if (position == 0) {
            thumbIV.setImageDrawable(null);
            emptyIV.setVisibility(View.VISIBLE);
            emptyIV.setBackgroundResource(R.mipmap.xedit_icon_filter_empty);
            downloadIB.setVisibility(View.GONE);
            downloadingPB.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new OnSingleClickListener()
            {
                @Override public void onSingleClick(View v)
                {
                    if (onItemClickListener != null) {
                        onItemClickListener.onBackgroundClearClicked();
                    }
                }
            });
        } else if (position == 1) {
            // In row 1 the download button is reused as a selected mark when a local image is set.
            downloadingPB.setVisibility(View.GONE);
            if (localBackgroundPath != null) {
                final File file = new File(localBackgroundPath);
                Glide.with(context).load(file).apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .transform(new GlideRoundTransformation(thumbIV.getScaleType(), radius))).into(thumbIV);

                emptyIV.setVisibility(View.GONE);
                downloadIB.setBackgroundResource(R.mipmap.xedit_icon_background_selected);
                downloadIB.setVisibility(View.VISIBLE);
            } else {
                thumbIV.setImageDrawable(null);
                emptyIV.setBackgroundResource(R.mipmap.xedit_icon_background_add_local);
                emptyIV.setVisibility(View.VISIBLE);
                downloadIB.setVisibility(View.GONE);
            }
            // A tap asks for a local image only while none is set, so tapping a row that already
            // shows one does nothing.
            holder.itemView.setOnClickListener(new OnSingleClickListener()
            {
                @Override public void onSingleClick(View v)
                {
                    if (localBackgroundPath == null && onItemClickListener != null) {
                        onItemClickListener.onBackgroundAddLocalClicked();
                    }
                }
            });
        } else {
            // Template rows are offset by the two fixed rows; for example, position 5 reads list
            // index 3.
            XEditBackgroundTemplate template = list.get(position - 2);

            File coverFile = null;
            Object cover = null;
            if (template.getCoverPath() != null) {
                coverFile = new File(template.getCoverPath());
                cover = coverFile;
            }
            // The local cover is preferred when its path is set and the file exists; otherwise the
            // cover URL is loaded. The cover == null test keeps exists() from being called on a
            // null file.
            Glide.with(context).load(cover == null || !coverFile.exists() ? template.getCoverUrl() : cover).apply(new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .transform(new GlideRoundTransformation(thumbIV.getScaleType(), radius))).into(thumbIV);

            emptyIV.setVisibility(View.GONE);

            // A downloaded template shows the selected icon only if it is the current selection; a
            // missing one always shows the download icon.
            if (template.isDownloaded()) {
                downloadIB.setBackgroundResource(R.mipmap.xedit_icon_background_selected);
                downloadIB.setVisibility(template.getBackgroundId().equals(selectedTemplateId) ? View.VISIBLE : View.GONE);
            } else {
                downloadIB.setBackgroundResource(R.mipmap.xedit_icon_download);
                downloadIB.setVisibility(View.VISIBLE);
            }
            // The progress bar is reset to hidden on each bind.
            downloadingPB.setVisibility(View.GONE);

            // The template is stored in the tag keyed by the row's own id. The click handler reads
            // it back from there, so a recycled row acts on whatever it shows now.
            holder.itemView.setTag(holder.itemView.getId(), template);
            holder.itemView.setOnClickListener(new OnSingleClickListener()
            {
                @Override public void onSingleClick(final View v)
                {
                    try {
                        // For template rows the tag is set just above; any exception in this
                        // handler is caught and printed at the end.
                        final XEditBackgroundTemplate tmp = (XEditBackgroundTemplate) v.getTag(v.getId());
                        if (!tmp.isDownloaded()) {
                            // Set.add returns false when the id is already pending, so a second
                            // tap during a download starts nothing.
                            if (!downloadingIds.add(tmp.getBackgroundId())) {
                                return;
                            }
                            // Looks up the views inside the clicked row, which are the same views
                            // held by this holder.
                            final ImageButton ib = v.findViewById(R.id.xedit_background_select_item_download_ib);
                            final ProgressBar pb = v.findViewById(R.id.xedit_background_select_item_downloading_pb);
                            ib.setVisibility(View.GONE);
                            pb.setVisibility(View.VISIBLE);
                            // The template, button and bar are passed as params and read back by
                            // index 0, 1 and 2 in the callbacks.
                            XEditServiceManager.getInstance().getService().downloadFile(tmp.getDownloadUrl(), tmp.getZipPath(), null, new XEditBaseApiCallBack<Void>(tmp,ib,pb)
                            {
                                @Override public void onSuccess(Void data)
                                {
                                    final ImageButton   ib = (ImageButton) params[1];
                                    final ProgressBar   pb = (ProgressBar) params[2];
                                    XEditBackgroundTemplate t = (XEditBackgroundTemplate) params[0];

                                    // The engine takes a list, so the single template is wrapped
                                    // in one.
                                    List<XEditBackgroundTemplate> list = new ArrayList<>();
                                    list.add(t);
                                    XEditEngine.getInstance().loadBackgroundTemplates(list, new XEditBaseCallBack<Boolean>(t,ib,pb)
                                    {
                                        @Override public void onCallBack(Boolean success)
                                        {
                                            // The row may have been rebound to another template
                                            // meanwhile; only touch its views if it still shows this one.
                                            boolean bound = v.getTag(v.getId()) == params[0];
                                            // The id is freed before the result is handled, so the
                                            // template can be tapped again after either outcome.
                                            downloadingIds.remove(((XEditBackgroundTemplate) params[0]).getBackgroundId());
                                            if (bound) {
                                                ((ProgressBar) params[2]).setVisibility(View.GONE);
                                            }
                                            // On success the template is cached, and then the
                                            // listener gets "downloaded" first and "clicked"
                                            // second.
                                            if (success) {
                                                XEditBackgroundTemplate t = (XEditBackgroundTemplate) params[0];
                                                t.saveCache();
                                                if (onItemClickListener != null) {
                                                    onItemClickListener.onBackgroundTemplateDownloaded(t);
                                                    onItemClickListener.onBackgroundTemplateClicked(t);
                                                }
                                            } else {
                                                if (bound) {
                                                    ((ImageButton) params[1]).setVisibility(View.VISIBLE);
                                                }
                                                // Shows a load-failure toast.
                                                XEditToastHelper.getInstance().showError(context, "加载失败，请稍后重试");
                                            }
                                        }
                                    });
                                }

                                // If the download fails, the id is freed, the download button
                                // comes back if the row still shows this template, and an error
                                // toast shows the API error's description.
                                @Override public void onFailure(XEditApiError error)
                                {
                                    final ImageButton   ib = (ImageButton) params[1];
                                    final ProgressBar   pb = (ProgressBar) params[2];
                                    downloadingIds.remove(((XEditBackgroundTemplate) params[0]).getBackgroundId());
                                    if (v.getTag(v.getId()) == params[0]) {
                                        ib.setVisibility(View.VISIBLE);
                                        pb.setVisibility(View.GONE);
                                    }
                                    XEditToastHelper.getInstance().showError(context, "下载失败，" + error.getDescription());
                                }
                            });
                        } else if (!tmp.getBackgroundId().equals(selectedTemplateId)){
                            if (onItemClickListener != null) {
                                onItemClickListener.onBackgroundTemplateClicked(tmp);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override public int getItemCount()
    {
        // Two fixed rows come before the data, so an empty list still shows 2 rows.
        return super.getItemCount() + 2;
    }

    /**
     * The adapter's only outward channel: row 0 goes to clear, row 1 goes to add-local, and
     * template rows go to downloaded or clicked.
     */
    public interface OnItemClickListener
    {
        void onBackgroundClearClicked();
        void onBackgroundAddLocalClicked();
        void onBackgroundTemplateDownloaded(XEditBackgroundTemplate template);
        void onBackgroundTemplateClicked(XEditBackgroundTemplate template);
    }
}
