/*
 * Launches the app once and prints the page key, the action bar title, the web view's last URL and
 * whether the banner shows, without asserting anything. The page comes from a system property, and
 * the local server runs only for the length of the method.
 */
package com.tortavo.gaana.activities;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanemex.telugusongs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ApiServer;

/**
 * The start: GaanaActivity from the manifest, showing the page of -DWebViewContent, with the
 * stand-in server on port 80 for the app's fixed hosts. Prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Binding port 80 may need extra privileges on some systems; the finally block stops the
        // server even if launching the activity throws.
        ApiServer server = ApiServer.start(80);
        try {
            // With no -DWebViewContent given, the privacy policy page is shown.
            String page = System.getProperty("WebViewContent", "PRIVACY_POLICY");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), GaanaActivity.class)
                    .putExtra(GaanaActivity.EXTRA_WEB_VIEW_CONTENT, page);
            GaanaActivity activity = Robolectric.buildActivity(GaanaActivity.class, intent).setup().get();
            // Idling runs any posted ad callbacks, so the printed banner state reflects what has
            // happened so far.
            shadowOf(Looper.getMainLooper()).idle();
            LinearLayout container = activity.findViewById(R.id.containerLayout);
            TextView title = activity.findViewById(R.id.actionBar_title);
            WebView webView = activity.findViewById(R.id.webView);
            System.out.println("page:             " + page);
            System.out.println("action bar title: \"" + title.getText() + "\"");
            System.out.println("web view url:     " + shadowOf(webView).getLastLoadedUrl());
            // Index 2 of the container is the ad banner, as checked in GaanaActivityTest.
            System.out.println("banner shown:     " + (container.getChildAt(2).getVisibility() == View.VISIBLE));
        } finally {
            server.stop();
        }
    }
}
