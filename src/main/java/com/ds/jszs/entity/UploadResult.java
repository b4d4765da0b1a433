/*
 * Read-only result of an upload. It holds an id, an int error with a message, an int isOK with
 * errMessage, and the stored name and relativepath. No code here links error to isOK; each is read
 * as stored, with unfilled ints reading 0 and unfilled strings reading null.
 */
package com.ds.jszs.entity;

public class UploadResult {
    private String id;
    private int error;
    private String message;
    private int isOK;
    private String errMessage;
    private String name;
    private String relativepath;


    public String getId() {
        return id;
    }

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public int getIsOK() {
        return isOK;
    }

    public String getErrMessage() {
        return errMessage;
    }

    public String getName() {
        return name;
    }

    public String getRelativepath() {
        return relativepath;
    }
}
