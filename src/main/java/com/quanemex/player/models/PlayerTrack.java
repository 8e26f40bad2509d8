/*
 * Read and write contract for a track's ids, artwork urls, titles, artist, duration, media uri and
 * local flag. The player works with any model that implements it. Duration is a long here, unlike
 * the feed's text duration.
 */
package com.quanemex.player.models;

/**
 * A track as the player library reads and writes it.
 */
public interface PlayerTrack {
    String getId();

    void setId(String id);

    String getSourceId();

    String getArtworkSmall();

    void setArtworkSmall(String url);

    String getArtworkLarge();

    void setArtworkLarge(String url);

    String getAlbumTitle();

    void setAlbumTitle(String title);

    String getArtistName();

    void setArtistName(String artistName);

    long getDuration();

    void setDuration(long duration);

    String getTrackTitle();

    void setTrackTitle(String title);

    boolean isLocalMedia();

    void setLocalMedia(boolean isLocal);

    String getMediaUri();

    void setMediaUri(String uri);
}
