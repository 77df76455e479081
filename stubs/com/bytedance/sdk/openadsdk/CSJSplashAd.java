// Stand-in for the CSJ ad SDK's splash ad (the SDK is an ad service, not served): a blank view that
// shows in the container it is given; a tap on it is a click that closes it, and with a click-eye
// listener set, the close tells that listener the click-eye is ready.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class CSJSplashAd {
    /** Close types: the ad was tapped through. */
    public static final int CLOSE_CLICK = 1;

    private final Map<String, Object> mediaExtraInfo = new HashMap<>();
    private final TextView splashView;
    public SplashAdListener splashAdListener;
    public SplashClickEyeListener splashClickEyeListener;

    CSJSplashAd(Context context, AdSlot slot) {
        mediaExtraInfo.put("code_id", slot.getCodeId());
        splashView = new TextView(context);
        splashView.setText("AD");
        splashView.setGravity(Gravity.CENTER);
        splashView.setTextColor(Color.WHITE);
        splashView.setBackgroundColor(Color.rgb(0x30, 0x3f, 0x9f));
        splashView.setOnClickListener(v -> {
            if (splashAdListener != null) {
                splashAdListener.onSplashAdClick(this);
            }
            detach();
            if (splashAdListener != null) {
                splashAdListener.onSplashAdClose(this, CLOSE_CLICK);
            }
            if (splashClickEyeListener != null) {
                splashClickEyeListener.onSplashClickEyeReadyToShow(this);
            }
        });
    }

    private void detach() {
        if (splashView.getParent() instanceof ViewGroup) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
    }

    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }

    public int getInteractionType() {
        return 0;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.splashAdListener = listener;
    }

    public void showSplashView(ViewGroup container) {
        detach();
        container.addView(splashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (splashAdListener != null) {
            splashAdListener.onSplashAdShow(this);
        }
    }

    public View getSplashView() {
        return splashView;
    }

    public void setSplashClickEyeListener(SplashClickEyeListener listener) {
        this.splashClickEyeListener = listener;
    }

    /** Shows the ad's small click-eye view in the container. */
    public void showSplashClickEyeView(ViewGroup container) {
        detach();
        container.addView(splashView);
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    public interface SplashClickEyeListener {
        void onSplashClickEyeReadyToShow(CSJSplashAd ad);

        void onSplashClickEyeClick();

        void onSplashClickEyeClose();
    }
}
