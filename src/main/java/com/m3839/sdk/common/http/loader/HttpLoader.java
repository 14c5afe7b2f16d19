/*
 * Turns each request into a URL and an optional body, checks connectivity on the calling thread,
 * then opens the connection on the shared executor and posts the outcome to the main looper.
 * requestGet puts the form encoding in the query, the form POST sends it as the body, and the JSON
 * POST sends the object's text; all three end in execute. A loader holds only its host and shares
 * nothing with other loaders except the executor, so a new one can be made for each call, as
 * LogReportHelper does.
 */
package com.m3839.sdk.common.http.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Sends API requests to one host with HttpURLConnection on a shared background executor. The
 * listener (which may be null) is always called on the main thread: a 2xx response goes to
 * onResponseSuccess with the body; no network gives -4000, and an I/O failure, a timeout or a
 * non-2xx status gives -4001.
 */
public class HttpLoader implements IHttpLoader {

    private static final String TAG = "HttpLoader";
    /**
     * Applies to connecting and to each read, so either phase can stall up to 15 seconds before
     * the request fails with -4001.
     */
    private static final int TIMEOUT_MS = 15000;
    public static final int CODE_NO_NETWORK = -4000;
    public static final int CODE_REQUEST_FAILED = -4001;
    private static final String FORM_TYPE = "application/x-www-form-urlencoded; charset=utf-8";
    private static final String JSON_TYPE = "application/json; charset=utf-8";

    /**
     * Idle threads are reused and new ones are made when all are busy, so concurrent requests do
     * not queue behind each other; daemon threads do not hold the JVM open.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "hykb-http");
        thread.setDaemon(true);
        return thread;
    });

    private final String host;

    public HttpLoader(String host) {
        this.host = host;
    }

    @Override
    public String getCurrentHost() {
        return host;
    }

    /** GET host/api with the params as a URL-encoded query. */
    public void requestGet(String api, Map<String, ?> params, Map<String, ?> headers,
                           OnHttpRequestListener l) {
        String query = encodeForm(params);
        // An empty map, or one with only null entries, leaves no query, so the URL gets no
        // trailing '?'.
        String url = url(api) + (query.isEmpty() ? "" : "?" + query);
        execute("GET", url, null, null, headers, l);
    }

    /** POST host/api with the params as a UTF-8 form. */
    public void requestPost(String api, Map<String, ?> params, Map<String, ?> headers,
                            OnHttpRequestListener l) {
        // Empty params still give a non-null, zero-length body, so the POST is sent with the form
        // Content-Type.
        byte[] body = encodeForm(params).getBytes(StandardCharsets.UTF_8);
        execute("POST", url(api), body, FORM_TYPE, headers, l);
    }

    /** POST host/api with the JSON object as the body. */
    public void requestPost(String api, JSONObject body, OnHttpRequestListener l) {
        // A null object is sent as "{}"; this path sends no extra headers.
        byte[] bytes = (body == null ? "{}" : body.toString()).getBytes(StandardCharsets.UTF_8);
        execute("POST", url(api), bytes, JSON_TYPE, null, l);
    }

    private String url(String api) {
        // Joins with one slash: host "h" and api "log/report" give "h/log/report"; a host ending
        // in '/' would give a double slash.
        return host + "/" + api;
    }

    private static void execute(String method, String url, byte[] body, String contentType,
                                Map<String, ?> headers, OnHttpRequestListener l) {
        Context context = CommonMananger.getInstance().getContext();
        // A null context skips this check and the request goes ahead; with no network nothing is
        // queued, and the error is still posted to the main thread.
        if (context != null && !NetworkUtils.isConnected(context)) {
            deliverError(l, CODE_NO_NETWORK, "网络不可用，请检查网络设置");
            return;
        }
        EXECUTOR.execute(() -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod(method);
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                connection.setUseCaches(false);
                if (headers != null) {
                    for (Map.Entry<String, ?> header : headers.entrySet()) {
                        // Entries with a null key or value are skipped; the rest are sent as their
                        // String.valueOf text.
                        if (header.getKey() != null && header.getValue() != null) {
                            connection.setRequestProperty(header.getKey(),
                                    String.valueOf(header.getValue()));
                        }
                    }
                }
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", contentType);
                    // Declaring the exact length sends Content-Length and streams the bytes
                    // instead of buffering them in the connection.
                    connection.setFixedLengthStreamingMode(body.length);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body);
                    }
                }
                // Reading the status sends the request and waits for the reply; connect failures
                // and timeouts surface here as IOException.
                int status = connection.getResponseCode();
                if (status >= 200 && status < 300) {
                    String response;
                    try (InputStream in = connection.getInputStream()) {
                        response = read(in);
                    }
                    deliverSuccess(l, response);
                } else {
                    // The error body is closed unread, so only the status reaches the listener: a
                    // 404 gives -4001 with "HTTP 404".
                    InputStream error = connection.getErrorStream();
                    if (error != null) {
                        error.close();
                    }
                    deliverError(l, CODE_REQUEST_FAILED, "HTTP " + status);
                }
            } catch (IOException | RuntimeException e) {
                // MalformedURLException, SocketTimeoutException, other I/O failures and runtime
                // exceptions all become -4001, with the exception text as the message.
                LogUtils.e(TAG, method + " " + url + " failed: " + e);
                deliverError(l, CODE_REQUEST_FAILED, e.toString());
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
    }

    private static void deliverSuccess(OnHttpRequestListener l, String response) {
        // With a null listener the request is fire and forget: the body is read and then dropped.
        if (l == null) {
            return;
        }
        // Posting to the main looper lets listeners touch views; an exception from the listener is
        // logged here and never reaches the executor thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                l.onResponseSuccess(response);
            } catch (Exception e) {
                LogUtils.e(TAG, "response handling failed: " + e);
            }
        });
    }

    private static void deliverError(OnHttpRequestListener l, int code, String msg) {
        if (l == null) {
            return;
        }
        // Also used for the no-network case, so that error too arrives asynchronously on the main
        // thread.
        new Handler(Looper.getMainLooper()).post(() -> l.onResponseError(code, msg));
    }

    /**
     * Joins non-null pairs in map iteration order as key=value with '&', URL-encoding both in
     * UTF-8: {a=1, b=x y} gives "a=1&b=x+y"; null params give "".
     */
    private static String encodeForm(Map<String, ?> params) {
        StringBuilder form = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, ?> param : params.entrySet()) {
                if (param.getKey() == null || param.getValue() == null) {
                    continue;
                }
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java runtime supports UTF-8, so this is not expected to run.
            throw new IllegalStateException(e);
        }
        return form.toString();
    }

    /**
     * Reads the whole body into memory in 8 KB chunks and decodes it as UTF-8, whatever charset
     * the server declares.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
