/*
 * Mutable, generic API result: code, message and data are plain fields with getters and setters,
 * and the no-argument constructor leaves code 0 and message and data null.
 */
package com.m3839.sdk.common.bean;

/**
 * Result of an API call: its code, message and parsed data.
 */
public class BaseBean<T> {

    private int code;
    private String msg;
    private T data;

    public BaseBean() {
    }

    /**
     * Leaves data null until setData is called.
     */
    public BaseBean(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
