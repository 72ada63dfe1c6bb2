// Stand-in for Huawei JOS: app init always succeeds here.
package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;

public class JosAppsClient {

    JosAppsClient() {
    }

    public Task<Void> init(AppParams appParams) {
        return Task.forResult(null);
    }
}
