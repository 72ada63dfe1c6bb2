/*
 * Runs on the UI thread to save a downloaded bitmap through the activity's sharePicture, turning
 * any exception into the same failure toast.
 */
package org.cocos2dx.javascript;

import android.graphics.Bitmap;
import android.widget.Toast;

class SharePictureTask implements Runnable {
    final Bitmap bitmap;
    final ImageDownloader downloader;

    SharePictureTask(ImageDownloader imageDownloader, Bitmap bitmap) {
        this.downloader = imageDownloader;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        try {
            downloader.activity.sharePicture(bitmap,downloader.shareType);
        } catch (Exception e) {
            Toast.makeText(downloader.activity, "保存图片失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }

    }
}
