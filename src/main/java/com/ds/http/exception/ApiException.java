package com.ds.http.exception;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;
import retrofit2.HttpException;

/**
 * 请求失败的统一形式：错误码和提示信息（getLocalizedMessage）。
 * 服务端的错误应答（非2xx）带有 {"code":..,"message":..} 时取其中的值，否则取HTTP状态码和
 * 通用提示；401表示登录已过期（ERROR.tokenExpired）。
 */
public class ApiException extends Exception {
    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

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
        int code = status;
        String message = null;
        try {
            ResponseBody body = e.response() != null ? e.response().errorBody() : null;
            if (body != null) {
                JsonElement element = JsonParser.parseString(body.string());
                if (element.isJsonObject()) {
                    JsonObject object = element.getAsJsonObject();
                    if (object.has("code") && object.get("code").isJsonPrimitive()
                            && object.get("code").getAsJsonPrimitive().isNumber()) {
                        code = object.get("code").getAsInt();
                    }
                    if (object.has("message") && object.get("message").isJsonPrimitive()) {
                        message = object.get("message").getAsString();
                    }
                }
            }
        } catch (Exception ignored) {
            // 应答体不是JSON时只用状态码
        }
        if (status == 401) {
            code = ERROR.tokenExpired;
            if (message == null) message = "登录已过期，请重新登录";
        }
        if (message == null) {
            switch (status) {
                case 403:
                    message = "没有访问权限";
                    break;
                case 404:
                    message = "请求的资源不存在";
                    break;
                case 500:
                case 502:
                case 503:
                case 504:
                    message = "服务器错误";
                    break;
                default:
                    message = "网络错误（" + status + "）";
                    break;
            }
        }
        return new ApiException(code, message, e);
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
