/*
 * Builds a tab strip over a ViewPager with one template list page per project category. A fixed
 * "最近" entry is always put first, followed by the categories from the query, or by the manager's
 * own list if the query fails. Tab titles and page fragments are kept in two parallel lists,
 * indexed by position. The pager opens on the first real category when there is one. Re-selecting
 * the first page asks its fragment to refresh its downloaded templates.
 */
package com.ds.xedit.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ds.xedit.R;
import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditCategory;
import com.ds.xedit.ui.activity.XEditBaseFragmentActivity;
import com.ds.xedit.utils.XEditCategoryManager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：模板类别
 */
public class XEditProjectCategoryListFragment extends Fragment {

    private Context context;
    private View statusBarView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<String> tabNames = new ArrayList<>();
    /**
     * Page fragments in tab order; entries are swapped for the instances the pager actually
     * attaches, so later calls reach the live fragment.
     */
    private List<XEditProjectTemplateListFragment> fragments = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.context = getContext();
        return inflater.inflate(R.layout.xedit_project_category_list_layout, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        queryCategories();
    }

    private void initView(View root) {
        // 初始化状态栏
        statusBarView = root.findViewById(R.id.xedit_project_category_list_status_view);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
        lp.height = XEditBaseFragmentActivity.getStatusBarHeight(context);
        statusBarView.setLayoutParams(lp);
        // 初始化标签
        tabLayout = root.findViewById(R.id.xedit_project_category_list_tl);
        viewPager = root.findViewById(R.id.xedit_project_category_list_vp);
        // Linking the tabs to the pager makes tab selection and paging follow each other, and page
        // titles come from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * 查询类别
     */
    private void queryCategories() {
        XEditCategoryManager.getInstance().queryProjectCategories(new XEditBaseApiCallBack<List<XEditCategory>>() {
            @Override
            public void onSuccess(List<XEditCategory> categories) {
                List<XEditCategory> displayCategories = new ArrayList<XEditCategory>();
                // 最近放在第一位
                displayCategories.add(new XEditCategory(0L, "最近", 1));
                displayCategories.addAll(categories);
                setupTabAndPager(displayCategories);
            }

            @Override
            public void onFailure(XEditApiError error) {
                List<XEditCategory> displayCategories = new ArrayList<XEditCategory>();
                // 最近放在第一位
                displayCategories.add(new XEditCategory(0L, "最近", 1));
                // On failure the tabs are still built, from whatever category list the manager
                // returns, with the same leading entry.
                displayCategories.addAll(XEditCategoryManager.getInstance().getProjectCategories());
                setupTabAndPager(displayCategories);
            }
        });
    }

    private void setupTabAndPager(List<XEditCategory> categories) {
        tabNames.clear();
        fragments.clear();
        for (int i = 0; i < categories.size(); i++) {
            XEditCategory category = categories.get(i);
            TabLayout.Tab tab = tabLayout.newTab().setTag(i);
            tabLayout.addTab(tab, i == 0);
            // Tab titles are read back by index from getPageTitle, so tabNames must stay in the
            // same order as fragments. Both lists are cleared above, so a recreated view starts
            // empty.
            tabNames.add(category.getName());
            Bundle bundle = new Bundle();
            // Each page receives its category as a serializable argument under this key.
            bundle.putSerializable("com.ds.xedit.PROJECT_TEMPLATE_CATEGORY", category);
            XEditProjectTemplateListFragment fragment = new XEditProjectTemplateListFragment();
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        // With this behaviour only the page on screen is resumed, and neighbouring pages stay
        // started.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // super may hand back a fragment that the FragmentManager already holds, for
                // example after recreation, so that instance replaces the list entry.
                XEditProjectTemplateListFragment fragment = (XEditProjectTemplateListFragment) super.instantiateItem(container, position);
                fragments.set(position, fragment);
                return fragment;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return tabNames.get(position);
            }

            // Overridden with an empty body, so pages are never detached by the base class and
            // stay attached once created.
            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // 当前为最近标签页
                if (i == 0) {
                    fragments.get(0).refreshDownloadedTemplates();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // 设置当前选中项
        if (fragments.size() > 1) {
            viewPager.setCurrentItem(1, false);
        }
    }
}
