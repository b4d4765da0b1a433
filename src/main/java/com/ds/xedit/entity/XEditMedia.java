package com.ds.xedit.entity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Size;

import com.ds.xedit.utils.MediaUtil;
import com.ds.xedit.utils.XEditPathConstants;
import com.ds.xedit.utils.XEditServiceManager;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.digest.DigestUtils;

public class XEditMedia implements Serializable {

	private static final long serialVersionUID = 1L;

	public enum Type {

	    UNKNOWN,

        UNLIMITED,

		FOLDER,

		IMAGE,

		VIDEO,

		AUDIO,

		NLE;

		/**
		 * Maps each constant to a fixed display label; UNKNOWN has no case of its own and takes
		 * the fallback label after the switch.
		 */
		public String getName() {
			switch (this) {
				case FOLDER:
					return "文件夹";
				case UNLIMITED:
					return "所有";
				case IMAGE:
					return "图片";
				case VIDEO:
					return "视频";
				case AUDIO:
					return "音频";
				case NLE:
					return "非编工程";
			}
			return "未知";
		}

	}

	/**
	 * Fixed by the factory that built the item: LOCAL by mediaFromLocal, and CCW, PUBLIC or THIRD
	 * by the matching remote factory; cloneFromLocal copies the value of its source item.
	 */
	public enum Source {

		LOCAL,

		CCW,
		
		PUBLIC,
		
		THIRD;
	}

	/**
	 * One rendition of an item for a given project size, identified by its long and short edge
	 * rather than by width and height.
	 */
	public static class Version implements Serializable {

		private static final long serialVersionUID = 1L;

		private String url;

		private int projectMaxLength;

		private int projectMinLength;

		private long byteSize;

		private boolean isIFrame;

		private String path;

		private Version() {
		}

		/**
		 * Local renditions get no byte size or download path, so getByteSize returns 0 and getPath
		 * returns null for them.
		 */
		public static Version versionFromLocal(String url, Size projectSize, boolean isIFrame) {
			Version version = new Version();
			version.url = url;
			// Storing the max and min edges makes 1920x1080 and 1080x1920 projects yield the same
			// 1920/1080 pair and so the same transcode directory.
			version.projectMaxLength = Math.max(projectSize.getWidth(),
					projectSize.getHeight());
			version.projectMinLength = Math.min(projectSize.getWidth(),
					projectSize.getHeight());
			version.isIFrame = isIFrame;
			return version;
		}

		public static Version versionFromCcw(String id, String url, Size projectSize, long size) {
			Version version = new Version();
			version.url = url;
			version.projectMaxLength = Math.max(projectSize.getWidth(),
					projectSize.getHeight());
			version.projectMinLength = Math.min(projectSize.getWidth(),
					projectSize.getHeight());
			version.byteSize = size;
			// The path is set only when the URL yields an extension; otherwise it stays null.
			String extensionName = MediaUtil.getPathExtension(url, true);
			if (!TextUtils.isEmpty(extensionName)) {
				String host = XEditMedia.CCW_SCHEME.replaceAll("/", "");
				version.path = XEditPathConstants.getTranscodeDir(version.projectMaxLength,
						version.projectMinLength) + host + id + extensionName;
			}
			return version;
		}

		public static Version versionFromPublic(String id, String url, Size projectSize, long size) {
			Version version = new Version();
			version.url = url;
			version.projectMaxLength = Math.max(projectSize.getWidth(),
					projectSize.getHeight());
			version.projectMinLength = Math.min(projectSize.getWidth(),
					projectSize.getHeight());
			version.byteSize = size;
			String extensionName = MediaUtil.getPathExtension(url, true);
			if (!TextUtils.isEmpty(extensionName)) {
				String host = XEditMedia.PUBLIC_SCHEME.replaceAll("/", "");
				version.path = XEditPathConstants.getTranscodeDir(version.projectMaxLength,
						version.projectMinLength) + host + id + extensionName;
			}
			return version;
		}

