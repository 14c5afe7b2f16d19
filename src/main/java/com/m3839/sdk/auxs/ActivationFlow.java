package com.m3839.sdk.auxs;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.flow.IFlow;
import com.m3839.sdk.common.flow.IFlowFinishListener;
import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.common.http.loader.HttpLoader;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches whether the current device is activated. The result is a Boolean, or null when the
 * status could not be had (a non-1000 code or a transport error, with that code and message).
 */
public final class ActivationFlow implements IFlow {

    public final IFlowFinishListener finishListener;

    public ActivationFlow(IFlowFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    @Override
    public void start() {
        // The same path goes to getParams and to requestGet.
        String api = "game/forceSdk/activationStatus";
        HashMap args = ForceSdkParams.getParams(api);
        args.put("device", CommonMananger.getInstance().getDevice());

        // The host comes from the API config each time a request starts.
        HttpLoader loader = new HttpLoader(GlobalManager.getInstance().getApiConfig().apiSDK3839Host());
        loader.requestGet(api, args, ForceSdkParams.getHeaders(), new SimpleHttpRequestListener() {
            @Override
            public void onResult(String data) throws JSONException {
                // A body that is not JSON, or lacks "code", throws JSONException out of onResult
                // instead of finishing.
                JSONObject json = new JSONObject(data);
                int code = json.getInt("code");
                String msg = json.optString("msg");
                // Only 1000 counts as success. Any other code finishes with null and the server's
                // code and message.
                if (code == 1000) {
                    JSONObject status = json.optJSONObject("data");
                    // Status 1 is activated; a missing data object counts as not activated.
                    boolean activated = status != null && status.optInt("status") == 1;
                    finish(Boolean.valueOf(activated), code, msg);
                } else {
                    finish(null, code, msg);
                }
            }

            @Override
            public void onError(int code, String errMsg) {
                // Transport errors carry the loader's own code and message.
                finish(null, code, errMsg);
            }
        });
    }

    /**
     * Without a listener the result is dropped.
     */
    void finish(Boolean activated, int code, String msg) {
        if (finishListener != null) {
            finishListener.onFlowFinish(activated, code, msg);
        }
    }
}
