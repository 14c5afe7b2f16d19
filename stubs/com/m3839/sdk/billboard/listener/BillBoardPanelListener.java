// Stand-in for the vendor's announcement module (com.m3839.sdk.billboard): events of the
// announcement panel.
package com.m3839.sdk.billboard.listener;

public interface BillBoardPanelListener {
    void onFailed(int code, String message);

    void onPanelClose();
}
