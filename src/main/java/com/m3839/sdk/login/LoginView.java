package com.m3839.sdk.login;

/**
 * 登录视图，由 {@link LoginPresenter} 回调
 */
public interface LoginView {

    /**
     * @return 视图是否正在结束，结束后不再回调
     */
    boolean isFinishing();

    /**
     * 授权成功，用户信息已写入缓存
     *
     * @param result 登录结果
     */
    void onLoginSuccess(LoginResult result);

    /**
     * 用户被封禁
     *
     * @param content   提示内容
     * @param leftText  左按钮文字
     * @param leftCode  左按钮对应的错误码
     * @param rightText 右按钮文字
     * @param rightCode 右按钮对应的错误码
     */
    void onUserBanned(String content, String leftText, int leftCode, String rightText, int rightCode);

    /**
     * 账号被顶号
     *
     * @param content   提示内容
     * @param leftText  左按钮文字
     * @param leftCode  左按钮对应的错误码
     * @param rightText 右按钮文字
     * @param rightCode 右按钮对应的错误码
     */
    void onUserRobbed(String content, String leftText, int leftCode, String rightText, int rightCode);

    /**
     * 登录失败
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    void onLoginFailure(int code, String msg);

    /**
     * 用户扩展信息加载成功
     *
     * @param info 用户扩展信息
     */
    void onLoadUserExtInfoSuccess(UserExtInfo info);

    /**
     * 用户扩展信息加载失败
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    void onLoadUserExtInfoFailed(int code, String msg);
}
