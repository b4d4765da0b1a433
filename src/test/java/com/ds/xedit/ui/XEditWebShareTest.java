package com.ds.xedit.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ds.http.utils.SPUtils;
import com.ds.jszs.MainApp;
import com.ds.jszs.server.XEditBackendStandIn;
import com.ds.jszs.ui.activity.MainActivity;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditProgram;
import com.ds.xedit.ui.activity.XEditBaseWebActivity;
import com.ds.xedit.ui.dialog.XEditBaseLoadingDialog;
import com.ds.xedit.ui.dialog.XEditBaseWarningDialog;
import com.ds.xedit.ui.dialog.XEditProgramEditDialog;
import com.ds.xedit.utils.XEditProgramManager;
import com.gun0912.tedpermission.TedPermissionActivity;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static com.ds.xedit.ui.XEditMainActivityTest.await;
import static com.ds.xedit.ui.XEditMainActivityTest.awaitAnimated;
import static com.ds.xedit.ui.XEditMainActivityTest.click;
import static com.ds.xedit.ui.XEditMainActivityTest.itemWithText;
import static com.ds.xedit.ui.XEditMainActivityTest.texts;
import static com.ds.xedit.ui.XEditMainActivityTest.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The editor's jobs that run through the library stand-ins, after a private staff login: the web
 * page screen (AgentWeb), sharing a program to DouYin or uploading it to CCW, the storage
 * permission ask (TedPermission), the back key held by a screen's fragment (FragmentBackHandler)
 * and the template list's pull to refresh and load more (SmartRefreshLayout).
 */
@RunWith(RobolectricTestRunner.class)
public class XEditWebShareTest {
    private static final String DOUYIN = "com.ss.android.ugc.aweme";
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        int port = XEditBackendStandIn.start();
        SPUtils.put("IP", "127.0.0.1");
        SPUtils.put("PORT", String.valueOf(port));
        XEditBackendStandIn.setLoginMode("private");
        SPUtils.put("USER_AGREE_AGREEMENT_AND_PRIVACY", true);
        shadowOf(MainApp.getInstance()).grantPermissions(STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        settle();
        for (ActivityController<? extends Activity> controller : opened) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        opened.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void agreementPageFromSettingsLoadsServerUrlTakesTitleAndBackCloses() throws Exception {
        Activity main = loginToEditor().get();
        click(main.findViewById(R.id.xedit_project_list_user_center_iv));
        Activity center = open(shadowOf(main).getNextStartedActivity()).get();
        click(center.findViewById(R.id.xedit_user_center_setting_iv));
        Activity setting = open(shadowOf(center).getNextStartedActivity()).get();
        click(setting.findViewById(R.id.xedit_setting_user_agreement_rl));
        Intent page = shadowOf(setting).getNextStartedActivity();
        assertEquals(XEditBaseWebActivity.class.getName(), page.getComponent().getClassName());
        Activity web = open(page).get();

        // the URL is the one the server's config gave at the start
        String url = XEditBackendStandIn.getBaseUrl() + "pages/agreement.html";
        WebView webView = (WebView) XEditMainActivityTest.find(web.findViewById(R.id.xedit_base_web_web_container), v -> v instanceof WebView);
        assertNotNull(webView);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getUserAgentString().endsWith(MainApp.getInstance().getUserAgent()));

        // the page's title, as the WebView reports it, goes to the title bar
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, pageTitle(url));
        assertEquals("用户协议", ((TextView) web.findViewById(R.id.xedit_base_web_title_tv)).getText().toString());

