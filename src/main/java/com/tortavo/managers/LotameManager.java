/*
 * Wraps two Lotame CrowdControl clients and builds publisher ad requests that target ads by
 * companion apps installed on the device and by stored audience segments. Callers take the shared
 * instance from getInstance, call onCreate once, and call onStart for each session. Events go to
 * the client made with the caller's id, while the fixed-id base client only answers audience
 * queries. An ad request first needs an app list from a remote feed: each listed package that is
 * installed adds an update or latest abbreviation, which is sent with the audience segments and
 * the app version as network extras. appDetails, loadingStatus and the interstitial flag are
 * shared by all calls on the one instance.
 */
package com.tortavo.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.quanemex.models.BusinessObject;
import com.tortavo.gaana.activities.BaseActivity;
import com.tortavo.gaana.application.GaanaApplication;
import com.tortavo.gaana.models.AppDetails;
import com.tortavo.services.FeedRetrievalListener;
import com.tortavo.utilities.Util;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.google.gson.Gson;
import com.lotame.android.CrowdControl;
import com.managers.URLManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used as a lazily created singleton. The cached app list, ad load status and interstitial flag
 * live on that one instance, so every screen that requests ads shares them.
 */
public class LotameManager {
    /**
     * When true, each collected event name is written to the debug log before it is added.
     */
    private final boolean DBG_MODE = true;
    private final String LOG_TAG = "LotameManager";
    /**
     * Longest wait for the base client's audience JSON, passed with TimeUnit.MILLISECONDS, so 5000
     * means five seconds.
     */
    private final int LOTAME_TIMEOUT_MILLIS = 5000;
    private static final String TIMES_APP_LIST_ANDROID_URL = "http://pushnotifications.example/mobileapp/appdetails?platform=android";
    /**
     * Created when the class loads, so posted runnables run on the looper of whichever thread
     * first touches this class.
     */
    private static Handler handler = new Handler();

    /**
     * Only the first client receives events. The second, created with the fixed base id, is used
     * only to read audience data.
     */
    private CrowdControl mCrowdControlHttp = null, mCrowdControlHttpBase = null;
    private static final int LOTAME_BASE_CLIENT_ID = 2800;  //static client id created for the base-line data collection
    private static int mCounter; // counter incremented with every collected event. Reset to zero when events are sent
    private static final String SHARED_PREFERENCES_LOTAME_APP_MANAGE = "SHARED_PREFERENCES_LOTAME_APP_MANAGE";
    private static final String LOTAME_AUDIENCE_ABBR_KEY = "LOTAME_AUDIENCE_ABBR_KEY";
    private SharedPreferences mAppPreference;
    private PackageManager mPackageManager=null;
    private SharedPreferences.Editor mEditor=null;
    private Bundle mBundle = null;
    private boolean isInterstitialAdShown = false;
    private static LotameManager mLotameManager;
    /**
     * Cached split of the stored audience string. Once set, it is returned as is and the
     * preferences are never read again.
     */
    private static String[] mAudienceInfoArray;
    /**
     * App list cached by the feed fetches in the interstitial path and the two-argument native
     * path. The five-argument native path keeps its own local copy instead.
     */
    private AppDetails appDetails=null;
    /**
     * Starts as "failed" so the first interstitial call issues a load. The ad listener switches it
     * between "loaded" and "failed".
     */
    private String loadingStatus = "failed";
    private AdListener mAdListener;

    /**
     * The first call creates the instance and returns it, and later calls return that same object.
     * Nothing synchronizes creation.
     */
    public static LotameManager getInstance() {
        if (mLotameManager == null) {
            return mLotameManager = new LotameManager();
        }
        return mLotameManager;
    }

    /**
     * Does nothing until onCreate has built the event client. After that, each event is added
     * under the "int" key and a send is attempted at once.
     */
    private void collectAndSendSomethingInteresting(String eventName) {
        if (DBG_MODE) {
            Log.d(LOG_TAG, "Lotame Event Name : " + eventName);
        }
        if (null != mCrowdControlHttp){
            mCrowdControlHttp.add("int", eventName);
            // The counter was just incremented from a value of at least zero, so the check below
            // passes and resets it to zero on every event.
            mCounter++;

            if (mCounter > 0) {
                mCounter = 0;
                // attempt to send events after each increment of mCounter
                sendLotameEventsTask();
            }
        }
    }

