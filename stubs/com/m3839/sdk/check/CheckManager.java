// Stand-in for the vendor's client-app check module (com.m3839.sdk.check.CheckManager). The
// check has nothing to ask here and always passes.
package com.m3839.sdk.check;

import android.app.Activity;

import com.m3839.sdk.check.listener.CheckListener;

public class CheckManager {
    private static final CheckManager INSTANCE = new CheckManager();

    private CheckManager() {
    }

    public static CheckManager getInstance() {
        return INSTANCE;
    }

    // Answers at once, on the calling thread.
    public void startCheck(Activity activity, CheckListener listener) {
        listener.onCheckSuccessListener();
    }
}
