package com.m3839.sdk.common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodings used for request headers.
 */
public final class EncryptHelper {

    private EncryptHelper() {
    }

    /**
     * Base64 of the UTF-8 bytes, on one line (it becomes a header value); null gives "".
     */
    public static String b64Encode(String s) {
        if (s == null) {
            return "";
        }
        // e.g. "abc" gives "YWJj".
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
