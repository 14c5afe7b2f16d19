package com.m3839.sdk.login;

import com.m3839.sdk.common.bean.BaseBean;

/**
 * 用户授权接口的结果
 */
public class LoginResult extends BaseBean<LoginData> {
}
