/*
 * Loads a splash ad through the TTAdNative SDK, keeps the rendered ad, and forwards its show,
 * click, skip and close events to the AdCallback. The same AdSlot builder serves both the load and
 * the bidding-token request. The calls must run in order: loadAd, then render success stores
 * splashAd, then showSplash puts it into the holder's container. When the config's useIcon flag is
 * set, showSplash also registers a click-eye flow, in which ClickEyeHelper receives SDK click-eye
 * events and the shared ClickEyeManager singleton attaches and dismisses the small view.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.global.AdSourceType;

import java.lang.ref.SoftReference;

import org.json.JSONObject;

/**
 * 穿山甲开屏加载器（含「点眼（clickeye）」场景支持）
 */
public class CsjSplashLoader extends AdSourceLoader {

    /**
     * Assigned only on render success and null until then, so before that showSplash does nothing
     * and getRawAd and buildJsonData see null.
     */
    public CSJSplashAd splashAd;
    /**
     * Read once from the config; it chooses the slot-building path, whether click-eye is
     * registered on show, and the dismissal on close.
     */
    public final boolean useIcon;
    /**
     * Both fields are set only by registerClickEye; clickEyeManager stays null when useIcon is
     * false or no show happened, which makes showDebugToast skip its toast branch.
     */
    public ClickEyeHelper clickEyeHelper;
    public ClickEyeManager clickEyeManager;

    public CsjSplashLoader(Context context,
                           AdRequestContext requestContext,
                           PositionConfigBean.PositionConfigItem config,
                           AdCallback adCallback,
                           AdContainerHolder containerHolder,
                           String placementName) {
        super(context, requestContext, config, adCallback, containerHolder, placementName);
        useIcon = config.isUseIcon();
    }


    @Override
    public void loadAd() {
        // The slot is built at call time, so the container size is whatever it measures at this
        // moment.
        AdSlot adSlot = buildAdSlot();
        // The trailing 5000 is the SDK load timeout in milliseconds.
        getAdNative().loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                // Load failure and render failure take the same path; the reported message is the
                // error code followed by the prefix text and the SDK message.
                handleLoadFailure();
                reportLoadError(csjAdError.getCode() + LogUtil.prefix("") + csjAdError.getMsg());
                LogUtil.prefix("");
            }

