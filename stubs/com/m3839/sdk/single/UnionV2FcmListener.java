// Stand-in for the vendor's anti-addiction module (com.m3839.sdk.single): the result of
// UnionFcmSDK.init.
package com.m3839.sdk.single;

public interface UnionV2FcmListener {
    void onFailed(int code, String message);

    void onSucceed(UnionFcmUser user);
}
