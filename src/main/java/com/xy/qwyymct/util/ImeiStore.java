/*
 * Keeps one shared instance that saves an IMEI as a small JSON object in a fixed file on external
 * storage and reads the raw file text back, delegating all file access to StorageUtil.
 */
package com.xy.qwyymct.util;

import org.json.JSONException;
import org.json.JSONObject;

public class ImeiStore {

    public static ImeiStore instance;

    public static ImeiStore getInstance() {
        if (instance == null) {
            instance = new ImeiStore();
        }
        return instance;
    }
    public String readImei() {
        String json = "";
        try {
            // Returns the whole JSON text, not the parsed IMEI; an empty string means a missing or
            // unreadable file.
            json = StorageUtil.readFile("com.sy.duoduo");
        }catch (Exception e) {
        }
        return json;
    }
    public boolean hasImeiFile() {
        return StorageUtil.fileExists("com.sy.duoduo");
    }
    /**
     * Replaces the file with {"imei": imei}; JSON errors are only printed.
     */
    public void saveImei(String imei) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("imei", imei);

            StorageUtil.writeFile("com.sy.duoduo", jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
