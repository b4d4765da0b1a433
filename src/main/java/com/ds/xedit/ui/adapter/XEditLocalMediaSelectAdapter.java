/*
 * Shows local media in a RecyclerView for selection, with an optional record entry at adapter
 * position 0 that shifts every media row down by one. In REPLACE mode a tap only reports the
 * picked media and stores nothing. In other modes a tap toggles the media id in selectedMediaIds,
 * tells the listener and redraws that row. selectMedia and cancelSelectMedia change the same
 * selection from outside, and every row notification turns a list index into an adapter position
 * by adding one when recording is on.
 */
package com.ds.xedit.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.entity.XEditMediaSelectMode;
import com.ds.xedit.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class XEditLocalMediaSelectAdapter extends XEditBaseRecyclerViewDataAdapter<XEditMedia> {
    private Context context;
    private XEditMediaSelectMode selectMode;
    /**
     * Defaults to true. Changing it changes getItemCount and every position, and this setter does
     * not notify the adapter.
     */
    private boolean recordEnabled = true;

    private OnSelectListener onSelectListener;
    /**
     * Holds ids rather than media objects, so a row is checked whenever its media has a selected
     * id, even if the instance differs. It is a List, so contains and remove scan it linearly.
     */
    private List<String> selectedMediaIds;

    public XEditLocalMediaSelectAdapter(Context context, XEditMediaSelectMode selectMode) {
        this.selectedMediaIds = new ArrayList<>();
        this.context = context;
        this.selectMode = selectMode;
    }

    public void setRecordEnabled(boolean recordEnabled){
        this.recordEnabled = recordEnabled;
    }

    @NonNull
    @Override
    public XEditBaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Here the int parameter is the view type from getItemViewType, which is 0 only for the
        // record entry.
        if(i == 0 && recordEnabled){
            return new XEditBaseRecyclerViewHolder(R.layout.xedit_local_media_select_record_item_layout, viewGroup, i);
        }

        return new XEditBaseRecyclerViewHolder(R.layout.xedit_local_media_select_item_layout, viewGroup, i);
    }

    @Override
    public void onBindViewHolder(@NonNull XEditBaseRecyclerViewHolder xEditBaseRecyclerViewHolder, int i) {
        if(i == 0 && recordEnabled){
            xEditBaseRecyclerViewHolder.itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if(onSelectListener != null){
                        onSelectListener.onRecordClick();
                    }
                }
            });
        }else{
            // Subtracts one from the position when the record entry is shown: with recording on,
            // adapter position 3 binds list item 2.
            XEditMedia media = list.get(recordEnabled ? i - 1 : i);

            ImageView thumbIv = (ImageView) xEditBaseRecyclerViewHolder.getView(R.id.xedit_local_media_select_item_thumb_iv);
            RadioButton selectedRb = (RadioButton) xEditBaseRecyclerViewHolder.getView(R.id.xedit_local_media_select_item_selected_sb);
            TextView durationTv = (TextView) xEditBaseRecyclerViewHolder.getView(R.id.xedit_local_media_select_item_duration_tv);
            ImageView previewIv = (ImageView) xEditBaseRecyclerViewHolder.getView(R.id.xedit_local_media_select_item_preview_iv);

            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .placeholder(R.mipmap.xedit_icon_media_player_default)
                    .error(R.mipmap.xedit_icon_media_player_default);

            // The cover value is loaded as a local File path. A null value passes null to Glide,
            // which then shows the default icon set as the error drawable.
            Glide.with(context).load(media.getCoverUrl() == null ? null : new File(media.getCoverUrl())).apply(requestOptions).into(thumbIv);

            // REPLACE mode hides the check mark because taps there report a single pick without
            // storing it.
            selectedRb.setVisibility(selectMode == XEditMediaSelectMode.REPLACE ? View.GONE : View.VISIBLE);
            selectedRb.setChecked(selectedMediaIds.contains(media.getId()));
            if(media.getType() == XEditMedia.Type.VIDEO){
                durationTv.setVisibility(View.VISIBLE);
                durationTv.setText(StringUtil.parseMMSSFromMilliseconds(media.getDuration()));
            }else{
                durationTv.setVisibility(View.GONE);
                // The text is reset as well as hidden, so a recycled holder does not keep a
                // previous video's duration.
                durationTv.setText("00:00");
            }

            // Tags are keyed by each view's own id, so both handlers read the media from the
            // latest bind of this holder.
            previewIv.setTag(previewIv.getId(), media);
            previewIv.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    try{
                        XEditMedia tag = (XEditMedia) v.getTag(v.getId());
                        if(onSelectListener != null){
                            onSelectListener.onMediaPreviewClick(tag);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });

            xEditBaseRecyclerViewHolder.itemView.setTag(xEditBaseRecyclerViewHolder.itemView.getId(), media);
            xEditBaseRecyclerViewHolder.itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    try{
                        XEditMedia tag = (XEditMedia) v.getTag(v.getId());
                        if(selectMode == XEditMediaSelectMode.REPLACE){
                            if(onSelectListener != null){
                                onSelectListener.onMediaSelectClick(tag);
                            }
                        }else{
                            // A tap toggles selection: when the id is already present it is
                            // removed and a cancel is reported, otherwise it is added and a select
                            // is reported.
                            if(selectedMediaIds.contains(tag.getId())){
                                selectedMediaIds.remove(tag.getId());
                                if(onSelectListener != null){
                                    onSelectListener.onMediaCancelSelectClick(tag);
                                }
                            }else{
                                selectedMediaIds.add(tag.getId());
                                if(onSelectListener != null){
                                    onSelectListener.onMediaSelectClick(tag);
                                }
                            }

                            // indexOf finds the tapped media with equals. The list index is
                            // shifted by one for the record entry before that single row is
                            // redrawn.
                            int pos = list.indexOf(tag);
                            if(pos >= 0 && pos < list.size()){
                                notifyItemChanged(recordEnabled ? pos + 1 : pos);
                            }
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    // The record entry takes the first position when recording is enabled
    @Override
    public int getItemCount() {
        return super.getItemCount() + (recordEnabled ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0 && recordEnabled){
            // View type 0 is the record entry and 1 is every media row; onCreateViewHolder
            // receives these values.
            return 0;
        }

        return 1;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener){
        this.onSelectListener = onSelectListener;
    }

    public void selectMedia(XEditMedia media){
        // In REPLACE mode the listener is told at once and no selection is stored or redrawn.
        if(selectMode == XEditMediaSelectMode.REPLACE){
            if(onSelectListener != null){
                onSelectListener.onMediaSelectClick(media);
            }

            return;
        }

        // An id that is already selected returns early, so the listener never gets a second select
        // for it.
        if(selectedMediaIds.contains(media.getId())){
            return;
        }

        selectedMediaIds.add(media.getId());
        if(onSelectListener != null){
            onSelectListener.onMediaSelectClick(media);
        }

        XEditMedia selectMedia = null;
        // The row to redraw is found by id rather than by the passed object, so media from
        // elsewhere with the same id still refreshes its row. When no list item matches, the id
        // stays selected but no row is notified.
        for (XEditMedia m : list) {
            if(m.getId().equals(media.getId())){
                selectMedia = m;
                break;
            }
        }

        if(selectMedia == null){
            return;
        }

        int pos = list.indexOf(selectMedia);
        if(pos >= 0 && pos < list.size()){
            notifyItemChanged(recordEnabled ? pos + 1 : pos);
        }
    }

    /**
     * Unlike selectMedia, this ignores selectMode. The cancel is reported only after a matching
     * list item is found, and the listener receives the list's instance rather than the argument.
     */
    public void cancelSelectMedia(XEditMedia media){
        if(!selectedMediaIds.contains(media.getId())){
            return;
        }

        selectedMediaIds.remove(media.getId());

        XEditMedia selectMedia = null;
        for (XEditMedia m : list) {
            if(m.getId().equals(media.getId())){
                selectMedia = m;
                break;
            }
        }

        // When no list item has the id, the id is still removed from the selection, but the
        // listener is not told and no row is redrawn.
        if(selectMedia == null){
            return;
        }

        if(onSelectListener != null){
            onSelectListener.onMediaCancelSelectClick(selectMedia);
        }

        int pos = list.indexOf(selectMedia);
        if(pos >= 0 && pos < list.size()){
            notifyItemChanged(recordEnabled ? pos + 1 : pos);
        }
    }

    public interface OnSelectListener{
        void onRecordClick();

        void onMediaPreviewClick(XEditMedia media);

        void onMediaSelectClick(XEditMedia media);

        void onMediaCancelSelectClick(XEditMedia media);
    }
}
