/*
 * Shows the size of three storage groups (cache, templates, other) and lets the user empty each
 * one. On view creation the sizes are measured on the XEditBaseThread worker and posted back to
 * the main thread, and isCalculateEnd is set once measuring ends. Each clear row is ignored until
 * then; otherwise it shows a loading dialog, clears its group on the worker, runs that group's
 * follow-up step, then on the main thread hides the dialog and shows "0KB". hideLoading is the
 * single place the shared loadingDialog is dismissed, and onDestroyView calls it so no dialog
 * outlives the view.
 */
package com.ds.xedit.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditBaseParamsRunnable;
import com.ds.xedit.entity.XEditBaseThread;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.ui.activity.XEditBaseFragmentActivity;
import com.ds.xedit.ui.dialog.XEditBaseLoadingDialog;
import com.ds.xedit.utils.CacheUtil;
import com.ds.xedit.utils.XEditMediaManager;
import com.ds.xedit.utils.XEditSettingParamUtil;

public class XEditCacheFragment extends Fragment {
    private View statusBarView;
    private ImageView backImageView;
    private RelativeLayout clearCacheRelativeLayout;
    private RelativeLayout clearTemplateRelativeLayout;
    private RelativeLayout clearOtherRelativeLayout;
    private TextView cacheSizeTextView;
    private TextView templateSizeTextView;
    private TextView otherSizeTextView;

    /**
     * Cached in onCreateView for the status bar height, the loading dialogs and the settings
     * update after a cache clear.
     */
    private Context context;
    /**
     * Holds the dialog opened by the most recent clear click; hideLoading dismisses it and sets it
     * back to null.
     */
    private XEditBaseLoadingDialog loadingDialog;

    /**
     * Gate for the three clear rows, set only by calculateCacheSize on the worker thread after all
     * three sizes have been read.
     */
    private boolean isCalculateEnd = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();
        return inflater.inflate(R.layout.xedit_cache_layout, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        calculateCacheSize();
    }

    private void initView(View view) {
        statusBarView = view.findViewById(R.id.xedit_cache_status_view);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
        // Resizes the spacer to the system status bar height; the cast needs its parent to be a
        // LinearLayout.
        layoutParams.height = XEditBaseFragmentActivity.getStatusBarHeight(context);
        statusBarView.setLayoutParams(layoutParams);

        backImageView = view.findViewById(R.id.xedit_cache_back_iv);
        backImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        clearCacheRelativeLayout = view.findViewById(R.id.xedit_cache_rl);
        clearCacheRelativeLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Clicks before the size calculation ends are dropped, so a clear cannot overlap
                // the first measurement; if measuring threw, the flag stays false and the row
                // never responds.
                if (!isCalculateEnd) {
                    return;
                }
                loadingDialog = XEditBaseLoadingDialog.showLoading(context, "正在清理...");
                XEditBaseThread.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        CacheUtil.clearCache();
                        // Records when the cache was last emptied, only after
                        // CacheUtil.clearCache() has returned.
                        XEditSettingParamUtil.refreshLastAutoClearCacheDate(context);

                        XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                // The label is set to a fixed "0KB" rather than measured again.
                                cacheSizeTextView.setText("0KB");
                            }
                        });
                    }
                });
            }
        });
        // Looked up after the listener is set, which works because the listener reads it only when
        // a clear finishes.
        cacheSizeTextView = view.findViewById(R.id.xedit_cache_size_tv);

        clearTemplateRelativeLayout = view.findViewById(R.id.xedit_cache_template_rl);
        clearTemplateRelativeLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (!isCalculateEnd) {
                    return;
                }
                loadingDialog = XEditBaseLoadingDialog.showLoading(context, "正在清理...");
                XEditBaseThread.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        CacheUtil.clearTemplate();
                        // Reloads the usable templates right after the template files are cleared,
                        // still on the worker thread.
                        XEditEngine.loadAllUsableTemplates();

                        XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                templateSizeTextView.setText("0KB");
                            }
                        });
                    }
                });
            }
        });
        templateSizeTextView = view.findViewById(R.id.xedit_cache_template_size_tv);

        clearOtherRelativeLayout = view.findViewById(R.id.xedit_cache_other_rl);
        clearOtherRelativeLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (!isCalculateEnd) {
                    return;
                }
                loadingDialog = XEditBaseLoadingDialog.showLoading(context, "正在清理...");
                XEditBaseThread.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        CacheUtil.clearOther();
                        // Besides the other-files group, this row also clears XEditMediaManager.
                        XEditMediaManager.getInstance().clear();

                        XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                otherSizeTextView.setText("0KB");
                            }
                        });
                    }
                });
            }
        });
        otherSizeTextView = view.findViewById(R.id.xedit_cache_other_size_tv);
    }

    /**
     * Reads all three sizes in one worker task, so the labels stay unchanged until every
     * measurement has returned.
     */
    private void calculateCacheSize() {
        XEditBaseThread.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    String cacheSize = CacheUtil.getCacheSize();
                    String templateSize = CacheUtil.getTemplateSize();
                    String otherSize = CacheUtil.getOtherSize();
                    // Set before the labels are posted, so clear clicks can work slightly before
                    // the sizes appear.
                    isCalculateEnd = true;
                    // The three strings are handed over in order and come back as params[0] for
                    // cache, params[1] for templates and params[2] for other.
                    XEditBaseThread.getInstance().executeTaskOnMainThread(new XEditBaseParamsRunnable(cacheSize, templateSize, otherSize) {
                        @Override
                        public void run(Object[] params) {
                            cacheSizeTextView.setText((String) params[0]);
                            templateSizeTextView.setText((String) params[1]);
                            otherSizeTextView.setText((String) params[2]);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Dialogs must be dismissed on the main thread, so a call from any other thread is re-posted
     * there.
     */
    private void hideLoading() {
        // Compares threads directly: the main looper's thread is the UI thread.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } else {
            XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the posted task because the dialog may already have
                    // been dismissed and nulled before the task runs.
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
        // Dismisses a dialog still showing from an unfinished clear once the view goes away.
        hideLoading();
    }
}
