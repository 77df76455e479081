/*
 * Groups strategy entries in three lists read through getters, and only the main list has a
 * setter. No field starts with a value, so each list is null until set. Each BundleEntry holds its
 * source and items, and StrategyConverter builds entries from strategy files.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告策略集合：前置条目、条目与兜底条目。
 */
public class ItemBundle {
    public List<BundleEntry> leadingEntries;
    public List<BundleEntry> entries;
    public List<BundleEntry> fallbackEntries;

    public List<BundleEntry> getLeadingEntries() {
        return leadingEntries;
    }

    public List<BundleEntry> getEntries() {
        return entries;
    }

    public void setEntryList(List<BundleEntry> entries) {
        this.entries = entries;
    }

    public List<BundleEntry> getFallbackEntries() {
        return fallbackEntries;
    }

    /**
     * 一个策略条目；它的 id 也是它在存储中的键，以及它的策略文件名。
     */
    public static class BundleEntry {
        public String id;
        public String source;
        /**
         * An ArrayList rather than a List, matching setItems and StrategyConverter, which fills
         * one item per table.
         */
        public ArrayList<Item> items;

        public String getId() {
            return id;
        }

        public String getKey() {
            return id;
        }

        public ArrayList<Item> getItems() {
            return items;
        }

        public void setItems(ArrayList<Item> items) {
            this.items = items;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }
    }

    /**
     * 策略中的一项。
     */
    public static class Item {
        public String id;
    }
}
