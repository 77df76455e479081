/*
 * Load and show events for the caller; handleLoadFailure sends onAdFailed only when a callback is
 * set.
 */
package unnamed;

/**
 * 广告加载与展示的事件。
 */
public interface AdCallback {
    void onAdLoaded();

    void onAdFailed();

    void onAdShowed();

    void onAdClicked();

    void onAdSkipped();

    void beforeAdClosed();

    void onAdClosed();

    void onVideoFinish();

    void onSkippedVideo();
}
