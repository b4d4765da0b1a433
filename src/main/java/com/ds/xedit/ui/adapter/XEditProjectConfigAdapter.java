/*
 * Shows project configurations as selectable tiles and tracks a single selection by config id.
 * Tapping a tile stores its id and rebinds every row, which redraws the highlight background and
 * text color. getSelectedProjectConfig then looks the id up in the current list.
 */
package com.ds.xedit.ui.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.ds.xedit.entity.XEditProjectConfig;

public class XEditProjectConfigAdapter extends XEditBaseRecyclerViewDataAdapter<XEditProjectConfig> {
    private Context context;
    /**
     * Starts at 0, the long default, so no tile is highlighted unless some config has id 0; if the
     * selected config leaves list, getSelectedProjectConfig returns null.
     */
    private long selectedProjectConfigId;
    public XEditProjectConfigAdapter(Context context) {
        this.context = context;
    }

    /**
     * Linear scan that returns the first config with the selected id, or null.
     */
    public XEditProjectConfig getSelectedProjectConfig(){
        for(XEditProjectConfig projectConfig : list){
            if(projectConfig.getId() == selectedProjectConfigId){
                return projectConfig;
            }
        }
        return null;
    }

    @NonNull
    @Override
    public XEditBaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new XEditBaseRecyclerViewHolder(R.layout.xedit_create_project_config_item_layout, viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull XEditBaseRecyclerViewHolder holder, int position) {
        XEditProjectConfig projectConfig = list.get(position);

        ImageView thumbIv = (ImageView) holder.getView(R.id.xedit_create_project_config_item_thumb_iv);
        TextView nameTv = (TextView) holder.getView(R.id.xedit_create_project_config_item_name_tv);

        String imageUrl = projectConfig.getCoverUrl();
        // Covers starting with http, which includes https, get the query w=100&h=100&s=3 appended;
        // local or null paths load unchanged.
        if(imageUrl != null && imageUrl.startsWith("http")){
            imageUrl += "?w=100&h=100&s=3";
        }
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(context).load(imageUrl).apply(options).into(thumbIv);
        nameTv.setText(projectConfig.getName());
        nameTv.setTextColor(projectConfig.getId() == selectedProjectConfigId ? 0xFFFFFFFF : Color.parseColor("#C5BEE2"));

        holder.itemView.setBackgroundResource(projectConfig.getId() == selectedProjectConfigId ? R.drawable.xedit_create_project_config_select_shape : R.drawable.xedit_create_project_config_unselect_shape);
        holder.itemView.setTag(holder.itemView.getId(), projectConfig);
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                try{
                    XEditProjectConfig tagProjectConfig = (XEditProjectConfig) v.getTag(v.getId());
                    // Tapping the already selected tile does nothing; otherwise all rows rebind,
                    // since both the old and the new tile change look.
                    if(tagProjectConfig.getId() == selectedProjectConfigId) return;

                    selectedProjectConfigId = tagProjectConfig.getId();
                    notifyDataSetChanged();
                }catch(Exception e){
                    e.printStackTrace();
                }

            }
        });
    }
}
