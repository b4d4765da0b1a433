/*
 * Shows a searchable, tabbed picker of public media whose tabs are a fixed "my collection" column
 * followed by the columns returned by the service. When the view is created, the select mode is
 * read from the arguments and the column list is requested. When the request returns,
 * setupTabAndPager builds one XEditPublicMediaListFragment per column and wires it into the
 * ViewPager and TabLayout. Select and cancel clicks from any child list are forwarded to the host
 * listener. Collect and uncollect events are sent back to every child list, so all tabs show the
 * same collect marks. The columns and fragments lists are index-aligned and are shared by the tab
 * loop, the pager adapter and the page-change listener.
 */
package com.ds.xedit.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditColumn;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.entity.XEditMediaSelectMode;
import com.ds.xedit.utils.XEditServiceManager;
import com.ds.xedit.utils.XEditToastHelper;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 素材选择模块
 */
public class XEditPublicMediaSelectFragment extends Fragment {
    private TextView searchTextView;//搜索TextView
    private TabLayout tabLayout;//TabLayout
    private ViewPager viewPager;//ViewPager
    private XEditMediaSelectMode selectMode;//选择模式
    /**
     * Filled only after the column request returns; index i here matches index i in fragments and
     * the tag of tab i.
     */
    private List<XEditColumn> columns = new ArrayList<>();//栏目列表
    /**
     * Holds the list fragments the pager actually shows, because instantiateItem overwrites each
     * slot with the instance the FragmentManager returns. This lets the broadcast methods below
     * reach the live pages; before columns load, the list is empty and those calls do nothing.
     */
    private List<XEditPublicMediaListFragment> fragments = new ArrayList<>();//素材列表列表
    private OnPublicMediaSelectListener onPublicMediaSelectListener;//素材选择监听器
    private Context context;
    /**
     * Id -1 marks the collection column, which is added at index 0 on both the success and failure
     * paths, so there is always at least one tab.
     */
    private XEditColumn collectionColumn = new XEditColumn(-1L, "我的收藏", 0L, false);//收藏栏目

    /**
     * 设置素材选择监听器
     *
     * @param onPublicMediaSelectListener 素材选择监听器
     */
    public void setOnPublicMediaSelectListener(OnPublicMediaSelectListener onPublicMediaSelectListener) {
        this.onPublicMediaSelectListener = onPublicMediaSelectListener;
    }

    /**
     * 外部选择素材，添加选择中标识
     *
     * @param media 素材
     */
    public void selectMedia(XEditMedia media) {
        // Every list fragment receives the mark, including pages that are not visible, so
        // switching tabs shows a consistent selection.
        for (XEditPublicMediaListFragment fragment : fragments) {
            fragment.selectMedia(media);
        }
    }

    /**
     * 外部选择素材，取消选择中标识
     *
     * @param media 素材
     */
    public void cancelSelectMedia(XEditMedia media) {
        for (XEditPublicMediaListFragment fragment : fragments) {
            fragment.cancelSelectMedia(media);
        }
    }

    /**
     * 收藏素材，添加收藏标识
     *
     * @param media 素材
     */
    public void addCollectMedia(XEditMedia media) {
        for (XEditPublicMediaListFragment fragment : fragments) {
            fragment.addCollectMedia(media);
        }
    }

