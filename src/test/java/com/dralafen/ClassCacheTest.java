/*
 * Exercises the static ClassCache, whose entries are found by a string key together with a class.
 * get leaves an entry in place, while take hands it out once and removes it. A null put after a
 * value leaves the value, and removeKey drops a key from the table of every class while other keys
 * remain.
 */
package com.dralafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClassCacheTest {

    @Test
    public void putTakeAndGetWorkPerClass() {
        ClassCache.put("cc-a", "first", String.class);
        ClassCache.put("cc-a", null, String.class);
        assertEquals("first", ClassCache.get("cc-a", String.class));
        assertEquals("first", ClassCache.get("cc-a", String.class));
        // The same key under another class is a separate entry, so nothing is found.
        assertNull(ClassCache.get("cc-a", Integer.class));

        assertEquals("first", ClassCache.take("cc-a", String.class));
        assertNull(ClassCache.take("cc-a", String.class));
        assertNull(ClassCache.get("cc-a", String.class));
    }

    @Test
    public void removeKeyClearsEveryClassTable() {
        ClassCache.put("cc-b", "text", String.class);
        ClassCache.put("cc-b", 7, Integer.class);
        ClassCache.put("cc-c", 8, Integer.class);

        ClassCache.removeKey("cc-b");

        assertNull(ClassCache.get("cc-b", String.class));
        assertNull(ClassCache.get("cc-b", Integer.class));
        assertEquals(Integer.valueOf(8), ClassCache.take("cc-c", Integer.class));
    }
}
