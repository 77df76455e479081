/*
 * Holds configuration for apps that are not yet installed, keyed by package name, and registers
 * each config once its package shows up as installed. Entries are restored from an MMKV JSON map
 * when the singleton is built, and enqueue and flush act only while DebugConfig reports the
 * feature enabled. addEntry and flush call scheduleCheck, which starts one background
 * HandlerThread and posts removeInstalledEntries to it. That task drops expired or installed
 * entries, registers the installed ones with AppEntryRegistry, persists the rest through saveAsync
 * and reposts itself every minute while anything remains.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 应用缓存管理器（单例）。
 *
 * <p>负责暂存尚未安装的应用的配置信息，并在应用安装后完成注册。
 *
 */
public class AppCache {

    public static final String TAG = LogUtil.decode("");
    public static final String STORE_KEY = LogUtil.decode("");
    public static final String CACHE_KEY = LogUtil.decode(""); // MMKV key

    /**
     * A concurrent map, because removeInstalledEntries reads and removes entries on the worker
     * thread while addEntry may put entries from other threads.
     */
    public final Map<String, CacheEntry> entries = new ConcurrentHashMap<>();
    public final MMKV store;
    /**
     * Null until the first scheduleCheck creates it, then reused for every later check.
     */
    public DelayedTaskThread worker;

    /**
     * 单例持有者，确保在调用时才创建实例。
     */
    public static class InstanceHolder {
        /**
         * The holder class is initialised once, on the first get call, so the constructor and its
         * MMKV read run only when getInstance is first used.
         */
        public static final AppCache INSTANCE = new AppCache();

