package com.ds.jszs.entity;

/**
 * Wrapper some endpoints answer with (code, message, data); the callers only need the call to succeed.
 */
public class BaseResponseResult<T> {
}
