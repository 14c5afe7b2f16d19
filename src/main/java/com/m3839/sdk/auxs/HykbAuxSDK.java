package com.m3839.sdk.auxs;

import android.app.Activity;

import com.m3839.sdk.auxs.data.HykbActivationUiInfo;
import com.m3839.sdk.auxs.data.HykbGiftUiInfo;
import com.m3839.sdk.auxs.listener.HykbAuxActivationCheckListener;
import com.m3839.sdk.auxs.listener.HykbAuxActivationListener;
import com.m3839.sdk.auxs.listener.HykbAuxGiftListener;
import com.m3839.sdk.auxs.listener.HykbAuxInitListener;
import com.m3839.sdk.auxs.listener.HykbV2AuxActivationListener;
import com.m3839.sdk.auxs.listener.HykbV2AuxGiftListener;
import com.m3839.sdk.auxs.listener.HykbV2AuxInitListener;
import com.m3839.sdk.auxs.ui.CheckCodeDialog;

/**
 * Facade entry point for auxiliary scenarios (activation code / gift code /
 * community pages / QQ group).
 *
 * <p>All public methods delegate to {@link AuxManager}.
 * Call {@link #init} before using any other method.
 */
public class HykbAuxSDK {

    // -----------------------------------------------------------------------
    // Initialization
    // -----------------------------------------------------------------------

    /**
     * Initializes the auxiliary SDK. Must be called once before any other
     * method.
     *
     * @param activity    current Activity
     * @param gameId      game identifier
     * @param orientation screen orientation
     * @param listener    result callback; may be {@code null}
     */
    @Deprecated
    public static void init(Activity activity, String gameId, int orientation,
                            HykbAuxInitListener listener) {
        // The v1 listener receives the raw code; success and failure are not split here.
        AuxManager.InstanceHolder.INSTANCE.init(activity, gameId, orientation, listener);
    }

    /**
     * Initializes the auxiliary SDK (v2 API using simplified listener).
     *
     * @param activity       current Activity
     * @param gameId         game identifier
     * @param orientation    screen orientation
     * @param initV2Listener v2 initialization callback
     */
    public static void init(Activity activity, String gameId, int orientation,
                            HykbV2AuxInitListener initV2Listener) {
        // Adapts the v2 listener: the init result code 10000 counts as success, anything else goes
        // to onFailed with the original code and message.
        AuxManager.InstanceHolder.INSTANCE.init(activity, gameId, orientation, new HykbAuxInitListener() {
            @Override
            public void onInitFinish(int code, String msg) {
                // Init success is 10000, while the activation and gift checks below use 100; these
                // codes are not interchangeable.
                if (code == 10000) {
                    // A null v2 listener is tolerated; the result is then silently dropped.
                    if (initV2Listener != null) initV2Listener.onSucceed();
                } else {
                    if (initV2Listener != null) initV2Listener.onFailed(code, msg);
                }
            }
        });
    }

    // -----------------------------------------------------------------------
    // Activation / Gift code
    // -----------------------------------------------------------------------

    /**
     * Fetches the activation-status for the given device identifier.
     *
     * @param device        device identifier
     * @param checkListener status callback
     */
    public static void getActivationStatusByDevice(String device, HykbAuxActivationCheckListener checkListener) {
        // Static call, so no singleton state is touched; this works even before init, since it
        // only sets the device and runs a fresh flow.
        AuxManager.getActivationStatusByDevice(device, checkListener);
    }

    /**
     * Starts the activation-code check for the given device.
     *
     * @param device   device identifier
     * @param listener result callback; may be {@code null}
     */
    @Deprecated
    public static void checkActivationCode(String device,
                                           HykbAuxActivationListener listener) {
        AuxManager.InstanceHolder.INSTANCE.checkActivationCode(device, listener);
    }

    /**
     * Starts the activation-code check for the given device (v2 API using simplified listener).
     *
     * @param device        device identifier
     * @param actV2Listener v2 activation result callback
     */
    public static void checkActivationCode(String device, HykbV2AuxActivationListener actV2Listener) {
        // Activation check result code 100 maps to onSucceed; every other code, including the
        // not-initialized code 2, goes to onFailed.
        AuxManager.InstanceHolder.INSTANCE.checkActivationCode(device, new HykbAuxActivationListener() {
            @Override
            public void onResult(int code, String msg) {
                if (code == 100) {
                    if (actV2Listener != null) actV2Listener.onSucceed();
                } else {
                    if (actV2Listener != null) actV2Listener.onFailed(code, msg);
                }
            }
        });
    }

    /**
     * Submits an activation code for the given device.
     *
     * @param device         device identifier
     * @param activationCode the code to verify
     * @param listener       result callback; may be {@code null}
     */
    @Deprecated
    public static void checkActivationCode(String device, String activationCode,
                                           HykbAuxActivationListener listener) {
        // This overload skips the initialized check; it only needs init to have created the check
        // flow.
        AuxManager.InstanceHolder.INSTANCE.checkActivationCode(device, activationCode, listener);
    }

    /**
     * Submits an activation code for the given device (v2 API using simplified listener).
     *
     * @param device         device identifier
     * @param activationCode the code to verify
     * @param actV2Listener  v2 activation result callback
     */
    public static void checkActivationCode(String device, String activationCode,
                                           HykbV2AuxActivationListener actV2Listener) {
        // Same 100-is-success mapping as the single-argument activation overload.
        AuxManager.InstanceHolder.INSTANCE.checkActivationCode(device, activationCode, new HykbAuxActivationListener() {
            @Override
            public void onResult(int code, String msg) {
                if (code == 100) {
                    if (actV2Listener != null) actV2Listener.onSucceed();
                } else {
                    if (actV2Listener != null) actV2Listener.onFailed(code, msg);
                }
            }
        });
    }

