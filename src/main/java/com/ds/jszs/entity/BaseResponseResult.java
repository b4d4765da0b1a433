package com.ds.jszs.entity;

/**
 * Wrapper some endpoints answer with: a status code, a message and the payload in data.
 */
public class BaseResponseResult<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
