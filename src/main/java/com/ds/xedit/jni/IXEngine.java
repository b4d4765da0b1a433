/*
 * Top-level wrapper over the native editing engine. A shared instance is obtained statically and
 * initialized with an EngineSetting. It is then used to create, open, preparse, save and close
 * projects, and to hand out the timeline, the transcoder and the path converter. Handles returned
 * for the project, timeline, transcoder and converter are non-owning views. Settings and preparse
 * info come back as owned wrappers.
 */
package com.ds.xedit.jni;

/**
 * 客户端调用的总接口，控制编辑器的主功能和流程
 *
 */
public class IXEngine {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IXEngine(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IXEngine obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IXEngine(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Wraps the shared native engine as non-owning, so delete on the result only zeroes its pointer
   * and never frees the engine. A zero pointer yields null.
   */
  public static IXEngine getSharedInstance() {
    long cPtr = xeditJNI.IXEngine_getSharedInstance();
    return (cPtr == 0) ? null : new IXEngine(cPtr, false);
  }

  public static void destroySharedInstance() {
    xeditJNI.IXEngine_destroySharedInstance();
  }

  public static boolean checkIfGpuFasterThanCpu(String cacheDir) {
    return xeditJNI.IXEngine_checkIfGpuFasterThanCpu(cacheDir);
  }

  public int initialize(EngineSetting setting) {
    return xeditJNI.IXEngine_initialize(swigCPtr, this, EngineSetting.getCPtr(setting), setting);
  }

  /**
   * Each call creates an owned wrapper, so the caller must delete it, or leave it to finalize, to
   * free that native object; getPreparseProjectInfo behaves the same way.
   */
  public EngineSetting getEngineSetting() {
    return new EngineSetting(xeditJNI.IXEngine_getEngineSetting(swigCPtr, this), true);
  }

  /**
   * Two native overloads exist. This one also passes fFrameRate, while the two-argument form sends
   * no frame rate at all.
   */
  public int newProject(String outputPath, ProjectSetting setting, float fFrameRate) {
    return xeditJNI.IXEngine_newProject__SWIG_0(swigCPtr, this, outputPath, ProjectSetting.getCPtr(setting), setting, fFrameRate);
  }

  public int newProject(String outputPath, ProjectSetting setting) {
    return xeditJNI.IXEngine_newProject__SWIG_1(swigCPtr, this, outputPath, ProjectSetting.getCPtr(setting), setting);
  }

  /**
   * getCurrentProject, getTimeLine and getTranscoder return null for a zero pointer and otherwise
   * return non-owning wrappers, so deleting them frees nothing.
   */
  public IProject getCurrentProject() {
    long cPtr = xeditJNI.IXEngine_getCurrentProject(swigCPtr, this);
    return (cPtr == 0) ? null : new IProject(cPtr, false);
  }

  /**
   * The overloads pick a native entry by argument type: one reads a profile stream and the other
   * takes an existing IProject.
   */
  public int openProject(IInputStream profileStream) {
    return xeditJNI.IXEngine_openProject__SWIG_0(swigCPtr, this, IInputStream.getCPtr(profileStream), profileStream);
  }

  public int openProject(IProject project) {
    return xeditJNI.IXEngine_openProject__SWIG_1(swigCPtr, this, IProject.getCPtr(project), project);
  }

  public int saveProject(IOutputStream profileStream) {
    return xeditJNI.IXEngine_saveProject(swigCPtr, this, IOutputStream.getCPtr(profileStream), profileStream);
  }

  public int closeCurrentProject() {
    return xeditJNI.IXEngine_closeCurrentProject(swigCPtr, this);
  }

  public int preparseProject(IInputStream profileStream) {
    return xeditJNI.IXEngine_preparseProject(swigCPtr, this, IInputStream.getCPtr(profileStream), profileStream);
  }

  public PreparseProjectInfo getPreparseProjectInfo() {
    return new PreparseProjectInfo(xeditJNI.IXEngine_getPreparseProjectInfo(swigCPtr, this), true);
  }

  public ITimeLine getTimeLine() {
    long cPtr = xeditJNI.IXEngine_getTimeLine(swigCPtr, this);
    return (cPtr == 0) ? null : new ITimeLine(cPtr, false);
  }

  public ITranscoder getTranscoder() {
    long cPtr = xeditJNI.IXEngine_getTranscoder(swigCPtr, this);
    return (cPtr == 0) ? null : new ITranscoder(cPtr, false);
  }

  public int getAVMediaInfo(String filePath, SAVMediaInfo info) {
    return xeditJNI.IXEngine_getAVMediaInfo(swigCPtr, this, filePath, SAVMediaInfo.getCPtr(info), info);
  }

  public void clearCaches() {
    xeditJNI.IXEngine_clearCaches(swigCPtr, this);
  }

  public void clearLogs() {
    xeditJNI.IXEngine_clearLogs(swigCPtr, this);
  }

  /**
   * A null converter is sent as a zero pointer by getCPtr.
   */
  public void setPathConverter(IPathConverter converter) {
    xeditJNI.IXEngine_setPathConverter(swigCPtr, this, IPathConverter.getCPtr(converter), converter);
  }

  public IPathConverter getPathConverter() {
    long cPtr = xeditJNI.IXEngine_getPathConverter(swigCPtr, this);
    return (cPtr == 0) ? null : new IPathConverter(cPtr, false);
  }

  public String convertPath(String filePath) {
    return xeditJNI.IXEngine_convertPath(swigCPtr, this, filePath);
  }

}
