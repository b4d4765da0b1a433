/*
 * Lists project entries with a cover, an aspect ratio label, name, creator and last change time,
 * and passes a tapped row's item to OnSelectListener. No selection state is kept here; each tap
 * just forwards the item bound to that row.
 */
package com.ds.xedit.ui.adapter;

import android.content.Context;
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
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.utils.GCDUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class XEditCcwProjectSelectAdapter extends XEditBaseRecyclerViewDataAdapter<XEditMedia> {
    private OnSelectListener onSelectListener;
    private Context context;

    /**
     * Shows a fixed text prefix with month-day and time, formatted in the Chinese locale whatever
     * the device setting.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("更新于MM-dd HH:mm", Locale.CHINA);

    public XEditCcwProjectSelectAdapter(Context context) {
        this.context = context;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @NonNull
    @Override
    public XEditBaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new XEditBaseRecyclerViewHolder(R.layout.xedit_ccw_project_select_item_layout, parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull XEditBaseRecyclerViewHolder holder, int position) {
        // data
        XEditMedia media = list.get(position);

        // holder
        ImageView thumbIv = (ImageView) holder.getView(R.id.xedit_ccw_project_select_item_thumb_iv);
        TextView ratioTv = (TextView) holder.getView(R.id.xedit_ccw_project_select_item_thumb_ratio_tv);
        TextView nameTv = (TextView) holder.getView(R.id.xedit_ccw_project_select_item_name_tv);
        TextView usernameTv = (TextView) holder.getView(R.id.xedit_ccw_project_select_item_username_tv);
        TextView modifyTimeTv = (TextView) holder.getView(R.id.xedit_ccw_project_select_item_modify_time_tv);

        // cover
        String coverUrl = media.getCoverUrl();
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(R.mipmap.xedit_icon_media_type_nle)
                .error(R.mipmap.xedit_icon_media_type_nle);
        // Null or failed covers fall back to the project type icon, set as both placeholder and
        // error image.
        Glide.with(context).load(coverUrl).apply(options).into(thumbIv);

        // ratio
        if (media.getWidth() == 0 || media.getHeight() == 0) {
            ratioTv.setText("");
            ratioTv.setVisibility(View.GONE);
        } else {
            // Both sides are divided by the common value from GCDUtil.GCD to print the ratio; for
            // 1920 by 1080 a value of 120 gives 16:9.
            int g = GCDUtil.GCD(media.getWidth(), media.getHeight());
            ratioTv.setText((media.getWidth() / g) + ":" + (media.getHeight() / g));
            ratioTv.setVisibility(View.VISIBLE);
        }

        // set data
        nameTv.setText(media.getName());
        usernameTv.setText(media.getCreatorName());
        modifyTimeTv.setText(dateFormat.format(new Date(media.getLastModifyTime())));

        // listener
        holder.itemView.setTag(holder.itemView.getId(), media);
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                try {
                    XEditMedia media = (XEditMedia) view.getTag(view.getId());
                    if (onSelectListener != null) {
                        onSelectListener.onProjectClick(media);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Receives the project of the tapped row; taps are dropped while no listener is set.
     */
    public interface OnSelectListener {
        void onProjectClick(XEditMedia media);
    }
}
