/*
 * Fetches JSON feeds over HTTP, turns them into BusinessObject models with Gson, and caches them
 * in memory, with a timestamp, and in a database. Each request's URL is built by getUrl, and the
 * same URL minus its token becomes the cache key, so every user shares one entry per feed.
 * getFeedData serves the in-memory copy unless a refresh is due, and otherwise calls retrieveFeed,
 * which parses the response and stores authenticated, cacheable results. Two static maps separate
 * PRIVATE-user feeds from all others. A separate per-instance map caches downloaded bitmaps
 * through soft references.
 */
package com.tortavo.managers;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import app.util.Serializer;

import com.android.volley.VolleyError;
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
import com.tortavo.gaana.db.helper.FeedDBHelper;
import com.tortavo.gaana.models.AppDetails;
import com.tortavo.services.HttpManager;
import com.tortavo.services.HttpResponse2;
import com.tortavo.utilities.Util;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.managers.URLManager;

import java.lang.ref.SoftReference;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class FeedManager {
	protected static final int PAUSE_DOWNLOAD = 0;
	private static final String TAG = "FeedManager";
	private static FeedManager mInstance;
	/**
	 * Maps each business object type to the class Gson builds from the response; History shares
	 * Tracks and Charts shares Playlists. It is filled when getInstance creates an instance.
	 */
	private static HashMap<URLManager.BusinessObjectType, Class<?>> hmpBusinessObjectClassName = new HashMap<URLManager.BusinessObjectType, Class<?>>();
	private static HashMap<String, BusinessObject> hmpCacheOthers = new HashMap<String, BusinessObject>();
	private static HashMap<String, BusinessObject> hmpCacheMyZone = new HashMap<String, BusinessObject>();
	/**
	 * Keyed by the same token-free cache key as the two caches; values are epoch milliseconds
	 * stored as strings, read back by hasCachingTimeExpired.
	 */
	private static HashMap<String, String> hmpUrlTimeStamp = new HashMap<String, String>();
	/**
	 * Each hit in fetchBitmapFromCache removes and re-inserts its entry, so the most recently used
	 * bitmap sits last in iteration order.
	 */
	private LinkedHashMap<String, SoftReference<Bitmap>> bitmapCache = new LinkedHashMap<String, SoftReference<Bitmap>>();
	private FeedDBHelper mFeedDBHelper;
	private String mTrackDownloadPath = null;

	private HttpManager mHttpManager = new HttpManager();

	private FeedManager() {
		if (mFeedDBHelper == null) {
			mFeedDBHelper = new FeedDBHelper(GaanaApplication.getInstance()
					.getApplicationContext());
		}

	}

	private BusinessObject getDataFromDB(URLManager urlManager) {
		Boolean isPrivate = false;

		if (urlManager.getUserType() != null
				&& urlManager.getUserType().ordinal() == URLManager.UserType.PRIVATE
						.ordinal()) {
			isPrivate = true;
		}
		// The key is derived exactly as in getFeedData, so a feed stored after a network fetch is
		// found here by the same URLManager.
		String url = getUrl(urlManager, isPrivate);
		String cacheKey = removeTokenFromUrl(url);
		if (cacheKey == null) {
			cacheKey = url;
		}
		return getDataFromDB(cacheKey, isPrivate);
	}

	private BusinessObject getDataFromDB(String cacheKey, Boolean isPrivate) {
		HashMap<String, BusinessObject> hmpCache;

		if (isPrivate) {
			hmpCache = hmpCacheMyZone;
		} else {
			hmpCache = hmpCacheOthers;
		}
		// On success the helper is expected to have put the row into hmpCache and its time into
		// hmpUrlTimeStamp, so the read below comes from memory.
		if (mFeedDBHelper.getFeed(cacheKey, hmpCache, hmpUrlTimeStamp)) {
			return hmpCache.get(cacheKey);
		}
		return null;
	}

	private BusinessObject getDataFromInLocalCache(URLManager urlManager) {
		Boolean isPrivate = false;
		BusinessObject dataObject = null;
		if (urlManager.getUserType() != null
				&& urlManager.getUserType().ordinal() == URLManager.UserType.PRIVATE
						.ordinal()) {
			isPrivate = true;
		}

		String url = getUrl(urlManager, isPrivate);
		String cacheKey = removeTokenFromUrl(url);
		if (cacheKey == null) {
			cacheKey = url;
		}
		HashMap<String, BusinessObject> hmpCache;

		if (isPrivate) {
			hmpCache = hmpCacheMyZone;
		} else {
			hmpCache = hmpCacheOthers;
		}

		// Looks only in memory; getDataFromCache falls back to the database when this returns
		// null.
		if (hmpCache.containsKey(cacheKey)) {
			dataObject = hmpCache.get(cacheKey);
		}
		return dataObject;

	}

	private BusinessObject getError() {
		// Builds an object carrying an empty VolleyError, with no message or network response.
		BusinessObject businessObject = new BusinessObject();
		VolleyError volleyError = new VolleyError();
		businessObject.setVolleyError(volleyError);
		return businessObject;
	}

	/**
	 * The static maps are not cleared when clearFeedManager drops the instance, so the next call
	 * creates a fresh instance and rewrites the same class mappings over the old ones.
	 */
	public static FeedManager getInstance() {
		if (mInstance == null) {
			mInstance = new FeedManager();

			hmpBusinessObjectClassName.put(URLManager.BusinessObjectType.Tracks,Tracks.class);
			hmpBusinessObjectClassName.put(URLManager.BusinessObjectType.History,Tracks.class);
			hmpBusinessObjectClassName.put(URLManager.BusinessObjectType.Albums,Albums.class);
			hmpBusinessObjectClassName
					.put(URLManager.BusinessObjectType.Artists, Artists.class);
			hmpBusinessObjectClassName.put(URLManager.BusinessObjectType.Geners,
					Genres.class);
			hmpBusinessObjectClassName.put(URLManager.BusinessObjectType.Playlists,
					Playlists.class);
			hmpBusinessObjectClassName.put(URLManager.BusinessObjectType.Charts,
					Playlists.class);
			hmpBusinessObjectClassName.put(URLManager.BusinessObjectType.User, User.class);
			hmpBusinessObjectClassName.put(URLManager.BusinessObjectType.Discover,
					DiscoverTags.class);
			
			hmpBusinessObjectClassName.put(URLManager.BusinessObjectType.Radios, Radios.class);

			hmpBusinessObjectClassName.put(URLManager.BusinessObjectType.AppList, AppDetails.class);
		}
		return mInstance;

	}

	private String getUrl(URLManager urlManager, boolean isPrivate) {
		String url;
		// The joined base URL is stored as the final URL without a token. Later calls reuse it and
		// add the token of whoever is logged in at that time.
		if (urlManager.getFinalUrl() != null) {
			url = urlManager.getFinalUrl();
		} else {
			if (isPrivate) {
				url = urlManager.getPrivateBaseUrl();
			} else {
				url = urlManager.getBaseUrl();
			}

			Object[] keys = urlManager.getParams().keySet().toArray();

			for (int i = 0; i < urlManager.getParams().size(); i++) {
				if (i == (urlManager.getParams().size() - 1))
					url += keys[i]+ "=" + urlManager.getParams().get(keys[i].toString());
				else
					url += keys[i]+ "=" + urlManager.getParams().get(keys[i].toString()) + "&";
			}
			urlManager.setFinalUrl(url);
		}
		
		User currentUser = UserManager.getInstance().getCurrentUser();
		if(currentUser != null){
			// The check looks for the text "token" anywhere in the URL, so a URL that already
			// carries one is not given a second.
			if (currentUser.getLoginStatus() && !url.contains("token")) {
				url += "&token=" + currentUser.getAuthToken();
			}
		}
		return url.replace(" ", "%20");
	}

	// Method to check if the caching time is due
	private Boolean hasCachingTimeExpired(String url) {
		// If there is no entry in the hash, return false
		if (hmpUrlTimeStamp.containsKey(url)) {
			// An entry stored 11 hours ago gives a difference of 39600 seconds, which is above the
			// 36000-second (10-hour) limit, so it counts as expired.
			long currentUrlTimeStamp = Long.parseLong(hmpUrlTimeStamp.get(url));
			Date d = new Date();
			long diff = d.getTime() - currentUrlTimeStamp;
			// Convert the time difference to seconds
			int seconds = (int) (diff / 1000L);
			if (seconds > 36000) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}

	}

	// Method which determines whether the data has to be refreshed
	private Boolean haveToRefreshData(URLManager urlManager, String url) {
		// if the user is online and refreshing is allowed for this url
		// and (a refresh is forced, the cache timing expired or caching is off)
		// return true
		if (!(GaanaApplication.getInstance().isAppInOfflineMode())
				&& (urlManager.isRefreshAllowed()).booleanValue()
				&& ((urlManager.isForceRefresh()).booleanValue()
						|| hasCachingTimeExpired(url).booleanValue() || !(urlManager
							.isCacheable()).booleanValue()))
			return true;
		return false;
	}

	private String removeTokenFromUrl(String url) {
		// For "h/f?a=1&token=T" the piece "token=T" matches, and "&token=T" is replaced and
		// trimmed to give "h/f?a=1". A token written directly after "?" sits inside the piece
		// "h/f?token=T", whose key does not match, so null is returned. If no token is found the
		// result is null and callers use the full URL.
		String[] split = url.split("&");
		String tokenRemovedUrl = null;
		for (String ele : split) {
			String[] keyValue = ele.split("=");
			String key = keyValue[0];
			if (key.compareToIgnoreCase("token") == 0) {
				String val = keyValue[1];
				tokenRemovedUrl = url.replace("&" + key + "=" + val, " ").trim();
			}
		}
		return tokenRemovedUrl;
	}

	private BusinessObject retrieveFeed(URLManager urlManager,
			boolean isPrivate, String url, String cacheKey) {
		HttpResponse2 httpResp;
		String responseString;
		Gson gson = null;
		GsonBuilder gsonBuilder = new GsonBuilder();
		// Replacing Gson's default exclusions means static and protected fields are skipped while
		// parsing.
		gsonBuilder.excludeFieldsWithModifiers(Modifier.STATIC, Modifier.PROTECTED);
		gson = gsonBuilder.create();
		HashMap<String, BusinessObject> hmpCache;
		if (isPrivate) {
			hmpCache = hmpCacheMyZone;
		} else {
			hmpCache = hmpCacheOthers;
		}
		BusinessObject businessObject = null;
		BusinessObject prevObject = null;

		httpResp = mHttpManager.get(url);
		// A failed request or an empty body leaves businessObject null, which the caller receives
		// as the result.
		if (httpResp.isSuccessful()) {
			responseString = httpResp.getResponse();
			Log.i(TAG, "Data: "+responseString);
			if ((responseString != null) && !(TextUtils.isEmpty(responseString))) {
				try {
					businessObject = (BusinessObject) gson.fromJson(responseString,
							hmpBusinessObjectClassName.get(urlManager.getBusinessObjectType()));
					businessObject.setBusinessObjType(urlManager.getBusinessObjectType());
					
					String authTokenStatus = businessObject.getUsertokenstatus();
					Log.d("Test", "url " + cacheKey + " auth_token_status "+ authTokenStatus);
					// A server token status of "0" marks the session unauthenticated. If an older
					// cached copy exists it is returned in place of the new response, and that
					// response is not cached.
					if(GaanaApplication.getInstance().getCurrentUser().getLoginStatus()){
						
						// check the server whether auth token has expired
						if (authTokenStatus != null && authTokenStatus.equals("0")) {
							// if expired
							GaanaApplication.getInstance()
									.setAuthenticationStatus(false);
							prevObject = hmpCache
									.get(cacheKey);
							if (prevObject != null) {
								businessObject = prevObject;

								businessObject
										.setBusinessObjType(urlManager
												.getBusinessObjectType());
							}

						} else {
							GaanaApplication.getInstance()
									.setAuthenticationStatus(true);
						}
						
					}

					// Child rows are given the request's type, and its parent type when one is
					// set, so each item carries the same type information as its container.
					if (businessObject.getArrListBusinessObj() != null) {
						for (BusinessObject rowItem : businessObject
								.getArrListBusinessObj()) {
							rowItem.setBusinessObjType(urlManager.getBusinessObjectType());
							if (urlManager.getParentBusinessObjectType() != null)
								rowItem.setParentBusinessObjType(urlManager.getParentBusinessObjectType());
						}
					}
					// The token-free cacheKey is kept, as for objects served from memory, so the
					// next request adds the current user's token afresh.
					urlManager.setFinalUrl(cacheKey);
					businessObject.setUrlManager(urlManager);

					// only authenticated data of cacheable urls is cached in memory and DB
					if (businessObject != null
							&& (GaanaApplication.getInstance()
									.isAuthenticationStatus() == true)) {

						if (urlManager.isCacheable()) {
							hmpCache.put(cacheKey, businessObject);
							hmpUrlTimeStamp.put(cacheKey,
									String.valueOf(new Date().getTime()));
							try {
								mFeedDBHelper.insertFeed(cacheKey, Serializer.serialize(businessObject),
										isPrivate);
							} catch (Exception e) {
							}
						}

					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					businessObject = null;
				} catch (JsonParseException e) {
					e.printStackTrace();
					businessObject = null;
				} catch (NullPointerException e) {
					e.printStackTrace();
					businessObject = null;
				}
			}
		}
		return businessObject;

	}

	public void clearFeedManager() {
		// The static caches and the database are emptied; the bitmap cache belongs to the
		// instance, which the next getInstance call replaces.
		mInstance = null;
		hmpCacheOthers.clear();
		hmpCacheMyZone.clear();
		hmpUrlTimeStamp.clear();

		mFeedDBHelper.clearData();

	}

	public Bitmap downloadBitmap(String url) {

		Bitmap bitmap = fetchBitmapFromCache(url);

		if (bitmap != null) {
			return bitmap;
		} else {
			try {
				// One retry is made when the first download throws; if the retry also fails, or
				// returns null, the method returns null.
				bitmap = mHttpManager.getBitmap(url);
				if (bitmap != null) {
					synchronized (bitmapCache) {
						bitmapCache.put(url, new SoftReference<Bitmap>(bitmap));
					}
					return bitmap;
				}
			} catch (Exception e) {
				bitmap = mHttpManager.getBitmap(url);
				if (bitmap != null) {
					synchronized (bitmapCache) {
						bitmapCache.put(url, new SoftReference<Bitmap>(bitmap));
					}
					return bitmap;
				}
				e.printStackTrace();
			}
		}

		return bitmap;
	}

	public Bitmap fetchBitmapFromCache(final String url) {
		Bitmap bitmap = null;
		synchronized (bitmapCache) {
			final SoftReference<Bitmap> bitmapReference;
			bitmapReference = bitmapCache.get(url);
			// A soft reference the garbage collector has cleared counts as a miss; its entry stays
			// in the map until the next download replaces it.
			if (bitmapReference != null && bitmapReference.get() != null) {
				bitmap = bitmapReference.get();
				bitmapCache.remove(url);
				bitmapCache.put(url, new SoftReference<Bitmap>(bitmap));
				return bitmap;
			}
		}
		return null;
	}

	/**
	 * Returns the live static map, so changes made by the caller change the cache itself.
	 */
	public HashMap<String, BusinessObject> getCache(boolean isPrivate) {
		if (isPrivate) {
			return hmpCacheMyZone;
		} else {
			return hmpCacheOthers;
		}
	}

	public BusinessObject getDataFromCache(URLManager objUrlSet) {
		BusinessObject businessObject = getDataFromInLocalCache(objUrlSet);

		if (businessObject == null) {
			businessObject = getDataFromDB(objUrlSet);
		}
		return businessObject;
	}

	public BusinessObject getFeedData(URLManager sourceUrl) {
		String url;
		Boolean isPrivate = false;

		BusinessObject businessObject = null;

		if (sourceUrl.getUserType() != null
				&& sourceUrl.getUserType().ordinal() == URLManager.UserType.PRIVATE
						.ordinal()) {
			isPrivate = true;
		}
		url = getUrl(sourceUrl, isPrivate);

		// the cache key is the url without its token
		String cacheKey = removeTokenFromUrl(url);
		if (cacheKey == null) {
			cacheKey = url;
		}

		BusinessObject inLocalCache = null;
		// For a non-cacheable request the memory copy is never consulted, so the network is always
		// used.
		if (sourceUrl.isCacheable()) {
			inLocalCache = getDataFromInLocalCache(sourceUrl);
		}

		// haveToRefreshData is given the token-free key because timestamps are stored under that
		// key.
		if (inLocalCache == null || haveToRefreshData(sourceUrl, cacheKey)) {
			// else get it from the network
			businessObject = retrieveFeed(sourceUrl, isPrivate, url, cacheKey);

		} else {
			// A cached object's final URL is reset to the token-free key, so the next getUrl call
			// adds the token of the current user.
			inLocalCache.getUrlManager().setFinalUrl(cacheKey);
			businessObject = inLocalCache;
		}

		return businessObject;
	}

	public HttpResponse2 getFeedData(String baseUrl,
			HashMap<String, String> hmpParam) {
		String url = baseUrl;
		Object[] keys = hmpParam.keySet().toArray();

		for (int i = 0; i < hmpParam.size(); i++) {
			// Unlike getUrl, values are URL-encoded but keys are not; the response comes straight
			// from HttpManager with no parsing or caching.
			if (i == (hmpParam.size() - 1))
				url += keys[i] + "="
						+ URLEncoder.encode(hmpParam.get(keys[i].toString()));
			else
				url += keys[i]
						+ "="
						+ URLEncoder.encode(hmpParam.get(keys[i].toString()))
						+ "&";
		}
		return mHttpManager.get(url);
	}

	public Class<?> getModelClass(URLManager.BusinessObjectType businessObjectType) {
		// Uses the lookup in Util rather than the local type map, and falls back to String.class
		// when a type has no model.
		Class<?> classModel = Util.getModelClass(businessObjectType);
		if (classModel == null)
			classModel = String.class;
		return classModel;

	}

}
