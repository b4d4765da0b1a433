/*
 * Shows a swipeable preview of a list of project templates and lets the user download, load and
 * open one for editing. onViewCreated reads the template list and start position from the
 * arguments, then initData builds one item fragment per template and gives them to the pager. The
 * pager listener and the use button share currentPosition and isDownloading: paging updates the
 * title texts and stops every item's video, while the use button downloads the template if needed,
 * loads it through XEditEngine, copies it into a project and opens media selection. The close
 * button and the back key both end in back(), which releases every player and finishes the
 * activity.
 */
package com.ds.xedit.ui.fragment;

import android.content.Context;
import android.os.Bundle;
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
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.downloader.OnProgressListener;
import com.downloader.Progress;
import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditBaseCallBack;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditMediaSelectMode;
import com.ds.xedit.entity.XEditProject;
import com.ds.xedit.entity.XEditProjectTemplate;
import com.ds.xedit.ui.activity.XEditBaseFragmentActivity;
import com.ds.xedit.ui.dialog.XEditBaseWarningDialog;
import com.ds.xedit.utils.FragUtil;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.XEditServiceManager;
import com.ds.xedit.utils.XEditToastHelper;
import com.ds.xedit.widget.XEditProjectTemplateDownloadProgressBar;
import com.ds.xedit.widget.XEditViewPager;
import com.github.ikidou.fragmentBackHandler.FragmentBackHandler;

import java.util.ArrayList;
import java.util.List;

public class XEditProjectTemplatePreviewFragment extends Fragment implements FragmentBackHandler {

    public static final String KEY_PROJECT_TEMPLATE_PREVIEW_PROJECTS = "com.ds.xedit.KEY_PROJECT_TEMPLATE_PREVIEW_PROJECTS";
    public static final String KEY_PROJECT_TEMPLATE_PREVIEW_CURRENT_POSITION = "com.ds.xedit.KEY_PROJECT_TEMPLATE_PREVIEW_CURRENT_POSITION";

    private Context context;

    /**
     * Index into projectTemplates of the page on screen; it is set from the arguments, kept in
     * step by onPageSelected and read by the use button.
     */
    private int currentPosition = 0;

    private View statusBarView;
    private RelativeLayout previewContainer;
    private XEditViewPager viewPager;
    private TextView nameTextView;
    private TextView descriptionTextView;

    private XEditProjectTemplateDownloadProgressBar downloadProgressBar;
    private TextView useTextView;
    private ImageView closeImageView;

    /**
     * Kept in the same order as fragments, so one pager index picks both the template and its
     * preview page.
     */
    private List<XEditProjectTemplate> projectTemplates = new ArrayList<>();
    private List<XEditProjectTemplatePreviewItemFragment> fragments = new ArrayList<>();
    /**
     * True from the moment the use button starts a download or load until its callback or failure
     * handler runs; it blocks a second tap and makes the close button ask before leaving.
     */
    private boolean isDownloading = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.context = getContext();
        View view = inflater.inflate(R.layout.xedit_project_template_preview_layout, null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);