		public static Version versionFromThirdPlatform(String scheme, String id, String url, Size projectSize, long size) {
			Version version = new Version();
			version.url = url;
			version.projectMaxLength = Math.max(projectSize.getWidth(),
					projectSize.getHeight());
			version.projectMinLength = Math.min(projectSize.getWidth(),
					projectSize.getHeight());
			version.byteSize = size;
			String extensionName = MediaUtil.getPathExtension(url, true);
			if (!TextUtils.isEmpty(extensionName)) {
				// The caller's scheme is stripped of slashes the same way as the two built-in
				// schemes.
				String host = scheme.replaceAll("/", "");
				version.path = XEditPathConstants.getTranscodeDir(version.projectMaxLength,
						version.projectMinLength) + host + id + extensionName;
			}
			return version;
		}

		public String getUrl() {
			return url;
		}

		public int getProjectMaxLength() {
			return projectMaxLength;
		}

		public int getProjectMinLength() {
			return projectMinLength;
		}

		public boolean isIFrame() {
			return isIFrame;
		}

		public long getByteSize() {
			return byteSize;
		}

		public String getPath() {
			return path;
		}
	}

	/**
	 * A text span placed on the timeline by start frame and length in frames.
	 */
	public static class AIText implements Serializable {

		private static final long serialVersionUID = 1L;

		private long beginFrame;

		private long duration;

		private String content;

		public static AIText generate(long beginFrame, long duration, String content) {
			AIText aiText = new AIText();
			aiText.beginFrame = beginFrame;
			aiText.duration = duration;
			aiText.content = content;
			return aiText;
		}

		public long getBeginFrame() {
			return beginFrame;
		}

		public long getDuration() {
			return duration;
		}

		public String getContent() {
			return content;
		}

		public void correctBeginFrame(long beginFrame) {
			this.beginFrame = beginFrame;
		}

		/**
		 * Moves the start to the end of the previous span when the two overlap, leaving duration
		 * unchanged so the whole span shifts later. Example: pre starts at 100 with 50 frames and
		 * this starts at 120, so it is moved to 150; a start of 160 is kept.
		 */
		public void correctBeginFrameIfNeeded(AIText pre) {
			if (pre == null) {
				return;
			}
			if (beginFrame < pre.getBeginFrame() + pre.getDuration()) {
				beginFrame = pre.getBeginFrame() + pre.getDuration();
			}
		}

		private AIText() {
		}

		// Times are in milliseconds and are converted to frames at 25 fps
		public AIText(long startTime, long endTime, String content) {
			// Example: startTime 1500 and endTime 3000 give 1.5 × 25 = 37.5, rounded to a begin of
			// 38, and a duration of round(1.5 × 25) = 38.
			this.beginFrame = Math.round(startTime / 1000f * 25);
			this.duration = Math.round((endTime - startTime) / 1000f * 25);
			this.content = content;
		}
	}

	public static final String PUBLIC_SCHEME = "ccw://jszs/";

	public static final String CCW_SCHEME = "ccw://";

	/**
	 * The URL itself for local items and the scheme plus remote id otherwise; it is the input to
	 * objectId.
	 */
	private String id;

	/**
	 * SHA-1 hex of id, 40 characters, used as the file-name stem of every derived media and
	 * transcode path.
	 */
	private String objectId;

    private String name;

    private String url;

    private String coverUrl;

    /**
     * Download target for remote items; null for local items and whenever the URL yields no
     * extension.
     */
    private String path;

    private Source source;

    private Type type;

    private long duration;

    private long mediaId;

    private long lastModifyTime;

    private long byteSize;

    private long columnId;

    private long folderId;

    private String creatorName;

    private List<String> updateDevices;

    private boolean isCollect;

    private int width;

    private int height;

    private int orientation;

    /**
     * getVersions hands out this same list rather than a copy, so changes made through it change
     * the item.
     */
    private List<Version> versions = new ArrayList<>();

    /**
     * Stays null until setAITexts is called.
     */
    private List<AIText> AITexts;

