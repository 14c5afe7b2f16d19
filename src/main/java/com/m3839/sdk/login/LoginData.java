/*
 * Extends the access-token holder with the ban text, so one object carries both parts of the user
 * authorization answer.
 */
package com.m3839.sdk.login;

/**
 * 用户授权接口的数据：访问令牌，以及封禁时的提示内容
 */
public class LoginData extends AccessTokenData {

    private String content;

    /**
     * @return 封禁提示内容
     */
    public String getContent() {
        return content;
    }

    /**
     * @param content 封禁提示内容
     */
    public void setContent(String content) {
        this.content = content;
    }
}
