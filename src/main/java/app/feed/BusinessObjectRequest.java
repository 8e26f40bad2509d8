/*
 * Volley request that turns a JSON reply into a model object and caches it on its own schedule. On
 * a Volley worker thread, parseNetworkResponse picks the model class from a static type-to-class
 * map keyed by the URLManager's object type. It parses the reply with Gson, tags the result and
 * its list items, and attaches a cache entry from buildCacheEntry. deliverResponse then hands the
 * object to the RetrievalListener, while failures go to the error listener given to the
 * constructor. getHeaders adds fixed app headers to each request, with a fresh session cookie each
 * time.
 */
package app.feed;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.quanemex.models.Albums;
import com.quanemex.models.Artists;
import com.quanemex.models.BusinessObject;
import com.quanemex.models.DiscoverTags;
import com.quanemex.models.Genres;
import com.quanemex.models.Playlists;
import com.quanemex.models.Radios;
import com.quanemex.models.Tracks;
import com.quanemex.models.User;
import com.tortavo.gaana.application.GaanaApplication;
import com.tortavo.gaana.constants.Constants;
import com.tortavo.gaana.models.AppDetails;
import com.tortavo.services.RetrievalListener;
import com.tortavo.utilities.Util;
import com.google.gson.GsonBuilder;
import com.managers.URLManager;

