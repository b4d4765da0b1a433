/*
 * Turns any throwable from a request into an ApiException carrying a code and a message for the
 * user. handleException tests the types in order. An ApiException passes through unchanged, and an
 * HTTP error answer takes its status code. JSON, timeout and connection failures map to ERROR
 * codes, and any other IOException becomes NETWORK_ERROR. The socket exceptions are tested before
 * IOException, which they extend.
 */
package com.ds.http.exception;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * 请求失败的统一形式：错误码和提示信息（getLocalizedMessage）。
 * 服务端的错误应答（非2xx）取HTTP状态码和应答体中的message；401表示登录已过期（ERROR.tokenExpired）。
 */
public class ApiException extends Exception {
    private final int code;

    public ApiException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static ApiException handleException(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        if (e instanceof HttpException) {
            return fromHttpException((HttpException) e);
        }
        if (e instanceof JsonParseException) {
            return new ApiException(ERROR.PARSE_ERROR, "数据解析错误", e);
        }
        if (e instanceof SocketTimeoutException) {
            return new ApiException(ERROR.TIMEOUT_ERROR, "网络连接超时", e);
        }
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return new ApiException(ERROR.NETWORK_ERROR, "网络连接失败，请检查网络或服务器地址", e);
        }
        if (e instanceof IOException) {
            return new ApiException(ERROR.NETWORK_ERROR, "网络异常", e);
        }
        return new ApiException(ERROR.UNKNOWN, "未知错误", e);
    }

    private static ApiException fromHttpException(HttpException e) {
        int status = e.code();
        String message;
        try {
            // Reads the top-level "message" field of the JSON error body. Any failure along this
            // chain (no response, no body, not JSON, no such field) falls to the generic text.
            message = JsonParser.parseString(e.response().errorBody().string())
                    .getAsJsonObject().get("message").getAsString();
        } catch (Exception ignored) {
            // 应答体没有message时用通用提示
            message = status == 401 ? "登录已过期，请重新登录" : "网络错误（" + status + "）";
        }
        // Only 401 is remapped, to tokenExpired; other statuses are kept as the code, so 404 gives
        // code 404 and, without a body message, the text 网络错误（404）.
        return new ApiException(status == 401 ? ERROR.tokenExpired : status, message, e);
    }

    /**
     * 错误码
     */
    public static class ERROR {
        /** 未知错误 */
        public static final int UNKNOWN = 1000;
        /** 登录已过期 */
        public static final int tokenExpired = 1001;
        /** 数据解析错误 */
        public static final int PARSE_ERROR = 1002;
        /** 网络错误 */
        public static final int NETWORK_ERROR = 1003;
        /** 连接超时 */
        public static final int TIMEOUT_ERROR = 1004;
    }
}
