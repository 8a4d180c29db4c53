/*
 * Base class for Robolectric tests of the app. StandInServer is started once per test class, and
 * each test clears the cached LocalBroadcastManager. waitFor and idle never block on a single
 * event; they repeat a step that advances the main looper 100 ms of virtual time and then sleeps
 * 10 ms of real time, so replies from network threads can post work and have it run.
 */
package free.recharge.unlimited.earn.money.talktime;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StandInServer;

/** Base of the app's tests: the server stand-in runs in this JVM and server.url points at it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public abstract class AppTest {

    @BeforeClass
    public static void startServer() {
        // Runs before any test of each subclass, so the server is up before the first request.
        StandInServer.start();
    }

    /** LocalBroadcastManager keeps one instance, bound to the first test's application: each test gets its own. */
    @Before
    public void freshLocalBroadcasts() throws Exception {
        // Setting the static field to null makes the next getInstance build a new instance for
        // this test's application.
        java.lang.reflect.Field f = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Lets the main looper (and its clock) run while the network answers, until done or 30 s. */
    protected static void waitFor(BooleanSupplier done) {
        // The deadline is real time, and each step takes at least 10 ms, so the wait is at most
        // about 3000 steps, or about 300 s of looper time.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            step();
        }
    }

    /** Lets pending network and looper work run for a short while. */
    protected static void idle() {
        // There is no condition: it always spends about 1.5 s, which is at most about 150 steps or
        // 15 s of looper time.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
