package com.google.android.exoplayer;

import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Decides when each registered target may load, using its buffered duration and the shared
 * allocator's fill level. It also reports when buffering starts and stops.
 */
public final class e implements j {

    public interface b_2 {
        void a(boolean buffering);
    }

    /**
     * Per-target state: a is the size contribution, b the last buffer state (0, 1 or 2), c whether
     * the target is loading, and d its next load time or -1.
     */
    private static class c_2 {

        public final int a;
        public int b;
        public boolean c;
        public long d;

        public c_2(int size) {
            this.a = size;
            b = 0;
            c = false;
            d = -1;
        }

    }

    private final com.google.android.exoplayer.upstream.b_2 a;

    private final Handler d;
    private final b_2 e_3;
    private final List<Object> b;
    private final HashMap<Object, c_2> c;

    private final long f;
    private final long g;
    private final float h;
    private final float i;

    /**
     * j is the summed contribution of all targets and l the allocator-based state. k_2 is the
     * earliest next load time among targets while filling, otherwise -1.
     */
    private int j;
    private int l;
    private long k_2;

    /**
     * m is whether buffers are being filled. n is whether the buffering-started calls have run.
     */
    private boolean m;
    private boolean n;

    /**
     * Constructs a new buffer manager.
     *
     * @param allocator The {@link com.google.android.exoplayer.upstream.b_2} from which buffers will be
     *     allocated.
     *     <p>
     *     Equivalent to {@code e(allocator, null, null)}
     */
    public e(com.google.android.exoplayer.upstream.b_2 allocator) {
        this(allocator, null, null);
    }

    /**
     * Constructs a new buffer manager.
     *
     * @param allocator The {@link com.google.android.exoplayer.upstream.b_2} from which buffers will be
     *     allocated.
     *     <p>
     *     Equivalent to {@code e(allocator, eventHandler, listener, 15000, 30000,
     *     0.2f, 0.8f)}
     */
    public e(com.google.android.exoplayer.upstream.b_2 allocator, Handler eventHandler,
             b_2 listener) {
        this(allocator, eventHandler, listener, 15000, 30000, 0.2f, 0.8f);
    }

    /**
     * Constructs a new buffer manager.
     *
     * @param allocator The {@link com.google.android.exoplayer.upstream.b_2} from which buffers will be
     *     allocated.
     * @param eventHandler A handler for events delivered to {@code listener}. May be null if delivery
     *     of events is not required.
     * @param listener A {@link b_2} to receive events.
     * @param minBufferMs The minimum duration of data that must be loaded for playback to proceed,
     *     in milliseconds.
     * @param maxBufferMs The maximum duration of data that should always be loaded, in milliseconds.
     * @param lowWatermark The low watermark as a fraction of the buffer allocation size.
     * @param highWatermark The high watermark as a fraction of the buffer allocation size.
     */
    public e(com.google.android.exoplayer.upstream.b_2 allocator, Handler eventHandler,
             b_2 listener, int minBufferMs, int maxBufferMs, float lowWatermark,
             float highWatermark) {
        this.a = allocator;
        this.d = eventHandler;
        this.e_3 = listener;
        b = new ArrayList<Object>();
        c = new HashMap<Object, c_2>();
        // Stored in microseconds. 1000L keeps the product in long, so 15000 ms becomes 15,000,000
        // µs without int overflow.
        f = minBufferMs * 1000L;
        g = maxBufferMs * 1000L;
        this.h = lowWatermark;
        this.i = highWatermark;
    }

    @Override
    public com.google.android.exoplayer.upstream.b_2 b() {
        return a;
    }

    @Override
    public void a(Object target, int bufferSizeContribution) {
        b.add(target);
        // Registering the same target twice lists it twice and counts its size twice.
        c.put(target, new c_2(bufferSizeContribution));
        j += bufferSizeContribution;
    }

    @Override
    public void a(Object target) {
        b.remove(target);
        // A target that was never registered has no entry here, so the size update throws.
        c_2 targetState = c.remove(target);
        j -= targetState.a;
        c();
    }

    @Override
    public void a() {
        a.b(j);
    }

