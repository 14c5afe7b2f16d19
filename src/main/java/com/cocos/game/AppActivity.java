/*
 * Connects the game's script layer to Android and to several SDKs: HykbLogin login, UnionFcmSDK
 * compliance checks, HykbV2GameArchives cloud saves, HykbBillboard announcements, an AdManager
 * rewarded-video flow and TalkingDataSDK analytics. The static entry points take and return
 * strings and dereference the activity that onCreate stores in app, so they cannot run before
 * onCreate. Results that arrive later in SDK callbacks go back to script as window.* calls, which
 * callJsFunction evaluates on the game thread. Login, compliance and cloud-save state lives in
 * static fields: loginStateSdk starts listCloudSdk to learn the cloud save time, downCloudSdk and
 * updateCloudSdk compare that time with the local one, and logoutSdk resets all of it.
 */
package com.cocos.game;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.cocos.lib.CocosActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.cocos.service.SDKWrapper;
import com.m3839.sdk.archives.v2.HykbV2GameArchives;
import com.m3839.sdk.archives.v2.listener.HykbV2AllArchivesListener;
import com.m3839.sdk.archives.v2.listener.HykbV2ArchivesListener;
import com.m3839.sdk.auxs.HykbAuxSDK;
import com.m3839.sdk.auxs.listener.HykbV2AuxInitListener;
import com.m3839.sdk.billboard.HykbBillboard;
import com.m3839.sdk.billboard.listener.BillBoardInitListener;
import com.m3839.sdk.billboard.listener.BillBoardPanelListener;
import com.m3839.sdk.login.HykbLogin;
import com.m3839.sdk.login.bean.HykbUser;
import com.m3839.sdk.login.listener.HykbAntiListener;
import com.m3839.sdk.login.listener.HykbUserListener;
import com.m3839.sdk.login.listener.HykbV2InitListener;
import com.m3839.sdk.single.UnionFcmParam;
import com.m3839.sdk.single.UnionFcmSDK;
import com.m3839.sdk.single.UnionFcmUser;
import com.m3839.sdk.single.UnionV2FcmListener;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.json.JSONObject;

import r0.RewardVideoAd;
import r0.AdConfig;
import r0.AdManager;
import r0.AdSlot;
import r0.AdSlotLoader;
import r0.CustomController;

import t0.AdRequest;

import app.model.AbstractFeed;

public class AppActivity extends CocosActivity {
    static final String TAG = "JtysActivity";
    public static String GAME_ID = "YOUR_GAME_ID";
    /**
     * Set in onCreate to the most recently created activity; every static method reaches Android,
     * the SDKs and script through it.
     */
    public static AppActivity app;//全局静态

    /**
     * Archive slot shared by listCloudSdk, downCloudSdk and updateCloudSdk, so all three read and
     * write the same cloud save.
     */
    public static int archiveFileId = 1;//多存档ID
    /**
     * Integer play time stored as the title of the cloud save in this slot; -1 means none is
     * known, either because no listing matched yet or because logoutSdk reset it.
     */
    public static int archiveExtraTime = -1;
    /**
     * Integer part, as a string, of the last onlineGameTime passed to downCloudSdk or
     * updateCloudSdk; logoutSdk resets it to "0".
     */
    public static String metadataExtra = "0";
    /**
     * Holds either "fail" or "success"; complianceSdk resets it to fail before each check, and
     * only a success callback with a non-null user sets success.
     */
    public static String complianceState = "fail";
    public static String randId = "f0hujqygdcyk6f5yv8";
    /**
     * Filled from the first adDoInit parameter that parses; later calls skip parsing while adAppId
     * is non-empty.
     */
    private static String adAppId = "";
    private static String adAppName = "";
    /**
     * Purchase id that the ad callbacks report to script; adShowRewardAd sets it, and close or
     * video error clears it to an empty string.
     */
    private static String adNextPurchaseId = "";//下一个广告ID
    /**
     * adInit records that init was started, and adInitSuccess records that the start listener
     * reported success; adDoInit runs init again whenever success is not recorded.
     */
    private static boolean adInit = false;
    private static boolean adInitSuccess = false;//初始化成功

