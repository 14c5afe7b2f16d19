/*
 * Checks that an anonymous AbstractFeed that is enabled and not limited reports itself active. It
 * also checks that each call to its items and extras getters returns a new empty list, so a
 * caller's changes never reach the feed.
 */
package app.model;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AbstractFeedTest {

    @Test
    public void feedHandsOutFreshEmptyListsAndIsActive() {
        // The shape AppActivity.adDoInit gives the ad SDK.
        Feed feed = new AbstractFeed() {
            @Override
            public boolean isEnabled() {
                return true;
            }

            @Override
            public boolean isLimited() {
                return false;
            }
        };

        List items = feed.getItems();
        assertTrue(items.isEmpty());
        // The change must not appear in the next call's list, and two calls must not return the
        // same object.
        items.add("changed");
        assertTrue(feed.getItems().isEmpty());
        assertNotSame(feed.getItems(), feed.getItems());

        List extras = feed.getExtras();
        assertTrue(extras.isEmpty());
        extras.add("changed");
        assertTrue(feed.getExtras().isEmpty());

        // With isEnabled true and isLimited false, isActive must be true.
        assertTrue(feed.isActive());
    }
}
