package app.ipc;

import androidx.collection.LruCache;

/**
 * Raw-typed LruCache base, so keys and values are unchecked Objects. Each subclass gives its
 * maximum size, which LruCache requires to be positive.
 */
public abstract class BaseLruCache extends LruCache {
    protected BaseLruCache(int maxSize) {
        super(maxSize);
    }
}
