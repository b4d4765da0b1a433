package com.ds.xedit.entity;

import android.util.Size;

import com.ds.xedit.utils.XEditMediaManager;
import com.ds.xedit.utils.XEditPathConstants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Rules of the editor's media and project entities: ids and file places per source, the
 * size-keyed transcode files, the path a project's media resolves to, AI text timing, and the
 * project copies.
 */
@RunWith(RobolectricTestRunner.class)
public class XEditMediaRulesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static File write(String path, String text) throws IOException {
        File f = new File(path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    private static XEditMedia ccw(String id, String url, XEditMedia.Type type) {
        return XEditMedia.mediaFromCcw(7, id, "n", url, null, type, 0, 0, 0, 0, 0, null, null);
    }

    /** Each source prefixes its scheme; the download lands in the media dir under the object id. */
    @Test
    public void idsAndDownloadPathsPerSource() {
        XEditMedia c = ccw("42", "http://h/m/42.mp4", XEditMedia.Type.VIDEO);
        XEditMedia p = XEditMedia.mediaFromPublic(7, "42", "n", "http://h/m/42.mp4", null, XEditMedia.Type.VIDEO,
                0, 0, 0, 0, 0, null, null, false);
        XEditMedia t = XEditMedia.mediaFromThirdPlatform("dy://", "42", "n", "http://h/m/42", null,
                XEditMedia.Type.VIDEO, 0, 0);
        XEditMedia l = XEditMedia.mediaFromLocal("n", "/sd/DCIM/a.mp4", null, XEditMedia.Type.VIDEO, 1, 1, 0, 0);

        assertEquals("ccw://42", c.getId());
        assertEquals("ccw://jszs/42", p.getId());
        assertEquals("dy://42", t.getId());
        assertEquals("/sd/DCIM/a.mp4", l.getId());
        assertNotEquals(c.getObjectId(), p.getObjectId());
        assertEquals(40, c.getObjectId().length());

        assertEquals(XEditPathConstants.getMediaDir() + c.getObjectId() + ".mp4", c.getPath());
        assertEquals(XEditPathConstants.getMediaDir() + p.getObjectId() + ".mp4", p.getPath());
        assertNull(t.getPath());
        assertNull(l.getPath());
    }

    /**
     * Transcodes are kept per long and short project side, so portrait and landscape share one
     * file; only images and video transcode, only video and audio turn into audio.
     */
    @Test
    public void transcodePathsByKindAndSides() {
        XEditMedia video = ccw("v1", "http://h/v1.mp4", XEditMedia.Type.VIDEO);
        XEditMedia image = ccw("i1", "http://h/i1.jpg", XEditMedia.Type.IMAGE);
        XEditMedia audio = ccw("a1", "http://h/a1.mp3", XEditMedia.Type.AUDIO);

        String landscape = video.getTranscodePath(new Size(1280, 720));
        assertEquals(landscape, video.getTranscodePath(new Size(720, 1280)));
        assertTrue(landscape, landscape.endsWith("/transcode/1280x720/" + video.getObjectId() + ".mp4"));
        assertTrue(video.getTranscodeTemporaryPath(new Size(720, 1280))
                .endsWith("/transcodeTemporary/1280x720/" + video.getObjectId() + ".mp4"));
        assertTrue(image.getTranscodePath(new Size(1920, 1080)).endsWith("/1920x1080/" + image.getObjectId() + ".png"));
        assertNull(audio.getTranscodePath(new Size(1920, 1080)));
        assertNull(audio.getTranscodeTemporaryPath(new Size(1920, 1080)));

        assertEquals(XEditPathConstants.getTranscodeDir() + audio.getObjectId() + ".mp3",
                audio.getTranscodeToAudioPath(0, 0));
        assertNotEquals(video.getTranscodeToAudioPath(0, 0), video.getTranscodeToAudioPath(40, 90));
        // each trim keeps its own file: (0, 300) and (100, 200) must not meet
        assertNotEquals(video.getTranscodeToAudioPath(0, 300), video.getTranscodeToAudioPath(100, 200));
        assertNull(image.getTranscodeToAudioPath(0, 0));
        assertNull(image.getTranscodeToAudioTemporaryPath(0, 0));
    }

    /**
     * A project's media path resolves to the version for its size (file if there, else its url),
     * otherwise to the downloaded original or its url; paths it does not know stay as they are.
     */
    @Test
    public void pathConverterPicksVersionThenOriginal() throws IOException {
        String id = UUID.randomUUID().toString();
        XEditMedia media = ccw(id, "http://h/m/" + id + ".mp4", XEditMedia.Type.VIDEO);
        XEditMedia.Version version = XEditMedia.Version.versionFromCcw(id, "http://h/v/" + id + ".mp4",
                new Size(1920, 1080), 10);
        media.getVersions().add(version);
        XEditMediaManager.getInstance().addOrUpdate(media);

        XEditPathConverter converter = new XEditPathConverter();
        converter.setProjectSize(new Size(1080, 1920));
        assertEquals(version.getUrl(), converter.convert(media.getId()));
        File versionFile = write(version.getPath(), "v");
        versionFile.setLastModified(1000L);
        assertEquals(version.getPath(), converter.convert(media.getId()));
        // a media file in use is touched, so the weekly clean-up keeps it
        assertTrue(versionFile.lastModified() > 1000L);

        converter.setProjectSize(new Size(1280, 720));
        assertEquals(media.getUrl(), converter.convert(media.getId()));
        write(media.getPath(), "m");
        assertEquals(media.getPath(), converter.convert(media.getId()));

        assertEquals("ccw://unknown-" + id, converter.convert("ccw://unknown-" + id));
    }

    /** AI texts come in ms and go to frames at 25 fps; an overlapping text starts after the one before. */
    @Test
    public void aiTextFramesAndOverlap() {
        XEditMedia.AIText text = new XEditMedia.AIText(1200, 2000, "a");
        assertEquals(30, text.getBeginFrame());
        assertEquals(20, text.getDuration());

        XEditMedia.AIText pre = XEditMedia.AIText.generate(100, 50, "p");
        XEditMedia.AIText overlapping = XEditMedia.AIText.generate(120, 10, "b");
        overlapping.correctBeginFrameIfNeeded(pre);
        assertEquals(150, overlapping.getBeginFrame());
        assertEquals(10, overlapping.getDuration());

        XEditMedia.AIText after = XEditMedia.AIText.generate(150, 10, "c");
        after.correctBeginFrameIfNeeded(pre);
        after.correctBeginFrameIfNeeded(null);
        assertEquals(150, after.getBeginFrame());
    }

    /** Images are known by suffix off MediaStore (5 s, own name); other non-media files give null. */
    @Test
    public void queryLocalFallsBackToTheFile() throws IOException {
        File png = write(new File(tmp.getRoot(), "shot.PNG").getPath(), "not really a png");
        XEditMedia image = XEditMedia.queryLocal(png.getPath());
        assertNotNull(image);
        assertEquals(XEditMedia.Type.IMAGE, image.getType());
        assertEquals(XEditMedia.Source.LOCAL, image.getSource());
        assertEquals("shot", image.getName());
        assertEquals(5000, image.getDuration());
        assertEquals(png.getPath(), image.getId());

        File txt = write(new File(tmp.getRoot(), "notes.txt").getPath(), "text");
        assertNull(XEditMedia.queryLocal(txt.getPath()));
    }

    /**
     * Copies from a template (ms to frames), a project or a CCW timeline get new files of their
     * own; a missing timeline gives null; only CCW timelines (NLE) can be opened as projects.
     */
    @Test
    public void projectCopiesAndTheirRefusals() throws IOException {
        long tid = Math.abs(UUID.randomUUID().getMostSignificantBits() % 1000000000L);
        XEditProjectTemplate template = new XEditProjectTemplate(tid, "模板", XEditProjectTemplate.Type.APP,
                "9:16", "", 1020, 0, null, null, "http://h/t/" + tid + ".zip");
        assertNull(XEditProject.copyFromProjectTemplate(template));
        write(template.getXmlPath(), "<template/>");

        XEditProject fromTemplate = XEditProject.copyFromProjectTemplate(template);
        assertNotNull(fromTemplate);
        assertEquals(26, fromTemplate.getDuration());
        assertEquals("9:16", fromTemplate.getRatio());
        assertEquals("<template/>", new String(Files.readAllBytes(new File(fromTemplate.getXmlPath()).toPath()),
                StandardCharsets.UTF_8));
        assertTrue(new File(fromTemplate.getPath()).exists());

        fromTemplate.setCoverPath("/c.png", true);
        XEditProject copy = XEditProject.copyFromProject(fromTemplate);
        assertNotNull(copy);
        assertNotEquals(fromTemplate.getId(), copy.getId());
        assertTrue(new File(copy.getXmlPath()).exists());
        assertNull(copy.getCoverPath());
        assertTrue(copy.needSetCoverPathAuto());
        new File(copy.getXmlPath()).delete();
        assertNull(XEditProject.copyFromProject(copy));

        copy.setDuration(-5);
        assertEquals(0, copy.getDuration());

        String id = UUID.randomUUID().toString();
        XEditMedia nle = ccw(id, "http://h/p/" + id + ".xedit", XEditMedia.Type.NLE);
        write(nle.getPath(), "<ccw/>");
        XEditProject fromCcw = XEditProject.copyFromCcwMedia(nle);
        assertNotNull(fromCcw);
        assertEquals(id, fromCcw.getId());
        assertEquals(XEditPathConstants.getCcwProjectDir() + id + XEditProject.XML_PATH_EXTENSION, fromCcw.getXmlPath());
        assertEquals(7, fromCcw.getMediaId());
        assertTrue(new File(fromCcw.getPath()).exists());

        assertNull(XEditProject.copyFromCcwMedia(ccw(id, "http://h/p/" + id + ".mp4", XEditMedia.Type.VIDEO)));
        assertNull(XEditProject.copyFromCcwMedia(
                XEditMedia.mediaFromLocal("n", "/sd/a.xedit", null, XEditMedia.Type.NLE, 0, 0, 0, 0)));
    }
}
