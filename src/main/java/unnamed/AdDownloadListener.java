/*
 * An SDK download listener that holds, in a final field, the loader that made it.
 */
package unnamed;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

/**
 * 广告的应用下载监听，属于加载它的广告源。
 */
public class AdDownloadListener implements TTAppDownloadListener {
    public final AdSourceLoader loader;

    public AdDownloadListener(AdSourceLoader loader) {
        this.loader = loader;
    }
}
