package com.ds.xedit.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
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
import com.ds.jszs.ui.activity.MainActivity;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditCategory;
import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.entity.XEditMediaUploadInfo;
import com.ds.xedit.entity.XEditProject;
import com.ds.xedit.ui.activity.XEditProjectDetailActivity;
import com.ds.xedit.ui.fragment.XEditProjectTemplateListFragment;
import com.ds.xedit.utils.XEditPathConstants;
import com.ds.xedit.utils.XEditProjectManager;
import com.ds.xedit.ui.dialog.XEditBaseLoadingDialog;
import com.ds.xedit.ui.dialog.XEditProjectCreateDialog;
import com.gun0912.tedpermission.TedPermissionActivity;
import com.gun0912.tedpermission.provider.TedPermissionProvider;
import com.ds.xedit.widget.XEditAVClipView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The editor's screens as a user goes through them after a private staff login: the project list,
 * a new project from a local picture, the user center with logout, and the cache screen.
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

    @Test
    public void newProjectFromLocalPictureOpensDetailWithClipAndIsListedAfterLeaving() throws Exception {
        File picture = writePicture(new File(MainApp.getInstance().getExternalFilesDir(null), "DCIM/sea.png"));
        indexMedia(picture);
        ActivityController<? extends Activity> mainController = loginToEditor();
        Activity main = mainController.get();

        click(main.findViewById(R.id.xedit_project_list_edit_iv));
        Activity select = open(shadowOf(main).getNextStartedActivity()).get();
        click(select.findViewById(R.id.xedit_local_media_select_image_type_tv));
        RecyclerView images = select.findViewById(R.id.xedit_local_media_image_select_rv);
        // the grid starts with the record entry, then the picture from the media index
        await(() -> images.getAdapter().getItemCount() == 2 && images.findViewHolderForAdapterPosition(1) != null);
        click(images.findViewHolderForAdapterPosition(1).itemView);
        click(select.findViewById(R.id.xedit_media_select_sure_tv));

        // the new-project dialog: with no ratio chosen it refuses, then the first ratio is taken
        Dialog create = ShadowDialog.getLatestDialog();
        assertTrue(create instanceof XEditProjectCreateDialog);
        String title = ((TextView) create.findViewById(R.id.xedit_create_project_title_et)).getText().toString();
        click(create.findViewById(R.id.xedit_create_project_sure_button));
        assertEquals("请选择视频比例", toastText());
        RecyclerView ratios = create.findViewById(R.id.xedit_create_project_config_rv);
        await(() -> ratios.findViewHolderForAdapterPosition(0) != null);
        click(ratios.findViewHolderForAdapterPosition(0).itemView);
        click(create.findViewById(R.id.xedit_create_project_sure_button));
        await(select::isFinishing);
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(XEditProjectDetailActivity.class.getName(), edit.getComponent().getClassName());

        Activity detail = open(edit).get();
        await(() -> count(detail.findViewById(R.id.xedit_project_detail_timeline_view), XEditAVClipView.class) == 1);

        // leaving saves the project; back on the list it shows first (newest first)
        detail.onBackPressed();
        await(detail::isFinishing);
        mainController.pause().resume();
        RecyclerView projects = main.findViewById(R.id.xedit_project_list_rv);
        await(() -> projects.findViewHolderForAdapterPosition(0) != null);
        assertEquals(title, ((TextView) projects.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.xedit_project_item_title_tv)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.xedit_project_list_project_empty_ll).getVisibility());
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
        click(setting.findViewById(R.id.xedit_setting_logout_tv));
        await(() -> main.isFinishing() && center.isFinishing() && setting.isFinishing());
        Intent entry = shadowOf(MainApp.getInstance()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), entry.getComponent().getClassName());
        assertEquals("", SPUtils.get("USER_TOKEN", ""));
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
        // the log and whatever earlier tests of this run left (their uploads' covers come to MB)
        await(() -> size.getText().toString().endsWith("B") && !size.getText().toString().equals("0KB"));

        click(cache.findViewById(R.id.xedit_cache_rl));
        await(() -> size.getText().toString().equals("0KB"));
        assertFalse(log.exists());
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

        // 模板 → 节日祝福, pulled down to refresh: the newest template comes last → 制作同款
        clickText("模板");
        clickText("节日祝福");
        View page = findFragment(((FragmentActivity) mainController.get()).getSupportFragmentManager(), f -> f instanceof XEditProjectTemplateListFragment
                && ((XEditCategory) f.getArguments().getSerializable(XEditProjectTemplateListFragment.KEY_PROJECT_TEMPLATE_CATEGORY)).getName().equals("节日祝福")).getView();
        ((SmartRefreshLayout) page.findViewById(R.id.xedit_project_template_list_refresh_layout)).autoRefresh();
        RecyclerView templates = page.findViewById(R.id.xedit_project_template_list_rv);
        await(() -> templates.getAdapter().getItemCount() >= 2 && templates.findViewHolderForAdapterPosition(templates.getAdapter().getItemCount() - 1) != null);
        click(templates.findViewHolderForAdapterPosition(templates.getAdapter().getItemCount() - 1).itemView);
        Activity preview = openStarted().get();
        click(preview.findViewById(R.id.xedit_project_template_preview_use_tv));

        // the picker asks for the template's 3 clips and refuses 下一步 while one is missing
        Activity picker = openStarted().get();
        TextView count = picker.findViewById(R.id.xedit_media_select_replace_count_tv);
        await(() -> count.getText().toString().equals("选择3个素材即可"));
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
        indexMedia(writeVideo(new File(dir, "harbour.mp4")), writePicture(new File(dir, "pier.png")), writePicture(new File(dir, "boat.png")));
        Activity main = mainController.get();
        click(main.findViewById(R.id.xedit_project_list_edit_iv));
        Activity picker = openStarted().get();
        picks.addAll(pickVideoAndPictures(picker));
        click(picker.findViewById(R.id.xedit_media_select_sure_tv));
        Dialog create = ShadowDialog.getLatestDialog();
        String title = ((TextView) create.findViewById(R.id.xedit_create_project_title_et)).getText().toString();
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

    static View itemWithText(RecyclerView list, String text) throws Exception {
        View[] item = new View[1];
        await(() -> {
            for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) {
                    item[0] = list.getChildAt(i);
                }
            }
            return item[0] != null;
        });
        return item[0];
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

    /** Logs in the seeded staff account the way MainActivity does and opens the screen it starts. */
    static ActivityController<? extends Activity> loginToEditor() throws Exception {
        // TedPermission keeps the first application it saw; each test has its own
        TedPermissionProvider.context = null;
        HashMap<String, Object> body = new HashMap<>();
        body.put("username", "editor");
        body.put("password", "editor123");
        SPUtils.put("USER_TOKEN", MainApp.getInstance().getApi().privateLogin(body).blockingFirst().getToken());
        MainActivity entry = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        await(() -> shadowOf(entry).peekNextStartedActivity() != null);
        ActivityController<? extends Activity> main = open(shadowOf(entry).getNextStartedActivity());
        // the engine is initialized behind the "初始化..." dialog; an error dialog would stay up
        assertTrue(ShadowDialog.getLatestDialog() instanceof XEditBaseLoadingDialog);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof XEditBaseLoadingDialog);
        return main;
    }

    static ActivityController<? extends Activity> open(Intent intent) throws Exception {
        assertNotNull(intent);
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(0, controller);
        shadowOf(Looper.getMainLooper()).idle();
        // the screen's storage permission check runs TedPermission's own screen, which finds it granted
        Intent asked = shadowOf(MainApp.getInstance()).peekNextStartedActivity();
        if (asked != null && asked.getComponent().getClassName().equals(TedPermissionActivity.class.getName())) {
            Robolectric.buildActivity(TedPermissionActivity.class, shadowOf(MainApp.getInstance()).getNextStartedActivity()).setup();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return controller;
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

    /** The engine stand-in's timeline units a second (StandInMediaReader.UNITS_PER_SECOND). */
    static long unitsPerSecond() throws Exception {
        Field units = Class.forName("com.ds.xedit.jni.StandInMediaReader").getDeclaredField("UNITS_PER_SECOND");
        units.setAccessible(true);
        return units.getLong(null);
    }

    static File writePicture(File file) throws Exception {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /**
     * A 6 s 1920x1080 video as the engine reads it: an MP4 of its movie and track headers only (no
     * frames; the engine stand-in renders nothing).
     */
    static File writeVideo(File file) throws Exception {
        ByteBuffer mvhd = ByteBuffer.allocate(108).putInt(108).put("mvhd".getBytes()).putInt(0).putInt(0).putInt(0)
                .putInt(1000).putInt(6000);
        ByteBuffer tkhd = ByteBuffer.allocate(92).putInt(92).put("tkhd".getBytes());
        tkhd.position(84);
        tkhd.putInt(1920 << 16).putInt(1080 << 16);
        ByteBuffer moov = ByteBuffer.allocate(8 + 108 + 8 + 92).putInt(216).put("moov".getBytes()).put(mvhd.array())
                .putInt(100).put("trak".getBytes()).put(tkhd.array());
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), moov.array());
        return file;
    }

    /** Lists these pictures (.png) and videos (.mp4, 6 s) in the device's media index. */
    static void indexMedia(File... files) {
        Robolectric.buildContentProvider(MediaIndex.class).create(MediaStore.AUTHORITY).get().files = Arrays.asList(files);
    }

    /** The device's media index (MediaStore), which the host lacks. */
    public static class MediaIndex extends ContentProvider {
        List<File> files = new ArrayList<>();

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
                    cursor.addRow(new Object[]{file.getAbsolutePath(), file.getName(), 64, 36, 0});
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
}
