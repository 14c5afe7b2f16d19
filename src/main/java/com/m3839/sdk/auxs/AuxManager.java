package com.m3839.sdk.auxs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.m3839.sdk.auxs.data.HykbActivationUiInfo;
import com.m3839.sdk.auxs.data.HykbGiftUiInfo;
import com.m3839.sdk.auxs.listener.HykbAuxActivationCheckListener;
import com.m3839.sdk.auxs.listener.HykbAuxActivationListener;
import com.m3839.sdk.auxs.listener.HykbAuxGiftListener;
import com.m3839.sdk.auxs.listener.HykbAuxInitListener;
import com.m3839.sdk.auxs.ui.BizCommentDialog;
import com.m3839.sdk.auxs.ui.BizPageDialog;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.flow.SimpleFlowFinishListener;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.AssetsUtils;
import com.m3839.sdk.common.util.ToastUtil;
import com.m3839.sdk.common.util.WebUtils;

import java.util.Map;

/**
 * Central manager that coordinates auxiliary business flows (activation code,
 * gift code, community pages, etc.).
 *
 * <p>Uses the initialization-on-demand holder idiom; access the singleton via
 * {@link InstanceHolder#INSTANCE}.
 */
public final class AuxManager {

    /** Singleton holder class; instance is created on first access. */
    public static final class InstanceHolder {
        /**
         * Created when InstanceHolder is first touched; the JVM class-init lock makes creation
         * thread-safe.
         */
        public static final AuxManager INSTANCE = new AuxManager();
    }

    /** {@code true} after a successful initialization flow has finished. */
    public boolean initialized;

    /** Current Activity; updated on every init call. */
    public Activity activity;

    // Registered SDK-level listeners (set per call).
    public HykbAuxInitListener initListener;
    /**
     * One slot per operation: a new call replaces the previous listener, so overlapping calls
     * report only to the latest.
     */
    public HykbAuxActivationListener activationListener;
    public HykbAuxGiftListener giftListener;

    // Configuration snapshots populated during the startup flow.
    public ActivationCodeInfo activationConfig;
    public ActivationCodeInfo giftConfig;
    public Map<Integer, PopupInfo> pageInfos;
    public PopupInfo commentInfo;
    /**
     * Null until the links fetch succeeds; openGamePage uses null to mean fetch first.
     */
    public Map<Integer, GameLink> gameLinks;
    public HykbActivationUiInfo activationUiInfo;
    public HykbGiftUiInfo giftUiInfo;

    // Internal flow objects; created by init, except the activation flow which is created lazily.
    public StartupFlow initFlow;
    /**
     * Created lazily on the first activation check, then reused.
     */
    public ActivationFlow activationFlow;
    public CodeCheckFlow giftFlow;
    public CodeCheckFlow activationCheckFlow;
    public PopupCallback qqGroupFlow;

    public AuxManager() {
        initialized = false;
    }
    /**
     * Creates the internal flows and launches the startup flow.
     *
     * <p>Validates that a required INI asset is present before proceeding;
     * shows a Toast if not found. Must be called once before any other method.
     */
    public void init(Activity activity, String gameId, int screenOrientation, HykbAuxInitListener listener) {
        // Everything is overwritten on each call, so a repeated init replaces listeners and flows.
        this.activity = activity;
        this.initListener = listener;

        CommonMananger.getInstance().setGameId(gameId);
        CommonMananger.getInstance().setOrientation(screenOrientation);
        CommonMananger.getInstance().setContext(activity);

        // Without the asset no flows are created and the init listener is never called; code that
        // later touches the flows without a null check will fail.
        if (AssetsUtils.hasConfig(activity, "hykb_auxs.ini")) {
            InitFinishFlowListener initListener = new InitFinishFlowListener(this);
            initFlow = new StartupFlow(this.activity, initListener);

            GiftCodeFlowListener giftFlowListener = new GiftCodeFlowListener(this);
            giftFlow = new CodeCheckFlow(this.activity, giftFlowListener);

            ActivationCodeFlowListener activationFlowListener = new ActivationCodeFlowListener(this);
            activationCheckFlow = new CodeCheckFlow(this.activity, activationFlowListener);

            QqGroupFlowListener qqGroupFlowListener = new QqGroupFlowListener(this);
            qqGroupFlow = new PopupCallback(qqGroupFlowListener);

            initFlow.start();
        } else {
            ToastUtil.showToast("找不到该功能的配置文件，请查看SDK的接入文档");
        }
    }

