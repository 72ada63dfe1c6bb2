// Stand-in for the ad service: the ad loader. There is no ad network here, so every request
// with a code id is filled with a plain placeholder ad of the asked size; results reach the
// listeners posted to the main thread, like a network answer arriving later. This class also
// holds the small helpers the placeholder ads share (posting, full-screen cover view).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class TTAdNative {
    static final int ERROR_CODE_ID_EMPTY = 40006;
    static final String ERROR_CODE_ID_EMPTY_MSG = "code id is empty";

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    /** Delivers onRewardVideoAdLoad, then onRewardVideoCached, each posted. */
    public void loadRewardVideoAd(AdSlot slot, final RewardVideoAdListener listener) {
        if (listener == null) {
            return;
        }
        if (isCodeIdEmpty(slot)) {
            post(() -> listener.onError(ERROR_CODE_ID_EMPTY, ERROR_CODE_ID_EMPTY_MSG));
            return;
        }
        // A request with a code id always succeeds here with a placeholder ad, whereas the real
        // SDK asks its ad network and can answer onError, for example when no ad is available.
        final TTRewardVideoAd ad = new TTRewardVideoAd();
        post(() -> listener.onRewardVideoAdLoad(ad));
        post(() -> listener.onRewardVideoCached(ad));
    }

    /** Delivers onFullScreenVideoAdLoad, then onFullScreenVideoCached, each posted. */
    public void loadFullScreenVideoAd(AdSlot slot, final FullScreenVideoAdListener listener) {
        if (listener == null) {
            return;
        }
        if (isCodeIdEmpty(slot)) {
            post(() -> listener.onError(ERROR_CODE_ID_EMPTY, ERROR_CODE_ID_EMPTY_MSG));
            return;
        }
        final TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
        post(() -> listener.onFullScreenVideoAdLoad(ad));
        post(() -> listener.onFullScreenVideoCached(ad));
    }

    /** Info flow ads: a list of slot.adCount (at least 1) placeholder express ads. */
    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAds(slot, listener);
    }

    /** Banner ads: filled the same way as info flow ads. */
    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAds(slot, listener);
    }

    private void loadExpressAds(AdSlot slot, final NativeExpressAdListener listener) {
        if (listener == null) {
            return;
        }
        if (isCodeIdEmpty(slot)) {
            post(() -> listener.onError(ERROR_CODE_ID_EMPTY, ERROR_CODE_ID_EMPTY_MSG));
            return;
        }
        int count = Math.max(1, slot.adCount);
        final List<TTNativeExpressAd> ads = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            ads.add(new TTNativeExpressAd(context, slot.imageWidth, slot.imageHeight));
        }
        post(() -> listener.onNativeExpressAdLoad(ads));
    }

    private static boolean isCodeIdEmpty(AdSlot slot) {
        return slot == null || slot.codeId == null || slot.codeId.isEmpty();
    }

    // ---- helpers shared by the placeholder ads ----

    /** Runs the callback later on the main thread, like an answer from the network. */
    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Puts a solid full-screen placeholder on top of the activity's content and returns it, or
     * returns null when the activity has no content view. The ad is set as the view's tag.
     */
    static View addFullScreenCover(Activity activity, Object ad) {
        View content = activity.findViewById(android.R.id.content);
        if (!(content instanceof ViewGroup)) {
            return null;
        }
        View cover = new View(activity);
        cover.setBackgroundColor(Color.DKGRAY);
        cover.setClickable(true);
        cover.setTag(ad);
        ((ViewGroup) content).addView(cover, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return cover;
    }

    /** Removes the view from its parent, if it has one. */
    static void detach(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
