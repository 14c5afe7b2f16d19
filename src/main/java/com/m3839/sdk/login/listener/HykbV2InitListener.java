package com.m3839.sdk.login.listener;

/**
 * 登录SDK初始化结果监听
 */
public interface HykbV2InitListener {

    /**
     * 初始化失败
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    void onFailed(int code, String msg);

    /**
     * 初始化成功
     */
    void onSucceed();
}
