package com.ds.xedit.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ds.http.utils.SPUtils;
import com.ds.jszs.MainApp;
import com.ds.jszs.server.XEditBackendStandIn;
import com.ds.jszs.server.XEditStandInFiles;
import com.ds.jszs.ui.activity.MainActivity;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditBaseCallBack;
import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.entity.XEditMediaUploadInfo;
import com.ds.xedit.entity.XEditProject;
import com.ds.xedit.entity.XEditProjectTemplate;
import com.ds.xedit.ui.adapter.XEditProjectTemplateAdapter;
import com.ds.xedit.ui.activity.XEditProjectDetailActivity;
import com.ds.xedit.utils.StringUtil;
import com.ds.xedit.utils.XEditAudioRecordManager;
import com.ds.xedit.utils.XEditMediaManager;
import com.ds.xedit.utils.XEditPathConstants;
import com.ds.xedit.utils.XEditProjectManager;
import com.ds.xedit.utils.XEditServiceManager;
import com.ds.xedit.utils.XEditSettingParamUtil;
import com.ds.xedit.ui.dialog.XEditBaseLoadingDialog;
import com.ds.xedit.ui.dialog.XEditBaseResultDialog;
import com.ds.xedit.ui.dialog.XEditProjectCreateDialog;
import com.ds.xedit.ui.dialog.XEditProjectEditDialog;
import com.gun0912.tedpermission.TedPermissionActivity;
import com.gun0912.tedpermission.provider.TedPermissionProvider;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ds.xedit.widget.XEditAVClipView;
import com.ds.xedit.widget.XEditAudioClipView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The editor's screens as a user goes through them after a private staff login: the project list,
 * a new project from a local picture, the media picker's source strip, publishing a project as a
 * template, the user center with logout, the cache screen, the cache auto-clear at the editor's
 * start, the update offer on its home, the library's public materials, using a published template,
 * a project uploaded to the cloud and opened from there, and the folder crumbs of the library's
 * picker and of the upload's folder picker.
 */
