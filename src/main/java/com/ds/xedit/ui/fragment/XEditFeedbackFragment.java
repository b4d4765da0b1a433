/*
 * Lets the user type free-text feedback and send it through the shared service; empty input is
 * rejected with an error toast before any request. While the request runs, a loading dialog is
 * held in a field. Both callbacks close it through hideLoading. Success then shows a result dialog
 * whose close finishes the host activity, and failure shows a toast with the error description.
 * hideLoading also runs in onDestroyView, so a dialog left open when the view is torn down is
 * dismissed, and a later callback finds nothing to close.
 */
package com.ds.xedit.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditBaseThread;
import com.ds.xedit.ui.activity.XEditBaseFragmentActivity;
import com.ds.xedit.ui.dialog.XEditBaseLoadingDialog;
import com.ds.xedit.ui.dialog.XEditBaseResultDialog;
import com.ds.xedit.utils.XEditServiceManager;
import com.ds.xedit.utils.XEditToastHelper;

public class XEditFeedbackFragment extends Fragment {

    private Context context;
    private View statusBarView;
    private ImageView backImageView;
    private TextView sureTextView;
    private EditText contentEditText;
    /**
     * Non-null only while a submission is in flight: assigned when the request starts, and
     * dismissed and set back to null only in hideLoading.
     */
    private XEditBaseLoadingDialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Cached here so the click handlers and API callbacks, which run later, can show dialogs
        // and toasts.
        context = getContext();

        return inflater.inflate(R.layout.xedit_feedback_layout, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
    }

    private void initView(View view) {
        statusBarView = view.findViewById(R.id.xedit_feedback_status_bar_view);
        // The cast requires the status bar view's parent to be a LinearLayout; any other parent
        // type throws ClassCastException here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
        // Sizes the placeholder to the real status bar height so the rest of the layout starts
        // just below it.
        params.height = XEditBaseFragmentActivity.getStatusBarHeight(context);
        statusBarView.setLayoutParams(params);

        backImageView = view.findViewById(R.id.xedit_feedback_close_iv);
        backImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (getActivity() != null) {
                    // Closing finishes the whole host activity, not only this fragment; the null
                    // check covers a click arriving after the fragment has been detached.
                    getActivity().finish();
                }
            }
        });

        sureTextView = view.findViewById(R.id.xedit_feedback_sure_tv);
        sureTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // contentEditText is assigned at the end of initView, which completes before any
                // click can be delivered, so it is set by the time this runs.
                String content = contentEditText.getText().toString();

                // Only a zero-length string is rejected; text made only of spaces, such as "  ",
                // passes and is sent.
                if (content.isEmpty()) {
                    XEditToastHelper.getInstance().showError(context, "请输入您的意见或建议");
                    return;
                }

                // Kept in the field so whichever callback fires can dismiss it through
                // hideLoading.
                loadingDialog = XEditBaseLoadingDialog.showLoading(context, null);
                XEditServiceManager.getInstance().getService().sendFeedback(content, new XEditBaseApiCallBack<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // Dismissed before the result dialog is shown, so the two dialogs never
                        // overlap.
                        hideLoading();
                        XEditBaseResultDialog.showSuccess(context, "提交成功", new XEditBaseResultDialog.OnItemClickListener() {
                            @Override
                            public void onCloseClick() {
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(XEditApiError apiError) {
                        hideLoading();
                        // The server-side description is appended to the failure text so the user
                        // sees why the submission failed.
                        XEditToastHelper.getInstance().showError(context, "提交失败，"+apiError.getDescription());
                    }
                });
            }
        });

        contentEditText = view.findViewById(R.id.xedit_feedback_content_et);
    }

    /**
     * Dismisses and clears the dialog directly when already on the main thread, and otherwise
     * posts the same work to the main thread. With no dialog open it does nothing, so the callback
     * and onDestroyView can both call it safely.
     */
    private void hideLoading() {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
        else {
            XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Closes a dialog still open when the view goes away mid-request; if the callback arrives
        // afterwards, the field is already null.
        hideLoading();
    }
}
