/*
 * Shows CG animation templates as a grid of thumbnails with name, download and collected markers,
 * and handles taps and long-presses on each row. A tap on the empty template or on a downloaded
 * one reports it to the listener. A tap on a template that is not downloaded downloads its zip and
 * then loads it into the engine; on success it caches the template and reports it as downloaded
 * and clicked. A long-press toggles the collected state through the service. Two pieces of shared
 * state are kept: selectedTemplateId drives the highlighted row, and downloadingIds blocks a
 * second download of the same template.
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
import com.ds.xedit.entity.XEditCGAnimationTemplate;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.utils.XEditServiceManager;
import com.ds.xedit.utils.XEditToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class XEditCGAnimationTemplateAdapter extends XEditBaseRecyclerViewDataAdapter<XEditCGAnimationTemplate> {

    private OnItemClickListener onItemClickListener;
    private Context context;

    /**
     * Compared with equals in bind without a null check, so it must never be set to null; an empty
     * value matches no row unless a template id is also empty.
     */
    private String selectedTemplateId = "";
    /**
     * Animation ids whose download or engine load is in flight. add() returns false for an id
     * already present, so repeated taps start one download. The id is removed on download failure
     * and after the engine load callback, whatever its outcome.
     */
    private Set<String> downloadingIds = new HashSet<>();
    public void setSelectedTemplateId(String selectedTemplateId) {
        this.selectedTemplateId = selectedTemplateId;
    }
    public String getSelectedTemplateId() {
        return selectedTemplateId;
    }
    /**
     * Scans the list for the first template whose animation id equals the selected id, and returns
     * null when none does.
     */
    public XEditCGAnimationTemplate getSelectedTemplate(){
        for (XEditCGAnimationTemplate template : list) {
            if (template.getAnimationId().equals(selectedTemplateId)) return template;
        }
        return null;
    }

    public XEditCGAnimationTemplateAdapter(Context context){
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public XEditBaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int index) {
        return new XEditBaseRecyclerViewHolder(R.layout.xedit_cg_animation_select_item_layout, viewGroup, index);
    }

    @Override
    public void onBindViewHolder(@NonNull XEditBaseRecyclerViewHolder viewHolder, int index) {
        XEditCGAnimationTemplate template = list.get(index);
        ImageView thumbIv = viewHolder.getView(R.id.xedit_cg_animation_select_item_thumb_iv);
        ImageView emptyIv = viewHolder.getView(R.id.xedit_cg_animation_select_item_empty_iv);
        ImageButton downloadIb = viewHolder.getView(R.id.xedit_cg_animation_select_item_download_ib);
        ProgressBar downloadingPb = viewHolder.getView(R.id.xedit_cg_animation_select_item_downloading_pb);
        ImageView collectIv = viewHolder.getView(R.id.xedit_cg_animation_select_item_collect_iv);
        TextView nameTv = viewHolder.getView(R.id.xedit_cg_animation_select_item_name_tv);

        // Only position 0 is cropped to fill the thumbnail; every other row is fitted inside it.
        thumbIv.setScaleType(index == 0 ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);

        File coverFile = null;
        Object coverFileObj = null;
        // The assignment sets both locals at once, so a non-null coverFileObj at the next check
        // implies coverFile is non-null too.
        if (template.getCoverPath() != null) coverFileObj = (coverFile = new File(template.getCoverPath()));

        RequestOptions options = (new RequestOptions()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        // A local cover is used only if its path is set and the file exists; otherwise the remote
        // cover URL is loaded.
        if((coverFileObj != null) && (coverFile.exists())) {
            Glide.with(context).load(coverFileObj).apply(options).into(thumbIv);
        } else {
            Glide.with(context).load(template.getCoverUrl()).apply(options).into(thumbIv);
        }
        // The empty-template row shows its placeholder icon and never shows download or collected
        // markers, whatever its flags say.
        emptyIv.setVisibility(template.getAnimationId().equals(XEditCGAnimationTemplate.EMPTY_CG_ANIMATION_TEMPLATE_ID) ? View.VISIBLE : View.GONE);
        if (template.getAnimationId().equals(XEditCGAnimationTemplate.EMPTY_CG_ANIMATION_TEMPLATE_ID)) {
            downloadIb.setVisibility(View.GONE);
        } else {
            downloadIb.setVisibility(template.isDownloaded() ? View.GONE : View.VISIBLE);
        }
        // Reset on every bind because views are recycled; only the click handler below makes the
        // progress bar visible.
        downloadingPb.setVisibility(View.GONE);
        if (template.getAnimationId().equals(XEditCGAnimationTemplate.EMPTY_CG_ANIMATION_TEMPLATE_ID)) {
            collectIv.setVisibility(View.GONE);
        } else {
            collectIv.setVisibility(template.isCollected() ? View.VISIBLE : View.GONE);
        }

        // The highlight is applied only when a row is bound, so after setSelectedTemplateId the
        // caller must refresh the adapter for it to move.
        nameTv.setBackgroundColor(selectedTemplateId.equals(template.getAnimationId()) ? Color.parseColor("#ED4040") : Color.BLACK);
        nameTv.setText(template.getName());

        // The template is stored on the row itself, keyed by the row's view id. The listeners read
        // it back at event time, and the async callbacks compare it by reference to tell whether
        // the row still shows the same template.
        viewHolder.itemView.setTag(viewHolder.itemView.getId(), template);
        viewHolder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                try {
                    XEditCGAnimationTemplate template = (XEditCGAnimationTemplate) view.getTag(view.getId());
                    // Selection is not changed here. An already selected template produces no
                    // callback, and the listener decides whether to call setSelectedTemplateId.
                    if (template.getAnimationId().equals(XEditCGAnimationTemplate.EMPTY_CG_ANIMATION_TEMPLATE_ID) || template.isDownloaded()) {
                        if (!selectedTemplateId.equals(template.getAnimationId())) {
                            if(onItemClickListener != null) {
                                onItemClickListener.onCgAnimationTemplateClick(template);
                            }
                        }
                    } else if (downloadingIds.add(template.getAnimationId())) {
                        // Runs only for the first tap on a template that is not downloaded. The
                        // views are looked up inside the tapped row, so they belong to whatever
                        // template that row currently shows.
                        ImageButton downloadIb = view.findViewById(R.id.xedit_cg_animation_select_item_download_ib);
                        ProgressBar downloadingPb = view.findViewById(R.id.xedit_cg_animation_select_item_downloading_pb);
                        downloadIb.setVisibility(View.GONE);
                        downloadingPb.setVisibility(View.VISIBLE);
                        // Template, button and progress bar are passed as callback params and read
                        // back by index: 0 is the template, 1 the button and 2 the progress bar.
                        XEditServiceManager.getInstance().getService().downloadFile(template.getDownloadUrl(), template.getZipPath(), null, new XEditBaseApiCallBack<Void>(template, downloadIb, downloadingPb) {
                            @Override
                            public void onFailure(XEditApiError error) {
                                ImageButton downloadIb = (ImageButton)params[1];
                                ProgressBar downloadingPb = (ProgressBar)params[2];
                                // The id is freed before any UI work so the user can tap again to
                                // retry.
                                downloadingIds.remove(((XEditCGAnimationTemplate)params[0]).getAnimationId());
                                // The row may have been rebound to another template while
                                // downloading; the button and spinner are restored only if it
                                // still holds this exact template object.
                                if (view.getTag(view.getId()) == params[0]) {
                                    downloadIb.setVisibility(View.VISIBLE);
                                    downloadingPb.setVisibility(View.GONE);
                                }
                                // The toast text reads "download failed," followed by the error
                                // description.
                                XEditToastHelper.getInstance().showError(context, "下载失败，" + error.getDescription());
                            }

                            @Override
                            public void onSuccess(Void object) {
                                ImageButton downloadIb = (ImageButton)params[1];
                                ProgressBar downloadingPb = (ProgressBar)params[2];
                                XEditCGAnimationTemplate template = (XEditCGAnimationTemplate)params[0];
                                List<XEditCGAnimationTemplate> templateList = new ArrayList<>();
                                templateList.add(template);
                                // After the download, the single template is loaded into the
                                // engine. The Boolean result decides between the success and
                                // failure branches below.
                                XEditEngine.getInstance().loadCgAnimationTemplates(templateList, new XEditBaseCallBack<Boolean>(template, downloadIb, downloadingPb) {
                                    @Override
                                    public void onCallBack(Boolean success) {
                                        ProgressBar downloadingPb = (ProgressBar)params[2];
                                        downloadingIds.remove(((XEditCGAnimationTemplate)params[0]).getAnimationId());
                                        // The row may show another template by now.
                                        boolean bound = view.getTag(view.getId()) == params[0];
                                        if (bound) {
                                            downloadingPb.setVisibility(View.GONE);
                                        }
                                        if (success) {
                                            XEditCGAnimationTemplate template = (XEditCGAnimationTemplate)params[0];
                                            // The cache is saved only after a successful load, and
                                            // before the listener hears about the template.
                                            template.saveCache();
                                            if(onItemClickListener != null) {
                                                // The downloaded event comes first, then a click
                                                // event. The click is sent without the
                                                // already-selected check used for plain taps, so a
                                                // finished download also selects the template.
                                                onItemClickListener.onCgAnimationTemplateDownloaded(template);
                                                onItemClickListener.onCgAnimationTemplateClick(template);
                                            }
                                        } else {
                                            ImageButton downloadIb = (ImageButton)params[1];
                                            // On failure the download button comes back, but only
                                            // if the row is still bound to this template; on
                                            // success it stays hidden.
                                            if (bound) {
                                                downloadIb.setVisibility(View.VISIBLE);
                                            }
                                            XEditToastHelper.getInstance().showError(context, "加载失败，请稍后重试");
                                        }
                                    }
                                });
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any exception, such as a missing tag or a failed cast, is printed and
                    // dropped, so the tap simply does nothing.
                    e.printStackTrace();
                }
            }
        });

        if (template.getAnimationId().equals(XEditCGAnimationTemplate.EMPTY_CG_ANIMATION_TEMPLATE_ID)) {
            // Cleared explicitly because a recycled row may still carry a long-press listener from
            // an earlier template.
            viewHolder.itemView.setOnLongClickListener(null);
        } else {
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    try {
                        XEditCGAnimationTemplate template = (XEditCGAnimationTemplate) view.getTag(view.getId());
                        ImageView collectIv = view.findViewById(R.id.xedit_cg_animation_select_item_collect_iv);
                        // Which request is sent depends on the collected flag at the moment of the
                        // press. The service is called with getId(), not the animation id.
                        if (template.isCollected()) {
                            XEditServiceManager.getInstance().getService().uncollectCGAnimation(template.getId(), new XEditBaseApiCallBack<Void>(template, collectIv) {
                                    @Override
                                    public void onFailure(XEditApiError error) {
                                        XEditToastHelper.getInstance().showError(context, "取消收藏失败，" + error.getDescription());
                                    }

                                    @Override
                                    public void onSuccess(Void object) {
                                        XEditCGAnimationTemplate template = (XEditCGAnimationTemplate)params[0];
                                        ImageView collectIv = (ImageView)params[1];
                                        // The flag and the marker change only after the server
                                        // confirms, so on failure nothing changes except the error
                                        // toast.
                                        template.setCollected(false);
                                        collectIv.setVisibility(View.GONE);
                                        XEditToastHelper.getInstance().showText(context, "取消收藏成功");
                                        if(onItemClickListener != null) {
                                            onItemClickListener.onCgAnimationTemplateCollectStateChanged(template);
                                        }
                                    }
                                });
                        } else {
                            XEditServiceManager.getInstance().getService().collectCGAnimation(template.getId(), new XEditBaseApiCallBack<Void>(template, collectIv) {
                                    @Override
                                    public void onFailure(XEditApiError error) {
                                        XEditToastHelper.getInstance().showError(context, "收藏失败，" + error.getDescription());
                                    }

                                    @Override
                                    public void onSuccess(Void object) {
                                        XEditCGAnimationTemplate template = (XEditCGAnimationTemplate)params[0];
                                        ImageView collectIv = (ImageView)params[1];
                                        // Mirrors the uncollect branch: the model flag and marker
                                        // are updated before the listener is told of the new
                                        // state.
                                        template.setCollected(true);
                                        collectIv.setVisibility(View.VISIBLE);
                                        XEditToastHelper.getInstance().showText(context, "收藏成功");
                                        if(onItemClickListener != null) {
                                            onItemClickListener.onCgAnimationTemplateCollectStateChanged(template);
                                        }
                                    }
                                });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returns true even after an exception, so the long-press is always consumed
                    // and no click follows it.
                    return true;
                }
            });
        }
    }

    /**
     * The host is told about selection requests, finished downloads and collected-state changes;
     * every call site checks for a null listener first.
     */
    public interface OnItemClickListener {
        void onCgAnimationTemplateClick(XEditCGAnimationTemplate template);
        void onCgAnimationTemplateDownloaded(XEditCGAnimationTemplate template);
        void onCgAnimationTemplateCollectStateChanged(XEditCGAnimationTemplate template);
    }
}
