/*
 * Fetches the startup config from the SDK API host and parses the JSON reply into an InitResult.
 * requestConfig issues the GET, and the reply is handled by a ForceSdkResponseListener that wraps
 * this model and the caller's listener. parseResponse reads code and msg, and on 1000 builds the
 * update, activation-code, gift-code, fastCheck and popup data before calling loadSuccess. Any
 * other code goes to loadFailure with the server's code and message.
 */
package com.m3839.sdk.auxs;

import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.http.loader.HttpLoader;
import com.m3839.sdk.common.interfaces.IBaseModel;
import com.m3839.sdk.common.interfaces.OnRequestListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ForceSdkModel implements IBaseModel {

    public HttpLoader loader;

    public ForceSdkModel() {
        // The host is resolved once, at construction, from the global API config; a later change
        // to that config does not affect this loader.
        String host = GlobalManager.getInstance().getApiConfig().apiSDK3839Host();
        loader = new HttpLoader(host);
    }

    public void requestConfig(FlowRequestListener listener) {
        loader.requestGet("game/forceSdk/config",
                ForceSdkParams.getParams(),
                ForceSdkParams.getHeaders(),
                new ForceSdkResponseListener(this, listener));
    }

    /**
     * getInt and getString throw JSONException when code or msg is missing, so a malformed reply
     * never reaches either listener method.
     */
    public static void parseResponse(ForceSdkModel model, String result, OnRequestListener listener) throws JSONException {
        int code;
        String msg;
        JSONObject data, forceUpdate, activationCode, giftBagCode;
        JSONObject json = new JSONObject(result);
        code = json.getInt("code");
        msg = json.getString("msg");
        data = json.optJSONObject("data");
        if (code == 1000) {
            // optJSONObject yields null for an absent section, and each info object's parse then
            // receives that null.
            forceUpdate = data.optJSONObject("forceUpdate");
            UpdateInfo update = new UpdateInfo();
            update.parse(forceUpdate);
            activationCode = data.optJSONObject("activationCode");
            ActivationCodeInfo activationInfo = new ActivationCodeInfo();
            activationInfo.parse(activationCode);
            giftBagCode = data.optJSONObject("giftBagCode");
            ActivationCodeInfo giftInfo = new ActivationCodeInfo();
            giftInfo.parse(giftBagCode);
            int fastCheck = data.optInt("fastCheck");

            // 解析常用弹窗
            JSONArray popup =  data.optJSONArray("popup");
            // Popups are keyed by pageId, so two entries with the same pageId leave only the later
            // one, and an entry with no pageId is stored under 0.
            HashMap<Integer, PopupInfo> popupHashMap = new HashMap<Integer, PopupInfo>();
            if (popup != null) {
                int length = popup.length();
                for (int i = 0; i < length; i++) {
                    JSONObject itemData = popup.optJSONObject(i);
                    PopupInfo info = new PopupInfo();
                    info.parse(itemData);
                    popupHashMap.put(info.pageId, info);
                }
            }

            // 解析评价弹窗
            JSONArray evaPopup =  data.optJSONArray("evaPopup");
            // Evaluation popups keep server order and duplicates, unlike the map above.
            ArrayList<PopupInfo> evaList = new ArrayList<PopupInfo>();
            if (evaPopup != null) {
                int length = evaPopup.length();
                for (int i = 0; i < length; i++) {
                    JSONObject itemData = evaPopup.optJSONObject(i);
                    PopupInfo info = new PopupInfo();
                    info.parse(itemData);
                    evaList.add(info);
                }
            }
            InitResult config = new InitResult(update, activationInfo, giftInfo, fastCheck,
                    popupHashMap, evaList);
            // A null listener silently drops both the parsed config and the error.
            if (listener != null) {
                listener.loadSuccess(config);
            }
        } else {
            if (listener != null) {
                listener.loadFailure(code, msg);
            }
        }
    }
}
