/*
 * Lists audio-record option types as tappable labels. Each label shows the type's name with the
 * fixed prefix 批量, and a tap passes the bound type to onTypeClicked.
 */
package com.ds.xedit.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditAudioRecordOptionType;

/**
 * 录音弹出选项类别适配器
 * <p>
 */
public class XEditAudioRecordOptionPopAdapter extends XEditBaseRecyclerViewDataAdapter<XEditAudioRecordOptionType> {
    public interface OnItemClickListener{
        void onTypeClicked(XEditAudioRecordOptionType model);
    }
    /**
     * Optional; with no listener set, taps do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @NonNull
    @Override
    public XEditBaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new XEditBaseRecyclerViewHolder(R.layout.xedit_audio_record_option_pop_item_layout,parent,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull XEditBaseRecyclerViewHolder holder, int position) {
        TextView nameTV = (TextView)holder.getView(R.id.xedit_audio_record_option_pop_item_name_tv);
        XEditAudioRecordOptionType model = list.get(position);
        nameTV.setText("批量" + model.getName());
        // The model object itself is stored on the label under the label's id. The click handler
        // reads back the exact bound type rather than looking up a position in the list.
        nameTV.setTag(nameTV.getId(),model);
        nameTV.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                try {
                    if (onItemClickListener != null) {
                        // A failed cast or an exception from the callback is caught, and only its
                        // stack trace is printed.
                        onItemClickListener.onTypeClicked((XEditAudioRecordOptionType) view.getTag(view.getId()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
