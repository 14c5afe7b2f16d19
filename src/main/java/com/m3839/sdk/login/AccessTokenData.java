/*
 * Holds one access token string; LoginData extends it, and LoginCallback writes into it the token
 * received from the token request.
 */
package com.m3839.sdk.login;

/**
 * 访问令牌数据
 */
public class AccessTokenData {

    private String accessToken;

    /**
     * @return 访问令牌，未获取到时为null
     */
    public String getAccessToken() {
        return accessToken;
    }

    /**
     * @param accessToken 访问令牌
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
