/*
 * Small static helpers: a custom bottom toast, an MD5 hex digest, and read, write and existence
 * checks for JSON files. All three file methods build the same path, the external storage root
 * plus "/" plus the name plus ".json", so callers pass the bare name without the extension.
 * Failures never propagate from them: the existence check reports false, reading returns what was
 * read so far, and writing stops silently.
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

public class CommonUtil {
    public static void showCustomToast(Context context, String text) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_toast_custom, null);
        TextView tvToast = view.findViewById(R.id.tvToast);
        tvToast.setText(text);
        Toast toast = new Toast(context);
        // Anchors the toast to the bottom edge, raised by 80 dp that DisplayUtils converts to
        // pixels.
        toast.setGravity(Gravity.BOTTOM, 0, DisplayUtils.dpToPx(context, 80.0F));
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }

    /**
     * Any exception while resolving storage or checking the file reports false.
     */
    public static boolean jsonFileExists(String fileName){
        boolean exists;
        String path = null;
        try {
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
            exists = new File(path + "/" + fileName + ".json").exists();
        } catch (Exception e) {
            return false;
        }
        return exists;
    }


    /**
     * Returns 32 lowercase hex characters for the default-charset bytes of the string, or "" for
     * null or empty input or when MD5 is unavailable.
     */
    public static String md5(String string) {
        byte[] hash;
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            // Masking with 255 turns the signed byte into 0..255, so byte -1 prints "ff" rather
            // than the sign-extended "ffffffff"; values below 16 give one digit and are padded to
            // keep two characters per byte.
            String hexString = Integer.toHexString(b & 255);
            String str = hexString;
            if (hexString.length() == 1) {
                str = "0" + hexString;
            }
            hex.append(str);
        }
        return hex.toString();
    }


    /**
     * Returns whatever was read before a failure, or "" when the file is missing. The file is
     * decoded with the default charset.
     */
    public static String readJsonFile(String fileName){
        StringBuilder stringBuilder = new StringBuilder("");
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        //读取完或出错时关闭输入流
        try (FileInputStream fin = new FileInputStream(path + "/" + fileName + ".json")) {
            InputStreamReader reader = new InputStreamReader(fin);
            char[] buffer = new char[1024];
            int len;
            //当没有读取完时,继续读取
            while ((len = reader.read(buffer))>0){
                stringBuilder.append(buffer, 0, len);
            }
        } catch (Exception e) {
        }
        return stringBuilder.toString();
    }

    public static void writeJsonFile(String fileName,String content){
        String path = null;
        try {
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
            File file = new File(path + "/" + fileName + ".json");
            if (file.exists()) {
                file.delete();
            }
            try (FileOutputStream fout = new FileOutputStream(path + "/" + fileName + ".json")) {
                // The content is encoded with the default charset, matching the decoding in
                // readJsonFile. A null content throws only after the stream has created an empty
                // file, and the exception is swallowed, leaving that empty file behind.
                fout.write(content.getBytes());
            }
        } catch (Exception e) {

        }
    }
}
