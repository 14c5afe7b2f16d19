package com.m3839.sdk.login;

/**
 * 用户扩展信息
 */
public class UserExtInfo {

    private final int age;

    /**
     * @param age 用户年龄
     */
    public UserExtInfo(int age) {
        // Stored as given: there is no range check, so zero or negative ages pass through.
        this.age = age;
    }

    /**
     * @return 用户年龄
     */
    public int getAge() {
        return age;
    }
}
