/*
 * Holds one login's user id, nickname, login type, token, avatar and consumption-authorisation
 * value, and writes them out as one JSON string through toJson.
 */
package com.m3839.sdk.login;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录记录，以JSON保存
 */
public class LoginRecord {

    private final String uid;
    private final String nick;
    private final String type;
    private final String token;
    private final String avatar;
    private final int behaviorAuth;

    /**
     * 构造登录记录
     *
     * @param uid          用户ID
     * @param nick         用户昵称
     * @param type         登录类型
     * @param token        用户Token
     * @param avatar       头像，可为null
     * @param behaviorAuth 消费授权
     */
    public LoginRecord(String uid, String nick, String type, String token, String avatar,
                       int behaviorAuth) {
        this.uid = uid;
        this.nick = nick;
        this.type = type;
        this.token = token;
        this.avatar = avatar;
        this.behaviorAuth = behaviorAuth;
    }

    /**
     * 转成JSON字符串，键名与网页登录结果相同；为null的值不写入
     *
     * @return JSON字符串
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            // Some keys are renamed on output: uid becomes userId, type becomes loginType and
            // behaviorAuth becomes consumption, written as a number; nick, token and avatar keep
            // their names.
            json.put("userId", uid);
            json.put("nick", nick);
            json.put("loginType", type);
            json.put("token", token);
            json.put("avatar", avatar);
            json.put("consumption", behaviorAuth);
        } catch (JSONException e) {
            // 只有非有限的数字会抛出，这里没有
        }
        return json.toString();
    }
}
