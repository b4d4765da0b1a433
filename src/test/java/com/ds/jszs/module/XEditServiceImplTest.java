/*
 * Tests the editor's XEditService, taken from XEditServiceManager, against a local backend that
 * XEditBackendStandIn starts in setUp. setUp writes that backend's host and port to SPUtils and
 * logs in as a staff user, storing USER_TOKEN and CCW_USER_TOKEN there. Each service method
 * answers through a callback. call() passes a raw callback, then runs the main looper until an
 * answer arrives, and ok() and fail() assert which way it went. Some tests overwrite the stored
 * tokens or port so that later calls fail, and then check the error code.
 */
package com.ds.jszs.module;

import com.ds.http.exception.ApiException;
import com.ds.http.utils.SPUtils;
import com.ds.jszs.MainApp;
import com.ds.jszs.entity.User;
import com.ds.jszs.server.XEditBackendStandIn;
import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditBaseCallBack;
import com.ds.xedit.entity.XEditCategory;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditFilterTemplate;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.entity.XEditMediaLock;
import com.ds.xedit.entity.XEditMusicTemplate;
import com.ds.xedit.entity.XEditStickerTemplate;
import com.ds.xedit.entity.XEditVoice;
import com.ds.xedit.service.XEditService;
import com.ds.xedit.utils.XEditServiceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The editor's service jobs (XEditServiceImpl, as MainApp sets it) against the backend stand-in,
 * called the way the editor calls them, after a staff login as PrivateLoginFragment does it.
 */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings({"unchecked", "rawtypes"})
public class XEditServiceImplTest {
    // Fetched again in each setUp, after the address in SPUtils has been set.
    private XEditService service;

    @Before
    public void setUp() throws Exception {
        // start() returns the port the backend listens on, which is written to SPUtils below.
        int port = XEditBackendStandIn.start();
        SPUtils.put("IP", "127.0.0.1");
        SPUtils.put("PORT", String.valueOf(port));
        service = XEditServiceManager.getInstance().getService();
        // Runs before every test, so each test starts logged in as the editor even when a previous
        // one changed the tokens.
        login("editor", "editor123");
    }

