/*
 * Checks that SingletonProvider.getInstance hands back one non-null instance to a second thread,
 * to the test thread and to a later call.
 */
package app.core;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SingletonProviderTest {

    @Test
    public void everyCallerGetsTheSameInstance() throws Exception {
        // A one-element array lets the lambda pass its result out, since a lambda can only capture
        // effectively final locals.
        final SingletonProvider[] fromThread = new SingletonProvider[1];
        Thread other = new Thread(() -> fromThread[0] = SingletonProvider.getInstance());
        other.start();
        SingletonProvider here = SingletonProvider.getInstance();
        other.join();

        assertNotNull(here);
        assertSame(here, fromThread[0]);
        assertSame(here, SingletonProvider.getInstance());
    }
}
