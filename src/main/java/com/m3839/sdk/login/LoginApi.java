/*
 * Builds and sends the login SDK's backend requests and log reports. The grant and user-info calls
 * share one recipe. They sign gameId, uid, the api path and the current millisecond time with
 * VerifyUtils, put gameId, time and sign in the body, and put package name, SDK version, global
 * API headers and a Base64 KBU header of uid|type|token in the headers. Both then post to the
 * SDK3839 host. The access-token call instead posts an unsigned JSON object to the HYKB host. The
 * report methods send failure logs through LogReportHelper, with the common params as headers.
 */
package com.m3839.sdk.login;

import android.content.Context;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.helper.LogReportHelper;
import com.m3839.sdk.common.http.loader.HttpLoader;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.VerifyUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与登录、认证、用户扩展信息相关的后端API封装
 */
public final class LoginApi {

    /**
     * Returns a new map on each call, so callers can add entries such as KBU without touching
     * other requests.
     */
    public static HashMap defaultCommonParams() {
        HashMap params = new HashMap<>();
        params.put("packageName", CommonMananger.getInstance().getContext().getPackageName());
        // The same version string is repeated in both report methods; keep them in step when
        // changing it.
        params.put("sdkVersion", "1.2.5.5");
        // Header => set
        GlobalManager.getInstance().handlerApiHeader(params);
        return params;
    }

    /**
     * 构造游戏初始化接口的签名参数
     */
    public static HashMap gameInitParams() {
        // Signs with uid "0" and the path "game/init"; this method only builds the map and sends
        // nothing.
        String id = CommonMananger.getInstance().getGameId();
        // One clock reading goes into both the signature and the body; reading the clock twice
        // could make them differ.
        long time = System.currentTimeMillis();
        String key = "YOUR_SIGN_KEY";
        String sign = VerifyUtils.getVerifySign(id, "0", "game/init", String.valueOf(time), key);

        HashMap args = new HashMap();
        args.put("gameId", id);
        args.put("time", time);
        args.put("sign", sign);
        return args;
    }


    /**
     * 用户授权后台接口调用
     *
     * @param uid        用户ID
     * @param type       登录类型
     * @param userToken  用户Token
     * @param listener 登录结果监听
     */
    public static void requestUserGrant(String uid, String type, String userToken, LoginHttpListener listener) {

        String api = "user/grant";

        // 1. 动态参数 + 公共签名参数
        String id = CommonMananger.getInstance().getGameId();
        long time = System.currentTimeMillis();
        String key = "YOUR_SIGN_KEY";
        // The signature covers uid, even though uid itself travels only in the KBU header.
        String sign = VerifyUtils.getVerifySign(id, uid, api, String.valueOf(time), key);

        HashMap args = new HashMap();
        args.put("gameId", id);
        args.put("time", time);
        args.put("sign", sign);

        Context context = CommonMananger.getInstance().getContext();
        // versionCode is added after signing, so sign does not cover it, and it is left out when
        // there is no context.
        if (context != null) {
            args.put("versionCode", AppUtils.getVersionCode(context, context.getPackageName()));
        }

        // 2. 公共头部参数
        HashMap headers = defaultCommonParams();

        // KBU header
        StringBuilder cb = new StringBuilder();
        // For example uid 123, type qq and token abc give "123|qq|abc" before Base64 encoding.
        cb.append(uid)
                .append("|")
                .append(type)
                .append("|")
                .append(userToken);
        // b64 编码
        String str = cb.toString();
        str = EncryptHelper.b64Encode(str);
        headers.put("KBU", str);

        // 3. 请求
        HttpLoader loader = new HttpLoader(GlobalManager.getInstance().getApiConfig().apiSDK3839Host());
        // The log listener is given the body args, so failure logs record gameId, time and sign
        // but not the KBU header.
        HttpLogListener httpLogListener = new HttpLogListener(listener,loader,args);
        loader.requestPost(api, args, headers, httpLogListener);
    }

    /**
     * 获取访问令牌
     *
     * @param uid        用户ID
     * @param type       登录类型
     * @param userToken  用户Token
     * @param listener 访问令牌响应监听
     */
    public static void requestAccessToken(String uid, String type, String userToken,
                                          AccessTokenResponseListener listener) {
        // On this endpoint the action is picked by the c, a and v fields in the JSON body.
        String api = "kuaibao/android/devsdk.php";
        JSONObject args = new JSONObject();
        try {
            args.put("c", "authgame");
            args.put("a", "getAccessToken");
            args.put("v", "1546");
            args.put("app_id", CommonMananger.getInstance().getGameId());
            args.put("uid", uid);
            args.put("type", type);
            args.put("user_token", userToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpLoader loader = new HttpLoader(GlobalManager.getInstance().getApiConfig().apiHykbHost());
        // The token listener is passed directly, with no host or params logging wrapper.
        loader.requestPost(api,args, listener);
    }


    /**
     * 请求用户的扩展信息
     * */
    public static void requestUserInfo(String uid, String type, String userToken,
                                       UserInfoResponseListener listener) {
        String api = "user/info";

        // 1. 动态参数 + 公共签名参数
        String id = CommonMananger.getInstance().getGameId();
        long time = System.currentTimeMillis();
        String key = "YOUR_SIGN_KEY";
        String sign = VerifyUtils.getVerifySign(id, uid, api, String.valueOf(time), key);

        HashMap args = new HashMap();
        args.put("gameId", id);
        args.put("time", time);
        args.put("sign", sign);

        // 2. 公共头部参数
        HashMap headers = defaultCommonParams();

        // KBU header
        StringBuilder cb = new StringBuilder();
        cb.append(uid)
                .append("|")
                .append(type)
                .append("|")
                .append(userToken);
        // Same uid|type|token Base64 header as requestUserGrant.
        String b64EncodeStr = EncryptHelper.b64Encode(cb.toString());
        headers.put("KBU", b64EncodeStr);

        // 3. 请求
        HttpLoader loader = new HttpLoader(GlobalManager.getInstance().getApiConfig().apiSDK3839Host());
        loader.requestPost(api, args, headers, new ForwardingHttpListener(listener));
    }


    /*****************************************************************
     * 日志上报
     ****************************************************************/

    /**
     * 登录失败上报
     *
     * @param errCode 错误码
     * @param errMsg  错误信息
     */
    public static void reportGrantFailure(int errCode, String errMsg) {
        HashMap args = new HashMap<>();
        // No URL belongs to a grant failure, so requestUrl is sent empty.
        args.put("requestUrl", "");
        args.put("errorCode", errCode);
        args.put("errorMsg", errMsg);
        args.put("action", "快爆app授权失败");
        args.put("bizType", "login");
        args.put("sdkVersion", "1.2.5.5");
        LogReportHelper.reportLog(args, defaultCommonParams(), null);
    }

    /**
     * 校验上报，需要requestUrl
     */
    public static void reportVerifyFailure(String requestUrl, int errCode, String errMsg) {
        HashMap args = new HashMap<>();
        // Carries the URL passed back by the HTTP layer for the grant call.
        args.put("requestUrl", requestUrl);
        args.put("errorCode", errCode);
        args.put("errorMsg", errMsg);
        args.put("action", "用户校验");
        args.put("bizType", "login");
        args.put("sdkVersion", "1.2.5.5");
        LogReportHelper.reportLog(args, defaultCommonParams(), null);
    }
}
