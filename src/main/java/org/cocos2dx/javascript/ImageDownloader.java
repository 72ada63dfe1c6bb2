/*
 * Fetches an image URL on a background thread and hands the decoded bitmap to the UI thread for
 * saving. Any failure leaves the bitmap null, but SharePictureTask is posted anyway, and
 * sharePicture then returns without a toast.
 */
package org.cocos2dx.javascript;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ImageDownloader implements Runnable {
    final AppActivity activity;
    final String url;
    final int shareType;

    ImageDownloader(AppActivity activity, String url, int shareType) {
        this.activity = activity;
        this.url = url;
        this.shareType = shareType;
    }

    @Override
    public void run() {
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(this.url).openConnection();
            // Only the connect phase is limited, to 6 seconds; no read timeout is set.
            conn.setConnectTimeout(6000);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppActivity.m_activity.runOnUiThread(new SharePictureTask(this, bitmap));
    }
}
