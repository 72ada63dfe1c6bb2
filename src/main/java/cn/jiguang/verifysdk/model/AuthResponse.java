/*
 * Holds a pre-fetch result whose only state is cacheTime, which toString also reports.
 */
package cn.jiguang.verifysdk.model;

/**
 * 预取号结果，cacheTime 为写入缓存时的 elapsedRealtime
 */
public class AuthResponse {

    public long cacheTime;

    @Override
    public String toString() {
        return "AuthResponse{cacheTime=" + cacheTime + "}";
    }
}
