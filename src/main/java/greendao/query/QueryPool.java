/*
 * Caches one query per thread, keyed by the native thread id, or by the Java thread id when that
 * is 0. Each query is held through a WeakReference so unused queries can be collected. getQuery
 * returns the cached query with its parameters reset to the pool's initial values, or builds one
 * through createQuery. All map access synchronizes on queryByThread.
 */
package greendao.query;

import android.util.SparseArray;

import com.xiaomi.greendao.AbstractDao;

import protect.strings.codec.runtime.core.ByteStringDecoder;

import java.lang.ref.WeakReference;

public abstract class QueryPool<T, Q extends AbstractQuery<T>> {
    public final AbstractDao<T, ?> dao;
    public final String sql;
    public final String[] parameters;
    public final SparseArray<WeakReference<Q>> queryByThread;

    public QueryPool(AbstractDao<T, ?> dao, String sql, String[] parameters) {
        this.dao = dao;
        this.sql = sql;
        this.parameters = parameters;
        queryByThread = new SparseArray<>();
    }

    /**
     * A query owned by the calling thread is reset in place; otherwise the caller gets the current
     * thread's query from getQuery.
     */
    public Q reuse(Q query) {
        if (Thread.currentThread() == query.thread) {
            System.arraycopy(parameters, 0, query.parameters, 0, parameters.length);
            return query;
        }
        return getQuery();
    }

    public abstract Q createQuery();

    public Q getQuery() {
        int tid = android.os.Process.myTid();
        if (tid == 0) {  // No native thread id: use the Java thread id instead
            long id = Thread.currentThread().getId();
            // Ids that do not fit in an int cannot serve as SparseArray keys.
            if (id < 0 || id > Integer.MAX_VALUE) {
                throw new RuntimeException(ByteStringDecoder.decode(new byte[]{}, 212) + id);
            }
            tid = (int) id;
        }
        synchronized (queryByThread) {
            WeakReference<Q> queryRef = queryByThread.get(tid);
            Q query = queryRef != null ? queryRef.get() : null;
            if (query == null) {
                // Stale entries are pruned only on a miss, before the new query is added.
                removeStaleEntries();
                query = createQuery();
                queryByThread.put(tid, new WeakReference<>(query));
            } else {
                // Only the first parameters.length entries are overwritten, so the query's array
                // must be at least that long.
                System.arraycopy(parameters, 0, query.parameters, 0, parameters.length);
            }
            return query;
        }
    }

    public void removeStaleEntries() {
        synchronized (queryByThread) {
            // Walks backwards so removing an entry does not shift the indexes still to be visited.
            for (int i = queryByThread.size() - 1; i >= 0; i--) {
                WeakReference<Q> queryRef = queryByThread.valueAt(i);
                if (queryRef.get() == null) {
                    queryByThread.remove(queryByThread.keyAt(i));
                }
            }
        }
    }
}