    /**
     * Because id is the URL, the same file location always hashes to the same objectId; no
     * download path, media id or byte size is set.
     */
    public static XEditMedia mediaFromLocal(String name, String url, String coverUrl, Type type, int width, int height, int orientation, long duration) {
        XEditMedia media = new XEditMedia();
        media.id = url;
        media.objectId = DigestUtils.sha1Hex(media.id);
        media.name = name;
        media.url = url;
        media.coverUrl = coverUrl;
        media.source = Source.LOCAL;
        media.type = type;
        media.width = width;
        media.height = height;
        media.orientation = orientation;
        media.duration = duration;
        return media;
    }

    public static XEditMedia mediaFromCcw(long mediaId, String id, String name, String url, String coverUrl, Type type,
            long duration, long byteSize, long lastModifyTime, long columnId, long folderId, String creatorName,
            List<String> updateDevices) {
        XEditMedia media = new XEditMedia();
        media.mediaId = mediaId;
        // Prefixing the scheme keeps ids from different sources apart before hashing.
        media.id = CCW_SCHEME + id;
        media.objectId = DigestUtils.sha1Hex(media.id);
        media.name = name;
        media.url = url;
        media.coverUrl = coverUrl;
        media.source = Source.CCW;
        media.type = type;
        media.duration = duration;
        media.lastModifyTime = lastModifyTime;
        media.byteSize = byteSize;
        media.columnId = columnId;
        media.folderId = folderId;
        media.creatorName = creatorName;
        media.updateDevices = updateDevices;
		String extensionName = MediaUtil.getPathExtension(url, true);
		if (!TextUtils.isEmpty(extensionName)) {
			// Example: an objectId stem followed by the URL's extension, inside the shared media
			// directory.
			media.path = XEditPathConstants.getMediaDir() + media.objectId + extensionName;
		}
        return media;
    }

	public static XEditMedia mediaFromPublic(long mediaId, String id, String name, String url, String coverUrl, Type type,
											 long duration, long byteSize, long lastModifyTime, long columnId, long folderId, String creatorName,
											 List<String> updateDevices, boolean isCollect) {
		XEditMedia media = new XEditMedia();
		media.mediaId = mediaId;
		// The same raw id from the public and ccw sources gives different ids and so different
		// objectIds and paths.
		media.id = PUBLIC_SCHEME + id;
		media.objectId = DigestUtils.sha1Hex(media.id);
		media.name = name;
		media.url = url;
		media.coverUrl = coverUrl;
		media.source = Source.PUBLIC;
		media.type = type;
		media.duration = duration;
		media.lastModifyTime = lastModifyTime;
		media.byteSize = byteSize;
		media.columnId = columnId;
		media.folderId = folderId;
		media.creatorName = creatorName;
		media.updateDevices = updateDevices;
		media.isCollect = isCollect;
		String extensionName = MediaUtil.getPathExtension(url, true);
		if (!TextUtils.isEmpty(extensionName)) {
			media.path = XEditPathConstants.getMediaDir() + media.objectId + extensionName;
		}
		return media;
	}

	/**
	 * Unlike the ccw and public factories, no media id, column, folder, creator or collect flag is
	 * set.
	 */
	public static XEditMedia mediaFromThirdPlatform(String scheme, String id, String name, String url, String coverUrl,
													Type type, long duration, long byteSize) {
		XEditMedia media = new XEditMedia();
		media.id = scheme + id;
		media.objectId = DigestUtils.sha1Hex(media.id);
		media.name = name;
		media.url = url;
		media.coverUrl = coverUrl;
		media.source = Source.THIRD;
		media.type = type;
		media.duration = duration;
		media.byteSize = byteSize;
		String extensionName = MediaUtil.getPathExtension(url, true);
		if (!TextUtils.isEmpty(extensionName)) {
			media.path = XEditPathConstants.getMediaDir() + media.objectId + extensionName;
		}
		return media;
	}

