/*
 * Each test runs against the backend that XEditBackendStandIn starts on loopback. setUp writes
 * that backend's address into the IP and PORT settings; a test then sets the login mode and other
 * SPUtils keys, launches MainActivity with a launcher intent, drives its views with click and
 * waits with await. Both helpers run the main looper by hand, so posted work, including the
 * handling of server replies, runs when a helper calls idle. Results are read from SPUtils, from
 * the latest toast or dialog through Robolectric shadows, from fragments found by tag, and from
 * the next started activity.
 */
package com.ds.jszs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ds.http.exception.ApiException;
import com.ds.http.utils.SPUtils;
import com.ds.jszs.api.Api;
import com.ds.jszs.entity.AppControl;
import com.ds.jszs.entity.User;
import com.ds.jszs.module.ApiObserver;
import com.ds.jszs.server.XEditBackendStandIn;
import com.ds.jszs.ui.activity.MainActivity;
import com.ds.jszs.ui.fragment.PrivateLoginFragment;
import com.ds.jszs.ui.fragment.PublicLoginFragment;
import com.ds.jszs.ui.dialog.UserPrivacyDialog;
import com.ds.xedit.ui.activity.XEditMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The entry screen's jobs against the backend stand-in: consent, server settings, phone login and
 * register (behind the account-expiry check), staff login, the stored session, the update offer
 * without one and a 401.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The expiry dialog is matched by checking whether its joined texts contain this phrase.
     */
    private static final String EXPIRED = "账号已过期";
    /**
     * The port the backend listens on; the config test types it back in to reach a working server.
     */
    private int port;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each launch finds the settings pointing at a live backend on
        // 127.0.0.1.
        port = XEditBackendStandIn.start();
        SPUtils.put("IP", "127.0.0.1");
        SPUtils.put("PORT", String.valueOf(port));
    }

    @Test
    public void firstLaunchAsksConsentAndAgreeingFollowsLoginMode() throws Exception {
        // The login mode chooses which login panel appears once consent is given; here "private"
        // leads to PrivateLoginFragment.
        XEditBackendStandIn.setLoginMode("private");
        MainActivity activity = launch();
        await(() -> ShadowDialog.getLatestDialog() instanceof UserPrivacyDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog consent = ShadowDialog.getLatestDialog();
        // While the consent dialog is up, the stored consent flag is still false.
        assertFalse(SPUtils.get("USER_AGREE_AGREEMENT_AND_PRIVACY", false));

        click(consent.findViewById(R.id.user_privacy_agree_tv));
        await(() -> shown(activity, "PrivateLoginFragment"));
        assertFalse(consent.isShowing());
        assertTrue(SPUtils.get("USER_AGREE_AGREEMENT_AND_PRIVACY", false));
        assertFalse(shown(activity, "PublicLoginFragment"));
        // Agreeing keeps the app on the entry screen: no other activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void configSavesServerOnlyOnceItAnswers() throws Exception {
        XEditBackendStandIn.setLoginMode("private");
        SPUtils.put("USER_AGREE_AGREEMENT_AND_PRIVACY", true);
        // Starting with a port where nothing listens makes the first server call fail, which
        // produces the first toast.
        String[] closed = closedPorts();
        SPUtils.put("PORT", closed[0]);
        MainActivity activity = launch();
        await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("网络连接失败，请检查网络或服务器地址", toastText());

        click(activity.findViewById(R.id.main_config_iv));
        TextView portEt = activity.findViewById(R.id.config_port_et);
        // The config panel is prefilled with the stored IP and port.
        assertEquals(closed[0], portEt.getText().toString());
        assertEquals("127.0.0.1", ((TextView) activity.findViewById(R.id.config_ip_et)).getText().toString());
        portEt.setText(closed[1]);
        click(activity.findViewById(R.id.config_save_tv));
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("网络连接失败，请检查网络或服务器地址", toastText());
        // Saving an unreachable port shows the same failure toast and leaves the stored PORT
        // unchanged, so a setting is only kept once the server answers.
        assertEquals(closed[0], SPUtils.get("PORT", ""));
        assertTrue(shown(activity, "ConfigFragment"));

        // Once the real port is saved, the config panel closes and the private login panel takes
        // its place.
        portEt.setText(String.valueOf(port));
        click(activity.findViewById(R.id.config_save_tv));
        await(() -> shown(activity, "PrivateLoginFragment"));
        assertEquals(String.valueOf(port), SPUtils.get("PORT", ""));
        assertFalse(shown(activity, "ConfigFragment"));
        assertFalse(shown(activity, "PublicLoginFragment"));
        // The config button stays visible, so the settings can be opened again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_config_iv).getVisibility());
    }

    @Test
    public void registerMeetsExpiryCheckAndTakenPhoneIsRefused() throws Exception {
        XEditBackendStandIn.setLoginMode("public");
        SPUtils.put("USER_AGREE_AGREEMENT_AND_PRIVACY", true);
        // Each test uses its own phone number.
        String phone = "13900000001";
        MainActivity activity = launch();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(activity.findViewById(R.id.public_login_register_tv));
        assertTrue(shown(activity, "RegisterFragment"));
        ((TextView) activity.findViewById(R.id.register_organization_et)).setText("新闻中心");
        ((TextView) activity.findViewById(R.id.register_name_et)).setText("小张");
        ((TextView) activity.findViewById(R.id.register_phone_number_et)).setText(phone);
        TextView getCode = activity.findViewById(R.id.register_auth_code_tv);
        click(getCode);
        await(() -> XEditBackendStandIn.sentSmsCode(phone) != null);
        // Asking for a code disables the button while the countdown runs; sentSmsCode returns the
        // code the backend recorded for that phone.
        assertFalse(getCode.isEnabled());
        ((TextView) activity.findViewById(R.id.register_auth_code_et)).setText(XEditBackendStandIn.sentSmsCode(phone));
        click(activity.findViewById(R.id.register_tv));
        // Registration reaches the expiry check: the dialog appears, no token is stored and the
        // editor is not started.
        await(() -> dialogText().contains(EXPIRED));
        assertEquals("", SPUtils.get("USER_TOKEN", ""));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // the code button unlocks after 60 s; asking again for a registered phone is refused
        ShadowDialog.getLatestDialog().dismiss();
        // Moving the looper clock 61 seconds ahead lets the 60-second countdown finish without a
        // real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(getCode.isEnabled());
        int toasts = ShadowToast.shownToastCount();
        click(getCode);
        await(() -> ShadowToast.shownToastCount() > toasts);
        // The phone is registered now, so a new code request is refused, and the button comes back
        // enabled with its original label.
        assertEquals("该手机号已注册", toastText());
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());
    }

    @Test
    public void publicLoginTakesServerCodeAndMeetsExpiryCheck() throws Exception {
        XEditBackendStandIn.setLoginMode("public");
        SPUtils.put("USER_AGREE_AGREEMENT_AND_PRIVACY", true);
        String phone = "13900000002";
        // Registers the phone through the Api first, so the login below has an account to find.
        registerPhone(phone);
        MainActivity activity = launch();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        ((TextView) activity.findViewById(R.id.public_login_phone_number_et)).setText(phone);
        click(activity.findViewById(R.id.public_login_auth_code_tv));
        await(() -> XEditBackendStandIn.sentSmsCode(phone) != null);
        String code = XEditBackendStandIn.sentSmsCode(phone);
        TextView codeEt = activity.findViewById(R.id.public_login_auth_code_et);
        View login = activity.findViewById(R.id.public_login_tv);

        // Changes only the first digit to get a code that is surely wrong: "123456" becomes
        // "223456", and "456789" becomes "156789".
        codeEt.setText(code.charAt(0) == '1' ? "2" + code.substring(1) : "1" + code.substring(1));
        click(login);
        await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("验证码错误", toastText());

        codeEt.setText(code);
        click(login);
        // With the right code, login gets past code checking and stops at the expiry dialog,
        // storing no token.
        await(() -> dialogText().contains(EXPIRED));
        assertEquals("", SPUtils.get("USER_TOKEN", ""));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void storedPublicSessionMeetsExpiryCheckOnStart() throws Exception {
        XEditBackendStandIn.setLoginMode("public");
        SPUtils.put("USER_AGREE_AGREEMENT_AND_PRIVACY", true);
        // The token from registration is stored as the session, so startup checks it and shows the
        // expiry dialog while the public login panel stays.
        SPUtils.put("USER_TOKEN", registerPhone("13900000003"));
        MainActivity activity = launch();
        await(() -> dialogText().contains(EXPIRED));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(shown(activity, "PublicLoginFragment"));
    }

    @Test
    public void privateLoginReachesEditorAndStoresToken() throws Exception {
        XEditBackendStandIn.setLoginMode("private");
        SPUtils.put("USER_AGREE_AGREEMENT_AND_PRIVACY", true);
        MainActivity activity = launch();
        await(() -> shown(activity, "PrivateLoginFragment"));
        ((TextView) activity.findViewById(R.id.private_login_username_et)).setText("editor");
        TextView passwordEt = activity.findViewById(R.id.private_login_password_et);
        View login = activity.findViewById(R.id.private_login_tv);

        passwordEt.setText("editor321");
        click(login);
        await(() -> ShadowToast.shownToastCount() > 0);
        // A wrong password only shows a toast; nothing is written to USER_TOKEN.
        assertEquals("用户名或密码错误", toastText());
        assertEquals("", SPUtils.get("USER_TOKEN", ""));

        passwordEt.setText("editor123");
        click(login);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // A correct login starts XEditMainActivity, closes the entry screen and stores the same
        // token under both USER_TOKEN and CCW_USER_TOKEN.
        assertEquals(XEditMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        String token = SPUtils.get("USER_TOKEN", "");
        assertFalse(token.isEmpty());
        assertEquals(token, SPUtils.get("CCW_USER_TOKEN", ""));
        assertEquals("editor", AppControl.getInstance().getCurrentUser().getUser().getUsername());
    }

    /** Turned, the entry screen is made again from its saved state and keeps one panel of each login. */
    @Test
    public void turnedEntryScreenKeepsOneLoginPanelEach() throws Exception {
        XEditBackendStandIn.setLoginMode("private");
        SPUtils.put("USER_AGREE_AGREEMENT_AND_PRIVACY", true);
        ActivityController<MainActivity> screen = entryScreen();
        await(() -> shown(screen.get(), "PrivateLoginFragment"));
        // Recreating the activity rebuilds it from its saved state; the counts below show that the
        // restored fragments are not added a second time.
        screen.recreate();
        await(() -> !ShadowDialog.getLatestDialog().isShowing() && shown(screen.get(), "PrivateLoginFragment"));
        assertFalse(shown(screen.get(), "PublicLoginFragment"));
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof PrivateLoginFragment).count());
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof PublicLoginFragment).count());
    }

    @Test
    public void storedTokenRestoresPrivateSession() throws Exception {
        XEditBackendStandIn.setLoginMode("private");
        SPUtils.put("USER_AGREE_AGREEMENT_AND_PRIVACY", true);
        HashMap<String, Object> body = new HashMap<>();
        body.put("username", "reviewer");
        body.put("password", "review456");
        // blockingFirst waits on this thread for the login reply, so the token exists before the
        // app is launched.
        String token = MainApp.getInstance().getApi().privateLogin(body).blockingFirst().getToken();
        SPUtils.put("USER_TOKEN", token);
        MainActivity activity = launch();
        // With a valid stored token, the app goes straight to the editor and fills AppControl's
        // current user without any input.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(XEditMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(token, AppControl.getInstance().getCurrentUser().getToken());
        assertEquals("reviewer", AppControl.getInstance().getCurrentUser().getUser().getUsername());
    }

    @Test
    public void withoutStoredSessionTheEntryScreenOffersTheUpdate() throws Exception {
        XEditBackendStandIn.setLoginMode("private");
        SPUtils.put("USER_AGREE_AGREEMENT_AND_PRIVACY", true);
        // The APK version is set in the backend; the finally block clears it even if an assertion
        // fails, so later tests don't see an update.
        XEditBackendStandIn.setApkVersion("1.0.2");
        try {
            MainActivity activity = launch();
            await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            // The update dialog's context wraps this activity, which ties the dialog to the entry
            // screen.
            assertSame(activity, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        } finally {
            XEditBackendStandIn.setApkVersion(null);
        }
    }

    @Test
    public void endedTokenIsTokenExpiredAndKeepsLoginPanel() throws Exception {
        XEditBackendStandIn.setLoginMode("private");
        SPUtils.put("USER_AGREE_AGREEMENT_AND_PRIVACY", true);
        // A token the backend does not accept makes the startup check fail, and the app responds
        // with the session-lost toast.
        SPUtils.put("USER_TOKEN", "ended0session0token");
        MainActivity activity = launch();
        await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("登录已失效，请重新登录", toastText());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(shown(activity, "PrivateLoginFragment"));

        // what the HTTP layer hands the app's observers for that 401
        ApiException[] error = new ApiException[1];
        // The assertions right after subscribe rely on onError having run before subscribe
        // returns.
        MainApp.getInstance().getApi().getPrivateUserValidity().subscribe(new ApiObserver<User.Staff>() {
            @Override
            protected void onError(ApiException e) {
                error[0] = e;
            }

            @Override
            protected void onSuccess(User.Staff staff) {
            }
        });
        assertNotNull(error[0]);
        // The HTTP layer maps this failure to tokenExpired, with the same message the toast
        // showed.
        assertEquals(ApiException.ERROR.tokenExpired, error[0].getCode());
        assertEquals("登录已失效，请重新登录", error[0].getLocalizedMessage());
    }

    /** Registers a phone account through the app's Api with the code the server sent; returns its token. */
    private static String registerPhone(String phone) {
        Api api = MainApp.getInstance().getApi();
        HashMap<String, Object> ask = new HashMap<>();
        ask.put("phone_number", phone);
        ask.put("type", 1);
        // The code request has to complete before sentSmsCode can return the code that
        // registration needs.
        api.requestAuthCode(ask).blockingFirst();
        HashMap<String, Object> body = new HashMap<>();
        body.put("organization", "新闻中心");
        body.put("nickname", "小李");
        body.put("phone_number", phone);
        body.put("verification_code", XEditBackendStandIn.sentSmsCode(phone));
        return api.publicRegister(body).blockingFirst().getToken();
    }

    private static MainActivity launch() {
        // The controller is dropped here; tests that need to recreate the activity call
        // entryScreen directly.
        return entryScreen().get();
    }

    /** The entry screen started from the launcher, with its controller (to make it again). */
    private static ActivityController<MainActivity> entryScreen() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup moves the activity through create, start and resume to a visible state before
        // returning.
        return Robolectric.buildActivity(MainActivity.class, launcher).setup();
    }

    private static boolean shown(MainActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Returns false when no fragment has that tag, and also when a fragment with that tag
        // exists but is hidden.
        return fragment != null && fragment.isVisible();
    }

    /** Clicks past OnSingleClickListener's 500 ms guard, then lets the main looper run. */
    private static void click(View view) throws InterruptedException {
        // Waiting 550 ms, longer than the 500 ms guard, keeps a click from being swallowed as a
        // repeat of the previous one.
        Thread.sleep(550);
        view.performClick();
        // Runs the work the click posted, such as fragment transactions, before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the background calls have answered). */
    private static void await(Callable<Boolean> condition) throws Exception {
        // The condition has 20 seconds of wall-clock time to become true.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The short sleep gives background threads time to reply before the next round of
            // idling.
            Thread.sleep(20);
        }
        throw new AssertionError("not reached in 20 s");
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns an empty string when no toast has been shown; otherwise it returns every text in
        // the toast's view, joined together.
        return toast == null ? "" : texts(toast.getView());
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns an empty string when there is no dialog or the latest one is not showing, so a
        // dismissed dialog never matches.
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    private static String texts(View view) {
        // Texts are joined depth-first with no separator, so a label "A" and a message "B" give
        // "AB", and contains can still find a phrase inside one view.
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Two ports nothing listens on. */
    private static String[] closedPorts() throws Exception {
        // Binding port 0 lets the system choose a free port; both sockets close when the try block
        // ends, so those ports have no listener when they are used.
        try (ServerSocket a = new ServerSocket(0); ServerSocket b = new ServerSocket(0)) {
            return new String[]{String.valueOf(a.getLocalPort()), String.valueOf(b.getLocalPort())};
        }
    }
}
