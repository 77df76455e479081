/*
 * Loads and shows a full-screen video ad through the ByteDance open ad SDK for one ad position.
 * loadAd builds a slot with buildAdSlot and asks the SDK to load it. On success it stores the ad
 * in the ad field, builds an interaction listener that forwards show, click, close, completion and
 * skip events to adCallback and AdStatistics, and then reports onAdLoaded. showAd plays the stored
 * ad later, so it does nothing until a load has succeeded. getBiddingToken builds the same slot as
 * loadAd.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.global.AdSourceType;

import org.json.JSONObject;

public class FullScreenVideoAdProvider extends AdSourceLoader {
    /**
     * Stays null until onFullScreenVideoAdLoad assigns it; showAd and buildRequestJson read it.
     */
    public TTFullScreenVideoAd ad;

    /**
     * 视频交互回调
     */
    public TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public FullScreenVideoAdProvider(Context context, AdRequestContext requestContext,
                                     PositionConfigBean.PositionConfigItem config,
                                     AdCallback adCallback, AdContainerHolder containerHolder,
                                     String placementName) {
        super(context, requestContext, config, adCallback, containerHolder, placementName);
    }


    @Override
    public Object getJsonData() throws Throwable {
        return buildRequestJson();
    }

    /**
     * loadAd and getBiddingToken both use this, so the bidding token and the load describe the
     * same slot.
     */
    public final AdSlot buildAdSlot() {
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(this.codeId)
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(1);

        // A null or empty token gives a plain, non-bid request.
        if (!TextUtils.isEmpty(bidToken)) {
            builder.withBid(bidToken);
        }

        // Runs after the defaults above, so the superclass hook can override them before build.
        configureSlot(builder);

        return builder.build();
    }

    public JSONObject buildRequestJson() throws Throwable {
        // Before a successful load, ad is null here and that null is passed on unchanged.
        return buildAdJson(ad);
    }

    @Override
    public void showAd(Activity act) {
        // With no loaded ad or no activity, the call returns without showing anything and without
        // notifying anyone.
        if (null != ad && null != act) {
            // Attaches a new download listener and the interaction listener from the latest load
            // just before playback.
            ad.setDownloadListener(new AdDownloadListener(this));
            ad.setFullScreenVideoAdInteractionListener(interactionListener);
            ad.showFullScreenVideoAd(act, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
    }

    @Override
    public String getBiddingToken() {
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 8);
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.FULL_VIDEO;
    }

    @Override
    public boolean isAvailable() {
        // Returns true whether or not an ad has been loaded.
        return true;
    }


    @Override
    public void loadAd() {
        AdSlot adSlot = buildAdSlot();
        getAdNative().loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                String msg = toString() + LogUtil.decode("") + positionId + LogUtil.decode("") + codeId + LogUtil.decode("") + code + LogUtil.decode("") + message;

                // Marks the load as failed first, then reports the SDK error code and message
                // joined into one string.
                handleLoadFailure();
                reportLoadError(code + LogUtil.decode("") + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                String msg = toString() + LogUtil.decode("") + positionId + LogUtil.decode("") + codeId;

                // Keeps the loaded ad for later showAd calls; a later load replaces it.
                FullScreenVideoAdProvider.this.ad = ad;
                setMediaExtraInfo(FullScreenVideoAdProvider.this.ad.getMediaExtraInfo());
                ad.setDownloadListener(new AdDownloadListener(FullScreenVideoAdProvider.this));
                // A new listener is built on each load and replaces the previous one.
                interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        String msg = LogUtil.decode("") + positionId + LogUtil.decode("") + codeId;

                        if (null != adCallback) {
                            adCallback.onAdShowed();
                        }
                        // Uses an empty id when there is no container holder.
                        AdStatistics.getInstance(application).recordShow(containerHolder != null ? containerHolder.getId() : "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        String msg = LogUtil.decode("");

                        if (null != adCallback) adCallback.onAdClicked();
                    }

                    @Override
                    public void onAdClose() {
                        String msg = LogUtil.decode("");

                        if (null != adCallback) {
                            // Calls beforeAdClosed before onAdClosed, in that order.
                            adCallback.beforeAdClosed();
                            adCallback.onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        String msg = LogUtil.decode("");

                        if (null != adCallback) adCallback.onVideoFinish();
                        // Counts the completion even when adCallback is null.
                        AdStatistics.getInstance(application).recordVideoComplete();
                    }

                    @Override
                    public void onSkippedVideo() {
                        String msg = LogUtil.decode("");

                        if (null != adCallback) adCallback.onSkippedVideo();
                    }
                };
                ad.setFullScreenVideoAdInteractionListener(interactionListener);

                // Runs after the listener is attached, so showing the ad from inside onAdLoaded
                // already routes its events.
                if (null != adCallback) adCallback.onAdLoaded();
            }

            @Override
            public void onFullScreenVideoCached() {
                String msg = toString() + LogUtil.decode("");
            }

            // Both cache callbacks do nothing; loaded state is reported at load time only, not
            // when caching finishes.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
            }
        });
    }
}
