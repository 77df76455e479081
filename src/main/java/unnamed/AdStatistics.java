/*
 * Counts ad shows per container id, and finished videos, in one shared instance; getInstance
 * returns that instance whatever context it is given.
 */
package unnamed;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告统计：每个容器的展示次数和看完的视频数。
 */
public class AdStatistics {
    public static final AdStatistics INSTANCE = new AdStatistics();

    public final Map<String, Integer> showCounts = new ConcurrentHashMap<>();
    public int videoCompleteCount;

    public static AdStatistics getInstance(Context context) {
        return INSTANCE;
    }

    public void recordShow(String id) {
        // merge stores 1 for the first show of an id and adds 1 after that, atomically in the
        // ConcurrentHashMap.
        showCounts.merge(id, 1, Integer::sum);
    }

    public synchronized void recordVideoComplete() {
        videoCompleteCount++;
    }
}
