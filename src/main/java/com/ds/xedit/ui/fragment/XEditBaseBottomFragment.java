/*
 * Base for bottom fragments. It inflates a shared layout and passes that layout's content frame to
 * setBottomContentView, which subclasses override to add their own views. The context and the
 * activity are captured at view creation for subclasses to use.
 */
package com.ds.xedit.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ds.xedit.R;

public class XEditBaseBottomFragment extends Fragment {
    protected Context context;
    protected Activity activity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();
        activity = getActivity();
        View view = inflater.inflate(R.layout.xedit_base_bottom_fragment_layout, null);
        FrameLayout contentFrameLayout = view.findViewById(R.id.xedit_base_bottom_fragment_content_fl);
        setBottomContentView(contentFrameLayout);
        return view;
    }

    /**
     * Empty by default. It is called inside onCreateView, before the view is returned.
     */
    protected void setBottomContentView(FrameLayout contentFrameLayout) {

    }
}
