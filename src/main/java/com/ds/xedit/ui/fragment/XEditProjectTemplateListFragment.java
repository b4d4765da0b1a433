/*
 * Shows project templates of one category in a two-column grid with pull-to-refresh and paging.
 * The category comes from the fragment arguments and is required, because it is read without a
 * null check. Category id 0 shows the locally cached downloaded templates in one batch. Any other
 * id is fetched from the service 20 at a time, with currentPage as the page to request. Refresh
 * resets to page 1 and load-more advances the page; finishedRefreshOrLoadmore then settles the
 * refresh layout and the empty view from the result.
 */
package com.ds.xedit.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ds.xedit.R;
import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditCategory;
import com.ds.xedit.entity.XEditProjectTemplate;
import com.ds.xedit.ui.adapter.XEditBaseItemOffsetDecoration;
import com.ds.xedit.ui.adapter.XEditProjectTemplateAdapter;
import com.ds.xedit.utils.FragUtil;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.XEditServiceManager;
import com.ds.xedit.utils.XEditToastHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XEditProjectTemplateListFragment extends Fragment {
    public static final String KEY_PROJECT_TEMPLATE_CATEGORY = "com.ds.xedit.PROJECT_TEMPLATE_CATEGORY";
    private Context context;

    private XEditProjectTemplateAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    /**
     * The next page to request, starting at 1. It is reset on refresh and advanced on load-more,
     * and a failed load-more moves it back.
     */
    private int currentPage = 1;
    private static int size = 20;
    private XEditCategory category;
    private List<XEditProjectTemplate> projects = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.context = getContext();
        return inflater.inflate(R.layout.xedit_project_template_list_layout, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            Serializable object = getArguments().getSerializable(KEY_PROJECT_TEMPLATE_CATEGORY);
            if (object instanceof XEditCategory) {
                this.category = (XEditCategory) object;
            }
        }

        initView(view);

        // autoRefresh fires the refresh listener, so the first page is loaded through the same
        // path as a manual pull.
        refreshLayout.autoRefresh();
    }

    /**
     * Reloads only when this fragment shows the downloaded templates (id 0); server-backed
     * categories are left untouched.
     */
    public void refreshDownloadedTemplates() {
        if (category.getId() == 0) {
            getProjectTemplates();
        }
    }

    private void initView(View view) {
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.xedit_project_template_list_refresh_layout);
        refreshLayout.setEnableRefresh(true);
        // Load-more stays off until a first page comes back successfully with at least one item.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currentPage = 1;
                getProjectTemplates();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                currentPage += 1;
                getProjectTemplates();
            }
        });

        recyclerView = (RecyclerView) view.findViewById(R.id.xedit_project_template_list_rv);
        if (recyclerView.getItemAnimator() != null) {
            recyclerView.getItemAnimator().setChangeDuration(0);
            recyclerView.getItemAnimator().setAddDuration(0);
            recyclerView.getItemAnimator().setMoveDuration(0);
            recyclerView.getItemAnimator().setRemoveDuration(0);
        }
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new XEditBaseItemOffsetDecoration(PixelUtil.dp2px(context, 5.0F)));

        adapter = new XEditProjectTemplateAdapter(getContext());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new XEditProjectTemplateAdapter.OnItemClickListener() {
            @Override
            public void onProjectTemplateClick(XEditProjectTemplate projectTemplate) {
                // The full list and the clicked index are passed, so the preview can page through
                // every loaded template starting at the one tapped; a template not found in the
                // list opens nothing.
                int index = projects.indexOf(projectTemplate);
                if (index >= 0 && index < projects.size()) {
                    FragUtil.startProjectTemplatePreview(context, projects, index);
                }
            }
        });

        emptyView = (LinearLayout) view.findViewById(R.id.xedit_project_template_list_empty_ll);
        TextView emptyDescription = (TextView) view.findViewById(R.id.xedit_project_template_list_empty_description_tv);
        if (category.getId() == 0) {
            emptyDescription.setText("没有最近使用的模板");
        }
    }

    private void getProjectTemplates() {
        if (category.getId() == 0) {
            // The local cache is loaded in one step with no paging, so only the refresh needs
            // finishing and load-more stays off.
            projects = XEditProjectTemplate.getDownloadedCaches();

            refreshLayout.finishRefresh();
            emptyView.setVisibility(projects.size() == 0 ? View.VISIBLE : View.GONE);
            adapter.update(projects, false);
        } else {
            XEditServiceManager.getInstance().getService().queryProjects(currentPage, size, category.getId(), new XEditBaseApiCallBack<List<XEditProjectTemplate>>() {
                @Override
                public void onSuccess(List<XEditProjectTemplate> templates) {
                    // Page 1 replaces the list and later pages append to it. The adapter receives
                    // only the new page, with the append flag set when the page number is above 1.
                    if (currentPage == 1) {
                        projects.clear();
                    }
                    projects.addAll(templates);

                    // An empty page means there is no more data. For example, a refresh that
                    // returns 0 templates shows the empty view and keeps load-more off.
                    finishedRefreshOrLoadmore(true, templates.size() == 0);
                    adapter.update(templates, currentPage > 1);
                }

                @Override
                public void onFailure(XEditApiError error) {
                    XEditToastHelper.getInstance().showError(context, "获取模板失败，" + error.getDescription());
                    finishedRefreshOrLoadmore(false, true);
                    // Moves back to the last page that loaded. For example, if page 3 fails,
                    // currentPage returns to 2, and the next load-more asks for page 3 again.
                    if (currentPage > 1) {
                        currentPage -= 1;
                    }
                }
            });
        }
    }

    private void finishedRefreshOrLoadmore(boolean success, boolean nomoredata) {
        // Returns early while the refresh layout is not yet set, leaving the empty view untouched.
        if (refreshLayout == null) {
            return;
        }
        if (currentPage == 1) {
            if (success) {
                // On the first page, the empty view is shown for an empty result or a failure.
                // Load-more is enabled only after a successful, non-empty page.
                emptyView.setVisibility(nomoredata ? View.VISIBLE : View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
            refreshLayout.setEnableLoadMore(success && !nomoredata);
            refreshLayout.finishRefresh();
        } else {
            if (success) {
                if (nomoredata) {
                    // A successful empty later page marks the end of the list, so the layout stops
                    // offering load-more.
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
            } else {
                refreshLayout.finishLoadMore();
            }
        }
    }
}
