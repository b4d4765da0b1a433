/*
 * Shows a full-screen drop-down popup with a horizontal list of media types, marks the given type
 * as selected, and reports the type the user taps. initView hands the item count and the current
 * selection to the adapter before the data is loaded. An item tap closes the popup and then calls
 * the listener, while a backdrop tap only closes it.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.ui.adapter.XEditMediaTypePopAdapter;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.XEditLinearLayoutManager;

import java.util.List;

public class XEditMediaTypePopView {

    private Context mContext;
    private View locationView;
    private XEditMediaTypePopAdapter adapter;
    private OnItemClickListener clickListener;
    private CustomPopWindow customPopWindow;

    public XEditMediaTypePopView(Context context, View locationView) {
        this.mContext = context;
        this.locationView = locationView;
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnItemClickListener {
        void onMediaTypeClick(XEditMedia.Type type);
    }

    /**
     * selectedType is only forwarded to the adapter; the popup fills the screen and sits 10 dp
     * below locationView.
     */
    public void showPop(List<XEditMedia.Type> list, XEditMedia.Type selectedType) {
        customPopWindow = new CustomPopWindow.PopupWindowBuilder(mContext)
                .setView(initView(list, selectedType))
                .enableOutsideTouchableDissmiss(true)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .create()
                .showAsDropDown(locationView, 0, PixelUtil.dp2px(mContext, 10));
    }

    private View initView(List<XEditMedia.Type> list, XEditMedia.Type selectedType) {
        View contentView = LayoutInflater.from(mContext).inflate(
                R.layout.xedit_media_type_pop_layout, null);
        RelativeLayout mainRl = contentView.findViewById(R.id.xedit_media_type_pop_main_rl);
        RecyclerView rv = contentView.findViewById(R.id.xedit_media_type_pop_rv);

        rv.setLayoutManager(new XEditLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // The adapter takes the item count at construction, so list must be non-null when showPop
        // is called.
        adapter = new XEditMediaTypePopAdapter(mContext, list.size());
        adapter.setSelectedType(selectedType);
        adapter.update(list, false);
        rv.setAdapter(adapter);

        mainRl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });

        adapter.setOnItemClickListener(new XEditMediaTypePopAdapter.OnItemClickListener() {
            @Override
            public void onTypeClicked(XEditMedia.Type type) {
                dismiss();

                // clickListener has no null check, so it must be set before showPop.
                clickListener.onMediaTypeClick(type);
            }
        });
        return contentView;
    }

    /**
     * Nulling the field turns later calls into no-ops.
     */
    public void dismiss() {
        if (customPopWindow != null) {
            customPopWindow.dismiss();
            customPopWindow = null;
        }
    }
}
