/*
 * Keeps the latest prelogin AuthResponse in a thread-safe map keyed by string. putResult stamps
 * the response with the monotonic clock and replaces whatever was stored. getResult looks it up
 * with a fallback, and isValid compares its age against the subclass's getValidDuration.
 */
package cn.jiguang.verifysdk.ui;

import android.os.SystemClock;
import android.text.TextUtils;

import cn.jiguang.verifysdk.model.AuthResponse;
import cn.jiguang.verifysdk.utils.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 预取号结果缓存
 */
public abstract class AbstractResultCache implements ResultCache {

    /**
     * ConcurrentHashMap rejects null keys and values, which is why putResult returns early on a
     * null key and removes the entry instead of storing a null response.
     */
    private final Map<String, AuthResponse> cache = new ConcurrentHashMap<>();

    @Override
    public Object get(String key) {
        return getResult(key);
    }

    @Override
    public void put(String key, Object authResponse) {
        putResult(key, (AuthResponse) authResponse);
    }

    @Override
    public void clear() {
        cache.clear();
    }

    @Override
    public boolean isValid(AuthResponse authResponse) {
        // A result is valid while its age is under the duration less a 500 ms margin: with a
        // duration of 60000, a result aged 59400 ms is valid and one aged 59600 ms is not.
        return Math.abs(SystemClock.elapsedRealtime() - authResponse.cacheTime) < getValidDuration() - 500;
    }

    public void putResult(String key, AuthResponse authResponse) {
        if (key == null) {
            return;
        }

        if (authResponse != null) {
            // 只保留最新的一条结果
            cache.clear();
            authResponse.cacheTime = SystemClock.elapsedRealtime();
            cache.put(key, authResponse);
        } else {
            cache.remove(key);
        }
    }

    /**
     * 按 key 获取结果，未命中时返回缓存中的任意一条结果
     */
    public AuthResponse getResult(String key) {
        AuthResponse authResponse = null;
        try {
            if (TextUtils.isEmpty(key)) {
                key = "";
            }
            authResponse = cache.get(key);

            // On a miss this returns whatever entry exists; since putResult clears the map before
            // inserting, that is normally the only one.
            if (authResponse == null) {
                for (AuthResponse value : cache.values()) {
                    Logger.info("PreloginResultCacheImpl", "AuthResponse getResult is " + value);
                    return value;
                }
            }
        } catch (Exception e) {
            Logger.info("PreloginResultCacheImpl", "AuthResponse getResult is null," + e.getMessage());
        }
        return authResponse;
    }
}
