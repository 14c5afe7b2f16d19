// Stand-in for the vendor's user-session module (com.m3839.sdk.user.UserManager). There is no
// session server: restarting the stored user's session only checks the anti-addiction status the
// login grant left, and when play time is limited (status 1) it tells the anti listener.
package com.m3839.sdk.user;

import android.text.TextUtils;
import android.util.Log;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.util.SharedDataUtil;
import com.m3839.sdk.login.listener.HykbAntiListener;

public class UserManager {
    private static final String TAG = "UserManager";

    public static final int ANTI_LIMITED = 1;

    private static final UserManager INSTANCE = new UserManager();

    private volatile HykbAntiListener antiListener;

    private UserManager() {
    }

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public void setAntiListener(HykbAntiListener listener) {
        this.antiListener = listener;
    }

    // With no stored user there is no session to start.
    public void restart() {
        String userId = SharedDataUtil.getUserId();
        if (TextUtils.isEmpty(userId)) {
            Log.d(TAG, "restart: no stored user");
            return;
        }
        Log.d(TAG, "restart: session of user " + userId);
        HykbAntiListener listener = antiListener;
        if (CommonMananger.getInstance().getAntiStatus() == ANTI_LIMITED && listener != null) {
            listener.onAnti(ANTI_LIMITED, "当前账号受防沉迷限制，游戏时长受到限制");
        }
    }
}
