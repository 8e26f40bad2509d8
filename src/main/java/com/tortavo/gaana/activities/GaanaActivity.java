/*
 * Launch activity. It sets the layout, creates the process-wide interstitial once, and on a first
 * creation places a WebViewsFragment carrying the intent's content string. Ad fragments report
 * themselves through updatedFragment, which records the fragment and asks it to show its ad.
 * showInterstitialAd passes the shared interstitial to the ad manager singleton.
 */
package com.tortavo.gaana.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.quanemex.telugusongs.R;
import com.tortavo.fragments.BaseAdFragment;
import com.tortavo.fragments.WebViewsFragment;
import com.tortavo.managers.LotameManager;

/**
 * The launcher. Shows the info page named by the intent's "WebViewContent" extra, and serves the
 * ads of the fragment on screen.
 */
public class GaanaActivity extends BaseActivity {
    public static final String EXTRA_WEB_VIEW_CONTENT = "WebViewContent";
    private Fragment mCurrentFragment;
    /**
     * One interstitial for the process, as LotameManager keeps one loading status for it, so a
     * recreated activity shows the loaded ad or loads it.
     */
    private static PublisherInterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gaana);
        // Built from the application context rather than this activity, because the static field
        // outlives any one activity.
        if (mInterstitialAd == null) mInterstitialAd = new PublisherInterstitialAd(getApplicationContext());
        String webViewContent = getIntent().getStringExtra(EXTRA_WEB_VIEW_CONTENT);
        // Skipped on recreation, because the fragment manager restores the earlier fragment; a
        // missing extra leaves the container empty.
        if (savedInstanceState == null && webViewContent != null) {
            Bundle arguments = new Bundle();
            arguments.putString(EXTRA_WEB_VIEW_CONTENT, webViewContent);
            Fragment fragment = new WebViewsFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        }
    }

    /**
     * Called by each ad fragment as it resumes.
     */
    public void updatedFragment(Fragment fragment) {
        // Callers must be BaseAdFragment instances; the cast below throws ClassCastException
        // otherwise.
        mCurrentFragment = fragment;
        ((BaseAdFragment) fragment).showAd();
    }

    public void showInterstitialAd() {
        LotameManager.getInstance().performDfpInterstitialAdRequest(this, mInterstitialAd);
    }
}
