package com.ds.xedit.rxevent;

/**
 * @ClassName: XEditUploadAudioRecordCompleteEvent
 * @Description: 录音上传完成
 **/
public class XEditUploadAudioRecordCompleteEvent {
}