    /** PrivateLoginFragment's steps: sign in, keep the token, then the library token. */
    private static void login(String username, String password) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("username", username);
        map.put("password", password);
        map.put("remember_login", true);
        // blockingFirst waits for the login reply on this thread; a failed login throws and fails
        // setUp.
        User user = MainApp.getInstance().getApi().privateLogin(map).blockingFirst();
        SPUtils.put("USER_TOKEN", user.getToken());
        // USER_TOKEN is stored before the library token is requested, keeping the order described
        // above.
        SPUtils.put("CCW_USER_TOKEN", MainApp.getInstance().getApi().getCcwToken().blockingFirst().getToken());
    }

    /** A service call; the callback is raw so one helper serves every result type. */
    private interface Job {
        void run(XEditBaseApiCallBack callBack);
    }

    // Holds one call's outcome. done is volatile because the callback may run on another thread:
    // value and error are written before done, so a reader that sees done true also sees them.
    private static final class Answer {
        volatile boolean done;
        Object value;
        XEditApiError error;
    }

    /** Runs a job and settles the main looper until its callback answers. */
    private static Answer call(Job job) throws InterruptedException {
        final Answer answer = new Answer();
        job.run(new XEditBaseApiCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                answer.value = t;
                answer.done = true;
            }

            @Override
            public void onFailure(XEditApiError error) {
                answer.error = error;
                answer.done = true;
            }
        });
        // Waits at most 30 seconds. Each pass runs pending main-looper tasks, then sleeps 20 ms so
        // background work can move on, which gives about 1500 passes at most.
        long end = System.currentTimeMillis() + 30000;
        while (!answer.done && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A callback that never answers fails here rather than hanging the test.
        assertTrue("the callback did not answer", answer.done);
        return answer;
    }

    /** The job's result; it must succeed. */
    private static <T> T ok(Job job) throws InterruptedException {
        Answer answer = call(job);
        // The failure message is the server's description, so a failed call shows why.
        assertNull(answer.error == null ? null : answer.error.getDescription(), answer.error);
        // An unchecked cast: a result of the wrong type throws ClassCastException where the caller
        // assigns it.
        return (T) answer.value;
    }

    /** The job's error; it must fail. */
    private static XEditApiError fail(Job job) throws InterruptedException {
        Answer answer = call(job);
        // On an unexpected success, the message shows the value that came back.
        assertNotNull("expected a failure, got " + answer.value, answer.error);
        return answer.error;
    }

    private static int code(XEditApiError error) {
        // The code is read by reflection from the error's private field named "code".
        return ReflectionHelpers.<Integer>getField(error, "code");
    }

    @Test
    public void filtersPageOnAndSkipDisabled() throws Exception {
        List<String> seen = new ArrayList<>();
        // A page size of 1 over three pages: the third page must add nothing, or the list below
        // would be longer.
        for (int page = 1; page <= 3; page++) {
            final int p = page;
            List<XEditFilterTemplate> list = ok(cb -> service.queryFilters(XEditFilterTemplate.Type.STYLE, p, 1, cb));
            for (XEditFilterTemplate t : list) {
                assertEquals(XEditFilterTemplate.Type.STYLE, t.getType());
                seen.add(t.getFxId());
            }
        }
        // two enabled style filters, one per page, the disabled one nowhere
        assertEquals(Arrays.asList("fx-style-film", "fx-style-fresh"), seen);

        // This overload also filters by category 12; only one style filter is expected there.
        List<XEditFilterTemplate> group = ok(cb -> service.queryFilters(XEditFilterTemplate.Type.STYLE, 1, 20, 12L, cb));
        assertEquals(1, group.size());
        assertEquals(12L, group.get(0).getCategoryId());
    }

    @Test
    public void musicsByNameAndByCategory() throws Exception {
        List<XEditMusicTemplate> byName = ok(cb -> service.queryMusics(1, 20, "晚风", cb));
        assertEquals(1, byName.size());
        assertEquals("music-evening", byName.get(0).getMusicId());
        // without a requested category the material's own first group is kept
        assertEquals(22L, byName.get(0).getCategoryId());

        // Every result must carry the requested category 21, not the material's first group.
        List<XEditMusicTemplate> byCategory = ok(cb -> service.queryMusics(1, 20, 21L, cb));
        List<String> names = new ArrayList<>();
        for (XEditMusicTemplate m : byCategory) {
            names.add(m.getName());
            assertEquals(21L, m.getCategoryId());
        }
        assertEquals(Arrays.asList("清晨", "进行曲"), names);

        List<XEditCategory> categories = ok(cb -> service.queryStickerCategories(cb));
        assertEquals(2, categories.size());
        // Stickers are asked for with the id of the first category returned above.
        List<XEditStickerTemplate> stickers = ok(cb -> service.queryStickers(1, 20, categories.get(0).getId(), cb));
        assertEquals(1, stickers.size());
        assertEquals("stk-smile", stickers.get(0).getStickerId());
    }

    @Test
    public void collectedStickerShowsInMyCollectionUntilUncollected() throws Exception {
        // Collecting succeeds with no result to check; the listing below checks the effect.
        ok(cb -> service.collectSticker(702L, cb));
        XEditStickerTemplate found = null;
        List<XEditStickerTemplate> collected = ok(cb -> service.queryMyCollectionStickers(1, 20, cb));
        for (XEditStickerTemplate t : collected) {
            if (t.getId() == 702L) {
                found = t;
            }
        }
        assertNotNull("collected sticker missing from my collection", found);
        assertTrue(found.isCollected());

        // After uncollecting, the same listing must no longer contain id 702.
        ok(cb -> service.uncollectSticker(702L, cb));
        collected = ok(cb -> service.queryMyCollectionStickers(1, 20, cb));
        for (XEditStickerTemplate t : collected) {
            assertFalse("uncollected sticker still listed", t.getId() == 702L);
        }
    }

    @Test
    public void downloadedStickerTemplateIsSeenByTheEngine() throws Exception {
        // The engine is initialized before any template is loaded; its XEditBaseCallBack is passed
        // on to the API callback so that ok() can wait for it.
        assertTrue(ok(cb -> XEditEngine.initialize(MainApp.getInstance(), new XEditBaseCallBack<Boolean>() {
            @Override
            public void onCallBack(Boolean success) {
                cb.onSuccess(success);
            }
        })));
        List<XEditStickerTemplate> list = ok(cb -> service.queryStickers(Collections.singletonList("stk-lantern"), cb));
        assertEquals(1, list.size());
        final XEditStickerTemplate template = list.get(0);
        // A fresh template is not yet downloaded, so the checks that follow show the effect of the
        // download.
        assertFalse(template.isDownloaded());

        // as XEditStickerTemplateAdapter does: download the package, then load it into the engine
        ok(cb -> service.downloadFile(template.getDownloadUrl(), template.getZipPath(), null, cb));
        // The zip exists and is not empty before it is loaded into the engine.
        assertTrue(new File(template.getZipPath()).length() > 0);
        Boolean loaded = ok(cb -> XEditEngine.getInstance().loadStickerTemplates(Collections.singletonList(template), new XEditBaseCallBack<Boolean>() {
            @Override
            public void onCallBack(Boolean success) {
                cb.onSuccess(success);
            }
        }));
        assertTrue(XEditEngine.isStickerTemplateDownloaded("stk-lantern"));
        assertTrue(loaded);

        // a package the server does not have: its message reaches the callback
        String missing = XEditBackendStandIn.getBaseUrl() + "files/pack/sticker/stk-none-tsvc.zip";
        // A separate target path leaves the zip downloaded above untouched.
        XEditApiError error = fail(cb -> service.downloadFile(missing, template.getZipPath() + ".none.zip", null, cb));
        assertTrue(error.getDescription(), error.getDescription().contains("模板不存在"));
    }

    @Test
    public void myMediasAndLocksOfTheLibrary() throws Exception {
        // Only images, with no keyword; the test searches the first page for the known material
        // 7001.
        List<XEditMedia> mine = ok(cb -> service.queryCcwMyMedias(1, 20, Arrays.asList(XEditMedia.Type.IMAGE), null, -1, cb));
        XEditMedia photo = null;
        for (XEditMedia m : mine) {
            if (m.getMediaId() == 7001L) {
                photo = m;
            }
        }
        assertNotNull("own material missing from my materials", photo);
        assertEquals(XEditMedia.Type.IMAGE, photo.getType());
        assertEquals(5000L, photo.getDuration());

        // the editor locks a column material; the lock names the editor
        ok(cb -> service.lockCcwMedia(7102L, 5L, cb));
        XEditMediaLock lock = ok(cb -> service.queryCcwMediaLock(7102L, cb));
        assertNotNull(lock);
        assertEquals(1001L, lock.getUserId());
        assertEquals("编辑小王", lock.getNickname());

        // another user is refused both lock and unlock while it is held
        ok(cb -> service.loginCcw("reviewer", "review456", cb));
        XEditApiError refused = fail(cb -> service.lockCcwMedia(7102L, 5L, cb));
        // 409 is the code for a held lock, and the description names the holder.
        assertEquals(409, code(refused));
        assertTrue(refused.getDescription(), refused.getDescription().contains("编辑小王"));
        fail(cb -> service.unlockCcwMedia(7102L, cb));

        // Logging back in as the editor, who holds the lock, lets the unlock succeed.
        ok(cb -> service.loginCcw("editor", "editor123", cb));
        ok(cb -> service.unlockCcwMedia(7102L, cb));
        // Once unlocked, the lock query succeeds with a null lock.
        assertNull(ok(cb -> service.queryCcwMediaLock(7102L, cb)));
    }

    @Test
    public void uploadedFileIsBoundIntoMyMedias() throws Exception {
        File file = new File(MainApp.getInstance().getCacheDir(), "tsvc-upload.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3, 4});
        }
        final String name = "tsvc上传照片.png";
        // The result maps each new media id to the uploaded object's name; one file gives one
        // entry.
        HashMap<Long, String> bound = ok(cb -> service.uploadCcwMedia(0, 0, name, file.getAbsolutePath(), null, cb));
        assertEquals(1, bound.size());
        long mediaId = bound.keySet().iterator().next();

        // Searching by the name without its extension must find just the material bound above.
        List<XEditMedia> found = ok(cb -> service.queryCcwMyMedias(1, 20, Arrays.asList(XEditMedia.Type.IMAGE), "tsvc上传照片", 0, cb));
        assertEquals(1, found.size());
        assertEquals(mediaId, found.get(0).getMediaId());
        assertEquals(name, found.get(0).getName());
        // the bound material holds the uploaded object
        assertTrue(found.get(0).getId().endsWith(bound.get(mediaId)));
    }

    @Test
    public void textToSpeechGivesAWav() throws Exception {
        List<XEditVoice> voices = ok(cb -> service.queryVoices(cb));
        List<Long> ids = new ArrayList<>();
        for (XEditVoice v : voices) {
            ids.add(v.getId());
        }
        // only voices in service are offered
        assertEquals(Arrays.asList(1L, 2L, 3L), ids);

        String url = ok(cb -> service.textToAudio(1L, "你好，欢迎收看", cb));
        // The audio URL points at the local backend, so it is fetched through the same
        // downloadFile call as templates.
        assertTrue(url, url.startsWith("http://127.0.0.1:"));
        File wav = new File(MainApp.getInstance().getCacheDir(), "tsvc-tts/speech.wav");
        ok(cb -> service.downloadFile(url, wav.getAbsolutePath(), null, cb));
        byte[] data = Files.readAllBytes(wav.toPath());
        // Longer than a bare 44-byte WAV header, so some audio data follows.
        assertTrue(data.length > 44);
        assertEquals("RIFF", new String(data, 0, 4, StandardCharsets.US_ASCII));
        // RIFF at offset 0 and WAVE at offset 8 are the fixed markers of a WAV file.
        assertEquals("WAVE", new String(data, 8, 4, StandardCharsets.US_ASCII));
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneGetsTheServersMessage() throws Exception {
        ok(cb -> service.sendFeedback("tsvc：时间线拖动有点卡", cb));
        // Text of only spaces is refused by the server with 400, and its message is passed through
        // unchanged.
        XEditApiError error = fail(cb -> service.sendFeedback("   ", cb));
        assertEquals(400, code(error));
        assertEquals("反馈内容不能为空", error.getDescription());
    }

    @Test
    public void anEndedSessionIsReportedAsTokenExpired() throws Exception {
        // Both tokens are replaced with one the backend does not know, so the session counts as
        // ended.
        SPUtils.put("USER_TOKEN", "tsvc-no-such-token");
        SPUtils.put("CCW_USER_TOKEN", "tsvc-no-such-token");
        assertEquals(ApiException.ERROR.tokenExpired, code(fail(cb -> service.queryMusicCategories(cb))));
        // lookups by id fail only for an expired token ...
        assertEquals(ApiException.ERROR.tokenExpired, code(fail(cb -> service.queryMusics(Collections.singletonList("music-morning"), cb))));
        // ... and the library check answers "not logged in" rather than failing
        assertFalse(ok(cb -> service.isCcwLogged(cb)));
    }

    @Test
    public void otherErrorsLeaveLookupsByIdEmpty() throws Exception {
        // Opening and closing a socket frees a port where, most likely, nothing listens, so
        // connections to it are refused.
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        SPUtils.put("PORT", String.valueOf(closed));
        // A refused connection gives NETWORK_ERROR for a list query.
        assertEquals(ApiException.ERROR.NETWORK_ERROR, code(fail(cb -> service.queryStickers(1, 20, 31L, cb))));
        List<XEditStickerTemplate> byId = ok(cb -> service.queryStickers(Collections.singletonList("stk-smile"), cb));
        // A lookup by id that fails for any reason other than an expired token succeeds with an
        // empty list.
        assertTrue(byId.isEmpty());
    }
}
