package com.xy.qwyymct.pay;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.xy.qwyymct.ShotApplication;

/**
 * Base for plugins driven by host lifecycle callbacks. Only onCreate and onExtraEvent have empty
 * defaults; subclasses must implement every other callback.
 */
public abstract class ActivityPlugin {


    protected int statusCode = 0;
    protected int resultCode = 0;
    protected int requestType = 0;
    protected int errorCode = 0;
    protected int eventType = 0;
    protected int retryCount = 0;
    protected Activity activity = null;
    protected Application application = null;

    /**
     * activity and application start as null, so subclasses cannot rely on either until these
     * setters have run.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public abstract void onApplicationCreate(Application app_ctx);

    public abstract void onAppAttach(ShotApplication ctx);

    public void onCreate(Activity activity) {
    }


    public abstract void onStart(Activity activity);

    public abstract void onEvent2(Activity activity, String event);


    public abstract void onResume(Activity activity);

    public void onExtraEvent(Activity activity, String event) {

    }

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onNewIntent(Activity activity, Intent intent);

    public abstract void onDestroy(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent);

    public abstract void onRestart(Activity activity);
}
