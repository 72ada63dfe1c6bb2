/*
 * Holds separate auth-page configs for portrait and landscape and returns the one matching the
 * requested orientation. If that one is missing it falls back to the other, and it builds a fresh
 * default when neither exists or the orientation is neither portrait nor landscape.
 */
package cn.jiguang.verifysdk.ui;

import android.content.res.Configuration;
import android.os.SystemClock;

import cn.jiguang.verifysdk.auth.AuthPageConfig;
import cn.jiguang.verifysdk.utils.Logger;

/**
 * 横竖屏不同的 Ui 配置
 * screenOrientation 1 竖屏，优先使用竖屏配置
 *                   2 横屏，优先使用横屏配置
 */
public class OrientationUiConfig {

    private AuthPageConfig portraitConfig;
    private AuthPageConfig landscapeConfig;

    public AuthPageConfig getConfig(int screenOrientation) {
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (portraitConfig != null) return portraitConfig;
            if (landscapeConfig != null) return landscapeConfig;
        } else if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (landscapeConfig != null) return landscapeConfig;
            if (portraitConfig != null) return portraitConfig;
        }
        return new AuthPageConfig.Builder().build();
    }

    /**
     * Clears both configs unless the given timestamp is older than either stored one, so a release
     * tied to an earlier setConfigs cannot drop newer configs: after setConfigs stamps 1000,
     * releaseIfExpired(900) keeps them and releaseIfExpired(1000) clears them.
     */
    public void releaseIfExpired(long timestamp){
        long portraitTimestamp = portraitConfig == null ? 0 : portraitConfig.getTimestamp();
        long landscapeTimestamp = landscapeConfig == null ? 0 : landscapeConfig.getTimestamp();
        if (timestamp < portraitTimestamp || timestamp < landscapeTimestamp){
            Logger.debug("UIConfigWithOrientation", "createTime outdated . won't release.");
            return;
        }

        portraitConfig = null;
        landscapeConfig = null;
    }

    public void setConfigs(AuthPageConfig portraitConfig, AuthPageConfig landscapeConfig) {
        this.portraitConfig = portraitConfig;
        this.landscapeConfig = landscapeConfig;
        // Both configs share one monotonic-clock stamp, which releaseIfExpired compares against.
        long createTime = SystemClock.elapsedRealtime();
        if (portraitConfig != null) {
            portraitConfig.setTimestamp(createTime);
        }
        if (landscapeConfig != null) {
            landscapeConfig.setTimestamp(createTime);
        }
    }
}
