package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Log;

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
    final List<String> events = new ArrayList<>();
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** A callback that notes the name of each event it hears. */
    AdCallback callback() {
        return (AdCallback) Proxy.newProxyInstance(AdCallback.class.getClassLoader(), new Class<?>[]{AdCallback.class},
                (proxy, method, args) -> {
                    events.add(method.getName());
                    return null;
                });
    }

    static PositionConfigBean.PositionConfigItem config(String codeId, boolean useIcon) {
        PositionConfigBean.PositionConfigItem config = new PositionConfigBean.PositionConfigItem();
        config.codeId = codeId;
        config.positionId = "pos1";
        config.useIcon = useIcon;
        return config;
    }

    static AdContainerHolder holder(String id) {
        AdContainerHolder holder = new AdContainerHolder();
        holder.id = id;
        return holder;
    }

    private FullScreenVideoAdProvider provider(String codeId, String holderId) {
        return new FullScreenVideoAdProvider(RuntimeEnvironment.getApplication(), new AdRequestContext(),
                config(codeId, false), callback(), holder(holderId), "full");
    }

    static boolean errorLogged(String text) {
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
        provider.loadAd();
        assertEquals(Arrays.asList("onAdLoaded"), events);
        int videos = AdStatistics.getInstance(activity).videoCompleteCount;
        provider.showAd(activity);
        assertEquals(Arrays.asList("onAdLoaded", "onAdShowed", "onVideoFinish", "beforeAdClosed", "onAdClosed"), events);
        assertEquals(1, (int) AdStatistics.getInstance(activity).showCounts.get("loadedAdShows"));
        assertEquals(videos + 1, AdStatistics.getInstance(activity).videoCompleteCount);
    }

    @Test
    public void failedLoadIsHandledAndReported() throws Throwable {
        FullScreenVideoAdProvider provider = provider("", "failed");
        provider.loadAd();
        assertEquals(Arrays.asList("onAdFailed"), events);
        assertTrue(provider.loadFailed);
        assertTrue(errorLogged("40006code id is empty"));
        assertNull(provider.ad);
        assertNull(provider.getJsonData());
        provider.showAd(activity);
        assertEquals(1, events.size());
    }

    @Test
    public void tokenJsonTypeAndAvailability() throws Throwable {
        FullScreenVideoAdProvider provider = provider("code2", "token");
        provider.bidToken = "adm";
        assertEquals("code2:8", provider.getBiddingToken2());
        assertEquals("adm", provider.buildAdSlot().getBidAdm());
        assertEquals("pos1", provider.buildAdSlot().getMediaExtra());
        provider.loadAd();
        JSONObject json = (JSONObject) provider.getJsonData();
        assertEquals("code2", json.getString("code_id"));
        assertEquals("pos1", json.getString("positionId"));
        assertEquals(AdSourceType.FULL_VIDEO, provider.getAdSourceType());
        assertTrue(provider.isAvailable());
    }
}
