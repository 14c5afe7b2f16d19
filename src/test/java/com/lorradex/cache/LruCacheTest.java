/*
 * Checks the eviction order of LruCache once a fifth key arrives: fill puts keys 1 to 4, reads key
 * 1, then puts 5.
 */
package com.lorradex.cache;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LruCacheTest {

    private static void fill(LruCache<Integer, String> cache) {
        for (int i = 1; i <= 4; i++) {
            cache.put(i, "v" + i);
        }
        cache.get(1);
        cache.put(5, "v5");
    }

    @Test
    public void defaultCacheKeepsFourAndDropsTheLeastRecentlyUsed() {
        LruCache<Integer, String> cache = new LruCache<>();
        fill(cache);
        // In access order, reading 1 makes the order 2,3,4,1, so putting 5 evicts 2 and leaves
        // 3,4,1,5.
        assertEquals(Arrays.asList(3, 4, 1, 5), Arrays.asList(cache.keySet().toArray()));
    }

    @Test
    public void insertionOrderCacheDropsTheOldestPut() {
        LruCache<Integer, String> cache = new LruCache<>(4, 4, false);
        fill(cache);
        // With false as the third argument the read does not reorder, so 1, the oldest put, is
        // evicted.
        assertEquals(Arrays.asList(2, 3, 4, 5), Arrays.asList(cache.keySet().toArray()));
    }
}
