package org.cocos2dx.javascript;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.sun.net.httpserver.HttpsServer;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.xy.qwyymct.ShotApplication;
import com.xy.qwyymct.tools.HttpHelper;
import com.xy.qwyymct.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();

    @Test
    public void loginAsksWeChatForAuthorization() throws Exception {
        installWeChat();
        AppActivity game = GameHost.start();
        AppActivity.loginWeiXinByClient();
        GameHost.run(300);
        assertTrue(GameHost.grant(game));
        Intent sent = sentToWeChat();
        assertEquals("weixin://sendreq?appid=YOUR_WX_APP_ID", sent.getStringExtra("_mmessage_content"));
        SendAuth.Req req = new SendAuth.Req(sent.getExtras());
        assertEquals("snsapi_userinfo", req.scope);
        assertEquals("app_wechat", req.state);
    }

    @Test
    public void loginWithoutWeChatOnlyTellsTheUser() {
        AppActivity game = GameHost.start();
        AppActivity.loginWeiXinByClient();
        GameHost.run(300);
        assertTrue(GameHost.grant(game));
        assertEquals("您还未安装微信客户端！", ShadowToast.getTextOfLatestToast());
        assertNull(sentToWeChat());
    }

    @Test(timeout = 60000)
    public void weChatAnswerLogsInWithTheUserInfo() throws Exception {
        HttpsServer server = startApi();
        try {
            GameHost.start();
            WXEntryActivity entry = answer(BaseResp.ErrCode.ERR_OK, "CODE1");
            String script = GameHost.awaitScript("G.THirdSDKHandler.callDeviceInfo");
            assertTrue(entry.isFinishing());
            assertEquals(List.of(
                    "/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code=CODE1&grant_type=authorization_code",
                    "/sns/userinfo?access_token=AT1&openid=OID1"), asked);
            assertEquals("G.THirdSDKHandler.callDeviceInfo(\"imei=UID1,phoneSystem=35,oaid=,model=robolectric,appVersion=1,"
                    + "version=1.0,netmode=1,channelid=huawei,openid=OID1,nickname=Ann,"
                    + "headimgurl=https%3A%2F%2Fimg.example%2Fa+b.png,sex=2,loginWay=vx\")", script);
        } finally {
            server.stop(0);
        }
    }

    @Test(timeout = 60000)
    public void declinedAnswerEndsQuietly() throws Exception {
        HttpsServer server = startApi();
        try {
            GameHost.start();
            WXEntryActivity entry = answer(BaseResp.ErrCode.ERR_USER_CANCEL, null);
            GameHost.run(1000);
            assertTrue(entry.isFinishing());
            assertEquals(List.of(), asked);
            assertEquals(List.of(), GameHost.scripts());
        } finally {
            server.stop(0);
        }
    }

    @Test(timeout = 60000)
    public void unreachableApiIsGivenUpWithoutAnAnswer() throws Exception {
        int port;
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        List<String> answers = new CopyOnWriteArrayList<>();
        HttpHelper.getInstance().get("http://127.0.0.1:" + port + "/sns/userinfo", answers::add);
        assertEquals(List.of(), answers);
    }

    @Test
    public void shareSendsTheWebPageToWeChat() {
        GameHost.start();
        List<Object> sent = new CopyOnWriteArrayList<>();
        ShotApplication.wxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[] {IWXAPI.class},
                (api, method, args) -> method.getName().equals("sendReq") && sent.add(args[0]));
        AppActivity.thirdShare("{\"name\":\"Ann\",\"url\":\"https://app.example/s?id=7\"}");
        GameHost.run(300);
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertTrue(req.transaction, req.transaction.matches("webpage\\d+"));
        assertEquals("https://app.example/s?id=7", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("Ann赚零花钱啦", req.message.title);
        assertEquals("火爆全网，百万人都在玩，做任务提现及时到账。", req.message.description);
        assertTrue(req.message.thumbData.length > 0);
    }

    /** WeChat as the package manager shows it: its package, signed with the certificate the SDK checks. */
    private static void installWeChat() throws Exception {
        Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.signatures = new Signature[] {new Signature((String) certificate.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** The next WeChat screen the app started, or null. */
    private static Intent sentToWeChat() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && "com.tencent.mm".equals(intent.getComponent().getPackageName())) {
                assertEquals("com.tencent.mm.plugin.base.stub.WXEntryActivity", intent.getComponent().getClassName());
                return intent;
            }
        }
        return null;
    }

    /** WeChat's answer to the app, sent through the SDK's own channel to the app's entry activity. */
    private static WXEntryActivity answer(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "app_wechat";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(app, args));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    /** WeChat's API host at 127.0.0.1, answering the token and user-info requests. */
    private HttpsServer startApi() throws Exception {
        return TlsServer.start(exchange -> {
            String uri = exchange.getRequestURI().toString();
            asked.add(uri);
            String body = uri.startsWith("/sns/oauth2/access_token")
                    ? "{\"access_token\":\"AT1\",\"expires_in\":7200,\"openid\":\"OID1\"}"
                    : "{\"openid\":\"OID1\",\"unionid\":\"UID1\",\"nickname\":\"Ann\",\"sex\":2,"
                    + "\"headimgurl\":\"https://img.example/a b.png\"}";
            byte[] bytes = body.getBytes(UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
    }
}
