/*
 * Holds one ad source's settings as plain public fields. AdSourceLoader copies codeId and
 * positionId from an item when it is built.
 */
package com.xiang.yun.major.adcore.ad.data;

/**
 * 广告位配置。
 */
public class PositionConfigBean {

    /** 一个广告源的配置：广告源的代码位 id、应用的广告位 id，以及开屏是否缩成小窗。 */
    public static class PositionConfigItem {
        public String codeId;
        public String positionId;
        public boolean useIcon;

        public String getCodeId() {
            return codeId;
        }

        public String getPositionId() {
            return positionId;
        }

        public boolean isUseIcon() {
            return useIcon;
        }
    }
}
