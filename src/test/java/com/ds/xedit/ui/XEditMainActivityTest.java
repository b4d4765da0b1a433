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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ds.http.utils.SPUtils;
import com.ds.jszs.MainApp;
import com.ds.jszs.server.XEditBackendStandIn;
import com.ds.jszs.ui.activity.MainActivity;
import com.ds.xedit.R;
import com.ds.xedit.ui.activity.XEditProjectDetailActivity;
import com.ds.xedit.utils.XEditPathConstants;
import com.ds.xedit.utils.XEditProjectManager;
import com.ds.xedit.ui.dialog.XEditBaseLoadingDialog;
import com.ds.xedit.ui.dialog.XEditProjectCreateDialog;
import com.gun0912.tedpermission.TedPermissionActivity;
import com.gun0912.tedpermission.provider.TedPermissionProvider;
import com.ds.xedit.widget.XEditAVClipView;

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
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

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
        Robolectric.buildContentProvider(MediaIndex.class).create(MediaStore.AUTHORITY).get().picture = picture;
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
        await(() -> size.getText().toString().endsWith("KB") && !size.getText().toString().equals("0KB"));

        click(cache.findViewById(R.id.xedit_cache_rl));
        await(() -> size.getText().toString().equals("0KB"));
        assertFalse(log.exists());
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

    /** The device's media index (MediaStore), which the host lacks: one picture, no videos. */
    public static class MediaIndex extends ContentProvider {
        File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (picture != null && uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                cursor.addRow(new Object[]{picture.getAbsolutePath(), picture.getName(), 64, 36, 0});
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
