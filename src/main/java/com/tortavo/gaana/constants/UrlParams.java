/*
 * Groups query-parameter names and the values they take as nested classes of String constants with
 * no behaviour. Keys holds parameter names, and Type and SubType hold values for the type and
 * subtype parameters. SubType is split per content kind. The MultiLanguage and Orderable
 * interfaces carry language and order value sets. Content kinds that implement them inherit a
 * shared language or order field, so those values can also be reached through the kind itself.
 */
package com.tortavo.gaana.constants;

public class UrlParams
{
    public static class Keys
    {
        /**
         * Type and SubType spell the same names as the type= and subtype= parameters written into
         * the URLs of UrlConstants.
         */
        public static final String Type = "type";
        public static final String FriendId = "friend_id";
        public static final String SubType = "subtype";
        public static final String Language = "language";
        public static final String Order = "order";
        public static final String IS_FRIEND_INFO = "is_friend_info";
    }
    
    /**
     * Implementing classes inherit the language field below, which is how SONG, ALBUM, ARTIST and
     * PLAYLIST expose these values while GENRE and SEARCH don't.
     */
    public interface MultiLanguage
    {
        public static class Language
        {
            public static final String ALL = "all";
            public static final String HINDI = "hindi";
            public static final String ENGLISH = "english";
        }
        /**
         * Interface fields are implicitly public static final, so every implementing class shares
         * this one Language object. Its constants are static, so reading them through it gives the
         * same strings as Language.ALL and the rest.
         */
        public static final Language language = new Language();
    }
    
    /**
     * Implemented by SONG, ALBUM and ARTIST but not by PLAYLIST, so only those three inherit the
     * order field.
     */
    public interface Orderable
    {
        public static class Order
        {
            public static final String TITLE          = "title";
            public static final String ALBUM_TITLE    = "album_title";
            public static final String ARTIST_LIST    = "artists_list";
            public static final String ALL_TIME            = "alltime";
            public static final String HRS_24             = "24hrs";
            public static final String MONTH              = "month";
            public static final String WEEK               = "week";
            public static final String RATING             = "rating";
            public static final String POPPULARITY        = "popularity";
            
        }

        public static final Order order = new Order();

    }
    
    /**
     * A non-static inner class, yet its constants can be read without an instance because each
     * field is a compile-time constant String. AppStartLogging, SubType and the kinds inside
     * SubType work the same way.
     */
    public class Type
    {
        public static final String SONG              = "song";
        public static final String ALBUM             = "album";
        public static final String ARTIST            = "artist";
        public static final String PLAYLIST          = "playlist";
        public static final String USER              = "user";
        public static final String GENRE             = "genre";
        public static final String SEARCH            = "search";
        public static final String AUTOCOMPLETE      = "autocomplete";
        public static final String ID                = "id";
        public static final String TRACK_IDS         ="trackids";
    }
    
    public class AppStartLogging
    {
        
        /**
         * These are parameter names, not values, unlike the strings in Type and SubType.
         */
        public static final String PARAMETER_USER_ID     = "userid";
        public static final String PARAMETER_DEVICE_ID   = "deviceid";
        public static final String PARAMETER_PARTNER_ID  = "partnerid";
        public static final String PARAMETER_APP_VERSION = "appver";
        public static final String PARAMETER_DEVICE_TYPE = "devicetype";
        public static final String PARAMETER_APP_TOKEN   = "apptoken";
    }
    
    
    public class SubType
    {
        /**
         * SONG, ALBUM and ARTIST all give MOST_POPULAR the same value, most_popular, so requests
         * using it differ between them only through their type value.
         */
        public class SONG implements MultiLanguage, Orderable
        {
            public static final String SONG_DETAILS   = "song_detail";
            public static final String RECOMMENDATION = "recommendation";
            public static final String MOST_POPULAR   = "most_popular";
            /**
             * ID holds a parameter name, track_id, the same one START_RADIO_TRACK in UrlConstants
             * uses, rather than a subtype value. Each kind's ID follows this pattern: album_id,
             * artist_id, playlist_id, genre_id.
             */
            public static final String ID             = "track_id";
        }
        