        // a link the page can't show goes to another app; a web link stays in the WebView
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:10086"));
        Intent other = shadowOf(web).getNextStartedActivity();
        assertEquals(Uri.parse("tel:10086"), other.getData());
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url + "#top"));
        assertNull(shadowOf(web).getNextStartedActivity());

        // back leaves the page for the settings
        web.onBackPressed();
        assertTrue(web.isFinishing());
        assertFalse(setting.isFinishing());
    }

    @Test
    public void programShareOffersDouYinOnlyWhenInstalledAndHandsItTheVideo() throws Exception {
        Activity main = loginToEditor().get();
        XEditProgram program = new XEditProgram("晚间新闻", new Date());
        View edit = listedVideoProgram(main, program);

        // without the DouYin app the sheet has no DouYin entry
        click(edit);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof XEditProgramEditDialog);
        assertNull(section(sheet, "分享抖音"));
        click(sheet.findViewById(R.id.xedit_program_edit_cancel_tv));
        assertFalse(sheet.isShowing());

        PackageInfo douYin = new PackageInfo();
        douYin.packageName = DOUYIN;
        shadowOf(main.getPackageManager()).installPackage(douYin);
        click(edit);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != sheet && again.isShowing());
        View entry = section(again, "分享抖音");
        assertNotNull(entry);
        click(entry);

        Intent share = shadowOf(main).getNextStartedActivity();
        assertNotNull(share);
        assertEquals(DOUYIN, share.getPackage());
        assertEquals(program.getResourcePath(), share.getStringArrayListExtra("douyin_share_video_paths").get(0));
        assertEquals(main.getPackageName(), share.getStringExtra("douyin_share_caller_package"));
        // the share is recorded on the server and the server's record id kept with the program
        await(() -> XEditProgramManager.refreshProgram(program).getRecordId() != 0);
        assertEquals(1, XEditProgramManager.refreshProgram(program).getUploadedSectionIds().size());
    }

    @Test
    public void videoWorkGoesToCcwAlsoWhenCancelIsTakenBack() throws Exception {
        Activity main = loginToEditor().get();
        // the CCW section ("电台节目单") is offered for a video work and uploads it to the user's materials
        XEditProgram program = new XEditProgram("午间快讯", new Date());
        click(listedVideoProgram(main, program));
        click(section(ShadowDialog.getLatestDialog(), "电台节目单"));
        Activity upload = open(shadowOf(main).getNextStartedActivity()).get();
        View sure = upload.findViewById(R.id.xedit_upload_ccw_select_sure_tv);
        await(() -> sure.isEnabled() && !ShadowDialog.getLatestDialog().isShowing());
        click(sure);
        // ✕ while it uploads, then 继续上传 before its answer is taken in
        ShadowDialog.getLatestDialog().findViewById(R.id.xedit_base_upload_cancel_ib).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.xedit_base_warning_sure_tv).performClick();
        await(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.xedit_base_result_description_tv) != null);
        assertEquals("上传成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.xedit_base_result_description_tv)).getText().toString());
        assertTrue(XEditProgramManager.refreshProgram(program).getShareUrl().startsWith("http"));
    }

    @Test
    public void thirdPartyUploadPageAloneIsGivenTheUsersToken() throws Exception {
        Activity main = loginToEditor().get();
        click(listedVideoProgram(main, new XEditProgram("晚间快讯", new Date())));
        click(section(ShadowDialog.getLatestDialog(), "融媒体发布"));
        Activity upload = open(shadowOf(main).getNextStartedActivity()).get();
        WebView page = (WebView) XEditMainActivityTest.find(upload.getWindow().getDecorView(), WebView.class::isInstance);
        Object app = shadowOf(page).getJavascriptInterface("DfsxNativeJszs");
        Method userInfo = app.getClass().getMethod("getUserInfo");
        userInfo.setAccessible(true);
        // the section's own page asks for the user, then a page it links to elsewhere asks
        shadowOf(page).getWebViewClient().onPageStarted(page, shadowOf(page).getLastLoadedUrl(), null);
        assertEquals(SPUtils.get("USER_TOKEN", ""), new JSONObject((String) userInfo.invoke(app)).getString("token"));
        shadowOf(page).getWebViewClient().onPageStarted(page, "http://elsewhere.example/page.html", null);
        assertEquals("", new JSONObject((String) userInfo.invoke(app)).getString("token"));
    }

    @Test
    public void localMediaSelectAsksStorageDeniedShowsMessageGrantedListsPicture() throws Exception {
        File picture = new File(MainApp.getInstance().getExternalFilesDir(null), "DCIM/harbour.png");
        picture.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB), "png", picture);
        XEditMainActivityTest.indexMedia(picture);
        Activity main = loginToEditor().get();

        // storage taken away: the screen asks, the user refuses, the denied message shows
        shadowOf(MainApp.getInstance()).denyPermissions(STORAGE);
        click(main.findViewById(R.id.xedit_project_list_edit_iv));
        Activity select = open(shadowOf(main).getNextStartedActivity()).get();
        TedPermissionActivity ask = asked();
        ask.onRequestPermissionsResult(TedPermissionActivity.REQ_CODE_PERMISSION_REQUEST, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        Dialog denied = ShadowDialog.getLatestDialog();
        assertTrue(texts(denied.getWindow().getDecorView()).contains(MainApp.getInstance().getString(R.string.denied_message)));
        ((androidx.appcompat.app.AlertDialog) denied).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> toastText().equals("没有本地读取权限"));
        click(select.findViewById(R.id.xedit_local_media_select_image_type_tv));
        RecyclerView refused = visible(select, R.id.xedit_local_media_image_select_rv);
        assertTrue(refused.getAdapter().getItemCount() <= 1);
        select.onBackPressed();

        // asked again and granted: the pictures of the media index are listed
        click(main.findViewById(R.id.xedit_project_list_edit_iv));
        Activity second = open(shadowOf(main).getNextStartedActivity()).get();
        TedPermissionActivity askAgain = asked();
        shadowOf(MainApp.getInstance()).grantPermissions(STORAGE);
        askAgain.onRequestPermissionsResult(TedPermissionActivity.REQ_CODE_PERMISSION_REQUEST, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        click(second.findViewById(R.id.xedit_local_media_select_image_type_tv));
        RecyclerView images = visible(second, R.id.xedit_local_media_image_select_rv);
        // the grid starts with the record entry, then the picture
        await(() -> images.getAdapter().getItemCount() == 2);
    }

    @Test
    public void templatePreviewBackDuringDownloadAsksBeforeLeaving() throws Exception {
        FragmentActivity main = (FragmentActivity) loginToEditor().get();
        RecyclerView templates = templatePage(main).findViewById(R.id.xedit_project_template_list_rv);
        await(() -> templates.getAdapter().getItemCount() > 0 && templates.findViewHolderForAdapterPosition(0) != null);
        click(templates.findViewHolderForAdapterPosition(0).itemView);
        Activity preview = open(shadowOf(main).getNextStartedActivity()).get();
        View use = preview.findViewById(R.id.xedit_project_template_preview_use_tv);

        // the template is not here yet: using it downloads it, and back now asks first (the
        // looper is not run before back, so the download's answer can't arrive in between)
        Thread.sleep(550);
        use.performClick();
        assertEquals(View.GONE, use.getVisibility());
        preview.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof XEditBaseWarningDialog && ask.isShowing());
        assertEquals("取消下载", ((TextView) ask.findViewById(R.id.xedit_base_warning_title_tv)).getText().toString());
        assertFalse(preview.isFinishing());

        // "继续下载" keeps the screen; asked again, "取消下载" leaves it
        ask.findViewById(R.id.xedit_base_warning_sure_tv).performClick();
        assertFalse(ask.isShowing());
        assertFalse(preview.isFinishing());
        // (the back key goes through the close button's 500 ms single-click guard)
        Thread.sleep(550);
        preview.onBackPressed();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != ask && again.isShowing());
        again.findViewById(R.id.xedit_base_warning_cancel_tv).performClick();
        assertTrue(preview.isFinishing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void templateListRefreshReloadsFirstPageAndLoadMoreEndsOnEmptyPage() throws Exception {
        FragmentActivity main = (FragmentActivity) loginToEditor().get();
        View page = templatePage(main);
        SmartRefreshLayout refresh = page.findViewById(R.id.xedit_project_template_list_refresh_layout);
        RecyclerView templates = page.findViewById(R.id.xedit_project_template_list_rv);
        View empty = page.findViewById(R.id.xedit_project_template_list_empty_ll);
        await(() -> templates.getAdapter().getItemCount() > 0 && !refresh.isRefreshing());
        int first = templates.getAdapter().getItemCount();

        // the server out of reach: the refresh fails, says so and shows the empty view
        String port = SPUtils.get("PORT", "");
        SPUtils.put("PORT", closedPort());
        assertTrue(refresh.autoRefresh());
        await(() -> toastText().startsWith("获取模板失败，"));
        await(() -> !refresh.isRefreshing());
        assertEquals(View.VISIBLE, empty.getVisibility());

        // back in reach: the refresh takes page 1 from the server again
        SPUtils.put("PORT", port);
        assertTrue(refresh.autoRefresh());
        await(() -> empty.getVisibility() == View.GONE && !refresh.isRefreshing());
        assertEquals(first, templates.getAdapter().getItemCount());

        // load more asks for page 2; it comes back empty, so the list ends there
        assertTrue(refresh.autoLoadMore());
        String nothing = MainApp.getInstance().getString(com.scwang.smart.refresh.footer.classics.R.string.srl_footer_nothing);
        awaitAnimated(() -> refresh.getState() == RefreshState.None && texts(refresh.getRefreshFooter().getView()).contains(nothing));
        assertEquals(first, templates.getAdapter().getItemCount());
    }

    /** Saves the program with a video file and returns its edit button on the programs tab. */
    private static View listedVideoProgram(Activity main, XEditProgram program) throws Exception {
        File video = new File(program.getResourcePath());
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), "video".getBytes(StandardCharsets.UTF_8));
        assertTrue(XEditProgramManager.saveProgram(program));
        click(((RadioGroup) main.findViewById(R.id.xedit_main_tab_rg)).getChildAt(2));
        // (programs of other tests of this run may be listed too)
        return itemWithText(visible(main, R.id.xedit_program_list_rv), program.getName()).findViewById(R.id.xedit_program_item_edit_iv);
    }

    /** The template tab's first server category page, as the tab opens it. */
    static View templatePage(FragmentActivity main) throws Exception {
        click(((RadioGroup) main.findViewById(R.id.xedit_main_tab_rg)).getChildAt(1));
        Fragment categories = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.xedit_main_fragment_container + ":1");
        ViewPager pager = categories.getView().findViewById(R.id.xedit_project_category_list_vp);
        String tag = "android:switcher:" + R.id.xedit_project_category_list_vp + ":1";
        await(() -> pager.getAdapter() != null && pager.getCurrentItem() == 1
                && categories.getChildFragmentManager().findFragmentByTag(tag) != null);
        return categories.getChildFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Logs in the seeded staff account the way MainActivity does and opens the editor it starts. */
    private ActivityController<? extends Activity> loginToEditor() throws Exception {
        HashMap<String, Object> body = new HashMap<>();
        body.put("username", "editor");
        body.put("password", "editor123");
        SPUtils.put("USER_TOKEN", MainApp.getInstance().getApi().privateLogin(body).blockingFirst().getToken());
        MainActivity entry = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        await(() -> shadowOf(entry).peekNextStartedActivity() != null);
        ActivityController<? extends Activity> main = open(shadowOf(entry).getNextStartedActivity());
        await(() -> ShadowDialog.getLatestDialog() instanceof XEditBaseLoadingDialog && !ShadowDialog.getLatestDialog().isShowing());
        return main;
    }

    /** Opens the screen an intent names; a storage check that TedPermission finds granted is run through. */
    private ActivityController<? extends Activity> open(Intent intent) throws Exception {
        assertNotNull(intent);
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(0, controller);
        shadowOf(Looper.getMainLooper()).idle();
        if (storageGranted() && isAsk(shadowOf(MainApp.getInstance()).peekNextStartedActivity())) {
            asked();
        }
        return controller;
    }

    private static boolean storageGranted() {
        return MainApp.getInstance().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean isAsk(Intent intent) {
        return intent != null && intent.getComponent() != null
                && intent.getComponent().getClassName().equals(TedPermissionActivity.class.getName());
    }

    /** TedPermission's own screen, started for the last check. */
    private TedPermissionActivity asked() throws Exception {
        Intent intent = shadowOf(MainApp.getInstance()).getNextStartedActivity();
        assertTrue(isAsk(intent));
        ActivityController<TedPermissionActivity> controller = Robolectric.buildActivity(TedPermissionActivity.class, intent).setup();
        opened.add(0, controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The entry of the share sheet with that name, once it is laid out. */
    private static View section(Dialog sheet, String name) throws Exception {
        RecyclerView sections = sheet.findViewById(R.id.xedit_program_edit_program_section_rv);
        await(() -> sections.getAdapter().getItemCount() == 0 || sections.findViewHolderForAdapterPosition(sections.getAdapter().getItemCount() - 1) != null);
        for (int i = 0; i < sections.getAdapter().getItemCount(); i++) {
            View item = sections.findViewHolderForAdapterPosition(i).itemView;
            if (name.equals(((TextView) item.findViewById(R.id.xedit_program_section_select_item_name_tv)).getText().toString())) {
                return item;
            }
        }
        return null;
    }

    /** The shown view of that id (pages of a pager share ids). */
    @SuppressWarnings("unchecked")
    private static <T extends View> T visible(Activity activity, int id) {
        return (T) shown(activity.getWindow().getDecorView(), id);
    }

    private static View shown(View view, int id) {
        return XEditMainActivityTest.find(view, v -> v.getId() == id && v.isShown());
    }

    /** The <title> of the page the server serves at url. */
    private static String pageTitle(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            Matcher m = Pattern.compile("<title>(.*?)</title>").matcher(scanner.useDelimiter("\\A").next());
            assertTrue(m.find());
            return m.group(1);
        }
    }

    private static String closedPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return String.valueOf(socket.getLocalPort());
        }
    }

    /** Runs the main looper until nothing has arrived for a second, at most 10 s. */
    private static void settle() throws InterruptedException {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 10000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 1000) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(50);
        }
    }
}
