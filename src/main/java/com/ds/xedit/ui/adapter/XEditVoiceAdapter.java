/*
 * Shows voice options by name and gives the row whose voice id equals the selected id a selected
 * background. A tap on another row only moves the selection and redraws the list. No listener is
 * called, so callers read the choice back through getSelectedVoiceId.
 */
package com.ds.xedit.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditVoice;

/**
 * 音色列表适配器
 */
public class XEditVoiceAdapter extends XEditBaseRecyclerViewDataAdapter<XEditVoice> {
    /**
     * Starts at 0, which matches only a voice with id 0 until set. The setter does not redraw by
     * itself.
     */
    private long selectedVoiceId;

    /**
     * 设置选中音色ID
     */
    public void setSelectedVoiceId(long selectedVoiceId) {
        this.selectedVoiceId = selectedVoiceId;
    }

    /**
     * 获取选中音色ID
     */
    public long getSelectedVoiceId() {
        return selectedVoiceId;
    }

    @NonNull
    @Override
    public XEditBaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new XEditBaseRecyclerViewHolder(R.layout.xedit_voice_select_item_layout, parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull XEditBaseRecyclerViewHolder holder, int position) {
        XEditVoice voice = this.list.get(position);
        TextView nameTv = holder.getView(R.id.xedit_voice_select_item_name_tv);
        nameTv.setText(voice.getName());
        holder.itemView.setBackgroundResource(selectedVoiceId == voice.getId() ?
                R.drawable.xedit_sticker_backgroud_selected_shape :
                R.drawable.xedit_sticker_backgroud_unselected_shape);

        holder.itemView.setTag(holder.itemView.getId(), voice);
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                try {
                    XEditVoice voice = (XEditVoice) view.getTag(view.getId());
                    // A tap on the current voice returns early. Otherwise notifyDataSetChanged
                    // rebinds every row, so the old highlight is cleared.
                    if (voice.getId() == selectedVoiceId) return;
                    selectedVoiceId = voice.getId();
                    notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
