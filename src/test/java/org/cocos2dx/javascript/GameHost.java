package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.xy.qwyymct.SplashActivity;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * Runs the app as Android starts it: the launcher intent opens the splash, whose permission
 * request a user grants, and the splash opens the game's activity. Then it lets the app's
 * looper, timers and threads run, answering permission requests as a user who grants them.
 */
public final class GameHost {
    private static ShadowActivity.PermissionsRequest lastRequest;
    private static int firstScript;

    private GameHost() {
    }

    public static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** The game's activity, opened from the launcher through the splash. */
    public static AppActivity start() {
        firstScript = Cocos2dxJavascriptJavaBridge.scripts().size();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
        grant(splash);
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null || !AppActivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new IllegalStateException("the splash opened " + next);
        }
        return Robolectric.buildActivity(AppActivity.class, next).setup().get();
    }

    /** Grants the activity's newest permission request, if it is new, and hands the answer back. */
    public static boolean grant(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == lastRequest) {
            return false;
        }
        lastRequest = request;
        shadowOf((Application) activity.getApplicationContext()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    /** Lets the main looper and the app's timers and threads run for the given time. */
    public static void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The scripts the game got since start(). */
    public static List<String> scripts() {
        List<String> all = Cocos2dxJavascriptJavaBridge.scripts();
        return all.subList(Math.min(firstScript, all.size()), all.size());
    }

    /** Runs the app until the game gets a script starting with the prefix, at most 10 s. */
    public static String awaitScript(String prefix) {
        for (int i = 0; i < 100; i++) {
            for (String script : scripts()) {
                if (script.startsWith(prefix)) {
                    return script;
                }
            }
            run(100);
        }
        return null;
    }
}
