/*
 * Shows a full-screen pop-up anchored under a given view that lists the audio recording actions
 * upload, delete and edit, in that order, and reports which one is tapped. showPop builds a fresh
 * layout and adapter each time. Tapping the background or an item closes the pop-up, and an item
 * tap then passes its type to the listener.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditAudioRecordOptionType;
import com.ds.xedit.ui.adapter.XEditAudioRecordOptionPopAdapter;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.XEditLinearLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 录音操作选项的弹窗
 */
public class XEditAudioRecordOptionPopView {
    private OnItemClickListener clickListener;
    private View locationView;//弹窗的定位view
    /**
     * Non-null only while the pop-up is showing; dismiss sets it back to null.
     */
    private CustomPopWindow customPopWindow;
    private Context mContext;
    private List<XEditAudioRecordOptionType> types = new ArrayList<>(Arrays.asList(XEditAudioRecordOptionType.UPLOAD, XEditAudioRecordOptionType.DELETE, XEditAudioRecordOptionType.EDIT));
    private XEditAudioRecordOptionPopAdapter adapter;

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public XEditAudioRecordOptionPopView(Context mContext, View locationView) {
        this.mContext = mContext;
        this.locationView = locationView;
    }

    public void showPop() {
        // Covers the window, so taps outside the list land on the main layout; the vertical offset
        // moves it 5 dp up from directly below the anchor.
        customPopWindow = new CustomPopWindow.PopupWindowBuilder(mContext)
                .setView(initView())
                .enableOutsideTouchableDissmiss(true)
                .size(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                .create()
                .showAsDropDown(locationView, 0, -PixelUtil.dp2px(mContext,5));
    }

    private View initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.xedit_audio_record_option_pop_layout, null);
        RelativeLayout mainLayout = (RelativeLayout) view.findViewById(R.id.xedit_audio_record_option_pop_main_rl);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.xedit_audio_record_option_pop_rv);
        recyclerView.setLayoutManager(new XEditLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adapter = new XEditAudioRecordOptionPopAdapter();
        adapter.update(types, false);
        recyclerView.setAdapter(adapter);
        // Tapping anywhere on the background closes the pop-up without notifying the listener.
        mainLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });
        adapter.setOnItemClickListener(new XEditAudioRecordOptionPopAdapter.OnItemClickListener() {
            @Override
            public void onTypeClicked(XEditAudioRecordOptionType type) {
                // Closes first, then notifies. The listener is called without a null check, so
                // setOnItemClickListener must be called before an item can be tapped.
                dismiss();
                clickListener.onTypeClick(type);
            }
        });
        return view;
    }

    /**
     * Does nothing when the pop-up is not showing; after it closes, the next showPop builds a new
     * window.
     */
    public void dismiss() {
        if (null != customPopWindow) {
            customPopWindow.dismiss();
            customPopWindow = null;
        }
    }

    public interface OnItemClickListener {
        void onTypeClick(XEditAudioRecordOptionType type);
    }
}
