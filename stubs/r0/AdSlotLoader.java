// Stand-in for the ad SDK's ad loader (public API package r0). Loading needs no network: once the
// SDK is started, any non-empty code id gives a ready reward ad.
package r0;

public class AdSlotLoader {
    public static final int ERROR_NOT_STARTED = 4001;
    public static final int ERROR_NO_CODE_ID = 4002;

    AdSlotLoader() {
    }

    // Reports at once, on the calling thread: onError, or onAdLoaded then onAdCached with the
    // same ad.
    public void loadRewardVideoAd(AdSlot slot, RewardLoadCallback callback) {
        if (!AdManager.isStarted()) {
            AdManager.log("loadRewardVideoAd: not started");
            callback.onError(ERROR_NOT_STARTED, "ad sdk not started");
            return;
        }
        if (slot == null || slot.codeId == null || slot.codeId.isEmpty()) {
            AdManager.log("loadRewardVideoAd: empty code id");
            callback.onError(ERROR_NO_CODE_ID, "code id is empty");
            return;
        }
        AdManager.log("loadRewardVideoAd " + slot.codeId);
        RewardVideoAd ad = new RewardVideoAd(slot.codeId);
        callback.onAdLoaded(ad);
        callback.onAdCached(ad);
    }

    public interface RewardLoadCallback {
        void onCanceled();

        void onAdCached(RewardVideoAd ad);

        void onAdLoaded(RewardVideoAd ad);

        void onError(int code, String msg);
    }
}