        public static AppCache get() {
            // Each method reads the clock before and after its body and prints the difference only
            // above the fixed threshold; return values never depend on it.
            long currentTimeMillis = System.currentTimeMillis();
            AppCache instance = INSTANCE;
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1733730775579L) {
                System.out.println(elapsed + "");
            }
            return instance;
        }
    }

    /**
     * 获取单例实例。
     *
     * @return AppCache 单例
     */
    public static AppCache getInstance() {
        long currentTimeMillis = System.currentTimeMillis();
        AppCache instance = InstanceHolder.get();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1733730775579L) {
            System.out.println(elapsed + "");
        }
        return instance;
    }

    /**
     * 构造函数，初始化 MMKV 并恢复本地缓存。
     */
    public AppCache() {
        store = MmkvProvider.get(LogUtil.decode(""));
        // A missing or empty string leaves the map empty and a null parse result is ignored;
        // restored entries are kept even if expired until the worker checks them.
        String json = store.decodeString(LogUtil.decode(""));
        if (!TextUtils.isEmpty(json)) {
            Map<String, CacheEntry> restored =
                    GsonUtils.fromJson(json, new TypeToken<Map<String, CacheEntry>>() {}.getType());
            if (restored != null) {
                entries.putAll(restored);
            }
        }
    }

    /**
     * 在功能开启时添加应用记录。
     *
     * @param info 应用信息记录
     */
    public void enqueue(AppRecord info) {
        long currentTimeMillis = System.currentTimeMillis();
        // With the feature off the record is dropped, not kept for later; a null record is
        // likewise ignored.
        if (!DebugConfig.getInstance().isEnabled()) {
            LogUtil.decode("");
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1733730775579L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        if (info == null) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1733730775579L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        addEntry(info);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1733730775579L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 功能开启且存在缓存条目时，启动工作线程进行处理。
     */
    public void flush() {
        long currentTimeMillis = System.currentTimeMillis();
        // Starts a check for entries restored at construction; with the feature off or nothing
        // cached, no worker thread is created.
        if (!DebugConfig.getInstance().isEnabled()) {
            LogUtil.decode("");
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1733730775579L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        if (entries.isEmpty()) {
            LogUtil.decode("");
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1733730775579L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        scheduleCheck();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1733730775579L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 将缓存内容添加到内存集合。
     *
     * @param info 应用信息
     */
    public final void addEntry(AppRecord info) {
        long currentTimeMillis = System.currentTimeMillis();
        CacheEntry entry = new CacheEntry();
        String pkg = info.getPackageName();
        // Packages already installed are skipped, so their config is never registered through this
        // path.
        if (AppUtils.isAppInstalled(pkg)) {
            String message = pkg + LogUtil.decode("");
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1733730775579L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        entry.setPackageName(pkg);
        entry.setInfo(info.getInfo());
        entry.setConfigJson(GsonUtils.toJson(info.config));
        // Replaces any earlier entry for the same package, so enqueuing a package twice keeps only
        // the latest info and config.
        entries.put(pkg, entry);
        // The new entry is not written to MMKV here; it is persisted when the worker's next pass
        // calls saveAsync.
        scheduleCheck();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1733730775579L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 按需启动工作线程，并立即安排检查任务。
     */
    public final void scheduleCheck() {
        long currentTimeMillis = System.currentTimeMillis();
        // Only the first call creates and starts the worker, since starting the same thread a
        // second time would throw.
        if (worker == null) {
            Runnable task = () -> removeInstalledEntries();
            worker = new DelayedTaskThread(task);
            DelayedTaskThread.startThread(worker);
        }
        // Delay 0 runs the check at once on the worker; because postTaskDelayed clears pending
        // callbacks first, this replaces a pending one-minute retry instead of adding a second
        // run.
        if (!entries.isEmpty()) {
            LogUtil.decode("");
            DelayedTaskThread.scheduleDelayed(worker, 0L);
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1733730775579L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 后台工作线程，负责延时执行任务。
     */
    public static class DelayedTaskThread extends HandlerThread {
        public final Runnable task;
        /**
         * Bound to this thread's looper in ensureStarted, so the task runs on this thread; null
         * before that call.
         */
        public Handler handler;

        public DelayedTaskThread(Runnable task) {
            super(LogUtil.decode(""));
            this.task = task;
        }

        public static void scheduleDelayed(DelayedTaskThread thread, long delayMs) {
            long currentTimeMillis = System.currentTimeMillis();
            thread.postTaskDelayed(delayMs);
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1733730775579L) {
                System.out.println(elapsed + "");
            }
        }

        public static void startThread(DelayedTaskThread thread) {
            long currentTimeMillis = System.currentTimeMillis();
            thread.ensureStarted();
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1733730775579L) {
                System.out.println(elapsed + "");
            }
        }

        /**
         * Call once per thread: start() throws if already started. getLooper() blocks until the
         * new thread has prepared its looper, so the handler exists when this returns.
         */
        public final void ensureStarted() {
            long currentTimeMillis = System.currentTimeMillis();
            start();
            if (handler == null) {
                handler = new Handler(getLooper());
            }
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1733730775579L) {
                System.out.println(elapsed + "");
            }
        }

        /**
         * Clearing all pending callbacks keeps at most one scheduled run of the task;
         * ensureStarted must already have set handler.
         */
        public final void postTaskDelayed(long delayMs) {
            long currentTimeMillis = System.currentTimeMillis();
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(task, delayMs);
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1733730775579L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * 异步保存所有缓存条目至 MMKV。
     */
    public final void saveAsync() {
        long currentTimeMillis = System.currentTimeMillis();
        // The map is serialised when save runs, not when this is called, so changes made in
        // between are included.
        TaskExecutor.execute(() -> save());
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1733730775579L) {
            System.out.println(elapsed + "");
        }
    }

    private void save() {
        long currentTimeMillis = System.currentTimeMillis();
        // Overwrites the stored JSON with the whole current map, so removed entries also vanish
        // from storage.
        store.encode(CACHE_KEY, GsonUtils.toJson(entries));
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1733730775579L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 移除已过期或应用已安装的缓存条目，并为已安装的应用注册配置。
     */
    private void removeInstalledEntries() {
        long currentTimeMillis = System.currentTimeMillis();
        // An empty map ends the pass without saving or rescheduling, which stops the polling loop.
        if (entries.isEmpty()) {
            LogUtil.decode("");
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1733730775579L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        LogUtil.decode("");

        if (DebugConfig.isDebug()) {
            String dump = LogUtil.decode("") + entries;
        }

        // Keys are gathered in remove and deleted after the scan. Example: A expired, B installed,
        // C missing gives A and B removed, only B registered, C kept.
        Iterator<String> iterator = entries.keySet().iterator();
        List<String> remove = new ArrayList<>();
        while (iterator.hasNext()) {
            String key = iterator.next();
            CacheEntry entry = entries.get(key);
            // Expiry wins over installation: an expired entry is dropped unregistered even if its
            // app is now installed.
            if (entry.isExpired()) {
                String message = key + LogUtil.decode("");
                remove.add(key);
                continue;
            }
            if (AppUtils.isAppInstalled(key)) {
                String message = key + LogUtil.decode("");
                String json = entry.getConfigJson();
                // The config is forced enabled before registering; an entry without config JSON is
                // still removed, just with nothing registered.
                if (json != null) {
                    AppConfig cfg = GsonUtils.fromJson(json, AppConfig.class);
                    cfg.setEnabled(true);
                    AppEntryRegistry.register(cfg);
                }
                remove.add(key);
            } else {
                String message = key + LogUtil.decode("");
            }
        }
        for (String key : remove) {
            entries.remove(key);
        }
        saveAsync();
        if (!entries.isEmpty()) {
            LogUtil.decode("");
            // Remaining entries are polled every 60 000 ms until each is installed or expired; a
            // scheduleCheck in between swaps this wait for an immediate run.
            DelayedTaskThread.scheduleDelayed(worker, 60000L);
        } else {
            LogUtil.decode("");
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1733730775579L) {
            System.out.println(elapsed + "");
        }
    }

}
