package com.m3839.sdk.login.listener;

/**
 * 防沉迷事件监听
 */
public interface HykbAntiListener {

    /**
     * 防沉迷事件
     *
     * @param code    事件码
     * @param message 事件信息
     */
    void onAnti(int code, String message);
}
