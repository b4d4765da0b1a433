/*
 * Shows project templates in a list, each row with a cover image, a source-type badge, an optional
 * ratio label and a name. A row tap reads the template back from the row and hands it to
 * OnItemClickListener.
 */
package com.ds.xedit.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditProjectTemplate;

import java.io.File;

/**
 * 工程模板展示Adapter
 */
public class XEditProjectTemplateAdapter
        extends XEditBaseRecyclerViewDataAdapter<XEditProjectTemplate> {
    private Context context;

    public interface OnItemClickListener {
        void onProjectTemplateClick(XEditProjectTemplate template);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public XEditProjectTemplateAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    @NonNull
    public XEditBaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                          int viewType) {
        return new XEditBaseRecyclerViewHolder(R.layout.xedit_project_template_item_layout,
                parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull XEditBaseRecyclerViewHolder holder, int position) {
        XEditProjectTemplate template = list.get(position);

        ImageView coverIv = (ImageView) holder.getView(R.id.xedit_project_template_item_thumb_iv);
        TextView ratioTv = (TextView) holder.getView(R.id.xedit_project_template_item_ratio_tv);
        ImageView typeIv = (ImageView) holder.getView(R.id.xedit_project_template_item_type_iv);
        TextView nameTv = (TextView) holder.getView(R.id.xedit_project_template_item_name_tv);

        // dataModel stays null when there is no cover path, which sends the load below to the
        // cover URL.
        Object dataModel = null;
        File coverFile = null;
        if (template.getCoverPath() != null) {
            coverFile = new File(template.getCoverPath());
            dataModel = coverFile;
        }
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        // A local cover file wins only when it exists on disk. Otherwise the remote cover URL is
        // loaded, so a downloaded cover is shown offline and a missing one falls back to the
        // network.
        Glide.with(context)
                .load(dataModel != null && coverFile.exists() ? dataModel : template.getCoverUrl())
                .apply(options)
                .into(coverIv);

        // APP and PC templates get their own badge. Any other type, or a null type, clears the
        // badge so a recycled row does not keep an earlier template's icon.
        if (template.getType() != null) {
            switch (template.getType()) {
                case APP:
                    typeIv.setBackgroundResource(R.mipmap.xedit_icon_project_template_type_app);
                    break;
                case PC:
                    typeIv.setBackgroundResource(R.mipmap.xedit_icon_project_template_type_pc);
                    break;
                default:
                    typeIv.setBackground(null);
                    break;
            }
        } else {
            typeIv.setBackground(null);
        }

        // An empty or null ratio hides the label and clears its text, so no gap or stale value is
        // left in the row.
        if (!TextUtils.isEmpty(template.getRatio())) {
            ratioTv.setText(template.getRatio());
            ratioTv.setVisibility(View.VISIBLE);
        } else {
            ratioTv.setText("");
            ratioTv.setVisibility(View.GONE);
        }

        nameTv.setText(template.getName());

        // The template is stored on the item view under the view's id as key, and the click
        // handler reads it back from there.
        holder.itemView.setTag(holder.itemView.getId(), template);
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                try {
                    XEditProjectTemplate template = (XEditProjectTemplate) v.getTag(v.getId());

                    if (onItemClickListener != null) {
                        onItemClickListener.onProjectTemplateClick(template);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
