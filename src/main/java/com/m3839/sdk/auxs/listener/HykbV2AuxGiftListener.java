/*
 * Gift outcome: onSucceed gets the data; onFailed gets code and message.
 */
package com.m3839.sdk.auxs.listener;

public interface HykbV2AuxGiftListener {
    void onSucceed(String data);

    void onFailed(int code, String msg);
}
