/*
 * Small checks of helper classes. Pending-intent flag constants must match the platform's, and the
 * mutable one must reach a built activity PendingIntent with its request code. A handler bound to
 * a worker looper must run its callback on that looper. A cache of capacity two must evict the
 * least recently used entry. The first telemetry feature must have its expected name and version,
 * and ObjectUtils must give null-safe equality and order-sensitive hashing.
 */
package app.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.common.ObjectUtils;
import app.ipc2.PendingIntentFlags;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    @Test
    public void pendingIntentsGetTheFlagsOfThisSdk() {
        // Both compat classes are expected to hold the platform's own flag values on this SDK.
        assertEquals(PendingIntent.FLAG_MUTABLE, PendingIntentCompat.mutableFlag);
        assertEquals(PendingIntent.FLAG_IMMUTABLE, PendingIntentFlags.immutableFlag);
        Context context = RuntimeEnvironment.getApplication();
        PendingIntent pending = PendingIntentCompat.getActivity(context, 3, new Intent(Intent.ACTION_VIEW),
                PendingIntentCompat.mutableFlag);
        assertTrue(shadowOf(pending).isActivity());
        assertEquals(3, shadowOf(pending).getRequestCode());
        assertEquals(PendingIntent.FLAG_MUTABLE, shadowOf(pending).getFlags());
    }

    @Test
    public void aLooperHandlerRunsMessagesOnItsLooper() throws Exception {
        HandlerThread thread = new HandlerThread("worker");
        thread.start();
        AtomicReference<Looper> ranOn = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        // The callback records the looper it runs on and releases the latch, and the test thread
        // waits up to five seconds for it.
        new LooperHandler(thread.getLooper(), message -> {
            ranOn.set(Looper.myLooper());
            done.countDown();
            return true;
        }).sendEmptyMessage(1);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(thread.getLooper(), ranOn.get());
        // Quitting stops the worker's looper so the thread does not outlive the test.
        thread.quit();
    }

    @Test
    public void aCacheOnTheBaseKeepsTheMostRecentEntries() {
        BaseLruCache cache = new BaseLruCache(2) {
        };
        cache.put("a", 1);
        cache.put("b", 2);
        // Reading "a" makes it the most recent entry, so putting "c" at capacity two evicts "b":
        // eviction follows access order, not insertion order.
        cache.get("a");
        cache.put("c", 3);
        assertEquals(1, cache.get("a"));
        assertEquals(null, cache.get("b"));
    }

    @Test
    public void telemetryFeatureAndObjectUtils() {
        assertEquals("CLIENT_TELEMETRY", TelemetryFeatures.telemetryFeatures[0].getName());
        assertEquals(1L, TelemetryFeatures.telemetryFeatures[0].getVersion());
        assertTrue(ObjectUtils.equal(null, null));
        assertFalse(ObjectUtils.equal("a", null));
        assertFalse(ObjectUtils.equal(null, "a"));
        // new String gives a distinct object, so this shows that equals is used rather than
        // identity.
        assertTrue(ObjectUtils.equal(new String("a"), "a"));
        assertEquals(ObjectUtils.hash(1, "a", null), ObjectUtils.hash(1, new String("a"), null));
        // Arrays.hashCode depends on element order, so swapping the arguments gives a different
        // hash for these values.
        assertFalse(ObjectUtils.hash(1, "a") == ObjectUtils.hash("a", 1));
    }
}
