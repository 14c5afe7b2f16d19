// Stand-in for the vendor's client-app check module (com.m3839.sdk.check): the result of
// CheckManager.startCheck.
package com.m3839.sdk.check.listener;

public interface CheckListener {
    void onCheckFailureListener(int code, String error);

    void onCheckSuccessListener();
}
