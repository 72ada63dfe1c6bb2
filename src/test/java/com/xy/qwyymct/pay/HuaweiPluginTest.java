/*
 * Robolectric tests of the store plugin calls on AppActivity: login, paying, exit and voice input,
 * each checked through the scripts GameHost records or through the fake SDK state. setUp clears
 * the faked signed-in account and paid purchase and starts a game, and deliverResult answers the
 * activity the game last started for a result, so each test must trigger its screens in the order
 * it then answers them.
 */
package com.xy.qwyymct.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;
import com.iflytek.cloud.SpeechRecognizer;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.GameHost;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class HuaweiPluginTest {
    /**
     * Pay request for goods code 1008; one test swaps the code to make an unknown product.
     */
    private static final String PAY = "{\"goodsCode\":\"1008\",\"attach\":\"a\",\"userId\":5,\"serverId\":2}";
    private AppActivity game;

    @Before
    public void setUp() {
        // The account and purchase fakes are static, so both are reset before and after every test
        // to keep tests independent.
        AccountAuthManager.setSignedInAccount(null);
        IapClient.setPaidPurchase(null, null);
        game = GameHost.start();
        // Activities started during start-up are cleared so deliverResult only sees what the test
        // itself triggers.
        shadowOf(game).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        AccountAuthManager.setSignedInAccount(null);
        IapClient.setPaidPurchase(null, null);
    }

    @Test
    public void loginSendsTheSignedInOpenId() {
        // The first sign-in is cancelled and must send nothing; the count check below proves only
        // the successful second attempt reached the game.
        AppActivity.thirdSDKDoLogin();
        deliverResult(3000, Activity.RESULT_CANCELED, new Intent());
        AccountAuthManager.setSignedInAccount(new AuthAccount("oid7", "Ann"));
        AppActivity.thirdSDKDoLogin();
        deliverResult(3000, Activity.RESULT_OK, new Intent());
        assertEquals("G.THirdSDKHandler.callHuaWei(\"openid=oid7\")", GameHost.awaitScript("G.THirdSDKHandler.callHuaWei"));
        assertEquals(1, scripts("G.THirdSDKHandler.callHuaWei").size());
    }

    @Test
    public void paidPurchaseWhoseSignatureTheCheckRefusesStaysUnconsumed() {
        String purchase = "{\"productId\":\"1008\",\"purchaseState\":0,\"purchaseToken\":\"tok1\"}";
        // An unknown goods code starts no purchase screen, so nothing waits for a result.
        AppActivity.thirdSDKDoPay(PAY.replace("1008", "x"));
        assertNull(shadowOf(game).getNextStartedActivityForResult());
        // The faked store now reports this purchase as paid, with a signature the check refuses.
        IapClient.setPaidPurchase(purchase, "c2lnbmF0dXJl");
        AppActivity.thirdSDKDoPay(PAY);
        deliverResult(3002, Activity.RESULT_OK, new Intent());

        // The purchase is still owned afterwards, so a refused signature never leads to
        // consumption.
        assertEquals(List.of(purchase), Iap.getIapClient(game).obtainOwnedPurchases(new OwnedPurchasesReq())
                .getResult().getInAppPurchaseDataList());
    }

    @Test
    public void exitGameTellsTheGame() {
        AppActivity.thirdSDKExitGame();
        assertEquals("G.THirdSDKHandler.callExitGame(\"\")", GameHost.awaitScript("G.THirdSDKHandler.callExitGame"));
    }

    @Test
    public void voiceWithRecordPermissionSendsTheWordsAndStops() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppActivity.thirdSDKStartVoice();
        SpeechRecognizer.getRecognizer().deliverResult(
                "{\"sn\":\"1\",\"ws\":[{\"cw\":[{\"w\":\"hello\"}]},{\"cw\":[{\"w\":\"world\"}]}]}", false);
        // Each recognised word is followed by a comma, so hello and world arrive as
        // "hello,world,".
        assertEquals("G.THirdSDKHandler.callSDKVoice(\"hello,world,\")",
                GameHost.awaitScript("G.THirdSDKHandler.callSDKVoice"));
        // Stopping must leave the recognizer idle.
        AppActivity.thirdSDKStopVoice();
        assertFalse(SpeechRecognizer.getRecognizer().isListening());
    }

    @Test
    public void voiceWithoutRecordPermissionAsksThenListensOnceAnswered() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        AppActivity.thirdSDKStartVoice();
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        // Without the permission, starting voice asks with request code 1015 and does not listen
        // yet.
        assertEquals(1015, request.requestCode);
        // Robolectric records the permission prompt as a started activity with
        // ACTION_REQUEST_PERMISSIONS; the null that follows shows no other screen was opened.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(game).getNextStartedActivity().getAction());
        assertNull(shadowOf(game).getNextStartedActivity());
        assertFalse(SpeechRecognizer.getRecognizer().isListening());

        // Answering the request, even with a denial, starts listening, as the next assertion
        // requires.
        game.onRequestPermissionsResult(1015, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(SpeechRecognizer.getRecognizer().isListening());
    }

    /**
     * Fails the test unless an activity was started for a result with the expected code, then
     * returns the given result to the game and calls GameHost.run(50) before returning.
     */
    private void deliverResult(int requestCode, int resultCode, Intent data) {
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(requestCode, started.requestCode);
        shadowOf(game).receiveResult(started.intent, resultCode, data);
        GameHost.run(50);
    }

    /**
     * Recorded scripts that start with the prefix, in the order they were recorded.
     */
    private static List<String> scripts(String prefix) {
        return GameHost.scripts().stream().filter(s -> s.startsWith(prefix)).collect(Collectors.toList());
    }
}
