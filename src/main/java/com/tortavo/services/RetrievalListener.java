/*
 * Receives the BusinessObject a feed retrieval produced; FeedRetrievalListener narrows it for
 * screens.
 */
package com.tortavo.services;

import com.quanemex.models.BusinessObject;

public interface RetrievalListener {
    void onRetreivalComplete(BusinessObject businessObject);
}
