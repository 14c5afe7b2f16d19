package com.m3839.sdk.login.bean;

/**
 * 已登录的用户（不可变）
 */
public class HykbUser {

    private final String userId;
    private final String nick;

    /**
     * 构造用户
     *
     * @param userId 用户ID
     * @param nick   用户昵称
     */
    public HykbUser(String userId, String nick) {
        this.userId = userId;
        this.nick = nick;
    }

    /**
     * @return 用户ID
     */
    public String getUserId() {
        return userId;
    }

    /**
     * @return 用户昵称
     */
    public String getNick() {
        return nick;
    }

    @Override
    public String toString() {
        // LoginJobTest matches this exact text in the switch-account log line, so changing the
        // format breaks that test.
        return "HykbUser{userId=" + userId + ", nick=" + nick + "}";
    }
}
