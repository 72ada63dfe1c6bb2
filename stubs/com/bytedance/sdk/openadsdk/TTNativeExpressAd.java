// Stand-in for the ad service: a placeholder express ad (banner or info flow). render()
// builds a solid "AD" view of the slot's image size in px and reports it (posted) through
// onRenderSuccess, then onAdShow once the app has put the view in a parent. The ad is the
// view's tag, so a test can reach the ad from the view.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class TTNativeExpressAd {
    /** Interaction type 2: a click opens a browser page. */
    private static final int INTERACTION_TYPE_BROWSER = 2;

    private final Context context;
    private final int width;
    private final int height;
    private TextView view;
    private ExpressAdInteractionListener interactionListener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private Activity dislikeActivity;
    private TTAppDownloadListener downloadListener;
    private int slideIntervalTime;
    private boolean destroyed;

    TTNativeExpressAd(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    /** Stored; the callback is only reached through the test-only dislike(). */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeActivity = activity;
        this.dislikeCallback = callback;
    }

    /** Stored only: the placeholder starts no downloads. */
    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    /** Stored only: a placeholder ad has a single page, so nothing rotates. */
    public void setSlideIntervalTime(int intervalTime) {
        this.slideIntervalTime = intervalTime;
    }

    public int getInteractionType() {
        // This stub always returns 2, whereas the real SDK reports each ad's own interaction type,
        // such as a download or a landing page.
        return INTERACTION_TYPE_BROWSER;
    }

    /** Builds the placeholder view and reports it; a destroyed ad does not render. */
    public void render() {
        if (destroyed) {
            return;
        }
        if (view == null) {
            view = new TextView(context);
            view.setText("AD");
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(Color.DKGRAY);
            view.setGravity(Gravity.CENTER);
            view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
            view.setTag(this);
        }
        final View rendered = view;
        TTAdNative.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || interactionListener == null) {
                    return;
                }
                interactionListener.onRenderSuccess(rendered, width, height);
                // The show is reported only if the app kept the ad and attached its view.
                if (!destroyed && rendered.getParent() != null) {
                    interactionListener.onAdShow(rendered, getInteractionType());
                }
            }
        });
    }

    /** Detaches the view from its parent; the ad renders no more after this. */
    public void destroy() {
        destroyed = true;
        TTAdNative.detach(view);
    }

    /**
     * Test-only hook, not part of the ad service's API: there is no dislike dialog here, so a
     * test calls this to act as a user choosing "not interested". Ignored once destroyed.
     */
    public void dislike() {
        if (destroyed || dislikeCallback == null) {
            return;
        }
        dislikeCallback.onSelected(0, "not interested", false);
    }
}
