/*
 * Defines the callback surface a plugin exposes to the game host: lifecycle events from the
 * activity and application, plus login, pay, voice and exit requests. The two setters store
 * activity and application references in protected fields. They are separate from the callbacks,
 * which each receive their own reference as a parameter, so a subclass can still reach the stored
 * objects between calls.
 */
package com.xy.qwyymct.pay;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.xy.qwyymct.ShotApplication;

/**
 * Base for plugins driven by the game activity's lifecycle and the game's calls. Only onExitGame
 * and onPay have empty defaults; subclasses must implement every other callback.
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

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public abstract void onApplicationCreate(Application application);

    public abstract void onAppAttach(ShotApplication application);

    public void onExitGame(Activity activity) {
    }


    public abstract void onStopVoice(Activity activity);

    public abstract void onLogin(Activity activity, String event);


    public abstract void onStartVoice(Activity activity);

    public void onPay(Activity activity, String event) {

    }

    public abstract void onCreate(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onNewIntent(Activity activity, Intent intent);

    public abstract void onPause(Activity activity);

    /**
     * The parameter resultCode hides the protected field of the same name, so an override must
     * write this.resultCode to reach the field.
     */
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent);

    public abstract void onResume(Activity activity);
}
