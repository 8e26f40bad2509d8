/*
 * Checks TaskManagerLIFO's ordering and de-duplication. Each task blocks in the background on a
 * latch before recording its name, which lets the test hold workers busy and choose when tasks
 * finish. Completion callbacks count only if they run on the main looper.
 */
package com.tortavo.library.managers;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import testsupport.AppState;

@RunWith(RobolectricTestRunner.class)
public class TaskManagerLIFOTest {
    /**
     * These lists are written from worker threads and the main looper and read from the test
     * thread, hence copy-on-write lists.
     */
    private final List<String> ran = new CopyOnWriteArrayList<>();
    private final List<String> completedOnMain = new CopyOnWriteArrayList<>();

    private TaskManagerLIFO.TaskCallback task(String name, CountDownLatch waitFor) {
        return new TaskManagerLIFO.TaskCallback() {
            @Override
            public void doBackGroundTask() {
                try {
                    waitFor.await();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                ran.add(name);
            }

            @Override
            public void onBackGroundTaskCompleted() {
                if (Looper.myLooper() == Looper.getMainLooper()) completedOnMain.add(name);
            }
        };
    }

    @Test
    public void newestWaitingTaskRunsFirstAndCompletesOnTheCallersLooper() {
        TaskManagerLIFO manager = new TaskManagerLIFO();
        CountDownLatch[] blockers = new CountDownLatch[5];
        for (int i = 0; i < 5; i++) {
            blockers[i] = new CountDownLatch(1);
            // The test assumes five tasks occupy every worker; with more workers a, b and c would
            // start at once in the order they were submitted.
            manager.executeTask(task("busy" + i, blockers[i]), "busy" + i);
        }
        CountDownLatch open = new CountDownLatch(0);
        manager.executeTask(task("a", open), "a");
        manager.executeTask(task("b", open), "b");
        manager.executeTask(task("c", open), "c");

        // Freeing one worker lets it drain the waiting tasks newest first, so the run order is
        // busy0, c, b, a.
        blockers[0].countDown();
        AppState.waitFor(() -> ran.size() == 4);
        assertEquals(List.of("busy0", "c", "b", "a"), ran);
        AppState.waitFor(() -> completedOnMain.size() == 4);
        // Releasing the other blockers keeps their threads from staying blocked after the test.
        for (CountDownLatch blocker : blockers) blocker.countDown();
    }

    @Test
    public void sameIdWithin10SecondsIsDroppedUnlessDuplicatesAreAllowed() {
        TaskManagerLIFO manager = new TaskManagerLIFO();
        CountDownLatch hold = new CountDownLatch(1);
        manager.executeTask(task("first", hold), "id");
        // Same id while "first" is still held: this task is dropped.
        manager.executeTask(task("dropped", new CountDownLatch(0)), "id");
        // Passing true allows the duplicate, so "allowed" runs even while "first" is blocked.
        manager.executeTaskWithOption(task("allowed", new CountDownLatch(0)), "id", true);
        AppState.waitFor(() -> ran.contains("allowed"));
        manager.executeTask(task("dropped again", new CountDownLatch(0)), "id");
        hold.countDown();

        AppState.waitFor(() -> completedOnMain.size() == 2);
        // Both dropped tasks never run, so only two tasks finish, and "allowed" finishes before
        // "first".
        assertEquals(List.of("allowed", "first"), ran);
    }
}
