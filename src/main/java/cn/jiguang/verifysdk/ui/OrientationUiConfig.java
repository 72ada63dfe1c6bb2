package cn.jiguang.verifysdk.ui;

import android.os.SystemClock;

import cn.jiguang.verifysdk.auth.AuthPageConfig;
import cn.jiguang.verifysdk.utils.Logger;

/**
 * 横竖屏不同的 Ui 配置
 * screenOrientation 1 竖屏，优先使用竖屏配置
 *                   2 横屏，优先使用横屏配置
 */
public class OrientationUiConfig {

    private AuthPageConfig primaryConfig; // portrait
    private AuthPageConfig secondaryConfig; // landscape

    public AuthPageConfig getConfig(int screenOrientation) {
        if (screenOrientation == 1) {
            if (primaryConfig != null) return primaryConfig;
            if (secondaryConfig != null) return secondaryConfig;
        } else if (screenOrientation == 2) {
            if (secondaryConfig != null) return secondaryConfig;
            if (primaryConfig != null) return primaryConfig;
        }
        return new AuthPageConfig.Builder().build();
    }

    public void releaseIfExpired(long timestamp){
        long primaryConfigTimestamp = primaryConfig == null ? 0 : primaryConfig.getTimestamp();
        long secondaryConfigTimestamp = secondaryConfig == null ? 0 : secondaryConfig.getTimestamp();
        if (timestamp < primaryConfigTimestamp || timestamp < secondaryConfigTimestamp){
            Logger.debug("UIConfigWithOrientation", "createTime outdated . won't release.");
            return;
        }

        primaryConfig = null;
        secondaryConfig = null;
    }

    public void setConfigs(AuthPageConfig portraitConfig, AuthPageConfig landscapeConfig) {
        this.primaryConfig = portraitConfig;
        this.secondaryConfig = landscapeConfig;
        long createTime = SystemClock.elapsedRealtime();
        if (portraitConfig != null) {
            portraitConfig.setTimestamp(createTime);
        }
        if (landscapeConfig != null) {
            landscapeConfig.setTimestamp(createTime);
        }
    }
}
