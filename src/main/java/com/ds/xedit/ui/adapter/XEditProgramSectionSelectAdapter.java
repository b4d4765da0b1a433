/*
 * Shows media sections as a thumbnail plus name and reports the tapped section to an optional
 * listener. Two fixed section ids get bundled icons; every other section loads its cover URL with
 * Glide, center-cropped with rounded corners.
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
import com.ds.xedit.entity.GlideRoundTransformation;
import com.ds.xedit.entity.XEditMediaSection;
import com.ds.xedit.utils.PixelUtil;

public class XEditProgramSectionSelectAdapter extends XEditBaseRecyclerViewDataAdapter<XEditMediaSection>
{
    public interface OnItemClickListener
    {
        void onMediaSectionClicked(XEditMediaSection section);
    }

    private Context context;
    /**
     * Corner radius in pixels: 25 dp converted once in the constructor for the context's screen
     * density.
     */
    private int radius;
    private OnItemClickListener onItemClickListener;

    public XEditProgramSectionSelectAdapter(Context context)
    {
        this.context = context;
        // Example: on a density-2.0 screen, 25 dp gives a radius of about 50 px.
        this.radius = PixelUtil.dp2px(context, 25.0F);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener)
    {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public XEditBaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        XEditBaseRecyclerViewHolder holder = new XEditBaseRecyclerViewHolder(R.layout.xedit_program_section_select_item_layout, parent, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull XEditBaseRecyclerViewHolder holder, int position)
    {
        XEditMediaSection val = list.get(position);
        ImageView thumbIv = (ImageView) holder.getView(R.id.xedit_program_section_select_item_thumb_iv);
        TextView nameTv = (TextView) holder.getView(R.id.xedit_program_section_select_item_name_tv);
        // Clearing first cancels any Glide load still pending for this recycled view, so an old
        // cover cannot later replace a bundled icon set below.
        Glide.with(context).clear(thumbIv);

        // The two fixed section ids skip network loading and use bundled icons.
        if (val.getId() == XEditMediaSection.WEIXIN_MEDIA_SECTION_ID)
        {
            thumbIv.setImageResource(R.mipmap.xedit_icon_program_section_weixin);
            nameTv.setText(val.getName());
        }
        else if (val.getId() == XEditMediaSection.DOUYIN_MEDIA_SECTION_ID)
        {
            thumbIv.setImageResource(R.mipmap.xedit_icon_program_section_douyin);
            nameTv.setText(val.getName());
        }
        else
        {
            // Other sections load their cover URL with a CENTER_CROP rounded transformation using
            // the precomputed radius.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.transform(new GlideRoundTransformation(ImageView.ScaleType.CENTER_CROP, radius))
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            Glide.with(context)
                    .load(val.getCoverUrl())
                    .apply(requestOptions)
                    .into(thumbIv);
            nameTv.setText(val.getName());
        }

        // The section is tagged under the view's own id, so the click reports the section bound
        // last; with no listener the tap is ignored, and an exception is only printed.
        holder.itemView.setTag(holder.itemView.getId(), val);
        holder.itemView.setOnClickListener(new OnSingleClickListener()
        {
            @Override
            public void onSingleClick(View v)
            {
                try
                {
                    XEditMediaSection val = (XEditMediaSection) v.getTag(v.getId());
                    if (onItemClickListener != null)
                    {
                        onItemClickListener.onMediaSectionClicked(val);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }
}
