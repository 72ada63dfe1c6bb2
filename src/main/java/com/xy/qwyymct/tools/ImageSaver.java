/*
 * Downloads an image from a url on a background thread, saves it as a JPEG under DCIM/Camera/man
 * on external storage, and shows the outcome in a toast. download stores the context and url in
 * fields that the worker Runnable and the Handler both read. The worker decodes the stream into
 * mBitmap, calls saveBitmap, then posts an empty message so handleMessage shows resultText on the
 * Handler's thread.
 */
package com.xy.qwyymct.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.UUID;

public class ImageSaver {

    private Context mContext;
    private String url;
    private Bitmap mBitmap;
    private String resultText = "失败";

    private Runnable downloadTask = new Runnable() {
        @Override
        public void run() {
            try {
                // With an empty url nothing is downloaded, and saveBitmap gets the bitmap left
                // from an earlier call, or null. A null bitmap fails in compress and lands in the
                // generic catch below.
                if (!TextUtils.isEmpty(url)) {
                    URL fileUrl = new URL(url);
                    InputStream is = fileUrl.openStream();
                    // decodeStream returns null when the data is not a decodable image, which then
                    // fails the same way inside saveBitmap.
                    mBitmap = BitmapFactory.decodeStream(is);
                    is.close();
                }
                //下载到本地
                saveBitmap(mBitmap);
                // resultText changes only on success or on IOException. Any other exception leaves the
                // previous text, which starts as "失败".
                resultText = "图片保存成功！";
            } catch (IOException e) {
                resultText = "图片保存失败！";
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            handler.sendMessage(handler.obtainMessage());
        }
    };

    /**
     * 开启线程下载
     * @param context
     * @param url
     */
    public void download(Context context, String url) {
        this.mContext = context;
        this.url = url;
        Thread thread = new Thread(downloadTask);
        thread.start();
    }

    /**
     * 用handler提示保存结果
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.d("PictureActivity", resultText);
            Toast.makeText(mContext, resultText, Toast.LENGTH_SHORT).show();
        }
    };

    public void saveBitmap(Bitmap bitmap) throws IOException {

        File dir = new File(Environment.getExternalStorageDirectory().getPath()+"/DCIM/Camera/man/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        //通过UUID生成一个新的唯一标示符
        String fileName  = UUID.randomUUID().toString() + ".jpg";
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/man/" + fileName);
        try (FileOutputStream out = new FileOutputStream(file);
             BufferedOutputStream bos = new BufferedOutputStream(out)) {
            //进行压缩图片并保存
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80,bos);
            bos.flush();
        }

        // 最后通知图库更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        mContext.sendBroadcast(intent);
    }
}
