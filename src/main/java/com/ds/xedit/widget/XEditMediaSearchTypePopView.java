/*
 * Shows a full-screen drop-down popup listing search types and reports the one tapped. showPop
 * builds the list from the given types through initView and anchors it below locationView. A tap
 * on an item closes the popup and passes the type to the listener, while a tap on the backdrop
 * only closes it.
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
import com.ds.xedit.entity.XEditCcwSearchType;
import com.ds.xedit.ui.adapter.XEditMediaSearchTypePopAdapter;
import com.ds.xedit.utils.PixelUtil;

import java.util.List;

public class XEditMediaSearchTypePopView {

    private Context mContext;
    private View locationView;
    private XEditMediaSearchTypePopAdapter adapter;
    private OnItemClickListener clickListener;
    private CustomPopWindow customPopWindow;

    public XEditMediaSearchTypePopView(Context context, View locationView) {
        this.mContext = context;
        this.locationView = locationView;
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnItemClickListener {
        void onSearchTypeClick(XEditCcwSearchType type);
    }

    /**
     * The popup fills the screen and sits 10 dp below locationView; the list is handed straight to
     * the adapter.
     */
    public void showPop(List<XEditCcwSearchType> list) {
        customPopWindow = new CustomPopWindow.PopupWindowBuilder(mContext)
                .setView(initView(list))
                .enableOutsideTouchableDissmiss(true)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .create()
                .showAsDropDown(locationView, 0, PixelUtil.dp2px(mContext, 10));
    }

    private View initView(List<XEditCcwSearchType> list) {
        View contentView = LayoutInflater.from(mContext).inflate(
                R.layout.xedit_media_search_type_pop_layout, null);
        RelativeLayout mainRl = contentView.findViewById(R.id.xedit_media_search_type_pop_main_rl);
        RecyclerView rv = contentView.findViewById(R.id.xedit_media_search_type_pop_rv);

        rv.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new XEditMediaSearchTypePopAdapter();
        adapter.update(list, false);
        rv.setAdapter(adapter);

        mainRl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });

        adapter.setOnItemClickListener(new XEditMediaSearchTypePopAdapter.OnItemClickListener() {
            @Override
            public void onTypeClicked(XEditCcwSearchType type) {
                // The listener is called without a null check, so setOnItemClickListener must be
                // called before the user can tap an item.
                dismiss();

                clickListener.onSearchTypeClick(type);
            }
        });
        return contentView;
    }

    /**
     * Clearing the field makes a second call, such as a backdrop tap after an item tap, do
     * nothing.
     */
    public void dismiss() {
        if (customPopWindow != null) {
            customPopWindow.dismiss();
            customPopWindow = null;
        }
    }
}
