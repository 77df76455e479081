/*
 * Exercises a full-screen video provider, a splash loader and the click-eye window manager against
 * the ad SDK classes present in the test. Each test builds loaders from a position config and a
 * holder. A dynamic-proxy callback records the names of the callback methods in the order they
 * fire. Tests check that sequence together with statistics, error logs, ad slot values and the
 * view hierarchy. The ClickEyeManager and AdStatistics instances come from getInstance and are
 * never reset here, so counts are compared against a baseline.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.Utils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.global.AdSourceType;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {
    /**
     * Every proxy callback and the click-eye callback append to this one list, so it holds the
     * order of events across all of them within a test.
     */
    final List<String> events = new ArrayList<>();
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final FrameLayout container = new FrameLayout(activity);
    /**
     * All splash tests share this single holder, and loader() sets its container and icon flag on
     * each call.
     */
    final AdContainerHolder holder = holder("splash");

    /** A callback that notes the name of each event it hears. */
    private AdCallback callback() {
        // Each interface call, whatever its arguments, appends the method name and returns null.
        // That return value only suits AdCallback methods returning void or an object, because
        // null cannot be unboxed to a primitive.
        return (AdCallback) Proxy.newProxyInstance(AdCallback.class.getClassLoader(), new Class<?>[]{AdCallback.class},
                (proxy, method, args) -> {
                    events.add(method.getName());
                    return null;
                });
    }

    /**
     * positionId is fixed to "pos1". Later tests find it again as the slot's media extra and as
     * the JSON positionId.
     */
    private static PositionConfigBean.PositionConfigItem config(String codeId, boolean useIcon) {
        PositionConfigBean.PositionConfigItem config = new PositionConfigBean.PositionConfigItem();
        config.codeId = codeId;
        config.positionId = "pos1";
        config.useIcon = useIcon;
        return config;
    }

    private static AdContainerHolder holder(String id) {
        AdContainerHolder holder = new AdContainerHolder();
        holder.id = id;
        return holder;
    }

    /**
     * Each provider gets its own holder id, so the per-holder show count checked in the first test
     * counts only that provider's show.
     */
    private FullScreenVideoAdProvider provider(String codeId, String holderId) {
        return new FullScreenVideoAdProvider(RuntimeEnvironment.getApplication(), new AdRequestContext(),
                config(codeId, false), callback(), holder(holderId), "full");
    }

    private static boolean errorLogged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type == Log.ERROR && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void loadedAdShowsAndIsCounted() {
        FullScreenVideoAdProvider provider = provider("code1", "loadedAdShows");
        // The load completes synchronously here, so onAdLoaded is already recorded when loadAd
        // returns.
        provider.loadAd();
        assertEquals(Arrays.asList("onAdLoaded"), events);
        int videos = AdStatistics.getInstance(activity).videoCompleteCount;
        // A single showAd plays the whole lifecycle at once: shown, video finished, then
        // beforeAdClosed ahead of onAdClosed.
        provider.showAd(activity);
        assertEquals(Arrays.asList("onAdLoaded", "onAdShowed", "onVideoFinish", "beforeAdClosed", "onAdClosed"), events);
        assertEquals(1, (int) AdStatistics.getInstance(activity).showCounts.get("loadedAdShows"));
        assertEquals(videos + 1, AdStatistics.getInstance(activity).videoCompleteCount);
    }

    @Test
    public void failedLoadIsHandledAndReported() throws Throwable {
        // An empty code id makes the load fail. The logged error text is the SDK's code
        // immediately followed by its message.
        FullScreenVideoAdProvider provider = provider("", "failed");
        provider.loadAd();
        assertEquals(Arrays.asList("onAdFailed"), events);
        assertTrue(provider.loadFailed);
        assertTrue(errorLogged("40006code id is empty"));
        assertNull(provider.ad);
        assertNull(provider.getJsonData());
        // Once a load has failed, showAd adds no event, so the list still holds only onAdFailed.
        provider.showAd(activity);
        assertEquals(1, events.size());
    }

    @Test
    public void tokenJsonTypeAndAvailability() throws Throwable {
        FullScreenVideoAdProvider provider = provider("code2", "token");
        // buildAdSlot passes this bid token on as the slot's bid adm. getBiddingToken is the code
        // id followed by ":8" for this provider.
        provider.bidToken = "adm";
        assertEquals("code2:8", provider.getBiddingToken());
        assertEquals("adm", provider.buildAdSlot().getBidAdm());
        assertEquals("pos1", provider.buildAdSlot().getMediaExtra());
        provider.loadAd();
        // getJsonData is null after a failed load and, after a successful one, a JSONObject
        // holding code_id and positionId.
        JSONObject json = (JSONObject) provider.getJsonData();
        assertEquals("code2", json.getString("code_id"));
        assertEquals("pos1", json.getString("positionId"));
        assertEquals(AdSourceType.FULL_VIDEO, provider.getAdSourceType());
        assertTrue(provider.isAvailable());
    }

    private CsjSplashLoader loader(String codeId, boolean useIcon) {
        // Utils.init must run before the splash loader is built, because its slot sizes come from
        // ScreenUtils. The container is made the activity's content so it sits in a window and can
        // be laid out.
        Utils.init(RuntimeEnvironment.getApplication());
        activity.setContentView(container);
        holder.containerView = container;
        holder.useIcon = useIcon;
        return new CsjSplashLoader(activity, new AdRequestContext(), config(codeId, useIcon), callback(), holder, "splash");
    }

    @Test
    public void splashLoadsShowsAndCloses() {
        CsjSplashLoader loader = loader("code1", false);
        loader.loadAd();
        loader.showSplash(activity);
        assertSame(loader.splashAd.getSplashView(), container.getChildAt(0));
        // Clicking the splash view reports onAdClicked followed by onAdClosed.
        container.getChildAt(0).performClick();
        assertEquals(Arrays.asList("onAdLoaded", "onAdShowed", "onAdClicked", "onAdClosed"), events);

        events.clear();
        // Calling the SDK's close listener directly with types 2, 3 and 4 gives, in that order,
        // the combined event list asserted below.
        for (int type = 2; type <= 4; type++) {
            loader.splashAd.splashAdListener.onSplashAdClose(loader.splashAd, type);
        }
        assertEquals(Arrays.asList("onAdSkipped", "onAdClosed", "onAdClosed", "onAdSkipped", "onAdClosed"), events);
    }

    @Test
    public void iconSplashShrinksIntoTheClickEye() {
        CsjSplashLoader loader = loader("code1", true);
        // The container has not been laid out yet, so the slot asks for the full app screen size.
        // After layout to 300 by 400, the accepted height becomes the container's 400.
        AdSlot slot = loader.buildAdSlot();
        assertEquals(ScreenUtils.getAppScreenWidth(), slot.getImgAcceptedWidth());
        assertEquals(ScreenUtils.getAppScreenHeight(), slot.getImgAcceptedHeight());
        container.layout(0, 0, 300, 400);
        assertEquals(400, loader.buildAdSlot().getImgAcceptedHeight());

        loader.loadAd();
        // With useIcon set, showing registers the splash view and the activity's decor view with
        // the ClickEyeManager singleton.
        loader.showSplash(activity);
        ClickEyeManager manager = ClickEyeManager.getInstance();
        assertSame(loader.splashAd.getSplashView(), manager.clickEyeView);
        assertSame(activity.getWindow().getDecorView(), manager.decorView);
        // In icon mode a click leaves the splash view in the container instead of removing it.
        container.getChildAt(0).performClick();
        assertSame(loader.splashAd.getSplashView(), container.getChildAt(0));
        // Closing the click-eye through the loader's helper leaves the manager not showing.
        loader.clickEyeHelper.onSplashClickEyeClose();
        assertFalse(manager.isShowing());
    }

    @Test
    public void clickEyeWindowShowsOnlyWhenReady() {
        ClickEyeManager manager = ClickEyeManager.getInstance();
        FrameLayout view = new FrameLayout(activity);
        manager.register(null, view, activity.getWindow().getDecorView());
        manager.setReady(false);
        ClickEyeManager.ClickEyeCallback callback = new ClickEyeManager.ClickEyeCallback() {
            @Override
            public void onShow() {
                events.add("show");
            }

            @Override
            public void onError(int errorCode) {
                events.add("error " + errorCode);
            }
        };
        // Attaching while not ready shows nothing and reports error code 1. The same call after
        // setReady(true) adds the view to the decor view and reports show.
        manager.attach(view, container, callback);
        assertFalse(manager.isShowing());
        manager.setReady(true);
        manager.attach(view, container, callback);
        assertTrue(manager.isShowing());
        assertSame(manager.decorView, view.getParent());
        // dismiss both stops showing and detaches the view from its parent.
        manager.dismiss();
        assertFalse(manager.isShowing());
        assertNull(view.getParent());
        assertEquals(Arrays.asList("error 1", "show"), events);
    }

    @Test
    public void loadAndRenderFailuresAreReported() {
        CsjSplashLoader loader = loader("", false);
        loader.loadAd();
        loader.showSplash(activity);
        assertTrue(errorLogged("40006code id is empty"));

        // This anonymous subclass swaps in an ad native whose loadSplashAd immediately reports a
        // render failure with code 5, which reaches the render-failure path.
        CsjSplashLoader rendering = new CsjSplashLoader(activity, new AdRequestContext(), config("code1", false),
                callback(), holder, "splash") {
            @Override
            public TTAdNative getAdNative() {
                return new TTAdNative(activity) {
                    @Override
                    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeout) {
                        listener.onSplashRenderFail(null, new CSJAdError(5, "render failed"));
                    }
                };
            }
        };
        rendering.loadAd();
        rendering.showSplash(activity);
        assertTrue(errorLogged("5render failed"));
        // One onAdFailed comes from the empty code id and one from the render failure. Neither
        // case adds anything to the container.
        assertEquals(Arrays.asList("onAdFailed", "onAdFailed"), events);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void splashTokenJsonAndType() throws Throwable {
        CsjSplashLoader loader = loader("code3", false);
        // Before a load the JSON data is null. For the splash loader the token is the code id
        // followed by ":3".
        assertEquals("code3:3", loader.getBiddingToken());
        assertNull(loader.getJsonData());
        loader.loadAd();
        assertEquals("code3", ((JSONObject) loader.getJsonData()).getString("code_id"));
        // After a load, getRawAd exposes the SDK's CSJSplashAd.
        assertTrue(loader.getRawAd() instanceof CSJSplashAd);
        assertEquals(AdSourceType.SPLASH, loader.getAdSourceType());
    }
}
