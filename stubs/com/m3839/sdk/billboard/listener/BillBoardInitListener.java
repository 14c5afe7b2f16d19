// Stand-in for the vendor's announcement module (com.m3839.sdk.billboard): the result of
// HykbBillboard.init.
package com.m3839.sdk.billboard.listener;

public interface BillBoardInitListener {
    void onFailed(int code, String message);

    void onSucceed();
}
