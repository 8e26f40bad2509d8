/*
 * Shows one page, chosen by a fragment argument, in a WebView inside the ad-framed layout that
 * BaseAdFragment builds. onCreateView calls the base onCreateView and then inflateContent, which
 * calls the overridden addHeaderView to add an action bar before the web content is inflated. It
 * then picks the title and address from the enum and starts loading. onResume later fills the
 * action bar title from pageTitle, so it relies on both addHeaderView and onCreateView having run
 * first.
 */
package com.tortavo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanemex.telugusongs.R;
import com.tortavo.gaana.actionbar.ItemListActionBar;
import com.tortavo.library.controls.CrossFadeImageView;

import java.util.Locale;

public class WebViewsFragment extends BaseAdFragment
{
    /**
     * Set in onCreateView from the chosen enum constant.
     */
    private String pageUrl = "";
    private String pageTitle = "";
    /**
     * Assigned in addHeaderView during inflateContent; onResume reads it.
     */
    private View actionBarView;
    public enum WebViewContent
    {
        PRIVACY_POLICY, TERMS_CONDITIONS, OUR_PARTNERS, ABOUT_TIL, DEEP_LINKING, DISCLAIMER
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View rootView = super.onCreateView(inflater, container,
                savedInstanceState);
        // With a root given, inflate returns that root, so contentView is the container layout
        // that now holds the web_views content.
        contentView = inflateContent(R.layout.web_views, rootView);
        final WebView webView = (WebView) contentView
                .findViewById(R.id.webView);
        // The "WebViewContent" string argument must be an exact constant name. An unknown name
        // throws IllegalArgumentException, and a missing one throws NullPointerException.
        WebViewContent webViewContent = WebViewContent.valueOf(getArguments()
                .getString("WebViewContent"));
        final TextView currentViewTag = (TextView) contentView
                .findViewById(R.id.tvCurrentViewTag);
        switch (webViewContent)
        {
        case PRIVACY_POLICY:
            pageTitle = "Privacy Policy";
            pageUrl = "https://api.musicapp.example/index.php?type=privacy_policy&subtype=app ";
            break;
        case TERMS_CONDITIONS:
            pageTitle = "Terms & Conditions";
            pageUrl = "https://api.musicapp.example/index.php?type=terms_conditions&subtype=app";
            break;
        case OUR_PARTNERS:
            pageTitle = "Our Partners";
            pageUrl = "http://m.musicapp.example/partner.html";
            break;
        case ABOUT_TIL:
            pageTitle = "About Acme";
            pageUrl = "http://m.musicapp.example/Acme.html";
            break;
        case DEEP_LINKING:
            pageTitle = "";
            pageUrl = "http://musicapp.example/album/kaanchi";
            break;
        case  DISCLAIMER:
            pageTitle = "disclaimer";
            pageUrl = "https://musicapp.example/disclaimer.html";

        }
        // Locale.ENGLISH keeps lowercasing the same on every device, e.g. "Terms & Conditions"
        // becomes "terms & conditions". This tag is hidden; the visible title is set in onResume.
        currentViewTag.setText(pageTitle.toLowerCase(Locale.ENGLISH));
        currentViewTag.setVisibility(View.GONE);
        webView.loadUrl(pageUrl);
        // Loading runs asynchronously, so a client set right after loadUrl still handles this
        // load. With a client set, followed links open inside the WebView instead of leaving the
        // app.
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {}
        });
        // Returns rootView because the content was inflated into its container layout.
        return rootView;
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void addHeaderView(LinearLayout mainLayout) {
        // Uses the context field that the base onCreateView sets before inflateContent runs.
        ItemListActionBar actionBar = new ItemListActionBar(context);
        actionBarView = actionBar.getPopulatedView();
        actionBarView.findViewById(R.id.ic_action_setting).setVisibility(View.INVISIBLE);
        actionBarView.findViewById(R.id.ic_action_unfavorite).setVisibility(View.INVISIBLE);
        mainLayout.addView(actionBarView);
        super.addHeaderView(mainLayout);
    }

    @Override
    public void onResume()
    {
        ((TextView)actionBarView.findViewById(R.id.actionBar_title)).setText(pageTitle.toLowerCase(Locale.ENGLISH));
        ((TextView)actionBarView.findViewById(R.id.actionBar_title)).setSelected(true);
        ((CrossFadeImageView)actionBarView.findViewById(R.id.actionBar_image)).setImageResource(R.drawable.gaana_logo);
        // The base onResume casts context to the hosting activity and reports this fragment to it.
        super.onResume();
    }
}
