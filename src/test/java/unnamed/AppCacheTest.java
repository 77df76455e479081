/*
 * Tests AppCache, which holds pending app records by package name, persists them and checks on
 * flush which of their packages are now installed. That check runs on a worker looper. Installed
 * packages are registered as enabled configs in AppEntryRegistry and removed. Entries past their
 * age are dropped without registering, and the check repeats 60 seconds later while entries
 * remain. setUp clears the registry and turns DebugConfig on, because enqueue adds nothing while
 * it is off.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.blankj.utilcode.util.Utils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class AppCacheTest {
    private AppCache cache;

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
        AppEntryRegistry.configs.clear();
        DebugConfig.getInstance().enabled = true;
        cache = new AppCache();
    }

    private static AppRecord record(String pkg) {
        AppRecord record = new AppRecord();
        record.packageName = pkg;
        record.info = "info of " + pkg;
        record.config = new AppConfig();
        return record;
    }

    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private void runWorker() {
        // The worker looper is driven by Robolectric, so idling it runs the queued check and any
        // delayed task whose time has come on the shadow clock.
        shadowOf(cache.worker.getLooper()).idle();
    }

    @Test
    public void enqueueKeepsAndSavesTheEntry() throws Exception {
        // enqueue stores the record in memory at once. The saved copy appears only after the
        // worker runs and the executor drains, and a fresh AppCache then loads it.
        cache.enqueue(record("com.example.game"));
        assertEquals("info of com.example.game", cache.entries.get("com.example.game").info);
        runWorker();
        AdStrategyTest.drain();
        assertTrue(new AppCache().entries.containsKey("com.example.game"));
    }

    @Test
    public void installedAppIsRegisteredAndExpiredEntryDropped() throws Exception {
        cache.enqueue(record("com.example.a"));
        cache.enqueue(record("com.example.old"));
        cache.enqueue(record("com.example.later"));
        // createdAt 0 puts this entry past its age, so it is dropped without registering even
        // though it is installed.
        cache.entries.get("com.example.old").createdAt = 0;
        install("com.example.a");
        install("com.example.old");
        cache.flush();
        runWorker();
        assertEquals(1, AppEntryRegistry.configs.size());
        assertTrue(AppEntryRegistry.configs.get(0).enabled);
        assertEquals("[com.example.later]", cache.entries.keySet().toString());
        AdStrategyTest.drain();
        assertEquals("[com.example.later]", new AppCache().entries.keySet().toString());

        // What is left is checked again after 60 seconds.
        install("com.example.later");
        // At 59 seconds the recheck has not run yet. The extra second reaches 60, registers the
        // now-installed package and empties the cache.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(59));
        runWorker();
        assertEquals(1, AppEntryRegistry.configs.size());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        runWorker();
        assertEquals(2, AppEntryRegistry.configs.size());
        assertTrue(cache.entries.isEmpty());
    }

    @Test
    public void nothingIsAddedWhenOffNullOrInstalled() {
        DebugConfig.getInstance().enabled = false;
        cache.enqueue(record("com.example.off"));
        DebugConfig.getInstance().enabled = true;
        // A null record is not added, and neither is the record of a package that is already
        // installed.
        cache.enqueue(null);
        install("com.example.there");
        cache.enqueue(record("com.example.there"));
        assertTrue(cache.entries.isEmpty());

        cache.flush();
        // Flushing with nothing queued creates no worker.
        assertNull(cache.worker);
        // An entry put in directly is still checked on flush and removed once its package is
        // installed.
        cache.entries.put("com.example.b", new CacheEntry());
        install("com.example.b");
        cache.flush();
        runWorker();
        assertFalse(cache.entries.containsKey("com.example.b"));
    }
}