    /**
     * Invokes the registered per-operation listener with the given code and message.
     *
     * @param code    1 for the activation listener, 2 for the gift listener
     * @param errCode result code passed to the listener
     * @param info    human-readable result message
     */
    public void notifyResult(int code, int errCode, String info) {
        // The return sits inside the null check, so a missing activation listener falls through to
        // the code-2 branch, which does nothing for code 1.
        if(code == 1){
            if (activationListener != null) {
                activationListener.onResult(errCode, info);
                return;
            }
        }

        if(code == 2){
            if (giftListener != null) {
                // An empty string is passed as data because there is no gift payload on these
                // failures.
                giftListener.onResult(errCode, info, "");
            }
        }
    }

    /**
     * Opens the configured page; fetches the page links first if they are not loaded yet.
     *
     * @param pageId page identifier
     */
    public void openGamePage(int pageId) {
        // gameLinks is null on the first call, so the links fetch runs instead, carrying pageId;
        // its listener calls back here once links are set.
        if (qqGroupFlow != null && (gameLinks == null)) {
            qqGroupFlow.setPageId(pageId);
            qqGroupFlow.start();
            return;
        }

        // If qqGroupFlow is null because init never built it, gameLinks is also null and the page
        // counts as not configured.
        GameLink g = gameLinks == null ? null : gameLinks.get(pageId);
        if (g == null) {
            ToastUtil.showToast("游戏未配置");
            return;
        }

        // The app link is tried only when the installed client passes version check 244;
        // otherwise, or if no activity resolves it, the web URL is used.
        if (!TextUtils.isEmpty(g.getAppLink()) && AppUtils.checkHykbVersionCode(activity, 244L)) {
            try {
                Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(g.getAppLink()));
                activity.startActivity(link);
            } catch (Exception ex) {
                WebUtils.openWeb(activity, g.getWebUrl(), "http://www.gamecenter.example");
            }
        } else {
            WebUtils.openWeb(activity, g.getWebUrl(), "http://www.gamecenter.example");
        }
    }

    public static void setGameLinks(AuxManager sdk, Map<Integer, GameLink> gameLinks) {
        sdk.gameLinks = gameLinks;
    }

    // 打开对应业务类型的页面弹窗
    public void openBizDialog(Activity activity, int bizType) {
        if (pageInfos == null) {
            ToastUtil.showToast("游戏未配置");
            return;
        }

        PopupInfo info = pageInfos.get(bizType);
        if (info == null) {
            ToastUtil.showToast("游戏未配置");
            return;
        }
        BizPageDialog.show(activity, info);
    }

    public void openCommentDialog(Activity activity) {
        if (commentInfo == null) {
            ToastUtil.showToast("游戏未配置");
            return;
        }

        BizCommentDialog.show(activity, commentInfo);
    }

    public static void openQqGroup(AuxManager sdk) {
        String qqKey = CommonMananger.getInstance().getQqGroupUrl();
        if (TextUtils.isEmpty(qqKey)) {
            ToastUtil.showToast("游戏未配置qqkey");
            return;
        }
        Intent intent = new Intent();
        intent.setData(Uri.parse(qqKey));
        // NEW_TASK is set because the activity may be a non-Activity context at launch time.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            sdk.activity.startActivity(intent);
        } catch (Exception e) {
            WebUtils.openWeb(sdk.activity, "https://im.qq.com/index", "https://im.qq.com/index");
        }
    }

    public void joinQqGroup() {
        String qqKey = CommonMananger.getInstance().getQqGroupUrl();
        // With no group URL yet, the links fetch runs and its listener opens the group once it is
        // known.
        if (qqGroupFlow != null && TextUtils.isEmpty(qqKey)) {
            qqGroupFlow.setPageId(0);
            qqGroupFlow.start();
        } else {
            // The URL is read again so the already-known value is used.
            qqKey = CommonMananger.getInstance().getQqGroupUrl();
            if (TextUtils.isEmpty(qqKey)) {
                ToastUtil.showToast("游戏未配置qqkey");
                return;
            }
            Intent intent = new Intent();
            intent.setData(Uri.parse(qqKey));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                WebUtils.openWeb(activity, "https://im.qq.com/index", "https://im.qq.com/index");
            }
        }
    }

    /**
     * Entry point for the gift-code flow: validates SDK readiness and the gift
     * config before showing the code dialog.
     */
    public void checkGiftCode(String device, HykbAuxGiftListener listener) {
        CommonMananger.getInstance().setDevice(device);
        giftListener = listener;
        // The device and listener are stored before the readiness check, so the failure is
        // reported to this caller.
        if(!initialized){
            notifyResult(2, 2, "Please make sure sdk init success first.");
            return;
        }
        ActivationCodeInfo config = giftConfig;
        if (config != null && !config.isDisabled()) {
            // Type 2 marks the dialog as gift UI, which closeGiftUI relies on.
            giftFlow.showCodeDialog(giftConfig, 2);
        } else {
            notifyResult(2, 1002, "礼包码功能未开启");
        }
    }

    /**
     * Entry point for the activation-code flow: validates SDK readiness and the
     * activation config before starting the activation flow.
     */
     public void checkActivationCode(String device, HykbAuxActivationListener listener) {
        CommonMananger.getInstance().setDevice(device);
        activationListener = listener;
         if(!initialized){
             notifyResult(1, 2, "Please make sure sdk init success first.");
             return;
         }
        ActivationCodeInfo config = activationConfig;
        if (config != null && !config.isDisabled()) {
            // Activation needs status 1 too; both failures report 1001 with the same message.
            if (activationConfig.status == 1) {
                if (activationFlow == null) {
                    activationFlow = new ActivationFlow(new ActivationFlowListener(this));
                }
                activationFlow.start();
            } else {
                notifyResult(1, 1001, "激活码功能未开启");
            }
        } else {
            notifyResult(1, 1001, "激活码功能未开启");
        }
    }

    /** Queries the activation status of the specified device via a temporary one-shot listener. */
    public static void getActivationStatusByDevice(String device, HykbAuxActivationCheckListener checkListener) {
        CommonMananger.getInstance().setDevice(device);
        // A new flow is built for each query, so concurrent queries don't share a listener.
        ActivationFlow flow = new ActivationFlow(new SimpleFlowFinishListener() {
            @Override
            public void onFlowEnd(Object activated) {
                // The result is unboxed only by the caller; a null Boolean reaches the check
                // listener as null.
                Boolean status = (Boolean) activated;
                if (checkListener != null)
                    checkListener.onActivationCheck(status);
            }
        });
        flow.start();
    }


    public void checkActivationCode(String device, String code, HykbAuxActivationListener listener) {
        activationListener = listener;
        CommonMananger.getInstance().setDevice(device);
        // Uses the flow built in init; without it the call is refused as not initialized.
        if(activationCheckFlow == null){
            notifyResult(1, 2, "Please make sure sdk init success first.");
            return;
        }
        activationCheckFlow.checkCode(1, code);
    }

    public void checkGiftCode(String device, String giftCode, HykbAuxGiftListener listener) {
        giftListener = listener;
        CommonMananger.getInstance().setDevice(device);
        if(giftFlow == null){
            notifyResult(2, 2, "Please make sure sdk init success first.");
            return;
        }
        giftFlow.checkCode(2, giftCode);
    }

}
