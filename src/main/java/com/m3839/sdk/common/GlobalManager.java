package com.m3839.sdk.common;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Global settings of the SDK: the API hosts and the headers every API request carries.
 */
public final class GlobalManager {

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile GlobalManager instance;

    /**
     * One ApiConfig for the process; it keeps no state, since every call reads the properties
     * afresh.
     */
    private final ApiConfig apiConfig = new ApiConfig();

    private GlobalManager() {
    }

    public static GlobalManager getInstance() {
        if (instance == null) {
            synchronized (GlobalManager.class) {
                if (instance == null) {
                    instance = new GlobalManager();
                }
            }
        }
        return instance;
    }

    public ApiConfig getApiConfig() {
        return apiConfig;
    }

    /**
     * Adds the common headers to the map in place: {@code gameId}, and {@code device} when the
     * game has passed one. Header values must be ASCII, so any other text is URL-encoded.
     */
    public void handlerApiHeader(Map<String, Object> headers) {
        // A null map is ignored instead of failing.
        if (headers == null) {
            return;
        }
        CommonMananger manager = CommonMananger.getInstance();
        String gameId = manager.getGameId();
        // Empty values add no header, so a missing gameId or device is left out rather than sent
        // blank.
        if (!TextUtils.isEmpty(gameId)) {
            headers.put("gameId", ascii(gameId));
        }
        String device = manager.getDevice();
        if (!TextUtils.isEmpty(device)) {
            headers.put("device", ascii(device));
        }
    }

    /**
     * Any char outside 0x20-0x7e encodes the whole value, e.g. "设备 1" becomes
     * "%E8%AE%BE%E5%A4%87+1"; all-printable values, even with '%' or '+', pass unchanged.
     */
    private static String ascii(String value) {
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c < 0x20 || c > 0x7e) {
                try {
                    return URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // Java always supports UTF-8, so this line is not expected to run.
                    throw new IllegalStateException(e);
                }
            }
        }
        return value;
    }
}
