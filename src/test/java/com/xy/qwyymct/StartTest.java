/*
 * Robolectric test of the launch path: the splash screen asks for permissions with request code
 * 100, READ_PHONE_STATE among them, and once GameHost grants them it starts AppActivity and
 * finishes itself.
 */
package com.xy.qwyymct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.GameHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensSplashWhichAsksPermissionsThenOpensTheGame() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, GameHost.launcherIntent()).setup().get();
        // The application object must already exist by the time the splash has been set up.
        assertTrue(ShotApplication.getInstance() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_PHONE_STATE));
        // Granting through GameHost is what moves the splash on; the activity it starts next is
        // read back from its shadow.
        GameHost.grant(splash);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The game is built from the captured intent so it gets exactly what the splash sent; the
        // test ends once its Cocos layout exists.
        AppActivity game = Robolectric.buildActivity(AppActivity.class, next).setup().get();
        assertNotNull(game.getCocosLay());
    }
}
