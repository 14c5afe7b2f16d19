// Stand-in for the vendor's anti-addiction module (com.m3839.sdk.single): the user the check
// passed.
package com.m3839.sdk.single;

public class UnionFcmUser {
    private final String userId;
    private final String nick;

    UnionFcmUser(String userId, String nick) {
        this.userId = userId;
        this.nick = nick;
    }

    @Override
    public String toString() {
        return "UnionFcmUser{userId=" + userId + ", nick=" + nick + "}";
    }
}
