package com.m3839.sdk.login;

import com.m3839.sdk.common.bean.BaseBean;

/**
 * 访问令牌接口的结果
 */
public class LoginResponseBean extends BaseBean<AccessTokenData> {
}
