package com.ds.xedit.rxevent;

/**
 * @ClassName: XEditUploadCcwProjectCompleteEvent
 * @Description: 工程上传完成
 **/
public class XEditUploadCcwProjectCompleteEvent {
}
