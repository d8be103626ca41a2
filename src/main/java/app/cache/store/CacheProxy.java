/*
 * Storage behind CacheManager: maps an id to a file path, opens an entry for writing (getContent),
 * finishes it (release) and reads stored content (readCached).
 */
package app.cache.store;

public interface CacheProxy {

    String getPath(String id);

    boolean release(String id, boolean success);

    String getContent(String id);

    String readCached(String id);
}
