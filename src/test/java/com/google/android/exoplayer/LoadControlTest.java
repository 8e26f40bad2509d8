/*
 * Drives DefaultLoadControl with an Allocator of 100-byte allocations, stepping a target's
 * buffered time and the number of allocations held to see when loading is allowed. mayLoad idles
 * the main looper after each update, so the loading-changed events posted to the handler land in
 * buffering in order.
 */
package com.google.android.exoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.NetworkLock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoadControlTest {
    /**
     * One second in microseconds, the unit that update takes.
     */
    private static final long SECOND = 1_000_000L;
    private final List<Boolean> buffering = new ArrayList<>();
    private final Allocator allocator = new Allocator(100);
    private final DefaultLoadControl control = new DefaultLoadControl(allocator, new Handler(Looper.getMainLooper()), buffering::add);
    private final List<byte[]> held = new ArrayList<>();

    private boolean mayLoad(Object target, long bufferedSeconds) {
        boolean result = control.update(target, 0, bufferedSeconds * SECOND, false);
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    private void allocate(int count) {
        for (int i = 0; i < count; i++) held.add(allocator.allocate());
    }

    private void release(int count) {
        for (int i = 0; i < count; i++) allocator.release(held.remove(0));
    }

    @Test
    public void loadsFollowTheBufferTimesAndWatermarks() {
        Object target = new Object();
        // A 1000-byte buffer, that is, ten 100-byte allocations.
        control.register(target, 1000);

        assertTrue(mayLoad(target, 10));
        assertTrue(mayLoad(target, 20));
        assertTrue(NetworkLock.instance.isHeld(NetworkLock.STREAMING_PRIORITY));
        allocate(9);
        // With nine of ten allocations held and 40 s buffered, loading stops, the streaming
        // network lock is released and false is sent.
        assertFalse(mayLoad(target, 40));
        assertFalse(NetworkLock.instance.isHeld(NetworkLock.STREAMING_PRIORITY));
        release(6);
        // At three held and 20 s buffered, loading stays stopped, because between the marks the
        // last decision holds.
        assertFalse(mayLoad(target, 20));
        release(2);
        // At one held, loading resumes and sends the second true.
        assertTrue(mayLoad(target, 20));
        assertTrue(mayLoad(target, 20));
        // A next-load position of -1 means nothing to load and sends the final false.
        assertFalse(control.update(target, 0, -1, false));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(true, false, true, false), buffering);
    }

    @Test
    public void targetsAreRemovedAndTheAllocatorTrimmedToTheirTotal() {
        Object first = new Object();
        Object second = new Object();
        control.register(first, 1000);
        control.register(second, 200);
        allocate(5);
        release(4);
        assertTrue(mayLoad(first, 10));

        control.unregister(first);
        shadowOf(Looper.getMainLooper()).idle();
        // Trimming to the remaining 200-byte target keeps two allocations: the held one and one of
        // the four spares, with 100 bytes counted as in use.
        control.trimAllocator();
        assertEquals(List.of(true, false), buffering);
        assertEquals(1, allocator.getAvailableCount());
        assertEquals(100, allocator.getTotalBytesAllocated());
    }
}
