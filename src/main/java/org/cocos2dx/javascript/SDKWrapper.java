/*
 * Gives one shared instance whose lifecycle and setup methods all have empty bodies, so every call
 * from the activity leaves state unchanged.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

/**
 * The Cocos template's relay of the game activity's lifecycle to the SDK services that the game
 * configures. This game configures none: its SDKs are driven by AppActivity and its plugin, so
 * each step has nothing to hand on.
 */
public class SDKWrapper {
    /**
     * Null until the first getInstance call, which creates it; later calls return that same
     * object.
     */
    private static SDKWrapper instance;

    public static SDKWrapper getInstance() {
        if (instance == null) {
            instance = new SDKWrapper();
        }
        return instance;
    }

    /**
     * init and setGLSurfaceView ignore their arguments; nothing is stored for the later lifecycle
     * steps to use.
     */
    public void init(Context context) {
    }

    public void setGLSurfaceView(GLSurfaceView view, Context context) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onRestart() {
    }

    public void onStop() {
    }

    public void onStart() {
    }

    public void onBackPressed() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
