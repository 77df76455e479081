// Stand-in for the CSJ ad SDK's ad manager (the SDK is an ad service, not served).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /** A bidding token made from the slot: its code id and the ad type asked for. */
    public String getBiddingToken(AdSlot slot, boolean server, int adType) {
        return slot.getCodeId() + ":" + adType;
    }
}
