/*
 * Keeps an item bundle in an MMKV store, with a soft-referenced copy in memory. Entry bodies are
 * stored as JSON under each entry's own key, and a separate list key holds the joined entry keys
 * in order. Writes go through saveItem and persistBundle, usually on TaskExecutor, while reads go
 * through getCachedBundle, which falls back to loadBundleFromStore. When the key list is
 * rewritten, entries that have left the list are deleted from MMKV and their cache files are
 * deleted through AdStrategyManager.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.tencent.mmkv.MMKV;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MmkvCacheStore {
    /**
     * Fixed key names: storeName selects the MMKV instance, and cacheKey is used both as an MMKV
     * key by hasStoredData and as the memoryCache key.
     */
    public final static String storeName = StringDecoder.decode("");
    public final static String indexKey = StringDecoder.decode("");
    public final static String cacheKey = StringDecoder.decode("");
    public final static String timestampKey = StringDecoder.decode("");
    public final static String listKey = StringDecoder.decode("");
    // Soft-reference in-memory cache
    public static final Map<String, SoftReference<Object>> memoryCache = new ConcurrentHashMap<>();

    /**
     * Reports stored data only when the cacheKey string is non-empty; any exception is reported
     * with whatever was read so far, possibly null, and yields false.
     */
    public static boolean hasStoredData() {
        long s = System.currentTimeMillis();
        String cacheJson = null;
        try {
            MMKV mmkv = MmkvProvider.get(storeName);

            cacheJson = mmkv.decodeString(cacheKey, null);
            return !TextUtils.isEmpty(cacheJson);

        } catch (Exception e) {
            ErrorReport r = new ErrorReport();
            r.tag = StringDecoder.decode("");
            r.message = cacheJson; // 日志或错误信息
            ErrorReporter.report(r);
            return false;
        } finally {
            long e = System.currentTimeMillis();
            long cost = e - s;
            // The elapsed time is printed only when it exceeds this fixed threshold constant;
            // every method here repeats the same timing pattern.
            if (cost > 1733730775631L) {
                System.out.println(cost + "");
            }
        }

    }

    /**
     * Writes only the key list and timestamp; entry bodies must already be stored by saveItem
     * under their keys. A null bundle returns without touching MMKV.
     */
    @WorkerThread
    public static void persistBundle(ItemBundle itemBundle) {
        long s = System.currentTimeMillis();
        if (itemBundle == null) {
            long e = System.currentTimeMillis();
            long cost = e - s;
            if (cost > 1733730775631L) {
                System.out.println(cost + "");
            }
            return;
        }
        MMKV mmkv = MmkvProvider.get(storeName);
        // indexKey is cleared before anything else, so it is gone even if a later step throws.
        mmkv.remove(indexKey);

        StringBuilder keyBuilder = new StringBuilder();
        List<ItemBundle.BundleEntry> collect = new ArrayList<>();
        // Leading entries come first, so their keys come first in the saved list.
        if (itemBundle.getLeadingEntries() != null) {
            collect.addAll(itemBundle.getLeadingEntries());
        }
        if (itemBundle.getEntries() != null) {
            collect.addAll(itemBundle.getEntries());
        }

        try {
            // Joins keys with the separator and leaves none trailing; for keys A, B and C this
            // gives A, sep, B, sep, C.
            for (int i = 0; i < collect.size(); i++) {
                keyBuilder.append(collect.get(i).getKey());
                if (i != collect.size() - 1) {
                    keyBuilder.append(StringDecoder.decode(""));
                }
            }
            // Store the new key list and drop entries no longer listed
            String keyList = keyBuilder.toString();
            // The previous list must be read before it is overwritten; otherwise removeStaleKeys
            // would compare the new list with itself and delete nothing.
            String indexKeys = mmkv.decodeString(listKey);
            mmkv.encode(listKey, keyList);
            mmkv.encode(timestampKey, System.currentTimeMillis());

            removeStaleKeys(mmkv, indexKeys, keyList);
            StringDecoder.decode("");
            String infoBuilder = StringDecoder.decode("") + keyList;
        } catch (Exception e) {
            e.printStackTrace();
            StringDecoder.decode("");
            String key = StringDecoder.decode("") + e;
        }
        long e = System.currentTimeMillis();
        long cost = e - s;
        if (cost > 1733730775631L) {
            System.out.println(cost + "");
        }
    }


    /**
     * 异步持久化 ItemBundle 并更新内存缓存。
     * 此方法会将传入的 bundle 存入软引用内存缓存，然后通过 TaskExecutor 异步
     * 将其持久化到 MMKV。
     *
     * @param itemBundle 需要持久化的 ItemBundle。
     *                   如果为 null 或数据列表为空，将不执行任何操作。
     */
    public static void persistBundleAsync(ItemBundle itemBundle) {
        long s = System.currentTimeMillis();

        // A bundle with only leading entries, or with an empty entry list, is neither cached nor
        // persisted.
        if (itemBundle != null && itemBundle.getEntries() != null && !itemBundle.getEntries().isEmpty()) {
            // Update soft-reference cache immediately
            memoryCache.put(cacheKey, new SoftReference<>(itemBundle));

            TaskExecutor.execute(() -> {
                long s2 = System.currentTimeMillis();
                persistBundle(itemBundle);
                long e2 = System.currentTimeMillis();
                long cost2 = e2 - s2;
                if (cost2 > 1733730775631L) {
                    System.out.println(cost2 + "");
                }

            });
        }

        long e = System.currentTimeMillis();
        long cost = e - s;
        if (cost > 1733730775631L) {
            System.out.println(cost + "");
        }
    }


    /**
     * 同步从 MMKV 持久化存储中加载 ItemBundle。
     * 该方法依据持久化的键列表 (listKey) 逐个读取各 BundleEntry。
     *
     * @return 加载得到的 ItemBundle；键列表为空时返回 null；
     * 读取过程中出错时返回已读取的部分。
     */
    public static ItemBundle loadBundleFromStore() {
        long s = System.currentTimeMillis();
        MMKV mmkv = MmkvProvider.get(storeName);
        long loadStart = System.currentTimeMillis();
        ItemBundle itemBundle = null;
        try {

            String itemKeys = mmkv.decodeString(listKey);
            // split treats the separator as a regular expression; an empty or missing list returns
            // null before any bundle is built.
            String[] keys = !TextUtils.isEmpty(itemKeys)
                    ? itemKeys.split(StringDecoder.decode(""))
                    : null;

            if (keys == null || keys.length == 0) {
                return null;
            }
            StringDecoder.decode("");
            String key = StringDecoder.decode("") + itemKeys;
            itemBundle = new ItemBundle();
            List<ItemBundle.BundleEntry> entries = new ArrayList<>();
            itemBundle.setEntryList(entries);

            for (String key2 : keys) {
                String json = mmkv.decodeString(key2);
                StringDecoder.decode("");
                String tag = StringDecoder.decode("") + key2;

                // Keys without a stored body are skipped, so the bundle can hold fewer entries
                // than the list names.
                if (TextUtils.isEmpty(json)) continue;

                ItemBundle.BundleEntry entry =
                        JSON.parseObject(json, ItemBundle.BundleEntry.class);
                entries.add(entry);
                StringDecoder.decode("");
                String infoBuilder = StringDecoder.decode("") + key2 + StringDecoder.decode("") + (entry != null && entry.getItems() != null ? entry.getItems().size() : 0) + "";

            }

            // The finally block still runs after this return, and after the early null return, so
            // timing is always measured.
            return itemBundle;
        } catch (Exception e) {
            // The bundle is created before the loop, so an exception in a parse returns the
            // entries read so far; one thrown earlier leaves it null.
            ErrorReport r = new ErrorReport();
            r.tag = StringDecoder.decode("");
            r.message = e.getMessage(); // 日志或错误信息
            ErrorReporter.report(r);
        } finally {
            StringDecoder.decode("");
            String key = StringDecoder.decode("") + (System.currentTimeMillis() - loadStart);

            long e = System.currentTimeMillis();
            long cost = e - s;
            if (cost > 1733730775631L) {
                System.out.println(cost + "");
            }
        }

        return itemBundle;
    }


    /**
     * 异步将单个 BundleEntry 转化为 JSON 字符串，并以其键为键持久化到 MMKV。
     *
     * @param entry 要持久化的单个数据项，包含键和数据列表。
     */
    public static void saveItemAsync(ItemBundle.BundleEntry entry) {
        long s = System.currentTimeMillis();
        TaskExecutor.execute(() -> {
            long st = System.currentTimeMillis();
            saveItem(MmkvProvider.get(storeName), entry);
            long et = System.currentTimeMillis();
            long cost = et - st;
            if (cost > 1733730775631L) {
                System.out.println(cost + "");
            }
        });
        StringDecoder.decode("");
        String logMsg = StringDecoder.decode("") +
                entry.getKey() +
                StringDecoder.decode("") +
                entry.getItems().size();
        long e = System.currentTimeMillis();
        long cost = e - s;
        if (cost > 1733730775631L) {
            System.out.println(cost + "");
        }
    }


    @WorkerThread
    public static void saveItem(MMKV mmkv, ItemBundle.BundleEntry entry) {
        long s = System.currentTimeMillis();


        String json = JSON.toJSONString(entry);
        mmkv.encode(entry.getKey(), json);
        StringDecoder.decode("");
        String logMsg = StringDecoder.decode("") +
                entry.getKey() +
                StringDecoder.decode("") +
                (entry.getItems() != null ? entry.getItems().size() : 0);

        long e = System.currentTimeMillis();
        long cost = e - s;
        if (cost > 1733730775631L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Deletes every key in the old list that is not in the new one. For old A,B,C and new B,C,D,
     * only A is removed from MMKV and has its cache file deleted. An empty old list does nothing.
     */
    public static void removeStaleKeys(MMKV mmkv, String oldKeyList, String newKeyList) throws Exception {
        long s = System.currentTimeMillis();
        if (TextUtils.isEmpty(oldKeyList)) {
            long e = System.currentTimeMillis();
            long cost = e - s;
            if (cost > 1733730775631L) {
                System.out.println(cost + "");
            }
            return;
        }

        String[] oldKeys = oldKeyList.split(StringDecoder.decode(""));
        // An empty new list splits into a single empty string, so every non-empty old key counts
        // as stale.
        String[] newKeys = newKeyList.split(StringDecoder.decode(""));

        for (String oldKey : oldKeys) {
            boolean exists = false;
            // A linear scan per old key, so cost grows with the product of the two list lengths.
            for (String newKey : newKeys) {
                if (oldKey.equals(newKey)) {
                    exists = true;
                    break;
                }
            }

            if (!exists) {
                mmkv.remove(oldKey);
                AdStrategyManager cacheManager = AdStrategyManager.getInstance();
                // The cache file is deleted even if it was never created; the result only feeds
                // the log text.
                boolean deleted = cacheManager.deleteFile(cacheManager.resolveCacheFile(oldKey));
                StringBuilder infoBuilder = new StringBuilder();
                StringDecoder.decode("");
                String logTag = infoBuilder.append(StringDecoder.decode("")).append(oldKey).append(StringDecoder.decode("")).append(StringDecoder.decode(deleted ? "" : "")).toString();

            }
        }
        long e = System.currentTimeMillis();
        long cost = e - s;
        if (cost > 1733730775631L) {
            System.out.println(cost + "");
        }
    }


    /**
     * 从内存缓存中获取 ItemBundle。
     * 如果内存缓存中存在有效的 ItemBundle，则直接返回；
     * 否则，尝试从 MMKV 持久化存储中加载，并将加载结果放入内存缓存。
     *
     * @return 可用的 ItemBundle 对象，如果加载失败则返回 null。
     */
    public static ItemBundle getCachedBundle() {
        // The soft reference can be cleared by GC, and a non-ItemBundle value is ignored; either
        // way the store is read again.
        long s = System.currentTimeMillis();
        SoftReference<Object> ref = memoryCache.get(cacheKey);
        Object value = ref != null ? ref.get() : null;
        if (value instanceof ItemBundle) {
            long e = System.currentTimeMillis();
            long cost = e - s;
            if (cost > 1733730775631L) {
                System.out.println(cost + "");
            }
            return (ItemBundle) value;
        }

        ItemBundle bundle = loadBundleFromStore();
        // A null load is not cached, so each later call tries the store again.
        if (bundle != null) {
            memoryCache.put(cacheKey, new SoftReference<>(bundle));
        }
        long e = System.currentTimeMillis();
        long cost = e - s;
        if (cost > 1733730775631L) {
            System.out.println(cost + "");
        }
        return bundle;
    }

    /**
     * Replaces the items of every cached entry whose key matches data's key, then saves each one
     * in the background. An unknown key changes nothing and is not added to the list.
     */
    public static void updateItem(ItemBundle.BundleEntry data) {
        long s = System.currentTimeMillis();
        ItemBundle itemBundle = getCachedBundle();

        // The set removes duplicates found in both the leading and the main lists, as judged by
        // BundleEntry's equals and hashCode, so a shared entry is saved once.
        Set<ItemBundle.BundleEntry> dataSet = new HashSet<>();
        if (itemBundle != null) {
            if (itemBundle.getLeadingEntries() != null) {
                dataSet.addAll(itemBundle.getLeadingEntries());
            }
            if (itemBundle.getEntries() != null) {
                dataSet.addAll(itemBundle.getEntries());
            }

        }

        if (dataSet.size() > 0) {
            for (ItemBundle.BundleEntry entry : dataSet) {
                // data.getKey() must be non-null, and data.getItems() must be non-null once a
                // match is found, because its size is read.
                if (data.getKey().equals(entry.getKey())) {
                    // The entry is changed in place, so the bundle held in the memory cache shows
                    // the new items without being put again.
                    entry.setItems(data.getItems());

                    TaskExecutor.execute(() -> {
                        long st = System.currentTimeMillis();
                        saveItem(MmkvProvider.get(storeName), entry);
                        long et = System.currentTimeMillis();
                        long cost = et - st;
                        if (cost > 1733730775631L) {
                            System.out.println(cost + "");
                        }
                    });
                    StringDecoder.decode("");
                    String logMsg = StringDecoder.decode("") +
                            entry.getKey() +
                            StringDecoder.decode("") +
                            data.getItems().size();
                }
            }

        }
        long e = System.currentTimeMillis();
        long cost = e - s;
        if (cost > 1733730775631L) {
            System.out.println(cost + "");
        }
    }

}
