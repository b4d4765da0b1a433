package com.ds.xedit.entity;

/**
 * @ClassName: XEditApiError
 * @Description: 接口错误信息
 **/
public class XEditApiError {

    /**
     * The server's error code, or 0 for errors raised on the client.
     */
    private int code;
    private String description;

    public XEditApiError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
