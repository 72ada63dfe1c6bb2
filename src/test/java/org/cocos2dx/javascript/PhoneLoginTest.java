package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.jiguang.verifysdk.auth.AuthPageConfig;
import cn.jiguang.verifysdk.auth.b_2;
import cn.jiguang.verifysdk.model.CustomViewInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {
    @Before
    public void noCarrier() {
        b_2.setCarrierToken(null);
        b_2.g(null);
    }

    @Test
    public void carrierTokenLogsInWithTheDeviceInfo() {
        b_2.setCarrierToken("TOKEN-1");
        GameHost.start();
        AppActivity.onLoadPhone();
        String script = GameHost.awaitScript("G.THirdSDKHandler.callPhoneKey");
        assertTrue(script, script.matches("G\\.THirdSDKHandler\\.callPhoneKey\\(\"imei=[0-9A-F]{40},phoneNum=,phoneSystem=35,"
                + "oaid=,model=robolectric,appVersion=1,version=1\\.0,netmode=1,channelid=huawei,token=TOKEN-1,"
                + "isreviewed=1,loginWay=normal\"\\)"));
    }

    @Test
    public void otherLoginAnswersOnEachOpeningOfThePage() throws Exception {
        b_2.setCarrierToken("TOKEN-1");
        AppActivity game = GameHost.start();
        AppActivity.onLoadPhone();
        tapOtherLogin(game);
        AppActivity.onLoadPhone();
        tapOtherLogin(game);
        GameHost.run(800);
        assertEquals(2, GameHost.scripts().stream().filter("G.THirdSDKHandler.callChangeLogin(\"\")"::equals).count());
    }

    @SuppressWarnings("unchecked")
    private static void tapOtherLogin(AppActivity game) throws Exception {
        Field page = b_2.class.getDeclaredField("pageConfig");
        page.setAccessible(true);
        Field views = AuthPageConfig.class.getDeclaredField("customViews");
        views.setAccessible(true);
        CustomViewInfo other = ((List<CustomViewInfo>) views.get(page.get(null))).get(0);
        other.callback.onClick(game, other.view);
    }

    @Test
    public void unavailableLoginTurnsToAnotherLogin() {
        GameHost.start();
        AppActivity.onLoadPhone();
        assertEquals("G.THirdSDKHandler.callChangeLogin(\"\")", GameHost.awaitScript("G.THirdSDKHandler."));
    }

    @Test
    public void cancelledLoginTurnsToAnotherLogin() {
        b_2.setCarrierToken("TOKEN-1");
        b_2.setNextLoginCode(6001);
        GameHost.start();
        AppActivity.onLoadPhone();
        assertEquals("G.THirdSDKHandler.callChangeLogin(\"\")", GameHost.awaitScript("G.THirdSDKHandler."));
    }
}
