/*
 * Test helper that waits for the image loader. It sleeps briefly and idles the main looper in
 * turns, so work the loader posts back to the main thread runs during the wait.
 */
package com.mivorio.dev623844.app687197;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the main looper until a condition holds, while the image loader's thread works.
 */
final class LoaderWaits {

    interface Condition {
        boolean met();
    }

    static void until(Condition condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 seconds, ending early once the condition holds.
        for (int i = 0; i < 500 && !condition.met(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        // The condition is checked once more, so a result that arrives on the last round still
        // passes.
        assertTrue("timed out waiting for the image loader", condition.met());
    }
}
