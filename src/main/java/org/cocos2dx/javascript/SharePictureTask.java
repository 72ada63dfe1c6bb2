package org.cocos2dx.javascript;

import android.graphics.Bitmap;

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
            System.out.println();
        }

    }
}
