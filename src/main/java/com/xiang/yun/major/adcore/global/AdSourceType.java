/*
 * The kind of ad a loader reports; reportLoadError puts it first in its messages.
 */
package com.xiang.yun.major.adcore.global;

/**
 * 广告源的类型。
 */
public enum AdSourceType {
    SPLASH,
    FULL_VIDEO
}
