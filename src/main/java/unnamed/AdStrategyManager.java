/*
 * Serves ad auto-strategy item lists from a cached bundle and fetches the entries the cache lacks.
 * prefetchItems looks each requested entry up in the bundle that MmkvCacheStore returns, checking
 * primary entries and then fallback entries. It hands the callback the full list at once, then
 * passes the entries without items to downloadMissingItems. That method asks the StrategyListener
 * to download each one, and on success loadStrategy reads the protobuf file named by the id from
 * the cache directory, converts it to an entry and writes it back through MmkvCacheStore. Most
 * methods also time themselves and print the elapsed milliseconds past a fixed threshold.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.xiang.yun.component.beans.pb.AdAutoStrategyProto;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AdStrategyManager {
    /**
     * Subdirectory under the app's external files directory that holds the strategy files;
     * resolveCacheFile creates it when it is absent.
     */
    public static final String cacheDirName = LogUtil.resolve("");
    /**
     * Passed as the type to getExternalFilesDir, where null selects the root of the app's external
     * files directory rather than a typed subfolder.
     */
    public static final String cacheSubDir = null;
    /**
     * Filled lazily by getInstance, using the context that DebugConfig supplies.
     */
    public static AdStrategyManager instance;
    public final Context context;
    /**
     * Performs the downloads and receives missing-strategy notices. loadStrategy and
     * downloadMissingItems call it with no null check, so setListener must run before either is
     * reached.
     */
    public StrategyListener listener;

    public AdStrategyManager(Context context) {
        this.context = context;
    }

    public static AdStrategyManager getInstance() {
        long startTime = System.currentTimeMillis();
        if (instance == null) {
            instance = new AdStrategyManager(DebugConfig.getContext());
        }
        AdStrategyManager adStrategyManager = instance;
        long currentTimeMillis = System.currentTimeMillis() - startTime;
        // The elapsed time is printed only when it exceeds this constant. The same check closes
        // most methods and callbacks below.
        if (currentTimeMillis > 1733730775556L) {
            StringBuilder sb = new StringBuilder();
            sb.append(currentTimeMillis);
            sb.append("");
            System.out.println(sb.toString());
        }
        return adStrategyManager;
    }

    /**
     * Hands the entry to MmkvCacheStore.saveItemAsync, then builds a message from the entry's id
     * and item count.
     */
    public void recordItem(ItemBundle.BundleEntry bundleEntry) {
        long startTime = System.currentTimeMillis();
        MmkvCacheStore.saveItemAsync(bundleEntry);
        LogUtil.resolve("");
        StringBuilder sb = new StringBuilder();
        sb.append(LogUtil.resolve(""));
        sb.append(bundleEntry.getId());
        sb.append(LogUtil.resolve(""));
        // A null item list counts as 0, so building the message cannot throw.
        sb.append(bundleEntry.getItems() != null ? bundleEntry.getItems().size() : 0);
        sb.toString();
        long currentTimeMillis = System.currentTimeMillis() - startTime;
        if (currentTimeMillis > 1733730775556L) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(currentTimeMillis);
            sb2.append("");
            System.out.println(sb2.toString());
        }
    }

    /**
     * Returns the named cache file only when it both exists and is readable, and null otherwise.
     * Resolving the path creates the cache directory as a side effect.
     */
    public File getCacheFile(String name) {
        long startTime = System.currentTimeMillis();
        File file = resolveCacheFile(name);
        if (!file.exists() || !file.canRead()) {
            long currentTimeMillis = System.currentTimeMillis() - startTime;
            if (currentTimeMillis > 1733730775556L) {
                StringBuilder sb = new StringBuilder();
                sb.append(currentTimeMillis);
                sb.append("");
                System.out.println(sb.toString());
            }
            return null;
        }
        long currentTimeMillis2 = System.currentTimeMillis() - startTime;
        if (currentTimeMillis2 > 1733730775556L) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(currentTimeMillis2);
            sb2.append("");
            System.out.println(sb2.toString());
        }
        return file;
    }

    /**
     * Every input entry ends up in delivered, in input order. Entries with cached items get those
     * items attached, while entries whose lookup gives null or an empty list also go into missing.
     * For example, with A cached with 2 items and B not cached, delivered is [A, B] with A holding
     * 2 items, missing is [B], and only B is downloaded.
     */
    @WorkerThread
    public void prefetchItems(ArrayList<ItemBundle.BundleEntry> entries, ResultCallback<List<ItemBundle.BundleEntry>> callback) {
        long startTime = System.currentTimeMillis();
        // A null or empty input sends an empty list to the callback. Only this branch null-checks
        // the callback; the non-empty path calls it directly.
        if (entries != null) {
            if (entries.size() != 0) {
                ArrayList<ItemBundle.BundleEntry> missing = new ArrayList<>();
                ArrayList<ItemBundle.BundleEntry> delivered = new ArrayList<>();
                // The cached bundle is read once and shared by every lookup in the loop.
                ItemBundle bundle = MmkvCacheStore.getCachedBundle();
                for (int i = 0; i < entries.size(); i++) {
                    ItemBundle.BundleEntry bundleEntry = entries.get(i);
                    ArrayList<ItemBundle.Item> items = findItemsFor(bundle, bundleEntry.getId());
                    // setItems replaces whatever items the entry carried with the cached ones.
                    if (items != null && items.size() > 0) {
                        bundleEntry.setItems(items);
                        delivered.add(bundleEntry);
                        LogUtil.resolve("");
                        StringBuilder sb = new StringBuilder();
                        sb.append(LogUtil.resolve(""));
                        sb.append(bundleEntry.getId());
                        sb.append(LogUtil.resolve(""));
                        sb.toString();
                    } else {
                        // Null means no entry with this id was found, or the bundle itself was
                        // null. Empty means an entry matched but had no items. The two cases are
                        // logged differently but are both treated as missing.
                        if (items == null) {
                            LogUtil.resolve("");
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append(LogUtil.resolve(""));
                            sb2.append(bundleEntry.getId());
                            sb2.append(LogUtil.resolve(""));
                            sb2.toString();
                        } else {
                            LogUtil.resolve("");
                            StringBuilder sb3 = new StringBuilder();
                            sb3.append(LogUtil.resolve(""));
                            sb3.append(bundleEntry.getId());
                            sb3.append(LogUtil.resolve(""));
                            sb3.toString();
                        }
                        missing.add(bundleEntry);
                        // Missing entries are still delivered, so the callback list has exactly
                        // one element per input entry.
                        delivered.add(bundleEntry);
                    }
                }
                // The callback runs before any download is issued, so the caller gets the cached
                // results without waiting on the network.
                callback.onResult(delivered);
                if (missing.size() > 0) {
                    // Every entry in missing is already in delivered here, so the append step in
                    // downloadMissingItems adds nothing on this path.
                    downloadMissingItems(delivered, missing);
                }
                long currentTimeMillis = System.currentTimeMillis() - startTime;
                if (currentTimeMillis > 1733730775556L) {
                    StringBuilder sb4 = new StringBuilder();
                    sb4.append(currentTimeMillis);
                    sb4.append("");
                    System.out.println(sb4.toString());
                }
                return;
            }
        }
        if (callback != null) {
            callback.onResult(new ArrayList<>());
        }
        long currentTimeMillis2 = System.currentTimeMillis() - startTime;
        if (currentTimeMillis2 > 1733730775556L) {
            StringBuilder sb5 = new StringBuilder();
            sb5.append(currentTimeMillis2);
            sb5.append("");
            System.out.println(sb5.toString());
        }
    }

    /**
     * Any exception from reading or parsing is printed and treated like a missing file. With no
     * strategy or no tables, the listener gets onStrategyMissing(id, source). Otherwise the
     * strategy is converted and stored through MmkvCacheStore.updateItem.
     */
    public void loadStrategy(String id, String source) {
        long startTime = System.currentTimeMillis();
        AdAutoStrategyProto.AdAutoStrategy adAutoStrategy = null;
        try {
            adAutoStrategy = readStrategy(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adAutoStrategy == null || adAutoStrategy.getAdAutoStrategyTablesList() == null || adAutoStrategy.getAdAutoStrategyTablesList().size() <= 0) {
            LogUtil.resolve("");
            StringBuilder sb = new StringBuilder();
            sb.append(LogUtil.resolve(""));
            sb.append(id);
            sb.toString();
            this.listener.onStrategyMissing(id, source);
        } else {
            ItemBundle.BundleEntry entry = StrategyConverter.toEntry(adAutoStrategy);
            // The source comes from the caller, not from the file, so it is stamped on the
            // converted entry before the entry is stored.
            entry.setSource(source);
            MmkvCacheStore.updateItem(entry);
            LogUtil.resolve("");
            StringBuilder sb2 = new StringBuilder();
            sb2.append(LogUtil.resolve(""));
            sb2.append(id);
            sb2.append(LogUtil.resolve(""));
            sb2.toString();
        }
        long currentTimeMillis = System.currentTimeMillis() - startTime;
        if (currentTimeMillis > 1733730775556L) {
            StringBuilder sb3 = new StringBuilder();
            sb3.append(currentTimeMillis);
            sb3.append("");
            System.out.println(sb3.toString());
        }
    }

    /**
     * Parses the whole stream as one AdAutoStrategy message. Try-with-resources closes the stream
     * even when parsing throws, and exceptions propagate to the caller.
     */
    @Nullable
    public AdAutoStrategyProto.AdAutoStrategy parseStrategyFile(File file) throws Exception {
        long startTime = System.currentTimeMillis();
        AdAutoStrategyProto.AdAutoStrategy parseFrom;
        try (FileInputStream in = new FileInputStream(file)) {
            parseFrom = AdAutoStrategyProto.AdAutoStrategy.parseFrom(in);
        }
        long currentTimeMillis = System.currentTimeMillis() - startTime;
        if (currentTimeMillis > 1733730775556L) {
            StringBuilder sb = new StringBuilder();
            sb.append(currentTimeMillis);
            sb.append("");
            System.out.println(sb.toString());
        }
        return parseFrom;
    }

    /**
     * Primary entries are searched first, and the first id match wins even when its items are null
     * or empty. Fallback entries are consulted only when no primary entry matches. For example, a
     * primary X with [] and a fallback X with 3 items returns [], which prefetchItems then treats
     * as missing. The id must be non-null because id.equals is called on it.
     */
    public final ArrayList<ItemBundle.Item> findItemsFor(ItemBundle itemBundle, String id) {
        long startTime = System.currentTimeMillis();
        if (itemBundle == null) {
            long currentTimeMillis = System.currentTimeMillis() - startTime;
            if (currentTimeMillis > 1733730775556L) {
                StringBuilder sb = new StringBuilder();
                sb.append(currentTimeMillis);
                sb.append("");
                System.out.println(sb.toString());
            }
            return null;
        } else if (itemBundle.getEntries() != null && itemBundle.getEntries().size() > 0) {
            Iterator<ItemBundle.BundleEntry> it = itemBundle.getEntries().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                ItemBundle.BundleEntry next = it.next();
                if (id.equals(next.getId())) {
                    ArrayList<ItemBundle.Item> items = next.getItems();
                    long currentTimeMillis2 = System.currentTimeMillis() - startTime;
                    if (currentTimeMillis2 > 1733730775556L) {
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append(currentTimeMillis2);
                        sb2.append("");
                        System.out.println(sb2.toString());
                    }
                    return items;
                }
            }
            if (itemBundle.getFallbackEntries() != null && itemBundle.getFallbackEntries().size() > 0) {
                Iterator<ItemBundle.BundleEntry> it2 = itemBundle.getFallbackEntries().iterator();
                while (true) {
                    if (!it2.hasNext()) {
                        break;
                    }
                    ItemBundle.BundleEntry next2 = it2.next();
                    if (id.equals(next2.getId())) {
                        ArrayList<ItemBundle.Item> items2 = next2.getItems();
                        long currentTimeMillis3 = System.currentTimeMillis() - startTime;
                        if (currentTimeMillis3 > 1733730775556L) {
                            StringBuilder sb3 = new StringBuilder();
                            sb3.append(currentTimeMillis3);
                            sb3.append("");
                            System.out.println(sb3.toString());
                        }
                        return items2;
                    }
                }
            }
            long currentTimeMillis4 = System.currentTimeMillis() - startTime;
            if (currentTimeMillis4 > 1733730775556L) {
                StringBuilder sb4 = new StringBuilder();
                sb4.append(currentTimeMillis4);
                sb4.append("");
                System.out.println(sb4.toString());
            }
            return null;
        } else if (itemBundle.getFallbackEntries() == null || itemBundle.getFallbackEntries().size() <= 0) {
            long currentTimeMillis5 = System.currentTimeMillis() - startTime;
            if (currentTimeMillis5 > 1733730775556L) {
                StringBuilder sb5 = new StringBuilder();
                sb5.append(currentTimeMillis5);
                sb5.append("");
                System.out.println(sb5.toString());
            }
            return null;
        } else {
            Iterator<ItemBundle.BundleEntry> it3 = itemBundle.getFallbackEntries().iterator();
            while (true) {
                if (!it3.hasNext()) {
                    break;
                }
                ItemBundle.BundleEntry next3 = it3.next();
                if (id.equals(next3.getId())) {
                    ArrayList<ItemBundle.Item> items3 = next3.getItems();
                    long currentTimeMillis6 = System.currentTimeMillis() - startTime;
                    if (currentTimeMillis6 > 1733730775556L) {
                        StringBuilder sb6 = new StringBuilder();
                        sb6.append(currentTimeMillis6);
                        sb6.append("");
                        System.out.println(sb6.toString());
                    }
                    return items3;
                }
            }
            long currentTimeMillis7 = System.currentTimeMillis() - startTime;
            if (currentTimeMillis7 > 1733730775556L) {
                StringBuilder sb7 = new StringBuilder();
                sb7.append(currentTimeMillis7);
                sb7.append("");
                System.out.println(sb7.toString());
            }
            return null;
        }
    }

    /**
     * A latch sized to the missing count is counted down once per entry. The count drops at once
     * for an entry that already has items, and otherwise from its download callback, on success or
     * on failure. The wait runs on TaskExecutor, so this method returns without blocking.
     */
    public final void downloadMissingItems(final List<ItemBundle.BundleEntry> delivered, final List<ItemBundle.BundleEntry> missing) {
        long startTime = System.currentTimeMillis();
        if (missing.size() == 0) {
            long currentTimeMillis = System.currentTimeMillis() - startTime;
            if (currentTimeMillis > 1733730775556L) {
                StringBuilder sb = new StringBuilder();
                sb.append(currentTimeMillis);
                sb.append("");
                System.out.println(sb.toString());
                return;
            }
            return;
        }
        // With 3 missing entries where one already holds items, the latch starts at 3, drops to 2
        // inside the loop, and the two download callbacks bring it to 0.
        final CountDownLatch countDownLatch = new CountDownLatch(missing.size());
        // The start time is taken before any request is issued, so the logged wait includes the
        // time spent issuing them.
        final long waitStart = System.currentTimeMillis();
        for (ItemBundle.BundleEntry bundleEntry : missing) {
            final String source = bundleEntry.getSource();
            final String id = bundleEntry.getId();
            // Entries not already in delivered are appended; contains relies on BundleEntry's
            // equals.
            if (!delivered.contains(bundleEntry)) {
                delivered.add(bundleEntry);
            }
            // Only entries still without items are downloaded; the rest count down immediately.
            if (bundleEntry.getItems() == null || bundleEntry.getItems().size() <= 0) {
                this.listener.download(id, source, new RequestCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        long startTime = System.currentTimeMillis();
                        // The success payload is cast to String before the latch is touched.
                        handleSuccess((String) obj);
                        long currentTimeMillis = System.currentTimeMillis() - startTime;
                        if (currentTimeMillis > 1733730775556L) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(currentTimeMillis);
                            sb.append("");
                            System.out.println(sb.toString());
                        }
                    }

                    public void handleSuccess(String str) {
                        long startTime = System.currentTimeMillis();
                        // The count drops before loadStrategy runs, so the waiter can see
                        // completion before the strategy is stored.
                        countDownLatch.countDown();
                        AdStrategyManager.this.loadStrategy(id, source);
                        long currentTimeMillis = System.currentTimeMillis() - startTime;
                        if (currentTimeMillis > 1733730775556L) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(currentTimeMillis);
                            sb.append("");
                            System.out.println(sb.toString());
                        }
                    }

                    @Override
                    public void onFail(String str) {
                        long startTime = System.currentTimeMillis();
                        // A failed download still counts down, so it does not hold the waiter for
                        // the full 30 seconds; the entry is left without items.
                        countDownLatch.countDown();
                        long currentTimeMillis = System.currentTimeMillis() - startTime;
                        if (currentTimeMillis > 1733730775556L) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(currentTimeMillis);
                            sb.append("");
                            System.out.println(sb.toString());
                        }
                    }
                });
            } else {
                countDownLatch.countDown();
            }
        }
        // Waiting happens on another thread so the caller returns at once.
        TaskExecutor.execute(new Runnable() {
            public void run() {
                long startTime = System.currentTimeMillis();
                try {
                    // await gives true when the count reached zero and false when 30 seconds
                    // passed first. The result selects which label is logged next to the remaining
                    // count and the wait time.
                    String result = LogUtil.resolve(countDownLatch.await(30, TimeUnit.SECONDS) ? "" : "");
                    long waited = System.currentTimeMillis() - waitStart;
                    LogUtil.resolve("");
                    StringBuilder sb = new StringBuilder();
                    sb.append(LogUtil.resolve(""));
                    sb.append(result);
                    sb.append(LogUtil.resolve(""));
                    sb.append(countDownLatch.getCount());
                    sb.append(LogUtil.resolve(""));
                    sb.append(waited);
                    sb.append(LogUtil.resolve(""));
                    sb.toString();
                } catch (InterruptedException unused) {
                }
                long currentTimeMillis2 = System.currentTimeMillis() - startTime;
                if (currentTimeMillis2 > 1733730775556L) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(currentTimeMillis2);
                    sb2.append("");
                    System.out.println(sb2.toString());
                }
            }
        });
        long currentTimeMillis3 = System.currentTimeMillis() - startTime;
        if (currentTimeMillis3 > 1733730775556L) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(currentTimeMillis3);
            sb2.append("");
            System.out.println(sb2.toString());
        }
    }

    /**
     * Replaces the listener used by loadStrategy and downloadMissingItems.
     */
    public void setListener(StrategyListener listener) {
        long startTime = System.currentTimeMillis();
        this.listener = listener;
        long currentTimeMillis = System.currentTimeMillis() - startTime;
        if (currentTimeMillis > 1733730775556L) {
            StringBuilder sb = new StringBuilder();
            sb.append(currentTimeMillis);
            sb.append("");
            System.out.println(sb.toString());
        }
    }

    /**
     * Returns false for a null or absent file and when deletion throws; otherwise it returns the
     * result of File.delete.
     */
    public boolean deleteFile(File file) {
        long startTime = System.currentTimeMillis();
        if (file == null || !file.exists()) {
            long currentTimeMillis = System.currentTimeMillis() - startTime;
            if (currentTimeMillis > 1733730775556L) {
                StringBuilder sb = new StringBuilder();
                sb.append(currentTimeMillis);
                sb.append("");
                System.out.println(sb.toString());
            }
            return false;
        }
        try {
            boolean delete = file.delete();
            long currentTimeMillis2 = System.currentTimeMillis() - startTime;
            if (currentTimeMillis2 > 1733730775556L) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append(currentTimeMillis2);
                sb2.append("");
                System.out.println(sb2.toString());
            }
            return delete;
        } catch (Exception unused) {
            StringBuilder sb3 = new StringBuilder();
            sb3.append(LogUtil.resolve(""));
            sb3.append(file.getAbsoluteFile());
            sb3.toString();
            long currentTimeMillis3 = System.currentTimeMillis() - startTime;
            if (currentTimeMillis3 > 1733730775556L) {
                StringBuilder sb4 = new StringBuilder();
                sb4.append(currentTimeMillis3);
                sb4.append("");
                System.out.println(sb4.toString());
            }
            return false;
        }
    }

    /**
     * Builds the path external-files-dir/cacheDirName/name and creates the directory first when
     * needed. getCacheFile and readStrategy check exists and canRead before using the result.
     */
    public File resolveCacheFile(String name) {
        long startTime = System.currentTimeMillis();
        File externalFilesDir = this.context.getExternalFilesDir(cacheSubDir);
        File dir = new File(externalFilesDir, cacheDirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File cacheFile = new File(dir, name);
        long currentTimeMillis = System.currentTimeMillis() - startTime;
        if (currentTimeMillis > 1733730775556L) {
            StringBuilder sb = new StringBuilder();
            sb.append(currentTimeMillis);
            sb.append("");
            System.out.println(sb.toString());
        }
        return cacheFile;
    }

    /**
     * Returns null when the file for the id is absent or unreadable. Parse errors propagate to
     * loadStrategy, which catches them.
     */
    @Nullable
    public AdAutoStrategyProto.AdAutoStrategy readStrategy(String id) throws Exception {
        long startTime = System.currentTimeMillis();
        File file = resolveCacheFile(id);
        if (!file.exists() || !file.canRead()) {
            long currentTimeMillis = System.currentTimeMillis() - startTime;
            if (currentTimeMillis > 1733730775556L) {
                StringBuilder sb = new StringBuilder();
                sb.append(currentTimeMillis);
                sb.append("");
                System.out.println(sb.toString());
            }
            return null;
        }
        AdAutoStrategyProto.AdAutoStrategy strategy = parseStrategyFile(file);
        long currentTimeMillis2 = System.currentTimeMillis() - startTime;
        if (currentTimeMillis2 > 1733730775556L) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(currentTimeMillis2);
            sb2.append("");
            System.out.println(sb2.toString());
        }
        return strategy;
    }
}
