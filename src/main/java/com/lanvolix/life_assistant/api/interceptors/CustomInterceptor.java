/*
 * Rewrites every outgoing OkHttp request before it proceeds: it logs the path and method, sets
 * JSON content type, identity encoding and a tenant id of 1, and adds a bearer token for paths
 * outside excludePaths. The same exact-path list also keeps the bodies of those calls out of the
 * logs. logForRequest prints the original request, so headers set here do not appear in that log.
 */
package com.lanvolix.life_assistant.api.interceptors;

import com.blankj.utilcode.util.ArrayUtils;
import com.blankj.utilcode.util.StringUtils;
import com.lanvolix.life_assistant.common.GlobalVars;
import com.lanvolix.life_assistant.common.Logger;
import com.lanvolix.life_assistant.db.TokenSpUtils;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class CustomInterceptor implements Interceptor {
    // 排除在外验证的地址
    private static final String[] excludePaths = {
            "/app-api/member/auth/sms-login",
            "/app-api/member/auth/login",
            "/app-api/member/auth/send-sms-code",
            "/app-api/member/auth/reset-password",
            // token
            "/app-api/member/auth/refresh-token",
    };

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The rebuilt request, not the original, goes down the chain, so later interceptors and
        // the server see the added headers.
        return chain.proceed(constructBuilder(chain).build());
    }

    private Request.Builder constructBuilder(Chain chain) {

        Request origin = chain.request();
        // Only the URL path is compared with excludePaths, so query strings don't affect the
        // match, but the path must equal an entry exactly.
        String path = origin.url().url().getPath();
        Logger.i("当前请求地址是：" + path);
        Logger.i("当前请求方法是：" + origin.method());
        // 认证接口的请求体含有密码、验证码或令牌，不写入日志
        if (!ArrayUtils.asArrayList(excludePaths).contains(path)) {
            Logger.i("当前请求体：" + GlobalVars.gson.toJson(origin.body()));
        }
        // header() replaces any existing Content-Type, while addHeader() appends, so a request
        // already carrying Accept-Encoding or tenant-id ends up with two values.
        Request.Builder builder = origin.newBuilder().header("Content-Type", "application/json")
                .addHeader("Accept-Encoding", "identity")
                .addHeader("tenant-id", String.valueOf(1));
        // 接口请求的log
        logForRequest(origin);
        // The token is attached only when the path is not excluded and the stored token is neither
        // null nor whitespace-only; otherwise no Authorization header is sent.
        if (!ArrayUtils.asArrayList(excludePaths).contains(path) && !StringUtils.isTrimEmpty(TokenSpUtils.getToken())) {
            builder.header("Authorization", String.format("Bearer %s", TokenSpUtils.getToken()));
        }
        return builder;
    }


    private void logForRequest(Request request) {
        String url = request.url().toString();
        String method = request.method();
        Headers headers = request.headers();
        String headerLog = "";
        if (headers.size() > 0) {
            headerLog = headers.toString();
        }
        Logger.d("=========request==log==start======");
        Logger.d(String.format("request url:%s,method:%s,headers:%s", url, method, headerLog));
        RequestBody requestBody = request.body();
        // A body is printed only when present, on a non-excluded path, with a non-null content
        // type that isText accepts.
        if (requestBody != null && !ArrayUtils.asArrayList(excludePaths).contains(request.url().url().getPath())) {
            MediaType mediaType = requestBody.contentType();
            if (mediaType != null) {
                if (isText(mediaType)) {
                    Logger.d(String.format("requestBody mediaType:%s,bodyToString:%s", mediaType.toString(), bodyToString(request)));
                }
            }
        }
        Logger.d("=========request==log==end======");
    }


    /**
     * Writes the body into an in-memory buffer and decodes it as UTF-8; a write failure returns a
     * fixed message instead of throwing.
     */
    private String bodyToString(final Request request) {
        final Request copy = request.newBuilder().build();
        final Buffer buffer = new Buffer();
        try {
            copy.body().writeTo(buffer);
        } catch (final IOException e) {
            return "something error,when show requestBody";
        }
        return buffer.readUtf8();
    }

    private boolean isText(MediaType mediaType) {
        // For example, text/plain matches on type, application/json matches on subtype, and
        // image/png returns false.
        if (mediaType.type().equals("text")) {
            return true;
        } else {
            if (mediaType.subtype().equals("json") ||
                    mediaType.subtype().equals("xml") ||
                    mediaType.subtype().equals("html") ||
                    mediaType.subtype().equals("webviewhtml")) {
                return true;
            }
        }
        return false;
    }
}
