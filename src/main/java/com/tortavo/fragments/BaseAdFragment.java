package com.tortavo.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.quanemex.player.R;
import com.tortavo.gaana.activities.GaanaActivity;
import com.tortavo.managers.LotameManager;
import com.tortavo.services.ServiceStarter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

/**
 * <p>
 * Base fragment that shows a banner ad above its content. Subclasses call
 * super.onCreateView(inflater, container, savedInstanceState) and then
 * inflateContent(layoutId, rootView), where layoutId is the layout of the
 * fragment's content and rootView is the view returned by the super call.
 * inflateContent adds the header from addHeaderView, a divider line and the
 * ad view to the container layout before inflating the content into it.
 * </p>
 * 
 */
public class BaseAdFragment extends Fragment
{
    protected LayoutInflater inflater;
    protected Context context = null;
    public View contentView;
    public DisplayMetrics displayMetrics;
    private View rootView = null;
    private PublisherAdView adView = null;

    /**
     * Returns the ad tag of the fragment; empty by default.
     * 
     * @return String ADTAG
     */
    public String getAdTag() {
        return "";
    }

    protected void onAdVisibilityChanged(boolean showAd) {

    }

    public String getAdUnitId()
    {
        return "";
    }

    /**
     * Assumes the host activity is a GaanaActivity. context is only assigned in onCreateView, so
     * view creation must have run before this.
     */
    @Override
    public void onResume()
    {
        ((GaanaActivity) context).updatedFragment(this);
        super.onResume();
    }

    /**
     * hideAd, showAd and loadAd use the adView created in onCreateView. Calling them before that
     * throws NullPointerException.
     */
    public void hideAd()
    {
        adView.setVisibility(View.GONE);
    }

    public void onAdRefresh()
    {

    };

    public void showAd()
    {
        // The banner becomes visible only once an ad loads. A failed load leaves it hidden.
        adView.setAdListener(new AdListener()
        {
            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded()
            {
                adView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
        // Each call also asks the activity for an interstitial, whether or not the banner loads.
        adView.loadAd(new PublisherAdRequest.Builder().build());
        ((GaanaActivity) context).showInterstitialAd();
    }

    public void loadAd() {
        adView.loadAd(new PublisherAdRequest.Builder().build());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // This layout must contain the LinearLayout with id containerLayout that inflateContent
        // fills.
        rootView = inflater.inflate(com.quanemex.telugusongs.R.layout.fragment_home, container, false);
        new ServiceStarter(getActivity());
        context = getActivity();
        // The banner size comes from integer resources, which AdSize takes in dp.
        AdSize header = new AdSize(getResources().getInteger(
                com.quanemex.telugusongs.R.integer.ad_header_width_int), getResources().getInteger(
                com.quanemex.telugusongs.R.integer.ad_header_height_int));
        // The ad view is built from the application context, not from the activity.
        adView = new PublisherAdView(context.getApplicationContext());
        adView.setAdSizes(header);
        // The base class returns an empty unit id, so subclasses that show ads override
        // getAdUnitId.
        adView.setAdUnitId(getAdUnitId());
        LotameManager.getInstance()
                .performDfpNativeAdRequest(context,adView);
        this.inflater= LayoutInflater.from(getActivity());
        // Filled from the default display so subclasses can read screen metrics once onCreateView
        // has run.
        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        return rootView;
    }

    /**
     * The custom header of the fragment. Subclasses override this method to
     * create the header and add it to the main layout.
     */
    public void addHeaderView(LinearLayout mainLayout)
    {

    }

    /**
     * Adds the ad view, hidden until an ad is loaded, to the main layout. The
     * divider built here is not added to the layout.
     * 
     * @param mainLayout
     */
    private void addAdView(LinearLayout mainLayout) {
        mainLayout.addView(adView);
        mainLayout.setBackgroundColor(getResources().getColor(
                R.color.gaana_grey));
        // The ad view stays hidden until onAdLoaded in showAd makes it visible.
        adView.setVisibility(View.GONE);
        View divider = new View(context);
        divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20));
        divider.setBackgroundColor(Color.BLACK);
    }

    /**
     * <p>
     * Adds the header, a divider line and the ad view to the container layout
     * of rootView and then inflates the given layout into it.
     * </p>
     * 
     * @param layoutId
     *            int
     * @param rootView
     *            View
     * @return View
     */
    protected View inflateContent(int layoutId, View rootView)
    {
        inflater = LayoutInflater.from(getActivity().getBaseContext());
        LinearLayout mainLayout = (LinearLayout) rootView
                .findViewById(com.quanemex.telugusongs.R.id.containerLayout);
        mainLayout.setBackgroundColor(getResources().getColor(
                R.color.gaana_grey));
        // The call order sets the vertical order: header, a 1-pixel divider, the ad, and finally
        // the inflated content.
        addHeaderView(mainLayout);
        View line = new View(context);
        line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        line.setBackgroundColor(context.getResources().getColor(
                com.quanemex.telugusongs.R.color.gaana_listview_divider));
        mainLayout.addView(line);
        addAdView(mainLayout);
        // Because a root is given, the content is attached to mainLayout and mainLayout is
        // returned, not the content's own root view.
        return inflater.inflate(layoutId, mainLayout);
    }

}
