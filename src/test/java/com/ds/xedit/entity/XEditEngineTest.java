/*
 * Exercises the XEditEngine facade directly: saving, closing and reopening a project, placing
 * clips on the main and audio tracks, audio range limits, and output with progress and cancel.
 * setUp initializes the engine with the application context and creates a 1280x720 project. It
 * then writes a 64x36 PNG and a two-second silent WAV into a temporary folder to use as real
 * media. Asynchronous engine calls go through await, which idles the Robolectric main looper until
 * the callback arrives. Recorder collects output events, and its awaitFinish waits for them.
 * writePng, await and Job are public, so the action tests reuse them.
 */
package com.ds.xedit.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Size;

import org.robolectric.RuntimeEnvironment;

import com.ds.xedit.api.XEditIGenerateObserver;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The engine facade's jobs as the editor runs them: initialize as XEditMainActivity does, a new
 * project, clips from real media files, save/close/open, and output with its observer.
 */
@RunWith(RobolectricTestRunner.class)
public class XEditEngineTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private XEditEngine engine;
    private File png;
    private File wav;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // initialize has to complete before createProject and getInstance. Each await fails the
        // test if no callback comes before the settle deadline.
        assertTrue(await(cb -> XEditEngine.initialize(context, cb)));
        assertTrue(await(cb -> XEditEngine.createProject("工程", new Size(1280, 720), cb)));
        engine = XEditEngine.getInstance();
        png = writePng(tmp.newFile("a.png"));
        // Two seconds of audio is 50 frames at 25 a second, a length the range test relies on.
        wav = writeWav(tmp.newFile("b.wav"), 2);
    }

    @Test
    public void savedProjectOpensAgainWithTheSameClips() throws Exception {
        // addAVClips returns the indexes of the media that failed, so an empty list means both
        // images were added.
        assertEquals(Collections.emptyList(), engine.addAVClips(Arrays.asList(media(png, XEditMedia.Type.IMAGE), media(png, XEditMedia.Type.IMAGE))));
        engine.addAudioClips(Collections.singletonList(media(wav, XEditMedia.Type.AUDIO)));
        List<String> before = timeline();
        // The list holds the two image clips on the main track plus one audio clip on its own
        // track.
        assertEquals(3, before.size());
        // The p folder has not been created, and saveProject is still expected to succeed at this
        // path.
        String xml = new File(tmp.getRoot(), "p/project.xml").getPath();

        assertTrue(await(cb -> XEditEngine.saveProject(xml, cb)));
        // closeProject's callback carries Void, so the type argument is given explicitly and the
        // null result is ignored.
        XEditEngineTest.<Void>await(cb -> XEditEngine.closeProject(cb));
        assertEquals(Collections.emptyList(), timeline());
        assertTrue(await(cb -> XEditEngine.openProject(xml, cb)));

        assertEquals(before, timeline());
        assertEquals(new Size(1280, 720), engine.getCurrentProjectSize());
        // Opening a file that does not exist is expected to report false.
        assertFalse(await(cb -> XEditEngine.openProject(xml + ".missing", cb)));
    }

    @Test
    public void addAVClipsPlacesStillsInSequenceAndReportsFailures() {
        // The middle media has an empty path and is reported at index 1, while the other two
        // images still land back to back.
        assertEquals(Collections.singletonList(1), engine.addAVClips(Arrays.asList(
                media(png, XEditMedia.Type.IMAGE), XEditMedia.mediaFromLocal("无", "", null, XEditMedia.Type.IMAGE, 0, 0, 0, 0),
                media(png, XEditMedia.Type.IMAGE))));
        List<XEditClipSource> clips = engine.getTrackClips(engine.getMainTrackId());
        assertEquals(2, clips.size());
        assertEquals(0, clips.get(0).getOffsetOnTrack());
        // engine time is in frames, 25 a second: a picture lasts 3 s
        assertEquals(75, clips.get(0).getDuration());
        assertEquals(75, clips.get(1).getOffsetOnTrack());
        // The engine duration is the end of the last clip: 75 + 75 = 150 frames.
        assertEquals(150, engine.getDuration());
        // every media failing is a failed add
        assertNull(engine.addAVClips(Collections.singletonList(XEditMedia.mediaFromLocal("无", "", null, XEditMedia.Type.IMAGE, 0, 0, 0, 0))));
        assertEquals(2, engine.getTrackClips(engine.getMainTrackId()).size());
    }

    @Test
    public void rangeOfAnAudioClipMayNotPassTheEndOfItsFile() {
        // addAudioClips returns a map keyed by track id, and its single key is the new audio
        // track.
        long trackId = engine.addAudioClips(Collections.singletonList(media(wav, XEditMedia.Type.AUDIO))).keySet().iterator().next();
        XEditClipSource clip = engine.getTrackClips(trackId).get(0);
        assertEquals(50, clip.getDuration());

        clip.setOffsetInMedia(10);
        clip.setDuration(45);
        // Offset 10 plus duration 45 gives 55 frames, which passes the 50-frame file. rangeClip
        // returns -1 and the engine keeps 0+50@0, even though the clip object was changed.
        assertEquals(-1, engine.rangeClip(clip));
        assertEquals(Collections.singletonList("ETrackType_Audio " + wav.getPath() + " 0+50@0"), timeline());

        clip.setDuration(40);
        // Offset 10 plus duration 40 gives 50 frames, which fits exactly, so rangeClip returns the
        // track id and the new range shows.
        assertEquals(trackId, engine.rangeClip(clip));
        assertEquals(Collections.singletonList("ETrackType_Audio " + wav.getPath() + " 0+40@10"), timeline());
    }

    @Test
    public void outputWritesTheFileReportingProgressThenFinish() throws Exception {
        engine.addAVClips(Collections.singletonList(media(png, XEditMedia.Type.IMAGE)));
        File out = new File(tmp.getRoot(), "out/movie.mp4");
        Recorder recorder = new Recorder();
        // The callback only reports whether output started. The file, progress and finish arrive
        // on the observer, so awaitFinish waits for onFinish.
        assertTrue(await(cb -> engine.output(out.getPath(), encodeParam(), recorder, cb)));
        recorder.awaitFinish();

        assertTrue(out.isFile());
        // A finish state of 0 on the last event is expected, and the event just before it must be
        // progress 1.0.
        String finish = recorder.events.get(recorder.events.size() - 1);
        assertEquals("finish 0", finish);
        assertEquals("progress 1.0", recorder.events.get(recorder.events.size() - 2));
        double last = -1;
        // Every progress value before the finish must never fall and must stay at or below 1.0.
        for (String e : recorder.events.subList(0, recorder.events.size() - 1)) {
            double p = Double.parseDouble(e.substring("progress ".length()));
            assertTrue(e, p >= last && p <= 1.0);
            last = p;
        }
        // no path: nothing starts
        assertFalse(await(cb -> engine.output("", encodeParam(), recorder, cb)));
    }

    @Test
    public void cancelGenerateEndsTheOutputWithAFailureAndNoFile() throws Exception {
        engine.addAVClips(Collections.singletonList(media(png, XEditMedia.Type.IMAGE)));
        File out = new File(tmp.getRoot(), "cancel.mp4");
        Recorder recorder = new Recorder();
        assertTrue(await(cb -> engine.output(out.getPath(), encodeParam(), recorder, cb)));
        // Cancelling right after the start is expected to end with a negative finish state and to
        // leave no file behind.
        XEditEngineTest.<Void>await(cb -> engine.cancelGenerate(cb));
        recorder.awaitFinish();

        // The last event is used as the failure message in case the state is not negative.
        assertTrue(recorder.events.get(recorder.events.size() - 1), recorder.finishState < 0);
        assertFalse(out.exists());
    }

    // ---------------------------------------------------------------- helpers

    private List<String> timeline() {
        List<String> list = new ArrayList<>();
        for (long trackId : engine.getAllTrackIds()) {
            for (XEditClipSource c : engine.getTrackClips(trackId)) {
                // Each clip, across all tracks, is written as track type, path, offset+duration
                // and @ media offset.
                list.add(engine.getTrackType(trackId) + " " + c.getPath() + " " + c.getOffsetOnTrack() + "+" + c.getDuration() + "@" + c.getOffsetInMedia());
            }
        }
        return list;
    }

    static com.ds.xedit.jni.EncodeParam encodeParam() {
        // A 720P output config at 1280x720, converted into the engine's encode parameters.
        return XEditProjectConfig.OutputConfig.videoTypeOutputConfig("720P", 1280, 720, 4000000).getEncodeParam(0, 0, false);
    }

    static XEditMedia media(File file, XEditMedia.Type type) {
        return XEditMedia.mediaFromLocal(file.getName(), file.getPath(), null, type, 0, 0, 0, 0);
    }

    public static File writePng(File file) throws IOException {
        // A solid red fill, so the compressed PNG is a real image of known size.
        Bitmap bitmap = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(file)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        return file;
    }

    /** A mono 16-bit 8000 Hz PCM WAV of the given seconds of silence. */
    public static File writeWav(File file, int seconds) throws IOException {
        int rate = 8000;
        // Two bytes per 16-bit mono sample: 8000 * 2 * 2 s = 32000 data bytes.
        int dataSize = rate * 2 * seconds;
        // 44 bytes holds the RIFF, fmt and data headers. The freshly allocated buffer is
        // zero-filled, so the samples are silence.
        ByteBuffer b = ByteBuffer.allocate(44 + dataSize).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts every byte after its own 8-byte header: 36 header bytes plus the
        // data.
        b.put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVE".getBytes());
        // PCM format 1, one channel, the sample rate, a byte rate of rate*2, block align 2 and 16
        // bits per sample.
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(dataSize);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        return file;
    }

    /**
     * A call that reports through an XEditBaseCallBack, so await can pass in its own callback.
     */
    public interface Job<T> {
        void run(XEditBaseCallBack<T> callBack);
    }

    /** Runs a job whose callback comes to the main thread, settling the looper until it does. */
    public static <T> T await(Job<T> job) {
        // A thread-safe list in case the callback runs on another thread. Null values are not
        // stored, so a null callback value makes await return null.
        final List<T> result = new CopyOnWriteArrayList<>();
        final boolean[] called = new boolean[1];
        job.run(new XEditBaseCallBack<T>() {
            @Override
            public void onCallBack(T t) {
                if (t != null) {
                    result.add(t);
                }
                called[0] = true;
            }
        });
        // Polls until the callback has run or the deadline passes, then fails with "no callback"
        // if it never came.
        settle(() -> called[0]);
        assertTrue("no callback", called[0]);
        return result.isEmpty() ? null : result.get(0);
    }

    interface Condition {
        boolean met();
    }

    static void settle(Condition condition) {
        // A ten-second deadline, so a lost callback fails the test instead of hanging it.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.met() && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops waiting, leaving the caller's assertion to
                // decide.
                Thread.currentThread().interrupt();
                return;
            }
        }
        // One last idle, so work posted just as the condition became true also runs.
        shadowOf(getMainLooper()).idle();
    }

    /** Records the generate callbacks as the output screen gets them. */
    static class Recorder implements XEditIGenerateObserver {
        /**
         * Events in arrival order, as "progress p" or "finish s". Copy-on-write lets the test
         * thread read the list while the observer appends.
         */
        final List<String> events = new CopyOnWriteArrayList<>();
        /**
         * Null until onFinish runs; volatile so the polling thread sees the write.
         */
        volatile Integer finishState;

        @Override
        public void onGenerateProcess(double process) {
            events.add("progress " + process);
        }

        @Override
        public void onFinish(int state) {
            events.add("finish " + state);
            finishState = state;
        }

        /**
         * Waits up to the settle deadline for onFinish, then fails with "no finish" if it never
         * arrived.
         */
        void awaitFinish() {
            settle(() -> finishState != null);
            assertTrue("no finish", finishState != null);
        }
    }
}
