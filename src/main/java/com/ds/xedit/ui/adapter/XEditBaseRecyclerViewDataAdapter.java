/*
 * Holds the list behind a RecyclerView adapter and either replaces it or appends to it, sending
 * the matching change notice.
 */
package com.ds.xedit.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class XEditBaseRecyclerViewDataAdapter<T> extends RecyclerView.Adapter<XEditBaseRecyclerViewHolder>
{
    protected List<T> list;

    public XEditBaseRecyclerViewDataAdapter()
    {
        list = new ArrayList<>();
    }

    public List<T> getData()
    {
        return list;
    }

    /**
     * If append is true and newData is null or empty, nothing happens. If append is false, the
     * caller's list itself is stored, or an empty list when it is null.
     */
    public void update(List<T> newData, boolean append)
    {
        if ((newData != null && newData.size() > 0) || !append) {
            if (!append) {
                list = newData != null ? newData : new ArrayList<>();
                notifyDataSetChanged();
            } else {
                // Inserted positions start at the old size; for example, 3 items plus 2 new ones
                // gives notifyItemRangeInserted(3, 2).
                int startIndex = list.size();
                list.addAll(newData);
                notifyItemRangeInserted(startIndex, newData.size());
            }
        }
    }

    @Override public int getItemCount()
    {
        return list.size();
    }
}
