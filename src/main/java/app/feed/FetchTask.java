/*
 * Runs one retrieval: it may post a cached object to the main thread, then queues a network
 * request for the same URLManager. Success goes from BusinessObjectRequest straight to the
 * listener. A caller can therefore be called twice, first with cached data and then with fresh
 * data. The error callback reads cacheDelivered, which CacheDeliveryRunnable sets, to decide
 * whether to report null.
 */
package app.feed;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quanemex.models.BusinessObject;
import com.tortavo.managers.FeedManager;
import com.tortavo.services.RetrievalListener;
import com.managers.URLManager;

class FetchTask extends BaseTask {

    final URLManager urlManager;
    final RetrievalListener retrievalListener;
    /**
     * Written and read on the main thread, by the cache runnable and by Volley's error callback.
     */
    boolean cacheDelivered;
    BusinessObject cachedObject = null;
    RetrievalListener listener;

    FetchTask(FeedLoader businessObjectLoader, RetrievalListener retrievalListener, URLManager urlManager) {
        this.retrievalListener = retrievalListener;
        this.urlManager = urlManager;
        listener = retrievalListener;
    }

    public void execute() {


        try {
            // Deliver cached data first, then fetch from the network
            if (urlManager.isCacheable() && !urlManager.isRefreshRequired()) {
                cachedObject = FeedManager.getInstance().getDataFromCache(urlManager);
                if (cachedObject != null && listener != null) {


                    new Handler(Looper.getMainLooper()).post(new CacheDeliveryRunnable(this));

                }

            }


            BusinessObjectRequest businessObjectRequest = new BusinessObjectRequest(Request.Method.POST, urlManager.getFinalUrl(), cachedObject, urlManager, retrievalListener, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // A failed fetch still ends the retrieval: with no result, unless the cached
                    // object was already delivered.
                    if (!cacheDelivered && listener != null)
                        listener.onRetreivalComplete(null);
                }
            });

            // A refresh skips Volley's cache for both reading and writing, and the response then
            // takes its expiry from the server headers.
            businessObjectRequest.setShouldCache(!urlManager.isRefreshRequired());

            VolleyQueue.getInstance().addToRequestQueue(businessObjectRequest);

        } catch (Exception e) {

        }

    }
}
