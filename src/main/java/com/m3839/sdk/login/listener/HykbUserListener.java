package com.m3839.sdk.login.listener;

import com.m3839.sdk.login.bean.HykbUser;

/**
 * 登录结果监听
 */
public interface HykbUserListener {

    /**
     * 登录成功
     *
     * @param user 登录的用户
     */
    void onLoginSucceed(HykbUser user);

    /**
     * 登录失败
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    void onLoginFailed(int code, String msg);

    /**
     * 登录成功，且登录的用户与之前登录的用户不同
     *
     * @param user 新登录的用户
     */
    void onSwitchUser(HykbUser user);
}
