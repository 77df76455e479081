// Stand-in for the CSJ ad SDK's app download listener (the SDK is an ad service, not served): the
// stand-in downloads nothing, so it has no events.
package com.bytedance.sdk.openadsdk;

public interface TTAppDownloadListener {
}
