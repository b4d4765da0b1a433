/*
 * Backs a RecyclerView of font templates, where each row shows a cover, a name and a download
 * state. A tap on a downloaded font reports its font id through OnItemClickListener, unless that
 * font is already selected. A tap on a font not yet downloaded fetches its zip, has XEditEngine
 * load it and saves its cache, then reports it as downloaded and clicked. The selected id, the
 * in-flight download ids and the listener are shared by all rows, and each row's template is kept
 * as a tag on its item view so late callbacks can check whether the row still shows it.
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
import com.ds.xedit.entity.XEditCGFontTemplate;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.utils.XEditServiceManager;
import com.ds.xedit.utils.XEditToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class XEditCGFontTemplateAdapter extends XEditBaseRecyclerViewDataAdapter<XEditCGFontTemplate> {

    /**
     * Both callbacks pass only the font id, not the template object.
     */
    public interface OnItemClickListener {
        void onCGFontTemplateDownloaded(String fontId);
        void onCGFontTemplateClick(String fontId);
    }

    private Context context;
    /**
     * Starts empty so the equals comparisons during binding and taps work before
     * setSelectedTemplateId is called.
     */
    private String selectedTemplateId = "";
    /**
     * Holds the font ids whose download or engine load is running; it is added to on tap and
     * cleared on a download failure or when the engine load reports back.
     */
    private Set<String> downloadingIds = new HashSet<>();
    private OnItemClickListener onItemClickListener;

    public XEditCGFontTemplateAdapter(Context context) {
        this.context = context;
    }

    public void setSelectedTemplateId(String selectedTemplateId) {
        this.selectedTemplateId = selectedTemplateId;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public XEditBaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new XEditBaseRecyclerViewHolder(R.layout.xedit_cg_font_select_item_layout, parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull XEditBaseRecyclerViewHolder holder, int position) {
        XEditCGFontTemplate t = this.list.get(position);

        ImageView thumbIv = (ImageView) holder.getView(R.id.xedit_cg_font_select_item_thumb_iv);
        ImageButton downloadIb = (ImageButton) holder.getView(R.id.xedit_cg_font_select_item_download_ib);
        ProgressBar downloadingPb = (ProgressBar) holder.getView(R.id.xedit_cg_font_select_item_downloading_pb);
        TextView nameTv = (TextView) holder.getView(R.id.xedit_cg_font_select_item_name_tv);

        // Uses the local cover when coverPath is set and its file exists; a null path or a missing
        // file makes Glide load coverUrl.
        Object obj = null;
        File file = null;
        if (t.getCoverPath() != null) {
            file = new File(t.getCoverPath());
            obj = file;
        }

        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(context).load(obj == null || !file.exists() ? t.getCoverUrl() : obj).apply(options).into(thumbIv);

        downloadIb.setVisibility(t.isDownloaded() ? View.GONE : View.VISIBLE);
        // Reset on each bind because a recycled row keeps whatever spinner visibility its previous
        // template left.
        downloadingPb.setVisibility(View.GONE);

        // Only the row whose font id equals selectedTemplateId gets the #ED4040 name bar; taps do
        // not change that id here, so the highlight moves only after setSelectedTemplateId and a
        // refresh.
        nameTv.setBackgroundColor(selectedTemplateId.equals(t.getFontId()) ? Color.parseColor("#ED4040") : Color.BLACK);
        nameTv.setText(t.getName());

        View itemView = holder.itemView;
        // Keeping the template on the view lets the tap handler and later callbacks read the row's
        // current template instead of the one captured at this bind.
        itemView.setTag(itemView.getId(), t);
        itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                try {
                    XEditCGFontTemplate t = (XEditCGFontTemplate) v.getTag(v.getId());
                    // A downloaded font is reported as a click unless it is already selected;
                    // nothing is downloaded again.
                    if (t.isDownloaded()) {
                        if (selectedTemplateId.equals(t.getFontId())) {
                            return;
                        }
                        if (onItemClickListener != null) {
                            onItemClickListener.onCGFontTemplateClick(t.getFontId());
                        }
                        return;
                    }
                    // add returns false for an id already downloading, which stops a second
                    // download of the same font.
                    if (!downloadingIds.add(t.getFontId())) {
                        return;
                    }

                    ImageButton downloadIb = (ImageButton) v.findViewById(R.id.xedit_cg_font_select_item_download_ib);
                    ProgressBar downloadingPb = (ProgressBar) v.findViewById(R.id.xedit_cg_font_select_item_downloading_pb);
                    downloadIb.setVisibility(View.GONE);
                    downloadingPb.setVisibility(View.VISIBLE);
                    // The callback's params are ordered template, button, spinner, matching the
                    // casts in onSuccess and onFailure.
                    XEditServiceManager.getInstance().getService().downloadFile(t.getDownloadUrl(), t.getZipPath(), null, new XEditBaseApiCallBack<Void>(t, downloadIb, downloadingPb) {
                        @Override
                        public void onSuccess(Void result) {
                            ImageButton downloadIb = (ImageButton) this.params[1];
                            ProgressBar downloadingPb = (ProgressBar) this.params[2];
                            XEditCGFontTemplate t = (XEditCGFontTemplate) this.params[0];

                            List<XEditCGFontTemplate> list = new ArrayList<>();
                            list.add(t);
                            // The downloaded font goes to XEditEngine as a one-element list; only
                            // a true result marks it ready.
                            XEditEngine.getInstance().loadCgFontTemplates(list, new XEditBaseCallBack<Boolean>(t, downloadIb, downloadingPb) {
                                @Override
                                public void onCallBack(Boolean loaded) {
                                    ProgressBar downloadingPb = (ProgressBar) this.params[2];
                                    downloadingIds.remove(((XEditCGFontTemplate) this.params[0]).getFontId());
                                    // The row may show another template by now.
                                    boolean bound = v.getTag(v.getId()) == this.params[0];
                                    if (bound) {
                                        downloadingPb.setVisibility(View.GONE);
                                    }

                                    // On success the cache is saved first, then the listener hears
                                    // downloaded followed by click, so a fresh download ends
                                    // selected just like a tap on a ready font.
                                    if (loaded == true) {
                                        XEditCGFontTemplate t = (XEditCGFontTemplate) this.params[0];
                                        t.saveCache();

                                        if (onItemClickListener != null) {
                                            onItemClickListener.onCGFontTemplateDownloaded(t.getFontId());
                                            onItemClickListener.onCGFontTemplateClick(t.getFontId());
                                        }
                                    }
                                    else {
                                        // After a failed load the button comes back only if the
                                        // row still shows this font; the toast shows regardless.
                                        if (bound) {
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
                            // A download failure frees the id for a retry and restores the button
                            // only when the row still holds this template.
                            downloadingIds.remove(((XEditCGFontTemplate) this.params[0]).getFontId());
                            if (v.getTag(v.getId()) == this.params[0]) {
                                downloadIb.setVisibility(View.VISIBLE);
                                downloadingPb.setVisibility(View.GONE);
                            }
                            XEditToastHelper.getInstance().showError(context, "下载失败，" + error.getDescription());
                        }
                    });
                }
                catch (Exception e) {
                    // Exceptions such as a failed tag cast are printed and the tap is dropped.
                    e.printStackTrace();
                }
            }
        });
    }
}
