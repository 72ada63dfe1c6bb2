// Stand-in for the ad service: a placeholder full-screen (interstitial) video ad. Showing it
// covers the activity with a solid view and reports the show at once, then (posted) a finished
// video and the close. An ad shows once; a show call while showing or after is ignored.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

public final class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener interactionListener;
    private TTAppDownloadListener downloadListener;
    private boolean shown;

    TTFullScreenVideoAd() {
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    /** Stored only: the placeholder starts no downloads. */
    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    /** The scene and scene name do not change the placeholder. */
    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        // Marked before onAdShow, so a show call made from inside onAdShow is ignored too.
        if (shown || activity == null) {
            return;
        }
        shown = true;
        final View cover = TTAdNative.addFullScreenCover(activity, this);
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
        TTAdNative.post(new Runnable() {
            @Override
            public void run() {
                if (interactionListener != null) {
                    interactionListener.onVideoComplete();
                }
                TTAdNative.detach(cover);
                if (interactionListener != null) {
                    interactionListener.onAdClose();
                }
            }
        });
    }
}
