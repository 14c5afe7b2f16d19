/*
 * Builds a request signature by joining the five parts, hashing them with MD5 and writing the
 * result as 32 lowercase hex digits.
 */
package com.m3839.sdk.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class VerifyUtils {

    private VerifyUtils() {
    }

    /**
     * Request signature: lowercase hex MD5 of the UTF-8 string gameId + uid + api + time + key,
     * where null counts as "".
     */
    public static String getVerifySign(String gameId, String uid, String api, String time,
                                       String key) {
        StringBuilder source = new StringBuilder();
        for (String part : new String[]{gameId, uid, api, time, key}) {
            // A null part adds nothing, so gameId null with uid "7" gives the same input as gameId
            // "" with uid "7".
            if (part != null) {
                source.append(part);
            }
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(source.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte gives two digits, high nibble first, and the mask after the shift
                // drops sign extension, so byte -85 (0xAB) gives 'a' then 'b'.
                hex.append(Character.forDigit((b >> 4) & 0xf, 16))
                        .append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
