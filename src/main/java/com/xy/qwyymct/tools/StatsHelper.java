/*
 * Sends a signed statistics report to a server endpoint. reportStatistics maps the caller's type
 * to the server's code, signs userId, that code and key with md5, and posts the form through the
 * shared HttpHelper. md5 turns any non-empty string into a lowercase hex digest.
 */
package com.xy.qwyymct.tools;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.xy.qwyymct.ResponseCallback;

import app.api.error.ApiException;
import okhttp3.FormBody;

public class StatsHelper {
    private static StatsHelper instance;


    public static StatsHelper getInstance() {
        if (instance == null) {
            instance = new StatsHelper();
        }
        return instance;
    }

    /**
     * Each byte is masked with 0xFF so negative values become 0 to 255, and a single hex digit
     * gets a leading zero. For example, byte -1 gives ff and byte 10 gives a, then 0a. A 16-byte
     * digest therefore yields 32 characters. Null or empty input returns the empty string, and
     * getBytes uses the platform default charset.
     */
    public static String md5(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        } else {
            MessageDigest msgDigest;
            try {
                msgDigest = MessageDigest.getInstance("MD5");
                byte[] bytes = msgDigest.digest(text.getBytes());
                StringBuilder stringBuilder = new StringBuilder();
                for (byte item : bytes) {
                    String hexStr = Integer.toHexString(item & 0xFF);
                    if (hexStr.length() == 1) {
                        hexStr = "0" + hexStr;
                    }
                    stringBuilder.append(hexStr);
                }
                return stringBuilder.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    /**
     * channelId is not sent. h5Url must have no query string, because "?s=" is appended to it.
     */
    public void reportStatistics( String  h5Url,final String userId, String channelId, int type, String key) {
        String url = h5Url + "?s=/Statistics/updateInfo";
        // 将调用方的类型映射为接口的类型, 未知类型不上报
        int realType = -1;
        // Type mapping: 1 becomes 0, 3 becomes 1, 2 becomes 3, 4 stays 4, 10 stays 10.
        if (type == 1) {
            realType = 0;
        } else if (type == 3) {
            realType = 1;
        } else if (type == 2) {
            realType = 3;
        } else if (type == 4) {
            realType = 4;
        } else if (type == 10) {
            realType = 10;
        }
        if (realType == -1) {
            return;
        }

        // 签名: md5(userId + 类型 + 最后一个参数)
        String sourceSign = userId + realType + key;
        // md5 already produces lowercase hex, so toLowerCase leaves the value unchanged.
        String sign = md5(sourceSign).toLowerCase();

        FormBody params = new FormBody.Builder()
                .add("userId", userId)
                .add("sign", sign)
                .add("type", "" + realType)
                .build();

        // The callback ignores the body and only prints an empty line.
        HttpHelper.getInstance().post(url, params, new ResponseCallback() {
            @Override
            public void onResponse(String body) {
                try {
                    System.out.println();
                }catch (ApiException exception){
                    throw null;
                }
            }
        });
    }
}
