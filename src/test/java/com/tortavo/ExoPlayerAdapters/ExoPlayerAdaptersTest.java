/*
 * Checks the adapters between the app's player types and the player library's. It covers
 * ExoPlayerInstanceAdapter's conversions for tracks and enums, and the forwarders that relay
 * callbacks and commands. recorder builds a dynamic proxy of a listener interface that logs each
 * call as its method name and printed arguments, so one ordered list shows everything passed on.
 */
package com.tortavo.ExoPlayerAdapters;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.quanemex.models.Tracks;
import com.quanemex.player.constants.Constants;
import com.quanemex.player.interfaces.IMediaPlayer;
import com.quanemex.player.models.PlayerTrack;
import com.tortavo.gaana.player_framework.PlayerCallbacksListener;
import com.tortavo.gaana.player_framework.PlayerCommandsListener;
import com.tortavo.gaana.player_framework.PlayerConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExoPlayerAdaptersTest {
    private final List<String> calls = new ArrayList<>();

    private static Tracks.Track track(String json) {
        return new Gson().fromJson(json, Tracks.Track.class);
    }

    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // No-argument calls arrive with args null and are logged as "[]"; returning null is
            // enough because every listener method is void.
            calls.add(method.getName() + (args == null ? "[]" : Arrays.toString(args)));
            return null;
        });
    }

    @Test
    public void libraryTrackReadsAndWritesThroughTheAppTrack() {
        Tracks.Track appTrack = track("{\"id\":\"5\",\"track_title\":\"Title\",\"artwork\":\"small\",\"artwork_large\":\"large\","
                + "\"album_title\":\"Album\",\"artist\":\"Artist\",\"duration\":\"215.7\"}");
        PlayerTrack track = ExoPlayerInstanceAdapter.toPlayerTrack(new com.tortavo.models.PlayerTrack(appTrack, "list9"));

        // Getters read through to the app track, and a duration of "215.7" reads as 215 with the
        // fraction dropped.
        assertEquals(Arrays.asList("5", "list9", "small", "large", "Album", "Artist", 215L, "Title"), Arrays.asList(track.getId(),
                track.getSourceId(), track.getArtworkSmall(), track.getArtworkLarge(), track.getAlbumTitle(),
                track.getArtistName(), track.getDuration(), track.getTrackTitle()));
        // The setters write back into the wrapped app track: the id becomes its business object id
        // and the small artwork its artwork.
        track.setId("6");
        track.setArtworkSmall("other");
        track.setArtworkLarge("big");
        track.setTrackTitle("New");
        assertEquals(Arrays.asList("6", "other", "big", "New"), Arrays.asList(appTrack.getBusinessObjId(), appTrack.getArtwork(),
                appTrack.getArtworkLarge(), appTrack.getTrackTitle()));
        // An empty duration and a null source give a duration of 0.
        assertEquals(0, ExoPlayerInstanceAdapter.toPlayerTrack(new com.tortavo.models.PlayerTrack(track("{\"duration\":\"\"}"), null)).getDuration());
    }

    @Test
    public void enumsMapByNameBothWays() {
        for (PlayerConstants.PauseReasons reason : PlayerConstants.PauseReasons.values()) {
            // Each app pause reason maps to the library constant of the same name.
            assertEquals(reason.name(), ExoPlayerInstanceAdapter.toPauseReasons(reason).name());
        }
        for (com.tortavo.gaana.constants.Constants.ErrorType type : com.tortavo.gaana.constants.Constants.ErrorType.values()) {
            assertEquals(type.name(), ExoPlayerInstanceAdapter.toPlayerErrorType(type).name());
        }
    }

    @Test
    public void forwardersPassEveryCallbackAndCommand() {
        IMediaPlayer player = new IMediaPlayer() {
            // toString gives "mp", so the player shows as mp in the logged arguments.
            @Override
            public String toString() {
                return "mp";
            }
        };
        PlayerCallbacksForwarder callbacks = new PlayerCallbacksForwarder(recorder(PlayerCallbacksListener.class));
        callbacks.onBufferingUpdate(player, 40);
        callbacks.onInfo(player, 1, 2);
        callbacks.onError(player, 3, 4);
        callbacks.onCompletion(player);
        callbacks.onPrepared(player);
        PlayerCommandsForwarder commands = new PlayerCommandsForwarder(recorder(PlayerCommandsListener.class));
        commands.onPlayNext(true, false);
        commands.onPlayPrevious(false, true);
        commands.onPlayerPause();
        commands.onPlayerResume();
        // The library's IO_ERROR reaches the app listener as the app constant of the same name.
        commands.displayErrorDialog("oops", Constants.ErrorType.IO_ERROR);
        commands.displayErrorToast("toast", 3);
        commands.onPlayerPlay();
        commands.onPlayerStop();

        // Every call arrives once, in order, with its arguments unchanged.
        assertEquals(List.of("onBufferingUpdate[mp, 40]", "onInfo[mp, 1, 2]", "onError[mp, 3, 4]", "onCompletion[mp]",
                "onPrepared[mp]", "onPlayNext[true, false]", "onPlayPrevious[false, true]", "onPlayerPause[]",
                "onPlayerResume[]", "displayErrorDialog[oops, IO_ERROR]", "displayErrorToast[toast, 3]",
                "onPlayerPlay[]", "onPlayerStop[]"), calls);
    }
}
