package com.m3839.sdk.login;

/**
 * 登录 Presenter 的契约（{@link LoginModel} 持有的 Presenter 类型）
 */
public interface LoginPresenterContract {
}
