/*
 * Shows the project categories as a vertical list and reports the one the user taps by posting an
 * XEditCategorySelectEvent on XEditRxBus; the fragment itself neither closes nor returns a result.
 * onViewCreated builds the views before it loads any data, so the adapter exists by the time the
 * category query fills it. A category passed in the arguments is marked as selected by its id.
 * Categories come from XEditCategoryManager's cached list, and a remote query runs only when that
 * list is empty.
 */
package com.ds.xedit.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditCategory;
import com.ds.xedit.rxevent.XEditCategorySelectEvent;
import com.ds.xedit.ui.activity.XEditBaseFragmentActivity;
import com.ds.xedit.ui.adapter.XEditUploadCategoryAdapter;
import com.ds.xedit.utils.XEditCategoryManager;
import com.ds.xedit.utils.XEditLinearLayoutManager;
import com.ds.xedit.utils.XEditRxBus;
import com.ds.xedit.utils.XEditToastHelper;

import java.util.List;

public class XEditUploadCategorySelectFragment extends Fragment {
    /**
     * Captured in onCreateView; used later for the status bar height and for the error toast.
     */
    private Context context;

    private View statusBarView;
    private ImageView backImageView;

    private RecyclerView categoryRecyclerView;
    private XEditUploadCategoryAdapter categoryAdapter;

    /**
     * Argument key whose value must be a serializable XEditCategory; any other value leaves no
     * category marked as selected.
     */
    public static final String KEY_UPLOAD_CURRENT_CATEGORY = "com.ds.xedit.KEY_UPLOAD_CURRENT_CATEGORY";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();

        // Inflated without a parent, so the root element's layout_* attributes are not resolved
        // against the container.
        return inflater.inflate(R.layout.xedit_upload_category_select_layout, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initView must run first because queryCategories calls into categoryAdapter.
        initView(view);
        queryCategories();
    }

    private void initView(View view) {
        statusBarView = view.findViewById(R.id.xedit_upload_category_select_status_bar_view);
        // The cast requires the spacer's parent in the layout to be a LinearLayout; otherwise this
        // throws ClassCastException.
        LinearLayout.LayoutParams viewLayoutParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
        // The spacer is sized to the system status bar height, so the content starts below the
        // status bar.
        viewLayoutParams.height = XEditBaseFragmentActivity.getStatusBarHeight(context);
        statusBarView.setLayoutParams(viewLayoutParams);

        backImageView = view.findViewById(R.id.xedit_upload_category_select_close_iv);
        backImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (getActivity() != null)
                    getActivity().finish();
            }
        });

        categoryRecyclerView = view.findViewById(R.id.xedit_upload_category_select_rv);
        // All four durations are set to zero so that adapter updates and selection changes redraw
        // at once, without animation.
        if (categoryRecyclerView.getItemAnimator() != null) {
            categoryRecyclerView.getItemAnimator().setChangeDuration(0);
            categoryRecyclerView.getItemAnimator().setAddDuration(0);
            categoryRecyclerView.getItemAnimator().setMoveDuration(0);
            categoryRecyclerView.getItemAnimator().setRemoveDuration(0);
        }
        categoryRecyclerView.setLayoutManager(new XEditLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        categoryRecyclerView.setHasFixedSize(true);
        categoryAdapter = new XEditUploadCategoryAdapter();
        categoryAdapter.setOnItemClickListener(new XEditUploadCategoryAdapter.OnItemClickListener() {
            @Override
            public void onCategoryClicked(XEditCategory category) {
                // Selection leaves this fragment only through the bus; whoever listens for
                // XEditCategorySelectEvent decides what happens next.
                XEditRxBus.getInstance().post(new XEditCategorySelectEvent(category));
            }
        });
        categoryRecyclerView.setAdapter(categoryAdapter);
    }

    private void queryCategories() {
        if (getArguments() != null) {
            // Only the id of the passed category is kept; the adapter uses it to highlight the
            // matching row.
            Object object = getArguments().getSerializable(KEY_UPLOAD_CURRENT_CATEGORY);
            if (object instanceof XEditCategory)
                categoryAdapter.setSelectedCategoryId(((XEditCategory) object).getId());
        }

        List<XEditCategory> categories = XEditCategoryManager.getInstance().getProjectCategories();
        // An empty cache triggers a network query. Its result goes to the adapter only; nothing
        // here writes it back to the cached list.
        if (categories.size() == 0) {
            XEditCategoryManager.getInstance().queryProjectCategories(new XEditBaseApiCallBack<List<XEditCategory>>() {
                @Override
                public void onSuccess(List<XEditCategory> object) {
                    categoryAdapter.update(object, false);
                }

                @Override
                public void onFailure(XEditApiError apiError) {
                    // A failed query leaves the list empty and shows a toast: a fixed prefix
                    // followed by the API error description.
                    XEditToastHelper.getInstance().showError(context, "获取分类失败，" + apiError.getDescription());
                }
            });
        } else {
            categoryAdapter.update(categories, false);
        }
    }
}
