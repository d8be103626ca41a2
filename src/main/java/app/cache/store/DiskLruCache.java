/*
 * Keeps an access-ordered map from committed keys to their byte totals, plus a map of keys being
 * edited; size mirrors the sum of the committed totals. A writer calls edit, writes each index to
 * the path from CacheEntry.getValue, then calls commit or abort. complete renames the temporary
 * files over the clean ones only when every index was written, then deletes leftovers and trims
 * with flush. Readers call get, which refreshes recency and returns paths to the clean files.
 * State is rebuilt from the directory listing on open, so recency after reopening follows file
 * modification times.
 */
package app.cache.store;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 磁盘 LRU 缓存：每个 key 有 valueCount 个文件，写入时先写临时文件（dirty），提交后改名为正式文件（clean）。
 * 总大小超过 maxSize 时按最近最少使用的顺序删除。
 */
public final class DiskLruCache {

    public final File directory;
    public final int valueCount;
    public final long maxSize;
    /**
     * Byte total of all committed entries; it changes only together with entries.
     */
    public long size;
    // key -> 正式文件总大小，按访问顺序排列
    public final LinkedHashMap<String, Long> entries = new LinkedHashMap<>(16, 0.75f, true);
    /**
     * Keys with an open CacheEntry; a second edit of the same key gets null until commit or abort.
     */
    public final Map<String, CacheEntry> editing = new LinkedHashMap<>();

    private DiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        // Both limits must be positive; zero or negative values throw before any file is touched.
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize <= 0 or valueCount <= 0");
        }
        // An existing directory is reused; otherwise mkdirs must succeed.
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        DiskLruCache cache = new DiskLruCache(directory, valueCount, maxSize);
        cache.readEntries();
        return cache;
    }

    // 从目录中恢复已提交的条目，删掉没提交完的临时文件和不完整的条目
    private void readEntries() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        // Files are sorted oldest first, so after loading the most recently modified keys sit at
        // the recent end of the access-ordered map.
        java.util.Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (File file : files) {
            String name = file.getName();
            // Temporary files are left over from edits that were never committed and are removed.
            if (name.endsWith(".tmp")) {
                file.delete();
                continue;
            }
            int dot = name.lastIndexOf('.');
            // Files without a dot are ignored. The key is everything before the last dot, so key.0
            // and key.1 both give key.
            if (dot < 0) {
                continue;
            }
            String key = name.substring(0, dot);
            // Each key is checked once, at its first file; later files of the same key are
            // skipped.
            if (entries.containsKey(key)) {
                continue;
            }
            long total = 0;
            boolean complete = true;
            // Every index from 0 to valueCount-1 must exist; a missing file adds 0 to the total
            // through length().
            for (int i = 0; i < valueCount; i++) {
                File clean = cleanFile(key, i);
                complete &= clean.isFile();
                total += clean.length();
            }
            if (complete) {
                entries.put(key, total);
                size += total;
            } else {
                // A partial entry's files are deleted so it cannot be served later.
                removeFiles(key);
            }
        }
    }

    public File cleanFile(String key, int index) {
        return new File(directory, key + "." + index);
    }

    public File dirtyFile(String key, int index) {
        return new File(directory, key + "." + index + ".tmp");
    }

    /** 开始编辑一个条目；同一个 key 正在编辑时返回 null */
    public synchronized CacheEntry edit(String key) {
        // One editor per key; the committed value stays readable while an edit is open.
        if (editing.containsKey(key)) {
            return null;
        }
        CacheEntry entry = new CacheEntry(key);
        editing.put(key, entry);
        return entry;
    }

    /** 读取已提交的条目，没有时返回 null */
    public synchronized CacheSnapshot get(String key) {
        // get() 同时把条目移到最近使用的一端
        if (entries.get(key) == null) {
            return null;
        }
        // A clean file deleted from outside is detected here, and the entry is dropped with its
        // size subtracted.
        for (int i = 0; i < valueCount; i++) {
            if (!cleanFile(key, i).isFile()) {
                size -= entries.remove(key);
                return null;
            }
        }
        return new CacheSnapshot(key);
    }

    /** 把缓存大小收回到上限以内 */
    public synchronized void flush() {
        Iterator<Map.Entry<String, Long>> it = entries.entrySet().iterator();
        // Walks from least to most recently used and stops as soon as size fits within maxSize.
        while (size > maxSize && it.hasNext()) {
            Map.Entry<String, Long> eldest = it.next();
            // Entries under edit are skipped but stay in place.
            if (editing.containsKey(eldest.getKey())) {
                continue;
            }
            size -= eldest.getValue();
            removeFiles(eldest.getKey());
            // Removing through the iterator keeps the iteration valid.
            it.remove();
        }
    }

    private void removeFiles(String key) {
        for (int i = 0; i < valueCount; i++) {
            cleanFile(key, i).delete();
        }
    }

    private synchronized void complete(CacheEntry entry, boolean success) {
        // The key is released first, so even a failed commit lets a new edit start.
        editing.remove(entry.key);
        String key = entry.key;
        boolean written = true;
        for (int i = 0; i < valueCount; i++) {
            // Every index needs a temporary file; a single missing one turns a commit into an
            // abort.
            written &= dirtyFile(key, i).isFile();
        }
        if (success && written) {
            long total = 0;
            for (int i = 0; i < valueCount; i++) {
                File clean = cleanFile(key, i);
                // The old clean file is deleted first so the renamed temporary file can take its
                // place.
                clean.delete();
                dirtyFile(key, i).renameTo(clean);
                total += clean.length();
            }
            Long old = entries.put(key, total);
            // Only the difference is added; replacing a 300-byte entry with 500 bytes grows size
            // by 200.
            size += total - (old == null ? 0 : old);
        }
        for (int i = 0; i < valueCount; i++) {
            // Temporary files are cleared in every case; after a successful rename none remain.
            dirtyFile(key, i).delete();
        }
        // Trims after every commit or abort. The key just written sits at the recent end, so it is
        // evicted only if removing all older entries cannot make room.
        flush();
    }

    /** 正在编辑的条目，getValue 给出要写入的临时文件路径 */
    public final class CacheEntry {
        public final String key;

        CacheEntry(String key) {
            this.key = key;
        }

        public String getValue(int index) {
            // Callers write to this temporary path, and nothing is visible to get until commit.
            return dirtyFile(key, index).getPath();
        }

        public void commit() throws IOException {
            complete(this, true);
        }

        public void abort() throws IOException {
            complete(this, false);
        }
    }

    /** 已提交条目的快照，getString 给出正式文件路径 */
    public final class CacheSnapshot {
        public final String key;

        CacheSnapshot(String key) {
            this.key = key;
        }

        public String getString(int index) {
            // The snapshot holds no lock or open stream, so the file at this path can be evicted
            // or replaced after the snapshot is taken.
            return cleanFile(key, index).getPath();
        }

        public void close() {
        }
    }
}