        if (getArguments() != null) {
            try {
                // If the key is absent, the empty list from the field initializer is kept.
                List<XEditProjectTemplate> projectTemplates = (List<XEditProjectTemplate>) getArguments().getSerializable(KEY_PROJECT_TEMPLATE_PREVIEW_PROJECTS);
                if (projectTemplates != null) {
                    this.projectTemplates = projectTemplates;
                }

                for (XEditProjectTemplate projectTemplate : this.projectTemplates) {
                    // Each template's download state is refreshed here, before the use button ever
                    // reads isDownloaded().
                    projectTemplate.refreshDownloadState();
                }

                // Placed last in the try: if the position is absent, unboxing null throws, the
                // catch logs it, the templates already assigned stay and currentPosition keeps 0.
                currentPosition = (int) getArguments().getSerializable(KEY_PROJECT_TEMPLATE_PREVIEW_CURRENT_POSITION);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs even without arguments, which gives a pager with no pages.
        initData();
    }

    private void initView(View view) {
        statusBarView = view.findViewById(R.id.xedit_project_template_preview_status_view);
        LinearLayout.LayoutParams statusBarParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
        // Sizes the spacer to the status bar height so the content starts below it.
        statusBarParams.height = XEditBaseFragmentActivity.getStatusBarHeight(context);
        statusBarView.setLayoutParams(statusBarParams);

        previewContainer = (RelativeLayout) view.findViewById(R.id.xedit_project_template_preview_container);
        LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) previewContainer.getLayoutParams();
        // Container width is the screen width less 80dp and its height keeps a 9:16 ratio; for a
        // 1080px screen where 80dp is 240px, width 840 gives height round(840 / 9 * 16) = 1493.
        int width = context.getResources().getDisplayMetrics().widthPixels - PixelUtil.dp2px(context, 80);
        containerParams.height = Math.round(((float) width / 9.0f) * 16);
        previewContainer.setLayoutParams(containerParams);
        // Clipping is turned off on both the container and the pager so pages may be drawn beyond
        // the pager's own bounds.
        previewContainer.setClipChildren(false);

        viewPager = (XEditViewPager) view.findViewById(R.id.xedit_project_template_preview_vp);
        viewPager.setPageMargin(PixelUtil.dp2px(context, 10));
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.setClipChildren(false);
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stops every page's video before the new page becomes current; pages are never
                // destroyed, so a player would otherwise keep running off screen.
                release();
                currentPosition = position;

                // The position comes from the pager, whose count equals the fragments list built
                // one per template, so it indexes projectTemplates in range.
                XEditProjectTemplate projectTemplate = projectTemplates.get(currentPosition);
                nameTextView.setText(projectTemplate.getName());
                descriptionTextView.setText(projectTemplate.getDescription());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        nameTextView = (TextView) view.findViewById(R.id.xedit_project_template_preview_name_tv);
        descriptionTextView = (TextView) view.findViewById(R.id.xedit_project_template_preview_description_tv);
        downloadProgressBar = (XEditProjectTemplateDownloadProgressBar) view.findViewById(R.id.xedit_project_template_preview_download_pb);
        useTextView = (TextView) view.findViewById(R.id.xedit_project_template_preview_use_tv);
        useTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A tap while a download or load is pending is ignored.
                if (isDownloading) {
                    return;
                }

                XEditProjectTemplate projectTemplate = projectTemplates.get(currentPosition);
                // An already downloaded template is loaded straight away; otherwise it is
                // downloaded first and then loaded in the success handler.
                if (projectTemplate.isDownloaded()) {
                    useTextView.setText("正在加载...");
                    isDownloading = true;
                    // Paging is locked so currentPosition cannot move while work is pending; the
                    // callbacks take their template from params, not from currentPosition.
                    viewPager.setCanScroll(false);
                    XEditEngine.loadProjectTemplate(projectTemplate, new XEditBaseCallBack<Boolean>(projectTemplate) {
                        @Override
                        public void onCallBack(Boolean result) {
                            isDownloading = false;
                            viewPager.setCanScroll(true);
                            useTextView.setText("制作同款");

                            // Casts the first entry of params back to the template this load was
                            // started for.
                            XEditProjectTemplate projectTemplate = (XEditProjectTemplate) params[0];
                            if (result) {
                                // After a successful load the template is cached and its download
                                // state refreshed, and then it is copied into a new editable
                                // project.
                                projectTemplate.saveCache();
                                projectTemplate.refreshDownloadState();

                                XEditProject project = XEditProject.copyFromProjectTemplate(projectTemplate);
                                if (project != null) {
                                    // All preview players are stopped before media selection
                                    // opens, so no video keeps playing underneath.
                                    release();
                                    FragUtil.startMediaSelect(context, XEditMediaSelectMode.REPLACE, project);
                                } else {
                                    XEditToastHelper.getInstance().showError(context, "复制模板失败，请稍后再试");
                                }
                            } else {
                                XEditToastHelper.getInstance().showError(context, "加载失败，请稍后重试");
                            }
                        }
                    });
                } else {
                    // The use button is swapped for the progress bar until the download succeeds
                    // or fails.
                    useTextView.setVisibility(View.GONE);
                    downloadProgressBar.setVisibility(View.VISIBLE);
                    isDownloading = true;
                    viewPager.setCanScroll(false);
                    XEditServiceManager.getInstance().getService().downloadFile(projectTemplate.getDownloadUrl(),
                            projectTemplate.getZipPath(),
                            new OnProgressListener() {
                                @Override
                                public void onProgress(Progress progress) {
                                    // Progress is a rounded percentage, e.g. 512 of 2048 bytes
                                    // gives 25.
                                    int p = Math.round((float) progress.currentBytes / (float) progress.totalBytes * 100.0f);
                                    // With totalBytes zero the quotient is infinite or NaN;
                                    // Math.round maps these to Integer.MAX_VALUE or 0, and the two
                                    // clamps keep the value within 0..100.
                                    p = Math.max(0, p);
                                    p = Math.min(100, p);
                                    downloadProgressBar.setProgress(p);
                                }
                            }, new XEditBaseApiCallBack<Void>(projectTemplate) {
                                @Override
                                public void onSuccess(Void result) {
                                    downloadProgressBar.setVisibility(View.GONE);
                                    // Resetting to 0 means the next download starts the bar from
                                    // empty.
                                    downloadProgressBar.setProgress(0);

                                    XEditProjectTemplate projectTemplate = (XEditProjectTemplate) params[0];
                                    // The button comes back showing the loading text while the
                                    // downloaded template is loaded through the same path as an
                                    // already downloaded one.
                                    useTextView.setText("正在加载...");
                                    useTextView.setVisibility(View.VISIBLE);
                                    XEditEngine.loadProjectTemplate(projectTemplate, new XEditBaseCallBack<Boolean>(projectTemplate) {
                                        @Override
                                        public void onCallBack(Boolean result) {
                                            isDownloading = false;
                                            viewPager.setCanScroll(true);
                                            useTextView.setText("制作同款");

                                            XEditProjectTemplate projectTemplate = (XEditProjectTemplate) params[0];
                                            if (result) {
                                                projectTemplate.saveCache();
                                                projectTemplate.refreshDownloadState();
                                                XEditProject project = XEditProject.copyFromProjectTemplate(projectTemplate);
                                                if (project != null) {
                                                    release();
                                                    FragUtil.startMediaSelect(context, XEditMediaSelectMode.REPLACE, project);
                                                } else {
                                                    XEditToastHelper.getInstance().showError(context, "复制模板失败，请稍后再试");
                                                }
                                            } else {
                                                XEditToastHelper.getInstance().showError(context, "加载失败，请稍后重试");
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(XEditApiError error) {
                                    // On failure the button returns, paging unlocks and the
                                    // service's error description is appended to the toast.
                                    downloadProgressBar.setVisibility(View.GONE);
                                    downloadProgressBar.setProgress(0);
                                    useTextView.setVisibility(View.VISIBLE);
                                    isDownloading = false;
                                    viewPager.setCanScroll(true);
                                    XEditToastHelper.getInstance().showError(context, "下载失败，" + error.getDescription());
                                }
                            });
                }
            }
        });
        closeImageView = (ImageView) view.findViewById(R.id.xedit_project_template_preview_close_iv);
        closeImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // While a download or load is pending, leaving needs confirmation.
                if (isDownloading) {
                    XEditBaseWarningDialog.show(context, "取消下载", "模板下载过程中退出将无法使用，确认退出？", "继续下载", "取消下载", new XEditBaseWarningDialog.OnItemClickListener() {
                        @Override
                        public void onSureClicked() {

                        }

                        @Override
                        public void onCancelClicked() {
                            // Cancels the download through the service, then leaves as a normal
                            // close would.
                            XEditServiceManager.getInstance().getService().cancelDownload();
                            back();
                        }
                    });
                } else {
                    back();
                }
            }
        });
    }

    private void initData() {
        // One item fragment per template, each receiving its template through its argument bundle.
        for (XEditProjectTemplate projectTemplate : this.projectTemplates) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(XEditProjectTemplatePreviewItemFragment.KEY_PREVIEW_PROJECT_TEMPLATE, projectTemplate);
            XEditProjectTemplatePreviewItemFragment fragment = new XEditProjectTemplatePreviewItemFragment();
            fragment.setArguments(bundle);
            this.fragments.add(fragment);
        }

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen is resumed; the other
        // pages go no further than started.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Pages are never destroyed; the fragments stay alive in the list.
            }
        });

        // An out-of-range position from the arguments skips both the selection and the text fill,
        // leaving the pager on its default page.
        if (currentPosition >= 0 && currentPosition < projectTemplates.size()) {
            viewPager.setCurrentItem(currentPosition, false);

            // Selecting the first page triggers no page change, so fill in its texts here.
            if (currentPosition == 0) {
                XEditProjectTemplate projectTemplate = projectTemplates.get(currentPosition);
                nameTextView.setText(projectTemplate.getName());
                descriptionTextView.setText(projectTemplate.getDescription());
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // The back key runs the close button's logic, so a pending download asks first; returning
        // true marks the back press as handled here.
        closeImageView.callOnClick();
        return true;
    }

    private void back() {
        // Players are released before the activity finishes.
        release();

        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void release() {
        // Reaches every page, shown or not, since the list holds all of them.
        for (XEditProjectTemplatePreviewItemFragment fragment : this.fragments) {
            fragment.release();
        }
    }
}