            // A loaded but unrendered ad is not treated as ready; only render success stores the
            // ad and signals onAdLoaded.
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
                // 本方案中不在此处展示（在回调 render 成功/失败后主控）
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError csjAdError) {
                handleLoadFailure();
                reportLoadError(csjAdError.getCode() + LogUtil.prefix("") + csjAdError.getMsg());
                LogUtil.prefix("");
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                LogUtil.prefix("");
                // The ad is stored before onAdLoaded so that a callback calling showSplash at once
                // finds it.
                CsjSplashLoader.this.splashAd = ad;
                setMediaExtraInfo(ad.getMediaExtraInfo());
                if (adCallback != null) {
                    adCallback.onAdLoaded();
                }
                // A download listener is attached only when the interaction type equals 4.
                if (ad.getInteractionType() == 4) {
                    ad.setDownloadListener(new AdDownloadListener(CsjSplashLoader.this));
                }

                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd ad) {
                        LogUtil.prefix("");
                        if (adCallback != null) {
                            adCallback.onAdShowed();
                        }
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd ad) {
                        LogUtil.prefix("");
                        if (adCallback != null) {
                            adCallback.onAdClicked();
                        }
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd ad, int type) {
                        LogUtil.prefix("");
                        showDebugToast();
                        // Close types 1 and 3 give only onAdClosed, types 2 and 4 give onAdSkipped
                        // then onAdClosed, and any other value gives onAdClosed, so each close
                        // ends with a single onAdClosed when a callback exists.
                        if (type == 1) {
                            LogUtil.prefix("");
                            if (adCallback != null) {
                                adCallback.onAdClosed();
                            }
                        } else if (type == 2 || type == 4) {
                            LogUtil.prefix("");
                            if (adCallback != null) {
                                adCallback.onAdSkipped();
                                adCallback.onAdClosed();
                            }
                        } else if (type == 3) {
                            LogUtil.prefix("");
                            if (adCallback != null) {
                                adCallback.onAdClosed();
                            }
                        } else if (adCallback != null) {
                            adCallback.onAdClosed();
                        }
                        // With useIcon, the floating widget is dismissed only if the manager says
                        // it is not showing; a showing widget is left so the click-eye flow can go
                        // on after the splash closes.
                        boolean isClickEyeShowing = ClickEyeManager.getInstance().isShowing();
                        if (useIcon && !isClickEyeShowing) {
                            ClickEyeManager.getInstance().dismiss();
                        }
                    }
                });
            }
        }, 5000);
    }

    /**
     * With useIcon, the size starts at 1080x1920. A laid-out container replaces it with its own
     * size, for example 720x1280. A container measuring 0 in either dimension falls back to the
     * app screen size. A null holder or container keeps 1080x1920. A bid token is added only when
     * non-empty. Without useIcon, buildDefaultSlot is used.
     */
    public final AdSlot buildAdSlot() {
        if (useIcon) {
            AdSlot.Builder b = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setImageAcceptedSize(1080, 1920);
            if (containerHolder != null) {
                ViewGroup container = containerHolder.getContainerView();
                if (container != null) {
                    int w = container.getWidth();
                    int h = container.getHeight();
                    if (w > 0 && h > 0) {
                        b.setImageAcceptedSize(w, h);
                    } else {
                        b.setImageAcceptedSize(ScreenUtils.getAppScreenWidth(), ScreenUtils.getAppScreenHeight());
                    }
                }
            }
            if (!TextUtils.isEmpty(bidToken)) {
                b.withBid(bidToken);
            }
            configureSlot(b);
            return b.build();
        } else {
            return buildDefaultSlot();
        }
    }

    @Override
    public String getBiddingToken() {
        // Builds a fresh slot on every call, so it uses the container size at that moment.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 3);
    }

    @Override
    public Object getJsonData() throws Throwable {
        return buildJsonData();
    }

    /**
     * Serialises the current splashAd, which is null before a successful render.
     */
    public JSONObject buildJsonData() throws Throwable {
        return buildAdJson(splashAd);
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.SPLASH;
    }

    @Override
    public Object getRawAd() {
        return splashAd;
    }

    @Override
    public void showSplash(Activity activity) {
        // If the ad, holder or container is missing, the call does nothing and no click-eye is
        // registered.
        if (splashAd != null && containerHolder != null && containerHolder.getContainerView() != null) {
            splashAd.showSplashView(containerHolder.getContainerView());

            if (useIcon) {
                LogUtil.prefix("");
                // The SDK splash view, fetched after showSplashView, becomes the view the
                // click-eye flow shrinks.
                registerClickEye(activity, splashAd, splashAd.getSplashView());
            } else {
                LogUtil.prefix("");
            }
        }

    }

    /**
     * Returns early on a null ad or view. It reads containerHolder without a null check;
     * showSplash, its only caller here, has already checked it. Each call replaces the helper and
     * re-registers the ad, the view and the activity's decor view with the shared manager.
     */
    public final void registerClickEye(Activity activity, CSJSplashAd ad, View clickEyeView) {
        if (ad == null || clickEyeView == null) {
            return;
        }
        // 为广告设置点眼监听
        clickEyeHelper = new ClickEyeHelper(
                activity,
                ad,
                containerHolder.getContainerView(),
                clickEyeView,
                containerHolder.isUseIcon()
        );
        ad.setSplashClickEyeListener(clickEyeHelper);

        // 全局控制器
        clickEyeManager = ClickEyeManager.getInstance();
        clickEyeManager.register(ad, clickEyeView, activity.getWindow().getDecorView());
    }

    /**
     * A short toast with the tag and showing state appears only in debug mode, with useIcon set, a
     * registered manager, and no click-eye showing.
     */
    public final void showDebugToast() {
        if (useIcon && clickEyeManager != null) {
            boolean showClickEye = clickEyeManager.isShowing();
            String tag = LogUtil.prefix("") + showClickEye;
            if (DebugConfig.isDebug() && !showClickEye) {
                Toast.makeText(context, tag, Toast.LENGTH_SHORT).show();
            }
        } else if (!useIcon) {
            LogUtil.prefix("");
        }
    }

    public static class ClickEyeHelper implements CSJSplashAd.SplashClickEyeListener {

        /**
         * Held softly so the helper does not keep the activity alive; showClickEye stops when it
         * has been cleared.
         */
        public SoftReference<Activity> activityRef;
        public CSJSplashAd splashAd;
        public ViewGroup container;
        public View clickEyeView;

        /**
         * Comes from containerHolder.isUseIcon(), not from the loader's own config flag.
         */
        public boolean useIcon = false;

        public static final String logTag = LogUtil.prefix("");

        public ClickEyeHelper(Activity activity,
                              CSJSplashAd ad,
                              ViewGroup container,
                              View clickEyeView,
                              boolean useIcon) {
            this.activityRef = new SoftReference<>(activity);
            this.splashAd = ad;
            this.container = container;
            this.clickEyeView = clickEyeView;
            this.useIcon = useIcon;
        }

        @Override
        public void onSplashClickEyeReadyToShow(CSJSplashAd splashClickEyeAd) {
            LogUtil.prefix("");
            // The manager is marked ready before the attach attempt below.
            ClickEyeManager.getInstance().setReady(true);
            showClickEye(splashClickEyeAd);
        }

        public final void showClickEye(CSJSplashAd ad) {
            // A cleared activity, a missing ad or a missing container stops the attach; so does
            // useIcon being false.
            if (activityRef.get() == null || splashAd == null || container == null) {
                return;
            }
            if (!useIcon) {
                return;
            }
            // When the manager reports onShow, the SDK draws its click-eye view into the container
            // and the floating widget is then dismissed.
            ClickEyeManager.getInstance().attach(clickEyeView, container, new ClickEyeManager.ClickEyeCallback() {
                @Override
                public void onShow() {
                    ad.showSplashClickEyeView(container);
                    // 隐藏小部件
                    ClickEyeManager.getInstance().dismiss();
                }

                @Override
                public void onError(int errorCode) {
                }
            });
        }

        @Override
        public void onSplashClickEyeClick() {
            LogUtil.prefix("");
        }

        @Override
        public void onSplashClickEyeClose() {
            LogUtil.prefix("");
            // Closing the click-eye view always dismisses the manager's widget.
            ClickEyeManager manager = ClickEyeManager.getInstance();
            manager.isShowing();
            manager.dismiss();
        }
    }
}
