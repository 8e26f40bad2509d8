/*
 * Checks ShufflePlay, the singleton that picks item indexes for shuffled play. init takes the
 * list, getNextItem returns the next index or -1, and enqueue and removeItem change the same list.
 * Picks are random, so the main test runs 50 times to catch rare orders.
 */
package com.tortavo.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import testsupport.AppState;

@RunWith(RobolectricTestRunner.class)
public class ShufflePlayTest {

    @Before
    public void setUp() {
        AppState.reset();
    }

    /**
     * Collects count picks in the order they are returned.
     */
    private static List<Integer> next(int count) {
        List<Integer> picks = new ArrayList<>();
        for (int i = 0; i < count; i++) picks.add(ShufflePlay.getInstance().getNextItem());
        return picks;
    }

    @Test
    public void roundsHandOutItemsOnceAndNeverTheCurrentTwiceInARow() {
        for (int run = 0; run < 50; run++) {
            ShufflePlay.getInstance().init(new ArrayList<>(List.of("a", "b", "c", "d")));
            List<Integer> picks = next(40);
            // With 4 items the first three picks must all differ. Over 40 picks every index 0 to 3
            // must appear, and no index may come twice in a row.
            assertEquals(3, new HashSet<>(picks.subList(0, 3)).size());
            assertEquals(Set.of(0, 1, 2, 3), new HashSet<>(picks));
            for (int i = 1; i < picks.size(); i++) assertNotEquals(picks.get(i - 1), picks.get(i));
        }
    }

    @Test
    public void singleItemComesBackEveryTime() {
        ShufflePlay.getInstance().init(new ArrayList<>(List.of("only")));

        // With one item the no-repeat rule cannot hold, so index 0 is expected every time.
        assertEquals(List.of(0, 0, 0), next(3));
    }

    @Test
    public void noItemsGiveMinusOne() {
        ShufflePlay.getInstance().init(new ArrayList<>(List.of("only")));
        // removeItem takes the item itself and not its index; removing the only item leaves
        // nothing to pick.
        ShufflePlay.getInstance().removeItem("only");

        assertEquals(List.of(-1, -1), next(2));
    }

    @Test
    public void enqueueAndRemoveChangeTheItems() {
        ArrayList<String> items = new ArrayList<>(List.of("a", "b"));
        ShufflePlay.getInstance().init(items);
        ShufflePlay.getInstance().enqueue("c");
        ShufflePlay.getInstance().enqueue(new ArrayList<>(List.of("a", "d")));
        ShufflePlay.getInstance().removeItem("b");

        // The caller's list is changed in place: "a" is not added a second time, "c" and "d" are
        // added, and "b" is removed.
        assertEquals(List.of("a", "c", "d"), items);
        List<Integer> picks = next(30);
        // Picks must cover exactly the three remaining indexes.
        assertEquals(Set.of(0, 1, 2), new HashSet<>(picks));
    }
}
