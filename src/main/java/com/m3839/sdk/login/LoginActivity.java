/*
 * Runs one login attempt. onCreate wraps this view in a LoginPresenter and opens the client's
 * login screen for a result, falling back to a WebView page whose JavaScript bridge forwards
 * results. The presenter answers through the LoginView methods. On success the activity reads the
 * cached user, restarts the UserManager session, loads extra user info and shows an age dialog;
 * failures, back presses and the ban or takeover dialogs report a failure instead. Each report
 * goes through HykbLogin and then finish().
 */
package com.m3839.sdk.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.common.dialog.TipDialog;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.SharedDataUtil;
import com.m3839.sdk.login.bean.HykbUser;
import com.m3839.sdk.user.UserManager;

/**
 * 登录页：优先由客户端完成登录，客户端未安装时改用网页登录。
 * 每条路径最后只回调一次 {@link HykbLogin}，然后结束自身。
 */
public class LoginActivity extends Activity implements LoginView {

    private static final String TAG = "LoginActivity";

    /** 客户端登录页的请求码 */
    static final int REQUEST_LOGIN = 1001;
    /** 客户端登录页的 action（占位值，客户端在本项目之外） */
    static final String CLIENT_LOGIN_ACTION = "client.example.action.SDK_LOGIN";
    /** 网页登录地址（占位值，网页在本项目之外） */
    static final String WEB_LOGIN_URL = "https://login.example/sdk/login";
    /** 网页通过此名称调用 {@link WebLoginBridge} */
    static final String JS_BRIDGE_NAME = "HykbLoginBridge";

    LoginPresenter presenter;
    /** 授权成功后的用户 */
    HykbUser user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new LoginPresenter(this);
        startClientLogin();
    }

    /**
     * 打开客户端登录页，结果在 {@link #onActivityResult} 中处理
     */
    void startClientLogin() {
        try {
            // The intent is implicit; ActivityNotFoundException means no installed app handles
            // this action, so the web page takes over.
            startActivityForResult(new Intent(CLIENT_LOGIN_ACTION), REQUEST_LOGIN);
        } catch (ActivityNotFoundException e) {
            startWebLogin();
        }
    }

    /**
     * 打开网页登录，网页通过 {@link WebLoginBridge} 回传结果
     */
    void startWebLogin() {
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // The bridge is added before loadUrl because injected objects appear only to pages loaded
        // afterwards.
        webView.addJavascriptInterface(new WebLoginBridge(), JS_BRIDGE_NAME);
        setContentView(webView);
        webView.loadUrl(WEB_LOGIN_URL);
    }

    /**
     * 网页登录的 JS 桥
     */
    final class WebLoginBridge {

        /**
         * 网页回传登录结果（在 JS 线程调用）
         *
         * @param json 登录结果JSON
         * @param code 结果码，100为成功
         * @param msg  结果信息
         */
        @JavascriptInterface
        public void onLoginResult(final String json, final int code, final String msg) {
            // JavascriptInterface methods run off the UI thread, so the result moves to the UI
            // thread before the presenter sees it.
            runOnUiThread(() -> presenter.onLoginWebResult(json, code, msg));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN) {
            presenter.onLoginActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // 离开登录页按取消登录处理，与客户端取消一致
        CommonRespCodeBean bean = CommonRespCodeBean.errorLoginCancel();
        // super is not called, so the activity is not closed here; onLoginFailure reports the
        // cancel and then finishes.
        onLoginFailure(bean.getCode(), bean.getMsg());
    }

    // ==========================================================
    // LoginView
    // ==========================================================

    @Override
    public void onLoginSuccess(LoginResult result) {
        // runOnUiThread runs at once on the UI thread and posts otherwise, so these callbacks may
        // arrive from any thread.
        runOnUiThread(() -> {
            if (isFinishing()) return;
            // 授权成功时 ModelCallback 已把用户信息写入缓存
            String uid = SharedDataUtil.getUserId();
            String type = SharedDataUtil.getUserType();
            String token = SharedDataUtil.getUserToken();
            // The result argument is not read; the user is built from the cached id and nickname.
            user = new HykbUser(uid, SharedDataUtil.getUserNick());
            // 开始新用户的会话
            UserManager.getInstance().restart();
            presenter.loadUserExtInfo(uid, type, token);
        });
    }

    @Override
    public void onLoadUserExtInfoSuccess(final UserExtInfo info) {
        runOnUiThread(() -> {
            if (isFinishing()) return;
            AgeTipDialog dialog = new AgeTipDialog()
                    .withSpannableContent(new SpannableString("你的年龄：" + info.getAge() + "岁"))
                    .withAgeVerifyText();
            dialog.setConfirm("确定")
                    .setOnConfirmClickListener(v -> {
                        dialog.dismiss();
                        // Success is reported only after the age dialog is confirmed and
                        // dismissed.
                        deliverSuccess();
                    })
                    .show(this);
        });
    }

    @Override
    public void onLoadUserExtInfoFailed(final int code, final String msg) {
        LogUtils.i(TAG, "loadUserExtInfo failed code:" + code + ",msg:" + msg);
        // 授权已经成功，扩展信息失败不影响登录结果
        runOnUiThread(this::deliverSuccess);
    }

    @Override
    public void onLoginFailure(final int code, final String msg) {
        runOnUiThread(() -> {
            // Once finish has been called, later results are dropped; for example, a back press
            // during the extra-info request reports a cancel, and the extra-info answer is then
            // ignored.
            if (isFinishing()) return;
            HykbLogin.notifyLoginFailed(code, msg);
            finish();
        });
    }

    @Override
    public void onUserBanned(String content, String leftText, int leftCode,
                             String rightText, int rightCode) {
        showChoiceDialog(content, leftText, leftCode, rightText, rightCode);
    }

    @Override
    public void onUserRobbed(String content, String leftText, int leftCode,
                             String rightText, int rightCode) {
        showChoiceDialog(content, leftText, leftCode, rightText, rightCode);
    }

    /**
     * 回调登录成功并结束
     */
    private void deliverSuccess() {
        // This is the same guard as in the callbacks, so a confirm tapped after the activity began
        // finishing reports nothing.
        if (isFinishing()) return;
        HykbLogin.notifyLoginSucceed(user);
        finish();
    }

    /**
     * 封禁/顶号提示：左按钮以 leftCode 结束登录；右按钮（切换账号/重新登录）开始新的登录，
     * 并以 rightCode 结束本次登录
     */
    private void showChoiceDialog(final String content, final String leftText, final int leftCode,
                                  final String rightText, final int rightCode) {
        runOnUiThread(() -> {
            if (isFinishing()) return;
            TipDialog dialog = new TipDialog();
            dialog.setContent(content)
                    .setCancel(leftText)
                    .setConfirm(rightText)
                    .setOnCancelClickListener(v -> {
                        dialog.dismiss();
                        // The dialog's content doubles as the failure message for either button.
                        onLoginFailure(leftCode, content);
                    })
                    .setOnConfirmClickListener(v -> {
                        dialog.dismiss();
                        // login starts a fresh LoginActivity when the SDK is initialized; this
                        // attempt then reports rightCode and finishes, so the listener sees that
                        // failure before the new attempt's result.
                        HykbLogin.login(this);
                        onLoginFailure(rightCode, content);
                    })
                    .show(this);
        });
    }
}
