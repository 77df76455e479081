/*
 * Tests the strategy manager and its MMKV-backed store of item bundles. setUp clears the manager
 * singleton and the in-memory cache. It then installs a listener that records missing strategies
 * and fakes downloads, with downloadSucceeds deciding the result. Strategies are written as
 * protobuf files at the path the manager resolves for each id. Store writes run on TaskExecutor,
 * so tests call drain before reading the store back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.tencent.mmkv.MMKV;
import com.xiang.yun.component.beans.pb.AdAutoStrategyProto.AdAutoStrategy;
import com.xiang.yun.component.beans.pb.AdAutoStrategyProto.AdAutoStrategyTable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdStrategyTest {
    private final List<String> missing = new ArrayList<>();
    private final List<String> downloads = new ArrayList<>();
    private boolean downloadSucceeds = true;
    private AdStrategyManager manager;

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
        // Nulling the singleton before getInstance gives each test a new manager that holds only
        // this test's listener.
        AdStrategyManager.instance = null;
        MmkvCacheStore.memoryCache.clear();
        manager = AdStrategyManager.getInstance();
        manager.setListener(new StrategyListener() {
            @Override
            public void onStrategyMissing(String id, String source) {
                missing.add(id + "/" + source);
            }

            @Override
            public void download(String id, String source, RequestCallback callback) {
                downloads.add(id);
                if (downloadSucceeds) {
                    callback.onSuccess(id);
                } else {
                    callback.onFail(id);
                }
            }
        });
    }

    /** Waits until the background tasks given so far have run (they run in order). */
    static void drain() throws InterruptedException {
        // This relies on TaskExecutor running tasks one at a time in submission order. When this
        // marker task counts down, every earlier write has finished. After 30 seconds the test
        // fails instead of hanging.
        CountDownLatch done = new CountDownLatch(1);
        TaskExecutor.execute(done::countDown);
        assertTrue(done.await(30, TimeUnit.SECONDS));
    }

    static ItemBundle.BundleEntry entry(String id, String... itemIds) {
        ItemBundle.BundleEntry entry = new ItemBundle.BundleEntry();
        entry.id = id;
        // With no item ids the entry's items stay unset, and itemIds reads that as an empty list.
        if (itemIds.length > 0) {
            ArrayList<ItemBundle.Item> items = new ArrayList<>();
            for (String itemId : itemIds) {
                ItemBundle.Item item = new ItemBundle.Item();
                item.id = itemId;
                items.add(item);
            }
            entry.setItems(items);
        }
        return entry;
    }

    static List<String> itemIds(ItemBundle.BundleEntry entry) {
        List<String> ids = new ArrayList<>();
        if (entry.getItems() != null) {
            for (ItemBundle.Item item : entry.getItems()) {
                ids.add(item.id);
            }
        }
        return ids;
    }

    private static ItemBundle bundleInMemory(ItemBundle.BundleEntry... entries) {
        ItemBundle bundle = new ItemBundle();
        bundle.setEntryList(new ArrayList<>(Arrays.asList(entries)));
        // persistBundleAsync puts the bundle in memory at once, so getCachedBundle returns this
        // same object before any background write runs.
        MmkvCacheStore.persistBundleAsync(bundle);
        return bundle;
    }

    private void writeStrategy(String id, String... tableIds) throws Exception {
        AdAutoStrategy.Builder strategy = AdAutoStrategy.newBuilder().setId(id);
        for (String tableId : tableIds) {
            strategy.addAdAutoStrategyTables(AdAutoStrategyTable.newBuilder().setId(tableId));
        }
        // resolveCacheFile gives exactly the path where the manager will look for this id.
        try (FileOutputStream out = new FileOutputStream(manager.resolveCacheFile(id))) {
            strategy.build().writeTo(out);
        }
    }

    private static MMKV store() {
        return MmkvProvider.get(MmkvCacheStore.storeName);
    }

    @Test
    public void prefetchGivesCachedItemsAndDownloadsTheMissing() throws Exception {
        // Items come from three places. "a" is found in the cached bundle and "b" in the bundle's
        // fallback entries, while "c" is in neither, so only "c" is downloaded. Because the
        // download fails, the delivered lists are [a1], [b1, b2] and [].
        ItemBundle bundle = bundleInMemory(entry("a", "a1"));
        bundle.fallbackEntries = new ArrayList<>(Arrays.asList(entry("b", "b1", "b2")));
        downloadSucceeds = false;
        List<List<String>> heard = new ArrayList<>();
        List<List<ItemBundle.BundleEntry>> delivered = new ArrayList<>();
        manager.prefetchItems(new ArrayList<>(Arrays.asList(entry("a"), entry("b"), entry("c"))), result -> {
            delivered.add(result);
            for (ItemBundle.BundleEntry e : result) {
                heard.add(itemIds(e));
            }
        });
        assertEquals(Arrays.asList(Arrays.asList("a1"), Arrays.asList("b1", "b2"), Arrays.asList()), heard);
        // The list handed on is not added to afterwards.
        assertEquals(3, delivered.get(0).size());
        assertEquals(Arrays.asList("c"), downloads);

        List<Integer> sizes = new ArrayList<>();
        // Null input and empty input each still call back once, with an empty list.
        manager.prefetchItems(null, result -> sizes.add(result.size()));
        manager.prefetchItems(new ArrayList<>(), result -> sizes.add(result.size()));
        assertEquals(Arrays.asList(0, 0), sizes);
    }

    @Test
    public void loadStrategyPutsTheFileItemsIntoTheCachedEntry() throws Exception {
        ItemBundle.BundleEntry cached = entry("s", "old");
        bundleInMemory(cached);
        writeStrategy("s", "t1", "t2");
        // Loading reads the file's table ids into the cached entry, replacing "old" with t1 and
        // t2, and then persists the entry in the background.
        manager.loadStrategy("s", "net");
        assertEquals(Arrays.asList("t1", "t2"), itemIds(cached));
        // The file is closed once read.
        Path read = manager.resolveCacheFile("s").getCanonicalFile().toPath();
        // Scans this process's open file descriptors under Linux /proc to check that none still
        // points at the strategy file.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                assertNotEquals(read, Files.readSymbolicLink(fd.toPath()));
            } catch (IOException closed) {
            }
        }
        drain();
        assertTrue(store().decodeString("s").contains("t2"));
        assertTrue(missing.isEmpty());

        // A file with no tables and an id with no file both report onStrategyMissing, with the
        // source that was passed in.
        writeStrategy("empty");
        manager.loadStrategy("empty", "net");
        manager.loadStrategy("none", "net");
        assertEquals(Arrays.asList("empty/net", "none/net"), missing);
    }

    @Test
    public void downloadedStrategyLoadsOnlyOnSuccess() throws Exception {
        ItemBundle.BundleEntry cached = entry("d");
        bundleInMemory(cached);
        writeStrategy("d", "t1");
        // A failed download leaves the file unread, so the entry stays empty even though the file
        // exists.
        downloadSucceeds = false;
        manager.prefetchItems(new ArrayList<>(Arrays.asList(entry("d"))), result -> { });
        assertEquals(Arrays.asList(), itemIds(cached));

        downloadSucceeds = true;
        manager.prefetchItems(new ArrayList<>(Arrays.asList(entry("d"))), result -> { });
        // The failed try leaves the entry without items, so the second prefetch downloads "d"
        // again and this time loads it.
        assertEquals(Arrays.asList("d", "d"), downloads);
        assertEquals(Arrays.asList("t1"), itemIds(cached));
    }

    @Test
    public void recordItemAndCacheFiles() throws Exception {
        // recordItem writes the entry as JSON under its own id, which is read back here with
        // fastjson.
        manager.recordItem(entry("r", "r1"));
        drain();
        ItemBundle.BundleEntry stored =
                com.alibaba.fastjson.JSON.parseObject(store().decodeString("r"), ItemBundle.BundleEntry.class);
        assertEquals("r", stored.getId());
        assertEquals(Arrays.asList("r1"), itemIds(stored));

        // getCacheFile returns null until a file exists for the id. deleteFile returns true only
        // when it removes a file, and false for a missing file or null.
        assertNull(manager.getCacheFile("f"));
        writeStrategy("f", "t");
        File file = manager.getCacheFile("f");
        assertNotNull(file);
        assertTrue(manager.deleteFile(file));
        assertFalse(file.exists());
        assertFalse(manager.deleteFile(file));
        assertFalse(manager.deleteFile(null));
    }

    @Test
    public void storeKeepsBundlesInMemoryAndReadsThemBack() throws Exception {
        // With nothing in memory or in the store, the cached bundle is null and hasStoredData is
        // false.
        assertNull(MmkvCacheStore.getCachedBundle());
        assertFalse(MmkvCacheStore.hasStoredData());

        ItemBundle bundle = bundleInMemory(entry("m", "m1"));
        assertSame(bundle, MmkvCacheStore.getCachedBundle());
        // A later persist does not replace the bundle already held in memory.
        MmkvCacheStore.persistBundleAsync(new ItemBundle());
        assertSame(bundle, MmkvCacheStore.getCachedBundle());

        // With nothing in memory, the bundle is read from the store's key list.
        drain();
        // Draining first lets the pending write run before memory is cleared.
        MmkvCacheStore.memoryCache.clear();
        MMKV store = store();
        MmkvCacheStore.saveItem(store, entry("k", "k1"));
        // listKey holds the ids to read back, here just "k", which leads to the entry saved just
        // above.
        store.encode(MmkvCacheStore.listKey, "k");
        ItemBundle read = MmkvCacheStore.getCachedBundle();
        assertEquals(1, read.getEntries().size());
        assertEquals(Arrays.asList("k1"), itemIds(read.getEntries().get(0)));
        assertTrue(MmkvCacheStore.hasStoredData());

        // updateItem changes the entry inside the bundle already returned and writes it to the
        // store in the background.
        MmkvCacheStore.updateItem(entry("k", "k2"));
        assertEquals(Arrays.asList("k2"), itemIds(read.getEntries().get(0)));
        drain();
        assertTrue(store.decodeString("k").contains("k2"));
    }

    @Test
    public void staleKeysLeaveWithTheirFilesAndFailedLoadsAreReported() throws Exception {
        MMKV store = store();
        store.encode("a", "{}");
        store.encode("b", "{}");
        writeStrategy("a", "t");
        // Called with "a" and "b", this drops key "a" together with its strategy file and leaves
        // "b" in place.
        MmkvCacheStore.removeStaleKeys(store, "a", "b");
        assertNull(store.decodeString("a"));
        assertNull(manager.getCacheFile("a"));
        assertEquals("{}", store.decodeString("b"));

        store.encode(MmkvCacheStore.listKey, "x");
        store.encode("x", "not json");
        // An entry that is not valid JSON is logged as an error during the read instead of being
        // thrown.
        MmkvCacheStore.getCachedBundle();
        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            reported |= item.type == Log.ERROR;
        }
        assertTrue(reported);
    }
}
