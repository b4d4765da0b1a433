/*
 * Keeps per-path caches of preview thumbnails for video clips, one preview image for image clips
 * and decoded waveforms for audio clips, and posts an event on XEditRxBus whenever a preview is
 * ready or already cached. Every public create call first hands its work to mainExecutor. That
 * task checks the caches and then queues the slow grabbing or decoding on a single-thread
 * executor: one of two round-robin normal executors, a per-path special executor for emergency
 * video requests, or a per-path executor for images and audio. The caches and executor maps are
 * shared between these threads and are mostly written under the instance lock. stop() raises
 * isStop so running loops end early, shuts down the worker executors, clears every cache and then
 * lowers the flag, while mainExecutor keeps running so later requests still work.
 */
package com.ds.xedit.utils;

import android.text.TextUtils;
import android.util.Size;

import com.ds.xedit.entity.XEditAVPreviewRunnable;
import com.ds.xedit.entity.XEditBaseParamRunnable;
import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.entity.XEditMediaPreviewBitmap;
import com.ds.xedit.jni.IGrabber;
import com.ds.xedit.jni.IMedia;
import com.ds.xedit.jni.IPreview;
import com.ds.xedit.jni.PreviewFrame;
import com.ds.xedit.jni.Rational;
import com.ds.xedit.jni.XEditMediaType;
import com.ds.xedit.rxevent.XEditAVPreviewEvent;
import com.ds.xedit.rxevent.XEditAudioPreviewEvent;
import com.ds.xedit.rxevent.XEditImagePreviewEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class XEditMediaPreviewManager {
  /**
   * Lazily created by getInstance and never cleared, so all callers share one set of caches and
   * executors.
   */
  private static XEditMediaPreviewManager
      instance;
  /**
   * Guards only the creation of instance; the instance methods lock on the manager itself instead.
   */
  private static final Object object = new Object();

  /**
   * Checked between frames by the video grabbing loop and after each video task, so stop() can
   * make running work end early; stop() sets it back to false once shutdown is done.
   */
  private AtomicBoolean isStop = new AtomicBoolean(false);

  /**
   * -1 means no normal executor has been handed out yet, so the first getNormalExecutor call picks
   * index 0 and later calls alternate 1, 0, 1 and so on.
   */
  private int lastUsedNormalExecutorIndex = -1;
  /**
   * Holds exactly two entries, filled by the constructor; a slot whose executor was shut down by
   * stop() is replaced on its next use.
   */
  private List<ThreadPoolExecutor> normalExecutors = new ArrayList<>();
  /**
   * Holds the single-thread executor for the latest emergency video request per clip path; an
   * entry is dropped when its work is done or when it is found idle.
   */
  private HashMap<String,
      ThreadPoolExecutor> specialExecutors = new HashMap<>();
  /**
   * The three video caches are keyed by clip path and hold thumbnails sorted by frame: normal for
   * forward clips, frozen for the single still frame of a frozen clip, and reverse for reversed
   * clips.
   */
  private HashMap<String,
      List<XEditMediaPreviewBitmap>> normalPreviews = new HashMap<>();
  private HashMap<String,
      List<XEditMediaPreviewBitmap>> frozenPreviews = new HashMap<>();
  private HashMap<String,
      List<XEditMediaPreviewBitmap>> reversePreviews = new HashMap<>();

  private HashMap<String,
      ThreadPoolExecutor> imageExecutors = new HashMap<>();
  private HashMap<String,
      XEditMediaPreviewBitmap> imagePreviews = new HashMap<>();

  private HashMap<String,
      ThreadPoolExecutor> audioExecutors = new HashMap<>();
  private HashMap<String,
      XEditAudioWaveform> audioPreviews = new HashMap<>();
  /**
   * Waveforms being decoded right now, so stop() can call stop() on them; copy-on-write lets
   * stop() iterate while decode threads add and remove entries.
   */
  private List<XEditAudioWaveform> runningWaveforms = new CopyOnWriteArrayList<>();

  private XEditMediaPreviewManager() {
    normalExecutors.add(createExecutor());
    normalExecutors.add(createExecutor());
  }

  public static XEditMediaPreviewManager getInstance() {
    synchronized (object) {
      if (instance == null) {
        instance = new XEditMediaPreviewManager();
      }
    }

    return instance;
  }

  /**
   * This is a single worker with an unbounded queue, so rejection only happens after shutdown.
   * DiscardOldestPolicy then drops the task silently instead of throwing
   * RejectedExecutionException. The worker exits after 30 idle seconds and is started again by
   * the next task.
   */
  private ThreadPoolExecutor createExecutor() {
    ThreadPoolExecutor executor = new ThreadPoolExecutor(1,
        1,
        30,
        TimeUnit.SECONDS,
        new LinkedBlockingQueue<>(),
        new ThreadPoolExecutor.DiscardOldestPolicy());
    executor.allowCoreThreadTimeOut(true);
    return executor;
  }

  /**
   * Dispatcher for every create request: with a SynchronousQueue and no thread limit, each task
   * gets a thread at once, and idle threads end after 30 seconds. stop() does not shut it down.
   */
  private ThreadPoolExecutor mainExecutor = new ThreadPoolExecutor(0,
      Integer.MAX_VALUE,
      30,
      TimeUnit.SECONDS,
      new SynchronousQueue<Runnable>());

  public void createAVPreviews(XEditClipSource clipSource, boolean isEmergency) {
    if (mainExecutor == null) return;
    if (mainExecutor.isShutdown()) return;
    if (TextUtils.isEmpty(clipSource.getPath())) return;

    // Read before dispatch, so the cache chosen and the flags passed to the grabbing task match
    // the clip state at call time.
    final boolean isFrozen = clipSource.isFrozen();
    final boolean isReverse = clipSource.isReverse();

    mainExecutor.execute(new XEditBaseParamRunnable<XEditClipSource>(clipSource) {
      @Override
      public void run(final XEditClipSource clipSource) {
        List<Long> frames = new ArrayList<>();
        boolean hasNewFrames = false;
        List<XEditMediaPreviewBitmap> existingBitmaps;
        if (isFrozen) {
          long frozenFrame = clipSource.getOffsetInMedia();
          // Frozen clips need one frame at the clip offset, mirrored for a reversed clip and
          // clamped to [0, realMediaDuration - 1]. For example, offset 10 in a reversed clip with
          // realMediaDuration 100 gives 100 - 1 - 10 = 89.
          frozenFrame = Math.max(0, isReverse ? clipSource.getRealMediaDuration() - 1 - frozenFrame : frozenFrame);
          frames.add(Math.min(clipSource.getRealMediaDuration() - 1, frozenFrame));
          existingBitmaps = frozenPreviews.get(clipSource.getPath());
        } else {
          // Otherwise there is one thumbnail per 25 frames. For example, mediaDuration 60 gives
          // ceil(2.4) = 3 frames: 0, 25 and 50, or 59, 34 and 9 for a reversed clip, each clamped
          // to [0, mediaDuration - 1].
          int count = (int) Math.ceil(clipSource.getMediaDuration() / 25f);
          for (int i = 0; i < count; i++) {
            long frame = i * 25;
            frame = isReverse ? clipSource.getMediaDuration() - 1 - frame : frame;
            frame = Math.max(0, frame);
            frames.add(Math.min(clipSource.getMediaDuration() - 1, frame));
          }
          if (isReverse) {
            existingBitmaps = reversePreviews.get(clipSource.getPath());
          } else {
            existingBitmaps = normalPreviews.get(clipSource.getPath());
          }
        }
        // Frames already in the cache are dropped from the request; Long.valueOf makes remove work
        // by value, not by index. If at least one is found, an event is posted at once so
        // listeners can show the cached thumbnails.
        if (existingBitmaps != null) {
          for (XEditMediaPreviewBitmap previewBitmap : existingBitmaps) {
            if (frames.contains(previewBitmap.getFrame())) {
              frames.remove(Long.valueOf(previewBitmap.getFrame()));
              hasNewFrames = true;
            }
          }
        }
        if (hasNewFrames) {
          XEditRxBus.getInstance().post(new XEditAVPreviewEvent(clipSource.getPath(),
              isFrozen,
              isReverse));
        }
        // Nothing is left to grab when every frame was cached or when mediaDuration gave zero
        // frames.
        if (frames.size() <= 0) return;
        final ThreadPoolExecutor executor;
        // An emergency request is skipped when an identical request is still queued on this path's
        // special executor. Otherwise it gets a fresh executor that replaces the path's map entry.
        // Normal requests share the two round-robin executors.
        if (isEmergency) {
          if (isCreatingPreviews(clipSource, frames)) return;
          executor = createSpacialExecutor(clipSource.getPath());
        } else {
          executor = getNormalExecutor();
        }
        executor.execute(new XEditAVPreviewRunnable(clipSource,
            frames) {
          @Override
          public void run(XEditClipSource clipSource, List<Long> frames) {
            getAVMediaPreviews(clipSource, frames, isFrozen, isReverse);
            if (isStop.get()) return;
            // Skipped after stop(), which shuts the executors down itself. Otherwise the special
            // executor is shut down and unmapped from a mainExecutor thread once its task has run;
            // for normal requests this hop does nothing.
            mainExecutor.execute(new XEditBaseParamRunnable<String>(clipSource.getPath()) {
              @Override
              public void run(String clipSourcePath) {
                if (!isEmergency) return;
                removeSpacialExecutor(clipSourcePath, executor);
              }
            });
          }
        });
      }
    });
  }

  /**
   * Grabs exactly the given frames, clamped to [0, mediaDuration - 1], without checking the cache
   * first; frames that are already cached are only skipped when added. For example, mediaDuration
   * 100 turns -5 and 120 into 0 and 99. Results go to the normal or reverse cache, never the
   * frozen one.
   */
  public void createAVPreviews(XEditClipSource clipSource,
                               final List<Long> frames,
                               final boolean isEmergency) {
    if (mainExecutor == null) return;
    if (mainExecutor.isShutdown()) return;
    if (TextUtils.isEmpty(clipSource.getPath())) return;

    final boolean isReverse = clipSource.isReverse();
    // Copied here so later changes to the caller's list do not reach the background task.
    final List<Long> needFrames = new ArrayList<>(frames);
    mainExecutor.execute(new XEditBaseParamRunnable<XEditClipSource>(clipSource) {
      @Override
      public void run(final XEditClipSource clipSource) {
        List<Long> frames = new ArrayList<>();
        for (Long needFrame : needFrames) {
          long frame = Math.max(0, needFrame);
          frames.add(Math.min(clipSource.getMediaDuration() - 1, frame));
        }
        final ThreadPoolExecutor executor;
        if (isEmergency) {
          if (isCreatingPreviews(clipSource, frames)) return;
          executor = createSpacialExecutor(clipSource.getPath());
        } else {
          executor = getNormalExecutor();
        }
        executor.execute(new XEditAVPreviewRunnable(clipSource,
            frames) {
          @Override
          public void run(XEditClipSource clipSource, List<Long> frames) {
            getAVMediaPreviews(clipSource, frames, false, isReverse);
            if (isStop.get()) return;
            mainExecutor.execute(new XEditBaseParamRunnable<String>(clipSource.getPath()) {
              @Override
              public void run(String clipSourcePath) {
                if (!isEmergency) return;
                removeSpacialExecutor(clipSourcePath, executor);
              }
            });
          }
        });
      }
    });
  }

  /**
   * Frozen wins over reverse, matching the cache chosen when the previews were made. Returns null
   * for a path with no previews yet; the returned list is the live cache, which keeps growing.
   */
  public List<XEditMediaPreviewBitmap> getAVPreviews(XEditClipSource clipSource) {
    if (clipSource.isFrozen()) {
      return frozenPreviews.get(clipSource.getPath());
    } else if (clipSource.isReverse()) {
      return reversePreviews.get(clipSource.getPath());
    } else {
      return normalPreviews.get(clipSource.getPath());
    }
  }
  private synchronized ThreadPoolExecutor getNormalExecutor() {
    ThreadPoolExecutor executor;
    if (lastUsedNormalExecutorIndex == 0) {
      lastUsedNormalExecutorIndex = 1;
      executor = normalExecutors.get(1);
      // Recreating a shut-down executor here is what lets normal requests work again after stop().
      if (executor.isShutdown()) {
        executor = createExecutor();
        normalExecutors.set(1, executor);
      }
    } else {
      lastUsedNormalExecutorIndex = 0;
      executor = normalExecutors.get(0);
      if (executor.isShutdown()) {
        executor = createExecutor();
        normalExecutors.set(0, executor);
      }
    }

    return executor;
  }

  /**
   * Returns true only when the path's special executor still has a queued, not yet started task
   * for the same path with an equal frame list. An executor with an empty queue is shut down and
   * unmapped here, which also interrupts any task it is running.
   */
  private synchronized boolean isCreatingPreviews(XEditClipSource clipSource, List<Long> frames) {
    ThreadPoolExecutor executor = specialExecutors.get(clipSource.getPath());

    if (executor == null) return false;

    BlockingQueue<Runnable> queue = executor.getQueue();
    if (queue.size() <= 0) {
      executor.shutdownNow();
      specialExecutors.remove(clipSource.getPath());
      return false;
    }
    for (Runnable runnable : queue) {
      if (runnable instanceof XEditAVPreviewRunnable) {
        XEditAVPreviewRunnable avPreviewRunnable = (XEditAVPreviewRunnable) runnable;
        if (avPreviewRunnable.getClipSource().getPath().equals(clipSource.getPath())) {
          // List equality needs the same frames in the same order.
          if (avPreviewRunnable.getFrames().equals(frames)) {
            return true;
          }
        }
      }
    }
    return false;
  }

  private synchronized ThreadPoolExecutor createSpacialExecutor(String clipSourcePath) {
    ThreadPoolExecutor executor = createExecutor();
    specialExecutors.put(clipSourcePath, executor);
    return executor;
  }

  /**
   * The identity check keeps the map entry when a newer emergency request has already replaced
   * this path's executor.
   */
  private synchronized void removeSpacialExecutor(String clipSourcePath, ThreadPoolExecutor executor) {
    executor.shutdownNow();
    if (specialExecutors.get(clipSourcePath) == executor) {
      specialExecutors.remove(clipSourcePath);
    }
  }

  /**
   * Does the slow grabbing for one video request on a worker thread, adding each frame's file to
   * the chosen cache and posting an event per frame.
   */
  private void getAVMediaPreviews(XEditClipSource clipSource,
                                              List<Long> frames,
                                              boolean isFrozen,
                                              boolean isReverse) {
    List<XEditMediaPreviewBitmap> previewBitmaps;
    // The cache list is fetched or created under the lock, so concurrent tasks for one path share
    // the same copy-on-write list.
    synchronized (this) {
    if (isFrozen) {
      previewBitmaps = frozenPreviews.get(clipSource.getPath());
      if (previewBitmaps == null) {
        previewBitmaps = new CopyOnWriteArrayList<>();
        frozenPreviews.put(clipSource.getPath(), previewBitmaps);
      }
    } else if (isReverse) {
      previewBitmaps = reversePreviews.get(clipSource.getPath());
      if (previewBitmaps == null) {
        previewBitmaps = new CopyOnWriteArrayList<>();
        reversePreviews.put(clipSource.getPath(), previewBitmaps);
      }
    } else {
      previewBitmaps = normalPreviews.get(clipSource.getPath());
      if (previewBitmaps == null) {
        previewBitmaps = new CopyOnWriteArrayList<>();
        normalPreviews.put(clipSource.getPath(), previewBitmaps);
      }
    }
    }
    IGrabber grabber = XEditEngine.getInstance().getGrabber(clipSource.getPath(),
        XEditMediaType.EMediaType_AV);
    if (grabber == null) return;
    // A preview session is opened only when a frame is not on disk yet, and at most once per call.
    String previewSessionId = null;
    for (Long frame : frames) {
      // Checked before each frame; an open session is closed before leaving.
      if (isStop.get()) {
        if (!TextUtils.isEmpty(previewSessionId)) {
          if (grabber.isPreviewSessionOpened(previewSessionId)) {
            grabber.closePreviewSession(previewSessionId);
          }
        }
        return;
      }
      Rational rational = new Rational(frame, 25);
      // First try is the grabber's expected output path for this frame: a file that already exists
      // is used without opening a session.
      String frameOutputPath = grabber.getPreviewFramePath(rational);
      if (TextUtils.isEmpty(frameOutputPath)) continue;
      File file = new File(frameOutputPath);
      if (file.exists()) {
        addAndNotifyAVPreview(clipSource, frame, file, isFrozen, isReverse, previewBitmaps);
        continue;
      }
      if (previewSessionId == null) {
        previewSessionId = grabber.openPreviewSession();
      }
      // If the session cannot be opened, the remaining frames are abandoned.
      if (TextUtils.isEmpty(previewSessionId) ||
          !grabber.isPreviewSessionOpened(previewSessionId)) return;

      // Second try is a frame the preview already has on disk; third try asks the grabber to
      // create the frame in the open session, which fills previewFrame in place.
      IPreview preview = grabber.getPreview();
      if (preview != null) {
        PreviewFrame previewFrame = preview.getPreviewFrame(rational);
        if (previewFrame != null && !TextUtils.isEmpty(previewFrame.getPath())) {
          file = new File(previewFrame.getPath());
          if (file.exists()) {
            addAndNotifyAVPreview(clipSource, frame, file, isFrozen, isReverse, previewBitmaps);
            continue;
          }
        }
      }

      PreviewFrame previewFrame = new PreviewFrame();
      grabber.createPreviewFrame(previewSessionId, rational, previewFrame);
      if (TextUtils.isEmpty(previewFrame.getPath())) continue;
      file = new File(previewFrame.getPath());
      if (!file.exists()) continue;
      addAndNotifyAVPreview(clipSource, frame, file, isFrozen, isReverse, previewBitmaps);
    }
    if (!TextUtils.isEmpty(previewSessionId)) {
      if (grabber.isPreviewSessionOpened(previewSessionId)) {
        grabber.closePreviewSession(previewSessionId);
      }
    }
  }

  /**
   * Adding is skipped when the frame is already cached, but the event is posted either way. The
   * list is re-sorted by frame after each add and put back into its map, which restores the entry
   * if stop() cleared the map while this task was running.
   */
  private synchronized void addAndNotifyAVPreview(XEditClipSource clipSource,
                                     long frame,
                                     File file,
                                     boolean isFrozen,
                                     boolean isReverse,
                                     List<XEditMediaPreviewBitmap> previewBitmaps) {
    boolean isExists = false;
    for (XEditMediaPreviewBitmap previewBitmap : previewBitmaps) {
      if (previewBitmap.getFrame() == frame) {
        isExists = true;
        break;
      }
    }
    if (!isExists) {
      previewBitmaps.add(new XEditMediaPreviewBitmap(frame, file.getAbsolutePath()));
      Collections.sort(previewBitmaps, new Comparator<XEditMediaPreviewBitmap>() {
        @Override
        public int compare(XEditMediaPreviewBitmap o1, XEditMediaPreviewBitmap o2) {
          return Long.compare(o1.getFrame(), o2.getFrame());
        }
      });
      if (isFrozen) {
        frozenPreviews.put(clipSource.getPath(), previewBitmaps);
      } else if (isReverse) {
        reversePreviews.put(clipSource.getPath(), previewBitmaps);
      } else {
        normalPreviews.put(clipSource.getPath(), previewBitmaps);
      }
    }
    XEditRxBus.getInstance().post(new XEditAVPreviewEvent(clipSource.getPath(),
        isFrozen,
        isReverse));
  }

  /**
   * Image clips get one preview at frame 0, grabbed on a per-path single-thread executor that is
   * recreated if missing or shut down.
   */
  public void createImagePreview(final XEditClipSource clipSource) {
    if (mainExecutor == null) return;
    if (mainExecutor.isShutdown()) return;
    if (TextUtils.isEmpty(clipSource.getPath())) return;

    mainExecutor.execute(new XEditBaseParamRunnable<XEditClipSource>(clipSource) {
      @Override
      public void run(XEditClipSource clipSource) {
        XEditMediaPreviewBitmap previewBitmap = imagePreviews.get(clipSource.getPath());

        // Already cached, so only the event is posted again.
        if (previewBitmap != null) {
          XEditRxBus.getInstance().post(new XEditImagePreviewEvent(clipSource.getPath()));
          return;
        }

        ThreadPoolExecutor executor;
        synchronized (XEditMediaPreviewManager.this) {
          executor = imageExecutors.get(clipSource.getPath());
          if (executor == null || executor.isShutdown()) {
            executor = createExecutor();
            imageExecutors.put(clipSource.getPath(), executor);
          }
        }

        executor.execute(new XEditBaseParamRunnable<XEditClipSource>(clipSource) {
          @Override
          public void run(XEditClipSource clipSource) {
            getImageMediaPreview(clipSource);
          }
        });
      }
    });
  }

  public XEditMediaPreviewBitmap getImagePreview(XEditClipSource clipSource) {
    return imagePreviews.get(clipSource.getPath());
  }

  /**
   * Unlike the video path, no preview session is opened: if neither the expected output file nor
   * the preview's frame exists, no preview is made and no event is posted.
   */
  private void getImageMediaPreview(XEditClipSource clipSource) {
    IGrabber grabber = XEditEngine.getInstance().getGrabber(clipSource.getPath(),
        XEditMediaType.EMediaType_Image);
    if (grabber == null) return;
    Rational rational = new Rational(0, 25);
    String frameOutputPath = grabber.getPreviewFramePath(rational);
    if (TextUtils.isEmpty(frameOutputPath)) return;
    File file = new File(frameOutputPath);
    if (file.exists()) {
      addAndNotifyImagePreview(clipSource, file);
      return;
    }
    IPreview preview = grabber.getPreview();
    if (preview == null) return;
    PreviewFrame previewFrame = preview.getPreviewFrame(rational);
    if (previewFrame == null || TextUtils.isEmpty(previewFrame.getPath())) return;
    file = new File(previewFrame.getPath());
    if (!file.exists()) return;
    addAndNotifyImagePreview(clipSource, file);
  }

  private synchronized void addAndNotifyImagePreview(XEditClipSource clipSource, File file) {
    XEditMediaPreviewBitmap
        previewBitmap = new XEditMediaPreviewBitmap(0, file.getAbsolutePath());
    imagePreviews.put(clipSource.getPath(), previewBitmap);
    XEditRxBus.getInstance().post(new XEditImagePreviewEvent(clipSource.getPath()));
  }

  /**
   * Audio previews are waveforms; the flow matches createImagePreview, with a per-path executor
   * doing the decoding.
   */
  public void createAudioPreview(final XEditClipSource clipSource) {
    if (mainExecutor == null) return;
    if (mainExecutor.isShutdown()) return;
    if (TextUtils.isEmpty(clipSource.getPath())) return;

    mainExecutor.execute(new XEditBaseParamRunnable<XEditClipSource>(clipSource) {
      @Override
      public void run(XEditClipSource clipSource) {
        XEditAudioWaveform previewBitmap = audioPreviews.get(clipSource.getPath());

        if (previewBitmap != null) {
          XEditRxBus.getInstance().post(new XEditAudioPreviewEvent(clipSource.getPath()));
          return;
        }

        ThreadPoolExecutor executor;
        synchronized (XEditMediaPreviewManager.this) {
          executor = audioExecutors.get(clipSource.getPath());
          if (executor == null || executor.isShutdown()) {
            executor = createExecutor();
            audioExecutors.put(clipSource.getPath(), executor);
          }
        }

        executor.execute(new XEditBaseParamRunnable<XEditClipSource>(clipSource) {
          @Override
          public void run(XEditClipSource clipSource) {
            getAudioMediaPreview(clipSource);
          }
        });
      }
    });
  }

  public XEditAudioWaveform getAudioPreview(XEditClipSource clipSource) {
    return audioPreviews.get(clipSource.getPath());
  }

  /**
   * First looks for a finished waveform saved at the clip's waveform path. Failing that, it
   * decodes a source picked by media type, saves the result to that path and caches it.
   */
  private void getAudioMediaPreview(XEditClipSource clipSource) {
    File file = new File(clipSource.getWaveformPath());
    // A saved waveform is reused only if it deserializes as a finished XEditAudioWaveform;
    // otherwise it is decoded again and the file is overwritten.
    if (file.exists()) {
      Object object = SerializableUtil.getObject(clipSource.getWaveformPath());
      if (object instanceof XEditAudioWaveform) {
        XEditAudioWaveform waveform = (XEditAudioWaveform) object;
        if (waveform.isFinished()) {
          addAndNotifyAudioPreview(clipSource, waveform);
          return;
        }
      }
    }
    IMedia media = XEditEngine.getInstance().getMediaById(clipSource.getMediaId());
    if (media == null) return;
    String path = null;
    // Audio and AV media decode the XEditMedia found by clip path, preferring its local file to
    // its URL when that file exists; music decodes the clip path itself; other types make no
    // waveform.
    switch (media.getMediaType()) {
      case EMediaType_Audio:
      case EMediaType_AV:
        XEditMedia xeditMedia = XEditMediaManager.getInstance().search(clipSource.getPath());
        if (xeditMedia != null) {
          path = xeditMedia.getUrl();
          if (xeditMedia.getPath() != null) {
            if (new File(xeditMedia.getPath()).exists()) {
              path = xeditMedia.getPath();
            }
          }
          // The project size is compared independently of orientation. For example, 1080x1920
          // gives longSide 1920 and shortSide 1080, and a version with max 1920 and min 1080
          // overrides the media URL.
          Size projectSize = XEditEngine.getInstance().getCurrentProjectSize();
          int longSide = Math.max(projectSize.getWidth(), projectSize.getHeight());
          int shortSide = Math.min(projectSize.getWidth(), projectSize.getHeight());
          for (XEditMedia.Version version : xeditMedia.getVersions()) {
            if (version.getProjectMaxLength() == longSide && version.getProjectMinLength() == shortSide) {
              path = version.getUrl();
              if (version.getPath() != null) {
                if (new File(version.getPath()).exists()) {
                  path = version.getPath();
                }
              }
              break;
            }
          }
        }
        break;
      case EMediaType_Music:
        path = clipSource.getPath();
        break;
      default:
        break;
    }
    if (path == null) return;
    // Registered while decoding so stop() can end decode(); a waveform that is not finished
    // afterwards is neither saved nor cached.
    XEditAudioWaveform waveform = new XEditAudioWaveform(path);
    runningWaveforms.add(waveform);
    waveform.decode();
    runningWaveforms.remove(waveform);
    if (!waveform.isFinished()) return;
    // Only the parent directory is created; the waveform file itself is written by saveObject
    File parentDir = file.getParentFile();
    if (parentDir != null && !parentDir.exists() && !parentDir.mkdirs()) return;
    if (!SerializableUtil.saveObject(waveform, file.getAbsolutePath())) return;
    addAndNotifyAudioPreview(clipSource, waveform);
  }

  private synchronized void addAndNotifyAudioPreview(XEditClipSource clipSource, XEditAudioWaveform waveform) {
    audioPreviews.put(clipSource.getPath(), waveform);
    XEditRxBus.getInstance().post(new XEditAudioPreviewEvent(clipSource.getPath()));
  }

  /**
   * Blocks the caller while executors drain, giving each up to 5 seconds before forcing it. isStop
   * is raised first so running video loops end between frames, and lowered at the end so new
   * requests work.
   */
  public void stop() {
    isStop.set(true);

    for (ThreadPoolExecutor executor : normalExecutors) {
      shutdownExecutor(executor);
    }
    shutdownExecutors(specialExecutors);
    normalPreviews.clear();
    frozenPreviews.clear();
    reversePreviews.clear();
    shutdownExecutors(imageExecutors);
    imagePreviews.clear();
    // Running decodes are told to stop before the audio executors are shut down and waited on.
    for (XEditAudioWaveform waveform : runningWaveforms) {
      waveform.stop();
    }
    shutdownExecutors(audioExecutors);
    audioPreviews.clear();
    runningWaveforms.clear();
    isStop.set(false);
  }

  /**
   * The executors are taken out of the map under the lock and shut down outside it, so workers
   * that add to the map are not held through the waits.
   */
  private void shutdownExecutors(HashMap<String, ThreadPoolExecutor> executors) {
    List<ThreadPoolExecutor> taken;
    synchronized (this) {
      taken = new ArrayList<>(executors.values());
      executors.clear();
    }
    for (ThreadPoolExecutor executor : taken) {
      shutdownExecutor(executor);
    }
  }

  /**
   * Rejects new tasks, drops queued ones, waits up to 5 seconds for the running task, then
   * interrupts whatever is still running.
   */
  private void shutdownExecutor(ThreadPoolExecutor executor) {
    executor.shutdown();
    clearExecutorWaitingTasks(executor);
    try {
      executor.awaitTermination(5, TimeUnit.SECONDS);
    } catch (Exception e) {
      e.printStackTrace();
    }
    executor.shutdownNow();
  }

  private void clearExecutorWaitingTasks(ThreadPoolExecutor executor) {
    try {
      // The queue's iterator is weakly consistent, so removing entries while iterating does not
      // throw; removed tasks never run.
      for (Runnable runnable : executor.getQueue()) {
        executor.remove(runnable);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
