package com.m3839.sdk.auxs;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.common.http.loader.HttpLoader;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a code to the server for checking and passes the answer to a BlankDialogRequestListener,
 * which updates the flow's dialog.
 */
public final class PageCallbackHolder {

    public final CheckCodeFlow view;

    public PageCallbackHolder(CheckCodeFlow view) {
        this.view = view;
    }

    /**
     * @param type 1 activation code, 2 gift code
     */
    public void checkCode(int type, String code) {
        String api = "game/forceSdk/checkCode";
        // The sign covers only gameId, uid "0", api and time, so the fields added below leave it
        // valid.
        HashMap args = ForceSdkParams.getParams(api);
        // May be null when the game has not passed a device.
        args.put("device", CommonMananger.getInstance().getDevice());
        args.put("type", type);
        args.put("code", code);

        HttpLoader loader = new HttpLoader(GlobalManager.getInstance().getApiConfig().apiSDK3839Host());
        // The answer's code goes through as it is: 100 success, 117 final failure, others a tip.
        loader.requestPost(api, args, ForceSdkParams.getHeaders(), new SimpleHttpRequestListener() {
            @Override
            public void onResult(String data) throws JSONException {
                JSONObject json = new JSONObject(data);
                // getInt throws when code is missing, so such an answer never reaches the dialog
                // listener.
                int resultCode = json.getInt("code");
                // A missing msg becomes an empty string, not null.
                String msg = json.optString("msg");
                // A fresh listener for each answer, bound to the type that was sent.
                new BlankDialogRequestListener(PageCallbackHolder.this, type)
                        .loadSuccess(new OperationResult(type, resultCode, msg, json.optString("data")));
            }

            @Override
            public void onError(int errorCode, String errMsg) {
                // Transport errors take the same listener's failure path, with the type that was
                // sent.
                new BlankDialogRequestListener(PageCallbackHolder.this, type).loadFailure(errorCode, errMsg);
            }
        });
    }
}
