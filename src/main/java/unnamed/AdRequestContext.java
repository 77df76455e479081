package unnamed;

/**
 * 一次广告请求的上下文。
 */
public class AdRequestContext {
}
