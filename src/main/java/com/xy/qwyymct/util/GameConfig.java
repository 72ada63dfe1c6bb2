/*
 * Holds one shared, reassignable package-name string that any code may read.
 */
package com.xy.qwyymct.util;

public class GameConfig {
    public static String gameDownPackage = "com.game.down";
}
