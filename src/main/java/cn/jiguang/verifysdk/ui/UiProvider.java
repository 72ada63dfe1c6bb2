/*
 * Lazily creates one process-wide UiProvider through a factory registered with setFactory, which
 * must be called before the first getInstance.
 */
package cn.jiguang.verifysdk.ui;

import android.content.Context;

/**
 * UI提供者，首次获取时通过 Factory 创建单例
 */
public abstract class UiProvider implements UiProviderApi {

    private static volatile UiProvider instance;
    private static Factory factory;

    public static UiProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (UiProvider.class) {
                if (instance == null) {
                    // Double-checked locking on the volatile field creates the instance once; the
                    // Context from the first call is the one used.
                    instance = factory.create(context);
                }
            }
        }
        return instance;
    }

    public static void setFactory(Factory factory) {
        UiProvider.factory = factory;
    }

    public interface Factory {
        UiProvider create(Context context);
    }
}