        public class ALBUM implements MultiLanguage, Orderable
        {
            public static final String DETAILS         = "album_detail";
            /**
             * ALBUM, ARTIST and PLAYLIST each pair a short DETAILS value with a longer one ending
             * in _info, and the two are distinct subtypes.
             */
            public static final String ALBUM_DETAILS  = "album_detail_info";
            public static final String MOST_POPULAR    = "most_popular";
            public static final String NEW_RELEASE     = "new_release";
            public static final String ID              = "album_id";
            public static final String FEATURED        = "featured_album";
            public static final String SIMILER         = "similar_album";
            public static final String ALL             = "all_albums";
        }
        
        public class ARTIST implements MultiLanguage, Orderable
        {
            public static final String DETAILS         = "artist_details";

            /**
             * This is the subtype already written into UrlConstants.ARTIST_DETAILS.
             */
            public static final String ARTIST_DETAILS  = "artist_details_info";
            public static final String MOST_POPULAR    = "most_popular";
            public static final String ID              = "artist_id";
            public static final String ALBUM           = "artist_album";
            public static final String TRACK_LISTING   = "artist_track_listing";
            public static final String LIST            = "artist_list";
        }
        
        public class PLAYLIST implements MultiLanguage
        {
            public static final String DETAILS        = "playlist_detail";
            public static final String PLAYLIST_DETAILS =  "playlist_detail_info";
            /**
             * Unlike the other kinds, PLAYLIST's most-popular value carries its own suffix,
             * most_popular_playlist.
             */
            public static final String MOST_POPULAR   = "most_popular_playlist";
            public static final String HOME           = "playlist_home";
            public static final String HOME_DETAILS   = "playlist_home_detail";
            public static final String HOME_FEATURED  = "playlist_home_featured";
            public static final String FEATURED       = "featured_playlist";
            public static final String ID                = "playlist_id";
            public static final String USER           = "user_playlist";
            public static final String TOPCHARTS = "topCharts";

        }
        
        /**
         * Implements neither interface, so it has no language or order field.
         */
        public class GENRE
        {
            public static final String DETAILS       = "genre_details";
            public static final String LISTING       = "genre_listing";
            public static final String ALBUM_LISTING = "genre_album_listing";
            public static final String ARTIST_LISTING= "genre_artist_listing";
            public static final String ID            = "genre_id";
        }

        public class AUTOCOMPLETE {

        }


        public class  SEARCH
        {
            /**
             * SEARCH_KEY holds a parameter name, key, while SONG, ALBUM and ARTIST below hold
             * subtype values.
             */
            public static final String SEARCH_KEY          = "key";
            public static final String SONG              = "search_song";
            public static final String ALBUM             = "search_album";
            public static final String ARTIST            = "search_artist";
        }
        

        public class USER_VALUES
        {
            public static final String TOKEN               = "token";
            public static final String PROFILE             = "profile";
            public static final String ARTISTS             = "myartists";
            public static final String ALBUMS              = "myalbums";
            public static final String PLAYLISTS           = "myplaylists";
            public static final String PLAYLISTS_ALL       = "myplaylist_favorites";
            public static final String SONGS               = "mysongs";
            public static final String CREATE_PLAYLIST     = "createplaylist";
            public static final String ADD_TO_PLAYLIST     = "addtoplaylist";
            public static final String DELETE_PLAYLIST     = "delete_playlist";
            public static final String DELETE_TRACKS_FROM_PLAYLIST = "delete_tracks";
            public static final String RATINGS             = "ratings";
            public static final String FAV                 = "favorite";
            public static final String GAANA_FRIENDS       = "gaana_friends";
        }
        
        public class USER
        {
            public static final String RECENT_LISTING      = "recent_user_listing";
        }
    }
}