    /**
     * 取消收藏素材，取消收藏标识
     *
     * @param media 素材
     */
    public void deleteCollectMedia(XEditMedia media) {
        for (XEditPublicMediaListFragment fragment : fragments) {
            fragment.deleteCollectMedia(media);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();
        // Inflating with a null parent means any layout_ attributes on the layout's root are
        // ignored. The context captured here is the one later used for the failure toast.
        return inflater.inflate(R.layout.xedit_public_media_select_layout, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //获取参数
        if (getArguments() != null) {
            // The same key is forwarded to each child list. If the key is absent or holds another
            // type, selectMode stays null, which onPageSelected treats as "not REPLACE".
            Object obj = getArguments().getSerializable("com.ds.xedit.KEY_MEDIA_SELECT_MODE");
            if (obj instanceof XEditMediaSelectMode) {
                selectMode = (XEditMediaSelectMode) obj;
            }
        }

        //初始化View
        searchTextView = (TextView) view.findViewById(R.id.xedit_public_media_select_search_tv);
        searchTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (onPublicMediaSelectListener != null) {
                    onPublicMediaSelectListener.onMediaSearchClick();
                }
            }
        });
        tabLayout = (TabLayout) view.findViewById(R.id.xedit_public_media_select_column_tl);
        viewPager = (ViewPager) view.findViewById(R.id.xedit_public_media_select_column_vp);
        //关联TabLayout和ViewPager
        tabLayout.setupWithViewPager(viewPager);
        // The view can be created again for the same fragment instance; clearing here keeps tabs
        // and pages from being appended a second time.
        columns.clear();
        fragments.clear();
        //发起栏目列表的获取请求
        getColumns();
    }

    /**
     * 栏目列表的获取
     */
    private void getColumns() {
        XEditServiceManager.getInstance().getService().queryPublicColumns(new XEditBaseApiCallBack<List<XEditColumn>>() {
            @Override
            public void onSuccess(List<XEditColumn> data) {
                // The callback can arrive after the view is destroyed; building tabs then would
                // touch views that no longer exist.
                if (getView() == null) {
                    return;
                }
                // For example, 3 server columns give 4 tabs, with the collection column at index 0
                // and the server columns at indices 1 to 3.
                columns.add(collectionColumn);
                columns.addAll(data);
                setupTabAndPager();
            }

            @Override
            public void onFailure(XEditApiError error) {
                if (getView() == null) {
                    return;
                }
                // Even on failure the collection tab is built, so collected media stay selectable
                // while the error is shown.
                columns.add(collectionColumn);
                setupTabAndPager();
                XEditToastHelper.getInstance().showError(context, "获取栏目失败，" + error.getDescription());
            }
        });
    }

    /**
     * 设置栏目Tab和栏目列表
     */
    private void setupTabAndPager() {
        //创建素材列表监听器，向外提供素材选择事件
        XEditPublicMediaListFragment.OnPublicMediaListListener onPublicMediaListListener = new XEditPublicMediaListFragment.OnPublicMediaListListener() {
            @Override
            public void onMediaSelectClick(XEditMedia media) {
                if (onPublicMediaSelectListener != null) {
                    onPublicMediaSelectListener.onMediaSelectClick(media);
                }
            }

            @Override
            public void onMediaCancelSelectClick(XEditMedia media) {
                if (onPublicMediaSelectListener != null) {
                    onPublicMediaSelectListener.onMediaCancelSelectClick(media);
                }
            }

            @Override
            public void onMediaCollected(XEditMedia media) {
                // A collect event from one page is routed through addCollectMedia, which updates
                // every page, including the one that raised it.
                addCollectMedia(media);
            }

            @Override
            public void onMediaUncollected(XEditMedia media) {
                deleteCollectMedia(media);
            }

            @Override
            public ArrayList<String> onGetSelectedMediaIds() {
                if (onPublicMediaSelectListener != null) {
                    return onPublicMediaSelectListener.onGetSelectedMediaIds();
                }
                // Returns an empty list when no host listener is set, so the child lists never
                // receive null.
                return new ArrayList<>();
            }
        };
        //遍历栏目列表，添加Tab和创建对应素材列表
        for (int i = 0, count = columns.size(); i < count; i++) {
            XEditColumn column = columns.get(i);
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setTag(i);
            tabLayout.addTab(tab, i == 0);
            Bundle bundle = new Bundle();
            bundle.putSerializable("com.ds.xedit.KEY_MEDIA_SELECT_MODE", selectMode);
            bundle.putSerializable("com.ds.xedit.PUBLIC_MEDIA_LIST_COLUMN", column);
            XEditPublicMediaListFragment fragment = new XEditPublicMediaListFragment();
            fragment.setArguments(bundle);
            fragment.setOnPublicMediaListListener(onPublicMediaListListener);
            fragments.add(fragment);
        }
        //设置适配器
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The base call may hand back a fragment the child FragmentManager already holds,
                // rather than the one from getItem. Re-attaching the listener and replacing the
                // list slot keeps events and broadcasts working for that instance.
                XEditPublicMediaListFragment fragment = (XEditPublicMediaListFragment) super.instantiateItem(container, position);
                fragment.setOnPublicMediaListListener(onPublicMediaListListener);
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
                // Tab titles come from the column names, looked up by the same index as the pages.
                return columns.get(position).getName();
            }

            // The base implementation is not called, so pages are never detached once created and
            // keep their views while off-screen.
            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                //切换的时候，刷新素材的选择状态
                if (selectMode != XEditMediaSelectMode.REPLACE) {
                    ArrayList<String> mediaIds = new ArrayList<>();
                    if (onPublicMediaSelectListener != null) {
                        mediaIds = onPublicMediaSelectListener.onGetSelectedMediaIds();
                    }
                    fragments.get(position).setSelectedMediaIds(mediaIds);
                }
            }
        });
        // When at least one server column exists, the pager opens on index 1 (the first server
        // column) instead of the collection tab. Because the page listener is registered first,
        // this jump also runs the refresh for page 1.
        if (fragments.size() > 1) {
            viewPager.setCurrentItem(1, false);
        }
    }

    /**
     * 素材选择监听器接口
     */
    public interface OnPublicMediaSelectListener {
        /**
         * 点击素材搜索按钮
         */
        void onMediaSearchClick();

        /**
         * 点击素材选择按钮
         *
         * @param media 素材
         */
        void onMediaSelectClick(XEditMedia media);

        /**
         * 点击取消选择按钮
         *
         * @param media 素材
         */
        void onMediaCancelSelectClick(XEditMedia media);

        /**
         * 获取已选择的素材id列表
         *
         * @return 素材id列表
         */
        ArrayList<String> onGetSelectedMediaIds();
    }
}
