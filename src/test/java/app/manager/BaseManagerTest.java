/*
 * Checks that BaseManager.getInstance keeps one instance per class, creating one even when the
 * subclass's constructor is private, as First's is.
 */
package app.manager;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BaseManagerTest {
    public static class First extends BaseManager {
        private First() {
        }
    }

    public static class Second extends BaseManager {
    }

    @Test
    public void keepsOneInstancePerClass() {
        BaseManager first = BaseManager.getInstance(First.class);
        assertTrue(first instanceof First);
        assertSame(first, BaseManager.getInstance(First.class));
        assertNotSame(first, BaseManager.getInstance(Second.class));
    }
}
