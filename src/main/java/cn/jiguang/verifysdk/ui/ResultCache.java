package cn.jiguang.verifysdk.ui;

import cn.jiguang.verifysdk.model.AuthResponse;

/**
 * 预取号结果缓存
 */
public interface ResultCache<T> {
    /**
     * 结果缓存有效时间
     */
    long getValidDuration();

    /**
     * 添加结果到缓存中
     */
    void put(String key, T object);

    /**
     * 获取缓存中的结果
     */
    T get(String key);

    /**
     * 清除缓存
     */
    void clear();

    /**
     * 结果是否还有效
     */
    boolean isValid(AuthResponse authResponse);
}
