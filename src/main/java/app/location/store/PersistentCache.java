/*
 * Tracks a version, a time and a last-access time per item key, and persists them to a file named
 * after the cache in the app's files directory. Subclasses supply each item's key, version and
 * time, a setter to write the cached time back, and age and size limits. add and addAll update the
 * map and set dirty. After start, a Handler task checks every 60000 ms and, when dirty, prunes and
 * rewrites the file; the file is read once, in the constructor.
 */
package app.location.store;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class PersistentCache<T> {
    public String name;

    public PersistentCache(Context context, String name, Handler handler) {
        // A null context returns early and leaves name, file and handler null, so start never
        // schedules saving.
        if (context == null) {
            return;
        }
        this.handler = handler;
        this.name = TextUtils.isEmpty(name) ? "unknow" : name;
        this.cacheKey = com.loc.m1_2.l(context);

        String folder = context.getFilesDir().getPath();

        try {
            this.file = new File(folder, this.name);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Field initializers, entries and saveTask included, run before this body even though they
        // are declared below, so the map exists for loading.
        loadFromFile();
    }

    private File file;

    private boolean running = false;

    private boolean dirty;

    private Map<String, CacheEntry> entries = new ConcurrentHashMap<String, CacheEntry>();

    private Handler handler;

    private String cacheKey = null;
    private Runnable saveTask = new Runnable() {
        @Override
        public void run() {
            if (running) {
                if (dirty) {
                    saveToFile();
                    dirty = false;
                }
                if (handler != null) {
                    handler.postDelayed(PersistentCache.this.saveTask, 60000);
                }
            }
        }
    };

    /**
     * 开启定时保存数据任务;
     */
    public final void start() {
        // Calling removeCallbacks first keeps at most one pending run. running becomes true even
        // without a handler, so stop(false) can still save.
        if (!running && handler != null) {
            this.handler.removeCallbacks(saveTask);
            this.handler.postDelayed(saveTask, 60000);
        }
        running = true;
    }

    /**
     * 增加单条缓存数据
     */
    public final void add(T t) {
        updateEntry(t, com.loc.m1_2.b());
    }

    /**
     * 增加多条缓存数据
     */
    public final void addAll(List<T> list) {
        long currentTimeMillis = com.loc.m1_2.b();
        for (T t : list) {
            updateEntry(t, currentTimeMillis);
        }
        if (entries.size() >= list.size()) {
            dirty = true;
        }
        // Over 16384 entries, or a size limit of zero or less, replaces the map with entries for
        // this list only, all with the same access time.
        if (entries.size() > 16384 || getMaxSize() <= 0) {
            entries.clear();
            for (T item : list) {
                this.entries.put(getKey(item), new CacheEntry(getVersion(item), getTime(item), currentTimeMillis));
            }
        }
    }

    /**
     * A new key stores the item's time and sets dirty. A known key always refreshes lastAccess
     * without setting dirty. On a version change it adopts the item's time; otherwise it writes
     * the cached time back into the item, so an unchanged item keeps its first-seen time.
     */
    private void updateEntry(T t, long accessTime) {
        CacheEntry created;
        if (t == null || getTime(t) < 0) {
            return;
        }
        String key = getKey(t);
        CacheEntry existing = entries.get(key);
        if (existing == null) {
            setEntryTime(t, accessTime);
            created = new CacheEntry(getVersion(t), getTime(t), accessTime);
            entries.put(key, created);
            this.dirty = true;
            return;
        }
        existing.lastAccess = accessTime;
        if (existing.version != getVersion(t)) {
            setEntryTime(t, accessTime);
            existing.version = getVersion(t);
            existing.time = getTime(t);
            this.dirty = true;
            return;
        }
        setEntryTime(t, existing.time);
    }

    /**
     * 加载CSV类型的缓存数据；
     */
    private void loadFromFile() {
        try {
            for (String line : com.loc.m1_2.a(file)) {
                try {
                    // Lines hold key,version,time[,lastAccess] and are split on commas, so keys
                    // must not contain commas. Without a fourth field, lastAccess takes the
                    // current m1_2.b() reading.
                    String[] split = new String(com.loc.e1_2.b(com.loc.r1_2.b(line), this.cacheKey), "UTF-8").split(",");
                    long lastAccess;
                    if (split.length >= 4) {
                        lastAccess = Long.parseLong(split[3]);
                    } else {
                        lastAccess = com.loc.m1_2.b();
                    }
                    entries.put(split[0], new CacheEntry(Integer.parseInt(split[1]), Long.parseLong(split[2]), lastAccess));
                } catch (Throwable e) {
                    if (file.exists()) {
                        file.delete();
                    }
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存缓存到文件中
     */
    private void saveToFile() {
        if (getMaxSize() > 0) {
            entries.size();
            // Age pruning needs both limits positive; an entry is removed when its last access is
            // older than getMaxAge().
            if (getMaxAge() > 0) {
                long currentTimeMillis = com.loc.m1_2.b();
                Iterator<Map.Entry<String, CacheEntry>> it = entries.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, CacheEntry> entry = it.next();
                    if (currentTimeMillis - entries.get(entry.getKey()).lastAccess > getMaxAge()) {
                        it.remove();
                    }
                }
            }
            if (entries.size() > getMaxSize()) {
                // 按最近访问时间倒序，只保留前 getMaxSize() 条
                List<String> keys = new ArrayList<String>(entries.keySet());
                Collections.sort(keys, new Comparator<String>() {

                    int compareByAccess(String first, String second) {
                        return PersistentCache.compareTime(entries.get(second).lastAccess, entries.get(first).lastAccess);
                    }

                    @Override
                    public int compare(String first, String second) {
                        return compareByAccess(first, second);
                    }
                });
                // Keys are sorted newest access first, so those from index getMaxSize() on are the
                // oldest. Example: limit 2 with A=300, B=100, C=200 sorts A, C, B and drops B.
                for (int maxSize = ((int) getMaxSize()); maxSize < keys.size(); maxSize++) {
                    entries.remove(keys.get(maxSize));
                }
            }
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, CacheEntry> entry : this.entries.entrySet()) {
            String line = entry.getKey() + "," + entry.getValue().version + "," + entry.getValue().time + "," + entry.getValue().lastAccess;
            try {
                builder.append(com.loc.r1_2.b(com.loc.e1_2.a(line.getBytes("UTF-8"), this.cacheKey)) + "\n");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        String content = builder.toString();
        // An empty map writes nothing, so the file keeps its earlier contents.
        if (!TextUtils.isEmpty(content)) {
            com.loc.m1_2.a(file, content);
        }
    }

    /**
     * 比较两个时间
     */
    public static int compareTime(long j1, long j2) {
        if (j1 < j2) {
            return -1;
        }
        return j1 == j2 ? 0 : 1;
    }

    public final void stop(boolean skipSave) {
        Handler currentHandler = this.handler;
        if (currentHandler != null) {
            currentHandler.removeCallbacks(this.saveTask);
        }
        if (!skipSave) {
            // The task runs while running is still true, so it saves if dirty. With a handler, it
            // also posts one more delayed run, which later finds running false and does nothing.
            this.saveTask.run();
        }
        this.running = false;
    }

    abstract long getMaxAge();

    /**
     * Zero or less turns off all pruning and makes addAll replace the whole map. A getMaxAge() of
     * zero or less turns off only age pruning.
     */
    abstract long getMaxSize();

    public abstract String getKey(T t);

    abstract long getTime(T t);

    public final long getAgeSeconds(T t) {
        // Whole seconds, truncated: a difference of 2999 gives 2.
        return (com.loc.m1_2.b() - getTime(t)) / 1000;
    }

    abstract int getVersion(T t);

    abstract void setEntryTime(T t, long dataTime);

    /**
     * Mutable: updateEntry changes these fields in place, and saveToFile writes them as version,
     * time, lastAccess after the key.
     */
    static final class CacheEntry {
        int version;
        long time;
        long lastAccess;

        public CacheEntry(int version, long time, long lastAccess) {
            this.version = version;
            this.time = time;
            this.lastAccess = lastAccess;
        }
    }
}
