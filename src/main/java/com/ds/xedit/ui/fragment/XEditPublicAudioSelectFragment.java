/*
 * Shows public audio by column in tabs, one XEditPublicAudioListFragment per column, with a
 * locally built collection column always first. Columns are requested once the view exists;
 * success or failure both build tabs and pages from the collection column plus whatever arrived.
 * Select and cancel events from any page pass through one shared listener to the host, while
 * collect and uncollect are broadcast back to every page. The host drives all pages through the
 * public fan-out methods and supplies the selected ids each time a page is shown.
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
import com.ds.xedit.utils.XEditServiceManager;
import com.ds.xedit.utils.XEditToastHelper;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class XEditPublicAudioSelectFragment extends Fragment {

    private Context context;

    private TextView searchTextView;

    private TabLayout tabLayout;

    private ViewPager viewPager;

    /**
     * Index of the page last selected, so its playback can be stopped when another page is chosen.
     */
    private int currentPosition;

    /**
     * Built locally and always added as tab 0, even when the column query fails.
     */
    private XEditColumn collectionColumn = new XEditColumn(-1L, "我的收藏", 0L, false);

    private List<XEditColumn> columns = new ArrayList<>();

    /**
     * Parallel to columns: fragments.get(i) shows columns.get(i). instantiateItem replaces entries
     * with the instance the pager actually holds.
     */
    private List<XEditPublicAudioListFragment> fragments = new ArrayList<>();

    private OnPublicAudioSelectListener onPublicAudioSelectListener;

    public void setOnPublicAudioSelectListener(OnPublicAudioSelectListener onPublicAudioSelectListener) {
        this.onPublicAudioSelectListener = onPublicAudioSelectListener;
    }

    /**
     * Each public method fans out to every page, so all lists apply the same change.
     */
    public void selectAudio(final XEditMedia media) {
        for (XEditPublicAudioListFragment fragment : fragments) {
            fragment.selectAudio(media);
        }
    }

    public void cancelSelectAudio(final XEditMedia media) {
        for (XEditPublicAudioListFragment fragment : fragments) {
            fragment.cancelSelectAudio(media);
        }
    }

    public void addCollectAudio(XEditMedia media) {
        for (XEditPublicAudioListFragment fragment : fragments) {
            fragment.addCollectAudio(media);
        }
    }

    public void deleteCollectAudio(XEditMedia media) {
        for (XEditPublicAudioListFragment fragment : fragments) {
            fragment.deleteCollectAudio(media);
        }
    }

    public void stopPlayIfNeeded() {
        for (XEditPublicAudioListFragment fragment : fragments) {
            fragment.stopPlayIfNeeded();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();
        return inflater.inflate(R.layout.xedit_public_media_select_layout, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchTextView = view.findViewById(R.id.xedit_public_media_select_search_tv);
        searchTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (onPublicAudioSelectListener != null) {
                    onPublicAudioSelectListener.onAudioSearchClick();
                }
            }
        });
        tabLayout = view.findViewById(R.id.xedit_public_media_select_column_tl);
        viewPager = view.findViewById(R.id.xedit_public_media_select_column_vp);
        tabLayout.setupWithViewPager(viewPager);
        // The fragment and its lists can outlive a view, so clearing here stops a recreated view
        // from appending the columns and pages again.
        columns.clear();
        fragments.clear();
        currentPosition = 0;
        getColumns();
    }

    private void getColumns() {
        XEditServiceManager.getInstance().getService().queryPublicColumns(new XEditBaseApiCallBack<List<XEditColumn>>() {
            @Override
            public void onSuccess(List<XEditColumn> data) {
                // A reply that arrives after the view is gone is ignored, since the tabs and pager
                // belong to that view.
                if (getView() == null) {
                    return;
                }
                columns.add(collectionColumn);
                columns.addAll(data);
                setupTabAndPager();
            }

            @Override
            public void onFailure(XEditApiError error) {
                if (getView() == null) {
                    return;
                }
                // On failure only the collection tab is built, so the screen still opens with one
                // page.
                columns.add(collectionColumn);
                setupTabAndPager();
                XEditToastHelper.getInstance().showError(context, "获取栏目失败，" + error.getDescription());
            }
        });
    }

    private void setupTabAndPager() {
        // One listener is shared by all pages and attached again in instantiateItem.
        XEditPublicAudioListFragment.OnPublicAudioListListener onPublicAudioListListener = new XEditPublicAudioListFragment.OnPublicAudioListListener() {
            @Override
            public void onAudioSelectClick(XEditMedia audio) {
                if (onPublicAudioSelectListener != null) {
                    onPublicAudioSelectListener.onAudioSelectClick(audio);
                }
            }

            @Override
            public void onAudioCancelSelectClick(XEditMedia audio) {
                if (onPublicAudioSelectListener != null) {
                    onPublicAudioSelectListener.onAudioCancelSelectClick(audio);
                }
            }

            @Override
            public void onAudioCollected(XEditMedia audio) {
                // A collect on one page is broadcast to every page, including the one that raised
                // it.
                addCollectAudio(audio);
            }

            @Override
            public void onAudioUncollected(XEditMedia audio) {
                deleteCollectAudio(audio);
            }
        };
        for (int i = 0; i < this.columns.size(); i++) {
            XEditColumn column = this.columns.get(i);
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setTag(i);
            // The second argument selects only the first tab as it is added.
            tabLayout.addTab(tab, i == 0);
            Bundle bundle = new Bundle();
            // Each page reads its column from this argument key.
            bundle.putSerializable("com.ds.xedit.PUBLIC_AUDIO_LIST_COLUMN", column);
            XEditPublicAudioListFragment fragment = new XEditPublicAudioListFragment();
            fragment.setArguments(bundle);
            fragment.setOnPublicAudioListListener(onPublicAudioListListener);
            fragments.add(fragment);
        }
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The pager may hand back a fragment held by the child fragment manager instead of
                // the one from getItem. Its listener is attached again, and it replaces the list
                // entry so the fan-out methods reach the live instance.
                XEditPublicAudioListFragment fragment = (XEditPublicAudioListFragment) super.instantiateItem(container, position);
                fragment.setOnPublicAudioListListener(onPublicAudioListListener);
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
                return columns.get(position).getName();
            }

            // Does nothing, so the pager never detaches or removes a page once it is created.
            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Playback on the page being left stops before currentPosition moves on.
                fragments.get(currentPosition).stopPlayIfNeeded();
                currentPosition = position;
                ArrayList<String> audioIds = new ArrayList<>();
                // Without a host listener the newly shown page gets an empty id list.
                if (onPublicAudioSelectListener != null) {
                    audioIds = onPublicAudioSelectListener.onGetSelectedAudioIds();
                }
                fragments.get(position).setSelectedAudioIds(audioIds);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Open the first public column instead of the collection tab
        if (fragments.size() > 1) {
            viewPager.setCurrentItem(1, false);
        }
    }

    @Override
    public void onDestroyView() {
        // Stops playback on every page when the view is torn down.
        super.onDestroyView();
        stopPlayIfNeeded();
    }

    /**
     * Host callbacks; onGetSelectedAudioIds is asked each time a page is selected.
     */
    public interface OnPublicAudioSelectListener {

        void onAudioSearchClick();

        void onAudioSelectClick(XEditMedia media);

        void onAudioCancelSelectClick(XEditMedia media);

        ArrayList<String> onGetSelectedAudioIds();

    }
}
