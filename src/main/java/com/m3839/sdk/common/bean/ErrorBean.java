package com.m3839.sdk.common.bean;

/**
 * A failed request, handed to a view's network-error prompt.
 */
public class ErrorBean {
}
