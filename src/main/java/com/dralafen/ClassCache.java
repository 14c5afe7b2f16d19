/*
 * Stores objects in static per-class tables: put files a value under fromParent's hashCode and
 * key, and take or get find it only when toChild gives the same hashCode.
 */
package com.dralafen;

import android.util.SparseArray;

import com.lorradex.annotation.TableKey;

import java.util.HashMap;

@TableKey(codes = {0, 1, 53, 193})
public class ClassCache {

    //缓存 (one table per class, keyed by the class's hashCode)
    public static final SparseArray<HashMap> buckets = new SparseArray<>();

    public static <T> void put(String key, T model, Class fromParent) {
        // A null model is dropped, so a later get cannot tell a skipped put from a missing key.
        if (model == null) {
            return;
        }
        int id = fromParent.hashCode();
        HashMap table = buckets.get(id);
        if (table == null) {
            table = new HashMap();
            buckets.put(id, table);
        }
        table.put(key, model);
    }

    public static <T> T take(String key, Class<T> toChild) {
        if (toChild == null || key == null) return null;
        int id = toChild.hashCode();
        HashMap table = buckets.get(id);
        if (table == null) return null;
        // Removing means take can fetch each stored value only once; a second take returns null.
        return (T) table.remove(key);
    }


    public static void removeKey(String key) {
        int length = buckets.size();
        int id;
        HashMap table;
        // Scans every class table, so the key is removed from all of them.
        for (int i = 0; i < length; i++) {
            id = buckets.keyAt(i);
            table = buckets.get(id);
            if (table == null) continue;
            table.remove(key);
        }
    }

    public static <T> T get(String key, Class<T> toChild) {
        if (toChild == null || key == null) return null;
        int id = toChild.hashCode();
        HashMap table = buckets.get(id);
        if (table == null) return null;
        return (T) table.get(key);
    }

}
