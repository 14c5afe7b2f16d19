package com.m3839.sdk.auxs;

import android.content.Context;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.util.VerifyUtils;

import java.util.HashMap;

/**
 * Signed parameters and common headers of the forceSdk API calls. Each call returns a new map.
 */
public final class ForceSdkParams {

    private ForceSdkParams() {
    }

    /** Parameters of the config call. */
    public static HashMap getParams() {
        return getParams("game/forceSdk/config");
    }

    /**
     * gameId, time (ms) and the sign over them for the given api; no user is involved, so the
     * sign uses uid "0".
     */
    public static HashMap getParams(String api) {
        // Read on every call, so a gameId set after startup is picked up by the next request.
        String id = CommonMananger.getInstance().getGameId();
        // One time value goes into both the sign and the time parameter, so they always match.
        long time = System.currentTimeMillis();
        String key = "YOUR_SIGN_KEY";
        String sign = VerifyUtils.getVerifySign(id, "0", api, String.valueOf(time), key);

        // A new map per call, so a caller such as checkCode can add entries without touching other
        // requests.
        HashMap args = new HashMap();
        args.put("gameId", id);
        args.put("time", time);
        args.put("sign", sign);
        return args;
    }

    public static HashMap getHeaders() {
        HashMap headers = new HashMap<>();
        Context context = CommonMananger.getInstance().getContext();
        // Without a context the packageName header is left out instead of failing.
        if (context != null) {
            headers.put("packageName", context.getPackageName());
        }
        headers.put("sdkVersion", "1.2.5.5");
        // Adds the common gameId and device headers to this module's own ones.
        GlobalManager.getInstance().handlerApiHeader(headers);
        return headers;
    }
}
