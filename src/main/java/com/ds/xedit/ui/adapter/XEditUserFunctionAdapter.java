/*
 * Renders the user-center function entries as rows, each with an icon from the entry's resource id
 * and its name. The tapped entry is forwarded to the item click listener. No selection or other
 * per-row state is kept between taps.
 */
package com.ds.xedit.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.ui.fragment.XEditUserCenterFragment;

/**
 * 用户功能列表适配器
 */
public class XEditUserFunctionAdapter extends XEditBaseRecyclerViewDataAdapter<XEditUserCenterFragment.UserFunction> {
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public XEditBaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new XEditBaseRecyclerViewHolder(R.layout.xedit_user_function_item_layout, parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull XEditBaseRecyclerViewHolder holder, int position) {
        XEditUserCenterFragment.UserFunction userFunction = this.list.get(position);
        ImageView thumbIv = holder.getView(R.id.xedit_user_function_item_thumb_iv);
        TextView nameTv = holder.getView(R.id.xedit_user_function_item_name_tv);
        // Both the icon and the text are set on every bind, so a recycled row never keeps the
        // previous entry's icon or name.
        thumbIv.setImageResource(userFunction.getRes());
        nameTv.setText(userFunction.getName());

        // The entry is attached to the row under the row's view id. The click handler recovers it
        // from the clicked view and calls the listener only if one has been set.
        holder.itemView.setTag(holder.itemView.getId(), userFunction);
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                try {
                    XEditUserCenterFragment.UserFunction userFunction = (XEditUserCenterFragment.UserFunction) view.getTag(view.getId());
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClicked(userFunction);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClicked(XEditUserCenterFragment.UserFunction userFunction);
    }
}
