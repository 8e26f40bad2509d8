/*
 * Track list model. Gson reads the feed's tracks array into typed Track items, and the
 * getArrListBusinessObj override returns that list instead of the inherited entities list, so list
 * code sees tracks through the base getter. Track maps each track's JSON keys onto string fields,
 * and keeps duration as the feed's text.
 */
package com.quanemex.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Tracks extends BusinessObject {
    private static final long serialVersionUID = 1L;

    /**
     * Separate from the inherited entities field, which stays null for a track feed unless that
     * feed also carries entities.
     */
    @SerializedName("tracks")
    private ArrayList<Track> arrListTracks;

    @Override
    public ArrayList<Track> getArrListBusinessObj() {
        return arrListTracks;
    }

    public static class Track extends BusinessObject {
        private static final long serialVersionUID = 1L;

        @SerializedName("track_title")
        private String trackTitle;
        @SerializedName("album_title")
        private String albumTitle;
        @SerializedName("artist")
        private String artistNames;
        /**
         * Has no SerializedName, so Gson matches the JSON key artwork by field name.
         */
        private String artwork;
        @SerializedName("artwork_large")
        private String artworkLarge;
        /**
         * Seconds as text, e.g. "215.7".
         */
        private String duration;

        public String getTrackTitle() {
            return trackTitle;
        }

        public void setTracktitle(String trackTitle) {
            this.trackTitle = trackTitle;
        }

        public String getAlbumTitle() {
            return albumTitle;
        }

        public String getArtistNames() {
            return artistNames;
        }

        public String getArtwork() {
            return artwork;
        }

        public void setArtwork(String artwork) {
            this.artwork = artwork;
        }

        public String getArtworkLarge() {
            return artworkLarge;
        }

        public void setArtworkLarge(String artworkLarge) {
            this.artworkLarge = artworkLarge;
        }

        public String getDuration() {
            return duration;
        }
    }
}
