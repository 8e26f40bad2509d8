/*
 * Arbitrates loading among targets that share one Allocator. Each target calls update with its
 * playback and next load positions. update rates the target's buffered duration and the
 * allocator's fill against low and high marks as state 0 (above high), 1 (between) or 2 (below
 * low). On any change, updateControlState folds these states, with hysteresis, into fillingBuffers
 * and into the earliest next load time that may proceed. Entering and leaving the filling state
 * adds and removes the streaming priority on NetworkLock and posts the change to the listener.
 * Targets are kept in a list and in a map keyed by the target object.
 */
package com.google.android.exoplayer;

import android.os.Handler;

import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.NetworkLock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Decides when each registered target may load, using its buffered duration and the shared
 * allocator's fill level. It also reports when buffering starts and stops.
 */
public final class DefaultLoadControl implements LoadControl {

    /**
     * Gets true when filling starts and false when it ends. Calls arrive through eventHandler,
     * never from inside update itself.
     */
    public interface EventListener {
        void onLoadingChanged(boolean buffering);
    }

    /**
     * Per-target state: the size contribution, the last buffer state (0, 1 or 2), whether the
     * target is loading, and its next load time or -1.
     */
    private static class LoaderState {

        /**
         * Summed into targetBufferSize, the byte total against which allocator fill is measured,
         * and subtracted again on unregister.
         */
        public final int bufferSizeContribution;
        public int bufferState;
        public boolean loading;
        public long nextLoadPositionUs;

        public LoaderState(int size) {
            this.bufferSizeContribution = size;
            bufferState = 0;
            loading = false;
            nextLoadPositionUs = -1;
        }

    }

    /**
     * Shared by all targets; its total allocated bytes feed both the pool state and the byte check
     * in update.
     */
    private final Allocator allocator;

    /**
     * Either may be null, in which case no events are posted.
     */
    private final Handler eventHandler;
    private final EventListener eventListener;
    /**
     * Gives the iteration order for updateControlState; loaderStates holds each target's state
     * under the same key.
     */
    private final List<Object> loaders;
    private final HashMap<Object, LoaderState> loaderStates;

    /**
     * Buffered durations under lowWatermarkUs rate 2 and those over highWatermarkUs rate 0. Values
     * in between, including both marks themselves, rate 1.
     */
    private final long lowWatermarkUs;
    private final long highWatermarkUs;
    /**
     * Fractions of targetBufferSize, applied the same way to allocated bytes: over highBufferLoad
     * rates 0 and under lowBufferLoad rates 2.
     */
    private final float lowBufferLoad;
    private final float highBufferLoad;

    /**
     * targetBufferSize is the summed contribution of all targets and bufferPoolState the
     * allocator-based state. maxLoadStartPositionUs is the earliest next load time among targets
     * while filling, otherwise -1.
     */
    private int targetBufferSize;
    private int bufferPoolState;
    private long maxLoadStartPositionUs;

    /**
     * fillingBuffers is whether buffers are being filled. streamingPrioritySet is whether the
     * buffering-started calls have run.
     */
    private boolean fillingBuffers;
    private boolean streamingPrioritySet;

    /**
     * Constructs a new buffer manager.
     *
     * @param allocator The {@link Allocator} from which buffers will be allocated.
     *     <p>
     *     Equivalent to {@code DefaultLoadControl(allocator, null, null)}
     */
    public DefaultLoadControl(Allocator allocator) {
        this(allocator, null, null);
    }

    /**
     * Constructs a new buffer manager.
     *
     * @param allocator The {@link Allocator} from which buffers will be allocated.
     *     <p>
     *     Equivalent to {@code DefaultLoadControl(allocator, eventHandler, listener, 15000, 30000,
     *     0.2f, 0.8f)}
     */
    public DefaultLoadControl(Allocator allocator, Handler eventHandler,
             EventListener listener) {
        this(allocator, eventHandler, listener, 15000, 30000, 0.2f, 0.8f);
    }

