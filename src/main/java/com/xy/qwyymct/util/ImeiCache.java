/*
 * Lazily created singleton that stores an IMEI as a one-field JSON object in the external-storage
 * file named by fileName, using CommonUtil's JSON file helpers.
 */
package com.xy.qwyymct.util;

import org.json.JSONException;
import org.json.JSONObject;

public class ImeiCache {
    private static final String fileName="com.sy.duoduo";
    public static  ImeiCache instance = null;
    public static ImeiCache getInstance() {
        if (instance == null) {
            instance = new ImeiCache();
        }
        return instance;
    }
    /**
     * Returns the raw file text, such as {"imei":"123"}, not the extracted value; "" when the file
     * is absent or unreadable.
     */
    public String readCachedImei(){
        String json = "";
        try {
            json = CommonUtil.readJsonFile(fileName);
        } catch (Exception e) {
            return  json;
        }
        return json;
    }

    public boolean hasCachedImei(){
       return CommonUtil.jsonFileExists(fileName);
    }


    public void saveImei(String imei){
        try {
            JSONObject json = new JSONObject();
            json.put("imei", imei);
            CommonUtil.writeJsonFile(fileName,json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