@RunWith(RobolectricTestRunner.class)
public class XEditMainActivityTest {
    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        int port = XEditBackendStandIn.start();
        SPUtils.put("IP", "127.0.0.1");
        SPUtils.put("PORT", String.valueOf(port));
        XEditBackendStandIn.setLoginMode("private");
        SPUtils.put("USER_AGREE_AGREEMENT_AND_PRIVACY", true);
        shadowOf(MainApp.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void loginOpensProjectListWithEngineReady() throws Exception {
        Activity main = loginToEditor().get();
        assertNull(ShadowToast.getLatestToast());
        // the list shows the projects saved on the device (other tests of this run leave some)
        int saved = XEditProjectManager.getProjects().size();
        View empty = main.findViewById(R.id.xedit_project_list_project_empty_ll);
        RecyclerView projects = main.findViewById(R.id.xedit_project_list_rv);
        await(() -> projects.getAdapter().getItemCount() == saved && empty.getVisibility() == (saved == 0 ? View.VISIBLE : View.GONE));
    }

    /**
     * A 4000x3000 picture is scaled to fit the 1920x1080 project (1440x1080) before it becomes a
     * clip; pictures decode with the native graphics the start uses.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newProjectFromLocalPictureOpensDetailWithClipAndIsListedAfterLeaving() throws Exception {
        File picture = new File(MainApp.getInstance().getExternalFilesDir(null), "DCIM/sea.png");
        picture.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(4000, 3000, BufferedImage.TYPE_INT_RGB), "png", picture);
        indexMedia(picture).size = new int[]{4000, 3000};
        ActivityController<? extends Activity> mainController = loginToEditor();
        Activity main = mainController.get();
        Activity select = pickLocalPicture(main);

        // the new-project dialog: with no ratio chosen it refuses, then the first ratio is taken
        Dialog create = ShadowDialog.getLatestDialog();
        assertTrue(create instanceof XEditProjectCreateDialog);
        String title = ((TextView) create.findViewById(R.id.xedit_create_project_title_et)).getText().toString();
        click(create.findViewById(R.id.xedit_create_project_sure_button));
        assertEquals("请选择视频比例", toastText());
        RecyclerView ratios = create.findViewById(R.id.xedit_create_project_config_rv);
        await(() -> ratios.findViewHolderForAdapterPosition(0) != null);
        assertTrue(texts(ratios.findViewHolderForAdapterPosition(0).itemView).contains("横屏高清"));
        createInEditorAndLeave(mainController, select, ratios.findViewHolderForAdapterPosition(0).itemView);
        BufferedImage transcoded = ImageIO.read(new File(XEditMediaManager.getInstance().search(picture.getPath()).getVersions().get(0).getUrl()));
        assertEquals(1440, transcoded.getWidth());
        assertEquals(1080, transcoded.getHeight());

        // back on the list the project shows first (newest first)
        RecyclerView projects = main.findViewById(R.id.xedit_project_list_rv);
        await(() -> projects.findViewHolderForAdapterPosition(0) != null);
        assertEquals(title, ((TextView) projects.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.xedit_project_item_title_tv)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.xedit_project_list_project_empty_ll).getVisibility());
    }

    /** 录音 takes about 2 s from the microphone, saves it as a WAV, lists it with its length and makes a project of it. */
    @Test
    public void recordingIsListedWithItsLengthAndMadeIntoAProject() throws Exception {
        shadowOf(MainApp.getInstance()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity main = loginToEditor().get();
        click(main.findViewById(R.id.xedit_project_list_audio_record_iv));
        ActivityController<? extends Activity> listController = open(shadowOf(main).getNextStartedActivity());
        Activity list = listController.get();
        click(list.findViewById(R.id.xedit_audio_record_list_record_iv));
        Activity recorder = open(shadowOf(list).getNextStartedActivity()).get();

        View record = recorder.findViewById(R.id.xedit_audio_record_recording_ib);
        click(record);
        await(record::isSelected);
        Thread.sleep(2000);
        click(record);
        View sure = recorder.findViewById(R.id.xedit_audio_record_sure_tv);
        await(sure::isEnabled);
        click(sure);
        assertEquals("00:00:02", ((TextView) recorder.findViewById(R.id.xedit_audio_record_total_duration_tv)).getText().toString());

        click(recorder.findViewById(R.id.xedit_audio_record_back_iv));
        await(recorder::isFinishing);
        listController.pause().resume();
        RecyclerView records = list.findViewById(R.id.xedit_audio_record_list_rv);
        await(() -> records.findViewHolderForAdapterPosition(0) != null);
        View item = records.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("00:00:02", ((TextView) item.findViewById(R.id.xedit_audio_record_list_item_duration_tv)).getText().toString());
        // the WAV's header tells the capture's 2 channels of 16 bits
        byte[] wav = Files.readAllBytes(new File(XEditAudioRecordManager.getAudioRecords().get(0).getResourcePath()).toPath());
        assertEquals(2, wav[22]);
        assertEquals(16, wav[34]);

        projectOfRecord(main, item);
    }

    /** A record's edit button, the first ratio, 确定: the new project's screen, once its audio clip shows. */
    static Activity projectOfRecord(Activity main, View item) throws Exception {
        click(item.findViewById(R.id.xedit_audio_record_list_item_edit_tv));
        Dialog create = ShadowDialog.getLatestDialog();
        RecyclerView ratios = create.findViewById(R.id.xedit_create_project_config_rv);
        await(() -> ratios.findViewHolderForAdapterPosition(0) != null);
        click(ratios.findViewHolderForAdapterPosition(0).itemView);
        click(create.findViewById(R.id.xedit_create_project_sure_button));
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity detail = open(shadowOf(main).getNextStartedActivity()).get();
        await(() -> count(detail.findViewById(R.id.xedit_project_detail_timeline_view), XEditAudioClipView.class) == 1);
        return detail;
    }

    @Test
    public void newProjectPickerShowsEverySourceAtOnceAndNoReplaceCount() throws Exception {
        Activity main = loginToEditor().get();
        // the album and the server's three sections side by side; a count to fill is for templates
        click(main.findViewById(R.id.xedit_project_list_edit_iv));
        Activity create = open(shadowOf(main).getNextStartedActivity()).get();
        RecyclerView strip = create.findViewById(R.id.xedit_media_select_section_rv);
        await(() -> strip.getAdapter().getItemCount() == 4);
        assertEquals(4, strip.getChildCount());
        assertTrue(strip.getChildAt(3).getRight() <= strip.getWidth());
        assertEquals(View.GONE, create.findViewById(R.id.xedit_media_select_replace_count_tv).getVisibility());
    }

    @Test
    public void projectPublishedAsTemplateIsListedWithItsNameRatioAndLength() throws Exception {
        File picture = writePicture(new File(MainApp.getInstance().getExternalFilesDir(null), "DCIM/card.png"));
        indexMedia(picture);
        ActivityController<? extends Activity> mainController = loginToEditor();
        FragmentActivity main = (FragmentActivity) mainController.get();
        // a 竖屏短视频 (9:16) project of the picture, saved on leaving the editor
        Activity select = pickLocalPicture(main);
        // (a title of its own: the projects of earlier tests stay, the day's title counter does not)
        Dialog create = ShadowDialog.getLatestDialog();
        String title = "贺卡" + System.nanoTime();
        ((TextView) create.findViewById(R.id.xedit_create_project_title_et)).setText(title);
        createInEditorAndLeave(mainController, select, itemWithText(create.findViewById(R.id.xedit_create_project_config_rv), "竖屏短视频"));

        // published from the list as "春节祝福卡" in 节日祝福
        View project = itemWithText(main.findViewById(R.id.xedit_project_list_rv), title);
        String length = ((TextView) project.findViewById(R.id.xedit_project_item_duration_tv)).getText().toString();
        click(project.findViewById(R.id.xedit_project_item_edit_iv));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.xedit_project_edit_upload_template_tv));
        Activity upload = open(shadowOf(main).getNextStartedActivity()).get();
        ((TextView) upload.findViewById(R.id.xedit_upload_template_project_title_et)).setText("春节祝福卡");
        ((TextView) upload.findViewById(R.id.xedit_upload_template_project_description_et)).setText("竖屏拜年贺卡");
        click(upload.findViewById(R.id.xedit_upload_template_project_category_tv));
        Activity categories = open(shadowOf(upload).getNextStartedActivity()).get();
        click(itemWithText(categories.findViewById(R.id.xedit_upload_category_select_rv), "节日祝福"));
        click(upload.findViewById(R.id.xedit_upload_template_project_sure_tv));
        await(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("上传成功"));

        // listed in 节日祝福 (the first category page) under its name and ratio; its length
        // (milliseconds) reads as the project's
        View page = XEditWebShareTest.templatePage(main);
        // the list was loaded with the editor: pulled down, it asks the server again
        assertTrue(((SmartRefreshLayout) page.findViewById(R.id.xedit_project_template_list_refresh_layout)).autoRefresh());
        RecyclerView templates = page.findViewById(R.id.xedit_project_template_list_rv);
        View listed = itemWithText(templates, "春节祝福卡");
        assertEquals("9:16", ((TextView) listed.findViewById(R.id.xedit_project_template_item_ratio_tv)).getText().toString());
        XEditProjectTemplate template = ((XEditProjectTemplateAdapter) templates.getAdapter()).getData().get(templates.getChildAdapterPosition(listed));
        assertEquals("竖屏拜年贺卡", template.getDescription());
        assertEquals(length, StringUtil.parseHHMMSSFromMilliseconds(template.getDuration()));
        assertTrue(template.getDuration() > 0);
    }

