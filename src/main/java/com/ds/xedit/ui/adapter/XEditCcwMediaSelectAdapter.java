/*
 * Lists folders and media files in two row layouts and tracks which media ids are chosen. Folder
 * taps and preview taps go straight to OnSelectListener; a media row tap either forwards the item
 * at once in REPLACE mode or toggles its id in selectedMediaIds and redraws that one row.
 * selectMedia and cancelSelectMedia make the same selection changes from outside, for media that
 * may not be in the list shown, so the id set can hold media beyond the current rows. Binding
 * reads selectedMediaIds to check each radio button, so rows match the set only when changes go
 * through these methods.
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
import com.ds.xedit.utils.CacheUtil;
import com.ds.xedit.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class XEditCcwMediaSelectAdapter extends XEditBaseRecyclerViewDataAdapter<XEditMedia> {
    private Context context;

    /**
     * Folder rows show a fixed text prefix before month-day and time, while media rows show the
     * full date. Both use the Chinese locale whatever the device setting.
     */
    private SimpleDateFormat folderDateFormat = new SimpleDateFormat("更新于MM-dd HH:mm", Locale.CHINA);
    private SimpleDateFormat mediaDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    /**
     * Holds ids, not media objects, so a choice still matches after the list is reloaded with new
     * objects that carry the same id.
     */
    private List<String> selectedMediaIds = new ArrayList<>();
    private OnSelectListener onSelectListener;
    private XEditMediaSelectMode selectMode;

    public XEditCcwMediaSelectAdapter(Context context, XEditMediaSelectMode selectMode) {
        this.context = context;
        this.selectMode = selectMode;
    }

    /**
     * Keeps the given list itself, so later selections and cancellations in this adapter change
     * the caller's list too.
     */
    public void setSelectedMediaIds(List<String> selectedMediaIds) {
        this.selectedMediaIds = selectedMediaIds;
    }

    @Override
    public int getItemViewType(int position) {
        XEditMedia media = list.get(position);
        // 0 marks a folder and 1 any other media type; onCreateViewHolder picks the layout from
        // the same numbers.
        return media.getType() == XEditMedia.Type.FOLDER ? 0 : 1;
    }

    @NonNull
    @Override
    public XEditBaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new XEditBaseRecyclerViewHolder(R.layout.xedit_ccw_media_select_folder_item_layout, parent, viewType);
        }
        return new XEditBaseRecyclerViewHolder(R.layout.xedit_ccw_media_select_item_layout, parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull XEditBaseRecyclerViewHolder holder, int position) {
        XEditMedia media = list.get(position);
        if (media.getType() == XEditMedia.Type.FOLDER) {
            // holder
            TextView nameTv = (TextView) holder.getView(R.id.xedit_ccw_media_select_folder_item_name_tv);
            TextView modifyTimeTv = (TextView) holder.getView(R.id.xedit_ccw_media_select_folder_item_modify_time_tv);

            // set data
            nameTv.setText(media.getName());
            modifyTimeTv.setText(folderDateFormat.format(new Date(media.getLastModifyTime())));

            // click listener
            holder.itemView.setTag(holder.itemView.getId(), media);
            holder.itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    try {
                        XEditMedia folderMedia = (XEditMedia) view.getTag(view.getId());
                        if (onSelectListener != null) {
                            onSelectListener.onFolderClick(folderMedia);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // holder
            ImageView thumbIv = (ImageView) holder.getView(R.id.xedit_ccw_media_select_item_thumb_iv);
            ImageView previewIv = (ImageView) holder.getView(R.id.xedit_ccw_media_select_item_preview_iv);
            TextView nameTv = (TextView) holder.getView(R.id.xedit_ccw_media_select_item_name_tv);
            TextView sizeTv = (TextView) holder.getView(R.id.xedit_ccw_media_select_item_size_tv);
            TextView durationTv = (TextView) holder.getView(R.id.xedit_ccw_media_select_item_duration_tv);
            TextView modifyTimeTv = (TextView) holder.getView(R.id.xedit_ccw_media_select_item_modify_time_tv);
            RadioButton selectSb = (RadioButton) holder.getView(R.id.xedit_ccw_media_select_item_selected_sb);

            // cover, remote ones requested as a small thumbnail
            String coverUrl = media.getCoverUrl();
            // Any http or https URL gets a query asking for a 100 by 100 image; local paths and
            // null are loaded unchanged.
            if (coverUrl != null && coverUrl.startsWith("http")) {
                coverUrl += "?w=100&h=100&s=3";
            }
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .placeholder(R.mipmap.xedit_icon_media_player_default)
                    .error(R.mipmap.xedit_icon_media_player_default);
            // Glide shows the default media icon while loading and when the load fails, including
            // for a null URL.
            Glide.with(context).load(coverUrl).apply(options).into(thumbIv);

            // preview listener
            previewIv.setTag(previewIv.getId(), media);
            previewIv.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    try {
                        XEditMedia media = (XEditMedia) view.getTag(view.getId());
                        if (onSelectListener != null) {
                            onSelectListener.onMediaPreviewClick(media);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // set data
            nameTv.setText(media.getName());
            sizeTv.setText(CacheUtil.getFormatSize(media.getByteSize()));
            // Only video and audio have a duration; for other types the label is hidden and reset
            // so a recycled row never keeps an earlier item's time.
            if (media.getType() == XEditMedia.Type.VIDEO || media.getType() == XEditMedia.Type.AUDIO) {
                durationTv.setVisibility(View.VISIBLE);
                durationTv.setText(StringUtil.parseHHMMSSFromMilliseconds(media.getDuration()));
            } else {
                durationTv.setVisibility(View.GONE);
                durationTv.setText("00:00:00");
            }
            modifyTimeTv.setText(mediaDateFormat.format(new Date(media.getLastModifyTime())));
            // In REPLACE mode a tap picks one item at once, so the radio button is hidden and its
            // checked state is not used.
            selectSb.setVisibility(selectMode == XEditMediaSelectMode.REPLACE ? View.GONE : View.VISIBLE);
            selectSb.setChecked(selectedMediaIds.contains(media.getId()));

            // click listener
            holder.itemView.setTag(holder.itemView.getId(), media);
            holder.itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    try {
                        XEditMedia media = (XEditMedia) view.getTag(view.getId());
                        // REPLACE mode forwards the tap as a select and returns without touching
                        // selectedMediaIds or redrawing.
                        if (selectMode == XEditMediaSelectMode.REPLACE) {
                            if (onSelectListener != null) {
                                onSelectListener.onMediaSelectClick(media);
                            }
                            return;
                        }
                        // Toggle: a second tap on a checked row removes its id and reports a
                        // cancel instead of a select.
                        if (selectedMediaIds.contains(media.getId())) {
                            selectedMediaIds.remove(media.getId());
                            if (onSelectListener != null) {
                                onSelectListener.onMediaCancelSelectClick(media);
                            }
                        } else {
                            selectedMediaIds.add(media.getId());
                            if (onSelectListener != null) {
                                onSelectListener.onMediaSelectClick(media);
                            }
                        }

                        // The position is looked up again from the item because the row may have
                        // moved since binding; indexOf gives -1 when the item is gone, and then no
                        // refresh is sent.
                        int position = list.indexOf(media);
                        if (position >= 0 && position < list.size()) {
                            notifyItemChanged(position);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Selects media without a row tap. In REPLACE mode it only forwards to the listener; otherwise
     * an id already chosen is ignored, so the listener hears each select once.
     */
    public void selectMedia(XEditMedia media) {
        if (selectMode == XEditMediaSelectMode.REPLACE) {
            if (onSelectListener != null) {
                onSelectListener.onMediaSelectClick(media);
            }
            return;
        }

        if (selectedMediaIds.contains(media.getId())) {
            return;
        }
        selectedMediaIds.add(media.getId());

        if (onSelectListener != null) {
            onSelectListener.onMediaSelectClick(media);
        }

        // Matches by id rather than by object, so media built elsewhere still refreshes the equal
        // row in the shown list; if none matches, the id stays selected with no row to redraw.
        XEditMedia m = null;
        for (XEditMedia item : list) {
            if (item.getId().equals(media.getId())) {
                m = item;
                break;
            }
        }
        if (m == null) {
            return;
        }
        int position = list.indexOf(m);
        if (position >= 0 && position < list.size()) {
            notifyItemChanged(position);
        }
    }

    /**
     * Unlike selectMedia, the listener is told only when a row with the same id is in the current
     * list, and it gets that list item rather than the argument; the id is removed either way.
     */
    public void cancelSelectMedia(XEditMedia media) {
        if (!selectedMediaIds.contains(media.getId())) {
            return;
        }
        selectedMediaIds.remove(media.getId());

        XEditMedia m = null;
        for (XEditMedia item : list) {
            if (item.getId().equals(media.getId())) {
                m = item;
                break;
            }
        }
        if (m == null) {
            return;
        }

        if (onSelectListener != null) {
            onSelectListener.onMediaCancelSelectClick(m);
        }

        int position = list.indexOf(m);
        if (position >= 0 && position < list.size()) {
            notifyItemChanged(position);
        }
    }

    /**
     * Callbacks raised by row taps and by selectMedia and cancelSelectMedia; each call is skipped
     * while no listener is set.
     */
    public interface OnSelectListener {
        void onFolderClick(XEditMedia media);

        void onMediaSelectClick(XEditMedia media);

        void onMediaPreviewClick(XEditMedia media);

        void onMediaCancelSelectClick(XEditMedia media);
    }
}
