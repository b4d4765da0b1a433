/*
 * Inflates the given layout for a row and caches child views by id, so each id is looked up at
 * most once per holder once it is found.
 */
package com.ds.xedit.ui.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class XEditBaseRecyclerViewHolder extends RecyclerView.ViewHolder
{
    private View convertView;
    private int  viewType;

    private SparseArray<View> viewMap;

    public XEditBaseRecyclerViewHolder(int resource, ViewGroup parent, int viewType)
    {
        super(LayoutInflater.from(parent.getContext()).inflate(resource, parent, false));

        this.viewType = viewType;
        convertView = itemView;
        viewMap = new SparseArray<>();
    }

    /**
     * The cast is unchecked, so asking for the wrong type fails where the result is assigned. An
     * id that is not found stores null, so it is searched for again on each call.
     */
    public <T extends View> T getView(int id)
    {
        View view = viewMap.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            viewMap.put(id, view);
        }
        return (T) view;
    }
}
