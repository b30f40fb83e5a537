package app.ipc;

import androidx.collection.LruCache;

/**
 * Raw-typed LruCache base, so keys and values are unchecked Objects.
 */
public abstract class BaseLruCache extends LruCache {
    protected BaseLruCache() {
        super(0);
    }
}
