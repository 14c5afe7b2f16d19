/*
 * Presenter that drives login from two entry points, the login activity result and the web login
 * result. Both end in login(), which asks the model for a grant and receives the outcome through a
 * ModelCallback. ModelCallback maps result codes to view calls. Code 1000 resets and stores the
 * session, saves a login record and keeps the access token, 2002 and 2003 show the banned or
 * robbed dialogs, and anything else is a failure. Callbacks are dropped once the view is
 * finishing. The presenter also loads user extension info and relays it to the view.
 */
package com.m3839.sdk.login;

import android.content.Intent;
import android.text.TextUtils;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.bean.BaseBean;
import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.common.interfaces.IBaseModel;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.presenter.AbstractPresenter;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.PreferencesUtils;
import com.m3839.sdk.common.util.SharedDataUtil;
import com.m3839.sdk.user.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录 Presenter
 * 继承 AbstractPresenter, 实现 LoginPresenterContract
 */
public final class LoginPresenter extends AbstractPresenter
        implements LoginPresenterContract {

    /**
     * Set only when a code-1000 result is handled, so it stays null until the first successful
     * login.
     */
    public String accessToken;

    /**
     * 构造登录 Presenter
     *
     * @param view 登录视图
     */
    public LoginPresenter(LoginView view) {
        super(view);
    }

    /**
     * 初始化登录模型
     *
     * @return 登录模型
     */
    @Override
    public IBaseModel initModel() {
        // The model is wired back to this presenter so that its results reach it.
        return new LoginModel(this);
    }

    /**
     * Holds the user data from the login source for one attempt, so that a successful grant can
     * persist it.
     */
    static class ModelCallback implements OnRequestListener<LoginResult> {
        private final LoginPresenter presenter;
        private final String uid;
        private final String type;
        private final String token;
        private final String nick;
        private final String avatar;
        private final int behaviorAuth;


        ModelCallback(LoginPresenter presenter, String uid, String nick, String type,
                      String token, String avatar, int behaviorAuth) {
            this.presenter = presenter;
            this.uid = uid;
            this.type = type;
            this.token = token;
            this.nick = nick;
            this.avatar = avatar;
            this.behaviorAuth = behaviorAuth;
        }

        @Override
        public void loadSuccess(LoginResult loginResult) {
            LoginView v = (LoginView) presenter.view;
            // Results that arrive after the view started finishing are discarded, so no session
            // data is written for them.
            if (v.isFinishing()) return;
            switch (loginResult.getCode()) {
                case 1000:
                    // The cache is cleared before the new nick, state and login time are written,
                    // so these steps must stay in this order.
                    SharedDataUtil.clearCache();
                    SharedDataUtil.setUserNick(nick);
                    presenter.accessToken = loginResult.getData().getAccessToken();
                    SharedDataUtil.setUserState(uid, type, token);
                    // The login time is stored in seconds; for example 12345678 ms becomes 12345.
                    SharedDataUtil.setLoginFirstTime(System.currentTimeMillis() / 1000);
                    PreferencesUtils.saveUserLoginRecord(
                            new LoginRecord(uid, nick, type, token, avatar, behaviorAuth).toJson());
                    v.onLoginSuccess(loginResult);
                    break;
                case 2002:
                    // Code 20003 pairs with the exit label and 20004 with the switch-login label.
                    v.onUserBanned(loginResult.getData().getContent(),
                            CommonMananger.getInstance().getContext().getString(com.m3839.sdk.common.R.string.hykb_common_exit), 20003,
                            CommonMananger.getInstance().getContext().getString(com.m3839.sdk.common.R.string.hykb_common_login_switch), 20004);
                    break;
                case 2003:
                    // Uses the server msg as the dialog text, where the banned case uses data
                    // content.
                    v.onUserRobbed(loginResult.getMsg(),
                            CommonMananger.getInstance().getContext().getString(com.m3839.sdk.common.R.string.hykb_common_exit), 20003,
                            CommonMananger.getInstance().getContext().getString(com.m3839.sdk.common.R.string.hykb_common_login_reset), 20004);
                    break;
                default:
                    v.onLoginFailure(loginResult.getCode(), loginResult.getMsg());
                    break;
            }
        }

        @Override
        public void loadFailure(int code, String msg) {
            LoginView v = (LoginView) presenter.view;
            if (v.isFinishing()) return;
            // Transport failures, empty bodies and parse errors all end here.
            v.onLoginFailure(code, msg);
        }
    }

    /**
     * 使用用户信息进行登录
     *
     * @param uid   用户ID
     * @param nick  用户昵称
     * @param type  登录类型
     * @param token 用户Token
     */
    public void login(String uid, String nick, String type, String token, String avatar,
                      int behaviorAuth) {
        ((LoginModelContract) model).requestLogin(uid, nick, type, token,
                new ModelCallback(this, uid, nick, type, token, avatar, behaviorAuth));
    }

    /**
     * 校验是否完成登录
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        包含登录信息的Intent
     */
    public void onLoginActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.i(TAG, "checkLoginActivityResult requestCode:" + requestCode + ",resultCode:" + resultCode);
        // Code 100 with an Intent means the activity returned user info, and 2002 with an Intent
        // carries a fail message. Every other case, including a null Intent, is treated as a
        // cancel.
        if (resultCode == 100 && data != null) {
            String uid = data.getStringExtra("user_info_sdk_id");
            String token = data.getStringExtra("user_info_sdk_token");
            String type = data.getStringExtra("user_info_sdk_type");
            String nick = data.getStringExtra("user_info_sdk_nick");
            String avatar = data.getStringExtra("user_info_sdk_avatar");
            // When the consumption extra is missing it defaults to 0.
            int behaviorAuth = data.getIntExtra("user_info_sdk_consumption", 0);
            LogUtils.i(TAG, "uid：" + uid + "，type：" + type + ",nick：" + nick + ", consumption = " + behaviorAuth);
            // avatar is not checked and may be null.
            if (!TextUtils.isEmpty(uid)
                    && !TextUtils.isEmpty(type)
                    && !TextUtils.isEmpty(token)
                    && !TextUtils.isEmpty(nick)) {//判断用户数据是否正常
                LogUtils.i(TAG, "checkLoginActivityResult checkUser");
                login(uid, nick, type, token, avatar, behaviorAuth);
            } else {
                // This text with uid and token goes only to the report, not to the view.
                String error = "用户数据异常:uid=" + uid + ",type=" + type + ",token=" + token + ",nick=" + nick;
                BaseBean respBean = CommonRespCodeBean.errorLoginDataException();
                ((LoginView) view).onLoginFailure(respBean.getCode(), respBean.getMsg());
                LogUtils.i(TAG, "checkLoginActivityResult onLoginFailure");
                LoginApi.reportGrantFailure(respBean.getCode(), error);
            }
        } else if (resultCode == 2002 && data != null) {
            String msg = data.getStringExtra("user_info_sdk_failmsg");
            BaseBean respBean = new CommonRespCodeBean(resultCode, msg);
            ((LoginView) view).onLoginFailure(respBean.getCode(), respBean.getMsg());
            // A user id that is already stored triggers a UserManager restart; this happens here
            // and on cancel but not on the data-exception path.
            if (!TextUtils.isEmpty(SharedDataUtil.getUserId())) {
                UserManager.getInstance().restart();
            }
            LoginApi.reportGrantFailure(respBean.getCode(), respBean.getMsg());
        } else {
            BaseBean respBean = CommonRespCodeBean.errorLoginCancel();
            ((LoginView) view).onLoginFailure(respBean.getCode(), respBean.getMsg());
            if (!TextUtils.isEmpty(SharedDataUtil.getUserId())) {
                UserManager.getInstance().restart();
            }
        }
    }

    /**
     * 校验登录网页结果
     *
     * @param token 登录结果JSON
     * @param code  结果码
     * @param msg   结果信息
     */
    public void onLoginWebResult(String token, int code, String msg) {
        LogUtils.i(TAG, "checkLoginWebResult code:" + code + ",msg:" + msg + ",json:" + token);
        if (code == 100) {
            if (!TextUtils.isEmpty(token)) {
                try {
                    JSONObject jsonObject = new JSONObject(token);
                    // getString throws when any of these four keys is missing, which sends the
                    // flow to the catch block; avatar and consumption are optional.
                    String uid = jsonObject.getString("userId");
                    String nick = jsonObject.getString("nick");
                    String userToken = jsonObject.getString("token");
                    String loginType = jsonObject.getString("loginType");
                    String avatar = jsonObject.has("avatar") ? jsonObject.getString("avatar") : null;
                    int behaviorAuth = jsonObject.has("consumption") ? jsonObject.getInt("consumption") : 0;
                    login(uid, nick, loginType, userToken, avatar, behaviorAuth);
                } catch (JSONException e) {
                    LogUtils.e(TAG, "e:" + e.getMessage());
                    // Uses the same error bean as invalid activity data.
                    BaseBean respBean = CommonRespCodeBean.errorLoginDataException();
                    ((LoginView) view).onLoginFailure(respBean.getCode(), respBean.getMsg());
                }
            }
        } else {
            ((LoginView) view).onLoginFailure(code, "");
        }
    }

    /**
     * 加载用户扩展信息
     *
     * @param uId        用户id
     * @param loginType  登录类型
     * @param userToken  用户Token
     */
    public void loadUserExtInfo(String uId, String loginType, String userToken) {
        ((LoginModelContract) model).requestUserExtInfo(uId, loginType, userToken,
                new OnRequestListener<UserExtInfo>() {
                    @Override
                    public void loadSuccess(UserExtInfo data) {
                        ((LoginView) view).onLoadUserExtInfoSuccess(data);
                    }

                    @Override
                    public void loadFailure(int code, String msg) {
                        ((LoginView) view).onLoadUserExtInfoFailed(code, msg);
                    }
                });
    }
}
