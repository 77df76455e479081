package unnamed;

/**
 * 策略缺失时的处理方，由调用方通过 setListener 交给 AdStrategyManager。
 */
public interface StrategyListener {
    void onStrategyMissing(String id, String source);

    /** 下载 id 的策略文件到缓存目录，完成后回调。 */
    void download(String id, String source, RequestCallback callback);
}