    /**
     * Constructs a new buffer manager.
     *
     * @param allocator The {@link Allocator} from which buffers will be allocated.
     * @param eventHandler A handler for events delivered to {@code listener}. May be null if delivery
     *     of events is not required.
     * @param listener A {@link EventListener} to receive events.
     * @param minBufferMs The minimum duration of data that must be loaded for playback to proceed,
     *     in milliseconds.
     * @param maxBufferMs The maximum duration of data that should always be loaded, in milliseconds.
     * @param lowWatermark The low watermark as a fraction of the buffer allocation size.
     * @param highWatermark The high watermark as a fraction of the buffer allocation size.
     */
    public DefaultLoadControl(Allocator allocator, Handler eventHandler,
             EventListener listener, int minBufferMs, int maxBufferMs, float lowWatermark,
             float highWatermark) {
        this.allocator = allocator;
        this.eventHandler = eventHandler;
        this.eventListener = listener;
        loaders = new ArrayList<Object>();
        loaderStates = new HashMap<Object, LoaderState>();
        // Stored in microseconds. 1000L keeps the product in long, so 15000 ms becomes 15,000,000
        // µs without int overflow.
        lowWatermarkUs = minBufferMs * 1000L;
        highWatermarkUs = maxBufferMs * 1000L;
        this.lowBufferLoad = lowWatermark;
        this.highBufferLoad = highWatermark;
    }

    @Override
    public Allocator getAllocator() {
        return allocator;
    }

    @Override
    public void register(Object target, int bufferSizeContribution) {
        // Does not run updateControlState. The new target starts at state 0, not loading, with
        // next load -1, until its first update.
        loaders.add(target);
        // Registering the same target twice lists it twice and counts its size twice.
        loaderStates.put(target, new LoaderState(bufferSizeContribution));
        targetBufferSize += bufferSizeContribution;
    }

    @Override
    public void unregister(Object target) {
        // List remove drops only the first matching entry.
        loaders.remove(target);
        // A target that was never registered has no entry here, so the size update throws.
        LoaderState targetState = loaderStates.remove(target);
        targetBufferSize -= targetState.bufferSizeContribution;
        // Recomputed at once, so removing the last loading target can end filling and release the
        // streaming priority.
        updateControlState();
    }

