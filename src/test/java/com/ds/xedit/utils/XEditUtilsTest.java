package com.ds.xedit.utils;

import android.graphics.PointF;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The editor's utility rules: timeline time texts, cache size texts, paths and file names, the
 * template package unzip, the recorder's WAV wrapping and the hit test of a turned clip frame.
 */
@RunWith(RobolectricTestRunner.class)
public class XEditUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    private static File write(File f, String text) throws IOException {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /** Frames count at 25 fps; the minute and hour boundaries roll over, MM:SS drops hours. */
    @Test
    public void timeTextsRollAtTheirBoundaries() {
        assertEquals("00:59:59", StringUtil.parseHHMMSSFromFrames(90000 - 1));
        assertEquals("01:00:05", StringUtil.parseHHMMSSFromFrames(90125));
        assertEquals("00:00:00", StringUtil.parseHHMMSSFromFrames(24));
        assertEquals("00:05", StringUtil.parseMMSSFromFrames(90125));
        assertEquals("01:00", StringUtil.parseMMSSFromFrames(1500));
        // milliseconds: minutes are not wrapped at 60 in MM:SS, hours are in HH:MM:SS
        assertEquals("62:05", StringUtil.parseMMSSFromMilliseconds(3725000));
        assertEquals("01:02:05", StringUtil.parseHHMMSSFromMilliseconds(3725999));
    }

    /** Sizes switch from KB to MB at exactly 1 MiB; nothing or less shows "0KB". */
    @Test
    public void cacheSizeTextSwitchesUnitAtOneMegabyte() {
        Locale old = Locale.getDefault();
        Locale.setDefault(Locale.US);
        try {
            assertEquals("0KB", CacheUtil.getFormatSize(0));
            assertEquals("0KB", CacheUtil.getFormatSize(-5));
            assertEquals(".50KB", CacheUtil.getFormatSize(512));
            assertEquals("1024.00KB", CacheUtil.getFormatSize(1024 * 1024 - 1));
            assertEquals("1.00MB", CacheUtil.getFormatSize(1024 * 1024));
            assertEquals("1.50MB", CacheUtil.getFormatSize(1572864));
        } finally {
            Locale.setDefault(old);
        }
    }

    /** Clearing a cache folder empties it whole but keeps the folder; a plain file is left. */
    @Test
    public void deleteFilesEmptiesTheFolderAndKeepsIt() throws IOException {
        File dir = tmp.newFolder("cache");
        write(new File(dir, "a.bin"), "a");
        write(new File(dir, "sub/deeper/b.bin"), "b");
        File plain = write(tmp.newFile("plain.bin"), "p");

        CacheUtil.deleteFiles(dir);
        CacheUtil.deleteFiles(plain);
        CacheUtil.deleteFiles(new File(dir, "missing"));

        assertTrue(dir.isDirectory());
        assertEquals(0, dir.listFiles().length);
        assertTrue(plain.exists());
    }

    /** copyFile overwrites the target and refuses a missing source, a folder, a missing target folder. */
    @Test
    public void copyFileCopiesOrReportsFalse() throws IOException {
        File src = write(tmp.newFile("src.xedit"), "<project/>");
        File dst = write(tmp.newFile("dst.xedit"), "old content that is longer");

        assertTrue(FileUtil.copyFile(src.getPath(), dst.getPath()));
        assertEquals("<project/>", read(dst));

        assertFalse(FileUtil.copyFile(new File(tmp.getRoot(), "none").getPath(), dst.getPath()));
        assertFalse(FileUtil.copyFile(tmp.getRoot().getPath(), dst.getPath()));
        assertFalse(FileUtil.copyFile(src.getPath(), new File(tmp.getRoot(), "no/dir/x").getPath()));
        assertEquals("<project/>", read(dst));
    }

    /** Names and extensions come from the last "/" and "."; paths without them give null. */
    @Test
    public void fileNameAndExtensionRules() {
        assertEquals("clip.mp4", MediaUtil.getFilename("/a/b/clip.mp4", true));
        assertEquals("clip", MediaUtil.getFilename("/a/b/clip.mp4", false));
        assertNull(MediaUtil.getFilename("clip.mp4", true));
        assertNull(MediaUtil.getFilename("/a/b/clip", false));
        assertNull(MediaUtil.getFilename("/a.b/clip", false));
        assertNull(MediaUtil.getFilename(null, true));

        assertEquals(".mp4", MediaUtil.getPathExtension("http://h/x/clip.mp4", true));
        assertEquals("mp4", MediaUtil.getPathExtension("http://h/x/clip.mp4", false));
        assertNull(MediaUtil.getPathExtension("/a/clip", true));
        assertNull(MediaUtil.getPathExtension(null, true));
    }

