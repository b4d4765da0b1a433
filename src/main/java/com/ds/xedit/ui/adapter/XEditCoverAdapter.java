/*
 * Lists cover image files by path in a RecyclerView, behind a capture cell that always sits first.
 * Adapter position 0 is the capture cell, and adapter position n shows list entry n - 1, so
 * getItemCount, getItemViewType, the bind logic and every notify call shift by one. Tapping a
 * cover makes its path the selection and rebinds all rows. The selected cover shows an overlay and
 * hides its delete button, and deleting removes the file from disk before dropping the entry.
 */
package com.ds.xedit.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.GlideRoundTransformation;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.XEditToastHelper;

import java.io.File;

public class XEditCoverAdapter extends XEditBaseRecyclerViewDataAdapter<String> {
    private Context context;
    private int radius;
    /**
     * The path of the cover that shows the selection overlay. Rows match it by string equality.
     */
    private String selectedPath;
    private OnItemClickListener onItemClickListener;

    public XEditCoverAdapter(Context context) {
        this.context = context;
        // Corner radius for the rounded thumbnail transform: 3 dp converted to pixels once, at
        // construction.
        radius = PixelUtil.dp2px(context, 3.0F);
    }

    public void setSelectedPath(String selectedPath) {
        this.selectedPath = selectedPath;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public XEditBaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType returns 0 only for position 0, so this branch builds the capture layout
        // and every other position gets the cover layout.
        if (viewType == 0) {
            return new XEditBaseRecyclerViewHolder(R.layout.xedit_cover_capture_item_layout, parent, viewType);
        } else {
            return new XEditBaseRecyclerViewHolder(R.layout.xedit_cover_item_layout, parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull XEditBaseRecyclerViewHolder holder, int position) {
        if (position == 0) {
            // The capture cell has no backing data and only forwards the tap to the listener.
            holder.itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onCoverCaptureClick();
                    }
                }
            });
        } else {
            // The first adapter position is the capture item, so list indices are shifted by one
            String path = list.get(position - 1);
            ImageView ivThumb = (ImageView) holder.getView(R.id.xedit_cover_item_thumb_iv);
            ImageView ibDelete = (ImageView) holder.getView(R.id.xedit_cover_item_delete_ib);
            RelativeLayout rlSelected = (RelativeLayout) holder.getView(R.id.xedit_cover_item_selected_rl);
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .transform(new GlideRoundTransformation(ivThumb.getScaleType(), radius));
            Glide.with(context).load(path != null ? new File(path) : null)
                    .apply(options)
                    .into(ivThumb);
            // The delete button is hidden on the selected cover, so this button cannot remove the
            // current selection.
            ibDelete.setVisibility(path.equals(selectedPath) ? View.GONE : View.VISIBLE);
            // Stores the list index, not the adapter position, which is why the handler reads the
            // list directly and adds one for notify calls.
            ibDelete.setTag(ibDelete.getId(), position - 1);
            ibDelete.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    try {
                        int position = (int) v.getTag(v.getId());
                        String path = list.get(position);
                        // The list and the view change only if the file is deleted from disk.
                        // Otherwise the entry stays and an error toast is shown.
                        if (new File(path).delete()) {
                            list.remove(position);
                            notifyItemRemoved(position + 1);
                            // Rebinds the rows after the removed one so that their stored delete
                            // indices match the shifted list. Example: with four covers, deleting
                            // index 1 removes adapter position 2 and leaves three covers, so
                            // positions 2 and 3 (list indices 1 and 2) are rebound with a count of
                            // 3 - 1 = 2.
                            notifyItemRangeChanged(position + 1, list.size() - position);
                        } else {
                            XEditToastHelper.getInstance().showError(context, "删除封面失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            rlSelected.setVisibility(path.equals(selectedPath) ? View.VISIBLE : View.GONE);
            holder.itemView.setTag(holder.itemView.getId(), path);
            holder.itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    try {
                        String path = (String) v.getTag(v.getId());
                        // Unlike the composition-mode picker, re-tapping the already selected
                        // cover still rebinds every row and calls the listener.
                        selectedPath = path;
                        notifyDataSetChanged();
                        if (onItemClickListener != null) {
                            onItemClickListener.onCoverClick(path);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Adds one row for the capture cell, so an empty list still shows it.
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    public interface OnItemClickListener {
        void onCoverCaptureClick();

        void onCoverClick(String path);
    }
}
