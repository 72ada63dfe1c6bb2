package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.FileReader;

/**
 * The start command (not one of the tests): starts the app under Robolectric, then plays the
 * bridge calls of the file named by -Dcalls as the game's scripts would, printing each script the
 * app sends to the game, each toast and each activity it starts. Permission requests are granted
 * as a user would grant them, and a screen started for a result is closed by the user (cancelled).
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    private int toasts;

    @Test
    public void play() throws Exception {
        AppActivity game = GameHost.start();
        System.out.println("[start] " + game.getClass().getName());
        while (shadowOf(game).getNextStartedActivityForResult() != null) {
            // the splash's start of the game, printed above
        }
        String calls = System.getProperty("calls");
        if (calls != null) {
            try (FileReader reader = new FileReader(calls)) {
                Cocos2dxJavascriptJavaBridge.play("org/cocos2dx/javascript/AppActivity", reader, () -> settle(game));
            }
        }
        settle(game);
    }

    private void settle(AppActivity game) {
        for (int quiet = 0; quiet < 3; ) {
            GameHost.run(500);
            boolean busy = GameHost.grant(game);
            if (busy) {
                System.out.println("[permissions] granted " + java.util.Arrays.toString(shadowOf(game).getLastRequestedPermission().requestedPermissions));
            }
            ShadowActivity.IntentForResult forResult;
            while ((forResult = shadowOf(game).getNextStartedActivityForResult()) != null) {
                busy = true;
                if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(forResult.intent.getAction())) {
                    continue;
                }
                print(forResult.intent);
                if (forResult.requestCode >= 0) {
                    shadowOf(game).receiveResult(forResult.intent, Activity.RESULT_CANCELED, new Intent());
                }
            }
            for (; toasts < ShadowToast.shownToastCount(); toasts++) {
                busy = true;
                System.out.println("[toast] " + text(shadowOf(game.getApplication()).getShownToasts().get(toasts)));
            }
            quiet = busy ? 0 : quiet + 1;
        }
    }

    private static void print(Intent intent) {
        System.out.println("[activity] " + (intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction()) + " " + (intent.getData() != null ? intent.getData() : ""));
    }

    private static String text(Toast toast) {
        View view = toast.getView();
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        return toast == ShadowToast.getLatestToast() ? ShadowToast.getTextOfLatestToast() : "";
    }
}