import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BusinessObjectRequest extends Request<Object> {
    /**
     * Also passed to Volley's Request as its error listener, which receives both network and parse
     * failures.
     */
    Response.ErrorListener responseListener;
    RetrievalListener retrievalListener;
    private URLManager urlManager;
    /**
     * Hard expiry: 60 * 24 * 365 = 525600 minutes, which is one year.
     */
    private int ttlMinutes = 60 * 24 * 365;
    /**
     * Soft expiry of one minute. Once it passes, Volley serves the cached entry and also refreshes
     * it from the network.
     */
    private int softTtlMinutes = 1;
    /**
     * Shared by all instances. Each constructor puts the same pairs again, so repeats change
     * nothing. History maps to Tracks, and Charts maps to Playlists.
     */
    static private HashMap<URLManager.BusinessObjectType, Class<?>> businessClassMap = new HashMap<URLManager.BusinessObjectType, Class<?>>();

    public BusinessObjectRequest(int method, String url, BusinessObject businessObject, URLManager urlManager, RetrievalListener retrievalListener, Response.ErrorListener responseListener) {
        super(method, url, responseListener);
        this.responseListener = responseListener;
        this.retrievalListener = retrievalListener;
        this.urlManager = urlManager;
        registerBusinessClasses();
    }

    private void registerBusinessClasses() {

        businessClassMap.put(URLManager.BusinessObjectType.Tracks, Tracks.class);
        businessClassMap.put(URLManager.BusinessObjectType.History, Tracks.class);
        businessClassMap.put(URLManager.BusinessObjectType.Albums, Albums.class);
        businessClassMap.put(URLManager.BusinessObjectType.Artists, Artists.class);
        businessClassMap.put(URLManager.BusinessObjectType.Geners, Genres.class);
        businessClassMap.put(URLManager.BusinessObjectType.Playlists, Playlists.class);
        businessClassMap.put(URLManager.BusinessObjectType.Charts, Playlists.class);
        businessClassMap.put(URLManager.BusinessObjectType.User, User.class);
        businessClassMap.put(URLManager.BusinessObjectType.Discover, DiscoverTags.class);
        businessClassMap.put(URLManager.BusinessObjectType.Radios, Radios.class);
        businessClassMap.put(URLManager.BusinessObjectType.AppList, AppDetails.class);

    }


    @Override
    protected Response<Object> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data, "UTF-8");
            BusinessObject businessObject;
            // Any exception from here to the success return is caught and returned as a parse
            // error.
            Class businessClass = businessClassMap.get(urlManager.getBusinessObjectType());
            GsonBuilder gson = new GsonBuilder();
            // This replaces Gson's default exclusions, so protected fields are skipped and
            // transient fields are read.
            gson.excludeFieldsWithModifiers(Modifier.STATIC, Modifier.PROTECTED);
            businessObject = (BusinessObject) gson.create().fromJson(jsonString, businessClass);
            businessObject.setBusinessObjType(urlManager.getBusinessObjectType());
            // Each list item takes the list's type. It takes a parent type only when the
            // URLManager has one.
            if (businessObject.getArrListBusinessObj() != null) {
                for (BusinessObject object : businessObject.getArrListBusinessObj()) {
                    object.setBusinessObjType(urlManager.getBusinessObjectType());
                    if (urlManager.getParentBusinessObjectType() != null)
                        object.setParentBusinessObjType(urlManager.getParentBusinessObjectType());

                }
            }
            businessObject.setUrlManager(urlManager);
            // Volley stores this entry in its cache only when the request's shouldCache() is true.
            return Response.success(businessObject, buildCacheEntry(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }

    }

    @Override
    protected void deliverResponse(Object response) {
        // Runs on the main thread. With no listener, a successful result is dropped.
        if (retrievalListener != null)
            retrievalListener.onRetreivalComplete((BusinessObject) response);
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // The error listener is not called here, on the network thread: Volley delivers the error
        // to it once, on the main thread.
        super.parseNetworkError(volleyError);
        return volleyError;
    }


    // Uses fixed soft and hard expiry times instead of the server's cache headers.
    public Cache.Entry buildCacheEntry(NetworkResponse response) {
        // When shouldCache() is false, the server's own cache headers decide expiry.
        if (shouldCache()) {
            long now = System.currentTimeMillis();

            Map<String, String> headers = response.headers;
            long serverDate = 0;
            String serverEtag = null;
            String headerValue;

            headerValue = headers.get("Date");
            if (headerValue != null) {
                // Parsed to epoch milliseconds. serverDate stays 0 when the header is absent.
                serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
            }

            // Null when the server sends no ETag.
            serverEtag = headers.get("ETag");

            final long cacheHitButRefreshed = softTtlMinutes * 60 * 1000;
            // The 60L forces long arithmetic, because 525600 * 60 * 1000 = 31536000000 ms is past
            // int range. The soft value, 60000 ms, fits in an int.
            final long cacheExpired = ttlMinutes * 60L * 1000;
            // Both expiries count from the local clock, not from the server's Date.
            final long softExpire = now + cacheHitButRefreshed;
            final long ttl = now + cacheExpired;

            Cache.Entry entry = new Cache.Entry();
            entry.data = response.data;
            entry.etag = serverEtag;
            entry.softTtl = softExpire;
            entry.ttl = ttl;
            entry.serverDate = serverDate;
            entry.responseHeaders = headers;

            return entry;
        } else {
            // Expiry then comes from Cache-Control, Expires and related headers.
            return HttpHeaderParser.parseCacheHeaders(response);
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        // Each call builds a new map, including a new random session cookie.
        Context context = GaanaApplication.getContext();
        Map<String, String> headers = new HashMap<>();
        try {
            // If the package lookup fails, the version header is left out and the other headers
            // are still sent.
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            headers.put("gaanaAppVersion", "SampleMusicApp" + "-" + pInfo.versionName);
        } catch (Exception e) {
        }

        headers.put("COUNTRY", Constants.API_HEADER_COUNTRY_CODE);
        headers.put("deviceType", "SampleMusicApp");
        headers.put("appVersion", "V6");
        headers.put("Cookie", "PHPSESSID=" + UUID.randomUUID().toString());
        headers.put("deviceId", Util.getDeviceId(GaanaApplication.getContext()));

        headers.put("appId", "APP_ID_PLACEHOLDER");
        // The token is the MD5 of the app id, the device id and a fixed suffix, so it stays the
        // same for one device.
        headers.put("headerRequestToken", Util.md5("APP_ID_PLACEHOLDER" + Util.getDeviceId(GaanaApplication.getContext()) + "SampleMusicAppV6"));
        return headers;
    }

}
