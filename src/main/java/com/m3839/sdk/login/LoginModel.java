/*
 * Model layer of login: it starts grant and user-info requests through LoginApi and interprets the
 * grant result. doLogin parses code, msg and data from the grant body. Code 1000 records the
 * anti-addiction status and chains an access-token request that finishes the login. Codes 2002,
 * 2003 and any others go to the listener at once, and the others are also reported as verify
 * failures. Static helpers let this package's listener classes reach TAG and doLogin.
 */
package com.m3839.sdk.login;

import android.text.TextUtils;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.model.AbstractModel;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.SharedDataUtil;
import com.m3839.sdk.common.util.ToastUtil;

import org.json.JSONObject;

/**
 * 登录模型
 * */
public final class LoginModel extends AbstractModel<LoginPresenterContract>
        implements LoginModelContract {

    /**
     * 构造函数
     *
     * @param presenter Presenter 层接口，用于回调结果
     */
    public LoginModel(LoginPresenterContract presenter) {
        super(presenter);
    }

    // ==========================================================
    // 日志 TAG 访问（供同包监听器使用）
    // ==========================================================

    public static String getLogTag(LoginModel model) {
        // Exposes the inherited TAG so listeners in this package can log under the model's tag.
        return model.TAG;
    }

    /**
     * 处理登录响应结果
     */
    public static void handleLoginResponse(LoginModel model, String requestUrl, String uid, String type, String token,
                                           boolean fromOfflineCache, String loginResult,
                                           OnRequestListener listener) {
        model.doLogin(requestUrl, uid, type, token, fromOfflineCache, loginResult, listener);
    }

    // ==========================================================
    // 登录
    // ==========================================================

    @Override
    public void requestLogin(String uid, String nick, String type, String token,
                             final LoginPresenter.ModelCallback listener) {
        // The listener keeps uid, type and token so the grant reply can be handed back to doLogin
        // with them.
        LoginHttpListener loginHttpListener = new LoginHttpListener(this, uid, nick, type, token, listener);
        LoginApi.requestUserGrant(uid, type, token, loginHttpListener);
    }

    // ==========================================================
    // 用户扩展信息
    // ==========================================================

    @Override
    public void requestUserExtInfo(String uid, String type, String token, OnRequestListener listener) {
        LoginApi.requestUserInfo(uid, type, token, new UserInfoResponseListener(this, listener));
    }

    /**
     * 处理登录响应结果、获取accessToken等一系列操作.
     *
     * @param loginResult   登录响应的结果
     * @param listener      登录结果监听
     * @param fromOfflineCache 是否为离线缓存的登录结果
     */
    public void doLogin(String requestUrl, String uid, String type, String token, boolean fromOfflineCache,
                        String loginResult, OnRequestListener listener) {
        // An empty or null body reports -1 with the common server-exception string and skips
        // parsing.
        if (TextUtils.isEmpty(loginResult)) {
            if (listener != null) {
                listener.loadFailure(-1, CommonMananger.getInstance().getContext()
                        .getString(com.m3839.sdk.common.R.string.hykb_common_server_exception));
            }
        } else {
            try {
                // JSON errors and any runtime exception inside the switch are caught below and
                // become loadFailure(-1, message).
                JSONObject jsonObject = new JSONObject(loginResult);
                LoginResult result = new LoginResult();
                result.setCode(jsonObject.optInt("code"));
                result.setMsg(jsonObject.optString("msg"));
                LogUtils.i(TAG, "code:" + result.getCode() + ":" + result.getMsg());

                LoginData data = new LoginData();
                result.setData(data);
                // Codes 1000 and 2002 read from this object, so when it is missing the flow ends
                // in the catch block.
                JSONObject dataJsonObject = jsonObject.optJSONObject("data");
                switch (result.getCode()) {
                    case 1000:
                        int fcm = dataJsonObject.optInt("fcm");
                        // The fcm value is stored before the token request, so the anti-addiction
                        // state is set even if that request fails.
                        CommonMananger.getInstance().setAntiStatus(fcm);

                        LogUtils.i(TAG, "get access token");
                        //获取AccessToken
                        LoginCallback callback = new LoginCallback(data, listener, result);
                        LoginApi.requestAccessToken(uid, type, token,
                                new AccessTokenResponseListener(this, callback));

                        //已认证成年时提示
                        if (fromOfflineCache && SharedDataUtil.getUserIdcardStatus() == 1) {
                            String tipMsg = uid + "，已认证为成年，不受防沉迷限制";
                            ToastUtil.showToast(tipMsg);
                        }
                        break;
                    case 2002:
                        String content = dataJsonObject.optString("content");
                        // The content text is what the presenter later shows as the banned
                        // message.
                        data.setContent(content);
                        if (listener != null) {
                            listener.loadSuccess(result);
                        }
                        break;
                    case 2003:
                        if (listener != null) {
                            listener.loadSuccess(result);
                        }
                        break;
                    default:
                        // Unknown codes are still delivered as success so the presenter can show
                        // msg, and then they are reported with the request URL.
                        if (listener != null) {
                            listener.loadSuccess(result);
                        }
                        LoginApi.reportVerifyFailure(requestUrl, result.getCode(), result.getMsg());
                        break;
                }
            } catch (Exception e) {
                if (listener != null) {
                    listener.loadFailure(-1, e.getMessage());
                }
            }
        }
    }
}