    /** Size-keyed cache folders and per-program folders are made on demand, one per key. */
    @Test
    public void pathFoldersAreKeyedAndMadeOnDemand() {
        String transcode = XEditPathConstants.getTranscodeDir(1920, 1080);
        String temporary = XEditPathConstants.getTranscodeTemporaryDir(1920, 1080);
        String cover = XEditPathConstants.getCoverDir("p1");

        assertTrue(transcode, transcode.endsWith("/transcode/1920x1080/"));
        assertTrue(temporary, temporary.endsWith("/transcodeTemporary/1920x1080/"));
        assertTrue(cover, cover.endsWith("/cover/p1/"));
        assertTrue(new File(transcode).isDirectory());
        assertTrue(new File(temporary).isDirectory());
        assertTrue(new File(cover).isDirectory());
        assertTrue(XEditPathConstants.getDecodeTemporaryDir().endsWith("/cache/"));
    }

    /** A folder zipped and unzipped comes back whole, its empty subfolders too. */
    @Test
    public void zipAndUnzipRoundTrip() throws IOException {
        File src = tmp.newFolder("template");
        write(new File(src, "project.xedit"), "<xml/>");
        write(new File(src, "res/img/a.png"), "png");
        new File(src, "empty").mkdirs();
        File zip = new File(tmp.getRoot(), "t.zip");

        ZipUtil.zipFile(src.getPath(), zip.getPath());
        File out = new File(tmp.getRoot(), "out");
        ZipUtil.upZipFile(zip, out.getPath());

        assertEquals("<xml/>", read(new File(out, "project.xedit")));
        assertEquals("png", read(new File(out, "res/img/a.png")));
        assertTrue(new File(out, "empty").isDirectory());
        assertFalse(new File(out, "template").exists());

        // an empty source writes nothing and removes an old archive
        ZipUtil.zipFile(tmp.newFolder("nothing").getPath(), zip.getPath());
        assertFalse(zip.exists());
    }

    /** An entry that climbs out of the target folder stops the unzip with IOException. */
    @Test
    public void unzipRefusesEntriesOutsideTheFolder() throws IOException {
        File zip = new File(tmp.getRoot(), "evil.zip");
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
            zos.putNextEntry(new ZipEntry("ok.txt"));
            zos.write("ok".getBytes(StandardCharsets.UTF_8));
            zos.closeEntry();
            zos.putNextEntry(new ZipEntry("../evil.txt"));
            zos.write("evil".getBytes(StandardCharsets.UTF_8));
            zos.closeEntry();
        }
        File out = new File(tmp.getRoot(), "out");
        try {
            ZipUtil.upZipFile(zip, out.getPath());
            fail("entry outside the folder was extracted");
        } catch (IOException expected) {
            assertTrue(expected.getMessage().contains("../evil.txt"));
        }
        assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
        assertEquals("ok", read(new File(out, "ok.txt")));
    }

    /** pcm2wav: a 44-byte RIFF header with the sizes patched in; a missing PCM file gives false. */
    @Test
    public void pcmToWavWritesHeaderAndSizes() throws IOException {
        File pcm = tmp.newFile("rec.pcm");
        byte[] samples = new byte[32000];
        for (int i = 0; i < samples.length; i++) samples[i] = (byte) i;
        Files.write(pcm.toPath(), samples);
        File wav = new File(tmp.getRoot(), "rec.wav");

        assertTrue(MediaUtil.pcm2wav(16000, 1, 16, 0, pcm.getPath(), wav.getPath()));

        byte[] all = Files.readAllBytes(wav.toPath());
        assertEquals(44 + 32000, all.length);
        ByteBuffer h = ByteBuffer.wrap(all).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(all, 0, 4, StandardCharsets.US_ASCII));
        assertEquals(36 + 32000, h.getInt(4));
        assertEquals("WAVEfmt ", new String(all, 8, 8, StandardCharsets.US_ASCII));
        assertEquals(1, h.getShort(20));
        assertEquals(1, h.getShort(22));
        assertEquals(16000, h.getInt(24));
        assertEquals(32000, h.getInt(28));
        assertEquals(2, h.getShort(32));
        assertEquals(16, h.getShort(34));
        assertEquals("data", new String(all, 36, 4, StandardCharsets.US_ASCII));
        assertEquals(32000, h.getInt(40));
        byte[] data = new byte[32000];
        System.arraycopy(all, 44, data, 0, data.length);
        assertArrayEquals(samples, data);

        File none = new File(tmp.getRoot(), "none.wav");
        assertFalse(MediaUtil.pcm2wav(16000, 1, 16, 0, new File(tmp.getRoot(), "none.pcm").getPath(), none.getPath()));
        assertFalse(none.exists());
    }

    /** The hit test of a turned clip frame counts the diamond, not its bounding box. */
    @Test
    public void pointInTurnedRect() {
        PointF lt = new PointF(0, -10), rt = new PointF(10, 0), rb = new PointF(0, 10), lb = new PointF(-10, 0);
        assertTrue(RectUtil.isPointInRect(new PointF(1, 1), lt, lb, rt, rb));
        assertTrue(RectUtil.isPointInRect(new PointF(-4, -3), lt, lb, rt, rb));
        assertFalse(RectUtil.isPointInRect(new PointF(8, 8), lt, lb, rt, rb));
        assertFalse(RectUtil.isPointInRect(new PointF(-20, 1), lt, lb, rt, rb));
        assertFalse(RectUtil.isPointInRect(new PointF(1, 11), lt, lb, rt, rb));
    }
}
