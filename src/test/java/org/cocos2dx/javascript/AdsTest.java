/*
 * Robolectric tests of the advert calls AppActivity exposes to the game, driven by JSON strings
 * and checked through the scripts GameHost records and the views left in the activity. The JSON
 * type picks the format, 1 reward video, 2 banner, 3 info flow, 4 interstitial, and AdCode picks
 * the slot; the tests use an empty AdCode to force a load failure. Insert-screen tests first pass
 * settings through thirdInfo and start a local HTTP server that captures the statistics post.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.sun.net.httpserver.HttpServer;
import com.xy.qwyymct.R;
import com.xy.qwyymct.tools.AdManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private AppActivity game;
    private HttpServer server;
    /**
     * Every request the local server receives, as its URI and body joined by a space; tests poll
     * it with a timeout.
     */
    private final BlockingQueue<String> posts = new LinkedBlockingQueue<>();

    @Before
    public void setUp() {
        // AdManager.ready is static, so it is reset before each game starts to keep one test's
        // state out of the next.
        AdManager.ready = false;
        game = GameHost.start();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void rewardAnswersOnceAfterCloseWhileSecondCallIsDropped() {
        AppActivity.thirdShowAdv("{\"type\":1,\"AdCode\":\"r1\"}");
        // The second call comes while the first reward ad is still running and must be dropped,
        // not queued.
        AppActivity.thirdShowAdv("{\"type\":1,\"AdCode\":\"r1\"}");

        assertEquals("G.THirdSDKHandler.callADVedio(\"adType=0,state=1\")", GameHost.awaitScript("G.THirdSDKHandler.callADVedio"));
        // Extra running time gives a queued second answer the chance to appear; the count must
        // still be one.
        GameHost.run(300);
        assertEquals(1, count("G.THirdSDKHandler.callADVedio"));
    }

    @Test
    public void rewardSkippedBeforeItsRewardAnswersStateZero() {
        // The fake ad is skipped before it grants its reward, so the answer reports state=0.
        TTRewardVideoAd.skipNextVideo();
        AppActivity.thirdShowAdv("{\"type\":1,\"AdCode\":\"r1\"}");
        assertEquals("G.THirdSDKHandler.callADVedio(\"adType=0,state=0\")", GameHost.awaitScript("G.THirdSDKHandler.callADVedio"));
    }

    @Test
    public void rewardLoadErrorAnswersStateZeroAndNextCallGoesAhead() {
        // An empty AdCode makes the load fail and answers state=0; the next call succeeding shows
        // the failure freed the reward ad for later calls.
        AppActivity.thirdShowAdv("{\"type\":1,\"AdCode\":\"\"}");
        assertEquals("G.THirdSDKHandler.callADVedio(\"adType=0,state=0\")", GameHost.awaitScript("G.THirdSDKHandler.callADVedio"));

        AppActivity.thirdShowAdv("{\"type\":1,\"AdCode\":\"r1\"}");
        assertNotNull(GameHost.awaitScript("G.THirdSDKHandler.callADVedio(\"adType=0,state=1\")"));
    }

    @Test
    public void bannerSitsInItsContainerUntilRemoved() {
        // Width, height and top come from the JSON; top 20.5 must reach translationY without
        // rounding.
        AppActivity.thirdShowAdv("{\"type\":2,\"AdCode\":\"b1\",\"width\":600,\"height\":100,\"top\":20.5}");
        GameHost.run(500);

        ViewGroup container = game.findViewById(R.id.express_container);
        View ad = adIn(container);
        assertNotNull(ad);
        // Both the ad view and its container take the requested 600 x 100 size.
        assertEquals(600, ad.getLayoutParams().width);
        assertEquals(100, ad.getLayoutParams().height);
        assertEquals(600, container.getLayoutParams().width);
        assertEquals(100, container.getLayoutParams().height);
        assertEquals(20.5f, container.getTranslationY(), 0f);
        // The close button sits in the same container, visible, with 关闭 as the text of its first
        // child.
        View close = game.findViewById(R.id.adclose);
        assertNotNull(close);
        assertSame(container, close.getParent());
        assertEquals(View.VISIBLE, close.getVisibility());
        assertEquals("关闭", ((TextView) ((ViewGroup) close).getChildAt(0)).getText().toString());

        // Removing the banner must empty the container, close button included.
        AppActivity.removeBanner();
        GameHost.run(100);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void bannerDislikeHidesItAndRefreshLoadsItAgain() throws Exception {
        AppActivity.thirdShowAdv("{\"type\":2,\"AdCode\":\"b1\",\"width\":600,\"height\":100,\"top\":20}");
        GameHost.run(500);
        ViewGroup container = game.findViewById(R.id.express_container);
        View close = game.findViewById(R.id.adclose);

        ((TTNativeExpressAd) adIn(container).getTag()).dislike();
        GameHost.run(100);
        assertNull(adIn(container));
        assertEquals(View.GONE, close.getVisibility());

        // refreshTask and refreshTimer are private statics read by reflection; a timer exists once
        // the banner has been disliked.
        Field task = AdManager.class.getDeclaredField("refreshTask");
        task.setAccessible(true);
        Field timer = AdManager.class.getDeclaredField("refreshTimer");
        timer.setAccessible(true);
        assertNotNull(timer.get(null));
        ((TimerTask) task.get(null)).run();
        GameHost.run(500);
        assertNull(timer.get(null));
        View again = adIn(container);
        assertNotNull(again);
        assertEquals(600, again.getLayoutParams().width);
        assertEquals(View.VISIBLE, close.getVisibility());
    }

    @Test
    public void bannerRemovedAfterAFailedReloadCancelsThePendingRefresh() throws Exception {
        AppActivity.thirdShowAdv("{\"type\":2,\"AdCode\":\"b1\",\"width\":600,\"height\":100,\"top\":20}");
        GameHost.run(500);
        ((TTNativeExpressAd) adIn(game.findViewById(R.id.express_container)).getTag()).dislike();
        // A reload with an empty AdCode fails, leaving a refresh pending when the banner is then
        // removed.
        AppActivity.thirdShowAdv("{\"type\":2,\"AdCode\":\"\",\"width\":600,\"height\":100,\"top\":20}");
        GameHost.run(500);
        AppActivity.removeBanner();
        GameHost.run(100);

        Field timer = AdManager.class.getDeclaredField("refreshTimer");
        timer.setAccessible(true);
        // java.util.Timer throws IllegalStateException when scheduling after cancel, so the throw
        // proves removeBanner cancelled the timer the failed reload left.
        Timer refresh = (Timer) timer.get(null);
        assertThrows(IllegalStateException.class, () -> refresh.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
    }

    @Test
    public void infoFlowSitsInItsContainerUntilRemoved() {
        // Type 3 goes to the separate expressmsg_container and follows the same size and top rules
        // as the banner.
        AppActivity.thirdShowAdv("{\"type\":3,\"AdCode\":\"m1\",\"width\":600,\"height\":100,\"top\":20}");
        GameHost.run(500);

        ViewGroup container = game.findViewById(R.id.expressmsg_container);
        View ad = adIn(container);
        assertNotNull(ad);
        assertEquals(600, ad.getLayoutParams().width);
        assertEquals(100, ad.getLayoutParams().height);
        assertEquals(600, container.getLayoutParams().width);
        assertEquals(100, container.getLayoutParams().height);
        assertEquals(20f, container.getTranslationY(), 0f);

        AppActivity.removeMsgAd();
        GameHost.run(100);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void interstitialLoadsShowsAndCloses() {
        ViewGroup content = game.findViewById(android.R.id.content);
        List<View> shown = new ArrayList<>();
        List<View> closed = new ArrayList<>();
        // The listener records every view added to and removed from the content root, so an
        // interstitial that is shown and then closed leaves both lists equal.
        content.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                shown.add(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                closed.add(child);
            }
        });

        AppActivity.thirdShowAdv("{\"type\":4,\"AdCode\":\"i1\"}");
        GameHost.run(500);

        assertEquals(1, shown.size());
        // The single added view carries the fake TTFullScreenVideoAd in its tag.
        assertTrue(shown.get(0).getTag() instanceof TTFullScreenVideoAd);
        assertEquals(shown, closed);
    }

    @Test
    public void insertScreenAfterThirdInfoAnswersOnCloseAndPostsStatistics() throws Exception {
        String url = startServer();
        // thirdInfo sets the statistics URL, user, key and the three insert-screen slots, and
        // answers callInfo with an empty payload.
        AppActivity.thirdInfo("{\"url\":\"" + url + "\",\"userId\":\"u7\",\"key\":\"k9\","
                + "\"inScreen\":{\"key_1\":\"s1\",\"key_2\":\"s2\",\"key_3\":\"s3\"}}");
        assertEquals("G.THirdSDKHandler.callInfo(\"\")", GameHost.awaitScript("G.THirdSDKHandler.callInfo"));

        AppActivity.thirdInsertScreen("{\"type\":1,\"postId\":\"p1\"}");

        // Any of the three slots may serve, so adType may be 1, 2 or 3; state=1 reports a shown
        // ad.
        assertTrue(GameHost.awaitScript("G.THirdSDKHandler.callScrn").matches("G\\.THirdSDKHandler\\.callScrn\\(\"adType=[123],state=1\"\\)"));
        // The sign is the MD5 of user id, type and key joined: "u7" + "1" + "k9" gives
        // md5("u71k9"); poll waits up to five seconds for the post.
        assertEquals("/?s=/Statistics/updateInfo userId=u7&sign=" + md5("u71k9") + "&type=1", posts.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void insertScreenLoadErrorTriesTheNextKey() throws Exception {
        // Slots 1 and 2 have empty ids and fail to load, so the call falls through to slot 3 and
        // answers adType=3.
        AppActivity.thirdInfo("{\"url\":\"" + startServer() + "\",\"userId\":\"u7\",\"key\":\"k9\","
                + "\"inScreen\":{\"key_1\":\"\",\"key_2\":\"\",\"key_3\":\"s3\"}}");
        GameHost.awaitScript("G.THirdSDKHandler.callInfo");

        AppActivity.thirdInsertScreen("{\"type\":1,\"postId\":\"p1\"}");

        assertEquals("G.THirdSDKHandler.callScrn(\"adType=3,state=1\")", GameHost.awaitScript("G.THirdSDKHandler.callScrn"));
    }

    private String startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            posts.add(exchange.getRequestURI() + " " + body.toString(StandardCharsets.UTF_8));
            // A length of -1 sends status 200 with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Returns the first child whose tag is a TTNativeExpressAd, or null once the ad is gone.
     */
    private static View adIn(ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).getTag() instanceof TTNativeExpressAd) {
                return container.getChildAt(i);
            }
        }
        return null;
    }

    private static int count(String prefix) {
        int n = 0;
        for (String script : GameHost.scripts()) {
            if (script.startsWith(prefix)) {
                n++;
            }
        }
        return n;
    }

    /**
     * BigInteger with sign 1 reads the digest as positive and %032x restores leading zeros, giving
     * 32 lowercase hex digits.
     */
    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
