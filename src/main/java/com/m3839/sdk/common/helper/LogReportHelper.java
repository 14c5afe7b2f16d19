package com.m3839.sdk.common.helper;

import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.http.loader.HttpLoader;

import java.util.Map;

/**
 * Reports SDK-side failures to the API's log endpoint.
 */
public final class LogReportHelper {

    /**
     * Path under the SDK host; HttpLoader joins it as host + "/" + LOG_API.
     */
    private static final String LOG_API = "log/report";

    private LogReportHelper() {
    }

    /**
     * Fire and forget: POSTs the args as a form with the given headers; the listener may be null.
     */
    public static void reportLog(Map<String, ?> args, Map<String, ?> headers,
                                 OnHttpRequestListener l) {
        // A new loader per call is cheap: every loader shares one static executor.
        new HttpLoader(GlobalManager.getInstance().getApiConfig().apiSDK3839Host())
                .requestPost(LOG_API, args, headers, l);
    }
}