    /**
     * Must only be called once mCrowdControlHttp is set; collectAndSendSomethingInteresting checks
     * that first. If the client is not yet initialized, nothing is sent, and any exception from
     * the send is printed and swallowed.
     */
    private void sendLotameEventsTask(){
        if (mCrowdControlHttp.isInitialized()){
            try {
                mCrowdControlHttp.bcp();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Describes the app-list feed for startFeedRetreival. The response is parsed as AppDetails,
     * and with cachable true and force refresh false a cached copy may be delivered.
     */
    private URLManager getUrlManagerForNativeAdRequest() {
        URLManager urlManager = new URLManager();
        urlManager.setUrl(TIMES_APP_LIST_ANDROID_URL);
        urlManager.setBusinessObjectType(URLManager.BusinessObjectType.AppList);
        urlManager.setCachable(true);
        urlManager.setForceRefresh(false);
        urlManager.setClassName(AppDetails.class.getName());
        return urlManager;
    }

    /**
     * Only the first call on the instance creates the clients. Later calls with another clientId
     * leave the existing clients in place.
     */
    public void onCreate(Context context, int clientId) {
        if (mCrowdControlHttp == null) {
            mCrowdControlHttp = new CrowdControl(context, clientId);
        }
        if (mCrowdControlHttpBase == null){
            mCrowdControlHttpBase = new CrowdControl(context, LOTAME_BASE_CLIENT_ID);
        }
    }

    /**
     * Same as the two-argument form, but both clients use the given protocol. It has no effect if
     * clients were already made by an earlier onCreate.
     */
    public void onCreate(Context context, int clientId, CrowdControl.Protocol protocol) {
        if (mCrowdControlHttp == null) {
            mCrowdControlHttp = new CrowdControl(context, clientId, protocol);
        }
        if (mCrowdControlHttpBase == null){
            mCrowdControlHttpBase = new CrowdControl(context, LOTAME_BASE_CLIENT_ID, protocol);
        }
    }

    /**
     * Starts a session on whichever clients onCreate has built. Calling it before onCreate does
     * nothing.
     */
    public void onStart() {
        if (null != mCrowdControlHttp) {
            mCrowdControlHttp.startSession();
        }
        if (null != mCrowdControlHttpBase){
            mCrowdControlHttpBase.startSession();
        }
    }

    public void sendLotameEvents(String category) {
        collectAndSendSomethingInteresting(category);
    }

    /**
     * The two parts are joined with no separator, so "Home" and "Play" are logged as the single
     * event "HomePlay".
     */
    public void sendLotameEvents(String category, String action) {
        collectAndSendSomethingInteresting(category + action);
    }

    /**
     * Runs on a new thread because getAudienceJSON blocks for up to the timeout. The result lands
     * only in shared preferences, never in mAudienceInfoArray directly.
     */
    private void getAudienceInfo(final Context context) {
        Thread lotameThread = new Thread(new Runnable() {
            public void run() {
                try {
                    if (mCrowdControlHttpBase != null) {
                        final String audienceResult = mCrowdControlHttpBase.getAudienceJSON(LOTAME_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
                        if (!TextUtils.isEmpty(audienceResult)) {
                            Log.i(LOG_TAG, "Audience = " + audienceResult);
                            String audienceArrLog = "";
                            JSONObject jsonResult = new JSONObject(audienceResult);
                            // Expects Profile.Audiences.Audience to be an array. A missing key
                            // throws JSONException, which is caught below, so nothing is stored.
                            JSONArray jsonAudienceArr = jsonResult.getJSONObject("Profile").getJSONObject("Audiences").getJSONArray("Audience");
                            if (null != jsonAudienceArr && jsonAudienceArr.length() > 0) {
                                // audience abbreviations are joined with '#'
                                for (int i = 0; i < jsonAudienceArr.length(); i++) {
                                    // Entries without "abbr" are skipped. For example,
                                    // [{"abbr":"a1"},{"id":5},{"abbr":"b2"}] gives "a1#b2".
                                    if (null!= jsonAudienceArr.getJSONObject(i) && jsonAudienceArr.getJSONObject(i).has("abbr")) {
                                        if (audienceArrLog.isEmpty()) {
                                            audienceArrLog = jsonAudienceArr.getJSONObject(i).getString("abbr");
                                        } else {
                                            audienceArrLog = audienceArrLog +"#"+ jsonAudienceArr.getJSONObject(i).getString("abbr");
                                        }
                                    }
                                }
                                Log.i(LOG_TAG, "audienceAbbr = "+audienceArrLog);
                                mAppPreference = context.getSharedPreferences(SHARED_PREFERENCES_LOTAME_APP_MANAGE,
                                        Context.MODE_PRIVATE);
                                mEditor = mAppPreference.edit();
                                // Writes only a non-empty result that differs, ignoring case, from
                                // the stored value, which is "all" when nothing is stored yet. A
                                // result of "ALL" on a fresh install is therefore not written.
                                if (!TextUtils.isEmpty(audienceArrLog) && !audienceArrLog.equalsIgnoreCase(mAppPreference.getString(LOTAME_AUDIENCE_ABBR_KEY, "all"))) {
                                    mEditor.putString(LOTAME_AUDIENCE_ABBR_KEY, audienceArrLog);
                                }
                                // apply writes the preferences asynchronously; when nothing was
                                // put, it commits an empty edit.
                                mEditor.apply();
                            }
                        }
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        });
        lotameThread.start();
    }

    /**
     * Only the first call with no cached array does any work. Later calls return the cached array
     * and never start another audience fetch.
     */
    public String[] getAudienceInfoArray(Context context) {
        if(mAudienceInfoArray == null) {
            // The fetch runs in the background and is not awaited, so the read below sees whatever
            // an earlier run stored.
            getAudienceInfo(context);
            mAppPreference = context.getSharedPreferences(SHARED_PREFERENCES_LOTAME_APP_MANAGE,
                    Context.MODE_PRIVATE);
            // The default "all" is not empty, so on a first run this caches the one-element array
            // ["all"]. Stored "a1#b2" becomes ["a1","b2"].
            String audienceInfo = mAppPreference.getString(LOTAME_AUDIENCE_ABBR_KEY, "all");
            if(!TextUtils.isEmpty(audienceInfo)) {
                mAudienceInfoArray = audienceInfo.split("#");
                Log.i(LOG_TAG, "getAudienceInfoArray : " + audienceInfo);
                return mAudienceInfoArray;
            }
        }
        return mAudienceInfoArray;
    }

    /**
     * If the app list is already cached, the ad loads on the calling thread. Otherwise the feed is
     * fetched over HTTP on a new thread, and the load is posted back through the handler once a
     * non-empty list is parsed.
     */
    public void performDfpInterstitialAdRequest(final Context mContext, final PublisherInterstitialAd dfpInterstitialAd) {
        Log.d(LOG_TAG, "Lotame DfpCustomInter in  performDfpInterstitialAdRequest");
        if ( appDetails !=null
                && appDetails.getArrlistItem()!=null
                && appDetails.getArrlistItem().size()>0) {
            performDfpInterstitialAdLoad(mContext, dfpInterstitialAd);
        } else {
            Thread lotameThreadForInterstitialAd = new Thread() {
                public void run() {
                    final HttpGet httpget = new HttpGet(TIMES_APP_LIST_ANDROID_URL);
                    final HttpClient httpclient = new DefaultHttpClient();
                    try {
                        final HttpResponse response = httpclient.execute(httpget);
                        final HttpEntity entity = response.getEntity();
                        final String result = EntityUtils.toString(entity);
                        final Gson gson = new Gson();
                        Log.d(LOG_TAG, "Lotame DfpCustomInter result : " + result);
                        // Assigns the shared field from the worker thread before posting, so later
                        // calls can reuse the list without fetching again.
                        appDetails = gson.fromJson(result, AppDetails.class);
                        if (appDetails != null && appDetails.getArrlistItem() != null && appDetails.getArrlistItem().size() > 0) {
                            handler.post(new Runnable() {
                                public void run() {
                                    if (dfpInterstitialAd != null) {
                                        performDfpInterstitialAdLoad(mContext, dfpInterstitialAd);
                                    } else {
                                        Log.d(LOG_TAG, "Lotame DfpCustomInter dfpInterstitialAd is null");
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Network and parse failures are only logged, so no ad is loaded for this
                        // call.
                        Log.d(LOG_TAG, "Lotame DfpCustomInter Exception : " + e.getMessage());
                    } finally {
                        // Shuts down the connection manager of this one-off client whether the
                        // request succeeded or failed.
                        httpclient.getConnectionManager().shutdown();
                    }
                }
            };
            lotameThreadForInterstitialAd.start();
        }
    }

    /**
     * Needs appDetails to be set and non-empty; both callers check this first. Builds the targeted
     * request, attaches the listener, then either shows or loads the ad.
     */
    private void performDfpInterstitialAdLoad(final Context context, final PublisherInterstitialAd dfpInterstitialAd) {
        mPackageManager = context.getApplicationContext().getPackageManager();
        ArrayList<String> appList = new ArrayList<String>();
        for(AppDetails.AppDetail detail : appDetails.getArrlistItem()) {
            try {
                // A package that is not installed throws from getPackageInfo, and a versioncode
                // that is not an integer throws from Integer.valueOf. The empty catch skips that
                // entry. For example, listed "120" with installed 115 adds the update
                // abbreviation, while installed 120 or higher adds the latest one.
                PackageInfo pi = mPackageManager.getPackageInfo(detail.getPackagename().trim(), 0);
                if(pi != null) {
                    String tempAbbr ="";
                    // an installed version older than the listed one gets the update abbreviation
                    if(Integer.valueOf(detail.getVersioncode()) > pi.versionCode) {
                        tempAbbr = detail.getAbbreviationUpdate();
                    } else {
                        tempAbbr  = detail.getAbbreviationLatest();
                    }
                    Log.d(LOG_TAG, "Lotame DfpCustomInter = " + tempAbbr);
                    appList.add(tempAbbr);
                }
            } catch (Exception e) {
            }
        }
        final PublisherAdRequest.Builder adRequest = new PublisherAdRequest.Builder();
        // The publisher-provided id is the MD5 of the device id followed by a fixed suffix, so the
        // same device always gives the same id.
        adRequest.setPublisherProvidedId(Util.md5(Util.getDeviceId(GaanaApplication.getInstance().getApplicationContext())+"Gaana "));
        // Extras are attached only when at least one listed app is installed. With none installed,
        // the request carries no App_CP, sg or ver keys.
        if(appList.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putStringArray("App_CP",appList.toArray(new String[appList.size()]));
            // Audience segments come from getAudienceInfoArray, which may still be the default
            // ["all"] on early calls.
            bundle.putStringArray("sg", getAudienceInfoArray(GaanaApplication.getContext()));
            bundle.putString("ver", Util.getAppVersionCode());
            AdMobExtras extras = new AdMobExtras(bundle);
            adRequest.addNetworkExtras(extras);
            Log.d(LOG_TAG, "Lotame DfpCustomInter in For Cross App Linking Test Case ");
        }
        Log.d(LOG_TAG, "Lotame DfpCustomInter dfpInterstitialAd is not null");
        dfpInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                // Reloads with the same built request once an ad closes, so the next show can find
                // a loaded ad.
                dfpInterstitialAd.loadAd(adRequest.build());
                super.onAdClosed();
            }
            @Override
            public void onAdFailedToLoad(final int errorCode) {
                Log.d(LOG_TAG, "Lotame DfpCustomInter onAdFailedToLoad with error code : " + errorCode);
                loadingStatus = "failed";
                super.onAdFailedToLoad(errorCode);
            }
            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
            @Override
            public void onAdLoaded() {
                loadingStatus = "loaded";
                super.onAdLoaded();
            }
            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        // A loaded ad is shown and the flag is set. Otherwise a new load starts only if the last
        // status is "failed". A status of "loaded" with no loaded ad starts no load, and the flag
        // is left as it was.
        if(dfpInterstitialAd.isLoaded()) {
            dfpInterstitialAd.show();
            setInterstitialAdShownFlag(true);
        } else if(loadingStatus.equalsIgnoreCase("failed")) {
            dfpInterstitialAd.loadAd(adRequest.build());
            setInterstitialAdShownFlag(false);
        }
    }

    /**
     * Casts context to BaseActivity when the list is not cached, so a plain Context in that case
     * throws ClassCastException.
     */
    public void performDfpNativeAdRequest(final Context context, final PublisherAdView adView) {
        if ( appDetails !=null && appDetails.getArrlistItem()!=null && appDetails.getArrlistItem().size()>0) {
            performDfpNativeAdLoad(context, adView);
        } else {
            ((BaseActivity) context).startFeedRetreival(new FeedRetrievalListener() {
                @Override
                public void onRetreivalComplete(BusinessObject businessObj) {
                    if (businessObj != null) {
                        // Caches the delivered list on the shared field for later calls. An empty
                        // list is cached but no ad is loaded.
                        appDetails = (AppDetails) businessObj;
                        if (appDetails != null && appDetails.getArrlistItem() != null && appDetails.getArrlistItem().size() > 0) {
                            performDfpNativeAdLoad(context, adView);
                        }
                    }
                }
            }, getUrlManagerForNativeAdRequest());
        }
    }

    /**
     * Uses the same selection of installed apps and the same extras as the interstitial path. A
     * null adView means no listener is set and no request is sent.
     */
    private void performDfpNativeAdLoad(final Context context, final PublisherAdView adView) {
        mPackageManager = context.getApplicationContext().getPackageManager();
        ArrayList<String> appList = new ArrayList<String>();
        for(AppDetails.AppDetail detail : appDetails.getArrlistItem()) {
            try {
                PackageInfo pi = mPackageManager.getPackageInfo(detail.getPackagename().trim(), 0);
                if(pi != null) {
                    String tempAbbr ="";
                    if(Integer.valueOf(detail.getVersioncode()) > pi.versionCode) {
                        tempAbbr = detail.getAbbreviationUpdate();
                    } else {
                        tempAbbr  = detail.getAbbreviationLatest();
                    }
                    Log.d(LOG_TAG, "Lotame DfpCustom = " + tempAbbr);
                    appList.add(tempAbbr);
                }
            } catch (Exception e) {
            }
        }
        final PublisherAdRequest.Builder adRequest = new PublisherAdRequest.Builder();
        adRequest.setPublisherProvidedId(Util.md5(Util.getDeviceId(GaanaApplication.getContext())+"Gaana "));

        if(appList.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putStringArray("App_CP",appList.toArray(new String[appList.size()]));
            bundle.putStringArray("sg", getAudienceInfoArray(GaanaApplication.getContext()));
            bundle.putString("ver", Util.getAppVersionCode());
            AdMobExtras extras = new AdMobExtras(bundle);
            adRequest.addNetworkExtras(extras);
        }

        // The listener hides the view on failure and shows it on success, so a failed ad takes no
        // space in the layout.
        if(adView !=null) {
            adView.setAdListener(new AdListener(){
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    adView.setVisibility(View.GONE);
                    super.onAdFailedToLoad(errorCode);
                }
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }
            });
            adView.loadAd(adRequest.build());
        }
    }

    /**
     * Passes a null bundle, so a fresh Bundle carries the extras.
     */
    public void performDfpNativeAdRequest(final Context context, final PublisherAdView adView, final LinearLayout parent, AdListener adListener) {
        performDfpNativeAdRequest(context, adView, parent, adListener, null);
    }

    /**
     * Always fetches the app list, even when one is cached, and does not store the result on the
     * appDetails field. The context must be a BaseActivity.
     */
    public void performDfpNativeAdRequest(final Context context, final PublisherAdView adView, final LinearLayout parent, AdListener adListener, Bundle bundle) {
        mAdListener = adListener;
        mBundle = bundle;
        // With no caller listener, the default one hides the ad view on failure and shows it on
        // success.
        if(mAdListener == null) {
            mAdListener = new AdListener(){
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    adView.setVisibility(View.GONE);
                    super.onAdFailedToLoad(errorCode);
                }
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }
            };
        }
        // This request's own listener and bundle: a later call replaces the shared fields.
        final AdListener requestListener = mAdListener;
        final Bundle requestBundle = mBundle == null ? new Bundle() : mBundle;

        ((BaseActivity) context).startFeedRetreival(new FeedRetrievalListener() {
            @Override
            public void onRetreivalComplete(BusinessObject businessObj) {
                if (businessObj != null) {
                    AppDetails appDetails = (AppDetails) businessObj;
                    if(appDetails != null) {
                        ArrayList<String> appList = new ArrayList<String>();
                        if(appDetails != null && appDetails.getArrlistItem()!=null && appDetails.getArrlistItem().size()>0) {
                            // Unlike the other two paths, this uses the context's own package
                            // manager rather than the application context's.
                            mPackageManager = context.getPackageManager();
                            for(AppDetails.AppDetail detail : appDetails.getArrlistItem()) {
                                try {
                                    PackageInfo pi = mPackageManager.getPackageInfo(detail.getPackagename().trim(), 0);
                                    if(pi != null) {
                                        String tempAbbr ="";
                                        // A package that is not installed or has a non-numeric
                                        // versioncode is skipped by the empty catch, so such
                                        // entries add nothing to App_CP.
                                        if(Integer.valueOf(detail.getVersioncode()) > pi.versionCode) {
                                            tempAbbr = detail.getAbbreviationUpdate();
                                        } else {
                                            tempAbbr  = detail.getAbbreviationLatest();
                                        }
                                        Log.d(LOG_TAG, "Lotame DfpCustom = " + tempAbbr);
                                        appList.add(tempAbbr);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                        final PublisherAdRequest.Builder adRequest = new PublisherAdRequest.Builder();
                        adRequest.setPublisherProvidedId(Util.md5(Util.getDeviceId(GaanaApplication.getContext()) + "Gaana "));
                        // When the caller passed a bundle, the keys below are written into that
                        // same Bundle object.
                        if (appList.size() > 0) {
                            requestBundle.putStringArray("App_CP", appList.toArray(new String[appList.size()]));
                            requestBundle.putStringArray("sg", getAudienceInfoArray(GaanaApplication.getContext()));
                            requestBundle.putString("ver", Util.getAppVersionCode());
                            AdMobExtras extras = new AdMobExtras(requestBundle);
                            adRequest.addNetworkExtras(extras);
                        }
                        // The request is sent even when no app matched; it then carries no App_CP
                        // extras but keeps the publisher id.
                        if (adView != null) {
                            adView.setAdListener(requestListener);
                            if (parent!=null) {
                                parent.setVisibility(View.VISIBLE);
                                // The app list can be delivered twice (cached, then refreshed):
                                // the ad view is added only while it has no parent.
                                if (adView.getParent() == null) parent.addView(adView);
                            }
                            // Loads on each delivery of the list, so a cached delivery followed by
                            // a refreshed one requests the ad twice.
                            adView.loadAd(adRequest.build());
                        }
                    }
                }
            }
        }, getUrlManagerForNativeAdRequest());
    }

    /**
     * Synchronized with the getter, so a write from one thread is seen by a later read on another.
     */
    public synchronized void setInterstitialAdShownFlag(boolean showInter) {
        isInterstitialAdShown = showInter;
        Log.d(LOG_TAG, "setInterstitialAdShownFlag method called");
    }

    /**
     * Returns true only after an interstitial was shown and before a later call sets it back to
     * false.
     */
    public synchronized boolean getInterstitialAdShownFlag() {
        Log.d(LOG_TAG, "getInterstitialAdShownFlag method called");
        return isInterstitialAdShown;
    }
}
