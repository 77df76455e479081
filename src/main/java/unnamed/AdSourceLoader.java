/*
 * Base of the loaders for one code slot of an ad placement. The constructor takes the ids from a
 * PositionConfigItem and keeps the caller's context, callback and container. Subclasses implement
 * loading, the type, the token and the JSON, and may override getRawAd, showAd and showSplash,
 * whose base versions return null or do nothing. Requests come from buildDefaultSlot, which ends
 * by calling the configureSlot hook. Failures set loadFailed and notify the callback.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.global.AdSourceType;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告源加载器的基类：一个广告位的一个代码位。
 */
public abstract class AdSourceLoader {
    public final Context context;
    public final Application application;
    public final AdRequestContext requestContext;
    public final AdContainerHolder containerHolder;
    public final String placementName;
    public final String codeId;
    public final String positionId;
    /**
     * This field is not final, unlike the ids, so the callback can be replaced or cleared later;
     * handleLoadFailure checks it for null.
     */
    public AdCallback adCallback;
    /** 竞价返回的广告，有则随请求带上。 */
    public String bidToken;
    public Map<String, Object> mediaExtraInfo;
    public boolean loadFailed;

    public AdSourceLoader(Context context, AdRequestContext requestContext,
                          PositionConfigBean.PositionConfigItem config, AdCallback adCallback,
                          AdContainerHolder containerHolder, String placementName) {
        this.context = context;
        this.application = (Application) context.getApplicationContext();
        this.requestContext = requestContext;
        this.adCallback = adCallback;
        this.containerHolder = containerHolder;
        this.placementName = placementName;
        this.codeId = config.getCodeId();
        this.positionId = config.getPositionId();
    }

    public abstract void loadAd();

    public abstract AdSourceType getAdSourceType();

    /** 竞价用的 token。 */
    public abstract String getBiddingToken();

    /** 已加载广告的 JSON。 */
    public abstract Object getJsonData() throws Throwable;

    public Object getRawAd() {
        return null;
    }

    public boolean isAvailable() {
        // A loader is available only when getRawAd returns an ad, so with the base getRawAd it is
        // never available.
        return getRawAd() != null;
    }

    public void showAd(Activity activity) {
    }

    public void showSplash(Activity activity) {
    }

    public TTAdNative getAdNative() {
        return TTAdSdk.getAdManager().createAdNative(context);
    }

    /** 所有广告源共同的设置：带上应用的广告位 id。 */
    public void configureSlot(AdSlot.Builder builder) {
        builder.setMediaExtra(positionId);
    }

    public AdSlot buildDefaultSlot() {
        // Asks for images sized for a 1080 by 1920 screen.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(codeId)
                .setImageAcceptedSize(1080, 1920);
        // TextUtils.isEmpty is true for both null and empty, so a bid is added only after a
        // non-empty token has been set.
        if (!TextUtils.isEmpty(bidToken)) {
            builder.withBid(bidToken);
        }
        // configureSlot runs last, so an override can change any setting made above; the base
        // version sets the media extra to positionId.
        configureSlot(builder);
        return builder.build();
    }

    public void setMediaExtraInfo(Map<String, Object> mediaExtraInfo) {
        this.mediaExtraInfo = mediaExtraInfo;
    }

    /** 广告的 JSON：广告位、代码位和广告的附加信息；没有广告时为 null。 */
    public JSONObject buildAdJson(Object ad) throws JSONException {
        if (ad == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        json.put("positionId", positionId);
        json.put("codeId", codeId);
        // The extras are put after positionId and codeId, so an extra with either key replaces
        // that value in the JSON.
        if (mediaExtraInfo != null) {
            for (Map.Entry<String, Object> entry : mediaExtraInfo.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
        }
        return json;
    }

    public void handleLoadFailure() {
        loadFailed = true;
        if (adCallback != null) {
            adCallback.onAdFailed();
        }
    }

    public void reportLoadError(String message) {
        ErrorReport report = new ErrorReport();
        report.tag = placementName;
        // For example, a splash loader failing with the message timeout logs SPLASH, then
        // positionId and codeId, then a colon and timeout, under placementName as the tag.
        report.message = getAdSourceType() + " " + positionId + " " + codeId + ": " + message;
        ErrorReporter.report(report);
    }
}
