/*
 * Shows the media chosen for an edit in one of two modes. In select mode the list can grow through
 * addMedia and shrink through removeMedia or a row's delete button, which also tells the listener.
 * In REPLACE mode, update records the incoming items as originals, one per slot, and replaceMedia
 * fills the slot at currentReplaceIndex, then moves that cursor to the next slot that still holds
 * an original. A row's delete button puts the original back and can move the cursor back. Binding
 * uses originalMedias in both directions: to spot unfilled slots and to show each slot's duration.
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
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.entity.XEditMediaSelectMode;
import com.ds.xedit.utils.StringUtil;
import com.ds.xedit.utils.XEditMediaCutInfoManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class XEditMediaSelectAdapter extends XEditBaseRecyclerViewDataAdapter<XEditMedia> {

    private Context context;
    private OnItemListener onItemListener;
    private XEditMediaSelectMode selectMode;
    /**
     * Only filled in REPLACE mode. update appends to it on every call, and its index i is taken as
     * the original for list slot i.
     */
    private List<XEditMedia> originalMedias = new ArrayList<>();
    /**
     * The slot the next replaceMedia call fills. It equals list.size() once no original is left
     * after it, and getCurrentReplaceMedia then returns null.
     */
    private int currentReplaceIndex = 0;
    /**
     * Slots at or after this index show the pip icon. With the default of -1 every row shows it,
     * so set it before binding to hide the icon on earlier slots.
     */
    private int pipMediaBeginIndex = -1;

    public XEditMediaSelectAdapter(Context context, XEditMediaSelectMode selectMode) {
        super();
        this.context = context;
        this.selectMode = selectMode;
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    /**
     * Items are matched by getId(), so a media whose id is already listed is ignored. A new one
     * goes at the end and only that row is inserted.
     */
    public void addMedia(XEditMedia media) {
        for (XEditMedia existsMedia : list) {
            if (media.getId().equals(existsMedia.getId())) {
                return;
            }
        }
        list.add(media);
        notifyItemInserted(list.size() - 1);
    }

    public void removeMedia(XEditMedia removeMedia) {
        XEditMedia delMedia = null;
        for (XEditMedia media : list) {
            if (removeMedia.getId().equals(media.getId())) {
                delMedia = media;
                break;
            }
        }
        if (delMedia == null) {
            return;
        }
        // indexOf matches with equals, while the search above matched by id. The range check
        // guards the case where the two disagree.
        int pos = list.indexOf(delMedia);
        if (pos < 0 || pos >= list.size()) {
            return;
        }
        list.remove(delMedia);
        notifyItemRemoved(pos);
        // The range refresh rebinds every row after the gap, so those rows pick up their new
        // positions.
        notifyItemRangeChanged(pos, list.size() - pos);
    }

    /**
     * For example, with originals [A,B,C], an empty list of replacements and the cursor at 0,
     * replacing with X gives [X,B,C] with the cursor at 1. If B had already been swapped for Y,
     * the cursor would skip to 2. The scan only moves forward, so an original at an earlier slot
     * is not picked up here.
     */
    public void replaceMedia(XEditMedia media) {
        if (currentReplaceIndex < 0 || currentReplaceIndex >= list.size()) {
            return;
        }
        list.remove(currentReplaceIndex);
        list.add(currentReplaceIndex, media);

        // advance to the next slot that still holds an original media
        currentReplaceIndex++;
        while (currentReplaceIndex < list.size()) {
            XEditMedia item = list.get(currentReplaceIndex);
            if (originalMedias.contains(item)) {
                break;
            }
            currentReplaceIndex++;
        }

        // A full refresh is used because the cursor highlight and the delete icons can change on
        // rows other than the one replaced.
        notifyDataSetChanged();
    }

    public void setPipMediaBeginIndex(int pipMediaBeginIndex) {
        this.pipMediaBeginIndex = pipMediaBeginIndex;
    }

    /**
     * Returns the original held for the cursor's slot, not the item now in the list there. The
     * bounds check uses the list's size.
     */
    public XEditMedia getCurrentReplaceMedia() {
        if (currentReplaceIndex < 0 || currentReplaceIndex >= list.size()) {
            return null;
        }
        return originalMedias.get(currentReplaceIndex);
    }

    /**
     * Returns true when no list item is still among the originals, checked with contains and so
     * with equals. An empty list counts as all replaced.
     */
    public boolean isAllReplaced() {
        boolean replaced = true;
        for (XEditMedia media : list) {
            if (originalMedias.contains(media)) {
                replaced = false;
                break;
            }
        }
        return replaced;
    }

    @NonNull
    @Override
    public XEditBaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The mode is fixed when the adapter is built, so every holder uses the same layout and
        // onBindViewHolder picks its branch from the same field.
        return selectMode == XEditMediaSelectMode.REPLACE ?
                new XEditBaseRecyclerViewHolder(R.layout.xedit_media_replace_item_layout, parent, viewType) :
                new XEditBaseRecyclerViewHolder(R.layout.xedit_media_select_item_layout, parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull XEditBaseRecyclerViewHolder holder, int position) {
        XEditMedia media = list.get(position);
        if (selectMode == XEditMediaSelectMode.REPLACE) {
            TextView indexTv = holder.getView(R.id.xedit_media_replace_item_index_tv);
            ImageView thumbIv = holder.getView(R.id.xedit_media_replace_item_thumb_iv);
            ImageView pipIv = holder.getView(R.id.xedit_media_replace_pip_iv);
            ImageView deleteIv = holder.getView(R.id.xedit_media_replace_item_delete_iv);
            TextView durationTv = holder.getView(R.id.xedit_media_replace_item_duration_tv);

            indexTv.setText(String.valueOf(position + 1));
            // The row at the cursor is highlighted: white index text, plus the replace shape
            // behind the thumbnail if that slot is still unfilled.
            indexTv.setTextColor(position == currentReplaceIndex ? 0xFFFFFFFF : Color.parseColor("#6E6D73"));
            if (originalMedias.contains(media)) {
                // An unfilled slot shows no image. Clearing the Glide request stops a late load
                // from an earlier use of this recycled row from filling the thumbnail.
                Glide.with(context).clear(thumbIv);
                thumbIv.setImageDrawable(null);
                if (position == currentReplaceIndex) {
                    thumbIv.setBackgroundResource(R.drawable.xedit_media_select_replace_shape);
                } else {
                    thumbIv.setBackgroundColor(Color.parseColor("#414141"));
                }
            } else {
                thumbIv.setBackgroundColor(Color.parseColor("#414141"));
                String urlOrPath = media.getCoverUrl();
                Object modelOrUrl = urlOrPath;
                File pathFile = null;
                if (urlOrPath != null) {
                    // Remote covers get a query asking for a 100×100 thumbnail. Any other non-null
                    // string is loaded as a local file path, and null is passed to Glide
                    // unchanged.
                    if (urlOrPath.startsWith("http")) {
                        modelOrUrl = urlOrPath + "?w=100&h=100&s=3";
                    } else {
                        pathFile = new File(urlOrPath);
                    }
                }
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .placeholder(R.mipmap.xedit_icon_media_player_default)
                        .error(R.mipmap.xedit_icon_media_player_default);
                Glide.with(context).load(pathFile != null ? pathFile : modelOrUrl).apply(options).into(thumbIv);
            }

            // The duration comes from the original media of this slot, even when another item
            // fills it. A trimmed length from the cut-info manager is given in frames and takes
            // priority over the raw length in milliseconds.
            if (position < originalMedias.size()) {
                durationTv.setVisibility(View.VISIBLE);
                XEditMedia rawMedia = originalMedias.get(position);
                XEditMediaCutInfoManager.MediaCutInfo cutInfo = XEditMediaCutInfoManager.getInstance().getMediaCutInfo(rawMedia);
                if (cutInfo == null) {
                    durationTv.setText(StringUtil.parseMMSSFromMilliseconds(rawMedia.getDuration()));
                } else {
                    durationTv.setText(StringUtil.parseMMSSFromFrames(cutInfo.getDuration()));
                }
            } else {
                durationTv.setVisibility(View.GONE);
                durationTv.setText("00:00");
            }

            pipIv.setVisibility(position >= pipMediaBeginIndex ? View.VISIBLE : View.GONE);

            // The delete button appears only on filled slots, because deleting here means
            // restoring the original.
            deleteIv.setVisibility(originalMedias.contains(media) ? View.GONE : View.VISIBLE);
            // The position is stored as the tag, which stays valid because every change in this
            // mode calls notifyDataSetChanged and rebinds all rows.
            deleteIv.setTag(deleteIv.getId(), position);
            deleteIv.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    try {
                        // restore the original media at this slot
                        int position = (int) view.getTag(view.getId());
                        list.remove(position);
                        list.add(position, originalMedias.get(position));
                        // The cursor moves back to the restored slot only if it was at or past it.
                        // For example, a cursor at 3 and a delete at 1 give a cursor of 1, while a
                        // cursor at 0 and a delete at 2 leave it at 0.
                        if (currentReplaceIndex >= position) {
                            currentReplaceIndex = position;
                        }
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } else {
            ImageView thumbIv = holder.getView(R.id.xedit_media_select_item_thumb_iv);
            ImageView deleteIv = holder.getView(R.id.xedit_media_select_item_delete_iv);
            TextView durationTv = holder.getView(R.id.xedit_media_select_item_duration_tv);
            // Audio has no cover, so any pending image load is cleared and a fixed audio icon is
            // used as the background.
            if (media.getType() == XEditMedia.Type.AUDIO) {
                Glide.with(context).clear(thumbIv);
                thumbIv.setImageDrawable(null);
                thumbIv.setBackgroundResource(R.mipmap.xedit_icon_media_type_audio);
            } else {
                String urlOrPath = media.getCoverUrl();
                Object modelOrUrl = urlOrPath;
                File pathFile = null;
                if (urlOrPath != null) {
                    if (urlOrPath.startsWith("http")) {
                        modelOrUrl = urlOrPath + "?w=100&h=100&s=3";
                    } else {
                        pathFile = new File(urlOrPath);
                    }
                }
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .placeholder(R.mipmap.xedit_icon_media_player_default)
                        .error(R.mipmap.xedit_icon_media_player_default);
                Glide.with(context).load(pathFile != null ? pathFile : modelOrUrl).apply(options).into(thumbIv);
            }

            // Only video and audio show a length. A trimmed length from the cut-info manager, in
            // frames, takes priority over the media's raw length in milliseconds.
            if (media.getType() == XEditMedia.Type.VIDEO || media.getType() == XEditMedia.Type.AUDIO) {
                durationTv.setVisibility(View.VISIBLE);
                XEditMediaCutInfoManager.MediaCutInfo cutInfo = XEditMediaCutInfoManager.getInstance().getMediaCutInfo(media);
                if (cutInfo == null) {
                    durationTv.setText(StringUtil.parseMMSSFromMilliseconds(media.getDuration()));
                } else {
                    durationTv.setText(StringUtil.parseMMSSFromFrames(cutInfo.getDuration()));
                }
            } else {
                durationTv.setVisibility(View.GONE);
                durationTv.setText("00:00");
            }

            // The media itself is used as the tag, not its position, so the right item is found
            // even after earlier rows have been removed.
            deleteIv.setTag(deleteIv.getId(), media);
            deleteIv.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    try {
                        XEditMedia removeMedia = (XEditMedia) view.getTag(view.getId());
                        int pos = list.indexOf(removeMedia);
                        if (pos < 0 || pos >= list.size()) {
                        } else {
                            list.remove(removeMedia);
                            notifyItemRemoved(pos);
                            notifyItemRangeChanged(pos, list.size() - pos);
                        }
                        // The listener is told even if the media was no longer in the list, so the
                        // caller can drop it from its own selection as well.
                        if (onItemListener != null) {
                            onItemListener.onMediaDeleteClick(removeMedia);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * In REPLACE mode the incoming items are also recorded as originals before the base class
     * takes them as the list. So the first update sets up the slots, with every slot unfilled.
     */
    @Override
    public void update(List<XEditMedia> list, boolean notifyChanged) {
        if (selectMode == XEditMediaSelectMode.REPLACE) {
            originalMedias.addAll(list);
        }
        super.update(list, notifyChanged);
    }

    public interface OnItemListener {
        void onMediaDeleteClick(XEditMedia media);
    }

}