    @Override
    public void trimAllocator() {
        // Passes the current registered total as the allocator's trim target.
        allocator.trim(targetBufferSize);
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
    public boolean update(Object target, long playbackUs, long nextLoadUs, boolean loading) {
        int targetBufferState = getLoaderBufferState(playbackUs, nextLoadUs);
        // The target must already be registered, otherwise targetState is null.
        LoaderState targetState = loaderStates.get(target);
        // Any of the three reported values counts as a change, even when the buffer state is the
        // same, because nextLoadUs also feeds maxLoadStartPositionUs.
        boolean targetStateChanged =
                targetState.bufferState != targetBufferState || targetState.nextLoadPositionUs != nextLoadUs
                        || targetState.loading != loading;
        if (targetStateChanged) {
            // Stored before the pool check, so updateControlState below sees this target's new
            // values.
            targetState.bufferState = targetBufferState;
            targetState.nextLoadPositionUs = nextLoadUs;
            targetState.loading = loading;
        }
        // Read on every call, so allocations by any target move this target's view of the pool.
        int allocatedSize = allocator.getTotalBytesAllocated();
        int bufferState = getBufferPoolState(allocatedSize);
        boolean loadControlStateChanged = this.bufferPoolState != bufferState;
        if (loadControlStateChanged) {
            this.bufferPoolState = bufferState;
        }
        // State is recomputed only when something changed, so maxLoadStartPositionUs stays as it
        // was until the next change.
        if (targetStateChanged || loadControlStateChanged) {
            updateControlState();
        }

        // Loads only when the allocator holds less than the registered total and this target's
        // next load is at or before maxLoadStartPositionUs. While not filling, that is -1, so no
        // non-negative load time qualifies.
        boolean underAllocated = allocatedSize < targetBufferSize;
        boolean hasNextLoadTime = nextLoadUs != -1;
        // Example: while filling, targets with next loads at 5 s and 8 s give
        // maxLoadStartPositionUs = 5 s, so only the 5 s target is told to load. The 8 s one waits
        // until it is the earliest.
        boolean readyForLoad = hasNextLoadTime && (nextLoadUs <= maxLoadStartPositionUs);
        return underAllocated && readyForLoad;
    }

    /**
     * Returns the buffer state for a given allocated size.
     *
     * @param allocatedSize The allocated size.
     * @return The corresponding buffer state.
     */
    private int getBufferPoolState(int allocatedSize) {
        // With targetBufferSize = 1000, 900 allocated gives 0.9, above a high watermark of 0.8, so
        // 0. 100 allocated gives 0.1, under 0.2, so 2. With targetBufferSize at 0 and nothing
        // allocated the fraction is NaN, and state 1 results.
        float allocatedFraction = (float) allocatedSize / targetBufferSize;
        if (allocatedFraction > highBufferLoad) {
            return 0;
        }
        if (allocatedFraction < lowBufferLoad) {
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
    private int getLoaderBufferState(long playbackUs, long nextLoadUs) {
        // A finished target rates 0, so it never raises the combined state.
        if (nextLoadUs == -1) {
            return 0;
        }
        // The time already buffered ahead of playback, in microseconds like both watermarks.
        long bufferedUs = nextLoadUs - playbackUs;
        // With the default limits, 10 s buffered gives 2, 20 s gives 1 and 40 s gives 0.
        return bufferedUs <= highWatermarkUs ? bufferedUs < lowWatermarkUs ? 2 : 1 : 0;
    }

    /**
     * Posts the buffering change to the listener on the event handler, if both are non-null.
     */
    private void notifyLoadingChanged(final boolean buffering) {
        if (eventHandler != null && eventListener != null) {
            // The listener runs later on the handler's thread, not inside updateControlState or
            // update.
            eventHandler.post(new Runnable() {
                @Override
                public void run() {
                    eventListener.onLoadingChanged(buffering);
                }
            });
        }
    }

    /**
     * Updates buffering state.
     */
    private void updateControlState() {
        // Starts from the allocator state and keeps the highest, neediest state over all targets.
        int bufferState = this.bufferPoolState;
        boolean isLoading = false;
        boolean anyTargetHasNextLoadTime = false;
        for (int i = 0; i < loaders.size(); i++) {
            LoaderState targetState = loaderStates.get(loaders.get(i));
            // Any loading target or any pending next load keeps filling possible.
            isLoading |= targetState.loading;
            anyTargetHasNextLoadTime |= targetState.nextLoadPositionUs != -1;
            // Example: pool state 0 with targets at 1 and 2 gives 2; pool state 2 with every
            // target at 0 also gives 2.
            bufferState = Math.max(bufferState, targetState.bufferState);
        }
        // Filling starts at state 2 and continues through state 1 only if it was already filling.
        // It stops at state 0, or when no target is loading and none has a next load time.
        fillingBuffers = !loaders.isEmpty() && (isLoading || anyTargetHasNextLoadTime)
                && (bufferState == 2 || (bufferState == 1 && fillingBuffers));
        // With combined states 2, 1 and 0 in turn, filling turns on at 2, stays on at 1 and turns
        // off at 0. Starting from 0, a rise to 1 leaves it off.
        if (fillingBuffers && !streamingPrioritySet) {
            // streamingPrioritySet pairs the add and remove calls so each runs once per transition.
            NetworkLock.instance.add(NetworkLock.STREAMING_PRIORITY);
            streamingPrioritySet = true;
            notifyLoadingChanged(true);
        } else if (!fillingBuffers && streamingPrioritySet && !isLoading) {
            // Reached only when no target is loading. A load still in flight therefore keeps the
            // priority after filling stops, until a later pass finds none loading.
            NetworkLock.instance.remove(NetworkLock.STREAMING_PRIORITY);
            streamingPrioritySet = false;
            notifyLoadingChanged(false);
        }
        // Reset on every pass, so maxLoadStartPositionUs is -1 whenever not filling or when no
        // target has a next load time.
        maxLoadStartPositionUs = -1;
        // Picks the smallest next load among targets; with update's check, this lets the target
        // furthest behind load first.
        if (fillingBuffers) {
            for (int i = 0; i < loaders.size(); i++) {
                Object target = loaders.get(i);
                long nextLoadUs = loaderStates.get(target).nextLoadPositionUs;
                if (nextLoadUs != -1 && (maxLoadStartPositionUs == -1 || nextLoadUs < maxLoadStartPositionUs)) {
                    maxLoadStartPositionUs = nextLoadUs;
                }
            }
        }
    }

}
