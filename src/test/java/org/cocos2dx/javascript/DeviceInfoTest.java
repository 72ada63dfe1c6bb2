/*
 * Robolectric tests of the device, channel, key and permission calls on AppActivity, each checked
 * through the scripts GameHost records. isLimit is cleared before every test; the reported device
 * id is matched against a fixed pattern or against an OAID the test sets, and one test reads the
 * cached id file directly through ImeiCache.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.xy.qwyymct.ShotApplication;
import com.xy.qwyymct.util.ImeiCache;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    /**
     * With no OAID known the id is 40 uppercase hex digits, and every other field has the fixed
     * value the test environment yields.
     */
    private static final Pattern DEVICE_INFO = Pattern.compile("G\\.THirdSDKHandler\\.callDeviceInfo\\(\"imei=([0-9A-F]{40}),"
            + "phoneSystem=35,oaid=,model=robolectric,appVersion=1,version=1\\.0,netmode=1,channelid=huawei,"
            + "isreviewed=1,loginWay=normal\"\\)");

    @Before
    public void noLimit() {
        AppActivity.isLimit = false;
    }

    @Test
    public void deviceInfoGoesToTheGame() {
        GameHost.start();
        AppActivity.getDeviceInfo();
        String script = GameHost.awaitScript("G.THirdSDKHandler.callDeviceInfo");
        Matcher info = DEVICE_INFO.matcher(script);
        assertTrue(script, info.matches());
        // updateDeviceInfo must repeat the same id that callDeviceInfo reported.
        assertEquals("G.THirdSDKHandler.updateDeviceInfo(\"imei=" + info.group(1) + ",oaid=,\")",
                GameHost.awaitScript("G.THirdSDKHandler.updateDeviceInfo"));
    }

    @Test
    public void oaidFromTheIdentifierServiceIsTheDeviceId() {
        GameHost.start();
        ShotApplication.getInstance().onOaidReceived("OAID-1");
        // A later empty OAID does not replace the first, so both the id and the oaid fields stay
        // OAID-1.
        ShotApplication.getInstance().onOaidReceived("");
        AppActivity.getDeviceInfo();
        assertEquals("G.THirdSDKHandler.callDeviceInfo(\"imei=OAID-1,phoneSystem=35,oaid=OAID-1,model=robolectric,"
                        + "appVersion=1,version=1.0,netmode=1,channelid=huawei,isreviewed=1,loginWay=normal\")",
                GameHost.awaitScript("G.THirdSDKHandler.callDeviceInfo"));
        assertEquals("G.THirdSDKHandler.updateDeviceInfo(\"imei=OAID-1,oaid=OAID-1,\")",
                GameHost.awaitScript("G.THirdSDKHandler.updateDeviceInfo"));
    }

    @Test
    public void cachedIdIsReadWholePastAChunkOfBytes() throws Exception {
        // A 600-character id makes a long file, so readCachedImei must keep reading to the end
        // rather than return the first chunk.
        String id = "设备".repeat(300);
        File cache = new File(Environment.getExternalStorageDirectory(), "com.sy.duoduo.json");
        cache.getParentFile().mkdirs();
        Files.write(cache.toPath(), ("{\"imei\":\"" + id + "\"}").getBytes());
        assertEquals(id, new JSONObject(ImeiCache.getInstance().readCachedImei()).getString("imei"));
    }

    @Test
    public void channelGoesToTheGame() throws Exception {
        GameHost.start();
        AppActivity.getChannelid();
        assertEquals("G.THirdSDKHandler.onChannelId(\"huawei\")", GameHost.awaitScript("G.THirdSDKHandler.onChannelId"));
    }

    @Test
    public void keyIsSignedOnlyForAUser() {
        GameHost.start();
        // Without userId no key is sent; with it exactly one updateKey follows, and the whole-list
        // check proves the first call produced nothing.
        AppActivity.doKey("{\"loginTime\":\"100\"}");
        AppActivity.doKey("{\"loginTime\":\"100\",\"userId\":\"7\"}");
        assertEquals("G.THirdSDKHandler.updateKey(\"key=9efa95402e30e262a1db287b33f67c41\")",
                GameHost.awaitScript("G.THirdSDKHandler.updateKey"));
        assertEquals(List.of("G.THirdSDKHandler.updateKey(\"key=9efa95402e30e262a1db287b33f67c41\")"), GameHost.scripts());
    }

    @Test
    public void grantedPermissionsResendTheDeviceInfo() {
        AppActivity game = GameHost.start();
        AppActivity.getDeviceInfo();
        AppActivity.getLimit();
        GameHost.run(300);
        // getLimit asks for INTERNET, READ_PHONE_STATE and RECORD_AUDIO in one request, in that
        // order.
        assertEquals(List.of(Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO),
                List.of(shadowOf(game).getLastRequestedPermission().requestedPermissions));
        assertTrue(GameHost.grant(game));
        assertEquals("G.THirdSDKHandler.callPerMisssion(\"\")", GameHost.awaitScript("G.THirdSDKHandler.callPerMisssion"));
        GameHost.run(600);
        // Two matching device-info scripts: one from getDeviceInfo and one sent again after the
        // grant.
        assertEquals(2, GameHost.scripts().stream().filter(s -> DEVICE_INFO.matcher(s).matches()).count());
    }

    @Test
    public void deniedPermissionsAreReported() {
        AppActivity game = GameHost.start();
        AppActivity.getLimit();
        GameHost.run(300);
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Denying every permission reports onCallPermissions with an empty payload and, unlike a
        // grant, sends no device info again, so exactly one script exists.
        game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        assertEquals("G.THirdSDKHandler.onCallPermissions(\"\")", GameHost.awaitScript("G.THirdSDKHandler."));
        GameHost.run(200);
        assertEquals(1, GameHost.scripts().size());
    }
}
