// Stand-in for the CSJ ad SDK's constants (the SDK is an ad service, not served).
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    enum RitScenes {
        GAME_GIFT_BONUS
    }
}