    /**
     * Starts the gift-code check for the given device.
     *
     * @param device   device identifier
     * @param listener result callback; may be {@code null}
     */
    @Deprecated
    public static void checkGiftCode(String device,
                                      HykbAuxGiftListener listener) {
        AuxManager.InstanceHolder.INSTANCE.checkGiftCode(device, listener);
    }

    /**
     * Starts the gift-code check for the given device (v2 API using simplified listener).
     *
     * @param device         device identifier
     * @param giftV2Listener v2 gift result callback
     */
    public static void checkGiftCode(String device, HykbV2AuxGiftListener giftV2Listener) {
        // On success the gift payload in data is forwarded; on failure data is dropped and only
        // code and message are passed.
        AuxManager.InstanceHolder.INSTANCE.checkGiftCode(device, new HykbAuxGiftListener() {
            @Override
            public void onResult(int code, String msg, String data) {
                if (code == 100) {
                    if (giftV2Listener != null) giftV2Listener.onSucceed(data);
                } else {
                    if (giftV2Listener != null) giftV2Listener.onFailed(code, msg);
                }
            }
        });
    }

    /**
     * Submits a gift code for the given device.
     *
     * @param device   device identifier
     * @param giftCode the code to verify
     * @param listener result callback; may be {@code null}
     */
    @Deprecated
    public static void checkGiftCode(String device, String giftCode,
                                      HykbAuxGiftListener listener) {
        AuxManager.InstanceHolder.INSTANCE.checkGiftCode(device, giftCode, listener);
    }

    /**
     * Submits a gift code for the given device (v2 API using simplified listener).
     *
     * @param device         device identifier
     * @param giftCode       the gift code to verify
     * @param giftV2Listener v2 gift result callback
     */
    public static void checkGiftCode(String device, String giftCode,
                                      HykbV2AuxGiftListener giftV2Listener) {
        // Same mapping as the dialog-based gift overload; data reaches the caller only when code
        // is 100.
        AuxManager.InstanceHolder.INSTANCE.checkGiftCode(device, giftCode, new HykbAuxGiftListener() {
            @Override
            public void onResult(int code, String msg, String data) {
                if (code == 100) {
                    if (giftV2Listener != null) giftV2Listener.onSucceed(data);
                } else {
                    if (giftV2Listener != null) giftV2Listener.onFailed(code, msg);
                }
            }
        });
    }

    // -----------------------------------------------------------------------
    // Activation module UI helpers
    // -----------------------------------------------------------------------

    /**
     * Returns a UI-bound snapshot of the activation-code configuration.
     *
     * @return activation UI info object, or {@code null} if not configured
     */
    public static HykbActivationUiInfo getActivationUiInfo() {
        // Stays null until init finishes with activation status 1 and activation not disabled.
        return AuxManager.InstanceHolder.INSTANCE.activationUiInfo;
    }

    // -----------------------------------------------------------------------
    // Gift module UI helpers
    // -----------------------------------------------------------------------

    /**
     * Returns a UI-bound snapshot of the gift-code configuration.
     *
     * @return gift UI info object, or {@code null} if not configured
     */
    public static HykbGiftUiInfo getGiftUiInfo() {
        // Stays null until init finishes with the gift config not disabled, whatever its status.
        return AuxManager.InstanceHolder.INSTANCE.giftUiInfo;
    }

    // -----------------------------------------------------------------------
    // Community / navigation
    // -----------------------------------------------------------------------

    /**
     * Opens the comment dialog.
     *
     * @param activity the hosting Activity
     */
    public static void openCommentDialog(Activity activity) {
        AuxManager.InstanceHolder.INSTANCE.openCommentDialog(activity);
    }

    /**
     * Opens the configured page with the given id.
     *
     * @param pageId the page identifier
     */
    public static void openPageDetail(int pageId) {
        // May first fetch the page links asynchronously, in which case the page opens only after
        // that fetch ends.
        AuxManager.InstanceHolder.INSTANCE.openGamePage(pageId);
    }

    /**
     * Opens the business page dialog configured for the given type.
     *
     * @param activity the hosting Activity
     * @param bizType  business page type
     */
    public static void openBizDialog(Activity activity, int bizType) {
        AuxManager.InstanceHolder.INSTANCE.openBizDialog(activity, bizType);
    }

    /**
     * Navigates to the join-QQ-group guide.
     */
    public static void joinQQGroup() {
        AuxManager.InstanceHolder.INSTANCE.joinQqGroup();
    }

    // -----------------------------------------------------------------------
    // UI management
    // -----------------------------------------------------------------------

    /**
     * Closes the code dialog if it is currently showing the gift-code UI.
     */
    public static void closeGiftUI() {
        // The gift flow is null before init or when the config asset was missing, so null means
        // there is nothing to close.
        CodeCheckFlow giftFlow = AuxManager.InstanceHolder.INSTANCE.giftFlow;
        if (giftFlow != null) {
            CheckCodeDialog dialog = giftFlow.blankDialog;
            // The gift flow's dialog is dismissed only when it shows code type 2, which is the
            // type used for gift codes in AuxManager.
            if (dialog != null && dialog.codeType == 2) {
                dialog.dismiss();
            }
        }
    }
}
