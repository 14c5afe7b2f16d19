/*
 * Keeps a LinkedHashMap under a size cap by dropping the eldest entry after any insertion that
 * exceeds maxSize.
 */
package com.lorradex.cache;

import com.lorradex.annotation.TableKey;
import java.util.LinkedHashMap;
import java.util.Map;

@TableKey(keys={0,1,417,25})
public class LruCache<K,T> extends LinkedHashMap<K, T> {


    // Lowering this only trims the map on later insertions, one entry per put.
    public int maxSize;

    public LruCache(){
        this(4,4);
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    // evicts the least recently used entry once the size limit is exceeded
    @Override
    public boolean removeEldestEntry(Map.Entry<K, T> eldest) {

        return size() > maxSize;
    }


    public LruCache(int initialCapacity,int maxSize) {
        this(initialCapacity,maxSize,true);
    }

    public LruCache(int initialCapacity, int maxSize,boolean accessOrder) {
        // Passing accessOrder false makes eviction first-in-first-out instead of
        // least-recently-used.
        super(initialCapacity, 0.75f, accessOrder);
        setMaxSize(maxSize);
    }
}
