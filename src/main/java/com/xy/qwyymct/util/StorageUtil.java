/*
 * Collects helpers for a custom toast, an MD5 hex digest, and reading, writing and checking files
 * named path plus .json at the root of external storage. ImeiStore uses the file helpers, which
 * swallow every exception, so callers see only false or empty results.
 */
package com.xy.qwyymct.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.xy.qwyymct.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StorageUtil {

    /**
     * The layout must contain tvToast. The toast sits 80dp above the bottom and uses the long
     * duration.
     */
    public static void showToast(Context context, String msg) {
        View toastView = LayoutInflater.from(context).inflate(R.layout.view_toast_custom
                , null);
        TextView textView = toastView.findViewById(R.id.tvToast);
        textView.setText(msg);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.BOTTOM, 0, DisplayUtil.dp2px(context, 80));
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(toastView);
        toast.show();
    }

    public static boolean fileExists(String path) {
        boolean exists = false;

        try {
            exists = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + path + ".json").exists();
        }catch (Exception e) {}
        return exists;
    }

    public static String md5(String text) {

        // Null or empty text yields an empty string rather than a digest.
        if (TextUtils.isEmpty(text)){

            return "";

        }

        try {
            // 加密处理
            MessageDigest md = MessageDigest.getInstance("MD5");

            // getBytes uses the platform default charset, so non-ASCII text hashes in that
            // encoding.
            byte[] results = md.digest(text.getBytes());

            String resultString = "";

            for (byte result : results) {

                // Masking with 0xff maps a negative byte into 0-255: byte -1 gives ff, and byte 10
                // gives a, padded below to 0a so each byte adds two characters.
                String hex = Integer.toHexString(result & 0xff);

                if (hex.length() == 1) {

                    resultString += "0" + hex;

                } else {

                    resultString += hex;

                }

            }

            // 返回加密后的结果(32位小写字符串)

            return resultString;

        } catch (NoSuchAlgorithmException e) {

            e.printStackTrace();

        }

        return "";

    }

    public static String readFile(String path) {
        StringBuilder data = new StringBuilder("");
        // Reads 1024 chars at a time; any failure, such as a missing file, returns what was read
        // so far, often an empty string.
        try (FileInputStream fis = new FileInputStream(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + path + ".json")) {
            InputStreamReader reader = new InputStreamReader(fis);
            char[] buffer = new char[1024];
            int len;
            while ((len = reader.read(buffer)) > 0) {
                data.append(buffer, 0, len);
            }
        } catch (Exception e) {
        }
        return data.toString();
    }
    public static void writeFile(String path, String data) {
        try {

            String basePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            File file = new File(basePath + "/" + path + ".json");
            // Deletes an existing file first, so the new content fully replaces the old.
            if (file.exists()) {
                file.delete();
            }
            try (FileOutputStream stream = new FileOutputStream(basePath + "/" + path + ".json")) {
                // Failures, such as missing storage permission, are dropped without telling the
                // caller.
                stream.write(data.getBytes());
            }
        } catch (Exception e) {}
    }
}
