package com.m3839.sdk.login;

import com.m3839.sdk.common.interfaces.OnRequestListener;

/**
 * 登录模型的契约
 */
public interface LoginModelContract {

    /**
     * 请求用户授权（登录）
     *
     * @param uid      用户ID
     * @param nick     用户昵称
     * @param type     登录类型
     * @param token    用户Token
     * @param listener 登录结果监听
     */
    void requestLogin(String uid, String nick, String type, String token,
                      LoginPresenter.ModelCallback listener);

    /**
     * 请求用户扩展信息
     *
     * @param uid      用户ID
     * @param type     登录类型
     * @param token    用户Token
     * @param listener 结果监听，成功时回调 {@link UserExtInfo}
     */
    void requestUserExtInfo(String uid, String type, String token, OnRequestListener listener);
}
