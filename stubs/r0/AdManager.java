// Stand-in for the ad SDK's entry point (public API package r0). No ad network is reached: start
// succeeds when init was given a non-empty app id, and loaders then hand out local ads.
package r0;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class AdManager {
    static final String TAG = "AdSdk";

    public static final int ERROR_NO_APP_ID = 4000;

    private static final AdManager INSTANCE = new AdManager();

    private static volatile AdConfig config;
    private static volatile boolean started;

    private AdManager() {
    }

    public static void init(Context context, AdConfig adConfig) {
        config = adConfig;
        started = false;
        log("init appId=" + (adConfig == null ? null : adConfig.appId));
    }

    // Reports at once, on the calling thread.
    public static void start(InitListener listener) {
        AdConfig current = config;
        started = current != null && current.appId != null && !current.appId.isEmpty();
        log("start " + (started ? "success" : "fail"));
        if (listener == null) {
            return;
        }
        if (started) {
            listener.success();
        } else {
            listener.fail(ERROR_NO_APP_ID, "app id is empty; call init with an app id first");
        }
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public AdSlotLoader createAdNative(Activity activity) {
        return new AdSlotLoader();
    }

    static boolean isStarted() {
        return started;
    }

    static void log(String msg) {
        AdConfig current = config;
        if (current != null && current.debug) {
            Log.d(TAG, msg);
        }
    }

    public interface InitListener {
        void success();

        void fail(int code, String msg);
    }
}
