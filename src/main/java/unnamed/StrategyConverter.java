/*
 * Maps a protobuf strategy to a BundleEntry: the strategy id, plus one Item per table in table
 * order, each carrying only the table id. The entry's source is left unset.
 */
package unnamed;

import com.xiang.yun.component.beans.pb.AdAutoStrategyProto;

import java.util.ArrayList;

/**
 * 把策略文件转为策略条目。
 */
public final class StrategyConverter {

    /** 条目带策略的 id，每张表一项。 */
    public static ItemBundle.BundleEntry toEntry(AdAutoStrategyProto.AdAutoStrategy strategy) {
        ItemBundle.BundleEntry entry = new ItemBundle.BundleEntry();
        entry.id = strategy.getId();
        ArrayList<ItemBundle.Item> items = new ArrayList<>();
        for (AdAutoStrategyProto.AdAutoStrategyTable table : strategy.getAdAutoStrategyTablesList()) {
            ItemBundle.Item item = new ItemBundle.Item();
            item.id = table.getId();
            items.add(item);
        }
        entry.setItems(items);
        return entry;
    }
}
