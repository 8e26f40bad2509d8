/*
 * Holds the fixed endpoint URLs, feature flags and radio type codes that the app builds its server
 * requests from. Most entries are plain strings. Some are full query templates with angle-bracket
 * tokens such as <track_id> or <radio_type>, which are sent literally unless a caller substitutes
 * them. A few end in an open parameter such as artist_id=, so the id is appended. RadioType
 * supplies the codes that fill radio_type.
 */
package com.tortavo.gaana.constants;

public class UrlConstants {

	public static final String GA_ID = "YOUR_GA_TRACKING_ID";

    public static final String GAANA_MINI_DISCLAMAIR = "https://music.example/disclaimer.html";

    public static final String BASE_URL = "https://api.music.example/";

    /**
     * Same string as BASE_URL, as are the other _SECURE pairs below, so choosing either form
     * reaches the same endpoint.
     */
    public static final String BASE_URL_SECURE = "https://api.music.example/";

	public static final String BASE_URL_INDEX = "https://api.music.example/index.php?";


	public static final String BASE_URL_INDEX_SECURE = "https://api.music.example/index.php?";

	public static final String BASE_URL_PRIVATE = "https://api.music.example/user.php?";

	public static final String BASE_URL_PRIVATE_SECURE = "https://api.music.example/user.php?";

	public static final String BASE_PLAY_URL = "https://api.music.example/getURL.php?";
	public static final String TRACK_PLAY_BASE_URL_V1 =   "https://api.music.example/getURLV1.php?";



	public static final String GAANA_MINI_COUNTRY_CODE =  "https://api.music.example/get_country_code.php";

	/**
	 * The radio URLs mix two paging forms, limit=0,10 here and page=1&limit=10 in
	 * START_RADIO_TRACK and START_RADIO_ARTIST, and each URL keeps its own form.
	 */
	public static final String DISCOVER =  "https://api.music.example/radio.php?type=radio&subtype=discover&limit=0,10";
	public static final String DISCOVER_SEEALL =  "https://api.music.example/radio.php?type=radio&subtype=discoverlisting&limit=0,100";


	public static final String START_RADIO_TRACK =  "https://api.music.example/radio.php?type=radio&subtype=songredios&track_id=<track_id>&page=1&limit=10";
	public static final String START_RADIO_ARTIST =  "https://api.music.example/radio.php?type=radio&subtype=artistradios&artist_id=<artist_id>&page=1&limit=10";
	public static final String START_ONE_TOUCH_RADIO =  "https://api.music.example/radio.php?type=radio&subtype=oneTouch&track_id=<track_id>&limit=0,10";


    /**
     * radio_type is fixed to RM, the same code as RadioType.RADIO_MIRCHI, so only the <radio_id>
     * and <hashMacValue> tokens stay open.
     */
    public static final String RADIO_MIRCHI_STREAM = "https://api.music.example/radio.php?type=radio&subtype=radiodetail&radio_id=<radio_id>&radio_type=RM&hashcode=<hashMacValue>";
    public static final String RADIO_DETAILS = "https://api.music.example/radio.php?type=radio&subtype=radiodetail&radio_id=<radio_id>&radio_type=<radio_type>";
	/**
	 * Ends at artist_id= so the id is appended directly; its subtype is the same string as
	 * UrlParams.SubType.ARTIST.ARTIST_DETAILS.
	 */
	public static final String ARTIST_DETAILS = "https://api.music.example/index.php?type=artist&subtype=artist_details_info&artist_id=";
	public static final String GET_DETAIL_RADIO_INFO = "https://api.music.example/radio.php?type=radio&subtype=get_radio_object&radio_type=<radio_type>";
	public static final String RADIO_MIRCHI_STREAM_CURRENT_TRACK = "https://api.music.example/index.php?type=radio&subtype=metadata&id=<id>";


    public static final String GET_USER_OBJECT = "https://api.music.example/user.php?type=get_user_object";

	/**
	 * Unlike the others, this one goes to a separate logging host on port 3001.
	 */
	public static final String LOG_APP_START_BASE_URL = "https://log.music.example:3001/appstart";
    public static final String OFFLINE_LOGGING_BASE_URL = "https://api.music.example/plusofflinelog.php";
	public static final String BASE_URL_LOG = "https://api.music.example/log.php?";


	/**
	 * Same address as GAANA_MINI_COUNTRY_CODE.
	 */
	public static final String COUNTRY_URL = "https://api.music.example/get_country_code.php";
	public static final String DEMO_USER_VALIDATION_URL = "https://api.music.example/auth.php?";


    public static final String BASE_STREAM_URL = "https://api.music.example/";

	public static final String GAANA_LANGUAGE = "english";


    public static final String ShareBaseUrl = "https://music.example/";


	public static final Boolean IS_BACKGROUD_GRADIENT_ENABLED = true;
	public static final Boolean IS_LISTITEM_ANIMATION_ENABLED = false;
	/**
	 * Copied from IS_BACKGROUD_GRADIENT_ENABLED when the class initialises, so this flag is true
	 * exactly when the gradient flag is.
	 */
	public static final Boolean IS_CUSTOM_PAGER_STRIP_ENABLED = IS_BACKGROUD_GRADIENT_ENABLED;

    /**
     * Two-letter codes, plus MAINAPP, that go into the radio_type token of RADIO_DETAILS and
     * GET_DETAIL_RADIO_INFO.
     */
    public static class RadioType {
        public static String POPULAR_RADIO = "RS";

        public static String RADIO_MIRCHI = "RM";
        public static String GAANA_RADIO = "GR";
        public static String LIVE_RADIO = "RL";
        public static String HISTORY_RADIO = "HL";
        public static String GRID_AD = "AD";
        public static String ALBUM="AL";
        public static String PLAYLIST="PL";
        public static String More_PL_MAINAPP="MAINAPP";

    }

}