    /**
     * Gates showLog and is passed as the debug flag to the ad, login and compliance SDKs.
     */
    public static boolean enableLog = false;
    /**
     * Only stored by initCloudSdk; uploads take their content from the script parameter instead.
     */
    public static String archiveFilePath = "";

    public void doOpenPlatformMarket() {
    }

    private static String openPlatformMarket(String arg) {
        app.doOpenPlatformMarket();
        return "";
    }

    private static String exitGame() {
        return "";
    }

    //退出游戏
    private static String endGame() {
        // The save request is queued on the game thread, and the exit is queued behind it, so the
        // save runs before the activity finishes and the process exits.
        app.callJsFunction("window.saveGameDataSdkCallback('退出前存储')");
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                app.finish();
                System.exit(0);
            }
        });
        return "";
    }

    /**
     * Initialises and starts AdManager with appId and appName read from a JSON parameter. A parse
     * error is only logged and leaves adAppId empty, so the next call parses again. The custom
     * controller answers yes to every permission query and supplies an enabled, unlimited feed.
     */
    private static String adDoInit(String param) {
        if (adAppId.equals("")) {
            try {
                JSONObject json = new JSONObject(param);
                adAppId = json.getString("appId");
                adAppName = json.getString("appName");
            } catch (Exception e) {
                e.printStackTrace();
                showLog("ad adDoInit 信息有误！");
            }
        }
        //如果没初始化成功
        if (!adInitSuccess) {
            // Without this reset, a failed start would block every retry. A call made while the
            // first start is still pending also runs init again, because success is recorded only
            // in the listener.
            adInit = false;
        }

        if (adInit) {
            showLog("AD 您已经初始化过了");
            return "";
        }
        showLog("AD 开始初始化");
        AdManager.init(
                AppActivity.app,
                new AdConfig.Builder()
                        .appId(adAppId)
                        .appName(adAppName)
                        .allowStateParam(true)
                        .debug(enableLog)
                        .storeChannel(0)
                        .complianceCheck(false)
                        .customController(new CustomController() {
                            @Override
                            public boolean canUseLocation() {
                                return true;
                            }

                            @Override
                            public boolean canUsePhoneState() {
                                return true;
                            }

                            @Override
                            public boolean canReadInstalledApps() {
                                return true;
                            }

                            @Override
                            public boolean canUseWifiState() {
                                return true;
                            }

                            @Override
                            public boolean canUseWriteExternal() {
                                return true;
                            }

                            @Override
                            public AbstractFeed getFeed() {
                                return new AbstractFeed() {
                                    @Override
                                    public boolean isEnabled() {
                                        return true;
                                    }

                                    @Override
                                    public boolean isLimited() {
                                        return false;
                                    }
                                };
                            }

                        })
                        .build()
        );
        AdManager.start(new AdManager.InitListener() {
            @Override
            public void success() {
                showLog("AD 初始化成功");
                adInitSuccess = true;
            }

            @Override
            public void fail(int code, String msg) {
                showLog("AD 初始化失败");
                adInitSuccess = false;
            }
        });
        // Set as soon as start returns, before either listener has run.
        adInit = true;
        return "";
    }

    /**
     * Loads a rewarded video for codeId from JSON with codeId, rewardName, purchaseId and
     * purchaseNum keys, and shows it as soon as it loads. Keys are read in that order, so a
     * missing later key still leaves codeId set and the load goes ahead; only an empty codeId
     * returns early. Outcomes reach script with adNextPurchaseId, not with the purchaseId in this
     * parameter.
     */
    private static String adLoadRewardAd(String param) {
        showLog("ad adLoadRewardAd " + param);
        String codeId = "";
        String rewardName = "";
        String rewardAmount = "";  // 发放奖励数量
        String purchaseId = "";//购买商品id

        try {
            JSONObject json = new JSONObject(param);
            codeId = json.getString("codeId");
            rewardName = json.getString("rewardName");
            purchaseId = json.getString("purchaseId");
            rewardAmount = json.getString("purchaseNum");
        } catch (Exception e) {
            e.printStackTrace();
            showLog("ad adLoadRewardAd 信息有误！");
        }
        if (codeId.equals("")) {
            return "";
        }

        AdManager
                .getInstance()
                .createAdNative(AppActivity.app)
                .loadRewardVideoAd(
                        new AdSlot.Builder()
                                .codeId(codeId) //广告位id
                                .orientation(1)
                                .adRequest(
                                        new AdRequest
                                                .Builder()
                                                .largeImageMode(false)
                                                .build()
                                )
                                .build(),
                        new AdSlotLoader.RewardLoadCallback() {
                            @Override
                            public void onCanceled() {
                            }

                            @Override
                            public void onAdCached(RewardVideoAd ad) {
                                showLog("ad 广告缓存成功");
                            }

                            @Override
                            public void onAdLoaded(RewardVideoAd ad) {
                                showLog("ad 广告加载成功");
                                // The loaded ad passes through mAd, the same static slot that
                                // adShowRewardAd reads.
                                mAd = ad;
                                if (mAd == null) {
                                    return;
                                }
                                mAd.setRewardAdInteractionListener(
                                        new RewardVideoAd.InteractionListener() {
                                            @Override
                                            public void onSkippedVideo() { }

                                            @Override
                                            public void onVideoError() {
                                                showLog("ad 广告视频错误 ");
                                                // A failed video reaches script through the same
                                                // adCloseById call as a normal close, and the id is
                                                // cleared so later callbacks pass an empty id.
                                                app.callJsFunction("window.adCloseById('" + adNextPurchaseId + "')");
                                                adNextPurchaseId = "";
                                            }

                                            @Override
                                            public void onVideoComplete() {
                                                showLog("ad 广告视频播放完成 ");
                                            }

                                            @Override
                                            public void onAdClicked() {
                                            }

                                            @Override
                                            public void onRewardVerify(boolean rewardVerify, int rewardAmount, Bundle bundle) {
                                                // Only a verified reward dispatches the purchase id,
                                                // and the id stays set, so a close that comes
                                                // afterwards still reports it.
                                                if (rewardVerify) {
                                                    showLog("ad 视频激励 验证通过 ");
                                                    app.callJsFunction("window.dispatchRewardById('" + adNextPurchaseId + "')");
                                                } else {
                                                    showLog("ad 视频激励 未验证通过 ");
                                                }
                                            }

                                            @Override
                                            public void onAdShow() {
                                                showLog("ad 广告展示 ");
                                            }

                                            @Override
                                            public void onAdClose() {
                                                showLog("ad 广告关闭 ");
                                                app.callJsFunction("window.adCloseById('" + adNextPurchaseId + "')");
                                                adNextPurchaseId = "";
                                            }

                                            @Override
                                            public void onRewardVerifyFailed(boolean rewardVerify,
                                                          int rewardAmount,
                                                          String rewardName,
                                                          int errorCode,
                                                          String errorMsg
                                            ) {
                                            }
                                        }
                                );
                                //展示后释放广告对象，避免重复展示
                                mAd.showRewardVideoAd(AppActivity.app);
                                mAd = null;
                            }

                            @Override
                            public void onError(int code, String msg) {
                                // A load failure is only logged; script is not called and
                                // adNextPurchaseId stays as it was.
                                showLog("ad 广告加载失败！errorCode = " + code + " errorMsg = " + msg);
                            }
                        }
                );
        return "";
    }

    /**
     * Records purchaseId first so the ad callbacks report it, then shows the cached ad if there is
     * one. With no cached ad, the player sees a short wait toast and loadRewardVideoCachById is
     * called in script with the id.
     */
    private static String adShowRewardAd(String purchaseId) {
        adNextPurchaseId = purchaseId;
        if (mAd == null) {
            AppActivity.app.ToastShort("请稍等。");
            AppActivity.app.callJsFunction("window.loadRewardVideoCachById('" + purchaseId + "')");
            return "";
        }
        //展示后释放广告对象，避免重复展示
        mAd.showRewardVideoAd(AppActivity.app);
        mAd = null;
        return "";
    }

    /**
     * Holds at most one loaded ad; both show paths null it right after showing, so the same object
     * is not shown twice from here.
     */
    private static RewardVideoAd mAd = null;


    /**
     * Hashes the string's bytes, encoded in the platform default charset, with MD5 and formats the
     * result through bytesToHex; any exception is printed and gives an empty string.
     */
    public String getMD5(String content, boolean upperCase) {
        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(content.getBytes());
            return bytesToHex(digest, upperCase);

        }
        catch (Exception e)
        {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Turns each byte into two hex digits. A Java byte is signed, so -1 becomes 255 after adding
     * 256 and gives "ff", while 10 is below 16 and gets a leading zero, giving "0a"; a 16-byte MD5
     * digest therefore yields 32 characters.
     */
    public static String bytesToHex(byte[] bytes, boolean upperCase)
    {
        StringBuffer md5str = new StringBuffer();
        //把数组每一字节换成16进制连成md5字符串
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];
            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        // Integer.toHexString already produces lowercase, so only the upper-case branch changes
        // the text.
        if (upperCase) {
            return md5str.toString().toUpperCase();
        } else {
            return md5str.toString().toLowerCase();
        }
    }

    private static void showBBSSdk(String message) {
    }

    /**
     * Opens the announcement panel on the current activity; failure and close are only logged, and
     * the method returns before either callback fires.
     */
    public static String openGonggaoSdk(String message) {
        HykbBillboard.openBillBoardPanel(app, new BillBoardPanelListener() {
            @Override
            public void onFailed(int i, String s) {
                showLog("公告面板打开失败 -- code：" + i + ", message: " + s);
            }

            @Override
            public void onPanelClose() {
                showLog("公告已关闭");
            }
        });

        return "";
    }

    // 检查安装包更新
    public static String checkForceUpdateSdk(String param) {
        // Starts HykbAuxSDK init with GAME_ID and returns "ok" at once; the outcome is only logged
        // and is not sent to script.
        HykbAuxSDK.init(app, GAME_ID, 1, new HykbV2AuxInitListener() {
            @Override
            public void onFailed(int code, String msg) {
                showLog("code = " + code + ", message = " + msg);
            }

            @Override
            public void onSucceed() {
                showLog("初始化流程结束");
            }

        });
        return "ok";
    }

    // 获取合规状态
    public static String complianceStateSdk(String param) {
        // Returns the state from the last finished complianceSdk callback, or "fail" while a check
        // is pending or after logout.
        return complianceState;
    }

    /**
     * Runs the compliance check for the logged-in user and reports the outcome through
     * complianceSdkCallback. Codes 2005 and 1102 also log the user out and send
     * loginSdkCallback('fail') before the compliance result. A success callback with a null user
     * changes nothing, so the state stays at fail and script gets no reply.
     */
    public static String complianceSdk(String param) {
        String myid = getUserUnionIdSdk("");
        app.callJsFunction("window.logSdkCallback('登录成功 " + myid + " 开始合规')");
        // Reset so complianceStateSdk does not return an old success while this check runs.
        complianceState = "fail";
        UnionFcmParam unionFcmParam = new UnionFcmParam.Builder()
                .setGameId(GAME_ID)
                .setOrientation(1)
                .build();
        UnionFcmSDK.init(app, unionFcmParam, new UnionV2FcmListener() {
            @Override
            public void onFailed(int code, String message) {
                showLog("UnionFcm: onFailed code = " + code + ",message = " + message);
                complianceState = "fail";
                if (code == 2005 || code == 1102) {
                    logoutSdk("");
                    app.callJsFunction("window.loginSdkCallback('fail')");
                }
                app.callJsFunction("window.complianceSdkCallback('" + complianceState + "')");
            }

            @Override
            public void onSucceed(UnionFcmUser fcmUser) {
                if (null != fcmUser) {
                    showLog("UnionFcm: onSucceed " + fcmUser.toString());
                    complianceState = "success";
                    app.callJsFunction("window.complianceSdkCallback('" + complianceState + "')");
                }
            }
        });

        return "ok";
    }

    /**
     * Logs out and clears compliance and cloud-save state, so the next account starts from "fail",
     * -1 and "0". The script call stores the login key with an empty value after the bar, the
     * counterpart of the 'tmgp_platformLogin|hykb' written on login success.
     */
    public static String logoutSdk(String param) {
        HykbLogin.logout(app);
        complianceState = "fail";
        archiveExtraTime = -1;
        metadataExtra = "0";
        app.callJsFunction("window.localstorageSetSdkCallback('tmgp_platformLogin|')");
        return "ok";
    }

    public static String getUserNameSdk(String message) {
        // getUser returns null when nobody is logged in, as loginStateSdk checks; the name is then
        // empty.
        HykbUser user = HykbLogin.getUser();
        String userName = user == null ? "" : user.getNick();//昵称
        return userName;
    }

    public static String getUserAccessTokenSdk(String message) {
        HykbLogin.getUser();
        return "";
    }

    /**
     * getUserOpenIdSdk and getUserUnionIdSdk both return the user id, or an empty string when
     * nobody is logged in.
     */
    public static String getUserOpenIdSdk(String message) {
        HykbUser user = HykbLogin.getUser();
        return user == null ? "" : user.getUserId();//用户id uid
    }

    public static String getUserUnionIdSdk(String message) {
        HykbUser user = HykbLogin.getUser();
        return user == null ? "" : user.getUserId();//用户id uid
    }

    public static String loginSdk(String param) {
        // Only opens login; the outcome arrives in the listener that initSdk registers, so script
        // hears of it only after initSdk has run.
        HykbLogin.login(AppActivity.app);
        return "ok";
    }

    /**
     * Answers synchronously from HykbLogin.getUser. When a user exists it also starts
     * listCloudSdk, which fills archiveExtraTime later, so a download or upload made right after
     * this may still see -1.
     */
    public static String loginStateSdk(String param) {
        HykbUser user = HykbLogin.getUser();
        if (user != null) {
            listCloudSdk("");
            showLog("loginStateSdk 登录成功 user = " + user.toString());
            return "success";
        } else {
            return "fail";
        }
    }

    /**
     * Starts analytics, login and announcements in one call. Login init success is reported
     * through loginAutoSdkCallback, and the user listener registered after it turns each login
     * outcome into a loginSdkCallback call and an update of the stored login key.
     */
    public static String initSdk(String message) {
        showLog("initSdk");
        TalkingDataSDK.initSDK(app, "YOUR_TALKINGDATA_APP_ID", "hykb", "luck");
        TalkingDataSDK.startA(app);
        // The OAID is fetched once, 3000 ms after init, on a separate Timer thread that then ends.
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                TalkingDataSDK.getOAID(AppActivity.app);
                timer.cancel();
            }
        };
        timer.schedule(task, 3000);
        TalkingDataSDK.setReportUncaughtExceptions(true);
        HykbLogin.init(app, GAME_ID, 1, new HykbV2InitListener() {
            @Override
            public void onFailed(int i, String s) {
                showLog("HykbLogin.init onFailed code:" +
                        i + ",message:" + s);
            }

            @Override
            public void onSucceed() {
                showLog("HykbLogin.init onSucceed");
                app.callJsFunction("window.loginAutoSdkCallback('')");
            }
        });
        HykbLogin.setUserListener(new HykbUserListener() {
            @Override
            public void onLoginSucceed(HykbUser hykbUser) {
                showLog("HykbLogin.setUserListener 登录成功 user = " + hykbUser.toString());
                app.callJsFunction("window.localstorageSetSdkCallback('tmgp_platformLogin|hykb')");
                app.callJsFunction("window.loginSdkCallback('success')");
            }

            @Override
            public void onLoginFailed(int i, String s) {
                showLog("HykbLogin.setUserListener onLoginFailed ,code:" +
                        i + "，message:" + s);
                app.ToastShort("登录失败：code:" + i);
                // For codes 2005 or 1102 the session is also cleared through logoutSdk before
                // script hears of the failure.
                if (i == 2005 || i == 1102) {
                    logoutSdk("");
                }
                app.callJsFunction("window.loginSdkCallback('fail')");
            }

            @Override
            public void onSwitchUser(HykbUser hykbUser) {
                // Switching account ends the session: state is cleared and script is told that
                // login failed.
                showLog("HykbLogin.setUserListener 切换账号成功 user = " + hykbUser.toString());
                logoutSdk("");
                app.callJsFunction("window.loginSdkCallback('fail')");
            }
        });
        HykbLogin.setAntiListener(new HykbAntiListener() {
            @Override
            public void onAnti(int code, String message) {
                // onAnti reports are only logged.
                showLog("HykbLogin.setAntiListener onAnti ,code:" + code + "，message:" + message);
            }
        });
        HykbBillboard.init(app, GAME_ID, 1, new BillBoardInitListener() {
            @Override
            public void onFailed(int i, String s) {
                showLog("公告初始化失败 -- code：" + i + ", message: " + s);
            }

            @Override
            public void onSucceed() {
                showLog("公告初始化成功");
            }
        });
        return "ok";
    }

    public static String openPopView(String eventName) {
        // openPopView and closePopView mark the start and end of a page named eventName for
        // TalkingDataSDK.
        TalkingDataSDK.onPageBegin(app, eventName);
        return "ok";
    }

    public static String closePopView(String eventName) {
        TalkingDataSDK.onPageEnd(app, eventName);
        return "ok";
    }

    public static String initLeaderboardSdk(String message) {
        return "ok";
    }

    public static String updateLeaderboardSdk(String score) {
        // Parses the score as a long, so a non-numeric string throws NumberFormatException.
        long value = Long.parseLong(score);
        return "ok";
    }


    public static String initCloudSdk(String message) {
        //message 文件路径
        AppActivity.archiveFilePath = message;
        return "ok";
    }

    public static String delCloudSdk(String message) {
        return "ok";
    }

    /**
     * Queries every cloud save and, for the one whose id equals archiveFileId, parses its title as
     * the integer cloud play time into archiveExtraTime. Returns before the query completes; if no
     * save matches, archiveExtraTime keeps its old value, and a non-numeric title throws inside
     * the callback.
     */
    public static String listCloudSdk(String message) {
        showLog(" 云存储 listCloudSdk ");
        HykbV2GameArchives gameArchives = new HykbV2GameArchives();
        gameArchives.queryAllArchive(new HykbV2AllArchivesListener() {
            @Override
            public void onSuccess(List list) {
                showLog("gameArchivesList = " + list.size());
                for (int i = 0; i < list.size(); i++) {
                    HykbV2GameArchives gameArchives = (HykbV2GameArchives) list.get(i);
                    if (archiveFileId == gameArchives.getArchivesId()) {
                        archiveExtraTime = Integer.parseInt(gameArchives.getArchivesTitle());
                    }
                }

            }

            @Override
            public void onFailed(int i, String s) {
                showLog("code = " + i + " - message = " + s);
            }
        });
        return "ok";
    }

    /**
     * Downloads the cloud save only when its integer play time is newer than the local one, then
     * passes its escaped content to cloudDownSdkCallback.
     */
    public static String downCloudSdk(String message) {
        showLog(" 云存储 downCloudSdk ");
        try {
            JSONObject json = new JSONObject(message);
            // onlineGameTime may carry a fraction; splitting on the literal dot keeps the integer
            // part, so "125.7" becomes "125". If parsing fails, metadataExtra keeps its previous
            // value.
            metadataExtra = json.getString("onlineGameTime");
            String[] split = metadataExtra.split("\\.");
            metadataExtra = split[0];
            showLog("downCloudSdk " + json.getString("onlineGameTime") + " 整数部分 " + metadataExtra);
        } catch (Exception e) {
            e.printStackTrace();
            app.ToastShort("云信息有误！");
        }

        showLog(" 云存储 downCloudSdk " + archiveExtraTime);
        // -1 means listCloudSdk found no save in this slot or has not finished yet.
        if (archiveExtraTime == -1) {
            app.ToastShort("云端无存档");
            return "ok";
        }

        //对比时间 如果小于 就下载
        int localtime = Integer.parseInt(metadataExtra);
        int cloudtime = AppActivity.archiveExtraTime;

        showLog("localtime " + localtime + " cloudtime " + cloudtime);
        // Example: local 120 and cloud 150 go on to download, while local 150 and cloud 150 stop
        // here, so equal times never download.
        if (localtime >= cloudtime) {
            AppActivity.app.ToastShort("无法下载，本地存档已是最新。");
            return "ok";
        }
        HykbV2GameArchives gameArchives = new HykbV2GameArchives();
        gameArchives.setArchivesId(archiveFileId);//多存档
        gameArchives.readArchive(new HykbV2ArchivesListener() {
            @Override
            public void onSuccess(HykbV2GameArchives gameArchives) {
                showLog("存档ID：" + gameArchives.getArchivesId() +
                        "\n存档标题：" + gameArchives.getArchivesTitle() +
                        "\n存档内容：" + gameArchives.getArchivesContent());

                // The content goes inside a single-quoted script literal, so quotes, backslashes
                // and line breaks must be escaped first.
                String content = escapeJsString(gameArchives.getArchivesContent());
                showLog(" 云存储 下载成功 " + content);
                app.callJsFunction("window.cloudDownSdkCallback('" + content + "')");
                app.ToastShort("取档成功");
            }

            @Override
            public void onFailed(int i, String s) {
                showLog("code = " + i + " - message = " + s);
            }
        });
        return "ok";
    }

    /**
     * Uploads the whole JSON message as the content of slot archiveFileId, titled with the integer
     * play time, but only when the local time is newer than the cloud time and is not zero.
     */
    public static String updateCloudSdk(String message) {
        showLog(" 云存储 updateCloudSdk ");
        try {
            JSONObject json = new JSONObject(message);
            metadataExtra = json.getString("onlineGameTime");
            String[] split = metadataExtra.split("\\.");
            metadataExtra = split[0];
            showLog("updateCloudSdk " + json.getString("onlineGameTime") + " 整数部分 " + metadataExtra);
        } catch (Exception e) {
            e.printStackTrace();
            app.ToastShort("云信息有误！");
        }
        //对比时间 如果云端较旧 就上传
        int localtime = Integer.parseInt(metadataExtra);
        int cloudtime = AppActivity.archiveExtraTime;
        showLog("localtime " + localtime + " cloudtime " + cloudtime);
        // Example: cloud 150 and local 200 upload, while cloud 150 and local 150 stop here. With
        // no cloud save the cloud time is -1, so any positive local time uploads and a local 0
        // falls to the next check.
        if (cloudtime >= localtime) {
            AppActivity.app.ToastShort("无法上传，云端存档已是最新。");
            return "ok";
        }
        if (localtime == 0) {
            AppActivity.app.ToastShort("空存档无法上传。");
            return "ok";
        }
        HykbV2GameArchives gameArchives = new HykbV2GameArchives();
        //存档ID
        gameArchives.setArchivesId(archiveFileId);//多存档
        //存档标题
        gameArchives.setArchivesTitle(metadataExtra);
        //存档内容
        gameArchives.setArchivesContent(message);
        //存档
        gameArchives.saveArchive(new HykbV2ArchivesListener() {
            @Override
            public void onSuccess(HykbV2GameArchives gameArchives) {
                AppActivity.app.ToastShort("存档成功");
                // The saved title becomes the known cloud time, so a second upload made straight
                // after with the same local time is refused.
                archiveExtraTime = Integer.parseInt(gameArchives.getArchivesTitle());

            }

            @Override
            public void onFailed(int code, String message) {
                showLog("code = " + code + " - message = " + message);
                AppActivity.app.ToastShort(message);
            }
        });
        return "ok";
    }

    /**
     * Expects "key-value-eventName"; for example "level-3-start" sends event "start" with {level:
     * "3"}. Fewer than three parts throw ArrayIndexOutOfBoundsException, and a dash inside any
     * part shifts the fields.
     */
    public static String onDiyEvent(String message) {
        String[] split = message.split("-");
        //0 参数key；1 参数value；2 事件名称
        TreeMap<String, Object> kv_params = new TreeMap<>();
        kv_params.put(split[0], split[1]);
        TalkingDataSDK.onEvent(app, split[2], kv_params);
        return "ok";
    }

    /**
     * Reports the level pass against the current user id, which is empty when nobody is logged in,
     * and also sends a 关卡 event whose single parameter uses the level id as both key and value.
     */
    public static String onLevelPassDispatch(String mlevelID) {
        String playerID = getUserOpenIdSdk("");
        TalkingDataSDK.onLevelPass(playerID, mlevelID);

        TreeMap<String, Object> kv_params = new TreeMap<>();
        kv_params.put(mlevelID, mlevelID);
        TalkingDataSDK.onEvent(app, "关卡", kv_params);

        return "ok";
    }

    public static String onLevelBuildDispatch(String mlevelID) {
        // Sends only the 建筑 event, with the id as both key and value and no user id.
        TreeMap<String, Object> kv_params = new TreeMap<>();
        kv_params.put(mlevelID, mlevelID);
        TalkingDataSDK.onEvent(app, "建筑", kv_params);
        return "ok";
    }

    public static String onAchievementUnlockDispatch(String mAchievementID) {
        // Like onLevelPassDispatch, but reports an achievement unlock and a 成就 event.
        String playerID = getUserOpenIdSdk("");
        TalkingDataSDK.onAchievementUnlock(playerID, mAchievementID);

        TreeMap<String, Object> kv_params = new TreeMap<>();
        kv_params.put(mAchievementID, mAchievementID);
        TalkingDataSDK.onEvent(app, "成就", kv_params);
        return "ok";
    }

    public static String onGuideFinishedDispatch(String mGuideID) {
        // Like onLevelPassDispatch, but reports a finished guide and a 引导 event.
        String playerID = getUserOpenIdSdk("");
        TalkingDataSDK.onGuideFinished(playerID, mGuideID);

        TreeMap<String, Object> kv_params = new TreeMap<>();
        kv_params.put(mGuideID, mGuideID);
        TalkingDataSDK.onEvent(app, "引导", kv_params);
        return "ok";
    }


    /**
     * Expects "value-key", the reverse of onDiyEvent: "shown-reward" sends a 广告 event with
     * {reward: "shown", playerId: uid}. A key of "playerId" is overwritten by the user id, because
     * that put comes second.
     */
    public static String adDispatch(String message) {
        String playerID = getUserOpenIdSdk("");
        String[] split = message.split("-");
        //0 参数value；1 参数key
        TreeMap<String, Object> kv_params = new TreeMap<>();
        kv_params.put(split[1], split[0]);
        kv_params.put("playerId", playerID);
        TalkingDataSDK.onEvent(app, "广告", kv_params);
        return "ok";
    }

    public static void showLog(String logData) {
        // Writes to logcat at debug level only while enableLog is true.
        if (enableLog) {
            Log.d(TAG, logData);
        }
    }

    private static String escapeJsString(String s) {
        // Sized with 16 spare characters because escaping only makes the text longer.
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                default:
                    if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    public void callJsFunction(final String jsCode) {
        // Posts the evaluation to the game thread, so SDK callbacks on any thread can call this
        // method.
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString(jsCode);
            }
        });
    }

    //复制到剪贴板
    public static void copyToClipboard(final String text) {
        // Sets a plain-text clip with a null label on the UI thread and confirms it with a toast.
        showLog(" copyToClipboard : " + text);
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager cmb = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText(null, text));
                Toast.makeText(app, "复制成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void ToastLong(final String message) {
        // ToastLong and ToastShort post through runOnUiThread, so SDK callbacks and the game
        // thread can call them.
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void ToastShort(final String message) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static String getAppPackageName(String s) {
        //获取包名
        return app.getPackageName();
    }


    /**
     * Each lifecycle override forwards its event to SDKWrapper, which onCreate initialises with
     * this activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.shared().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        SDKWrapper.shared().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.shared().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HykbLogin.setDebug(enableLog);
        UnionFcmSDK.setDebug(enableLog);
        // app is assigned before SDKWrapper init; every static method dereferences it, and the SDK
        // debug flags set above follow enableLog.
        app = this;
        SDKWrapper.shared().init(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The SDKs are released only when this activity is the task root; otherwise destroy
        // returns right after super.
        if (!isTaskRoot()) {
            return;
        }

        HykbLogin.releaseSDK();
        UnionFcmSDK.releaseSDK();
        SDKWrapper.shared().onDestroy();
    }

    @Override
    public void onLowMemory() {
        SDKWrapper.shared().onLowMemory();
        super.onLowMemory();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.shared().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.shared().onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.shared().onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.shared().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.shared().onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.shared().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        SDKWrapper.shared().onStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.shared().onStop();
    }
}
