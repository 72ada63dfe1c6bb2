package com.xy.qwyymct.util;

/**
 * 下载配置
 *
 */
public class DownloadConfig {

    /** 下载包名 */
    public static String downPackage="com.game.down";

}
