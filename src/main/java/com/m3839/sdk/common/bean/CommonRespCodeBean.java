package com.m3839.sdk.common.bean;

/**
 * Login errors raised by the SDK itself rather than by the server. Their codes stay clear of the
 * server's and the client app's codes (100, 1000, 2002, 2003, 20003, 20004).
 */
public class CommonRespCodeBean extends BaseBean<Object> {

    private static final int CODE_LOGIN_CANCEL = 2100;
    private static final int CODE_LOGIN_DATA_EXCEPTION = 2101;

    public CommonRespCodeBean(int code, String msg) {
        super(code, msg);
    }

    /** The client app returned a login result with missing user fields. */
    public static CommonRespCodeBean errorLoginDataException() {
        // Each call returns a new bean, so a caller may change it without affecting others.
        return new CommonRespCodeBean(CODE_LOGIN_DATA_EXCEPTION, "登录数据异常");
    }

    /** The player left the login without a result. */
    public static CommonRespCodeBean errorLoginCancel() {
        return new CommonRespCodeBean(CODE_LOGIN_CANCEL, "取消登录");
    }
}