    @Test
    public void userCenterShowsUserAndLogoutReturnsToEntry() throws Exception {
        Activity main = loginToEditor().get();
        click(main.findViewById(R.id.xedit_project_list_user_center_iv));
        Activity center = open(shadowOf(main).getNextStartedActivity()).get();
        assertEquals("编辑小王", ((TextView) center.findViewById(R.id.xedit_user_center_nickname_tv)).getText().toString());
        assertEquals("新闻中心", ((TextView) center.findViewById(R.id.xedit_user_center_department_tv)).getText().toString());
        assertEquals(View.GONE, center.findViewById(R.id.xedit_user_center_trial_container_ll).getVisibility());

        click(center.findViewById(R.id.xedit_user_center_setting_iv));
        Activity setting = open(shadowOf(center).getNextStartedActivity()).get();
        int stops = Collections.frequency(XEditBackendStandIn.records(), "stop_use of editor");
        click(setting.findViewById(R.id.xedit_setting_logout_tv));
        await(() -> main.isFinishing() && center.isFinishing() && setting.isFinishing());
        Intent entry = shadowOf(MainApp.getInstance()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), entry.getComponent().getClassName());
        assertEquals("", SPUtils.get("USER_TOKEN", ""));
        // the server heard that this user stopped using the editor
        assertEquals(stops + 1, Collections.frequency(XEditBackendStandIn.records(), "stop_use of editor"));
    }

    @Test
    public void editorStartClearsOldMediaCacheWhenAutoClearIsOn() throws Exception {
        File old = new File(XEditPathConstants.getMediaDir(), "old.mp4");
        File fresh = new File(XEditPathConstants.getMediaDir(), "fresh.mp4");
        Files.write(old.toPath(), new byte[16]);
        Files.write(fresh.toPath(), new byte[16]);
        // the code keeps media cache files for a week
        assertTrue(old.setLastModified(System.currentTimeMillis() - 8 * 24 * 3600 * 1000L));
        XEditSettingParamUtil.setAutoClearCache(MainApp.getInstance(), false);
        loginToEditor();
        assertTrue(old.exists() && fresh.exists());
        XEditSettingParamUtil.setAutoClearCache(MainApp.getInstance(), true);
        loginToEditor();
        assertFalse(old.exists());
        assertTrue(fresh.exists());
    }

    @Test
    public void storedSessionIsOfferedTheUpdateOnTheEditorHome() throws Exception {
        XEditBackendStandIn.setApkVersion("1.0.2");
        Activity main = loginToEditor().get();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertSame(main, ((ContextWrapper) offer.getContext()).getBaseContext());
        assertEquals("立即更新", offer.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        click(offer.getButton(AlertDialog.BUTTON_POSITIVE));
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(MainApp.getInstance().getApi().getLoginMode().blockingFirst().getAndroid_download_url2(),
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    @Test
    public void cacheScreenClearsTheCache() throws Exception {
        Activity main = loginToEditor().get();
        File log = new File(XEditPathConstants.getLogDir(), "run.log");
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), new byte[200 * 1024]);
        click(main.findViewById(R.id.xedit_project_list_user_center_iv));
        Activity center = open(shadowOf(main).getNextStartedActivity()).get();
        click(center.findViewById(R.id.xedit_user_center_setting_iv));
        Activity setting = open(shadowOf(center).getNextStartedActivity()).get();
        click(setting.findViewById(R.id.xedit_setting_clear_cache_rl));
        Activity cache = open(shadowOf(setting).getNextStartedActivity()).get();
        TextView size = cache.findViewById(R.id.xedit_cache_size_tv);
        // the log, with what other tests of this run left in the shared cache folders
        await(() -> size.getText().toString().endsWith("B") && !size.getText().toString().equals("0KB"));

        click(cache.findViewById(R.id.xedit_cache_rl));
        await(() -> size.getText().toString().equals("0KB"));
        assertFalse(log.exists());
    }

    @Test
    public void projectMenuOffersTemplateUploadOnlyWithThePermission() throws Exception {
        for (String[] account : new String[][]{{"reviewer", "review456"}, {"editor", "editor123"}}) {
            ActivityController<? extends Activity> mainController = loginToEditor(account[0], account[1]);
            Activity main = mainController.get();
            XEditProject[] created = new XEditProject[1];
            XEditProjectManager.createProject("菜单", new Size(1920, 1080), new XEditBaseCallBack<XEditProject>() {
                @Override
                public void onCallBack(XEditProject project) {
                    created[0] = project;
                }
            });
            await(() -> created[0] != null);
            mainController.pause().resume();
            RecyclerView projects = main.findViewById(R.id.xedit_project_list_rv);
            await(() -> projects.findViewHolderForAdapterPosition(0) != null);
            click(projects.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.xedit_project_item_edit_iv));
            Dialog menu = ShadowDialog.getLatestDialog();
            assertTrue(menu instanceof XEditProjectEditDialog);
            int shown = account[0].equals("editor") ? View.VISIBLE : View.GONE;
            assertEquals(shown, menu.findViewById(R.id.xedit_project_edit_upload_template_tv).getVisibility());
            assertEquals(shown, menu.findViewById(R.id.xedit_project_edit_upload_template_cut_line_view).getVisibility());
            closeAll();
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void publicMaterialsOpenOnAllColumnsWithTheirMedia() throws Exception {
        Activity main = loginToEditor().get();
        click(main.findViewById(R.id.xedit_project_list_edit_iv));
        Activity select = open(shadowOf(main).getNextStartedActivity()).get();
        // the library's section (动图) asks whose materials: the public ones start on every column
        click(itemWithText(select.findViewById(R.id.xedit_media_select_section_rv), "动图"));
        click(itemWithText(shadowOf(MainApp.getInstance()).getLatestPopupWindow().getContentView(), "公共素材"));
        // the videos and pictures of both columns the user may see (新闻素材库, 专题素材库)
        await(() -> select.findViewById(R.id.xedit_ccw_media_select_rv) != null);
        RecyclerView medias = select.findViewById(R.id.xedit_ccw_media_select_rv);
        itemWithText(medias, "发布会现场");
        itemWithText(medias, "专题片花");
        assertEquals(3, medias.getAdapter().getItemCount());
        assertEquals("所有栏目", ((TextView) select.findViewById(R.id.xedit_ccw_media_select_column_select_tv)).getText().toString());
        assertEquals("", toastText());
    }

    @Test
    public void templatePublishedFromAProjectAsksForItsSlotsAndMakesAProjectOfThePicks() throws Exception {
        ActivityController<? extends Activity> mainController = loginToEditor();
        XEditProject source = projectOfVideoAndPictures(mainController, new ArrayList<>());

        // 上传模板: title, description, category, 确定
        RecyclerView projects = mainController.get().findViewById(R.id.xedit_project_list_rv);
        click(itemWithText(projects, source.getTitle()).findViewById(R.id.xedit_project_item_edit_iv));
        clickText("上传模板");
        Activity upload = openStarted().get();
        ((TextView) upload.findViewById(R.id.xedit_upload_template_project_title_et)).setText("街景三连");
        ((TextView) upload.findViewById(R.id.xedit_upload_template_project_description_et)).setText("一段视频两张图");
        click(upload.findViewById(R.id.xedit_upload_template_project_category_tv));
        openStarted();
        clickText("节日祝福");
        click(upload.findViewById(R.id.xedit_upload_template_project_sure_tv));
        clickText("上传成功");

        // 模板 → 节日祝福 (by the tab: a project of another test may be titled 模板), pulled down to
        // refresh once its first load has closed → 街景三连 → 制作同款
        View page = XEditWebShareTest.templatePage((FragmentActivity) mainController.get());
        awaitAnimated(((SmartRefreshLayout) page.findViewById(R.id.xedit_project_template_list_refresh_layout))::autoRefresh);
        click(itemWithText(page.findViewById(R.id.xedit_project_template_list_rv), "街景三连"));
        Activity preview = openStarted().get();
        click(preview.findViewById(R.id.xedit_project_template_preview_use_tv));

        // the picker asks for the template's 3 clips and refuses 下一步 while one is missing
        Activity picker = openStarted().get();
        TextView count = picker.findViewById(R.id.xedit_media_select_replace_count_tv);
        await(() -> count.getText().toString().equals("选择3个素材即可"));
        assertEquals(View.VISIBLE, count.getVisibility());
        clickText("下一步");
        assertEquals("所选素材不足，无法进入下一步", toastText());
        List<String> picks = pickVideoAndPictures(picker);
        clickText("下一步");

        // the new project opens with 3 clips naming the picks only
        openStarted();
        await(() -> mainTrackPaths().size() == 3);
        assertEquals(picks, mainTrackPaths());
    }

    @Test
    public void projectUploadedToTheCloudNamesItsMediaByCloudIdAndOpensFromCloudProjects() throws Exception {
        ActivityController<? extends Activity> mainController = loginToEditor();
        List<String> local = new ArrayList<>();
        XEditProject source = projectOfVideoAndPictures(mainController, local);

        // 上传 → 确定 (我的素材): the media go up, then the project file made for the cloud
        RecyclerView projects = mainController.get().findViewById(R.id.xedit_project_list_rv);
        click(itemWithText(projects, source.getTitle()).findViewById(R.id.xedit_project_item_edit_iv));
        clickText("上传");
        Activity target = openStarted().get();
        click(target.findViewById(R.id.xedit_upload_ccw_select_sure_tv));
        clickText("上传成功");
        List<String> cloudIds = new ArrayList<>();
        for (String path : local) {
            cloudIds.add(XEditMediaUploadInfo.query(path).getCcwMediaId());
        }

        // 云端项目 → the project: it opens with its clips, naming the uploads by their cloud ids
        click(mainController.get().findViewById(R.id.xedit_project_list_ccw_project_iv));
        Activity cloud = openStarted().get();
        click(itemWithText(cloud.findViewById(R.id.xedit_ccw_project_select_rv), source.getTitle()));
        openStarted();
        await(() -> mainTrackPaths().size() == 3);
        assertEquals(cloudIds, mainTrackPaths());
    }

    /** The media the open project's main track names, in order (none while no project is open). */
    static List<String> mainTrackPaths() {
        List<String> paths = new ArrayList<>();
        List<XEditClipSource> clips = XEditEngine.getInstance().getTrackClips(XEditEngine.getInstance().getMainTrackId());
        for (int i = 0; clips != null && i < clips.size(); i++) {
            paths.add(clips.get(i).getPath());
        }
        return paths;
    }

    /**
     * A saved 1920x1080 project of a 6 s video and two pictures from the device (their paths go to
     * picks), made as a user does: 新建项目 in the list, the picks, the first ratio; left at once
     * (which saves it).
     */
    static XEditProject projectOfVideoAndPictures(ActivityController<? extends Activity> mainController, List<String> picks) throws Exception {
        File dir = new File(XEditPathConstants.EXTERNAL_STORAGE_DIR, "DCIM");
        indexMedia(writeVideo(new File(dir, "harbour.mp4"), 6), writePicture(new File(dir, "pier.png")), writePicture(new File(dir, "boat.png")));
        Activity main = mainController.get();
        click(main.findViewById(R.id.xedit_project_list_edit_iv));
        Activity picker = openStarted().get();
        picks.addAll(pickVideoAndPictures(picker));
        click(picker.findViewById(R.id.xedit_media_select_sure_tv));
        Dialog create = ShadowDialog.getLatestDialog();
        String title = "街景" + System.nanoTime();
        ((TextView) create.findViewById(R.id.xedit_create_project_title_et)).setText(title);
        RecyclerView ratios = create.findViewById(R.id.xedit_create_project_config_rv);
        await(() -> ratios.findViewHolderForAdapterPosition(0) != null);
        click(ratios.findViewHolderForAdapterPosition(0).itemView);
        click(create.findViewById(R.id.xedit_create_project_sure_button));
        Activity detail = openStarted().get();
        await(() -> mainTrackPaths().size() == 3);
        detail.onBackPressed();
        await(detail::isFinishing);
        mainController.pause().resume();
        for (XEditProject project : XEditProjectManager.getProjects()) {
            if (project.getTitle().equals(title)) {
                return project;
            }
        }
        throw new AssertionError("not saved: " + title);
    }

    /** In the picker's local album: the video, then the two pictures (a slot each in REPLACE mode). */
    static List<String> pickVideoAndPictures(Activity picker) throws Exception {
        List<String> picks = new ArrayList<>();
        pickAll(picker, R.id.xedit_local_media_select_video_type_tv, R.id.xedit_local_media_video_select_rv, 1, picks);
        pickAll(picker, R.id.xedit_local_media_select_image_type_tv, R.id.xedit_local_media_image_select_rv, 2, picks);
        return picks;
    }

    /** Shows one grid of the local album and clicks its n media, after the record entry. */
    private static void pickAll(Activity picker, int tab, int grid, int n, List<String> picks) throws Exception {
        click(picker.findViewById(tab));
        RecyclerView items = picker.findViewById(grid);
        await(() -> items.getAdapter().getItemCount() == n + 1 && items.findViewHolderForAdapterPosition(n) != null);
        for (int i = 1; i <= n; i++) {
            View item = items.findViewHolderForAdapterPosition(i).itemView;
            picks.add(((XEditMedia) item.getTag(item.getId())).getId());
            click(item);
        }
    }


    /** Opens the screen an action started, from whichever screen (or the application) started it. */
    static ActivityController<? extends Activity> openStarted() throws Exception {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = nextStarted()) != null);
        return open(next[0]);
    }

    private static Intent nextStarted() {
        for (ActivityController<? extends Activity> controller : opened) {
            Intent intent = shadowOf(controller.get()).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
        }
        return shadowOf(MainApp.getInstance()).getNextStartedActivity();
    }


    @After
    public void tearDown() throws Exception {
        XEditBackendStandIn.setApkVersion(null);
        closeAll();
    }

    /** Ends the screens a test opened, so their bus subscriptions do not reach the next test. */
    static void closeAll() throws Exception {
        // first let the background answers in flight arrive
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 1500) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(50);
        }
        for (ActivityController<? extends Activity> controller : opened) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        opened.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The edit button's media picker with the media index's picture picked and sure clicked. */
    private static Activity pickLocalPicture(Activity main) throws Exception {
        click(main.findViewById(R.id.xedit_project_list_edit_iv));
        Activity select = open(shadowOf(main).getNextStartedActivity()).get();
        click(select.findViewById(R.id.xedit_local_media_select_image_type_tv));
        RecyclerView images = select.findViewById(R.id.xedit_local_media_image_select_rv);
        // the grid starts with the record entry, then the picture from the media index
        await(() -> images.getAdapter().getItemCount() == 2 && images.findViewHolderForAdapterPosition(1) != null);
        click(images.findViewHolderForAdapterPosition(1).itemView);
        click(select.findViewById(R.id.xedit_media_select_sure_tv));
        return select;
    }

    /**
     * Takes the ratio in the new-project dialog, sees the project's one clip in the editor it is
     * made in, and leaves the editor (which saves the project) for the list.
     */
    private static void createInEditorAndLeave(ActivityController<? extends Activity> mainController, Activity select, View ratio) throws Exception {
        Activity main = mainController.get();
        click(ratio);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.xedit_create_project_sure_button));
        await(select::isFinishing);
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(XEditProjectDetailActivity.class.getName(), edit.getComponent().getClassName());
        Activity detail = open(edit).get();
        await(() -> count(detail.findViewById(R.id.xedit_project_detail_timeline_view), XEditAVClipView.class) == 1);
        detail.onBackPressed();
        await(detail::isFinishing);
        mainController.pause().resume();
    }

    /** Logs in the seeded staff account the way MainActivity does and opens the screen it starts. */
    static ActivityController<? extends Activity> loginToEditor() throws Exception {
        return loginToEditor("editor", "editor123");
    }

    static ActivityController<? extends Activity> loginToEditor(String username, String password) throws Exception {
        // TedPermission keeps the first application it saw; each test has its own
        TedPermissionProvider.context = null;
        HashMap<String, Object> body = new HashMap<>();
        body.put("username", username);
        body.put("password", password);
        SPUtils.put("USER_TOKEN", MainApp.getInstance().getApi().privateLogin(body).blockingFirst().getToken());
        MainActivity entry = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        await(() -> shadowOf(entry).peekNextStartedActivity() != null);
        ActivityController<? extends Activity> main = open(shadowOf(entry).getNextStartedActivity());
        // the engine is initialized behind the "初始化..." dialog; an error dialog would stay up
        // (an update offer may follow it at once)
        Dialog loading = ShadowDialog.getShownDialogs().stream().filter(XEditBaseLoadingDialog.class::isInstance).reduce((a, b) -> b).get();
        await(() -> !loading.isShowing());
        assertFalse(ShadowDialog.getLatestDialog() instanceof XEditBaseResultDialog);
        return main;
    }

    static ActivityController<? extends Activity> open(Intent intent) throws Exception {
        assertNotNull(intent);
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(0, controller);
        shadowOf(Looper.getMainLooper()).idle();
        answerPermissionCheck();
        return controller;
    }

    /** A storage permission check runs TedPermission's own screen, which finds it granted. */
    static void answerPermissionCheck() {
        Intent asked = shadowOf(MainApp.getInstance()).peekNextStartedActivity();
        if (asked != null && asked.getComponent().getClassName().equals(TedPermissionActivity.class.getName())) {
            Robolectric.buildActivity(TedPermissionActivity.class, shadowOf(MainApp.getInstance()).getNextStartedActivity()).setup();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static String toastText() {
        return ShadowToast.getLatestToast() == null ? "" : texts(ShadowToast.getLatestToast().getView());
    }

    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** The row holding the text in a shown list at or below root, scrolled to as a user would. */
    static View itemWithText(View root, String text) throws Exception {
        View[] item = new View[1];
        await(() -> (item[0] = row(root, text)) != null);
        return item[0];
    }

    private static View row(View view, String text) {
        if (view instanceof RecyclerView && view.isShown()) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
                if (row != null && texts(row.itemView).contains(text)) {
                    return row.itemView;
                }
            }
        }
        for (int i = 0; !(view instanceof RecyclerView) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = row(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Clicks the shown view with exactly this text (or the clickable view holding it), looking
     * through the windows from the topmost: screens, dialogs and pop-ups alike.
     */
    static void clickText(String text) throws Exception {
        View[] found = new View[1];
        await(() -> (found[0] = withText(text)) != null);
        View view = found[0];
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        click(view);
    }

    static View withText(String text) {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View found = find(windows.get(i), v -> v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText()));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first fragment, of the manager's or theirs in turn, that is wanted (once it has its view). */
    static Fragment findFragment(FragmentManager manager, Predicate<Fragment> wanted) throws Exception {
        Fragment[] found = new Fragment[1];
        await(() -> (found[0] = fragmentIn(manager, wanted)) != null && found[0].getView() != null);
        return found[0];
    }

    private static Fragment fragmentIn(FragmentManager manager, Predicate<Fragment> wanted) {
        for (Fragment f : manager.getFragments()) {
            Fragment found = wanted.test(f) ? f : fragmentIn(f.getChildFragmentManager(), wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first view of the tree, in order, that is wanted. */
    static View find(View view, Predicate<View> wanted) {
        if (wanted.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static int count(View view, Class<?> type) {
        int n = type.isInstance(view) ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            n += count(((ViewGroup) view).getChildAt(i), type);
        }
        return n;
    }

    static File writePicture(File file) throws Exception {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** A 1920x1080 video as the engine reads it: an MP4 of its headers only, as the backend stand-in serves. */
    static File writeVideo(File file, int seconds) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), XEditStandInFiles.mp4(1920, 1080, seconds));
        return file;
    }

    /** Lists these pictures (.png) and videos (.mp4, 6 s) in the device's media index. */
    static MediaIndex indexMedia(File... files) {
        MediaIndex index = Robolectric.buildContentProvider(MediaIndex.class).create(MediaStore.AUTHORITY).get();
        index.files = Arrays.asList(files);
        return index;
    }

    /** The device's media index (MediaStore), which the host lacks: its pictures (.png) and 6 s videos (.mp4). */
    public static class MediaIndex extends ContentProvider {
        List<File> files = new ArrayList<>();
        int[] size = {64, 36};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (File file : files) {
                // a query for one path (XEditMedia.queryLocal) names it; a listing names none
                if (args != null && !file.getAbsolutePath().equals(args[0])) {
                    continue;
                }
                if (file.getName().endsWith(".png") && uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                    cursor.addRow(new Object[]{file.getAbsolutePath(), file.getName(), size[0], size[1], 0});
                } else if (file.getName().endsWith(".mp4") && uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
                    cursor.addRow(new Object[]{file.getAbsolutePath(), file.getName(), 6000, 1920, 1080, "1920x1080"});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Clicks past OnSingleClickListener's 500 ms guard, then lets the main looper run. */
    static void click(View view) throws InterruptedException {
        Thread.sleep(550);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background work has answered). */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("not reached in 20 s");
    }

    /** As await, with the clock going on, so the refresh layout's header and footer animations run. */
    static void awaitAnimated(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("not reached in 20 s");
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void folderCrumbsShowWholeTwoFoldersDown() throws Exception {
        ActivityController<? extends Activity> mainController = loginToEditor();
        XEditProject source = projectOfVideoAndPictures(mainController, new ArrayList<>());
        folder(folder(0, "春运"), "车站");

        // the media picker's library section, on the user's own materials: 春运 → 车站
        Activity main = mainController.get();
        click(main.findViewById(R.id.xedit_project_list_edit_iv));
        Activity select = openStarted().get();
        click(itemWithText(select.findViewById(R.id.xedit_media_select_section_rv), "动图"));
        click(itemWithText(shadowOf(MainApp.getInstance()).getLatestPopupWindow().getContentView(), "我的素材"));
        await(() -> select.findViewById(R.id.xedit_ccw_media_select_rv) != null);
        for (String folder : new String[]{"春运", "车站"}) {
            openFolder(select, R.id.xedit_ccw_media_select_refresh_layout, R.id.xedit_ccw_media_select_rv, folder, 0);
        }
        assertEquals("我的素材 > 春运 > 车站", wholeCrumbs(select.findViewById(R.id.xedit_ccw_media_select_folder_rv)));
        select.onBackPressed();

        // 上传's folder picker of a project: 春运 → 车站
        click(itemWithText(main.findViewById(R.id.xedit_project_list_rv), source.getTitle()).findViewById(R.id.xedit_project_item_edit_iv));
        clickText("上传");
        Activity target = openStarted().get();
        for (String folder : new String[]{"春运", "车站"}) {
            openFolder(target, R.id.xedit_upload_ccw_select_refresh_layout, R.id.xedit_upload_ccw_select_rv, folder, 0);
        }
        RecyclerView crumbs = target.findViewById(R.id.xedit_upload_ccw_select_folder_indicator_rv);
        assertEquals("我的素材 > 春运 > 车站", wholeCrumbs(crumbs));
        openFolder(target, R.id.xedit_upload_ccw_select_refresh_layout, R.id.xedit_upload_ccw_select_folder_indicator_rv,
                "我的素材", R.id.xedit_folder_indicator_item_name_tv);
        itemWithText(target.findViewById(R.id.xedit_upload_ccw_select_rv), "春运");
        assertEquals(1, crumbs.getAdapter().getItemCount());
    }

    /** A folder of the user's own materials in the parent folder (0: the top), made on the server. */
    private static long folder(long parent, String name) throws Exception {
        long[] made = new long[1];
        XEditServiceManager.getInstance().getService().createCcwFolder(0, parent, name, new XEditBaseApiCallBack<Long>() {
            @Override
            public void onSuccess(Long id) {
                made[0] = id;
            }

            @Override
            public void onFailure(XEditApiError error) {
                throw new AssertionError(error.getDescription());
            }
        });
        await(() -> made[0] != 0);
        return made[0];
    }

    /**
     * Taps the folder or crumb of that name in a screen's list (its view of id part, 0: the whole
     * item) once the folder list's refresh has ended (the layout takes no new refresh while its
     * last one is still closing).
     */
    private static void openFolder(Activity screen, int refresh, int list, String name, int part) throws Exception {
        itemWithText(screen.findViewById(list), name);
        SmartRefreshLayout layout = screen.findViewById(refresh);
        awaitAnimated(() -> layout.getState() == RefreshState.None);
        View item = itemWithText(screen.findViewById(list), name);
        click(part == 0 ? item : item.findViewById(part));
    }

    /** What the crumbs a folder list shows whole within its width read, with the marks they show. */
    private static String wholeCrumbs(RecyclerView crumbs) throws Exception {
        await(() -> crumbs.getAdapter().getItemCount() == 3 && !crumbs.isLayoutRequested());
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < crumbs.getChildCount(); i++) {
            View crumb = crumbs.getChildAt(i);
            if (crumb.getLeft() >= 0 && crumb.getRight() <= crumbs.getWidth()) {
                shown.append(((TextView) crumb.findViewById(R.id.xedit_folder_indicator_item_name_tv)).getText());
                TextView mark = crumb.findViewById(R.id.xedit_folder_indicator_item_next_tv);
                shown.append(mark.getVisibility() == View.VISIBLE ? " " + mark.getText() + " " : "");
            }
        }
        return shown.toString();
    }
}
