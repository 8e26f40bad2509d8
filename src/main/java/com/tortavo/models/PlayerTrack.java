/*
 * An immutable pairing of a feed track with the id of the list it came from;
 * ExoPlayerInstanceAdapter wraps it into the player library's own track type.
 */
package com.tortavo.models;

import com.quanemex.models.Tracks;

/**
 * A track as the app's player holds it: the feed's track and the id of the list it was played from.
 */
public class PlayerTrack {
    private final Tracks.Track track;
    private final String sourceId;

    public PlayerTrack(Tracks.Track track, String sourceId) {
        this.track = track;
        this.sourceId = sourceId;
    }

    public Tracks.Track getTrack() {
        return track;
    }

    public String getSourceId() {
        return sourceId;
    }
}
