package com.tortavo.services;

/**
 * The listener that screens hand to BaseActivity.startFeedRetreival.
 */
public interface FeedRetrievalListener extends RetrievalListener {
}
