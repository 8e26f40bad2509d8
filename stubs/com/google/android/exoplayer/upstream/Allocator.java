// Stand-in for ExoPlayer's buffer allocator, which can't be had here (see README.md).
package com.google.android.exoplayer.upstream;

import java.util.ArrayDeque;

/**
 * Stand-in for ExoPlayer's buffer allocator: hands out buffers of one size, keeps released ones
 * for reuse, getTotalBytesAllocated() is the bytes handed out and not released, trim(targetSize)
 * drops kept buffers until handed-out and kept ones fit in target bytes.
 */
public final class Allocator {
    private final int allocationLength;
    private final ArrayDeque<byte[]> available = new ArrayDeque<byte[]>();
    private int allocatedCount;

    public Allocator(int allocationLength) {
        this.allocationLength = allocationLength;
    }

    public synchronized byte[] allocate() {
        allocatedCount++;
        // This returns a bare byte array, whereas ExoPlayer's allocator hands out Allocation
        // objects that wrap one.
        return available.isEmpty() ? new byte[allocationLength] : available.pop();
    }

    public synchronized void release(byte[] allocation) {
        allocatedCount--;
        available.push(allocation);
    }

    public synchronized void trim(int targetSize) {
        int targetCount = (targetSize + allocationLength - 1) / allocationLength;
        int keep = Math.max(0, targetCount - allocatedCount);
        while (available.size() > keep) {
            available.pop();
        }
    }

    public synchronized int getTotalBytesAllocated() {
        return allocatedCount * allocationLength;
    }

    public synchronized int getAvailableCount() {
        return available.size();
    }
}