	/**
	 * The new id comes from objectPath, so the copy gets its own objectId and transcode names.
	 * Remote ids, byte size, path and collect flag are not copied, and the versions list is the
	 * same list object as src's, so a rendition added to either appears in both.
	 */
	public static XEditMedia cloneFromLocal(XEditMedia src, String objectPath) {
		XEditMedia media = new XEditMedia();
		media.id = objectPath;
		media.objectId = DigestUtils.sha1Hex(media.id);
		media.name = src.getName();
		media.url = src.getUrl();
		media.coverUrl = src.getCoverUrl();
		media.source = src.getSource();
		media.type = src.getType();
		media.duration = src.getDuration();
		media.width = src.getWidth();
		media.height = src.getHeight();
		media.orientation = src.getOrientation();
		media.versions = src.getVersions();
		return media;
	}

    /**
     * Searches the image, video and audio tables in that order; the first table with a matching
     * row wins and only its first row is read. Returns null when neither MediaStore nor the file
     * itself yields an image, video or audio item.
     */
    public static XEditMedia queryLocal(String path) {
        try {
            ContentResolver cr = XEditServiceManager.getInstance().getService().getApplication().getContentResolver();
            // The ESCAPE clause pairs with escapeLike so the pattern holds no wildcards and
            // matches DATA only as the literal path.
            Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{
                            MediaStore.MediaColumns.DATA,
                            MediaStore.Images.ImageColumns.DISPLAY_NAME,
                            MediaStore.Images.ImageColumns.WIDTH,
                            MediaStore.Images.ImageColumns.HEIGHT,
                            MediaStore.Images.ImageColumns.ORIENTATION
                    },
                    MediaStore.MediaColumns.DATA + " like ? escape '\\' ", new String[] { escapeLike(path) }, null);

            if (cursor != null && cursor.getCount() > 0) {
                int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                int nameIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME);
                int widthIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH);
                int heightIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT);
                int orientationIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION);
                cursor.moveToFirst();
                String data = cursor.getString(dataIndex);
                String name = nameIndex != -1 ? cursor.getString(nameIndex) : "";
                int width = widthIndex != -1 ? cursor.getInt(widthIndex) : 0;
                int height = heightIndex != -1 ? cursor.getInt(heightIndex) : 0;
                int orientation = orientationIndex != -1 ? cursor.getInt(orientationIndex) : 0;
                // MediaStore may report zero dimensions, in which case the size is read from the
                // file itself.
                if (width == 0 || height == 0) {
                    Size size = MediaUtil.getLocalImageSize(data);
                    if (size != null) {
                        width = size.getWidth();
                        height = size.getHeight();
                    }
                }
                cursor.close();
                // Images get a fixed duration of 5000, the same value used by the direct-file
                // image branch below.
                return mediaFromLocal(name, data, data, Type.IMAGE, width, height, orientation, 5000);
            }
            if (cursor != null) {
                cursor.close();
            }
            cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{
                            MediaStore.MediaColumns.DATA,
                            MediaStore.Video.VideoColumns.DISPLAY_NAME,
                            MediaStore.Video.VideoColumns.DURATION,
                            MediaStore.Video.VideoColumns.WIDTH,
                            MediaStore.Video.VideoColumns.HEIGHT,
                            MediaStore.Video.VideoColumns.RESOLUTION
                    },
                    MediaStore.MediaColumns.DATA + " like ? escape '\\' ", new String[] { escapeLike(path) }, null);

            if (cursor != null && cursor.getCount() > 0) {
                int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                int nameIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DISPLAY_NAME);
                int durationIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION);
                int widthIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns.WIDTH);
                int heightIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns.HEIGHT);
                int resolutionIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns.RESOLUTION);
                cursor.moveToFirst();
                String data = cursor.getString(dataIndex);
                // The duration is read with getInt and widened to long.
                long duration = durationIndex != -1 ? cursor.getInt(durationIndex) : 0;
                String name = nameIndex != -1 ? cursor.getString(nameIndex) : "";
                int width = widthIndex != -1 ? cursor.getInt(widthIndex) : 0;
                int height = heightIndex != -1 ? cursor.getInt(heightIndex) : 0;
                if (width == 0 || height == 0) {
                    if (resolutionIndex != -1) {
                        // Resolution is "<width><separator><height>", the separator being any non-digit run
                        String resolution = cursor.getString(resolutionIndex);
                        try {
                            // Example: "1920x1080" finds the non-digit run "x", split gives
                            // ["1920", "1080"], and both are parsed. A value that fails to parse
                            // is caught and leaves the dimensions at 0 for the file probe below.
                            Pattern pattern = Pattern.compile("(\\D+)");
                            Matcher matcher = pattern.matcher(resolution);
                            if (matcher.find() && matcher.groupCount() == 1) {
                                String[] size = resolution.split(matcher.group());
                                if (size.length == 2) {
                                    width = Integer.parseInt(size[0]);
                                    height = Integer.parseInt(size[1]);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Last fallback, reached when neither the width and height columns nor the
                // resolution string gave a nonzero size.
                if (width == 0 || height == 0) {
                    Size size = MediaUtil.getLocalVideoSize(data);
                    if (size != null) {
                        width = size.getWidth();
                        height = size.getHeight();
                    }
                }
                cursor.close();
                // The video query reads no orientation column, so video items always get
                // orientation 0 here.
                return mediaFromLocal(name, data, data, Type.VIDEO, width, height, 0, duration);
            }
            if (cursor != null) {
                cursor.close();
            }
            cursor = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{
                            MediaStore.MediaColumns.DATA,
                            MediaStore.Audio.AudioColumns.DISPLAY_NAME,
                            MediaStore.Audio.AudioColumns.DURATION
                    },
                    MediaStore.MediaColumns.DATA + " like ? escape '\\' ", new String[] { escapeLike(path) }, null);

            if (cursor != null && cursor.getCount() > 0) {
                int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                int nameIndex = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DISPLAY_NAME);
                int durationIndex = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION);
                cursor.moveToFirst();
                String data = cursor.getString(dataIndex);
                String name = nameIndex != -1 ? cursor.getString(nameIndex) : "";
                int duration = durationIndex != -1 ? cursor.getInt(durationIndex) : 0;
                cursor.close();
                // Audio items get no cover URL and zero width and height.
                return mediaFromLocal(name, data, null, Type.AUDIO, 0, 0, 0, duration);
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A lower-case suffix test picks the image branch; every other path goes to
        // MediaMetadataRetriever.
        if (path.toLowerCase().endsWith("jpg") || path.toLowerCase().endsWith("png") || path.toLowerCase().endsWith("jpeg")) {
            try {
                String name = MediaUtil.getFilename(path, false);
                int orientation = MediaUtil.getLocalImageRotation(path);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Only the header is decoded, so outWidth and outHeight are filled without
                // allocating pixels; a file that cannot be decoded leaves them at -1.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                return mediaFromLocal(TextUtils.isEmpty(name) ? "" : name, path, path, Type.IMAGE,
                        options.outWidth, options.outHeight, orientation, 5000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                // The MIME type decides between video and audio; any other type reaches the null
                // return at the end.
                String type = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
                if (type.startsWith("video")) {
                    String name = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                    if (TextUtils.isEmpty(name)) {
                        name = MediaUtil.getFilename(path, false);
                    }
                    // parseInt throws when a key is missing, which the catch turns into a null
                    // result.
                    int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    int height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    return mediaFromLocal(TextUtils.isEmpty(name) ? "" : name, path, path, Type.VIDEO, width, height, 0, duration);
                } else if (type.startsWith("audio")) {
                    String name = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                    if (TextUtils.isEmpty(name)) {
                        name = MediaUtil.getFilename(path, false);
                    }
                    long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    return mediaFromLocal(TextUtils.isEmpty(name) ? "" : name, path, null, Type.AUDIO, 0, 0, 0, duration);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on every exit from the try, including both returns.
                try { retriever.release(); } catch (IOException e) { e.printStackTrace(); }
            }
        }
        return null;
    }

    /**
     * Backslashes are doubled first so the escapes added afterwards for % and _ are not doubled
     * again. Example: "a_b%" becomes "a\_b\%".
     */
    private static String escapeLike(String value) {
        return value.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    }

    public static XEditMedia folderMedia(String name) {
	    return XEditMedia.mediaFromCcw(0, null, name, null, null, Type.FOLDER, 0, 0, 0, 0, 0, null, null);
    }

	private XEditMedia() {
	}

	public String getId() {
		return id;
	}

	/**
	 * Recomputes the hash from id when objectId is null, keeping the same value the factories
	 * store.
	 */
	public String getObjectId() {
		if (objectId == null) {
			objectId = DigestUtils.sha1Hex(id);
		}
		return objectId;
	}

	public String getName() {
        return name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getCoverUrl() {
		return coverUrl;
	}

    public Source getSource() {
        return source;
    }

    public Type getType() {
        return type;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Only IMAGE (.png) and VIDEO (.mp4) have a transcode target; every other type returns null.
     * Example: a 1080x1920 project uses the directory for edges 1920 and 1080, as Version does.
     */
    public String getTranscodeTemporaryPath(Size projectSize) {
		String ext = null;
		switch (type) {
			case IMAGE:
				ext = ".png";
				break;
			case VIDEO:
				ext = ".mp4";
				break;
		}
		if (ext == null) {
			return null;
		}
		int wh = Math.max(projectSize.getWidth(), projectSize.getHeight());
		int hw = Math.min(projectSize.getWidth(), projectSize.getHeight());
		return XEditPathConstants.getTranscodeTemporaryDir(wh, hw) + getObjectId() + ext;
	}

	/**
	 * Same name as getTranscodeTemporaryPath but in the final transcode directory, so the two
	 * paths differ only by directory.
	 */
	public String getTranscodePath(Size projectSize) {
		String ext = null;
		switch (type) {
			case IMAGE:
				ext = ".png";
				break;
			case VIDEO:
				ext = ".mp4";
				break;
		}
		if (ext == null) {
			return null;
		}
		int wh = Math.max(projectSize.getWidth(), projectSize.getHeight());
		int hw = Math.min(projectSize.getWidth(), projectSize.getHeight());
		return XEditPathConstants.getTranscodeDir(wh, hw) + getObjectId() + ext;
	}

	/**
	 * Both trims 0 means untrimmed and gives objectId + ".mp3"; otherwise trims 1000 and 5000 give
	 * objectId + "_1000_5000.mp3". A pair such as 0 and 5000 still gets the suffix.
	 */
	public String getTranscodeToAudioTemporaryPath(long startTrimTime, long endTrimTime) {
		if (type != Type.VIDEO && type != Type.AUDIO) {
			return null;
		}
		return XEditPathConstants.getTranscodeTemporaryDir() + getObjectId() +
				((startTrimTime == 0 && endTrimTime == 0) ? "" : "_" + startTrimTime + "_" + endTrimTime) + ".mp3";
	}

	/**
	 * Same naming as the temporary audio path, placed in the final transcode directory.
	 */
	public String getTranscodeToAudioPath(long startTrimTime, long endTrimTime) {
		if (type != Type.VIDEO && type != Type.AUDIO) {
			return null;
		}
		return XEditPathConstants.getTranscodeDir() + getObjectId() +
				((startTrimTime == 0 && endTrimTime == 0) ? "" : "_" + startTrimTime + "_" + endTrimTime) + ".mp3";
	}

	public long getMediaId() {
		return mediaId;
	}

	public long getLastModifyTime() {
		return lastModifyTime;
	}

	public long getByteSize() {
		return byteSize;
	}

	public long getColumnId() {
		return columnId;
	}

	public long getFolderId() {
		return folderId;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public List<String> getUpdateDevices() {
		return updateDevices;
	}

	public String getPath() {
		return path;
	}

	public void setCollect(boolean collect) {
		isCollect = collect;
	}

	public boolean isCollect() {
		return isCollect;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getWidth() {
		return width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getHeight() {
		return height;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public int getOrientation() {
		return orientation;
	}

	/**
	 * Returns the live list, never null for items built here, since the field starts as an empty
	 * list and cloneFromLocal copies the list of an existing item.
	 */
	public List<Version> getVersions() {
		return versions;
	}

	public void setAITexts(List<AIText> AITexts) {
		this.AITexts = AITexts;
	}

	public List<AIText> getAITexts() {
		return AITexts;
	}
}
