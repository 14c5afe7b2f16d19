/*
 * Init outcome: onSucceed, or onFailed carrying a code and message.
 */
package com.m3839.sdk.auxs.listener;

public interface HykbV2AuxInitListener {
    void onSucceed();

    void onFailed(int code, String msg);
}
