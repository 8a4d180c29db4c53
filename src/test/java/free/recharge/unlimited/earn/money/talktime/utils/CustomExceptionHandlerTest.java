/*
 * Checks that two stacked CustomExceptionHandlers pass an uncaught crash on to the recording
 * handler that was installed before them exactly once, then restores the JVM-wide default handler.
 */
package free.recharge.unlimited.earn.money.talktime.utils;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

import free.recharge.unlimited.earn.money.talktime.AppTest;

public class CustomExceptionHandlerTest extends AppTest {

    @Test
    public void crashIsHandedOnOnceToThePreviousHandler() {
        Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
        // seen has two slots, so a second delivery lands in seen[1] and fails the null check. A
        // third delivery would overrun the array.
        Throwable[] seen = new Throwable[2];
        int[] calls = new int[1];
        try {
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> seen[calls[0]++] = e);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(activity));
            // The second handler is installed on top of the first, so the chain is second, then
            // first, then the recording lambda.
            Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(activity));
            RuntimeException crash = new RuntimeException("boom");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, seen[0]);
            assertNull(seen[1]);
        } finally {
            // The default handler is shared by the whole JVM. Putting the saved one back keeps
            // later tests from running under these handlers.
            Thread.setDefaultUncaughtExceptionHandler(saved);
        }
    }
}
