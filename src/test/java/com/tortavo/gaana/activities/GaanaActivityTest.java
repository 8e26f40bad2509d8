/*
 * Exercises GaanaActivity under Robolectric. Each test launches it with a "WebViewContent" extra
 * naming a page, then checks the hosted fragment, the action bar title, the loaded URL and the
 * four children of the container layout. The ad tests wait on the banner and the interstitial that
 * the activity sets up. Tests that check ad extras put the app list into the server rule before
 * launching, because those extras come from that list matched against the installed packages.
 * LotameManager is a shared instance, so the native-ad requests at the end run against the same
 * app list the activity already fetched.
 */
package com.tortavo.gaana.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.feed.VolleyQueue;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.quanemex.telugusongs.R;
import com.tortavo.fragments.WebViewsFragment;
import com.tortavo.managers.LotameManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testsupport.StandInServer;
import testsupport.AppState;

@RunWith(RobolectricTestRunner.class)
public class GaanaActivityTest {
    /**
     * Responses registered with put are served for the app's requests during the test, and
     * requests are recorded for later assertions.
     */
    @Rule
    public final StandInServer server = new StandInServer();

    /**
     * setup() drives the activity through create, start and resume to a visible state, so views
     * and the fragment can be looked up right away.
     */
    private GaanaActivity start(String page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GaanaActivity.class)
                .putExtra("WebViewContent", page);
        return Robolectric.buildActivity(GaanaActivity.class, intent).setup().get();
    }

    /**
     * Its children are checked by index: 0 holds the action bar, 1 is a view of height 1, 2 is the
     * ad banner and 3 is the web view's parent.
     */
    private static LinearLayout container(GaanaActivity activity) {
        return activity.findViewById(R.id.containerLayout);
    }

    @Test
    public void launcherShowsThePageItsIntentNames() {
        GaanaActivity activity = start("ABOUT_TIL");

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof WebViewsFragment);
        assertEquals("about acme", ((TextView) activity.findViewById(R.id.actionBar_title)).getText().toString());
    }

    @Test
    public void eachInfoPageHasItsTitleUrlAndLayout() {
        // Each row holds the page key, the expected title and the expected URL; DEEP_LINKING
        // expects an empty title. URLs are compared exactly, so any change to a page's URL string
        // must be mirrored here character for character.
        String[][] pages = {
            {"PRIVACY_POLICY", "privacy policy", "https://api.musicapp.example/index.php?type=privacy_policy&subtype=app "},
            {"TERMS_CONDITIONS", "terms & conditions", "https://api.musicapp.example/index.php?type=terms_conditions&subtype=app"},
            {"OUR_PARTNERS", "our partners", "http://m.musicapp.example/partner.html"},
            {"ABOUT_TIL", "about acme", "http://m.musicapp.example/Acme.html"},
            {"DEEP_LINKING", "", "http://musicapp.example/album/kaanchi"},
            {"DISCLAIMER", "disclaimer", "https://musicapp.example/disclaimer.html"},
        };
        for (String[] page : pages) {
            // Every row launches a fresh activity, so no page inherits views or ad state from the
            // one before.
            GaanaActivity activity = start(page[0]);
            assertEquals(page[1], ((TextView) activity.findViewById(R.id.actionBar_title)).getText().toString());
            WebView webView = activity.findViewById(R.id.webView);
            assertEquals(page[2], shadowOf(webView).getLastLoadedUrl());

            LinearLayout container = container(activity);
            assertEquals(4, container.getChildCount());
            assertTrue(container.getChildAt(0).findViewById(R.id.actionBar_title) != null);
            assertEquals(1, container.getChildAt(1).getLayoutParams().height);
            assertTrue(container.getChildAt(2) instanceof PublisherAdView);
            // The web view is one level down inside the last child, not a direct child of the
            // container.
            assertSame(webView.getParent(), container.getChildAt(3));
        }
    }

    @Test
    public void bannerShowsOnceItsAdLoadsAndHides() {
        GaanaActivity activity = start("DISCLAIMER");
        View banner = container(activity).getChildAt(2);
        // The banner only turns visible after its ad loads, so this polls instead of asserting at
        // once.
        AppState.waitFor(() -> banner.getVisibility() == View.VISIBLE);

        ((WebViewsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).hideAd();
        // hideAd must act synchronously, because nothing waits between the call and the check.
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void bannerStaysHiddenWhenItsAdFails() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the banner's ad request is expected to fail; idling the main
        // looper then runs any queued callbacks before the visibility check.
        shadowOf(cm).setActiveNetworkInfo(null);
        GaanaActivity activity = start("DISCLAIMER");
        View banner = container(activity).getChildAt(2);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void interstitialCarriesInstalledAppsAndIsShownOnceLoaded() {
        server.put(AppState.APP_LIST_PATH, AppState.APP_LIST);
        // With the app list loaded, this package at version 4 gives App_CP the single value
        // "KN_U".
        AppState.installPackage("com.quanemex.kannada", 4);
        GaanaActivity activity = start("PRIVACY_POLICY");
        // AppState.get reads the activity's private field by its name, so renaming mInterstitialAd
        // breaks these tests.
        PublisherInterstitialAd interstitial = AppState.get(activity, "mInterstitialAd");
        AppState.waitFor(() -> interstitial.isLoaded());

        Bundle extras = interstitial.getLastRequest().getExtras();
        assertArrayEquals(new String[]{"KN_U"}, extras.getStringArray("App_CP"));
        assertArrayEquals(new String[]{"all"}, extras.getStringArray("sg"));
        // The request carries three extras: the App_CP match, sg set to "all" and ver set to "1".
        assertEquals("1", extras.getString("ver"));

        activity.showInterstitialAd();
        assertEquals(1, interstitial.getShownCount());
    }

    @Test
    public void recreatedActivityShowsTheLoadedInterstitial() {
        server.put(AppState.APP_LIST_PATH, AppState.APP_LIST);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GaanaActivity.class)
                .putExtra("WebViewContent", "PRIVACY_POLICY");
        ActivityController<GaanaActivity> controller = Robolectric.buildActivity(GaanaActivity.class, intent).setup();
        PublisherInterstitialAd interstitial = AppState.get(controller.get(), "mInterstitialAd");
        AppState.waitFor(() -> interstitial.isLoaded());

        // recreate destroys the activity and builds a new one; the new instance's interstitial
        // reports one show, so a loaded interstitial is shown when the activity is recreated.
        controller.recreate();
        PublisherInterstitialAd recreated = AppState.get(controller.get(), "mInterstitialAd");
        assertEquals(1, recreated.getShownCount());
    }

    @Test
    public void interstitialRequestHasNoExtrasWithoutInstalledApps() {
        server.put(AppState.APP_LIST_PATH, AppState.APP_LIST);
        GaanaActivity activity = start("PRIVACY_POLICY");
        PublisherInterstitialAd interstitial = AppState.get(activity, "mInterstitialAd");
        AppState.waitFor(() -> interstitial.isLoaded());

        // With no installed package matching the list, the request carries null extras, not an
        // empty bundle.
        assertNull(interstitial.getLastRequest().getExtras());
    }

    @Test
    public void nativeAdsLoadAfterTheAppListInAllThreeForms() {
        server.put(AppState.APP_LIST_PATH, AppState.APP_LIST);
        AppState.installPackage("com.other.news", 7);
        GaanaActivity activity = start("PRIVACY_POLICY");
        PublisherAdView banner = (PublisherAdView) container(activity).getChildAt(2);
        // The banner's first request can go out before the app list arrives, so this waits for a
        // request that carries extras.
        AppState.waitFor(() -> banner.getLastRequest() != null && banner.getLastRequest().getExtras() != null);
        assertArrayEquals(new String[]{"NW_L"}, banner.getLastRequest().getExtras().getStringArray("App_CP"));

        LinearLayout parent = new LinearLayout(activity);
        PublisherAdView adView = new PublisherAdView(activity);
        adView.setVisibility(View.GONE);
        // The four-argument form loads into adView and, once the ad loads, makes it visible and
        // attaches it to parent.
        LotameManager.getInstance().performDfpNativeAdRequest(activity, adView, parent, null);
        // A second slot asked for before the list arrives keeps its listener to itself.
        int[] otherLoads = {0};
        LotameManager.getInstance().performDfpNativeAdRequest(activity, new PublisherAdView(activity), new LinearLayout(activity), new AdListener() {
            @Override
            public void onAdLoaded() {
                otherLoads[0]++;
            }
        });
        AppState.waitFor(() -> adView.getVisibility() == View.VISIBLE && adView.getParent() == parent && otherLoads[0] == 1);

        // Past its soft expiry the cached list is delivered, then the network's.
        VolleyQueue.getInstance().getRequestQueue().getCache().invalidate("1-http://pushnotifications.example" + AppState.APP_LIST_PATH, false);
        LinearLayout twiceParent = new LinearLayout(activity);
        PublisherAdView twice = new PublisherAdView(activity);
        int[] loads = {0};
        LotameManager.getInstance().performDfpNativeAdRequest(activity, twice, twiceParent, new AdListener() {
            @Override
            public void onAdLoaded() {
                loads[0]++;
            }
        });
        AppState.waitFor(() -> loads[0] == 2);
        // The listener fires twice, yet parent holds one child, so a second delivery does not add
        // the view again.
        assertEquals(1, twiceParent.getChildCount());

        Bundle bundle = new Bundle();
        PublisherAdView withBundle = new PublisherAdView(activity);
        // The five-argument form writes the App_CP match into the supplied bundle, which is read
        // back directly.
        LotameManager.getInstance().performDfpNativeAdRequest(activity, withBundle, null, null, bundle);
        AppState.waitFor(() -> withBundle.getLastRequest() != null);
        assertArrayEquals(new String[]{"NW_L"}, bundle.getStringArray("App_CP"));
    }
}