    /**
     * Invoked to inquire whether more data should be loaded.
     *
     * @param target The reporting playback target.
     * @param playbackUs The target's current playback position in microseconds.
     * @param nextLoadUs The target's next load time, or -1 if loading has finished.
     * @param loading True if the target is currently loading. False otherwise.
     * @return True if more data should be loaded. False otherwise.
     */
    @Override
    public boolean a(Object target, long playbackUs, long nextLoadUs, boolean loading) {
        int targetBufferState = a(playbackUs, nextLoadUs);
        // The target must already be registered, otherwise targetState is null.
        c_2 targetState = c.get(target);
        boolean targetStateIncremented =
                targetState.b != targetBufferState || targetState.d != nextLoadUs
                        || targetState.c != loading;
        if (targetStateIncremented) {
            targetState.b = targetBufferState;
            targetState.d = nextLoadUs;
            targetState.c = loading;
        }
        int allocatedSize = a.b();
        int bufferState = a(allocatedSize);
        boolean loadControlStateIncremented = this.l != bufferState;
        if (loadControlStateIncremented) {
            this.l = bufferState;
        }
        // State is recomputed only when something changed, so k_2 stays as it was until the next
        // change.
        if (targetStateIncremented || loadControlStateIncremented) {
            c();
        }

        // Loads only when the allocator holds less than the registered total and this target's
        // next load is at or before k_2. While not filling, k_2 is -1, so no non-negative load
        // time qualifies.
        boolean underAllocated = allocatedSize < j;
        boolean hasNextLoadTime = nextLoadUs != -1;
        boolean readyForLoad = hasNextLoadTime && (nextLoadUs <= k_2);
        return underAllocated && readyForLoad;
    }

    /**
     * Returns the buffer state for a given allocated size.
     *
     * @param allocatedSize The allocated size.
     * @return The corresponding buffer state.
     */
    private int a(int allocatedSize) {
        // With j = 1000, 900 allocated gives 0.9, above a high watermark of 0.8, so 0. 100
        // allocated gives 0.1, under 0.2, so 2. With j at 0 and nothing allocated the fraction is
        // NaN, and state 1 results.
        float allocatedFraction = (float) allocatedSize / j;
        if (allocatedFraction > i) {
            return 0;
        }
        if (allocatedFraction < h) {
            return 2;
        }
        return 1;
    }

    /**
     * Returns the buffer state for a given playback time and next load time.
     *
     * @param playbackUs The playback time.
     * @param nextLoadUs The next load time or -1 if there is no next load time.
     * @return The corresponding buffer state.
     */
    private int a(long playbackUs, long nextLoadUs) {
        if (nextLoadUs == -1) {
            return 0;
        }
        long bufferedUs = nextLoadUs - playbackUs;
        // With the default limits, 10 s buffered gives 2, 20 s gives 1 and 40 s gives 0.
        return bufferedUs <= g ? bufferedUs < f ? 2 : 1 : 0;
    }

    /**
     * Posts the buffering change to the listener on the event handler, if both are non-null.
     */
    private void a(final boolean buffering) {
        if (d != null && e_3 != null) {
            d.post(new Runnable() {
                @Override
                public void run() {
                    e_3.a(buffering);
                }
            });
        }
    }

    /**
     * Updates buffering state.
     */
    private void c() {
        // Starts from the allocator state and keeps the highest, neediest state over all targets.
        int bufferState = this.l;
        boolean isLoading = false;
        boolean anyTargetHasNextLoadTime = false;
        for (int i = 0; i < b.size(); i++) {
            c_2 targetState = c.get(b.get(i));
            isLoading |= targetState.c;
            anyTargetHasNextLoadTime |= targetState.d != -1;
            bufferState = Math.max(bufferState, targetState.b);
        }
        // Filling starts at state 2 and continues through state 1 only if it was already filling.
        // It stops at state 0, or when no target is loading and none has a next load time.
        m = !b.isEmpty() && (isLoading || anyTargetHasNextLoadTime)
                && (bufferState == 2 || (bufferState == 1 && m));
        if (m && !n) {
            // n pairs the a(0) and b(0) calls so each runs once per transition.
            com.google.android.exoplayer.upstream.k.d.a(0);
            n = true;
            a(true);
        } else if (!m && n && !isLoading) {
            com.google.android.exoplayer.upstream.k.d.b(0);
            n = false;
            a(false);
        }
        // Reset on every pass, so k_2 is -1 whenever not filling or when no target has a next load
        // time.
        k_2 = -1;
        if (m) {
            for (int i = 0; i < b.size(); i++) {
                Object target = b.get(i);
                long nextLoadUs = c.get(target).d;
                if (nextLoadUs != -1 && (k_2 == -1 || nextLoadUs < k_2)) {
                    k_2 = nextLoadUs;
                }
            }
        }
    }

}
