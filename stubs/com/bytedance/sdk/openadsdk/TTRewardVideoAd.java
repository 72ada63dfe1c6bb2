// Stand-in for the ad service: a placeholder reward video ad. Showing it covers the activity
// with a solid view, reports the show at once, then (posted) a finished video, the reward
// and the close, or, after a test's skipNextVideo, a skip and the close with no reward. An ad
// shows once; later show calls are ignored.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public final class TTRewardVideoAd {
    private RewardAdInteractionListener interactionListener;
    private RewardAdInteractionListener playAgainListener;
    private RewardAdPlayAgainController playAgainController;
    private TTAppDownloadListener downloadListener;
    private TTAdInteractionListener adInteractionListener;
    private boolean shown;
    private static boolean skipNext;

    TTRewardVideoAd() {
    }

    /** Test-only hook: the user skips the next ad shown before its reward. */
    public static void skipNextVideo() {
        skipNext = true;
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode,
                String errorMsg);

        void onSkippedVideo();

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);
    }

    public interface RewardAdPlayAgainController {
        void getPlayAgainCondition(int nextPlayAgainCount, Callback callback);

        interface Callback {
            void onConditionReturn(Bundle bundle);
        }
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    /** Stored only: the placeholder never offers a play-again round. */
    public void setRewardPlayAgainInteractionListener(RewardAdInteractionListener listener) {
        this.playAgainListener = listener;
    }

    /** Stored only: the placeholder never offers a play-again round. */
    public void setRewardPlayAgainController(RewardAdPlayAgainController controller) {
        this.playAgainController = controller;
    }

    /** Stored only: the placeholder starts no downloads. */
    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    /** Stored only: the placeholder sends no extra events. */
    public void setAdInteractionListener(TTAdInteractionListener listener) {
        this.adInteractionListener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        if (shown || activity == null) {
            return;
        }
        shown = true;
        final boolean skipped = skipNext;
        skipNext = false;
        final View cover = TTAdNative.addFullScreenCover(activity, this);
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
        TTAdNative.post(new Runnable() {
            @Override
            public void run() {
                if (interactionListener != null && skipped) {
                    interactionListener.onSkippedVideo();
                } else if (interactionListener != null) {
                    interactionListener.onVideoComplete();
                    // This stub sends an empty extras bundle, whereas the real SDK fills it with
                    // the reward details, such as the amount and the name.
                    interactionListener.onRewardArrived(true, 0, new Bundle());
                }
                TTAdNative.detach(cover);
                if (interactionListener != null) {
                    interactionListener.onAdClose();
                }
            }
        });
    }
}
