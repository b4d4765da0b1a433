/*
 * Three actions offered on a saved recording. getName maps each one to a fixed display label; its
 * empty-string default cannot be reached with the current constants.
 */
package com.ds.xedit.entity;

/**
 * @ClassName: XEditAudioRecordOptionType
 * @Description: 录音的上传、删除和剪辑操作
 **/
public enum XEditAudioRecordOptionType {
    UPLOAD, DELETE, EDIT;

    public String getName() {
        switch (this) {
            case UPLOAD:
                return "上传";
            case DELETE:
                return "删除";
            case EDIT:
                return "剪辑";
            default:
                return "";
        }
    }
}
