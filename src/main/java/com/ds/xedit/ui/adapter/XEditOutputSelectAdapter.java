/*
 * Lists output configurations by name in a RecyclerView and reports the tapped configuration to an
 * optional listener; the data list comes from the base data adapter.
 */
package com.ds.xedit.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditProjectConfig;

public class XEditOutputSelectAdapter extends XEditBaseRecyclerViewDataAdapter<XEditProjectConfig.OutputConfig>
{
    public interface OnItemClickListener
    {
        void onOutputTypeClicked(XEditProjectConfig.OutputConfig val);
    }

    /**
     * May stay null; taps are then ignored.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener)
    {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public XEditBaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        XEditBaseRecyclerViewHolder holder = new XEditBaseRecyclerViewHolder(R.layout.xedit_output_select_item_layout, parent, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull XEditBaseRecyclerViewHolder holder, int position)
    {
        // Only the name is shown; the whole config object is kept for the click.
        XEditProjectConfig.OutputConfig val = list.get(position);
        TextView nameTv = (TextView) holder.getView(R.id.xedit_output_select_item_name_tv);
        nameTv.setText(val.getName());

        // The config is tagged under the view's own id, so the single listener reports whatever
        // this recycled view was bound to last; an exception in the listener is only printed.
        holder.itemView.setTag(holder.itemView.getId(), val);
        holder.itemView.setOnClickListener(new OnSingleClickListener()
        {
            @Override
            public void onSingleClick(View v)
            {
                try
                {
                    XEditProjectConfig.OutputConfig val = (XEditProjectConfig.OutputConfig) v.getTag(v.getId());
                    if (onItemClickListener != null)
                    {
                        onItemClickListener.onOutputTypeClicked(val);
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
