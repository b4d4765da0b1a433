/*
 * Base for dialog fragments that fill the screen width and the activity's visible height, with no
 * title, a transparent background and no dimming. Subclasses supply the layout through
 * getLayoutRes and can override onBackPressed to take over the back key.
 */
package com.ds.xedit.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

public abstract class XEditBaseFullDialogFragment extends DialogFragment {
    protected Context context;

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        context = getContext();
        return inflater.inflate(getLayoutRes(), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Returns before super when there is no dialog, window or activity, so all of the window
        // setup below is skipped.
        if (getDialog() == null || getDialog().getWindow() == null
                || getActivity() == null) return;
        // A window feature must be requested before the dialog content is set, so this step comes
        // before super.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Height comes from the visible display frame, which excludes system bars. A height of
        // zero falls back to MATCH_PARENT.
        int height = getContextRect(getActivity());
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : height);
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.dimAmount = 0f;
        getDialog().getWindow().setAttributes(layoutParams);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the release of the back key is passed on, so one press triggers the handler
                // once. Returning false leaves the dialog to handle back itself.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_UP) {
                    return onBackPressed();
                }
                return false;
            }
        });
    }

    private int getContextRect(Activity context) {
        Rect frame = new Rect();
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.height();
    }

    /**
     * By default, back handling is left to the dialog.
     */
    protected boolean onBackPressed() {
        return false;
    }

    public abstract int getLayoutRes();
}
