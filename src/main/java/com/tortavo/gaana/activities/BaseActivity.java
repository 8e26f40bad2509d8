/*
 * Base activity whose startFeedRetreival hands a request and its listener to the FeedLoader
 * singleton obtained with this activity.
 */
package com.tortavo.gaana.activities;

import androidx.fragment.app.FragmentActivity;

import app.feed.FeedLoader;

import com.managers.URLManager;
import com.tortavo.services.FeedRetrievalListener;

public class BaseActivity extends FragmentActivity {

    public void startFeedRetreival(FeedRetrievalListener listener, URLManager urlManager) {
        FeedLoader.getInstance(this).fetch(listener, urlManager, true);
    }
}
