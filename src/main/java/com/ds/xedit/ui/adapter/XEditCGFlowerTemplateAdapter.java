/*
 * Backs a RecyclerView of flower templates, where each row shows a cover image, a name, a download
 * state and a collected mark, and responds to taps and long-presses. A tap on the empty template
 * or on a downloaded one reports a selection through OnItemClickListener. A tap on any other
 * template downloads its zip, has XEditEngine load it and saves its cache, then reports it as both
 * downloaded and clicked. A long-press toggles the collected state through the service. The
 * selected id, the set of in-flight download ids and the listener are adapter state shared by
 * every row's handlers, and each row's current template is kept as a tag on its item view.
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
import com.ds.xedit.entity.XEditCGFlowerTemplate;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.utils.XEditServiceManager;
import com.ds.xedit.utils.XEditToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class XEditCGFlowerTemplateAdapter extends XEditBaseRecyclerViewDataAdapter<XEditCGFlowerTemplate> {

    /**
     * The adapter only reports events through these callbacks; it never changes its own selection
     * on a tap, so the implementer decides what a click does.
     */
    public interface OnItemClickListener {
        void onCgFlowerTemplateDownloaded(XEditCGFlowerTemplate flowerTemplate);
        void onCgFlowerTemplateClick(XEditCGFlowerTemplate flowerTemplate);
        void onCgFlowerTemplateCollectStateChanged(XEditCGFlowerTemplate flowerTemplate);
    }

    private Context context;
    /**
     * Compared against getFlowerId() during binding and taps; it starts as an empty string so
     * those equals calls work before any selection is set.
     */
    private String selectedTemplateId = "";
    /**
     * Holds the flower ids whose download or engine load is still running: a tap adds the id, and
     * a download failure or the engine's load result removes it, so repeated taps on one template
     * start only one download.
     */
    private Set<String> downloadingIds = new HashSet<>();
    private OnItemClickListener onItemClickListener;

    public XEditCGFlowerTemplateAdapter(Context context) {
        this.context = context;
    }

    public void setSelectedTemplateId(String selectedTemplateId) {
        this.selectedTemplateId = selectedTemplateId;
    }

    public String getSelectedTemplateId() {
        return selectedTemplateId;
    }

    /**
     * Scans the list linearly for the template whose flower id equals selectedTemplateId and
     * returns null when none matches, for example while the id is still the initial empty string
     * and no template has that id.
     */
    public XEditCGFlowerTemplate getSelectedTemplate() {
        for (XEditCGFlowerTemplate t : this.list) {
            if (t.getFlowerId().equals(selectedTemplateId)) {
                return t;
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
        return new XEditBaseRecyclerViewHolder(R.layout.xedit_cg_flower_select_item_layout, parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull XEditBaseRecyclerViewHolder holder, int position) {
        XEditCGFlowerTemplate t = this.list.get(position);

        ImageView thumbIv = (ImageView) holder.getView(R.id.xedit_cg_flower_select_item_thumb_iv);
        ImageView emptyIv = (ImageView) holder.getView(R.id.xedit_cg_flower_select_item_empty_iv);
        ImageButton downloadIb = (ImageButton) holder.getView(R.id.xedit_cg_flower_select_item_download_ib);
        ProgressBar downloadingPb = (ProgressBar) holder.getView(R.id.xedit_cg_flower_select_item_downloading_pb);
        ImageView collectIv = (ImageView) holder.getView(R.id.xedit_cg_flower_select_item_collect_iv);
        TextView nameTv = (TextView) holder.getView(R.id.xedit_cg_flower_select_item_name_tv);

        // Prefers the local cover file: if coverPath is null, or names a file that does not exist,
        // Glide loads coverUrl instead, so a path whose file was deleted falls back to the URL.
        Object obj = null;
        File file = null;
        if (t.getCoverPath() != null) {
            file = new File(t.getCoverPath());
            obj = file;
        }

        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(context).load(obj == null || !file.exists() ? t.getCoverUrl() : obj).apply(options).into(thumbIv);

        // The empty template has nothing to download or collect, so its placeholder icon shows and
        // the download button and collect mark stay hidden; other templates show the button only
        // while not downloaded and the mark only while collected.
        emptyIv.setVisibility(t.getFlowerId().equals(XEditCGFlowerTemplate.EMPTY_CG_FLOWER_TEMPLATE_ID) ? View.VISIBLE : View.GONE);
        if (t.getFlowerId().equals(XEditCGFlowerTemplate.EMPTY_CG_FLOWER_TEMPLATE_ID)) {
            downloadIb.setVisibility(View.GONE);
        }
        else {
            downloadIb.setVisibility(t.isDownloaded() ? View.GONE : View.VISIBLE);
        }
        // Reset on every bind because a recycled view keeps whatever spinner visibility the
        // template it held before left on it.
        downloadingPb.setVisibility(View.GONE);

        if (t.getFlowerId().equals(XEditCGFlowerTemplate.EMPTY_CG_FLOWER_TEMPLATE_ID)) {
            collectIv.setVisibility(View.GONE);
        }
        else {
            collectIv.setVisibility(t.isCollected() ? View.VISIBLE : View.GONE);
        }

        // Only the row matching selectedTemplateId gets the #ED4040 name bar; since taps do not
        // change that id here, the highlight moves only after setSelectedTemplateId and a rebind.
        nameTv.setBackgroundColor(selectedTemplateId.equals(t.getFlowerId()) ? Color.parseColor("#ED4040") : Color.BLACK);
        nameTv.setText(t.getName());

        View itemView = holder.itemView;
        // Storing the template on the item view lets the listeners read the template the row holds
        // when tapped, and lets async callbacks check whether the row still holds the template
        // they started with.
        itemView.setTag(itemView.getId(), t);
        itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(final View v) {
                try {
                    XEditCGFlowerTemplate t = (XEditCGFlowerTemplate) v.getTag(v.getId());
                    // Templates that need no download: tapping the one already selected does
                    // nothing, and any other is reported as a click.
                    if (t.getFlowerId().equals(XEditCGFlowerTemplate.EMPTY_CG_FLOWER_TEMPLATE_ID) || t.isDownloaded()) {
                        if (selectedTemplateId.equals(t.getFlowerId())) {
                            return;
                        }
                        if (onItemClickListener != null) {
                            onItemClickListener.onCgFlowerTemplateClick(t);
                        }
                        return;
                    }
                    // add returns false when this id is already downloading, so a second tap
                    // during a running download is ignored.
                    if (!downloadingIds.add(t.getFlowerId())) {
                        return;
                    }

                    // The views are looked up from the tapped item view rather than the bound
                    // holder, and the button is swapped for the spinner until the request
                    // finishes.
                    ImageButton downloadIb = (ImageButton) v.findViewById(R.id.xedit_cg_flower_select_item_download_ib);
                    ProgressBar downloadingPb = (ProgressBar) v.findViewById(R.id.xedit_cg_flower_select_item_downloading_pb);
                    downloadIb.setVisibility(View.GONE);
                    downloadingPb.setVisibility(View.VISIBLE);
                    // Downloads to getZipPath(); the callback gets the template and both views,
                    // read back from params in this order: 0 template, 1 button, 2 spinner.
                    XEditServiceManager.getInstance().getService().downloadFile(t.getDownloadUrl(), t.getZipPath(), null, new XEditBaseApiCallBack<Void>(t, downloadIb, downloadingPb) {
                        @Override
                        public void onSuccess(Void result) {
                            ImageButton downloadIb = (ImageButton) this.params[1];
                            ProgressBar downloadingPb = (ProgressBar) this.params[2];
                            XEditCGFlowerTemplate t = (XEditCGFlowerTemplate) this.params[0];

                            List<XEditCGFlowerTemplate> list = new ArrayList<>();
                            list.add(t);
                            // The downloaded template is handed to XEditEngine as a one-element
                            // list, and only a true result treats it as ready.
                            XEditEngine.getInstance().loadCgFlowerTemplates(list, new XEditBaseCallBack<Boolean>(t, downloadIb, downloadingPb) {
                                @Override
                                public void onCallBack(Boolean loaded) {
                                    ProgressBar downloadingPb = (ProgressBar) this.params[2];
                                    // The holder may have been rebound to another template meanwhile.
                                    boolean stillBound = v.getTag(v.getId()) == this.params[0];
                                    // The id is freed whatever the outcome, so a failed load can
                                    // be retried by tapping again.
                                    downloadingIds.remove(((XEditCGFlowerTemplate) this.params[0]).getFlowerId());
                                    if (stillBound) {
                                        downloadingPb.setVisibility(View.GONE);
                                    }

                                    if (loaded == true) {
                                        XEditCGFlowerTemplate t = (XEditCGFlowerTemplate) this.params[0];
                                        // The cache is saved before the listener is told, and the
                                        // listener hears onCgFlowerTemplateDownloaded before
                                        // onCgFlowerTemplateClick, so a fresh download ends as if
                                        // the user had tapped the ready template.
                                        t.saveCache();

                                        if (onItemClickListener != null) {
                                            onItemClickListener.onCgFlowerTemplateDownloaded(t);
                                            onItemClickListener.onCgFlowerTemplateClick(t);
                                        }
                                    }
                                    else {
                                        // After a failed load the download button returns only if
                                        // the row still shows this template; the error toast shows
                                        // either way.
                                        if (stillBound) {
                                            ((ImageButton) this.params[1]).setVisibility(View.VISIBLE);
                                        }
                                        XEditToastHelper.getInstance().showError(context, "加载失败，请稍后重试");
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailure(XEditApiError error) {
                            ImageButton downloadIb = (ImageButton) this.params[1];
                            ProgressBar downloadingPb = (ProgressBar) this.params[2];
                            // A download failure frees the id and, if the row still holds this
                            // template, restores the button and hides the spinner; it then shows
                            // the service's error description.
                            downloadingIds.remove(((XEditCGFlowerTemplate) this.params[0]).getFlowerId());
                            if (v.getTag(v.getId()) == this.params[0]) {
                                downloadIb.setVisibility(View.VISIBLE);
                                downloadingPb.setVisibility(View.GONE);
                            }
                            XEditToastHelper.getInstance().showError(context, "下载失败，" + error.getDescription());
                        }
                    });
                }
                catch (Exception e) {
                    // Any exception in the handler, such as a failed cast of the tag, is only
                    // printed and the tap is dropped.
                    e.printStackTrace();
                }
            }
        });

        // The empty template has no collect action, so its long-press listener is cleared; this
        // also removes a listener left from the template the recycled view held before.
        if (t.getFlowerId().equals(XEditCGFlowerTemplate.EMPTY_CG_FLOWER_TEMPLATE_ID)) {
            itemView.setOnLongClickListener(null);
        }
        else {
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    try {
                        XEditCGFlowerTemplate t = (XEditCGFlowerTemplate) v.getTag(v.getId());
                        ImageView collectIv = (ImageView) v.findViewById(R.id.xedit_cg_flower_select_item_collect_iv);
                        // The toggle follows the model's current flag: a collected template is
                        // uncollected and vice versa, and t.getId() is sent to the service.
                        if (t.isCollected()) {
                            XEditServiceManager.getInstance().getService().uncollectCGFlower(t.getId(), new XEditBaseApiCallBack<Void>(t, collectIv) {
                                @Override
                                public void onSuccess(Void result) {
                                    XEditCGFlowerTemplate t = (XEditCGFlowerTemplate) this.params[0];
                                    ImageView collectIv = (ImageView) this.params[1];
                                    // The model flag, the icon captured at long-press and the
                                    // listener change only after the service succeeds; a failure
                                    // only shows an error toast.
                                    t.setCollected(false);
                                    collectIv.setVisibility(View.GONE);
                                    XEditToastHelper.getInstance().showText(context, "取消收藏成功");
                                    if (onItemClickListener != null) {
                                        onItemClickListener.onCgFlowerTemplateCollectStateChanged(t);
                                    }
                                }

                                @Override
                                public void onFailure(XEditApiError error) {
                                    XEditToastHelper.getInstance().showError(context, "取消收藏失败，" + error.getDescription());
                                }
                            });
                        }
                        else {
                            XEditServiceManager.getInstance().getService().collectCGFlower(t.getId(), new XEditBaseApiCallBack<Void>(t, collectIv) {
                                @Override
                                public void onSuccess(Void result) {
                                    XEditCGFlowerTemplate t = (XEditCGFlowerTemplate) this.params[0];
                                    ImageView collectIv = (ImageView) this.params[1];
                                    t.setCollected(true);
                                    collectIv.setVisibility(View.VISIBLE);
                                    XEditToastHelper.getInstance().showText(context, "收藏成功");
                                    if (onItemClickListener != null) {
                                        onItemClickListener.onCgFlowerTemplateCollectStateChanged(t);
                                    }
                                }

                                @Override
                                public void onFailure(XEditApiError error) {
                                    XEditToastHelper.getInstance().showError(context, "收藏失败，" + error.getDescription());
                                }
                            });
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returning true consumes the long-press, so the row's click listener does not
                    // also fire for it.
                    return true;
                }
            });
        }
    }
}
