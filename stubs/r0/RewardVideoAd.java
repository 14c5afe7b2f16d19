// Stand-in for the ad SDK's reward video ad (public API package r0). No video plays: showing
// reports the ad shown, the video complete, the reward verified and the ad closed, in that order.
package r0;

import android.app.Activity;
import android.os.Bundle;

public class RewardVideoAd {
    private final String codeId;
    private InteractionListener listener;

    RewardVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public void setRewardAdInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        AdManager.log("showRewardVideoAd " + codeId);
        InteractionListener l = listener;
        if (l == null) {
            return;
        }
        l.onAdShow();
        l.onVideoComplete();
        l.onRewardVerify(true, 1, new Bundle());
        l.onAdClose();
    }

    public interface InteractionListener {
        void onSkippedVideo();

        void onVideoError();

        void onVideoComplete();

        void onAdClicked();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, Bundle extra);

        void onAdShow();

        void onAdClose();

        void onRewardVerifyFailed(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);
    }
}
