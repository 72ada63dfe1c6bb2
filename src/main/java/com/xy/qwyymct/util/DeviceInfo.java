/*
 * Gathers device and app identifiers into static fields and packs them into a JSON payload tagged
 * cmd 1001. buildDeviceJson drives the flow: it runs the loaders, then reads the version code,
 * network type and stored oaid before putting the fields. The imei value falls back from telephony
 * or a stored preference to Build.SERIAL, then the android ID, then a SHA-1 device hash. Several
 * methods reach the context through statics on AppActivity or ShotApplication and return defaults
 * when that access throws.
 */
package com.xy.qwyymct.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.xy.qwyymct.ShotApplication;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
    /**
     * Static caches shared by the loaders and buildDeviceJson; they persist between calls, so each
     * value stays until a loader overwrites it.
     */
    private static String versionName = "";
    private static int sdkVersion = 0;
    private static String model = "";
    private static String oaid = "";
    private static String imei = "";
    private static String imsi = "";
    private static int appVersionCode;


    /**
     * Emits two uppercase hex digits per byte, padding values below 16, e.g. 0x0A becomes "0A"; a
     * 20-byte SHA-1 digest gives 40 characters.
     */
    private static String bytesToHex(byte[] hash) {
        StringBuilder hexString = new StringBuilder();
        for (int i = 0; i < hash.length; i++) {
            String hex = Integer.toHexString(0xff & hash[i]);
            if (hex.length() == 1) {
                hexString.append('0');
            }
            hexString.append(hex);
        }
        return hexString.toString().toUpperCase(Locale.CHINA);
    }

    /**
     * Resolves through the static AppActivity.mContext; a null context or any other exception
     * gives "".
     */
    public static String getAndroidId() {
        try {
            return Settings.System.getString(AppActivity.mContext.getContentResolver(),
                    "android_id");
        } catch (Exception e) {
        }
        return "";
    }

    private static String getSettingsAndroidId(Context ctx) {
        try {
            return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    public static void loadVersionName(Activity act) {
        try {
            String pkgName = act.getPackageName();
            PackageInfo pi = act.getPackageManager().getPackageInfo(pkgName, 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            versionName = "";
        }
    }

    /**
     * The default "maoying_1" survives only when the lookup throws, for example when metaData is
     * null; if the metadata lacks MTA_CHANNEL, Bundle.getString returns null and so does this
     * method.
     */
    public static String getChannelId() {
        String channelId = "maoying_1";
        try {
            ApplicationInfo ai = AppActivity.m_activity.getPackageManager().getApplicationInfo(Cocos2dxActivity.getContext().getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            channelId = bundle.getString("MTA_CHANNEL");
        } catch (Exception e) {
        }
        return channelId;
    }


    /**
     * Joins the non-empty android ID and serial, each followed by "|", with the dash-free UUID,
     * then hashes the result. For example "a1", "S9" and "u" hash the text "a1|S9|u", while an
     * empty UUID leaves "a1|S9|".
     */
    public static String generateDeviceId(Context context) {
        try {
            StringBuilder sb = new StringBuilder(16);

            String androidID = getSettingsAndroidId(context);
            String serial = getSerial();
            String uuid = computeDeviceUuid().replace("-", "");

            if (androidID != null && androidID.length() > 0) {
                sb.append(androidID);
                sb.append("|");
            }

            if (serial != null && serial.length() > 0) {
                sb.append(serial);
                sb.append("|");
            }

            if (uuid != null && uuid.length() > 0) {
                sb.append(uuid);
            }

            byte[] digest = null;
            // If sha1 fails it returns an empty array, the hex is empty, and control falls through
            // to a random UUID, so the result then differs on every call.
            if (sb != null && sb.length() > 0) {
                try {
                    digest = sha1(sb.toString());
                    String sha1Hex = bytesToHex(digest);
                    if (sha1Hex != null && sha1Hex.length() > 0) {
                        return sha1Hex;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return UUID.randomUUID().toString().replace("-", "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Refreshes every static field before building, so the loader calls must come before the puts.
     * Returns null only when a put throws JSONException; the local oaid hides the static field of
     * the same name.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static JSONObject buildDeviceJson(Activity act) {
        try {
            loadDeviceIds(act);
            loadSdkAndModel(act);
            loadVersionName(act);
            // The cast keeps only the low 32 bits, so on API 28 and later the versionCodeMajor
            // part of the long code is dropped.
            appVersionCode = (int) AppVersion.getAppVersionCode(act);
            versionName = getVersionName(act);
            byte netType = getNetworkType(act);
            String oaid = getOaid();
            if (imsi == null) {
                imsi = "";
            }
            if (imei == null) {
                imei = "";
            }
            if (oaid == null) {
                oaid = "";
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("channelid", getChannelId());
            jsonObject.put("imei", imei);
            jsonObject.put("imsi", imsi);
            jsonObject.put("phoneSystem", sdkVersion);
            jsonObject.put("oaid", oaid);
            jsonObject.put("model", model);
            jsonObject.put("appVersion", appVersionCode);
            // A null versionName, possible when the manifest declares none, makes put remove the
            // "version" key instead of storing a value.
            jsonObject.put("version", versionName);
            jsonObject.put("netmode", netType);
            jsonObject.put("cmd", 1001);
            Log.i("action", jsonObject.toString());
            return jsonObject;
        } catch (JSONException e) {
        }
        return null;
    }

    public static void loadSdkAndModel(Context context) {
        try {
            sdkVersion = Build.VERSION.SDK_INT;
            model = Build.MODEL;
        } catch (Exception e) {
        }
    }

    /**
     * The high half is the hashCode of a fixed prefix followed by one digit per Build field, that
     * field's length mod 10 (a 7-character MODEL adds "7"). The low half is Build.SERIAL's
     * hashCode. Both ints widen to long with sign extension, so a negative hash fills its upper 32
     * bits with ones.
     */
    private static String computeDeviceUuid() {
        try {
            return new UUID(
                    ("3883756"
                            + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.DEVICE
                            .length() % 10) + (Build.HARDWARE.length() % 10) + (Build.ID.length() % 10)
                            + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.SERIAL
                            .length() % 10)).hashCode(), Build.SERIAL.hashCode())
                    .toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Hashes the UTF-8 bytes; any failure returns an empty array instead of throwing.
     */
    private static byte[] sha1(String input) {
        try {
            MessageDigest mDigest = MessageDigest.getInstance("SHA1");
            mDigest.reset();
            mDigest.update(input.getBytes("UTF-8"));
            return mDigest.digest();
        } catch (Exception e) {
            return "".getBytes();
        }
    }

    /**
     * Sets imei by trying sources in turn, moving on whenever the value is null, "", "unknown" or
     * "000000": telephony on API 28 and below, otherwise the "oaid" preference, then Build.SERIAL,
     * the android ID and generateDeviceId. A null manager also takes the preference branch. imsi
     * is written only on the telephony path and otherwise keeps its earlier value.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static void loadDeviceIds(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            TelephonyManager imeiManager = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE
            );
            if (manager != null && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Android 8.0(API 26)开始，获取IMEI的方式
                    imsi = manager.getSubscriberId();
                    imei = imeiManager.getImei();
                } else {
                    imsi = manager.getSubscriberId();
                    imei = imeiManager.getDeviceId();
                }
            } else {
                Log.i("设备信息", "Android10及以上版本禁止获取IMEI");
                imei =  ShotApplication.getInstance().getSharedPreferences("Constant", Context.MODE_PRIVATE).getString("oaid", "");
                Log.i("设备信息_2", imei);
            }
            if (imei == null || imei.equals("") || imei.equals("unknown") || imei.equals("000000")) {
                imei = getBuildSerial();
            }
            Log.i("设备信息_3", imei);
            if (imei == null || imei.equals("") || imei.equals("unknown") || imei.equals("000000")) {
                imei = getAndroidId();
            }
            Log.i("设备信息_4", imei);
            if (imei == null || imei.equals("") || imei.equals("unknown") || imei.equals("000000")) {
                imei = generateDeviceId(context);
            }
            Log.i("设备信息_5", imei);
        } catch (Exception ex) {
            imei="";
            Log.d("设备信息", "getMachineId: " + ex.toString());
        }
    }

    /**
     * Reads the same "oaid" key that loadDeviceIds uses on API 29 and later, so there imei and
     * oaid can hold the same value; null is returned only when reading throws.
     */
    public static String getOaid() {
        try {
            oaid =  ShotApplication.getInstance().getSharedPreferences("Constant", Context.MODE_PRIVATE).getString("oaid", "");
            Log.i("设备信息_6", oaid);
            Log.i("设备信息_7", oaid);
            return oaid;
        } catch (Exception ex) {

        }
        return null;
    }

    /**
     * Returns 0 for no active network, 1 for Wi-Fi, 2 for CDMA, EDGE or GPRS, and 4 for any other
     * active network such as LTE. Any exception, such as a null ConnectivityManager, reports 1.
     */
    public static byte getNetworkType(Context context) {
        try {
            byte netType = 0;
            ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = conMan.getActiveNetworkInfo();
            if (info != null) {
                String typeName = info.getTypeName();
                int subType = info.getSubtype();
                Log.i("getNetWorkType", "------subType" + subType);
                Log.i("getNetWorkType", "------typeName" + typeName);
                if (typeName.toUpperCase().equals("WIFI")) {
                    netType = 1;
                } else {
                    if (subType == TelephonyManager.NETWORK_TYPE_CDMA || subType == TelephonyManager.NETWORK_TYPE_EDGE ||
                            subType == TelephonyManager.NETWORK_TYPE_GPRS) {
                        netType = 2;
                    } else {
                        netType = 4;
                    }
                }
            }
            return netType;
        } catch (Exception e) {
            return 1;
        }
    }


    private static String getSerial() {
        try {
            return Build.SERIAL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    public static String getBuildSerial() {
        try {
            return Build.SERIAL;
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * Returns null when the package declares no version name; only NameNotFoundException yields
     * "".
     */
    public static String getVersionName(Activity act) {
        String version = "";
        try {
            // ---get the package info---
            PackageManager pm = act.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(act.getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

}
